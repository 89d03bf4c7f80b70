/*
 * Closes the promotion: when the host context is an AppDriverPromotionActivity that activity is
 * finished, otherwise the layout hides its promotion view.
 */
package net.jalnedor.appdriver.sdk.compress;

import android.app.Activity;
import android.view.View;

import net.jalnedor.appdriver.sdk.AppDriverPromotionActivity;
import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

public final class PromotionCloseClickListener implements
		View.OnClickListener {
	private AppDriverPromotionLayout layout = null;
	
	public PromotionCloseClickListener(AppDriverPromotionLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// The instanceof check guards the cast to Activity.
		if ((AppDriverPromotionLayout.getHostContext(this.layout) instanceof AppDriverPromotionActivity))
			((Activity) AppDriverPromotionLayout.getHostContext(this.layout)).finish();
		else
			this.layout.hidePromotionView();
	}
}
