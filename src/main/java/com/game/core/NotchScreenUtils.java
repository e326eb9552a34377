/*
 * Detects a screen notch by probing vendor-specific APIs through reflection, so no vendor library
 * is needed to build. The probes run in order, and the first positive one wins.
 */
package com.game.core;

import android.content.Context;

public class NotchScreenUtils {
	/** Huawei, Xiaomi, Oppo and Vivo each signal a notch their own way; an absent signal is no notch. */
	public static boolean hasNotchInScreen(Context context) {
		// The probes short-circuit left to right. The MIUI property must equal the string "1", and
		// the Huawei and FtFeature probes count only a Boolean true result.
		return Boolean.TRUE.equals(call(context, "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen", new Class[0]))
				|| "1".equals(call(context, "android.os.SystemProperties", "get", new Class[] { String.class }, "ro.miui.notch"))
				|| context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
				|| Boolean.TRUE.equals(call(context, "android.util.FtFeature", "isFeatureSupport", new Class[] { int.class }, 0x20));
	}

	private static Object call(Context context, String className, String method, Class<?>[] types, Object... args) {
		try {
			// Invokes static methods only, so the receiver is null. A missing class or method, or
			// an exception thrown by the call, gives null, which every probe treats as no notch.
			return context.getClassLoader().loadClass(className).getMethod(method, types).invoke(null, args);
		} catch (Exception e) {
			return null;
		}
	}
}
