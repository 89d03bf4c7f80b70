package net.jalnedor.appdriver.sdk.compress;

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
		((InputMethodManager)AppDriverPromotionLayout.getHostContext(this.layout).getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
		// 8 is View.GONE and 0 is View.VISIBLE. The inquiry views are hidden and the promotion
		// views shown.
		AppDriverPromotionLayout.getInquiryWebView(this.layout).setVisibility(8);
		AppDriverPromotionLayout.getInquiryPanel(this.layout).setVisibility(8);
		AppDriverPromotionLayout.getPromotionPanel(this.layout).setVisibility(0);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).setVisibility(0);
		String promotionUrl = AppDriverPromotionLayout.buildUrl(this.layout, "i");
		AppDriverUtils.logDebug("promotionUrl: ", promotionUrl);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).loadUrl(promotionUrl);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).setVisibility(0);
	}
}
