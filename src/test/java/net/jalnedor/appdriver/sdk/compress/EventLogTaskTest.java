/*
 * Tests of EventLogTask that run startSession, saveLogData and stopSession the way a caller does,
 * posting to a local AppDriverLogServer. Each test checks the task's boolean result, the session
 * ids left in EventLogStore, and the JSON bodies the server received in order. The same
 * AppDriverLogEvent, with site id site7 and key key7, carries the open session from one run to the
 * next.
 */
package net.jalnedor.appdriver.sdk.compress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.jalnedor.appdriver.sdk.AppDriverLogEvent;
import net.jalnedor.appdriver.server.AppDriverLogServer;

/** EventLogTask: sessions stored in EventLogStore and posted to the log server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTaskTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final AppDriverLogEvent mLog = new AppDriverLogEvent(mContext, "site7", "key7");
	private AppDriverLogServer mServer;

	/**
	 * tearDown assumes the test started a server; all three do.
	 */
	@After
	public void tearDown() {
		mServer.stop();
		// Clearing the property keeps later tests from using this test's server URL.
		System.clearProperty(AppDriverUtils.BASE_URL_PROPERTY);
	}

	private void startServer() throws Exception {
		mServer = AppDriverLogServer.start(0);
		// The server's base URL is published under AppDriverUtils.BASE_URL_PROPERTY before any
		// task runs.
		System.setProperty(AppDriverUtils.BASE_URL_PROPERTY, mServer.getBaseUrl());
	}

	/** Runs an action as a caller does and waits for its result. */
	private boolean run(String action, String event, Map params) throws Exception {
		EventLogTask task = new EventLogTask(mLog, action);
		task.setEvent(event, params);
		task.execute();
		// get waits up to 60 seconds for the background result and throws if it does not arrive.
		boolean result = (Boolean) task.get(60, TimeUnit.SECONDS);
		// Runs what the task posted to the main looper, so its effects are in place before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private List<String> stored() throws Exception {
		return EventLogStore.getSessionIds(mContext);
	}

	private JSONObject posted(int i) throws Exception {
		return new JSONObject(mServer.getSessions().get(i));
	}

	/**
	 * Joins the event names in order with spaces; for example, three events give "launch stage
	 * quit".
	 */
	private static String events(JSONObject session) throws Exception {
		JSONArray list = session.getJSONArray("event");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.length(); i++)
			sb.append(list.getJSONObject(i).getString("event")).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void sessionIsStoredPostedAndRemovedWhenStopped() throws Exception {
		startServer();
		assertTrue(run("startSession", "launch", null));
		List<String> ids = stored();
		assertEquals(1, ids.size());
		String id = ids.get(0);
		assertEquals(1, mServer.getSessions().size());
		JSONObject sent = posted(0);
		assertEquals(id, sent.getString("session_id"));
		assertEquals("site7", sent.getString("site_id"));
		// An open session is posted with is_incompleted "1"; the ended one posted later carries no
		// such field.
		assertEquals("1", sent.getString("is_incompleted"));
		// The digest is taken over the session id, a comma and the key passed to mLog.
		assertEquals(AppDriverUtils.digest(id + ",key7"), sent.getString("digest"));
		assertEquals("launch", events(sent));
		// the open session stays stored after the 200
		assertEquals(Collections.singletonList(id), stored());

		// saveLogData only stores: the server still has one post, and the params map appears under
		// "info" of the second event.
		assertTrue(run("saveLogData", "stage", Collections.singletonMap("no", "3")));
		assertEquals(1, mServer.getSessions().size());
		JSONObject saved = new JSONObject(EventLogStore.loadSessionData(mContext, id));
		assertEquals("launch stage", events(saved));
		assertEquals("3", saved.getJSONArray("event").getJSONObject(1).getJSONObject("info").getString("no"));

		assertTrue(run("stopSession", "quit", null));
		// stopSession clears the session id held by mLog, so the later saveLogData has no session
		// to add to.
		assertNull(AppDriverLogEvent.getSessionId(mLog));
		assertEquals(2, mServer.getSessions().size());
		JSONObject ended = posted(1);
		assertEquals(id, ended.getString("session_id"));
		assertFalse(ended.has("is_incompleted"));
		assertEquals("launch stage quit", events(ended));
		assertTrue(stored().isEmpty());
		assertNull(EventLogStore.loadSessionData(mContext, id));

		// no open session: an event has nowhere to go
		assertFalse(run("saveLogData", "late", null));
		assertTrue(stored().isEmpty());
	}

	@Test
	public void sessionsPastTheFirstTenAreKeptForTheNextSend() throws Exception {
		startServer();
		// twelve stored sessions; the second lost its data
		for (int i = 1; i <= 12; i++) {
			// Ids old1 to old12 are stored; old2 gets no saved data.
			String id = "old" + i;
			EventLogStore.addSessionId(mContext, id);
			if (i != 2) EventLogStore.saveSessionData(mContext, new JSONObject().put("session_id", id), id);
		}
		assertTrue(run("startSession", "launch", null));
		// the first ten less the empty one are sent and removed; the two past them and the open one stay
		assertEquals(9, mServer.getSessions().size());
		assertEquals(Arrays.asList("old11", "old12", AppDriverLogEvent.getSessionId(mLog)), stored());
		assertNull(EventLogStore.loadSessionData(mContext, "old10"));
	}

	@Test
	public void failingServerKeepsSessionsForTheNextSend() throws Exception {
		startServer();
		// Stopping the server at once makes every post in this part fail.
		mServer.stop();
		assertFalse(run("startSession", "launch", null));
		String first = stored().get(0);
		// The failed stop keeps the session and appends quit to its stored data.
		assertFalse(run("stopSession", "quit", null));
		assertEquals(Collections.singletonList(first), stored());
		assertEquals("launch quit", events(new JSONObject(EventLogStore.loadSessionData(mContext, first))));

		// the next session sends the kept one along and removes it; the open one stays
		startServer();
		assertTrue(run("startSession", "launch", null));
		List<String> ids = stored();
		assertEquals(1, ids.size());
		assertNotEquals(first, ids.get(0));
		// Two posts: the kept session goes first, now without is_incompleted, then the new open
		// session.
		assertEquals(2, mServer.getSessions().size());
		assertEquals(first, posted(0).getString("session_id"));
		assertFalse(posted(0).has("is_incompleted"));
		assertEquals(ids.get(0), posted(1).getString("session_id"));
		assertNull(EventLogStore.loadSessionData(mContext, first));
	}
}
