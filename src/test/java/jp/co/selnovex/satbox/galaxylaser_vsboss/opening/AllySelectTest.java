/*
 * Tests the fighter select screen built from an intent like the title's. It covers the reward
 * dialog on the first visit, the laser, speed and guard bars for each gallery position, starting
 * GameActivity with a character number and stage, unlocking a locked fighter with points, and the
 * capped point counter. Bars and the counter are read from pixels: bar renders a SelectView and
 * counts gauge cells, and counter matches each digit view against the digit drawables. Points are
 * kept in AllySelect's own SharedPreferences under AD_POINT_KEY, apart from PreferencesManager,
 * which is released before each test.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.selnovex.satbox.galaxylaser_vsboss.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.*;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.CustomGallery;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.SelectView;

/** Fighter select (AllySelect) as the title starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class AllySelectTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same store and key that AllySelect reads. The tests write it with commit, so the
	 * value is on disk before the screen opens.
	 */
	private final SharedPreferences points = app.getSharedPreferences(AllySelect.PREF_KEY, Context.MODE_PRIVATE);
	private ActivityController<AllySelect> controller;
	private AllySelect select;

	@Before
	public void freshPreferences() {
		// A fresh settings store, so flags such as the one set by setDlgFlg do not carry over
		// between tests.
		PreferencesManager.getInstance(app).release();
	}

	@Test
	public void barsFollowTheFighterAndATapStartsTheGame() throws Exception {
		points.edit().putInt(AllySelect.AD_POINT_KEY, 230).commit();
		open(3);
		// On this first visit the reward dialog shows, titled with rewardTitle, and the counter
		// reads the 230 points stored above.
		AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(reward.isShowing());
		assertEquals(app.getString(R.string.rewardTitle), shadowOf(reward).getTitle().toString());
		assertEquals(230, counter());

		// the fighter each position starts, by "CharNo" as StageView builds it (positions 0 and 1 swap)
		Ally_Base[] fighter = { new Ally_Normal(app), new Ally_Defense(app), new Ally_Power(app), new Ally_Add1(app),
				new Ally_Add2(app), new Ally_Add3(app), new Ally_Nightmare(app), new Ally_Droid(app) };
		// For every position, laser must equal getMaxPower and guard getMaxShield. Speed must
		// equal GetShotMinFrame + 1 - getMaxSpeed, so a fighter whose getMaxSpeed equals
		// GetShotMinFrame shows one cell.
		for (int pos = 0; pos < 8; pos++) {
			choose(pos);
			Ally_Base f = fighter[pos];
			assertEquals("laser " + pos, f.getMaxPower(), bar(R.id.select_view_laser, R.drawable.select_laser));
			// speed: the shortest shot interval (getMaxSpeed) below the slowest one, plus one
			assertEquals("speed " + pos, AllyManager.GetShotMinFrame() + 1 - f.getMaxSpeed(),
					bar(R.id.select_view_speed, R.drawable.select_speed));
			assertEquals("guard " + pos, f.getMaxShield(), bar(R.id.select_view_guard, R.drawable.select_guard));
		}

		assertGameStarts(2, 2, 3);
		// The private handler is read by reflection before destroy, so its queue can still be
		// checked afterwards. Idling a second lets any delayed arrow message come due, and none
		// with what 0 may be left.
		Handler arrows = (Handler) field("mHandler");
		controller.pause().stop().destroy();
		// the arrow animation ends with the screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(arrows.hasMessages(0));

		// second visit: no reward dialog, and the first position is character 1
		open(1);
		// The only dialog shown in this test is the first visit's reward dialog, so reopening
		// added none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertGameStarts(0, 1, 1);
		controller.pause().stop().destroy();
	}

	@Test
	public void lockedFighterIsRefusedThenBoughtWithPoints() throws Exception {
		PreferencesManager.getInstance(app).setDlgFlg(true);
		// 90 points are not enough for position 4. The tap toasts unlock_point_failure, starts
		// nothing, keeps the 90 points and leaves the locked image.
		points.edit().putInt(AllySelect.AD_POINT_KEY, 90).commit();
		open(1);
		View locked = choose(4);
		tap(4);
		assertEquals(app.getString(R.string.unlock_point_failure), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
		assertEquals(90, points.getInt(AllySelect.AD_POINT_KEY, 0));
		assertTrue(shows(locked, R.drawable.select_ally_5));

		// the reward wall pays through the Metaps callback, from its own thread
		Thread sdk = new Thread(() -> select.retrieve(20, null));
		// retrieve is called from a thread other than the main one. After join, idling the looper
		// runs whatever it posted, and only then are the toast and the new points visible.
		sdk.start();
		sdk.join();
		idle();
		assertEquals("Are you +20 Coin Earned.", ShadowToast.getTextOfLatestToast());
		// 90 + 20 = 110. The counter is checked after a stop and restart cycle of the screen.
		assertEquals(110, points.getInt(AllySelect.AD_POINT_KEY, 0));
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(110, counter());

		// With 110 points the tap unlocks position 4 for 100, leaving 10. It toasts
		// unlock_point_ok, starts no game yet and switches to the _comp image, and a further tap
		// then starts CharNo 4.
		tap(4);
		assertEquals(app.getString(R.string.unlock_point_ok), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
		assertEquals(10, points.getInt(AllySelect.AD_POINT_KEY, 0));
		assertEquals(10, counter());
		assertTrue(shows(choose(4), R.drawable.select_ally_5_comp));
		assertGameStarts(4, 4, 1);
		controller.pause().stop().destroy();

		// the purchase is kept; the next fighter stays locked
		open(1);
		// After reopening, position 4 still shows the unlocked image, so the purchase was stored.
		assertTrue(shows(choose(4), R.drawable.select_ally_5_comp));
		assertTrue(shows(choose(5), R.drawable.select_ally_6));
		// Back returns to the title
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TitleActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertTrue(select.isFinishing());
		controller.pause().stop().destroy();

		// the four-digit point counter stops at 9999
		points.edit().putInt(AllySelect.AD_POINT_KEY, 9990).commit();
		// 9990 + 20 would be 10010, but the counter must read 9999.
		open(1);
		select.retrieve(20, null);
		idle();
		controller.pause().stop().restart().start().resume();
		assertEquals(9999, counter());
		controller.pause().stop().destroy();
	}

	/**
	 * Opens the screen in normal mode at the given stage. The idle lets work posted during setup
	 * run before the checks.
	 */
	private void open(int stage) {
		Intent it = new Intent(app, AllySelect.class).putExtra("NightMare", false)
				.putExtra("SELECT_NIGHTMARE", false).putExtra("Stage", stage);
		controller = Robolectric.buildActivity(AllySelect.class, it).setup();
		select = controller.get();
		idle();
	}

	private Object field(String name) throws ReflectiveOperationException {
		Field f = AllySelect.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(select);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View choose(int pos) {
		CustomGallery g = select.findViewById(R.id.Gallery);
		// Idling after setSelection lets the gallery lay out the selected view before it is
		// returned.
		g.setSelection(pos);
		idle();
		return g.getSelectedView();
	}

	private void tap(int pos) {
		CustomGallery g = select.findViewById(R.id.Gallery);
		// The position is passed as both the item position and its id.
		g.performItemClick(choose(pos), pos, pos);
		idle();
	}

	/**
	 * Taps a position and checks that GameActivity is started with the expected CharNo and Stage
	 * and NightMare off, and that the select screen is finishing.
	 */
	private void assertGameStarts(int pos, int charNo, int stage) {
		tap(pos);
		Intent game = shadowOf(select).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(charNo, game.getIntExtra("CharNo", -1));
		assertEquals(stage, game.getIntExtra("Stage", -1));
		assertFalse(game.getBooleanExtra("NightMare", true));
		assertTrue(select.isFinishing());
	}

	private Bitmap image(int id) {
		return BitmapFactory.decodeResource(app.getResources(), id);
	}

	private boolean shows(View item, int id) {
		// Compares pixels with sameAs against a freshly decoded copy of the resource, not by
		// drawable identity.
		return ((BitmapDrawable) ((ImageView) item).getDrawable()).getBitmap().sameAs(image(id));
	}

	/** The number of filled gauge cells the bar draws after its label. */
	private int bar(int viewId, int label) {
		SelectView v = select.findViewById(viewId);
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(shot));
		Bitmap full = image(R.drawable.select_gauge);
		// The row sampled is half of the smaller of the gauge height and the view height. The
		// first sample is the centre of the first cell after the label. For example, a label 40
		// wide and a gauge 10 wide give x = 45, 55 and so on up to 115 across eight cells, and a
		// cell counts when its pixel equals the gauge image's centre pixel.
		int w = full.getWidth(), y = Math.min(full.getHeight(), v.getHeight()) / 2, n = 0;
		for (int i = 0, x = image(label).getWidth() + w / 2; i < 8; i++, x += w) {
			if (shot.getPixel(x, y) == full.getPixel(w / 2, y)) n++;
		}
		return n;
	}

	/** The number the point counter shows, from its digit images. */
	private int counter() {
		int n = 0;
		// The digit views are read from thousands to ones. Invisible ones are skipped, and each
		// shown digit d adds as n * 10 + d.
		for (int id : new int[] { R.id.point_num_1000, R.id.point_num_100, R.id.point_num_10, R.id.point_num_1 }) {
			View digit = select.findViewById(id);
			if (digit.getVisibility() != View.VISIBLE) continue;
			// The digit is found by trying select_num0 + d for d from 0 to 9, which assumes the
			// ten digit drawables have consecutive ids. If none matches, the test fails.
			Bitmap shown = ((BitmapDrawable) digit.getBackground()).getBitmap();
			int d = 0;
			while (!shown.sameAs(image(R.drawable.select_num0 + d))) assertTrue(++d < 10);
			n = n * 10 + d;
		}
		return n;
	}
}
