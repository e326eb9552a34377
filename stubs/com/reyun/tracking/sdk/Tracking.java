/* Stand-in for the TrackingIO analytics SDK, which can't be had here: it records each event in the log. */
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
	public static void setEvent(String name, String params) {
		Log.i("TrackingIO", name + " " + params);
	}
}
