/*
 * Callback reporting the page position a view has slid to.
 */
package com.ralreno.palmbusinesshall4imbtvn.view;

public interface OnViewChangeListener {

	/**
	 * 滑动到指定页面
	 * @param position
	 */
	void OnViewChange(int position);
}
