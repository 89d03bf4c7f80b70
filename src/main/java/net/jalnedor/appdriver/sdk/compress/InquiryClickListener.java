/*
 * Opens the inquiry page when its view is clicked. It swaps the promotion panel and web view of
 * the shared AppDriverPromotionLayout for the inquiry ones, and attaches an InquiryWebViewClient
 * that later hides the progress view and shows the page title. When the network is available, it
 * loads the URL built with "q". Offline, a short toast is shown instead and nothing is loaded.
 */
package net.jalnedor.appdriver.sdk.compress;

import android.view.View;
import android.widget.Toast;

import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

public final class InquiryClickListener implements View.OnClickListener {
	/**
	 * Package-visible so the InquiryWebViewClient created here can reach the same layout.
	 */
	AppDriverPromotionLayout layout = null;
	
	public InquiryClickListener(AppDriverPromotionLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// The promotion views are hidden and the inquiry views shown before loading. They stay
		// switched even when offline.
		AppDriverPromotionLayout.getPromotionPanel(this.layout).setVisibility(View.GONE);
		AppDriverPromotionLayout.getPromotionWebView(this.layout).setVisibility(View.GONE);
		AppDriverPromotionLayout.getInquiryPanel(this.layout).setVisibility(View.VISIBLE);
		AppDriverPromotionLayout.getInquiryWebView(this.layout).setVisibility(View.VISIBLE);
		// A new client is attached on each click, before any load starts.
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
			AppDriverPromotionLayout.getInquiryWebView(this.layout).setScrollBarStyle(
					View.SCROLLBARS_OUTSIDE_OVERLAY);
		} else {
			Toast.makeText(AppDriverPromotionLayout.getHostContext(this.layout),
					"connection failed.", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
