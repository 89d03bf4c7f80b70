// Stand-in for the Tapjoy SDK's com.tapjoy.TapjoyConnect (offer wall and points): this build
// connects to no service; the balance is always 0 points (unpaid) and the offer wall is not shown.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static final String CURRENCY_NAME = "points";

	private static TapjoyConnect mSelf = null;

	private TapjoyConnect() {
	}

	public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (mSelf == null) {
			mSelf = new TapjoyConnect();
		}
	}

	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		return mSelf;
	}

	/** Reports the balance: always 0. */
	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, 0);
	}

	/** Nothing to spend from: the balance stays 0. */
	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		notifier.getSpendPointsResponse(CURRENCY_NAME, 0);
	}

	/** The offer wall is not part of this build: does nothing. */
	public void showOffers() {
	}
}
