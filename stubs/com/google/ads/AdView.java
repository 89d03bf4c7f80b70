// Stand-in for the legacy AdMob SDK's com.google.ads.AdView (banner): a plain grey "AD" box of
// the banner's size; it loads nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.getWidth() * density));
		setMinimumHeight((int) (adSize.getHeight() * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setText("AD");
	}

	/** No ad service in this build: does nothing. */
	public void loadAd(AdRequest request) {
	}
}
