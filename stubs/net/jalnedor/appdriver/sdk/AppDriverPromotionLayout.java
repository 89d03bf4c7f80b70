// Stand-in for the AppDriver SDK's net.jalnedor.appdriver.sdk.AppDriverPromotionLayout: the
// promotion panel and the inquiry panel (title, progress view, web view), switched by the
// compress.*ClickListener classes; the pages come from AppDriverUtils.getBaseUrl().
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.jalnedor.appdriver.sdk.compress.AppDriverUtils;

public class AppDriverPromotionLayout extends LinearLayout {
	private LinearLayout mPromotionPanel;
	private WebView mPromotionWebView;
	private LinearLayout mInquiryPanel;
	private WebView mInquiryWebView;
	private ProgressBar mProgressView;
	private TextView mTitleView;

	/** Starts with the promotion panel shown and the inquiry panel hidden. */
	public AppDriverPromotionLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);

		mPromotionPanel = new LinearLayout(context);
		mPromotionWebView = new WebView(context);
		mPromotionPanel.addView(mPromotionWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mPromotionPanel, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		mInquiryPanel = new LinearLayout(context);
		mInquiryPanel.setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(context);
		mTitleView = new TextView(context);
		mProgressView = new ProgressBar(context);
		header.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		header.addView(mProgressView);
		mInquiryPanel.addView(header);
		mInquiryWebView = new WebView(context);
		mInquiryWebView.setVisibility(View.GONE);
		mInquiryPanel.addView(mInquiryWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mInquiryPanel.setVisibility(View.GONE);
		addView(mInquiryPanel, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public static View getPromotionPanel(AppDriverPromotionLayout layout) {
		return layout.mPromotionPanel;
	}

	public static WebView getPromotionWebView(AppDriverPromotionLayout layout) {
		return layout.mPromotionWebView;
	}

	public static View getInquiryPanel(AppDriverPromotionLayout layout) {
		return layout.mInquiryPanel;
	}

	public static WebView getInquiryWebView(AppDriverPromotionLayout layout) {
		return layout.mInquiryWebView;
	}

	public static View getProgressView(AppDriverPromotionLayout layout) {
		return layout.mProgressView;
	}

	public static TextView getTitleView(AppDriverPromotionLayout layout) {
		return layout.mTitleView;
	}

	public static Context getHostContext(AppDriverPromotionLayout layout) {
		return layout.getContext();
	}

	public static boolean isNetworkAvailable(AppDriverPromotionLayout layout) {
		ConnectivityManager cm = (ConnectivityManager) layout.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/** Page address for a mode: "i" is the promotion page, "q" the inquiry page. */
	public static String buildUrl(AppDriverPromotionLayout layout, String mode) {
		return AppDriverUtils.getBaseUrl() + mode;
	}

	/** Hides the whole panel when it is embedded in another activity. */
	public void hidePromotionView() {
		setVisibility(View.GONE);
	}
}
