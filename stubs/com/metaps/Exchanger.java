// Stand-in for the Metaps SDK's com.metaps.Exchanger (exit screen): this build connects to no
// service, so the exit screen is never shown; the listener hears "waiting", then "not possible".
package com.metaps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Exchanger {
	/** Error code passed to onShowNotPossible: no exit screen in this build. */
	private static final int ERROR_NOT_AVAILABLE = 1;

	public static void start(Activity activity, String applicationCode, boolean testMode) {
	}

	/** Reports onStartWaiting now and onShowNotPossible from the main looper's next turn. */
	public static void showFinishScreen(final Activity activity, final ExchangerListener listener) {
		listener.onStartWaiting(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onShowNotPossible(activity, ERROR_NOT_AVAILABLE);
			}
		});
	}
}
