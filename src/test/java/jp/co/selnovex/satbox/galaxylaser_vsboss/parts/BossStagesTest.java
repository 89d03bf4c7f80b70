/*
 * Plays stages 1 to 13 through a real GameActivity on a host surface: it waits for the stage's
 * boss, checks its class and bullets, watches it lose power to the fighter and checks what the
 * stage records once the boss is destroyed. Game holds the activity, its StageView and the view's
 * render thread, which runs the game while the test thread polls the shared manager singletons
 * through waitFor. The static helpers read private fields by reflection and find which drawable a
 * bitmap came from; BossPartsTest imports them. A Game is built first, spawn comes next, and halt
 * or stop comes last.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_vsboss.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.HostSurface;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;

/**
 * Stages 1-13 as GameActivity plays them: after the stage length StageView spawns the stage's boss,
 * which enters, fires the bullets EnemyManager gives its kind, loses power to the fighter's
 * bullets, explodes at 0 and ends the stage through StageView.defeatBoss.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class BossStagesTest {
	/**
	 * Indexed by stage minus one: stage 1 expects EnemyBossFirst2 and stage 13 EnemyLastBoss, so
	 * the order follows the stages, not the class names.
	 */
	static final Class<?>[] BOSS = { EnemyBossFirst2.class, EnemyBossFirst1.class,
			EnemyBossFirst3.class, EnemyBossFirst5.class, EnemyBossFirst4.class, EnemyBossFirst6.class,
			EnemyBoss2.class, EnemyBoss1.class, EnemyBoss3.class, EnemyBoss5.class, EnemyBoss4.class,
			EnemyBoss6.class, EnemyLastBoss.class };
	/**
	 * Also indexed by stage minus one: one drawable the boss's bullets must show before the test
	 * goes on; for stage 8 this is boss1_bullet_1.
	 */
	static final int[] BULLET = { R.drawable.enemy_big1_bullet_f, R.drawable.boss1_bullet_f,
			R.drawable.enemy_big2_bullet_f, R.drawable.boss2_bullet_f, R.drawable.enemy_big3_bullet_f,
			R.drawable.boss3_bullet_f, R.drawable.enemy_big1_bullet, R.drawable.boss1_bullet_1,
			R.drawable.enemy_big2_bullet, R.drawable.boss2_bullet_2,
			R.drawable.enemy_big3_bullet_normal_right, R.drawable.boss3_bullet, R.drawable.last_boss_left };

	/**
	 * One run per stage, named "stage 1" to "stage 13"; each row's single int reaches the
	 * constructor as the stage.
	 */
	@Parameters(name = "stage {0}")
	public static Collection<Object[]> stages() {
		List<Object[]> list = new ArrayList<>();
		for (int s = 1; s <= 13; s++) list.add(new Object[] { s });
		return list;
	}

	private final int mStage;

	public BossStagesTest(int stage) {
		mStage = stage;
	}

	@Test
	public void bossEntersFiresIsShotDownAndEndsStage() throws Exception {
		Game g = new Game(mStage);
		try {
			// The touch is accepted before the boss is forced in, so the fighter is already firing
			// when the boss arrives.
			g.fire();
			EnemyBase boss = g.spawn();
			assertEquals(BOSS[mStage - 1], boss.getClass());
			// StageView itself is the boss's listener until the spy below replaces it.
			assertSame(g.view, boss.getBossDefeatListener());
			int power = boss.getPower();
			assertTrue(power > 0 && power <= 7000);
			// the boss reports to a spy that sees the explosions at the moment of the defeat
			AtomicBoolean defeated = new AtomicBoolean(), bigBlack = new AtomicBoolean();
			// The spy reads ExplodeManager's slots at the moment of the defeat, so it sees the
			// BossExplode_BigBlack before later frames can change them. It then calls defeatBoss
			// as the view would, so the stage still ends normally.
			boss.setBossDefeatListener(() -> {
				for (BaseObject o : slots(ExplodeManager.getInstance(ctx())))
					if (o instanceof BossExplode_BigBlack) bigBlack.set(true);
				g.view.defeatBoss();
				defeated.set(true);
			});
			waitFor("boss enters the screen", () -> boss.getPosition().y >= 0);
			Set<Integer> fired = new HashSet<>();
			// Bullets are read without clearing, so the game keeps them. The assertSame fails as
			// soon as the boss is no longer the first object in EnemyManager.
			waitFor("boss fires its bullets and loses power", () -> {
				g.keepFighter();
				fired.addAll(ids(bullets(false)));
				assertSame("boss left the screen", boss, g.boss());
				return fired.contains(BULLET[mStage - 1]) && boss.getPower() < power;
			});
			waitFor("boss is shot down", () -> {
				g.keepFighter();
				// Capping power at 3 on each poll makes every boss quick to finish; one with 7000
				// would need thousands of hits.
				if (boss.getPower() > 3) boss.setPower(3);
				return defeated.get();
			});
			assertTrue("BossExplode_BigBlack", bigBlack.get());
			assertNull(g.boss());
			assertEquals(mStage + 1, g.view.getStage());
			PreferencesManager pm = PreferencesManager.getInstance(ctx());
			// The recorded time must be under 3,599,999 ms, one hour less a millisecond.
			assertTrue(pm.getStageTime("Stage" + mStage + "Time") < 60 * 60 * 1000 - 1);
			assertEquals(0, pm.getStageChar("CharNoStage" + mStage));
			// Only the last stage sets the clear flag and the nightmare flag.
			assertEquals(mStage == 13, get(g.view, "mClearFlg"));
			assertEquals(mStage == 13, pm.getNightMareFlag());
			assertFalse(StageManager.getInstance().getGameOverFlag());
		} finally {
			// Stopping in finally tears down the thread and the activity even when an assertion
			// fails.
			g.stop();
		}
	}

	/** GameActivity started as AllySelect starts it, with the host's part done for its surface. */
	static class Game {
		final ActivityController<GameActivity> ctl;
		final StageView view;
		final Thread thread;

		/**
		 * Character 0, no nightmare mode. setup runs the activity up to resumed; the surface is
		 * then handed over by hand, and mThread is read only after that, for halt to join.
		 */
		Game(int stage) throws Exception {
			Intent it = new Intent(ctx(), GameActivity.class).putExtra("CharNo", 0)
					.putExtra("Stage", stage).putExtra("NightMare", false);
			ctl = Robolectric.buildActivity(GameActivity.class, it).setup();
			view = ctl.get().findViewById(R.id.stageView);
			view.surfaceCreated(new HostSurface(480, 800));
			thread = (Thread) get(view, "mThread");
		}

		/**
		 * Takes the first non-null EnemyManager slot as the boss, or null if every slot is empty.
		 */
		EnemyBase boss() {
			for (BaseObject o : slots(EnemyManager.getInstance(ctx())))
				if (o != null) return (EnemyBase) o;
			return null;
		}

		/** Skips the stage length (the loop counts it in mFrame) and waits for the boss. */
		EnemyBase spawn() throws Exception {
			// Whenever mFrame reads below 200 it is raised to 1000, so the loop's stage-length
			// count is passed without playing it out.
			waitFor("boss spawn", () -> {
				if ((int) get(view, "mFrame") < 200) set(view, "mFrame", 1000);
				return boss() != null;
			});
			return boss();
		}

		/** Holds a finger on the screen once the entry flight is over, so the fighter fires. */
		void fire() throws Exception {
			// A fresh ACTION_DOWN at (240, 700) is sent on each poll until onTouchEvent returns
			// true.
			waitFor("entry flight", () -> view.onTouchEvent(
					MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 700, 0)));
		}

		/** Keeps the fighter alive through the boss's volleys. */
		void keepFighter() {
			Ally_Base a = AllyManager.getInstance(ctx()).getObject();
			if (a != null && a.getPower() < 50) a.setPower(100);
		}

		/** Ends the render loop, as onPause does, and waits for its thread. */
		void halt() throws Exception {
			// Waits at most 5 s for the thread, then fails if it is still running.
			view.release();
			thread.join(5000);
			assertFalse(thread.isAlive());
		}

		/**
		 * The loop is halted before endView, so the render thread does not run while the managers
		 * are released; the main looper is idled last to run what the lifecycle posted.
		 */
		void stop() throws Exception {
			halt();
			view.endView();
			ctl.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Gives up after 60 s. Each poll idles the main looper, so posted UI work runs, and sleeps 10
	 * ms so the render thread moves on. The predicate may itself assert.
	 */
	static void waitFor(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The enemy bullets in flight; clear empties the manager. */
	static List<BaseObject> bullets(boolean clear) {
		// Only non-null slots are returned. With clear set, the manager's own array is nulled in
		// place, so the game also sees no bullets.
		BaseObject[] slots = slots(EnemyBulletManager.getInstance(ctx()));
		List<BaseObject> list = new ArrayList<>();
		for (BaseObject b : slots)
			if (b != null) list.add(b);
		if (clear) Arrays.fill(slots, null);
		return list;
	}

	/** The drawables the objects were decoded from. */
	static List<Integer> ids(List<BaseObject> objects) {
		List<Integer> ids = new ArrayList<>();
		for (BaseObject o : objects) {
			Bitmap b = (Bitmap) get(o, "mImage");
			// 0 stands for an object with no image.
			ids.add(b == null ? 0 : shadowOf(b).getCreatedFromResId());
		}
		return ids;
	}

	/**
	 * The manager's own array, not a copy, so writes to it reach the manager.
	 */
	static BaseObject[] slots(Object manager) {
		return (BaseObject[]) get(manager, "mObject");
	}

	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Walks from the runtime class up to Object, so fields declared in a base class such as
	 * BaseObject are found; the first class that declares the name wins.
	 */
	private static Field field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
