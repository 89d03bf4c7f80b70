package jp.co.selnovex.satbox.galaxylaser_vsboss.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_vsboss.HostSurface;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleThread;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.DrawnCanvas;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.ChangeRate;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.ResizeImage;

/** The title's surface: TitleThread's animation drawn until both logos have faded in, and made again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class TitleViewTest {

	@Test
	public void animationEndsWithBothLogosFadedIn() throws Exception {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		TitleView view = (TitleView) ((ViewGroup) title.findViewById(android.R.id.content)).getChildAt(0);
		HostSurface surface = new HostSurface(480, 800);
		// a point inside each logo (TitleThread's places at 480x800, scaled as the images are)
		PointF rate = ChangeRate.getInstance(title).getResize();
		int[][] logos = {{R.drawable.title_logo, 15, 90}, {R.drawable.title_vsboss_logo, 185, 230}};
		int[] x = new int[2], y = new int[2], colour = new int[2];
		for (int i = 0; i < 2; i++) {
			x[i] = (int) ((logos[i][1] + 8) * rate.x);
			y[i] = (int) ((logos[i][2] + 8) * rate.y);
			colour[i] = BitmapFactory.decodeResource(title.getResources(), logos[i][0]).getPixel(8, 8);
		}
		BooleanSupplier logosShown = () -> surface.getPixel(x[0], y[0]) == colour[0]
				&& surface.getPixel(x[1], y[1]) == colour[1];
		view.surfaceCreated(surface);
		try {
			waitFor(() -> surface.getFrames() > 0);
			assertNotEquals(colour[0], surface.getPixel(x[0], y[0]));
			assertNotEquals(colour[1], surface.getPixel(x[1], y[1]));
			waitFor(logosShown);
		} finally {
			view.finish();
		}
	}

	@Test
	public void imagesMadeAgainAfterTheEndStayWhereTheAnimationLeftThem() {
		TitleThread animation = new TitleThread(RuntimeEnvironment.getApplication());
		Rect screen = new Rect(0, 0, 480, 800);
		animation.setViewSize(screen);
		animation.resumeThread();
		for (int i = 0; i < 400; i++) {
			animation.update();
		}
		List<Point> end = places(animation);
		animation.endThread();
		animation.setViewSize(screen);
		assertEquals(end, places(animation));
	}

	/** Where the ship, the jet and the four bosses are drawn. */
	private static List<Point> places(TitleThread t) {
		DrawnCanvas canvas = new DrawnCanvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888),
				RuntimeEnvironment.getApplication().getResources());
		for (ResizeImage image : new ResizeImage[] {t.mImgAlly, t.mImgJet, t.mImgBoss1, t.mImgBoss2, t.mImgBoss3, t.mImgBoss4}) {
			image.draw(canvas, null);
		}
		return canvas.places;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
