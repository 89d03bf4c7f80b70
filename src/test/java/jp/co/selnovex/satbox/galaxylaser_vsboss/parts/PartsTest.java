/*
 * Draws single game objects onto a DrawnCanvas, without a running game, and checks which drawables
 * are drawn and where: the fighter in each state, the bosses from the image cache, each
 * character's normal shot, and the scrolling background. It also moves an aimed enemy bullet until
 * it hits the fighter. The managers are singletons reached through getInstance; after each test a
 * fresh StageView's endView releases them, so no test sees another's objects.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;

/** The fighter's, its shots' and the bosses' images, the aimed enemy bullet and the scrolling background. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private static final Rect SCREEN = new Rect(0, 0, 480, 800);
	private final Context mContext = RuntimeEnvironment.getApplication();

	@After
	public void releaseManagers() {
		new StageView(mContext).endView();
	}

	/**
	 * A fresh 480x800 canvas per call, so names hold only this object's draws.
	 */
	private DrawnCanvas draw(BaseObject object) {
		DrawnCanvas canvas = new DrawnCanvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888), mContext.getResources());
		object.draw(canvas);
		return canvas;
	}

	private static EnemyBase enemyAt(int x, int y) {
		EnemyBase enemy = new EnemyBase(new Rect(0, 0, 480, 800)) {
			@Override
			protected void calcDirection() {
			}
		};
		enemy.setPosition(new Position(x, y));
		return enemy;
	}

	@Test
	public void fighterImageFollowsEachStateBit() {
		// state bits: 1 level, 2 left, 4 right, 8 shield, 0x10 nightmare images, 0 destroyed
		Object[][] power = {{1, "ally_power"}, {2, "ally_power_left"}, {4, "ally_power_right"},
				{9, "ally_power ally_power_shield"}, {0x0C, "ally_power_right ally_power_shield"},
				{0x11, "ally_power_s"}, {0x12, "ally_power_left_s"}, {0x1C, "ally_power_right_s ally_power_shield"},
				{0, "ally_dummy"}, {8, "ally_dummy"}, {0x18, "ally_dummy"}};
		// a fighter without nightmare images keeps its own
		Object[][] add2 = {{0x11, "ally_add2"}, {0x1A, "ally_add2_left ally_add2_shield"}, {0x14, "ally_add2_right"}};
		// Identity with power picks Ally_Power. One fighter per table takes each state in turn.
		// For example, 0x1C is 0x10, 8 and 4: the nightmare right image, then the shield. States
		// without bit 1, such as 8 or 0x18, draw only ally_dummy.
		for (Object[][] cases : new Object[][][] {power, add2}) {
			Ally_Base ally = cases == power ? new Ally_Power(mContext) : new Ally_Add2(mContext);
			ally.setPosition(new Position(100, 100));
			for (Object[] c : cases) {
				ally.setAllyState(mContext.getResources(), (Integer) c[0]);
				assertEquals("state " + c[0], c[1], String.join(" ", draw(ally).names));
			}
		}
		// the shield is centred on the fighter, the jet below its centre
		Ally_Base ally = new Ally_Power(mContext);
		ally.setPosition(new Position(100, 100));
		ally.setAllyState(mContext.getResources(), 9);
		// With the jet on, it is drawn between the fighter and its shield.
		ally.setInjection(true);
		DrawnCanvas canvas = draw(ally);
		assertEquals("ally_power ally_injection ally_power_shield", String.join(" ", canvas.names));
		int w = ally.getSize().mWidth, h = ally.getSize().mHeight;
		// The shield's top-left is 40 px up and left of the fighter's centre; the jet's is 8 px
		// left of the centre, level with it.
		assertEquals(new Point(100 + w / 2 - 40, 100 + h / 2 - 40), canvas.places.get(2));
		assertEquals(new Point(100 + w / 2 - 8, 100 + h / 2), canvas.places.get(1));
	}

	@Test
	public void bossesDrawTheirOwnImagesFromTheCache() {
		// the cache ObjectInit builds before the title
		CacheImageManager.getInstance(mContext);
		try {
			Object[][] bosses = {{new EnemyBoss1(SCREEN, mContext), "enemy_boss1"}, {new EnemyBoss2(SCREEN, mContext), "enemy_big1"},
					{new EnemyBoss3(SCREEN, mContext), "enemy_big2"}, {new EnemyBoss4(SCREEN, mContext), "enemy_big3"},
					{new EnemyBoss5(SCREEN, mContext), "enemy_boss2"}, {new EnemyBoss6(SCREEN, mContext), "enemy_boss3"},
					{new EnemyBossFirst2(SCREEN, mContext), "enemy_big1_f"}, {new EnemyBossFirst1(SCREEN, mContext), "enemy_boss1_f"}};
			for (Object[] b : bosses) {
				// Only the first bitmap, the boss's body, is checked; parts drawn after it are
				// ignored.
				assertEquals(b[1], draw((BaseObject) b[0]).names.get(0));
			}
		} finally {
			CacheImageManager.getInstance(mContext).finish();
		}
	}

	@Test
	public void normalShotOfEachFighterHasItsImage() {
		String[] bullet = {"ally_defense_bullet", "ally_bullet", "ally_power_bullet", "ally_add1_bullet",
				"ally_add2_bullet", "ally_add3_bullet", "ally_bullet", "ally_droid_bullet"};
		// The same Normal fighter fires for every character: the bullet image follows
		// AllyManager's selected character, so character 6 gets ally_bullet.
		Ally_Base ally = new Ally_Normal(mContext);
		ally.setPosition(new Position(200, 600));
		ally.setShot(1);
		for (int c = 0; c < 8; c++) {
			AllyManager.getInstance(mContext).setAllySelected(c);
			// Released before each shot, so onDraw draws only the new bullet, as the singleton
			// list demands.
			AllyBulletManager.getInstance(mContext).release();
			AllyBulletManager shots = AllyBulletManager.getInstance(mContext);
			shots.addBullet(ally);
			DrawnCanvas canvas = new DrawnCanvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888), mContext.getResources());
			shots.onDraw(canvas);
			assertEquals("character " + c, Collections.singletonList(bullet[c]), canvas.names);
		}
	}

	@Test
	public void aimedBulletFliesIntoTheFighter() {
		StageManager.getInstance().setGameOverFlag(false);
		AllyManager.getInstance(mContext).release();
		AllyManager allies = AllyManager.getInstance(mContext);
		Ally_Base ally = new Ally_Normal(mContext);
		// State 9 is level plus shield, and power 6 gives room for the one expected loss.
		ally.setAllyState(mContext.getResources(), 9);
		ally.setPower(6);
		allies.addObject(ally);
		// fighters straight below, low left, low right and level with the shooter
		int[][] fighters = {{208, 650}, {0, 700}, {416, 600}, {0, 200}};
		for (int speed : new int[] {10, 20}) {
			for (int[] f : fighters) {
				ally.setPosition(new Position(f[0], f[1]));
				EnemyBulletManager.getInstance(mContext).release();
				EnemyBulletManager bullets = EnemyBulletManager.getInstance(mContext);
				// as EnemyManager fires it: from the boss, with its image, placed, then sped up
				EnemyBullet_Type1 bullet = new EnemyBullet_Type1(ally, enemyAt(200, 40), mContext);
				bullet.setImage(mContext.getResources(), R.drawable.enemy_bullet);
				bullet.setPosition(new Position(232, 100));
				bullet.setSpeed(speed);
				bullets.addObject(bullet);
				int shield = ally.getPower(), moves = 0;
				// Moves stop at the first hit, or after 100 moves.
				while (!bullets.isHit(allies) && moves++ < 100) {
					bullets.move();
				}
				assertEquals("speed " + speed + " fighter at " + f[0] + "," + f[1], shield - 1, ally.getPower());
				// The bullet's start is taken as (240, 108) and the fighter's centre as f + 32.
				// For the fighter at (208, 650) at speed 10: dy is 566, so at most 566 / 10 * 1.25
				// + 2 = 72.75 moves are allowed.
				double dx = f[0] + 32 - 240, dy = f[1] + 32 - 108;
				assertTrue("too slow: " + moves, moves <= Math.sqrt(dx * dx + dy * dy) / speed * 1.25 + 2);
				// Restored so the next case again expects exactly one point lost.
				ally.setPower(6);
			}
		}
	}

	@Test
	public void backgroundScrollsAndWrapsWithoutGaps() {
		BackgroundScroll background = new BackgroundScroll(mContext, new Rect(0, 0, 480, 800));
		int height = background.getSize().mHeight, offset = 0;
		assertTrue(height > 0);
		for (int i = 0; i < 200; i++) {
			// The speed drops from 15 to 7 halfway, so continuity is checked across a speed change
			// too.
			int speed = i < 100 ? 15 : 7;
			background.setScrollSpeed(speed);
			background.move();
			// The expected scroll modulo the image height. If the height were 1000, after 70
			// frames at 15 the offset would be 50.
			offset = (offset + speed) % height;
			DrawnCanvas canvas = draw(background);
			// tiles one image height apart from just above the top edge down past the bottom edge
			assertEquals(offset - height, canvas.places.get(0).y);
			for (int t = 0; t < canvas.places.size(); t++) {
				assertEquals("game_background", canvas.names.get(t));
				assertEquals(new Point(0, offset - height + t * height), canvas.places.get(t));
			}
			// The last tile must reach the bottom edge, so no gap is left below it.
			assertTrue(canvas.places.get(canvas.places.size() - 1).y + height >= 800);
		}
	}
}
