// Stand-in for the AppDriver SDK's net.jalnedor.appdriver.sdk.AppDriverPromotionActivity: the
// activity that hosts an AppDriverPromotionLayout on its own (PromotionCloseClickListener finishes it).
package net.jalnedor.appdriver.sdk;

import android.app.Activity;

public class AppDriverPromotionActivity extends Activity {
}
