/*
 * Web view client for the inquiry page; it holds the click listener that created it in order to
 * reach its layout.
 */
package net.jalnedor.appdriver.sdk.compress;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

final class InquiryWebViewClient extends WebViewClient {
	private InquiryClickListener owner;

	InquiryWebViewClient(InquiryClickListener clickListener) {
		this.owner = clickListener;
	}

	/**
	 * When a page finishes, the progress view is hidden and the title view shows the inquiry web
	 * view's page title.
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		AppDriverPromotionLayout.getProgressView(this.owner.layout).setVisibility(View.GONE);
		AppDriverPromotionLayout.getTitleView(this.owner.layout).setText(
				AppDriverPromotionLayout.getInquiryWebView(this.owner.layout).getTitle());
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each followed link is loaded into this same web view.
		view.loadUrl(url);
		return false;
	}
}
