// Stand-in for the analytics service's game agent, which can't be had here: each call only
// writes its event to android.util.Log under the tag "UMGameAgent".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	/**
	 * The context is ignored here, while the real agent needs it to record events.
	 */
	public static void onEventBegin(Context context, String id) {
		Log.i(TAG, "onEventBegin " + id);
	}

	public static void onEventEnd(Context context, String id) {
		Log.i(TAG, "onEventEnd " + id);
	}

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i(TAG, "failLevel " + level);
	}
}
