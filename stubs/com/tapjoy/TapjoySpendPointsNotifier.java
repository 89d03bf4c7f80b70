// Stand-in for the Tapjoy SDK's com.tapjoy.TapjoySpendPointsNotifier (spend callback).
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
