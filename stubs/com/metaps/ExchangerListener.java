// Stand-in for the Metaps SDK's com.metaps.ExchangerListener (exit screen callbacks).
package com.metaps;

import android.app.Activity;

public interface ExchangerListener {
	void onStartWaiting(Activity activity);

	void onShow(Activity activity);

	void onShowNotPossible(Activity activity, int errorCode);

	void onDismiss(Activity activity, int cause);
}
