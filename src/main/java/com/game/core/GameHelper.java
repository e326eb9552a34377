/*
 * Routes string-keyed requests from the native game layer to Android APIs and to the app's
 * GameActivity. init stores the activity in a static field. sdkCallFunc and callFunc then branch
 * on the action string, casting that activity to GameActivity for account, payment and device
 * calls, so init has to run first and the activity has to be a GameActivity for those branches.
 * sdkCallFunc answers with an int and callFunc with a string, and each catches its own exceptions.
 * callLuaFunction passes values back through a native method.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.Stack;
import com.game.utils.ClipUtils;

public class GameHelper {
	private static String TAG = "cocos2dx";
	/**
	 * Created on the first getInstance call and reused after that; the static dispatch methods
	 * below never go through it.
	 */
	private static GameHelper instance = null;
	/**
	 * Starts false; while it stays false, the idfa and carrier_name actions skip TelephonyManager
	 * and return "none".
	 */
	public static boolean isPermission=false;

	public static GameHelper getInstance() {
		if (instance == null) {
			instance = new GameHelper();
		}
		return instance;
	}

	/**
	 * Must run before any dispatch; until then sActivity is null, and branches that use it throw a
	 * NullPointerException that is caught, logged, and turned into -1 or "error".
	 */
	public static void init(Activity activity) {
		sActivity = activity;
	}

	/**
	 * func, id and arg go to the native side unchanged.
	 */
	public static void callLuaFunction(String func, int id, String arg) {
		nativeCallLuaFunc(func, id, arg);
	}

	/**
	 * arg0 and arg3 carry string payloads and arg1 is an int selector or value, while arg2 is only
	 * logged. Void actions fall through to the final return -1, so -1 does not by itself mean
	 * failure.
	 */
	public static int sdkCallFunc(String action, String arg0, int arg1,
			float arg2, String arg3) {
		Log.d(TAG, "== sdkCallFunc ==" + action + ",arg1:" + arg0 + ",arg2:"
				+ String.valueOf(arg1) + ",arg3:" + String.valueOf(arg2)
				+ ",arg4:" + arg3);
		/**
		 * sdk 切换账号 登录 获取信息
		 */
		try {
			if (action.equals("login")) {
				((GameActivity) sActivity).login();
			} else if (action.equals("openMall")) {
				((GameActivity) sActivity).openMall(arg0);
			}else if (action.equals("sdkInit")) {
				((GameActivity) sActivity).sdkInit();
			}else if (action.equals("switchAccount")) {
				((GameActivity) sActivity).switchAccount();
			}else if (action.equals("isSwitchAccount")) {
				// Boolean answers are encoded as 1 for true and 0 for false, the same as the other
				// query actions.
				return ((GameActivity) sActivity).isSwitchAccount()?1:0;
			}else if (action.equals("isShowAccountCenter")) {
				return ((GameActivity) sActivity).isShowAccountCenter()?1:0;
			}else if (action.equals("showAccountCenter")) {
				((GameActivity) sActivity).showAccountCenter();
			}else if (action.equals("exit")) {
				((GameActivity) sActivity).exit();
			}else if (action.equals("sdkexit")) {
				((GameActivity) sActivity).sdkexit();
			} else if (action.equals("verified")) {
				((GameActivity) sActivity).verified(arg0);
			}  else if (action.equals("privacy")) {
				((GameActivity) sActivity).privacy();
			} else if (action.equals("bindMobile")) {
				((GameActivity) sActivity).bindMobile();
			}  else if (action.equals("submitExtraData")) {
				((GameActivity) sActivity).submitExtraData(arg0);
			} else if (action.equals("pay")) {
				((GameActivity) sActivity).pay(arg0);
			} else if (action.equals("reportGameRoleInfo")) {
				((GameActivity) sActivity).reportGameRoleInfo(arg0);
			} else if (action.equals("TrackingIO_event")) {
				((GameActivity) sActivity).trackingIOEvent(arg0, arg3);
			} else if (action.equals("freeSpace")) {
				return (int) ApiForCocos2d.getInstance().freeSpace();
			} else if (action.equals("totalSpace")) {
				return (int) ApiForCocos2d.getInstance().totalSpace();
			} else if (action.equals("wifiState")) {
				return ((GameActivity)sActivity).getWifiManager().getWifiState();
			} else if (action.equals("signalStrength")) {
				return ((GameActivity)sActivity).getSignalStrength();
			} else if (action.equals("batteryLevel")) {
				return ((GameActivity)sActivity).getBatteryLevel();
			} else if (action.equals("speechInit") ||action.equals("speechRecognize") ) {
				// Speech actions are recognized but always answer -1.
				return -1;
			} else if (action.equals("audioInit")) {
				return AudioRecorder.getInstance().init(arg1,arg0)?1:0;
			} else if (action.equals("audioStart") ) {
				return AudioRecorder.getInstance().start()?1:0;
			} else if (action.equals("audioStop")) {
				AudioRecorder.getInstance().stop();
			} else if (action.equals("audioSetVolume")) {
				AudioRecorder.getInstance().setVolume(arg1);
			} else if (action.equals("audioGetVolume") ) {
				return AudioRecorder.getInstance().getVolume();
			} else if (action.equals("audioIsRecording")) {
				return AudioRecorder.getInstance().isRecording()?1:0;
			} else if (arg1 == 1 && action.equals("webcam")) {
				WebcamActivity.startService( sActivity,
						"TakePhoto",arg0,arg3,"png");
			} else if (arg1 == 2 && action.equals("webcam")) {
				WebcamActivity.startService(sActivity,
						"OpenPhotoGallery",arg0,arg3,"png");
			} else if (arg1 == 3 && action.equals("webcam")) {
				WebcamActivity.startService(sActivity,
						"TakePhoto",arg0,arg3,"jpg");
			} else if (arg1 == 4 && action.equals("webcam")) {
				WebcamActivity.startService(sActivity,
						"OpenPhotoGallery",arg0,arg3,"jpg");
			} else if (action.equals("openUrl")) {
				// arg0 is handed to whatever app handles ACTION_VIEW; if no app does,
				// startActivity throws, and the catch below logs it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(arg0));
				sActivity.startActivity(intent);
			} else if (action.equals("sendPhoneCode")) {
				return -1;
			} else if (action.equals("checkPermission")) {
				PermisstionUtil.checkPermissionByMainThread(sActivity);
			}else {
				Log.i(TAG, "sdkCallFunc_todo==" + action);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception===" + action);
			e.printStackTrace();
		}
		return -1;
	}

	public static String callFunc(String action, String arg0, int arg1,
			float arg2, String arg3) {
		Log.d("gamecore",
				"== callFunc ==" + action + ",arg1:" + arg0 + ",arg2:"
						+ String.valueOf(arg1) + ",arg3:" + String.valueOf(arg2)
						+ ",arg4:" + arg3);
		try {
	
			// With permission, the telephony device ID comes first, and ANDROID_ID is used only
			// when that ID is null or empty.
			if (action.equals("idfa")) {
				String deviceid ="none";
				if(isPermission) {
					TelephonyManager tm = (TelephonyManager)sActivity.getSystemService(Context.TELEPHONY_SERVICE);
					deviceid = Stack.getDeviceId(tm);
					if (deviceid == null || deviceid.equals("")) {
						deviceid = Stack.secureGetString(sActivity.getContentResolver(), Secure.ANDROID_ID);
					}
					//android 无法获取设备ID 或 设备ID非法时
				}

				return deviceid;
			} else if (action.equals("getuiId")) {
				
				return "";
			} else if (action.equals("getDeviceName")) {
				// Yields brand_device(model), for example a BRAND of "abc", DEVICE "x1" and MODEL
				// "M2" give "abc_x1(M2)".
				return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
			} else if (action.equals("ip")) {
				WifiManager wifiManager = ((GameActivity)sActivity).getWifiManager();
				return Formatter.formatIpAddress(wifiManager
						.getConnectionInfo().getIpAddress());
			} else if (action.equals("app_name")) {
				return ((GameActivity)sActivity).getApplicationName();
			} else if (action.equals("package_name")) {
				return sActivity.getPackageName();
			} else if (action.equals("package_version")) {
				PackageManager packageManager = sActivity.getPackageManager();
				return packageManager.getPackageInfo(sActivity.getPackageName(), 0).versionName;
			} else if (action.equals("system_version")) {
				return "android_" + Build.VERSION.RELEASE;
			} else if (action.equals("carrier_name"))  {
				if(isPermission) {
					TelephonyManager manager = (TelephonyManager) sActivity
							.getSystemService(Context.TELEPHONY_SERVICE);
					// An absent or empty IMSI yields the no-card label; otherwise the
					// five-character prefix picks a fixed carrier label. For example, "46002…"
					// matches the first branch, and any unlisted prefix gets the generic label.
					String IMSI = manager.getSubscriberId();
					if (IMSI == null || IMSI.equals("")) {
						return "无卡";
					} else {
						if (IMSI.startsWith("46000")
								|| IMSI.startsWith("46002")) {
							return "中国移动";
						} else if (IMSI.startsWith("46001")) {
							return "中国联通";
						} else if (IMSI.startsWith("46003")) {
							return "中国电信";
						} else {
							return "其它";
						}
					}
				}else
				  return "none";
			} else if (action.equals("channel"))  {
				return ((GameActivity)sActivity).getChannel();
			}else if (action.equals("bindPhone"))  {
				((GameActivity)sActivity).bindPhone(arg0,arg3);
				return "";
			}
			else if (action.equals("getBindPhone"))  {
				return((GameActivity)sActivity).getBindPhone();
			}
			else if (action.equals("GetClipboard")) {
				return ClipUtils.GetClipboard();
			}
			else if (action.equals("WriteClip")) {
				ClipUtils.WriteClip(arg0);
				// Returns "0" to signal that the write call finished.
				return "0";
			}
			else if (action.equals("hasNotchInScreen")) {
				return NotchScreenUtils.hasNotchInScreen(sActivity.getApplicationContext())?"yes":"no";
			}
			else {
				// Any action not listed here goes to GameActivity.callFunc, so new string actions
				// can be handled there.
				return ((GameActivity)sActivity).callFunc(action, arg0, arg1, arg2, arg3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "Exception===" + action);
		}
		// Reached only when an exception was caught above, because every branch of the try
		// returns.
		return "error";
	}

	public static void speechRecognize(String result, byte[] data, int fileSize) {
		// Only logs the result; data must be non-null, since data.length is read outside any try.
		Log.v(TAG, result + "==" + data.length + "===" + fileSize);
	}

	/**
	 * Static and shared by both dispatch methods; the single assignment is in init.
	 */
	private static Activity sActivity = null;

	private static native void nativeCallLuaFunc(String func, int id, String arg);
}
