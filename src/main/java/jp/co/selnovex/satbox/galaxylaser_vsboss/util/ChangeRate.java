/*
 * Works out, once per process, how the screen size compares with the 480x800 base layout. The
 * first getInstance call reads the display size from its context, and every later call returns
 * that same ratio whatever context it is given.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

/**
 * 画面サイズと基準サイズ(480x800)の比率
 */
public class ChangeRate {
	private static final float BASE_WIDTH = 480.0f;
	private static final float BASE_HEIGHT = 800.0f;

	private static ChangeRate mSelf = null;

	private PointF mResize;

	private ChangeRate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen gives x = 1080 / 480 = 2.25 and y = 1920 / 800 = 2.4.
		mResize = new PointF(dm.widthPixels / BASE_WIDTH, dm.heightPixels / BASE_HEIGHT);
	}

	public static ChangeRate getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new ChangeRate(context);
		}
		return mSelf;
	}

	/**
	 * @return x:横の比率 y:縦の比率
	 */
	public PointF getResize() {
		return mResize;
	}
}
