/*
 * Draws the title screen's TitleView onto a 480x800 HostSurface with native graphics, so real
 * pixels can be read back. The test picks one point inside each logo and records the colour the
 * logo image has there. It then requires that neither point shows that colour on the first frame
 * and that both do later.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_vsboss.HostSurface;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.ChangeRate;

/** The title's surface: TitleThread's animation drawn until both logos have faded in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class TitleViewTest {

	@Test
	public void animationEndsWithBothLogosFadedIn() throws Exception {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		// The TitleView is taken as the first child of the activity's content frame.
		TitleView view = (TitleView) ((ViewGroup) title.findViewById(android.R.id.content)).getChildAt(0);
		HostSurface surface = new HostSurface(480, 800);
		// a point inside each logo (TitleThread's places at 480x800, scaled as the images are)
		PointF rate = ChangeRate.getInstance(title).getResize();
		// Each row holds a logo drawable and its x and y at 480x800.
		int[][] logos = {{R.drawable.title_logo, 15, 90}, {R.drawable.title_vsboss_logo, 185, 230}};
		int[] x = new int[2], y = new int[2], colour = new int[2];
		for (int i = 0; i < 2; i++) {
			// The point is 8 px into the logo, scaled: with a rate of 1 the points are (23, 98)
			// and (193, 238).
			x[i] = (int) ((logos[i][1] + 8) * rate.x);
			y[i] = (int) ((logos[i][2] + 8) * rate.y);
			// The logo image's own pixel at (8, 8) is the colour expected at the scaled point once
			// the logo is fully drawn.
			colour[i] = BitmapFactory.decodeResource(title.getResources(), logos[i][0]).getPixel(8, 8);
		}
		BooleanSupplier logosShown = () -> surface.getPixel(x[0], y[0]) == colour[0]
				&& surface.getPixel(x[1], y[1]) == colour[1];
		view.surfaceCreated(surface);
		try {
			waitFor(() -> surface.getFrames() > 0);
			// On the first frame neither point shows its logo colour yet.
			assertNotEquals(colour[0], surface.getPixel(x[0], y[0]));
			assertNotEquals(colour[1], surface.getPixel(x[1], y[1]));
			waitFor(logosShown);
		} finally {
			// finish is called even if a wait fails.
			view.finish();
		}
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
