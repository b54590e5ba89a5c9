package com.ralreno.palmbusinesshall4imbtvn.view;

/**
 * 海报点击回调
 */
public interface MyPosterOnClick {

	/**
	 * @param position 被点击海报的序号
	 */
	void onMyclick(int position);
}
