/*
 * Drives GameActivity's name dialog against a RankingServerStub. openDialog builds the game from
 * an intent shaped like the fighter select's and shows dialog 0. press types a name, clicks a
 * button and polls the main looper until the game has finished and opened the title. setUp points
 * RegistScoreController at the stub through the app's metadata, and tearDown stops the stub. The
 * tests check what the stub received, the toast, and the name and latest stage that
 * PreferencesManager keeps.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;
import jp.co.selnovex.satbox.scoreranklib.stub.RankingServerStub;

/** Score registration: GameActivity's name dialog, RegistScoreController and the ranking server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRegistrationTest {
	private Application mApp;
	private RankingServerStub mStub;
	private GameActivity mGame;
	private AlertDialog mDialog;

	@Before
	public void setUp() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		// Releasing here also gives each test a fresh settings store, so a name saved by one test
		// is not offered in the next.
		PreferencesManager.getInstance(mApp).release(); // a singleton left by an earlier test holds its context
		mStub = new RankingServerStub(0);
		// Writes the stub's URL into the package's metaData under META_SERVER_URL, which is where
		// RegistScoreController is read from here. This is done in setUp, so it is in place before
		// any game or dialog exists.
		shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName())
				.applicationInfo.metaData.putString(RegistScoreController.META_SERVER_URL, mStub.getUrl());
	}

	@After
	public void tearDown() {
		mStub.stop();
	}

	private PreferencesManager prefs() {
		return PreferencesManager.getInstance(mApp);
	}

	/** Starts the game as the fighter select does and opens the name dialog; returns the name shown. */
	private String openDialog(boolean nightmare, int stage) {
		Intent it = new Intent(mApp, GameActivity.class).putExtra("NightMare", nightmare).putExtra("Stage", stage);
		mGame = Robolectric.buildActivity(GameActivity.class, it).setup().get();
		// showDialog(0) opens the name dialog. Idling the looper lets it show before it is fetched
		// as the latest dialog.
		mGame.showDialog(0);
		shadowOf(Looper.getMainLooper()).idle();
		mDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(mDialog.isShowing());
		return ((EditText) mDialog.findViewById(R.id.dialog_edittext)).getText().toString();
	}

	/** Presses a button of the dialog and waits until the game has opened the title and finished. */
	private void press(int button, String name) throws Exception {
		((EditText) mDialog.findViewById(R.id.dialog_edittext)).setText(name);
		mDialog.getButton(button).performClick();
		// Sending does not finish within the click, so the loop idles the main looper and sleeps
		// in 10 ms steps, up to 2000 times (about 20 s), until the game is finishing.
		for (int i = 0; i < 2000 && !mGame.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(mGame.isFinishing());
		Dialog last = ShadowDialog.getLatestDialog();
		// Only OK sends, so the latest dialog is a ProgressDialog exactly when BUTTON_POSITIVE was
		// pressed. After Cancel the latest dialog is still the name dialog. Either way it must be
		// closed by now.
		assertEquals("progress dialog while sending", button == AlertDialog.BUTTON_POSITIVE, last instanceof ProgressDialog);
		assertFalse(last.isShowing());
		Intent next = shadowOf(mGame).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * The stub must hold exactly count registrations, and the newest one, at index count - 1, must
	 * carry the given game id, score "0" and name.
	 */
	private void assertRegistered(int count, String gameId, String name) {
		assertEquals(count, mStub.getRegistrations().size());
		RankingServerStub.Registration r = mStub.getRegistrations().get(count - 1);
		assertEquals(gameId, r.gameId);
		assertEquals("0", r.score);
		assertEquals(name, r.name);
	}

	@Test
	public void okRegistersTheScoreThenOpensTheTitle() throws Exception {
		prefs().setName("Saved");
		// The dialog is pre-filled with the name saved in PreferencesManager.
		assertEquals("Saved", openDialog(false, 5));
		press(AlertDialog.BUTTON_POSITIVE, "Ace");
		// Normal mode registers under game id "66". OK also saves the typed name and the stage as
		// the latest one.
		assertRegistered(1, "66", "Ace");
		assertEquals("Score entry completion.", ShadowToast.getTextOfLatestToast());
		assertEquals("Ace", prefs().getName());
		assertEquals(5, prefs().getStageLatest());

		// nightmare registers under its own game id; the name saved above is offered again
		assertEquals("Ace", openDialog(true, 7));
		press(AlertDialog.BUTTON_POSITIVE, "ハヤテ 2");
		assertRegistered(2, "73", "ハヤテ 2");
		assertEquals("Score entry completion.", ShadowToast.getTextOfLatestToast());
		assertEquals("ハヤテ 2", prefs().getName());
		assertEquals(7, prefs().getStageLatest());
	}

	@Test
	public void refusalOrServerDownToastsTheFailureAndStillOpensTheTitle() throws Exception {
		openDialog(false, 2);
		press(AlertDialog.BUTTON_POSITIVE, ""); // the server refuses a registration without a name
		// The stub counted the request but stored nothing, and the failure toast still leads to
		// the title, with stage 2 saved as the latest.
		assertEquals(1, mStub.getRequestCount());
		assertEquals(0, mStub.getRegistrations().size());
		assertEquals("Score entry failure.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, prefs().getStageLatest());

		// With the stub stopped the next send cannot reach it. ShadowToast.reset drops the earlier
		// failure toast, so the next assertion is about this send only. The typed name is saved
		// even though the send fails.
		mStub.stop();
		ShadowToast.reset();
		openDialog(false, 3);
		press(AlertDialog.BUTTON_POSITIVE, "Ace");
		assertEquals("Score entry failure.", ShadowToast.getTextOfLatestToast());
		assertEquals("Ace", prefs().getName());
		assertEquals(3, prefs().getStageLatest());
	}

	@Test
	public void cancelSendsNothingAndOpensTheTitle() throws Exception {
		prefs().setName("Saved");
		openDialog(false, 4);
		// Cancel sends no request, keeps the earlier saved name instead of "Other", still records
		// the stage and shows no toast.
		press(AlertDialog.BUTTON_NEGATIVE, "Other");
		assertEquals(0, mStub.getRequestCount());
		assertEquals("Saved", prefs().getName());
		assertEquals(4, prefs().getStageLatest());
		assertNull(ShadowToast.getLatestToast());
	}
}
