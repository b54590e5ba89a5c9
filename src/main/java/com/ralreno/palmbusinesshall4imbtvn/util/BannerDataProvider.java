/*
 * Keeps the banner image addresses in a static list. Each call to getList builds a fresh
 * BannerItem for every address, with an empty title.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import com.ralreno.palmbusinesshall4imbtvn.data.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图的数据：每个广告图片地址一项
 */
public class BannerDataProvider {

	private static ArrayList<String> imageuris = new ArrayList<String>();

	public static void setImageuris(ArrayList<String> uris) {
		// Stores the given list itself, so later changes to that list show up in getList.
		imageuris = uris;
	}

	public static List<BannerItem> getList() {
		List<BannerItem> list = new ArrayList<BannerItem>();
		for (String uri : imageuris) {
			BannerItem item = new BannerItem();
			item.imgUrl = uri;
			item.title = "";
			list.add(item);
		}
		return list;
	}

}
