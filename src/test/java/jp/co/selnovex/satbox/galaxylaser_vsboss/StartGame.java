package jp.co.selnovex.satbox.galaxylaser_vsboss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.ObjectInit;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.TitleView;

/**
 * The start (README): runs the launcher activity as a phone would, follows the activities the app
 * starts to the title, does the host's part for the title's surface, lets the title animation run
 * and writes target/title.png. Run alone with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StartGame {

	@Test
	public void startToTitle() throws Exception {
		Activity screen = Robolectric.buildActivity(ObjectInit.class).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (Now Loading...)");
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			next = shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull("the loading screen opened nothing", next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		screen = Robolectric.buildActivity(cls, next).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());

		TitleView title = (TitleView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		HostSurface surface = new HostSurface(480, 800);
		title.surfaceCreated(surface);
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		File png = new File("target/title.png");
		surface.savePng(png.getPath());
		System.out.println("Title animation: " + surface.getFrames() + " frames drawn; picture " + png.getAbsolutePath());
		title.finish();
		assertTrue(surface.getFrames() > 0);
	}
}
