/*
 * Requests, in one system dialog, whichever of the phone state, microphone and camera permissions
 * are missing. Before the user answers, it also sets GameHelper.isPermission from the phone-state
 * grant. GameActivity.onRequestPermissionsResult later rewrites that flag once the dialog is
 * answered.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermisstionUtil {
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA };

	/** Asks, on the UI thread, for the dangerous permissions not yet granted. */
	public static void checkPermissionByMainThread(final Activity activity) {
		// Runs on the UI thread because requestPermissions shows a dialog, and the caller may be
		// on another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<String> missing = new ArrayList<String>();
				for (String permission : PERMISSIONS) {
					if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
				// False while READ_PHONE_STATE is missing, even though the dialog may grant it
				// moments later; true at once when it is already held.
				GameHelper.isPermission = !missing.contains(Manifest.permission.READ_PHONE_STATE);
				if (!missing.isEmpty()) {
					// GameActivity does not check request code 1 and rereads the grant itself.
					activity.requestPermissions(missing.toArray(new String[0]), 1);
				}
			}
		});
	}
}
