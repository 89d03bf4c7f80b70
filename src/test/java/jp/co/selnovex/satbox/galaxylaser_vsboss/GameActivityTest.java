/*
 * Robolectric end-to-end tests of a game session. Each test gets its launch intent by tapping a
 * fighter in fighter select. play then starts GameActivity and gives StageView a HostSurface so
 * its game thread runs. The tests send touches and poll game state, idling the main looper, until
 * a condition holds. Time is skipped by writing StageView's private frame and ending counters
 * through reflection. The game singletons are cleared through their mSelf fields around every
 * test, after stopGame has released the stage and joined its thread.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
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

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.*;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyLastBoss;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.CustomGallery;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;

/**
 * A game (GameActivity + StageView) started from fighter select, with the host's part for the
 * StageView surface done by HostSurface. Stage time is skipped by setting StageView's frame count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class GameActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private StageView stage;
	private HostSurface surface;
	/**
	 * The StageView game thread, read from its mThread field; stopGame waits for it to end.
	 */
	private Thread loop;

	@Before
	@After
	public void freshManagers() throws Exception {
		// Runs both before and after each test. The game is stopped first so its thread does not
		// touch managers while they are cleared.
		stopGame();
		// the game's singletons outlive a test's application; no test starts or leaves them
		for (Class<?> c : new Class<?>[] { PreferencesManager.class, StageManager.class, AllyManager.class,
				AllyBulletManager.class, EnemyManager.class, EnemyBulletManager.class, ItemBoxManager.class,
				ExplodeManager.class, MessageManager.class, MusicManager.class, EffectSoundManager.class,
				VoiceManager.class, CacheImageManager.class }) {
			// Every listed class must declare a static field named mSelf; otherwise
			// getDeclaredField throws and every test fails.
			Field f = c.getDeclaredField("mSelf");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private void stopGame() throws Exception {
		if (stage != null) stage.release();
		// release is expected to end the game thread. The join waits up to 10 s, and the assert
		// fails the test if the thread is still alive.
		if (loop != null) loop.join(10000);
		assertFalse("the game thread still runs", loop != null && loop.isAlive());
	}

	@Test
	public void entryFlightDragFireBossAndPause() throws Exception {
		// Stage 1, normal mode, gallery position 1.
		play(pick(1, false, 1));
		// A false return from dispatchTouchEvent shows the stage refused the down touch.
		assertFalse("touches are refused during the entry flight", touch(MotionEvent.ACTION_DOWN, 240, 600));
		await("READY GO", () -> shows(R.drawable.readygo));
		assertNull(boss());
		assertEquals("", text(R.id.boss_name));
		assertEquals(0, bullets());

		// The ship's Position object is kept and read after each touch, so these checks rely on it
		// being updated in place.
		Position ship = AllyManager.getInstance(app).getPosition();
		int x = ship.x, y = ship.y;
		assertTrue(touch(MotionEvent.ACTION_DOWN, 240, 600));
		touch(MotionEvent.ACTION_MOVE, 210, 560);
		// Moving the finger by (-30, -40), from 240,600 to 210,560, moves the ship by the same
		// amount.
		assertEquals(x - 30, ship.x);
		assertEquals(y - 40, ship.y);
		await("a shot", () -> bullets() > 0);
		// Dragging far out of bounds clamps the ship to the left edge and to the bottom, where the
		// limit is the view height minus the ship height.
		touch(MotionEvent.ACTION_MOVE, -2000, 3000);
		assertEquals(0, ship.x);
		assertEquals(stage.getHeight() - AllyManager.getInstance(app).getSize().mHeight, ship.y);
		touch(MotionEvent.ACTION_MOVE, 4000, -3000);
		assertEquals(stage.getWidth() - AllyManager.getInstance(app).getSize().mWidth, ship.x);
		assertEquals(0, ship.y);
		touch(MotionEvent.ACTION_UP, 4000, -3000);

		await("the stage 1 boss", () -> boss() instanceof EnemyBossFirst2 && "vs Core".equals(text(R.id.boss_name)));
		// The regex accepts text such as 0:03:417.
		await("the boss timer", () -> text(R.id.time).matches("0:0\\d:\\d\\d\\d"));
		String time = text(R.id.time);
		// time is captured once, so the lambda compares against a fixed earlier reading.
		await("the timer running", () -> !time.equals(text(R.id.time)));

		// the menu pauses, closing it resumes
		game.openOptionsMenu();
		idle();
		assertPaused(true);
		game.closeOptionsMenu();
		idle();
		assertPaused(false);
		// About keeps the pause after the menu; when it is cancelled, Back resumes
		game.openOptionsMenu();
		shadowOf(game).clickMenuItem(R.id.about);
		game.closeOptionsMenu();
		idle();
		// The dialog is cancelled, not closed with a button, and the game must stay paused
		// afterwards.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertPaused(true);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertPaused(false);

		// the surface goes and comes back at once: only the new loop goes on
		Thread old = loop;
		stage.surfaceDestroyed(surface);
		stage.surfaceCreated(surface);
		// The new surfaceCreated starts a fresh thread, which is read from the field again; the
		// old thread must end within 5 s.
		loop = (Thread) field("mThread", null);
		old.join(5000);
		assertFalse(old.isAlive());
		assertPaused(false);
		controller.pause();
	}

	@Test
	public void shieldRunsOutGameOverSavedThenTitle() throws Exception {
		// Stage 3, normal mode, gallery position 1.
		play(pick(3, false, 1));
		await("READY GO", () -> shows(R.drawable.readygo));
		toBoss();
		touch(MotionEvent.ACTION_DOWN, 240, 600);
		// ram the boss until the shield runs out (the main looper waits, so the clock stands still)
		for (long end = System.currentTimeMillis() + 60000; !StageManager.getInstance().getGameOverFlag(); Thread.sleep(10)) {
			assertTrue("timed out ramming the boss", System.currentTimeMillis() < end);
			dragTo(boss(), false);
		}
		// Uptime when game over is first seen; the title must start no sooner than 3000 ms after
		// it.
		long over = SystemClock.uptimeMillis();
		assertTrue(AllyManager.getInstance(app).getShield() < 0);
		await("GAME OVER", () -> shows(R.drawable.gameover));
		// A normal-mode game over on stage 3 stores max stage 3, leaves nightmare max stage at 1
		// and writes the local entry "3".
		assertEquals(3, PreferencesManager.getInstance(app).getMaxStage());
		assertEquals(1, PreferencesManager.getInstance(app).getMaxStageNightmare());
		assertEquals("3", app.getSharedPreferences("MyEntry", Context.MODE_PRIVATE).getString("LOCAL", null));
		// Robolectric's clock runs with the main looper (the GAME OVER fade takes 3 s of it)
		await("the title", () -> shadowOf(game).peekNextStartedActivity() != null);
		assertTrue(SystemClock.uptimeMillis() - over >= 3000);
		assertTitle(game);
	}

	@Test
	public void lastBossDefeatedEndingUnlocksNightmare() throws Exception {
		// Stage 13, normal mode, gallery position 2.
		play(pick(13, false, 2));
		await("READY GO", () -> shows(R.drawable.readygo));
		BaseObject boss = toBoss();
		assertTrue(boss instanceof EnemyLastBoss);
		await("the last boss's name", () -> "vs All Ends".equals(text(R.id.boss_name)));
		// With boss power at 1, a single hit is expected to bring it down.
		boss.setPower(1);
		touch(MotionEvent.ACTION_DOWN, 240, 600);
		// Each poll re-aims the ship under the boss's centre, 100 px below its bottom edge.
		await("the last boss down and nightmare unlocked", () -> {
			dragTo(boss, true);
			return boss() == null && PreferencesManager.getInstance(app).getNightMareFlag();
		});
		touch(MotionEvent.ACTION_UP, 240, 600);
		await("ALL CLEAR", () -> shows(R.drawable.allclear));
		await("the end of the ending", () -> {
			// Whenever mEndCount is above 0 it is overwritten with 300. The looper then idles
			// until the activity is finishing.
			if ((int) field("mEndCount", null) > 0) field("mEndCount", 300);
			idle();
			return game.isFinishing();
		});
		Intent title = assertTitle(game);

		// the title now offers Normal/Nightmare; Nightmare reaches a nightmare game
		ActivityController<TitleActivity> tc = Robolectric.buildActivity(TitleActivity.class, title).setup();
		TitleActivity t = tc.get();
		find(t.getWindow().getDecorView(), R.drawable.title_start_button).performClick();
		idle();
		// With nightmare unlocked, the start button opens a dialog whose positive button is Normal
		// and whose negative button is Nightmare.
		AlertDialog mode = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.normal_select), mode.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(app.getString(R.string.nightmare_select), mode.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		mode.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent select = shadowOf(t).getNextStartedActivity();
		assertEquals(AllySelect.class.getName(), select.getComponent().getClassName());
		// Fighter select reached through the Nightmare choice, tapped at position 0, must pass
		// NightMare true on to the game.
		Intent night = tap(select, 0);
		assertTrue(night.getBooleanExtra("NightMare", false));
		play(night);
		assertTrue(StageManager.getInstance().getNightMareFlag());
		// HostSurface counts the frames posted to it; a count above zero shows the nightmare game
		// loop is drawing.
		await("the nightmare game running", () -> surface.getFrames() > 0);
		controller.pause();
		tc.pause().stop().destroy();
	}

	/** Fighter select as the title opens it, tapping the fighter at a gallery position. */
	private Intent pick(int stage, boolean nightmare, int pos) {
		// Both nightmare extras carry the same flag.
		return tap(new Intent(app, AllySelect.class).putExtra("NightMare", nightmare)
				.putExtra("SELECT_NIGHTMARE", nightmare).putExtra("Stage", stage), pos);
	}

	private Intent tap(Intent it, int pos) {
		// Fighter select is built and set up. The item at pos is selected and clicked, with the
		// looper idled after each step, and then the activity is torn down. The click must have
		// started GameActivity.
		ActivityController<AllySelect> c = Robolectric.buildActivity(AllySelect.class, it).setup();
		CustomGallery g = c.get().findViewById(R.id.Gallery);
		g.setSelection(pos);
		idle();
		// pos serves as both the position and the id of the click.
		g.performItemClick(g.getSelectedView(), pos, pos);
		idle();
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		c.pause().stop().destroy();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** GameActivity as the fighter select starts it; the host creates its surface. */
	private void play(Intent it) throws Exception {
		// Any earlier game is stopped first, because the nightmare test plays a second game within
		// one test.
		stopGame();
		controller = Robolectric.buildActivity(GameActivity.class, it).setup();
		game = controller.get();
		idle();
		stage = game.findViewById(R.id.stageView);
		// The host surface takes the stage's width and height as laid out by the idle above.
		surface = new HostSurface(stage.getWidth(), stage.getHeight());
		stage.surfaceCreated(surface);
		// surfaceCreated must already have stored the game thread in mThread.
		loop = (Thread) field("mThread", null);
	}

	private BaseObject toBoss() throws Exception {
		await("the boss", () -> {
			// Each poll sets the frame count to StageView.FPS x 6 until a boss is present.
			field("mFrame", StageView.FPS * 6);
			return boss() != null;
		});
		return boss();
	}

	private static void idle() {
		// Runs every task due on the main looper; the tests call this wherever the game posts work
		// to the UI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(String what, BooleanSupplier done) throws Exception {
		// Polls every 10 ms, idling the main looper between checks. After 60 s of wall time it
		// fails with a message naming what was awaited.
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle();
		}
	}

	/** Reads a private field of StageView and, given a value, sets it (to skip ahead in time). */
	private Object field(String name, Integer value) {
		try {
			Field f = StageView.class.getDeclaredField(name);
			f.setAccessible(true);
			Object old = f.get(stage);
			// Field.set unboxes the Integer for an int field. A null value means read only, and
			// the previous value is returned either way.
			if (value != null) f.set(stage, value);
			return old;
		} catch (ReflectiveOperationException e) {
			// A missing or renamed field fails the test as an AssertionError.
			throw new AssertionError(e);
		}
	}

	private boolean touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event whose down time and event time are both now. The return value is
		// whether the stage handled it.
		return stage.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags the ship (finger down) onto the target, or below it. */
	private void dragTo(BaseObject target, boolean under) {
		Position s = AllyManager.getInstance(app).getPosition();
		// Does nothing when either object is missing, since the boss may vanish between polls.
		if (target == null || s == null) return;
		Position t = target.getPosition();
		// dx lines up the centres. For example, a boss at x 100, 80 wide (centre 140), and a ship
		// at x 50, 40 wide (centre 70), give dx 70.
		int dx = t.x + target.getSize().mWidth / 2 - s.x - AllyManager.getInstance(app).getSize().mWidth / 2;
		int dy = t.y + (under ? target.getSize().mHeight + 100 : 0) - s.y;
		Position finger = AllyManager.getInstance(app).getTouchPosition();
		// The move is relative to the last touch point, because the ship follows the finger's
		// offset rather than its absolute position.
		touch(MotionEvent.ACTION_MOVE, finger.x + dx, finger.y + dy);
	}

	private BaseObject boss() {
		EnemyManager enemies = EnemyManager.getInstance(app);
		// Returns the first non-null enemy slot; the tests take that as the boss because they call
		// this when the boss is expected.
		for (int i = 0; i < enemies.countObject(); i++) {
			if (enemies.getObject(i) != null) return enemies.getObject(i);
		}
		return null;
	}

	private int bullets() {
		AllyBulletManager shots = AllyBulletManager.getInstance(app);
		int n = 0;
		for (int i = 0; i < shots.countObject(); i++) {
			// Counts occupied shot slots, the ones that have a position.
			if (shots.getPosition(i) != null) n++;
		}
		return n;
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** Whether the centre message shows the image. */
	private boolean shows(int image) {
		ImageView m = game.findViewById(R.id.message);
		// The image is identified by the resource id its background drawable was created from.
		return m.getVisibility() == View.VISIBLE && m.getBackground() != null
				&& shadowOf(m.getBackground()).getCreatedFromResId() == image;
	}

	private void assertPaused(boolean paused) throws Exception {
		int shown = paused ? View.VISIBLE : View.GONE;
		assertEquals(shown, game.findViewById(R.id.pause_iv).getVisibility());
		assertEquals(shown, game.findViewById(R.id.pause_tv).getVisibility());
		// Waits for a frame already in progress to end before sampling the count.
		Thread.sleep(300); // a frame under way ends
		int frames = surface.getFrames();
		// When running, the count must rise before the await limit. When paused, it must not
		// change over another 300 ms.
		if (!paused) {
			await("frames", () -> surface.getFrames() > frames);
			return;
		}
		Thread.sleep(300);
		assertEquals(frames, surface.getFrames());
	}

	private Intent assertTitle(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		// The source activity must also be finishing.
		assertTrue(from.isFinishing());
		return next;
	}

	/**
	 * Depth-first search for the first ImageButton whose background came from the given resource;
	 * returns null when there is none.
	 */
	private static View find(View v, int background) {
		if (v instanceof ImageButton && v.getBackground() != null
				&& shadowOf(v.getBackground()).getCreatedFromResId() == background) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), background);
				if (found != null) return found;
			}
		}
		return null;
	}
}
