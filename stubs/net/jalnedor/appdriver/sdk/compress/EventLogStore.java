// Stand-in for the AppDriver SDK's net.jalnedor.appdriver.sdk.compress.EventLogStore: the stored
// event log sessions, kept in SharedPreferences (a JSON array of ids, one JSON text per session).
package net.jalnedor.appdriver.sdk.compress;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventLogStore {
	private static final String PREF_NAME = "net.jalnedor.appdriver.sdk.EVENT_LOG";
	private static final String KEY_SESSION_IDS = "session_ids";
	private static final String KEY_SESSION_PREFIX = "session_";

	private EventLogStore() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** Appends the id to the stored id list (once). */
	public static void addSessionId(Context context, String sessionId) throws EventLogException {
		List<String> ids = getSessionIds(context);
		if (!ids.contains(sessionId)) {
			ids.add(sessionId);
			saveSessionIds(context, ids);
		}
	}

	/** A new mutable copy of the stored ids, oldest first. */
	public static List<String> getSessionIds(Context context) throws EventLogException {
		List<String> ids = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(getPreferences(context).getString(KEY_SESSION_IDS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				ids.add(array.getString(i));
			}
		} catch (JSONException e) {
			throw new EventLogException(e);
		}
		return ids;
	}

	/** Overwrites the stored id list (null ids are left out). */
	public static void saveSessionIds(Context context, List sessionIds) {
		JSONArray array = new JSONArray();
		for (Object id : sessionIds) {
			if (id != null) {
				array.put(id);
			}
		}
		getPreferences(context).edit().putString(KEY_SESSION_IDS, array.toString()).commit();
	}

	/** The stored session JSON text, or null. */
	public static String loadSessionData(Context context, String sessionId) {
		return getPreferences(context).getString(KEY_SESSION_PREFIX + sessionId, null);
	}

	/** Stores the session JSON under its id; a null id (no open session) is a NullPointerException. */
	public static void saveSessionData(Context context, JSONObject sessionData, String sessionId) {
		if (sessionId == null) {
			throw new NullPointerException("no open session");
		}
		getPreferences(context).edit().putString(KEY_SESSION_PREFIX + sessionId, sessionData.toString()).commit();
	}

	/**
	 * Checks the server's reply, {"status":"ok"}. Any other reply throws JSONException, so the
	 * caller keeps the posted sessions stored for a later send.
	 */
	public static void applyResponse(Context context, String jsonResult, JSONObject sessionData) throws JSONException {
		JSONObject reply = new JSONObject(jsonResult);
		if (!"ok".equals(reply.optString("status"))) {
			throw new JSONException("log server status: " + reply.optString("status"));
		}
	}

	/** Removes the sessions' data and ids from the store. */
	public static void removeSessions(Context context, List sessionIds) throws EventLogException {
		List<String> ids = getSessionIds(context);
		SharedPreferences.Editor editor = getPreferences(context).edit();
		for (Object id : sessionIds) {
			ids.remove(id);
			editor.remove(KEY_SESSION_PREFIX + id);
		}
		editor.commit();
		saveSessionIds(context, ids);
	}
}
