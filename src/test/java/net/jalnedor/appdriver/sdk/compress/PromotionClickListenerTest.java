/*
 * Tests InquiryClickListener, PromotionUrlClickListener and PromotionCloseClickListener, each
 * attached to a button over an AppDriverPromotionLayout in a plain Activity.
 * ShadowConnectivityManager switches the network off and on, so the inquiry click can be checked
 * both with and without a connection. Panel visibility is read through assertShown and loaded URLs
 * through the shadow WebViews. Close is checked twice: once in a plain Activity and once in an
 * AppDriverPromotionActivity.
 */
package net.jalnedor.appdriver.sdk.compress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import net.jalnedor.appdriver.sdk.AppDriverPromotionActivity;
import net.jalnedor.appdriver.sdk.AppDriverPromotionLayout;

/** The promotion panel's buttons: inquiry, promotion and close listeners on an AppDriverPromotionLayout. */
@RunWith(RobolectricTestRunner.class)
public class PromotionClickListenerTest {

	private static Button button(Activity host, View.OnClickListener listener) {
		Button b = new Button(host);
		b.setOnClickListener(listener);
		return b;
	}

	/**
	 * With inquiry true, both inquiry views must be VISIBLE and both promotion views GONE; with
	 * false, the reverse.
	 */
	private static void assertShown(AppDriverPromotionLayout layout, boolean inquiry) {
		int in = inquiry ? View.VISIBLE : View.GONE, out = inquiry ? View.GONE : View.VISIBLE;
		assertEquals(in, AppDriverPromotionLayout.getInquiryPanel(layout).getVisibility());
		assertEquals(in, AppDriverPromotionLayout.getInquiryWebView(layout).getVisibility());
		assertEquals(out, AppDriverPromotionLayout.getPromotionPanel(layout).getVisibility());
		assertEquals(out, AppDriverPromotionLayout.getPromotionWebView(layout).getVisibility());
	}

	@Test
	public void listenersSwitchPanelsAndLoadPages() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AppDriverPromotionLayout layout = new AppDriverPromotionLayout(host);
		host.setContentView(layout);
		Button inquiry = button(host, new InquiryClickListener(layout));
		Button promotion = button(host, new PromotionUrlClickListener(layout));
		WebView inquiryWeb = AppDriverPromotionLayout.getInquiryWebView(layout);
		WebView promotionWeb = AppDriverPromotionLayout.getPromotionWebView(layout);

		// offline: the inquiry panel opens but loads nothing and says so
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The active network is saved before it is cleared, so it can be restored later.
		NetworkInfo online = ((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network makes the device look offline.
		network.setActiveNetworkInfo(null);
		inquiry.performClick();
		assertShown(layout, true);
		assertNull(shadowOf(inquiryWeb).getLastLoadedUrl());
		assertEquals("connection failed.", ShadowToast.getTextOfLatestToast());

		network.setActiveNetworkInfo(online);
		inquiry.performClick();
		assertShown(layout, true);
		// buildUrl takes "q" for the inquiry page; the promotion page below uses "i".
		String inquiryUrl = AppDriverPromotionLayout.buildUrl(layout, "q");
		assertEquals(inquiryUrl, shadowOf(inquiryWeb).getLastLoadedUrl());
		assertTrue(inquiryWeb.getSettings().getJavaScriptEnabled());
		// the host's part: the page has loaded, so the progress view goes and the page's title shows
		shadowOf(inquiryWeb).getWebViewClient().onPageFinished(inquiryWeb, inquiryUrl);
		assertEquals(View.GONE, AppDriverPromotionLayout.getProgressView(layout).getVisibility());
		assertEquals(inquiryWeb.getTitle(), AppDriverPromotionLayout.getTitleView(layout).getText().toString());

		promotion.performClick();
		assertShown(layout, false);
		assertEquals(AppDriverPromotionLayout.buildUrl(layout, "i"), shadowOf(promotionWeb).getLastLoadedUrl());
		// The promotion view must not load the inquiry page.
		assertNotEquals(inquiryUrl, shadowOf(promotionWeb).getLastLoadedUrl());

		// close: embedded in another activity only the panel hides
		button(host, new PromotionCloseClickListener(layout)).performClick();
		// In a plain Activity the close button hides the layout and does not finish the activity.
		assertEquals(View.GONE, layout.getVisibility());
		assertFalse(host.isFinishing());

		// close: the promotion activity of its own is finished
		Activity own = Robolectric.buildActivity(AppDriverPromotionActivity.class).setup().get();
		AppDriverPromotionLayout ownLayout = new AppDriverPromotionLayout(own);
		own.setContentView(ownLayout);
		button(own, new PromotionCloseClickListener(ownLayout)).performClick();
		assertTrue(own.isFinishing());
	}
}
