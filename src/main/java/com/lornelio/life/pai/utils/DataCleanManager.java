/*
 * Measures and clears the app's external cache. getFolderSize sums file lengths recursively, and
 * formatFileSize turns the byte count into a short label. cleanExternalCache deletes everything
 * inside the cache directory but keeps the directory itself.
 */
package com.lornelio.life.pai.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

	/** 文件或目录的总字节数 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when a directory cannot be read, and that case counts as 0 bytes.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** 格式化大小，如 0K、12.50KB、1.23MB */
	public static String formatFileSize(long size) {
		double kb = size / 1024.0;
		// Anything under 1024 bytes prints "0K". Otherwise the value is divided by 1024 until it
		// is below 1024 or the unit reaches TB. For example, 1572864 bytes gives 1536 KB, then 1.5
		// MB, printed as "1.50MB".
		if (kb < 1) {
			return "0K";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		int i = 0;
		while (kb >= 1024 && i < units.length - 1) {
			kb /= 1024;
			i++;
		}
		return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	/** 清除外部缓存目录下的内容 */
	public static void cleanExternalCache(Context ctx) {
		File dir = ctx.getExternalCacheDir();
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
	}

	private static void delete(File file) {
		// Children are deleted first because File.delete does not remove a non-empty directory. On
		// a plain file, listFiles returns null and only the delete runs.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}
}
