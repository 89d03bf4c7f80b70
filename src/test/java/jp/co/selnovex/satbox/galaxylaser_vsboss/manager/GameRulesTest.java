/*
 * Tests three sets of game rules. The first is the hit test: HitObject's box overlap, and
 * EnemyBulletManager.isHit against a fighter's inner box and shield. The second is AllyManager
 * clamping the shot interval to the fighter's range. The third is MusicManager obeying the BGM
 * setting and tolerating calls after release. The managers are singletons, so the tests release
 * and re-fetch them, and releaseManagers runs StageView.endView after each test to release what it
 * holds.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Power;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBullet_Type2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;

/** Hits, the shot interval of the fighter and the background music. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@After
	public void releaseManagers() {
		// Runs after every test, so a manager filled here does not leak into the next test.
		new StageView(mContext).endView();
	}

	/** A fresh AllyManager flying the fighter, placed and showing its level image with shield. */
	private AllyManager fly(Ally_Base ally, int x, int y) {
		// Releasing first leaves the given fighter as the only object in the fresh manager that
		// isHit and the shot checks use.
		AllyManager.getInstance(mContext).release();
		AllyManager allies = AllyManager.getInstance(mContext);
		ally.setAllyState(mContext.getResources(), 9);
		ally.setPosition(new Position(x, y));
		allies.addObject(ally);
		return allies;
	}

	@Test
	public void hitsCountTouchingEdgesAndOnlyTheFightersInnerBox() {
		Size s = new Size(10);
		Position p = new Position(100, 100);
		// With size 10 at 100,100, boxes that only meet at an edge (110,110 or 90,90) still hit.
		// One pixel further, at 111 or 89 on either axis, misses. A null position never hits.
		assertTrue(HitObject.isHit(p, s, new Position(110, 110), s));
		assertTrue(HitObject.isHit(p, s, new Position(90, 90), s));
		assertTrue(HitObject.isHit(p, s, new Position(95, 110), s));
		assertFalse(HitObject.isHit(p, s, new Position(111, 100), s));
		assertFalse(HitObject.isHit(p, s, new Position(89, 100), s));
		assertFalse(HitObject.isHit(p, s, new Position(100, 111), s));
		assertFalse(HitObject.isHit(p, s, new Position(100, 89), s));
		assertFalse(HitObject.isHit(p, s, null, s));

		StageManager.getInstance().setGameOverFlag(false);
		Ally_Base ally = new Ally_Normal(mContext);
		AllyManager allies = fly(ally, 100, 100);
		// The shield starts at 6, and each hit lowers it by one, which getPower shows after each
		// bullet.
		ally.setPower(6);
		// 64x64 fighter: its 40% box is 25x25 at 120,120 (the sprite's centre)
		EnemyBase enemy = new EnemyBase(new Rect(0, 0, 480, 800)) {
			@Override
			protected void calcDirection() {
			}
		};
		// Each row is a bullet's top-left x and y plus 1 if it must hit. For example, 104,104
		// spans to 120 with the 16-pixel bullet and touches the box edge, while 103 ends at 119
		// and misses. Likewise 145 touches the far edge and 146 misses.
		int[][] bullets = {{104, 104, 1}, {103, 130, 0}, {130, 103, 0}, {145, 145, 1}, {146, 130, 0}, {130, 146, 0}, {130, 130, 1}};
		for (int[] b : bullets) {
			// The bullet manager is renewed for each row, so every check sees exactly one bullet.
			EnemyBulletManager.getInstance(mContext).release();
			EnemyBulletManager manager = EnemyBulletManager.getInstance(mContext);
			EnemyBullet_Type2 bullet = new EnemyBullet_Type2(enemy, mContext);
			bullet.setImage(mContext.getResources(), R.drawable.enemy_bullet);
			assertEquals(16, bullet.getSize().mWidth);
			bullet.setPosition(new Position(b[0], b[1]));
			manager.addObject(bullet);
			int shield = ally.getPower();
			// isHit must agree with the row's flag, and the shield must drop by exactly that flag,
			// 0 or 1.
			assertEquals("bullet at " + b[0] + "," + b[1], b[2] == 1, manager.isHit(allies));
			assertEquals(shield - b[2], ally.getPower());
		}
	}

	@Test
	public void shotIntervalStaysBetweenTheFightersMaxSpeedAndNine() {
		AllyManager.getInstance(mContext).release();
		AllyManager allies = AllyManager.getInstance(mContext);
		// With no fighter in the manager, a request of 4 is answered with 9.
		allies.setShotSpeed(4);
		assertEquals(9, allies.getShotSpeed());
		fly(new Ally_Power(mContext), 0, 0);
		allies = AllyManager.getInstance(mContext);
		int max = allies.getObject().getMaxSpeed();
		// A request below the fighter's getMaxSpeed is raised to it, values from it up to 9 are
		// kept, and anything above 9 comes back as 9. For example, 12 gives 9 and max - 2 gives
		// max.
		int[][] cases = {{max - 2, max}, {max, max}, {max + 1, max + 1}, {9, 9}, {12, 9}};
		for (int[] c : cases) {
			allies.setShotSpeed(c[0]);
			assertEquals("asked " + c[0], c[1], allies.getShotSpeed());
		}
	}

	@Test
	public void musicHonoursTheBgmSettingAndSurvivesRelease() {
		// Registers 60 s of media for the boss track's resource URI so that ShadowMediaPlayer can
		// prepare and play it. The create listener records every MediaPlayer made, so the test can
		// count them.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + mContext.getPackageName() + "/" + R.raw.boss),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PreferencesManager.getInstance(mContext).release();
		PreferencesManager prefs = PreferencesManager.getInstance(mContext);
		MusicManager music = MusicManager.getInstance(mContext);
		// Releasing first ensures that no player from an earlier test is counted or reused.
		music.release();

		// With BGM off, neither play nor resume creates a player.
		prefs.setBgmSetting(false);
		music.play(R.raw.boss, true);
		music.resume();
		assertTrue("BGM off: nothing plays", players.isEmpty());

		// Once BGM is on, resume alone starts the track requested earlier, and it loops because
		// play was asked with true.
		prefs.setBgmSetting(true);
		music.resume();
		assertEquals(1, players.size());
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		music.suspend();
		assertEquals(State.PAUSED, shadowOf(player).getState());
		music.resume();
		assertTrue(player.isPlaying());

		// GameActivity's posted stopMusic/suspend/resume may run after StageView.endView released it
		music.release();
		assertEquals(State.END, shadowOf(player).getState());
		// After release, the calls stop, suspend, resume and a second release must neither throw
		// nor create a player. A later play makes a second player, and stop takes it to END.
		music.stop();
		music.suspend();
		music.resume();
		music.release();
		assertEquals(1, players.size());
		music.play(R.raw.boss, false);
		assertEquals(2, players.size());
		assertTrue(players.get(1).isPlaying());
		music.stop();
		assertEquals(State.END, shadowOf(players.get(1)).getState());
	}
}
