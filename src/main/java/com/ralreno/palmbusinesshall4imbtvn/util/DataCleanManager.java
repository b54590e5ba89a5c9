/*
 * Sizes and empties the app's internal cache directory, plus the external one when external
 * storage is mounted, and deletes the files in the shared_prefs directory. getTotalCacheSize sums
 * both caches with the recursive getFolderSize and formats the total with getFormatSize.
 * clearAllCache empties the same directories with deleteContents, then writes the recomputed size
 * into the TextView kept since construction.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

/**
 * 应用数据清除
 * 应用缓存（内部缓存目录与外部缓存目录）的大小计算与清除
 */
public class DataCleanManager {

	/**
	 * 显示缓存大小的控件，清除后刷新
	 */
	private TextView tvCacheSize;

	public DataCleanManager(Context context, TextView tvCacheSize) {
		this.tvCacheSize = tvCacheSize;
	}

	/**
	 * 删除应用 shared_prefs 目录下的所有文件
	 */
	public static void cleanSharedPreference(Context context) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		// listFiles returns null when the directory does not exist, and then nothing is deleted;
		// subdirectories are not emptied first, so their delete fails unless they are already
		// empty.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * 缓存总大小，如 "0B"、"12.50KB"、"3.20MB"
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// The external cache counts only while storage is mounted; getExternalCacheDir can still
		// return null, which getFolderSize counts as 0.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/**
	 * 清空缓存目录并刷新显示的缓存大小
	 */
	public void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
		tvCacheSize.setText(getTotalCacheSize(context));
	}

	/**
	 * Null gives 0, a plain file (listFiles returns null) gives its length, and a directory gives
	 * the sum of its children, so directory entries themselves add nothing.
	 */
	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * Children are removed depth-first, so each subdirectory is already empty when its own delete
	 * runs; dir itself is kept, and failed deletes are ignored.
	 */
	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}

	/**
	 * Divides by 1024 until the value drops below 1024 or the unit reaches GB: 512 gives "512B",
	 * 13107 gives 12.7998 and prints as "12.80KB", and very large sizes stay in GB.
	 */
	private static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return i == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[i]);
	}

}
