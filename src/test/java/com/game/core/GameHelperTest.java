/*
 * Robolectric tests for GameHelper's two action-keyed dispatchers: sdkCallFunc, which returns an
 * int, and callFunc, which returns a string. They check the return values, the Lua callbacks and
 * the log lines each action causes. Callbacks to Lua are observed as "action(code, data)" lines
 * under the lua log tag and collected by the log helper. Run.launch fixes the device readings
 * before each activity starts, and Run.host answers permission dialogs and picture requests.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
	/**
	 * JUnit builds a new test instance for every test method, so each test gets its own freshly
	 * launched activity.
	 */
	GameActivity activity = Run.launch();

	static int sdk(String action, String arg0) {
		// Passes 0, 0 and "" for arg1, arg2 and arg3, for actions that take only arg0.
		return GameHelper.sdkCallFunc(action, arg0, 0, 0, "");
	}

	static String call(String action, String arg0) {
		return GameHelper.callFunc(action, arg0, 0, 0, "");
	}

	/**
	 * Joins every message logged under the tag, one per line, so a whole sequence of callbacks
	 * compares as one string.
	 */
	static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void start() {
		assertEquals("com.bm.h5game.mljy.guopan", call("package_name", ""));
		GameHelper.callLuaFunction("onStart", 2, "up");
		// callLuaFunction appears as "action(code, data)" under the lua tag, the form that the
		// later assertions rely on.
		assertEquals("onStart(2, up)\n", log("lua"));
	}

	@Test
	public void account() {
		sdk("sdkInit", "");
		sdk("login", "");
		sdk("switchAccount", "");
		sdk("showAccountCenter", "");
		// The SDK's booleans come back as 1 for true and 0 for false.
		assertEquals(1, sdk("isSwitchAccount", ""));
		assertEquals(0, sdk("isShowAccountCenter", ""));
		// login and switchAccount both carry "guest_" plus the ANDROID_ID that Run.launch sets.
		assertEquals("sdkInit(0, ready)\nlogin(0, guest_5f3a9c1e27b4d680)\nswitchAccount(0, guest_5f3a9c1e27b4d680)\n"
				+ "showAccountCenter(1, not done)\n", log("lua"));
	}

	@Test
	public void paymentStaysUnpaid() {
		sdk("pay", "order-1");
		sdk("openMall", "mall-2");
		// Both answer code 1 and echo their argument, so no purchase ever succeeds in these tests.
		assertEquals("pay(1, order-1)\nopenMall(1, mall-2)\n", log("lua"));
	}

	@Test
	public void compliance() {
		sdk("verified", "");
		sdk("privacy", "");
		sdk("bindMobile", "");
		assertEquals("verified(1, not done)\nprivacy(0, agreed)\nbindMobile(1, not done)\n", log("lua"));
	}

	@Test
	public void reports() {
		sdk("submitExtraData", "lv3");
		sdk("reportGameRoleInfo", "r1");
		GameHelper.sdkCallFunc("TrackingIO_event", "buy", 0, 0, "gold=5");
		// These report calls cause no Lua callback, only log lines under the JzSDK and TrackingIO
		// tags.
		assertEquals("submitExtraData lv3\nreportGameRoleInfo r1\n", log("JzSDK"));
		assertEquals("buy gold=5\n", log("TrackingIO"));
	}

	@Test
	public void exit() {
		sdk("sdkexit", "");
		assertEquals("sdkexit(0, exit)\n", log("lua"));
		// sdkexit only reports to Lua; the separate exit action is what finishes the activity.
		assertFalse(activity.isFinishing());
		sdk("exit", "");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceReadings() {
		int free = sdk("freeSpace", "");
		// Both are megabyte counts of the same storage, so free never exceeds total.
		assertTrue(free > 0 && free <= sdk("totalSpace", ""));
		activity.getWifiManager().setWifiEnabled(false);
		// 1 equals WifiManager.WIFI_STATE_DISABLED.
		assertEquals(1, sdk("wifiState", ""));
		// The LTE RSRP of -100 dBm set in Run.launch falls in level 2.
		assertEquals(2, sdk("signalStrength", ""));
		// Run.launch sends level 40 of scale 50, and 40 * 100 / 50 = 80.
		assertEquals(80, sdk("batteryLevel", ""));
	}

	@Test
	public void audio() {
		// arg1 carries the sample rate of 8000; 1 means the recorder was prepared.
		assertEquals(1, GameHelper.sdkCallFunc("audioInit", activity.getCacheDir() + "/v.m4a", 8000, 0, ""));
		assertEquals(1, sdk("audioStart", ""));
		assertEquals(1, sdk("audioIsRecording", ""));
		sdk("audioStop", "");
		assertEquals(0, sdk("audioIsRecording", ""));
		// stop released the recorder, so start fails until audioInit runs again.
		assertEquals(0, sdk("audioStart", ""));
		GameHelper.sdkCallFunc("audioSetVolume", "", 5, 0, "");
		assertEquals(5, sdk("audioGetVolume", ""));
	}

	@Test
	public void webcam() throws Exception {
		String png = activity.getCacheDir() + "/a.png", jpg = activity.getCacheDir() + "/b.jpg";
		// Each call starts WebcamActivity, and Run.host then answers its request with a 64 by 48
		// picture.
		GameHelper.sdkCallFunc("webcam", png, 1, 0, "onPhoto");
		Run.host(activity, Activity.RESULT_OK);
		GameHelper.sdkCallFunc("webcam", jpg, 4, 0, "onPhoto");
		Run.host(activity, Activity.RESULT_OK);
		assertEquals("onPhoto(0, " + png + ")\nonPhoto(0, " + jpg + ")\n", log("lua"));
		// Byte 1 is 'P' in a PNG signature and 0xD8 in a JPEG one, so these check the format
		// written and not only the file name.
		assertEquals('P', Files.readAllBytes(Paths.get(png))[1]);
		assertEquals((byte) 0xD8, Files.readAllBytes(Paths.get(jpg))[1]);
	}

	@Test
	public void cancelledPick() throws Exception {
		GameHelper.sdkCallFunc("webcam", activity.getCacheDir() + "/c.png", 2, 0, "onPhoto");
		Run.host(activity, Activity.RESULT_CANCELED);
		// A cancelled pick still calls Lua, with code 1 and an empty path, and closes
		// WebcamActivity.
		assertEquals("onPhoto(1, )\n", log("lua"));
		assertTrue(Run.webcam.isFinishing());
	}

	@Test
	public void openUrl() {
		sdk("openUrl", "https://example.org");
		// Robolectric records the started intent instead of leaving the app, so the test can
		// inspect it.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org", view.getDataString());
	}

	@Test
	public void permissions() throws Exception {
		// Set true first, so the false below proves that checkPermission rewrote the flag.
		GameHelper.isPermission = true;
		sdk("checkPermission", "");
		// The check is posted to the UI thread, so the main looper must run before the flag
		// changes.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GameHelper.isPermission);
		// Without the phone-state grant, both device readings answer "none".
		assertEquals("none", call("idfa", ""));
		assertEquals("none", call("carrier_name", ""));
		assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		// Run.host grants the request and calls onRequestPermissionsResult, which sets the flag
		// true again.
		Run.host(activity, Activity.RESULT_OK);
		assertTrue(GameHelper.isPermission);
	}

	@Test
	public void deviceIdentity() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		GameHelper.isPermission = true;
		// With no device id set, idfa falls back to the ANDROID_ID from Run.launch.
		assertEquals("5f3a9c1e27b4d680", call("idfa", ""));
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000000000001");
		assertEquals("860000000000001", call("idfa", ""));
		// No subscriber id has been set yet, so the carrier name reads as no card.
		assertEquals("无卡", call("carrier_name", ""));
		// Each subscriber id maps to a carrier name, and an unlisted prefix falls to the last
		// name.
		String[][] carriers = { { "460021", "中国移动" }, { "460011", "中国联通" }, { "460031", "中国电信" }, { "460111", "其它" } };
		for (String[] carrier : carriers) {
			shadowOf(telephony).setSubscriberId(carrier[0]);
			assertEquals(carrier[1], call("carrier_name", ""));
		}
	}

	@Test
	public void appIdentity() {
		assertEquals("H5 Game", call("app_name", ""));
		assertEquals("1.0", call("package_version", ""));
		// Read from the raw jz_channel resource and trimmed.
		assertEquals("guopan", call("channel", ""));
	}

	@Test
	public void phoneBinding() {
		assertEquals("", call("getBindPhone", ""));
		// The code goes in arg3; only the phone number is read back.
		GameHelper.callFunc("bindPhone", "13800000000", 0, 0, "1234");
		assertEquals("13800000000", call("getBindPhone", ""));
	}

	@Test
	public void clipboard() {
		assertEquals("", call("GetClipboard", ""));
		// WriteClip answers "0" as a string.
		assertEquals("0", call("WriteClip", "hello"));
		assertEquals("hello", call("GetClipboard", ""));
	}

	@Test
	public void notch() {
		// None of the vendor classes exist under Robolectric, so only the MIUI property and the
		// Oppo feature can change the answer here.
		assertEquals("no", call("hasNotchInScreen", ""));
		ShadowSystemProperties.override("ro.miui.notch", "1");
		assertEquals("yes", call("hasNotchInScreen", ""));
		// Reset to "0", so the next "yes" comes from the Oppo feature alone.
		ShadowSystemProperties.override("ro.miui.notch", "0");
		shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		assertEquals("yes", call("hasNotchInScreen", ""));
	}

	@Test
	public void unknownAction() {
		assertEquals("", call("nope", ""));
		// An unknown action gives "" and logs the same line that GameActivity.callFunc writes
		// under cocos2dx.
		assertEquals("callFunc_todo==nope\n", log("cocos2dx"));
	}
}
