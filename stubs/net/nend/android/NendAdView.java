// Stand-in for the Nend SDK's net.nend.android.NendAdView (banner): a plain grey 320x50 dp "AD"
// box; it loads nothing.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NendAdView extends TextView {
	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * density));
		setMinimumHeight((int) (50 * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setText("AD");
	}
}
