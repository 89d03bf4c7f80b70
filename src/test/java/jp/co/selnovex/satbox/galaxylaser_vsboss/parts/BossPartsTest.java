package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import static java.util.Arrays.asList;
import static java.util.Collections.nCopies;
import static jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BossStagesTest.*;
import static org.junit.Assert.*;

import android.graphics.Matrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * The bosses' own parts and EnemyManager's special branches for them. Each boss is spawned by the
 * running game of its stage; the loop is then stopped and the frames are stepped by hand, so that
 * states and random volleys can be checked one by one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class BossPartsTest {

	@Test
	public void handSidePartsWingsAndSpecialVolleys() throws Exception {
		// stage 8, Boss1: fires in pairs but nothing in state 2, when its hand reaches down;
		// the hand stops the fighter's bullets and wears the boss down to 2 at most
		EnemyBoss1 b1 = (EnemyBoss1) boss(8);
		BaseObject hand = (BaseObject) get(b1, "mHand");
		assertTrue(b1.collisionDetectionHand(center(hand)));
		assertFalse(b1.collisionDetectionHand(center(b1)));
		assertEquals(nCopies(2, R.drawable.boss1_bullet_1), volley());
		int reach = hand.getPosition().y - b1.getPosition().y;
		stepTo(b1, 2);
		step(b1, 30);
		assertTrue(hand.getPosition().y - b1.getPosition().y > reach);
		assertEquals(asList(), volley());
		partHit(b1, hand, -1);
		b1.setPower(2);
		partHit(b1, hand, 0);
		stop();

		// stage 7, Boss2: fires its fan only while isShot()
		EnemyBoss2 b2 = (EnemyBoss2) boss(7);
		assertFalse(b2.isShot());
		assertEquals(asList(), volley());
		stepTo(b2, 2);
		assertTrue(b2.isShot());
		assertEquals(nCopies(3, R.drawable.enemy_big1_bullet), volley());
		stop();

		// stage 9, Boss3: EnemyManager fires nothing; the boss fires from its side parts while
		// moving and a laser from its centre in state 2
		EnemyBase b3 = boss(9);
		assertEquals(asList(), volley());
		List<BaseObject> sides = null, laser = null;
		int sidesX = 0, laserX = 0;
		for (int i = 0; i < 3000 && (sides == null || laser == null); i++) {
			step(b3, 1);
			List<BaseObject> shot = bullets(true);
			if (shot.isEmpty()) continue;
			if ((int) get(b3, "mState") == 1) {
				sides = shot;
				sidesX = b3.getPosition().x;
			} else {
				laser = shot;
				laserX = center(b3).x;
			}
		}
		assertEquals(nCopies(2, R.drawable.enemy_big2_bullet), ids(sides));
		assertTrue(center(sides.get(0)).x < sidesX);
		assertTrue(center(sides.get(1)).x > sidesX + b3.getSize().mWidth);
		assertEquals(asList(R.drawable.enemy_big2_bullet_laser), ids(laser));
		assertEquals(laserX, center(laser.get(0)).x, 1);
		stop();

		// stage 10, Boss5: a twin shot when ready, spent until the boss re-arms it; one heavy
		// shot in state 2, after which EnemyManager sets it back to 1
		EnemyBoss5 b5 = (EnemyBoss5) boss(10);
		assertTrue(b5.checkReady());
		assertEquals(0, b5.getFireState());
		assertEquals(asList(R.drawable.boss2_bullet_2, R.drawable.boss2_bullet_3), volley());
		assertEquals(1, b5.getFireState());
		assertEquals(asList(), volley());
		step(b5, 30);
		assertEquals(0, b5.getFireState());
		stepTo(b5, 2);
		assertFalse(b5.checkReady());
		assertEquals(asList(R.drawable.boss2_bullet_1), volley());
		assertEquals(1, b5.getState());
		stop();

		// stage 12, Boss6: its side parts stop the fighter's bullets; only in state 2 (bigger
		// volley, body invincible) do they wear the boss down, to 2 at most
		EnemyBoss6 b6 = (EnemyBoss6) boss(12);
		BaseObject left = (BaseObject) get(b6, "mLeft"), right = (BaseObject) get(b6, "mRight");
		assertTrue(b6.collisionDetectionLeft(center(left)));
		assertFalse(b6.collisionDetectionRight(center(left)));
		assertTrue(b6.collisionDetectionRight(center(right)));
		assertFalse(b6.collisionDetectionLeft(center(right)));
		assertFalse(b6.collisionDetectionLeft(center(b6)) || b6.collisionDetectionRight(center(b6)));
		assertEquals(nCopies(3, R.drawable.boss3_bullet), volley());
		partHit(b6, left, 0);
		stepTo(b6, 2);
		assertEquals(nCopies(5, R.drawable.boss3_bullet), volley());
		partHit(b6, right, -1);
		partHit(b6, b6, 0);
		b6.setPower(2);
		partHit(b6, left, 0);
		stop();

		// stage 13, the last boss: hit circles follow each wing as draw() turns it, and the
		// wings hit the fighter
		EnemyLastBoss last = (EnemyLastBoss) boss(13);
		for (int i = 0; i < 500 && (double) get(last, "mWingAngle") < 20; i++) step(last, 1);
		float angle = (float) (double) get(last, "mWingAngle");
		Ally_Base ally = AllyManager.getInstance(ctx()).getObject();
		AllyManager.getInstance(ctx()).move(new Position(0, 700));
		int power = ally.getPower();
		last.hitCheck();
		assertEquals(power, ally.getPower());
		wing(last, (BaseObject) get(last, "mRightWing"), angle, true);
		wing(last, (BaseObject) get(last, "mLeftWing"), -angle, false);
		stop();
	}

	private Game mGame;

	/** Starts the stage, lets the game spawn its boss, stops the loop and lets the boss enter. */
	private EnemyBase boss(int stage) throws Exception {
		mGame = new Game(stage);
		EnemyBase boss = mGame.spawn();
		mGame.halt();
		bullets(true);
		stepTo(boss, 1);
		return boss;
	}

	@After
	public void stop() throws Exception {
		if (mGame != null) mGame.stop();
		mGame = null;
	}

	private static void step(EnemyBase boss, int frames) {
		for (int i = 0; i < frames; i++) boss.move();
	}

	private static void stepTo(EnemyBase boss, int state) {
		for (int i = 0; i < 1000 && (int) get(boss, "mState") != state; i++) boss.move();
		assertEquals(state, get(boss, "mState"));
	}

	/** Rolls EnemyManager.shot until the boss fires (or 3000 times); the bullets' drawables. */
	private static List<Integer> volley() {
		EnemyManager em = EnemyManager.getInstance(ctx());
		Ally_Base ally = AllyManager.getInstance(ctx()).getObject();
		List<BaseObject> shot = bullets(true);
		for (int i = 0; i < 3000 && shot.isEmpty(); i++) {
			em.shot(ally, ctx());
			shot = bullets(true);
		}
		return ids(shot);
	}

	/** A fighter's bullet on the part for one frame: it is spent and the boss's power changes so. */
	private static void partHit(EnemyBase boss, BaseObject part, int change) {
		AllyBulletManager abm = AllyBulletManager.getInstance(ctx());
		BaseObject bullet = new AllyBullet_Normal(AllyManager.getInstance(ctx()).getObject(), ctx());
		bullet.setPosition(center(part));
		abm.addObject(bullet);
		int power = boss.getPower();
		step(boss, 1);
		abm.hitBullet(EnemyManager.getInstance(ctx()));
		assertEquals(power + change, boss.getPower());
		assertFalse(asList(slots(abm)).contains(bullet));
	}

	/** The outer end of the wing as draw() turns it is hit, and so is the fighter there. */
	private static void wing(EnemyLastBoss boss, BaseObject wing, float angle, boolean right) {
		Position p = wing.getPosition();
		int w = wing.getSize().mWidth, h = wing.getSize().mHeight;
		float[] end = { p.x + w * (right ? 7 : 1) / 8f, p.y + h / 2f };
		Position flat = new Position(Math.round(end[0]), Math.round(end[1]));
		Matrix m = new Matrix();
		m.setRotate(angle, p.x + w / 2, p.y + h / 4);
		m.mapPoints(end);
		Position drawn = new Position(Math.round(end[0]), Math.round(end[1]));
		assertTrue(right ? boss.collisionDetectionRight(drawn) : boss.collisionDetectionLeft(drawn));
		assertFalse(right ? boss.collisionDetectionLeft(drawn) : boss.collisionDetectionRight(drawn));
		assertFalse(boss.collisionDetectionLeft(flat) || boss.collisionDetectionRight(flat));
		Ally_Base ally = AllyManager.getInstance(ctx()).getObject();
		int power = ally.getPower();
		AllyManager.getInstance(ctx()).move(new Position(drawn.x - ally.getSize().mWidth / 4,
				drawn.y - ally.getSize().mHeight / 4));
		boss.hitCheck();
		assertEquals(power - 1, ally.getPower());
	}

	private static Position center(BaseObject o) {
		return new Position(o.getPosition().x + o.getSize().mWidth / 2,
				o.getPosition().y + o.getSize().mHeight / 2);
	}
}
