/*
 * Main Cocos2d-x activity. On creation it loads the native cocos2dlua library, passes itself to
 * GameHelper.init, publishes the application context for the static helpers, and creates the
 * channel SDK with itself as listener. Most public methods forward one request to that SDK, whose
 * answers come back through onResult and go to Lua by GameHelper.callLuaFunction. The remaining
 * methods read device state (Wi-Fi, signal, battery), app resources and a private preferences
 * file.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bm.h5game.mljy.guopan.R;
import com.jz.sdk.JzSDK;
import com.reyun.tracking.sdk.Tracking;

import java.util.Scanner;

public class GameActivity extends Activity implements JzSDK.Listener {
	private static String TAG = "cocos2dx";
	/** The one context that ClipUtils and AudioRecorder use. */
	public static Context context = null;
	/**
	 * Created in onCreate; every SDK forwarder below throws NullPointerException if called before
	 * that.
	 */
	private JzSDK sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dlua");
		GameHelper.init(this);
		// The application context rather than the activity, so the static reference does not hold
		// this activity.
		context = getApplicationContext();
		sdk = new JzSDK(this, this);
	}

	/** Every answer of the channel SDK goes on to Lua. */
	@Override
	public void onResult(String action, int code, String data) {
		GameHelper.callLuaFunction(action, code, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Ignores the arguments and rechecks only READ_PHONE_STATE, so the flag follows the real
		// grant whatever request code or permission list came back.
		GameHelper.isPermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	public void sdkInit() {
		sdk.init();
	}

	public void login() {
		sdk.login();
	}

	public void switchAccount() {
		sdk.switchAccount();
	}

	public boolean isSwitchAccount() {
		return sdk.isSwitchAccount();
	}

	public boolean isShowAccountCenter() {
		return sdk.isShowAccountCenter();
	}

	public void showAccountCenter() {
		sdk.showAccountCenter();
	}

	public void openMall(String arg) {
		sdk.openMall(arg);
	}

	public void pay(String order) {
		sdk.pay(order);
	}

	public void verified(String arg) {
		sdk.verified(arg);
	}

	public void privacy() {
		sdk.privacy();
	}

	public void bindMobile() {
		sdk.bindMobile();
	}

	public void submitExtraData(String data) {
		sdk.submitExtraData(data);
	}

	public void reportGameRoleInfo(String data) {
		sdk.reportGameRoleInfo(data);
	}

	public void trackingIOEvent(String name, String params) {
		Tracking.setEvent(name, params);
	}

	public void exit() {
		// finish only marks this activity finishing; sdkexit instead asks the SDK, whose answer
		// arrives later through onResult.
		finish();
	}

	public void sdkexit() {
		sdk.exit();
	}

	public WifiManager getWifiManager() {
		// Taken from the application context, because getting WIFI_SERVICE from an activity
		// context can leak the activity on older Android.
		return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public int getSignalStrength() {
		// SignalStrength.getLevel gives a bar count from 0 to 4.
		return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength().getLevel();
	}

	public int getBatteryLevel() {
		// A null receiver registers nothing and just returns the current sticky
		// ACTION_BATTERY_CHANGED intent.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Multiplies before dividing so integer division keeps the percentage: level 40, scale 50
		// gives 4000 / 50 = 80. A missing level reads as 0.
		return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	public String getApplicationName() {
		return getString(R.string.app_name);
	}

	public String getChannel() {
		// The \A delimiter makes next() return the whole raw resource as one token, which is then
		// trimmed of surrounding whitespace and newlines.
		return new Scanner(getResources().openRawResource(R.raw.jz_channel)).useDelimiter("\\A").next().trim();
	}

	public void bindPhone(String phone, String code) {
		// apply writes the preference to disk asynchronously, but a later getBindPhone in this
		// process already sees the value.
		getSharedPreferences("game", MODE_PRIVATE).edit().putString("bindPhone", phone).apply();
	}

	public String getBindPhone() {
		// Empty string until bindPhone has run.
		return getSharedPreferences("game", MODE_PRIVATE).getString("bindPhone", "");
	}

	public String callFunc(String action, String arg0, int arg1, float arg2, String arg3) {
		Log.i(TAG, "callFunc_todo==" + action);
		return "";
	}
}
