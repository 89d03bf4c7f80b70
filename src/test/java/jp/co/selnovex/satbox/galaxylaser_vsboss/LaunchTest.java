package jp.co.selnovex.satbox.galaxylaser_vsboss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.ObjectInit;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;

/** Launch: ObjectInit shows "Now Loading...", builds the managers, opens the title and finishes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void loadingScreenBuildsManagersThenOpensTitle() throws Exception {
		ActivityController<ObjectInit> controller = Robolectric.buildActivity(ObjectInit.class).setup();
		ObjectInit init = controller.get();

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("Now Loading...", shadowOf(dialog).getMessage().toString());

		// the AsyncTask runs in the background, then posts its end to the main looper
		for (int i = 0; i < 500 && !init.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(CacheImageManager.getObject());
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(init.isFinishing());
	}

	@Test
	public void leftAndRecreatedWhileLoadingOpensTheTitleOnce() {
		// the loading tasks wait here until the test runs them
		List<Runnable> loading = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		ActivityController<ObjectInit> controller = Robolectric.buildActivity(ObjectInit.class).setup();
		ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
		// the user leaves and comes back before the managers are built
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, loading.size());
		assertTrue(first.isShowing());

		// a configuration change: the new instance loads on its own
		controller.recreate();
		assertFalse(first.isShowing());
		assertEquals(2, loading.size());
		for (Runnable task : loading) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		ObjectInit init = controller.get();
		assertTrue(init.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(TitleActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(init).getNextStartedActivity());
	}
}
