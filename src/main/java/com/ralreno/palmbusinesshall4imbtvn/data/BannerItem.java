/*
 * Plain holder of an image address and a title, both public mutable fields.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

public class BannerItem {

	/**
	 * 图标地址
	 */
	public String imgUrl;
	
	/**
	 * 图标标题
	 */
	public String title;
}
