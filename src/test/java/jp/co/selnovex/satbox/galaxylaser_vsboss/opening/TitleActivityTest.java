/*
 * Tests TitleActivity's tweet, logo and ranking buttons and the Start path. With a best stage of
 * 1, Start goes straight to AllySelect; with 3 or 14 it opens StageSelect for a result, which the
 * test hands back to the title. It also checks that the animation thread ends with the activity,
 * that Back shows one exit spinner, and that points reported on another thread are added, capped
 * and toasted. Buttons are found by their position in the content view. startTitle stores a best
 * stage before the title is built.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.galaxylaser_vsboss.MyRankingTime;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;

/** The title's buttons, the way into a game (stage select), Back and the offer-wall points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class TitleActivityTest {
	/**
	 * Indexes for button(). Tweet and logo share the logo row; start and ranking share the column
	 * below it.
	 */
	private static final int TWEET = 0, LOGO = 1, START = 2, RANKING = 3;
	private TitleActivity title;

	@Before
	public void defaultSettings() {
		// the settings singleton outlives a test: start each from a fresh store
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	private void startTitle(int bestStage) {
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setMaxStage(bestStage);
		// The best stage is stored before the build, so the title sees it when it is created.
		title = Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	/** Logo row: tweet, home-page logo; button column: start, ranking. */
	private View button(int i) {
		ViewGroup content = title.findViewById(android.R.id.content);
		// i / 2 picks the row and i % 2 the button in it, with 1 added because child 0 is the
		// title's drawing view. For example, RANKING = 3 gives group 2, child 1.
		return ((ViewGroup) content.getChildAt(1 + i / 2)).getChildAt(i % 2);
	}

	@Test
	public void tweetLogoAndRankingButtons() {
		startTitle(1);
		button(TWEET).performClick();
		Intent tweet = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		Uri uri = tweet.getData();
		// The tweet intent's host and path are checked together, and its text and url parameters
		// must equal the string resources.
		assertEquals("twitter.com/intent/tweet", uri.getHost() + uri.getPath());
		assertEquals(title.getString(R.string.twitter_massage_title), uri.getQueryParameter("text"));
		assertEquals(title.getString(R.string.twitter_message_url_pc), uri.getQueryParameter("url"));

		button(LOGO).performClick();
		// The logo opens a view intent and the title stays. Ranking starts MyRankingTime and
		// finishes the title.
		assertEquals(Intent.ACTION_VIEW, shadowOf(title).getNextStartedActivity().getAction());
		assertFalse(title.isFinishing());

		button(RANKING).performClick();
		assertEquals(MyRankingTime.class.getName(),
				shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		assertTrue(title.isFinishing());
	}

	@Test
	public void bestStage1GoesStraightToFighterSelect() {
		startTitle(1);
		button(START).performClick();
		// A best stage of 1 skips StageSelect and asks AllySelect for stage 1.
		assertEquals(1, fighterSelectStage(shadowOf(title).getNextStartedActivity()));
	}

	@Test
	public void stageSelectHandsItsStageToFighterSelect() {
		IntentForResult request = openStageSelect(14);
		StageSelect select = Robolectric.buildActivity(StageSelect.class, request.intent).setup().get();
		Spinner stages = select.findViewById(R.id.select_stage);
		// A best stage of 14 gives 13 entries with "STAGE 13" preselected. Choosing index 1 and OK
		// returns stage 2.
		assertEquals(13, stages.getCount());
		assertEquals("STAGE 13", stages.getSelectedItem());
		stages.setSelection(1);
		select.findViewById(R.id.select_ok).performClick();
		assertEquals(2, resultToFighterSelect(select, request));

		// Back: no stage chosen, the title stays
		request = openStageSelect(3);
		select = Robolectric.buildActivity(StageSelect.class, request.intent).setup().get();
		// Both the down and the up Back events are sent. The title then receives StageSelect's
		// result and must start nothing and stay open.
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(select.isFinishing());
		// Clearing here ensures that no start recorded earlier in this test satisfies the null
		// check below.
		shadowOf(title).clearNextStartedActivities();
		shadowOf(title).receiveResult(request.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		assertNull(shadowOf(title).getNextStartedActivity());
		assertFalse(title.isFinishing());
	}

	private IntentForResult openStageSelect(int bestStage) {
		startTitle(bestStage);
		button(START).performClick();
		IntentForResult request = shadowOf(title).getNextStartedActivityForResult();
		assertEquals(StageSelect.class.getName(), request.intent.getComponent().getClassName());
		assertFalse(title.isFinishing());
		return request;
	}

	private int resultToFighterSelect(Activity select, IntentForResult request) {
		assertTrue(select.isFinishing());
		// Hands StageSelect's result code and intent to the title, as the system would when
		// StageSelect closes.
		shadowOf(title).receiveResult(request.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		return fighterSelectStage(shadowOf(title).getNextStartedActivity());
	}

	/** Checks the title went on to fighter select behind the loading image; returns the stage. */
	private int fighterSelectStage(Intent next) {
		assertEquals(AllySelect.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("NightMare", true));
		assertTrue(title.isFinishing());
		ViewGroup content = title.findViewById(android.R.id.content);
		// The last child of the content view must be an ImageView made from R.drawable.loading.
		// The stage falls back to 1 if the extra is missing.
		View loading = content.getChildAt(content.getChildCount() - 1);
		assertEquals(R.drawable.loading, shadowOf(((ImageView) loading).getDrawable()).getCreatedFromResId());
		return next.getIntExtra("Stage", 1);
	}

	@Test
	public void titleAnimationEndsWithTheTitle() throws Exception {
		ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
		title = controller.get();
		// The animation thread is read by reflection. After destroy it must end within the 5 s
		// join.
		Field field = TitleActivity.class.getDeclaredField("mThread");
		field.setAccessible(true);
		Thread animation = (Thread) field.get(title);
		assertTrue(animation.isAlive());
		controller.pause().stop().destroy();
		animation.join(5000);
		assertFalse(animation.isAlive());
	}

	@Test
	public void backOpensAndClosesTheExitScreenSpinner() {
		startTitle(1);
		// Back is consumed and shows a ProgressDialog. After idling, the spinner is closed and the
		// title is still open.
		assertTrue(title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// a second Back while waiting opens no second spinner
		title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(spinner, ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(spinner.isShowing());
		assertFalse(title.isFinishing());
	}

	@Test
	public void reportedPointsAreAddedAndToasted() throws Exception {
		startTitle(1);
		// onResume's balance query answered 0: nothing to announce
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		SharedPreferences points = title.getSharedPreferences(AllySelect.PREF_KEY, Context.MODE_PRIVATE);
		// Starting from 40 points, the reported 10 gives 50 and the "+10" toast.
		points.edit().putInt(AllySelect.AD_POINT_KEY, 40).commit();
		// the SDK answers on its own thread
		Thread sdk = new Thread(() -> title.getUpdatePoints("points", 10));
		sdk.start();
		sdk.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, points.getInt(AllySelect.AD_POINT_KEY, 0));
		assertEquals("Are you +10 Coin Earned.", ShadowToast.getTextOfLatestToast());
		// the four-digit point counter stops at 9999
		title.getUpdatePoints("points", 9990);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9999, points.getInt(AllySelect.AD_POINT_KEY, 0));
	}
}
