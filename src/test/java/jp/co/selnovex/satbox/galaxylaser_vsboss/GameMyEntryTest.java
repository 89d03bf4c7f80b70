package jp.co.selnovex.satbox.galaxylaser_vsboss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;

/** Game over records the local entry (score x 10 + 3) and keeps the earlier ones; the score is the game's. */
@RunWith(RobolectricTestRunner.class)
public class GameMyEntryTest {

	@Test
	public void gameOverRecordsLocalEntry() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("CharNo", 1)).setup().get();
		game.gameOver();
		shadowOf(Looper.getMainLooper()).idle();
		game.gameOver();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3,3", game.getSharedPreferences("MyEntry", Context.MODE_PRIVATE).getString("LOCAL", null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the game ends and releases its managers

		// a game carried on with its score: the entry and the high score take that score
		Intent carried = new Intent().putExtra("CharNo", 1).putExtra("Clear", true).putExtra("Score", 42);
		game = Robolectric.buildActivity(GameActivity.class, carried).setup().get();
		game.gameOver();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3,3,423", game.getSharedPreferences("MyEntry", Context.MODE_PRIVATE).getString("LOCAL", null));
		assertEquals(42, PreferencesManager.getInstance(game).getHighScore());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
