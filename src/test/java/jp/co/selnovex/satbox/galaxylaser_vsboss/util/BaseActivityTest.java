/*
 * Robolectric tests that drive the options menus of the title, fighter-select and game screens the
 * way the framework would. Each test builds its activity and runs useMenu, which toggles the BGM
 * and SE settings and checks them in PreferencesManager and on the item icons, follows both links
 * and opens About. The test then closes About and picks finish. select fixes the prepare, select,
 * close order that every menu action goes through. waitFor lets the game's drawing run while the
 * main looper is idled.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_vsboss.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.HostSurface;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;

/** The menus of the title, fighter select and game: BGM, SE, links, About, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class BaseActivityTest {

	/**
	 * Runs before each test, so every test begins by calling release on the PreferencesManager
	 * instance that the screens also use.
	 */
	@Before
	public void defaultSettings() {
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	@Test
	public void titleMenu() {
		// A one-element array lets the listener lambda store the player, since a lambda may only
		// capture effectively final locals.
		MediaPlayer[] bgm = new MediaPlayer[1];
		// Gives every source a 60000 ms duration and no preparation delay, so the shadow player
		// can prepare and play the BGM.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// If the screen creates several players, bgm[0] holds the last one created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> bgm[0] = player);
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		Menu menu = useMenu(title);
		// useMenu leaves About open, so it is dismissed before the music is checked.
		closeAbout();
		// BGM was switched off and on again: the title music plays; off pauses it at once
		assertTrue(bgm[0].isPlaying());
		// useMenu ended with BGM on, so this toggle turns it off and the stored flag must read
		// false.
		switchSetting(title, menu, R.id.bgm_setting, false);
		assertFalse(bgm[0].isPlaying());
		select(title, menu, R.id.finish);
		assertTrue(title.isFinishing());
	}

	@Test
	public void fighterSelectMenu() {
		AllySelect select = Robolectric.buildActivity(AllySelect.class,
				new Intent(RuntimeEnvironment.getApplication(), AllySelect.class)).setup().get();
		Menu menu = useMenu(select);
		closeAbout();
		select(select, menu, R.id.finish);
		// Finishing the fighter select starts the title screen; getNextStartedActivity reports
		// that intent.
		assertEquals(TitleActivity.class.getName(),
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertTrue(select.isFinishing());
	}

	@Test
	public void gameMenuAboutKeepsTheGamePausedUntilOk() throws Exception {
		// The game screen is started with the extras CharNo 0 and Stage 1.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
						.putExtra("CharNo", 0).putExtra("Stage", 1)).setup();
		GameActivity game = controller.get();
		// 480x800 px matches the configured 480dp by 800dp screen at mdpi.
		HostSurface surface = new HostSurface(480, 800);
		((StageView) game.findViewById(R.id.stageView)).surfaceCreated(surface);
		// The finally block pauses the activity even when an assertion fails.
		try {
			// Waits for the first frame, so the frame counts below start from running drawing.
			waitFor(() -> surface.getFrames() > 0);
			Menu menu = useMenu(game);
			// the menu is closed, the About dialog is open: the game stays paused
			View pause = game.findViewById(R.id.pause_tv);
			assertEquals(View.VISIBLE, pause.getVisibility());
			// Two samples 500 ms apart with equal frame counts show that no frame was drawn while
			// About stayed open.
			Thread.sleep(500);
			int frames = surface.getFrames();
			Thread.sleep(500);
			assertEquals(frames, surface.getFrames());
			closeAbout();
			assertEquals(View.GONE, pause.getVisibility());
			// After OK the frame count must grow past the paused value, so drawing has resumed.
			waitFor(() -> surface.getFrames() > frames);

			select(game, menu, R.id.finish);
			// Runs whatever the finish choice posted to the main looper before the started
			// activity is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(TitleActivity.class.getName(),
					shadowOf(game).getNextStartedActivity().getComponent().getClassName());
			assertTrue(game.isFinishing());
		} finally {
			controller.pause();
		}
	}

	/**
	 * Builds the screen's menu from stored settings (BGM on, SE off), switches BGM off, SE on and
	 * BGM on again, follows both links, and opens About (left open).
	 */
	private static Menu useMenu(Activity screen) {
		// SE is forced off before the menu is built, so the starting icons are known: BGM shows
		// se_on, SE shows se_off.
		PreferencesManager settings = PreferencesManager.getInstance(screen);
		settings.setSeSetting(false);
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertIcon(R.drawable.se_on, menu, R.id.bgm_setting);
		assertIcon(R.drawable.se_off, menu, R.id.se_setting);
		// The order BGM off, SE on, BGM on flips each stored flag at least once and ends with both
		// on.
		switchSetting(screen, menu, R.id.bgm_setting, false);
		switchSetting(screen, menu, R.id.se_setting, true);
		switchSetting(screen, menu, R.id.bgm_setting, true);
		for (int link : new int[] {R.id.applink, R.id.satbox}) {
			select(screen, menu, link);
			// getNextStartedActivity takes the intent off the queue, so each link is checked
			// against its own intent.
			Intent browser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("https", browser.getData().getScheme());
		}
		select(screen, menu, R.id.about);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals(screen.getString(R.string.about_title), shadowOf(about).getTitle());
		assertNotNull(about.findViewById(R.id.about_message));
		return menu;
	}

	private static void switchSetting(Activity screen, Menu menu, int id, boolean on) {
		select(screen, menu, id);
		PreferencesManager settings = PreferencesManager.getInstance(screen);
		// The id picks the setting read back: bgm_setting reads the BGM flag, any other id reads
		// SE.
		assertEquals(on, id == R.id.bgm_setting ? settings.getBgmSetting() : settings.getSeSetting());
		assertIcon(on ? R.drawable.se_on : R.drawable.se_off, menu, id);
	}

	/** As the host does: prepare, the item's selection, then the menu closes. */
	private static void select(Activity screen, Menu menu, int id) {
		screen.onPrepareOptionsMenu(menu);
		// FEATURE_OPTIONS_PANEL makes Activity route the item to onOptionsItemSelected.
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		screen.onOptionsMenuClosed(menu);
	}

	private static void assertIcon(int icon, Menu menu, int id) {
		// getCreatedFromResId tells which drawable resource the icon was loaded from.
		assertEquals(icon, shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId());
	}

	private static void closeAbout() {
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dismissal posted by the click before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 3000 rounds of idling plus a 10 ms sleep, so the wait lasts at least about 30 s
		// before it gives up.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails the test if the condition is still false once the rounds run out.
		assertTrue(done.getAsBoolean());
	}
}
