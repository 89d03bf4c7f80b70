/*
 * Checks that the personal ranking screen reads each stage's best time from PreferencesManager and
 * shows it as minutes:seconds:milliseconds, or as a dash when none is stored. It also checks that
 * the total is the sum of the stored times and that Back opens the title and finishes. The second
 * screen is built after the times are stored so that it shows them.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;

/** My ranking: each stage's best time as m:ss:mmm or a dash, the total, Back to the title. */
@RunWith(RobolectricTestRunner.class)
public class MyRankingTimeTest {

	@Test
	public void showsStoredTimesDashesAndTotal() {
		// Releasing the singleton first gives a fresh settings store, so no time stored by another
		// test shows up. The instance fetched on the next line is the new one.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
		PreferencesManager settings = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
		Activity ranking = Robolectric.buildActivity(MyRankingTime.class).setup().get();
		assertEquals("-", text(ranking, R.id.stage1_time));
		assertEquals("-", text(ranking, R.id.total_time));

		// Worked example: 83456 ms is 1 min, 23 s and 456 ms, so "1:23:456"; 5007 ms is
		// "0:05:007". Their sum, 88463 ms, gives the total "1:28:463".
		settings.setStageTime("Stage1Time", 83456);
		settings.setStageTime("Stage13Time", 5007);
		ranking = Robolectric.buildActivity(MyRankingTime.class).setup().get();
		assertEquals("1:23:456", text(ranking, R.id.stage1_time));
		assertEquals("-", text(ranking, R.id.stage2_time));
		assertEquals("0:05:007", text(ranking, R.id.stage13_time));
		assertEquals("1:28:463", text(ranking, R.id.total_time));

		ranking.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TitleActivity.class.getName(),
				shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ranking.isFinishing());
	}

	/**
	 * Reads a TextView's text by id so the assertions compare plain strings.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
