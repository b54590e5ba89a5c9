package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;

import java.io.File;

/**
 * 应用数据清除
 */
public class DataCleanManager {

	/**
	 * 删除应用 shared_prefs 目录下的所有文件
	 */
	public static void cleanSharedPreference(Context context) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

}
