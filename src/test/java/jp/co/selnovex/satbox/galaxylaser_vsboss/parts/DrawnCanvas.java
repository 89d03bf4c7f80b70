package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/** A canvas that notes the drawable name and place of each bitmap drawn on it, in order. */
public class DrawnCanvas extends Canvas {
	public final List<String> names = new ArrayList<>();
	public final List<Point> places = new ArrayList<>();
	private final Resources mRes;

	public DrawnCanvas(Bitmap target, Resources res) {
		super(target);
		mRes = res;
	}

	/** The name of the drawable a bitmap was decoded (or scaled) from, "?" for none. */
	public static String name(Resources res, Bitmap b) {
		while (b != null && shadowOf(b).getCreatedFromResId() <= 0) {
			b = shadowOf(b).getCreatedFromBitmap();
		}
		return b == null ? "?" : res.getResourceEntryName(shadowOf(b).getCreatedFromResId());
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		names.add(name(mRes, bitmap));
		places.add(new Point((int) left, (int) top));
	}
}
