package net.jalnedor.appdriver.sdk.compress;

import android.view.View;
import android.widget.Toast;

import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

public final class InquiryClickListener implements View.OnClickListener {
	AppDriverPromotionLayout layout = null;
	
	public InquiryClickListener(AppDriverPromotionLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// The promotion views are hidden (8, GONE) and the inquiry views shown (0, VISIBLE) before
		// loading. They stay switched even when offline.
		AppDriverPromotionLayout.getPromotionPanel(this.layout).setVisibility(8);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).setVisibility(8);
		AppDriverPromotionLayout.getInquiryPanel(this.layout).setVisibility(0);
		AppDriverPromotionLayout.getInquiryWebView(this.layout).setVisibility(0);
		// The client is attached before loadUrl so that onPageFinished fires for the first page
		// too.
		AppDriverPromotionLayout.getInquiryWebView(this.layout).setWebViewClient(
				new InquiryWebViewClient(this));

		if (AppDriverPromotionLayout.isNetworkAvailable(this.layout)) {
			AppDriverPromotionLayout.getInquiryWebView(this.layout).getSettings()
					.setBuiltInZoomControls(true);
			AppDriverPromotionLayout.getInquiryWebView(this.layout).getSettings()
					.setJavaScriptEnabled(true);
			AppDriverPromotionLayout.getInquiryWebView(this.layout).requestFocus(
					View.FOCUS_DOWN);
			String inquiryUrl = AppDriverPromotionLayout.buildUrl(this.layout, "q");
			AppDriverUtils.logDebug("inquiryUrl: ", inquiryUrl);

			AppDriverPromotionLayout.getInquiryWebView(this.layout).loadUrl(inquiryUrl);
			// 0x2000000 is View.SCROLLBARS_OUTSIDE_OVERLAY.
			AppDriverPromotionLayout.getInquiryWebView(this.layout).setScrollBarStyle(
					0x2000000);
		} else {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(AppDriverPromotionLayout.getHostContext(this.layout),
					"connection failed.", 0)
					.show();
		}
	}
}
