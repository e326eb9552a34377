/*
 * Stand-in for the channel SDK (sign-in, billing, real-name and account services), which can't
 * be had here. It answers each request through the listener with a plain result: a guest whose
 * uid is the device's ANDROID_ID signs in, payment and mall stay unpaid, the rest is not done.
 */
package com.jz.sdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

public class JzSDK {
	public interface Listener {
		void onResult(String action, int code, String data);
	}

	private final Activity activity;
	private final Listener listener;

	public JzSDK(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void init() {
		listener.onResult("sdkInit", 0, "ready");
	}

	public void login() {
		listener.onResult("login", 0, guest());
	}

	public void switchAccount() {
		listener.onResult("switchAccount", 0, guest());
	}

	public boolean isSwitchAccount() {
		return true;
	}

	public boolean isShowAccountCenter() {
		return false;
	}

	public void showAccountCenter() {
		listener.onResult("showAccountCenter", 1, "not done");
	}

	public void openMall(String arg) {
		listener.onResult("openMall", 1, arg);
	}

	public void pay(String order) {
		listener.onResult("pay", 1, order);
	}

	public void verified(String arg) {
		listener.onResult("verified", 1, "not done");
	}

	public void privacy() {
		listener.onResult("privacy", 0, "agreed");
	}

	public void bindMobile() {
		listener.onResult("bindMobile", 1, "not done");
	}

	public void submitExtraData(String data) {
		Log.i("JzSDK", "submitExtraData " + data);
	}

	public void reportGameRoleInfo(String data) {
		Log.i("JzSDK", "reportGameRoleInfo " + data);
	}

	public void exit() {
		listener.onResult("sdkexit", 0, "exit");
	}

	private String guest() {
		return "guest_" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
