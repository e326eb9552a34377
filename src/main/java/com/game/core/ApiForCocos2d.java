/*
 * Lazily created singleton that reports external storage space in whole megabytes.
 */
package com.game.core;

import android.os.Environment;

public class ApiForCocos2d {
	private static ApiForCocos2d instance = null;

	public static ApiForCocos2d getInstance() {
		if (instance == null) {
			instance = new ApiForCocos2d();
		}
		return instance;
	}

	/** Megabytes free on the device's storage. */
	public long freeSpace() {
		// 1048576 is 1024 * 1024, and integer division truncates, so 1,572,864 free bytes give 1.
		return Environment.getExternalStorageDirectory().getFreeSpace() / 1048576;
	}

	/** Megabytes in all on the device's storage. */
	public long totalSpace() {
		return Environment.getExternalStorageDirectory().getTotalSpace() / 1048576;
	}
}
