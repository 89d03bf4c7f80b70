/*
 * Returns to the promotion page on click. It hides the soft keyboard for the clicked view's
 * window, swaps the inquiry panel and web view for the promotion ones, and loads the URL built
 * with "i" into the promotion web view.
 */
package net.jalnedor.appdriver.sdk.compress;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

public final class PromotionUrlClickListener implements View.OnClickListener {
	private AppDriverPromotionLayout layout = null;
	
	public PromotionUrlClickListener(AppDriverPromotionLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		((InputMethodManager)AppDriverPromotionLayout.getHostContext(this.layout).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		// The inquiry views are hidden and the promotion views shown.
		AppDriverPromotionLayout.getInquiryWebView(this.layout).setVisibility(View.GONE);
		AppDriverPromotionLayout.getInquiryPanel(this.layout).setVisibility(View.GONE);
		AppDriverPromotionLayout.getPromotionPanel(this.layout).setVisibility(View.VISIBLE);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).setVisibility(View.VISIBLE);
		// The URL is loaded without a network check or toast.
		String promotionUrl = AppDriverPromotionLayout.buildUrl(this.layout, "i");
		AppDriverUtils.logDebug("promotionUrl: ", promotionUrl);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).loadUrl(promotionUrl);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).setVisibility(View.VISIBLE);
	}
}
