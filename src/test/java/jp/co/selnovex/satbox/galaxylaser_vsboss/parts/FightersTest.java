/*
 * Starts GameActivity at stage 1 once for each of the eight character numbers, odd numbers in
 * nightmare mode, and follows the fighter through its class, starting shield and shot interval,
 * its images and HUD, its bullets, each hit, its destruction and the return to the title. Screen
 * records, for each posted frame, the drawable names that DrawnCanvas saw. The render thread
 * writes these while the test thread polls them through await. hit forces one shield loss by
 * aiming a bullet at the fighter from a still enemy.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_vsboss.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.HostSurface;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;

/** A game started with each character number flies that character's own fighter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class FightersTest {
	/**
	 * All these tables are indexed by character number: character 2 expects Ally_Power, image
	 * ally_power, shield 4 and interval 5.
	 */
	private static final String[] SHIP = {"Defense", "Normal", "Power", "Add1", "Add2", "Add3", "Nightmare", "Droid"};
	private static final String[] IMAGE = {"ally_defense", "ally", "ally_power", "ally_add1", "ally_add2", "ally_add3", "ally_nightmare", "ally_droid"};
	/**
	 * Character 6 shares ally_bullet with character 1.
	 */
	private static final String[] BULLET = {"ally_defense_bullet", "ally_bullet", "ally_power_bullet", "ally_add1_bullet",
			"ally_add2_bullet", "ally_add3_bullet", "ally_bullet", "ally_droid_bullet"};
	// the starting shield and shot interval StageView gives each character
	private static final int[] SHIELD = {8, 6, 4, 4, 6, 6, 8, 8};
	private static final int[] INTERVAL = {3, 4, 5, 5, 4, 4, 3, 3};

	/** The game's surface; keeps the drawable names of the last frame posted and of all frames. */
	private static class Screen extends HostSurface {
		final DrawnCanvas mCanvas;
		/**
		 * Written by the render thread in unlockCanvasAndPost and read by the test thread, hence
		 * volatile; mEver is a concurrent set for the same reason.
		 */
		volatile List<String> mLast = Collections.emptyList();
		final Set<String> mEver = ConcurrentHashMap.newKeySet();

		Screen(Resources res) {
			super(480, 800);
			mCanvas = new DrawnCanvas(mBitmap, res);
		}

		@Override
		public Canvas lockCanvas() {
			super.lockCanvas();
			// Names are cleared for each frame so that one frame's list holds only that frame's
			// draws. The recording canvas is returned in place of the host's.
			mCanvas.names.clear();
			return mCanvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// A copy is published, so readers never see the list that the next frame clears.
			mLast = new ArrayList<>(mCanvas.names);
			mEver.addAll(mLast);
			super.unlockCanvasAndPost(canvas);
		}
	}

	@Test
	public void eachCharacterFliesItsOwnFighter() throws Exception {
		for (int c = 0; c < 8; c++) {
			play(c, c % 2 == 1);
		}
	}

	/** Starts a game as AllySelect does, fires, is hit until destroyed and ends at the title. */
	private void play(int c, boolean night) throws Exception {
		String tag = "character " + c + (night ? " nightmare: " : ": ");
		new StageView(RuntimeEnvironment.getApplication()).endView(); // no manager left from another test
		Intent intent = new Intent().putExtra("CharNo", c).putExtra("Stage", 1).putExtra("NightMare", night);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		StageView view = game.findViewById(R.id.stageView);
		Screen screen = new Screen(game.getResources());
		view.surfaceCreated(screen);
		try {
			AllyManager allies = AllyManager.getInstance(game);
			Ally_Base ally = allies.getObject();
			assertEquals(tag, "Ally_" + SHIP[c], ally.getClass().getSimpleName());
			assertEquals(tag + "shield", SHIELD[c], allies.getShield());
			assertEquals(tag + "shot interval", INTERVAL[c], allies.getShotSpeed());
			// Nightmare mode adds "_s" except for characters 4 and 5, which keep their own images;
			// so character 3 draws ally_add1_s and character 5 draws ally_add3.
			String image = IMAGE[c] + (night && c != 4 && c != 5 ? "_s" : "");
			String shield = IMAGE[c] + "_shield";
			// The fighter and its shield must both appear in the same frame.
			await(tag + "fighter drawn", () -> screen.mLast.contains(image) && screen.mLast.contains(shield));
			ImageView hud = game.findViewById(R.id.shieldView);
			await(tag + "HUD", () -> hud.getDrawable() != null);
			String picture = hudPicture(hud);
			// The trailing newline stops shield_ally from matching a longer name such as
			// shield_ally_power.
			assertTrue(tag + picture, picture.contains("drawable/shield_" + IMAGE[c] + "\n"));

			// after the entry flight a touch fires its double, back and power bullets
			await(tag + "bullets", () -> {
				// A touch is sent on each poll. The wait ends when exactly three distinct drawable
				// names starting with the character's bullet prefix have been drawn.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 700, 0));
				return screen.mEver.stream().filter(n -> n.startsWith(BULLET[c])).count() == 3;
			});

			hit(game, ally);
			assertEquals(tag + "one hit", SHIELD[c] - 1, allies.getShield());
			await(tag + "HUD after the hit", () -> !hudPicture(hud).equals(picture));
			while (allies.getShield() > 0) {
				hit(game, ally);
			}
			// Waiting for the count to pass frames + 1 makes sure mLast comes from a frame drawn
			// entirely after the last hit.
			int frames = screen.getFrames();
			await(tag + "frame", () -> screen.getFrames() > frames + 1);
			assertTrue(tag + "no shield: " + screen.mLast, screen.mLast.contains(image) && !screen.mLast.contains(shield));
			// At shield 0 one more hit destroys the fighter, and ally_dummy is drawn in place of
			// its image.
			hit(game, ally);
			await(tag + "destroyed", () -> screen.mLast.contains("ally_dummy") && !screen.mLast.contains(image));
			// game over: 3 s later the game ends and the title opens
			await(tag + "back to title", () -> {
				// Each poll moves the main looper's clock on by a second, so the 3 s delay passes
				// within a few polls.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Intent next = shadowOf(game).getNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(TitleActivity.class.getName());
			});
		} finally {
			// After release, the frame count is checked every 100 ms until it stops changing, at
			// most 100 times, so the loop is no longer drawing when endView runs. Starting last at
			// -1 forces at least one wait.
			view.release();
			for (int last = -1, i = 0; i < 100 && last != screen.getFrames(); i++) {
				last = screen.getFrames();
				Thread.sleep(100);
			}
			view.endView();
		}
	}

	/** What the HUD shield picture was drawn from (Robolectric's description of the bitmap). */
	private static String hudPicture(ImageView hud) {
		return ShadowBitmap.visualize(((BitmapDrawable) hud.getDrawable()).getBitmap());
	}

	/** An enemy 20 px above the fighter's centre fires an aimed bullet at it; waits for the hit. */
	private static void hit(GameActivity game, Ally_Base ally) throws InterruptedException {
		// The enemy is only the aiming source for the bullet: it is placed 20 px above the
		// fighter's centre. The wait ends once the fighter's power drops.
		EnemyBase enemy = new EnemyBase(new Rect(0, 0, 480, 800)) {
			@Override
			protected void calcDirection() {
			}
		};
		enemy.setPosition(new Position(ally.getPosition().x + ally.getSize().mWidth / 2,
				ally.getPosition().y + ally.getSize().mHeight / 2 - 20));
		int shield = ally.getPower();
		EnemyManager.getInstance(game).getEnemyBulletManager().addObject(new EnemyBullet_Type1(ally, enemy, game));
		await("hit", () -> ally.getPower() < shield);
	}

	/**
	 * Up to 2000 polls of 15 ms, about 30 s. The predicate's last result is kept in ok, so the
	 * final assertion reports it.
	 */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(15);
		}
		assertTrue(what, ok);
	}
}
