// Stand-in for the Metaps SDK's net.metaps.sdk.MetapsFactory (reward offer wall): this build has
// no offer wall, so no reward is ever granted and there is no wall activity to open.
package net.metaps.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class MetapsFactory {
	/** The receiver is never called: the stand-in grants nothing. */
	public static void startReward(Activity activity, Receiver receiver, String userId, String scenario) {
	}

	/** There is no wall activity: throws as Android does for a missing activity. */
	public static Intent getIntent(Activity activity) {
		throw new ActivityNotFoundException("Metaps offer wall is not available in this build");
	}
}
