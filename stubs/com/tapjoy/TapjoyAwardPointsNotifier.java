// Stand-in for the Tapjoy SDK's com.tapjoy.TapjoyAwardPointsNotifier (award callback).
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
