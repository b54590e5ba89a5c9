/*
 * Callbacks TimeButton fires when its countdown starts and when it ends.
 */
package com.ralreno.palmbusinesshall4imbtvn.view;

public interface TimeButtonObserver {
	public void onFrozen();  //当显示倒计时时触发的操作
	public void onRelease(); //释放倒计时触发的操作
}
