package com.game.core;

import android.os.Environment;

public class ApiForCocos2d {
	private static ApiForCocos2d install = null;

	public static ApiForCocos2d getInstance() {
		if (install == null) {
			install = new ApiForCocos2d();
		}
		return install;
	}

	/** Megabytes free on the device's storage. */
	public long freeSpace() {
		return Environment.getExternalStorageDirectory().getFreeSpace() / 1048576;
	}

	/** Megabytes in all on the device's storage. */
	public long totalSpace() {
		return Environment.getExternalStorageDirectory().getTotalSpace() / 1048576;
	}
}
