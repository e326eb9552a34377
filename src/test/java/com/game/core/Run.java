/*
 * Robolectric harness that plays both the device and the user. launch fixes readings before the
 * activity starts, and host answers whatever the app asked for, granting permissions and returning
 * a picture to WebcamActivity. The run test reads the file named by the calls system property,
 * runs each line through GameHelper, then calls host, and prints the result and the INFO-and-above
 * logs it caused before clearing the log. The static fields carry state from one host call to the
 * next.
 */
package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SignalStrengthBuilder;

/** The host and the engine: runs each line "sdkCallFunc|action|arg0|arg1|arg2|arg3" (or callFunc) of -Dcalls. */
@RunWith(RobolectricTestRunner.class)
public class Run {
	/**
	 * The last WebcamActivity built, so host can answer its camera or gallery request on a later
	 * pass of its loop.
	 */
	static Activity webcam;
	/**
	 * The last permission request already granted, so the same request is not granted twice.
	 */
	static PermissionsRequest answered;

	/** Gives the readings that Robolectric leaves empty, then launches the app. */
	static GameActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Fixed ANDROID_ID, the value the tests expect in guest uids and in idfa.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e27b4d680");
		// Sent as a sticky broadcast so that getBatteryLevel's registerReceiver(null, ...) returns
		// it: 40 of 50 gives 80.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
		// One LTE cell at RSRP -100 dBm, which getLevel reports as 2.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Arrays.asList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-100).build())).build());
		// setup runs create, start and resume, so onCreate has set GameActivity.context before any
		// call.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Grants what the app asked for, starts WebcamActivity and answers its request with a picture. */
	static void host(Activity activity, int resultCode) throws Exception {
		// Runs tasks posted to the UI thread first, such as the permission request from
		// PermisstionUtil.
		shadowOf(Looper.getMainLooper()).idle();
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		// Skips the step when no request was made or when it was already answered on an earlier
		// call.
		if (asked != null && asked != answered) {
			answered = asked;
			System.out.println("granted " + Arrays.toString(asked.requestedPermissions));
			shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
			// new int[n] is all zeros, and 0 is PERMISSION_GRANTED, so every entry reads as
			// granted.
			activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
		}
		// Drains every started intent, including ones started during the loop: building
		// WebcamActivity starts its camera or gallery intent, which the next pass picks up.
		for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("started " + started);
			// An explicit component means WebcamActivity itself; an implicit intent is treated as
			// its picture request.
			if (started.getComponent() != null) {
				webcam = Robolectric.buildActivity(WebcamActivity.class, started).setup().get();
			} else if (webcam != null && !webcam.isFinishing()) {
				Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
				picture.eraseColor(0xFF1E90FF);
				Intent answer = new Intent();
				// A camera answer carries the bitmap in the data extra, and a gallery answer
				// carries a file uri to a PNG.
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
					answer.putExtra("data", picture);
				} else {
					File file = File.createTempFile("gallery", ".png");
					picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
					answer.setData(Uri.fromFile(file));
				}
				// Delivers the answer to WebcamActivity.onActivityResult with the given code, so
				// RESULT_CANCELED exercises the failure path.
				shadowOf(webcam).receiveResult(started, resultCode, answer);
			}
		}
	}

	@Test
	public void run() throws Exception {
		GameActivity activity = launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Limit -1 keeps trailing empty fields, so "sdkCallFunc|login||0|0|" still splits into
			// six fields with an empty arg3.
			String[] f = line.split("\\|", -1);
			int arg1 = Integer.parseInt(f[3]);
			float arg2 = Float.parseFloat(f[4]);
			// Field 0 picks the dispatcher, and fields 1 to 5 are action, arg0, arg1, arg2 and
			// arg3.
			System.out.println(f[1] + " -> " + (f[0].equals("sdkCallFunc") ? GameHelper.sdkCallFunc(f[1], f[2], arg1, arg2, f[5])
					: GameHelper.callFunc(f[1], f[2], arg1, arg2, f[5])));
			host(activity, Activity.RESULT_OK);
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (item.type >= Log.INFO) {
					System.out.println("  " + item.tag + ": " + item.msg);
				}
			}
			// Clearing the log here makes each line show only its own log entries.
			ShadowLog.clear();
			if (activity.isFinishing()) {
				System.out.println("GameActivity finished");
			}
		}
	}
}
