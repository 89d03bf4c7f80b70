/*
 * Runs one logging action on an AsyncTask worker thread, chosen by the action string given at
 * construction: start a session, stop it, or save an event. runAction holds the shared lock of the
 * AppDriverLogEvent for the whole action and flags the running session in shared preferences. It
 * then calls recordEvent, which appends the pending event to the session's event list and saves
 * the session data. Start and stop then call sendLogs, which posts up to ten stored sessions and,
 * on an HTTP 200 reply, removes the sent ones from storage. Without setEvent, no event is
 * recorded.
 */
package net.jalnedor.appdriver.sdk.compress;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.jalnedor.appdriver.sdk.AppDriverLogEvent;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one action and at most one event, which are read only during the
 * background run.
 */
public final class EventLogTask extends AsyncTask {
	private AppDriverLogEvent logEvent = null;

	private String action = "";
	/**
	 * Event parameters and name set by setEvent; when both are null, recordEvent writes nothing.
	 */
	private Map eventParams;
	private String eventName;
	/**
	 * Session objects gathered by sendLogs for one upload; a new list is made at the start of each
	 * send and set to null after the request.
	 */
	private List sessionObjects;

	public EventLogTask(AppDriverLogEvent logEvent, String action) {
		this.logEvent = logEvent;
		this.action = action;
	}

	public final void setEvent(String event, Map eventParams) {
		this.eventName = event;
		this.eventParams = eventParams;
	}

	/**
	 * Returns true when a known action finishes without EventLogException, and false for an
	 * unknown action or a wrapped failure; in every case the finally block removes the
	 * running-session flag and releases the lock.
	 */
	private Boolean runAction() {
		SharedPreferences.Editor editor = AppDriverLogEvent.getPreferences(logEvent).edit();

		try {
			// Actions on the same AppDriverLogEvent are serialised by this lock, which stays held
			// across the network send in sendLogs.
			AppDriverLogEvent.getLock(logEvent).lock();

			if (this.action.equals("startSession")) {
				// The new id is set first because the stored id list, the session data and the
				// later recordEvent and sendLogs calls all read it.
				AppDriverLogEvent.setSessionId(logEvent, AppDriverUtils.createSessionId());
				AppDriverLogEvent.setStartedSessionId(logEvent, AppDriverLogEvent.getSessionId(logEvent));
				EventLogStore.addSessionId(AppDriverLogEvent.getContext(logEvent),
						AppDriverLogEvent.getSessionId(logEvent));

				AppDriverLogEvent.setEventList(logEvent, new JSONArray());

				String deviceId = AppDriverUtils
						.convertDeviceId(((TelephonyManager) AppDriverLogEvent
								.getContext(logEvent).getSystemService(
										Context.TELEPHONY_SERVICE)).getDeviceId());

				AppDriverLogEvent.setSessionData(logEvent, new JSONObject());
				try {
					AppDriverLogEvent.getSessionData(logEvent).put(
							"session_id", AppDriverLogEvent.getSessionId(logEvent));
					// The key is "SITE_ID" lowercased, i.e. "site_id".
					AppDriverLogEvent.getSessionData(logEvent).put(
							"SITE_ID".toLowerCase(), AppDriverLogEvent.getSiteId(logEvent));
					// Only a digest of the converted device id is stored, under "user".
					AppDriverLogEvent.getSessionData(logEvent).put("user",
							AppDriverUtils.digest(deviceId));
					AppDriverLogEvent.getSessionData(logEvent).put("model", Build.MODEL);
					AppDriverLogEvent.getSessionData(logEvent).put("system",
							Build.VERSION.RELEASE);
					AppDriverLogEvent.getSessionData(logEvent).put("ip", AppDriverLogEvent.getIpAddress(logEvent));
					AppDriverLogEvent.getSessionData(logEvent).put("version", "3.2");
					AppDriverLogEvent.getSessionData(logEvent).put("locale",
							Locale.getDefault().toString());
					// The session's event list is placed under "event", so the session data saved
					// by recordEvent carries the events.
					AppDriverLogEvent.getSessionData(logEvent).put("event", AppDriverLogEvent.getEventList(logEvent));
					if (AppDriverUtils.isPrivileged()) {
						AppDriverLogEvent.getSessionData(logEvent).put("privileged", "1");
					}
				} catch (JSONException e) {
					throw new EventLogException(e);
				}

				// Committed before recording so that sendLogs in another task skips this session;
				// the finally block removes the flag.
				editor.putBoolean(AppDriverLogEvent.getRunningSessionId(logEvent), true);
				editor.commit();

				// The event is saved before sending, so the new session already has stored data
				// when sendLogs loads it.
				recordEvent();
				sendLogs();
			} else if (this.action.equals("stopSession")) {
				editor.putBoolean(AppDriverLogEvent.getRunningSessionId(logEvent), true);
				editor.commit();

				// Recorded while the session id is still set, because recordEvent saves under the
				// current id; once it is cleared, sendLogs neither marks this session incomplete
				// nor keeps its id out of removal.
				recordEvent();

				AppDriverLogEvent.setSessionId(logEvent, null);
				AppDriverLogEvent.setEventList(logEvent, new JSONArray());
				AppDriverLogEvent.setSessionState(logEvent, null);
				// Ids sent earlier are forgotten, so the final send collects its own.
				AppDriverLogEvent.getSentSessionIds(logEvent).clear();

				sendLogs();
			} else if (this.action.equals("saveLogData")) {
				editor.putBoolean(AppDriverLogEvent.getRunningSessionId(logEvent), true);
				editor.commit();

				// saveLogData only stores the event; nothing is sent.
				recordEvent();
			} else {
				// An unknown action returns false, but the finally block still runs.
				return false;
			}

		} catch (EventLogException e) {
			e.printStackTrace();
			return false;
		} finally {
			editor.remove(AppDriverLogEvent.getRunningSessionId(logEvent)).commit();
			AppDriverLogEvent.getLock(logEvent).unlock();
		}
		return true;
	}

	/**
	 * Runs with the lock held and posts every loaded session in one request; encoding, connection
	 * and parse failures become EventLogException.
	 */
	private void sendLogs() throws EventLogException {
		// 送信するログの取得
		List sessionIds = EventLogStore.getSessionIds(AppDriverLogEvent.getContext(logEvent));

		// Only the first ten stored ids are examined per send; with 25 stored ids, 15 wait for a
		// later send.
		int limitSize = 10;
		int maxCount = sessionIds.size();
		if (maxCount > limitSize) {
			maxCount = limitSize;
		}

		this.sessionObjects = new ArrayList();

		List emptySessionIds = new ArrayList();
		int emptySessionCount = 0;
		for (int i = 0; i < maxCount; i++) {
			String sessionId = (String) sessionIds.get(i);

			// Skip sessions that another running task currently holds
			if ((!AppDriverLogEvent.getRunningSessionId(logEvent).equals(sessionId)
					&& (AppDriverLogEvent.getPreferences(logEvent).getBoolean(
							sessionId, false)))) {
				AppDriverUtils.logDebug("skipSessionId", AppDriverLogEvent.getRunningSessionId(logEvent) + ","
						+ sessionId);
			} else {
				String eventLog = EventLogStore.loadSessionData(AppDriverLogEvent.getContext(logEvent),
						sessionId);
				// A stored id without data counts here. If any are found, they are dropped from
				// the saved id list; every other stored id and the current session id stay.
				if (eventLog == null) {
					emptySessionCount++;
					emptySessionIds.add(sessionId);
				} else {
					try {
						JSONObject logObj = new JSONObject(eventLog);

						String storedSessionId = logObj.getString("session_id");
						// The digest covers "<session id>,<site key>" and is added to each object
						// before posting.
						logObj.put("digest", AppDriverUtils.digest(storedSessionId
								+ "," + AppDriverLogEvent.getSiteKey(logEvent)));
						this.sessionObjects.add(logObj);
						// The id read from the stored data, not the list entry, is recorded as
						// sent.
						AppDriverLogEvent.getSentSessionIds(logEvent).add(storedSessionId);
					} catch (JSONException e) {
						throw new EventLogException(e);
					}
				}
			}
		}

		if (emptySessionCount > 0) {
			emptySessionIds.remove(AppDriverLogEvent.getSessionId(logEvent));
			sessionIds.removeAll(emptySessionIds);
			EventLogStore.saveSessionIds(AppDriverLogEvent.getContext(logEvent),
					sessionIds);
		}

		sessionIds.clear();

		StringBuilder postUrl = new StringBuilder(AppDriverUtils.getBaseUrl());
		// The URL gets only "r?"; the session data travels in the form body.
		postUrl.append("r?");

		List pairs = new ArrayList();

		Iterator itr = this.sessionObjects.iterator();
		while (itr.hasNext()) {
			JSONObject logObj = (JSONObject) itr.next();
			try {
				String sessionId = logObj.getString("session_id");

				if ((AppDriverLogEvent.getSessionId(logEvent) != null)
						&& (AppDriverLogEvent.getSessionId(logEvent)
								.equals(sessionId))) {
					// Only the session still open in this AppDriverLogEvent is marked; after
					// stopSession the id is null and nothing is marked.
					logObj.put("is_incompleted", "1");
				}
			} catch (JSONException e) {
				AppDriverUtils.logException("AppDriverLogEvent",
						"doInBackground", e);
			}

			AppDriverUtils.logDebug("AppDriverLogEvent", "send data: "
					+ logObj.toString());
			// Each session becomes its own "data" field, so three loaded sessions give three data
			// pairs in one body.
			pairs.add(new BasicNameValuePair("data", logObj.toString()));
		}
		AppDriverUtils.logDebug("AppDriverLogEvent", "postData: " + postUrl.toString());

		String uri = postUrl.toString();

		HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		// Connect and read timeouts are both 10000 ms.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpPost httpRequest = new HttpPost(uri);
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new EventLogException(e);
		}
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			AppDriverUtils.logDebug("AppDriverLogEvent", "send status: " + statusCode);

			if (statusCode != HttpStatus.SC_OK) {
				// On a non-200 status nothing is removed, so the stored sessions stay for the next
				// send.
				AppDriverUtils.logError("AppDriverLogEvent",
						"send data failed.");
			} else {
				String jsonResult = EntityUtils.toString(
						response.getEntity(), "UTF-8");
				AppDriverUtils.logDebug("AppDriverLogEvent",
						"send data succeed. response: " + jsonResult);

				EventLogStore.applyResponse(AppDriverLogEvent.getContext(logEvent), jsonResult,
						AppDriverLogEvent.getSessionData(logEvent));
				// While a session is open, its id is kept in storage even when it was sent.
				if (AppDriverLogEvent.getSessionId(logEvent) != null) {
					AppDriverLogEvent.getSentSessionIds(logEvent).remove(AppDriverLogEvent.getSessionId(logEvent));
				}
				// The sent list keeps ids from earlier sends until stopSession clears it, so those
				// are passed for removal again.
				EventLogStore.removeSessions(AppDriverLogEvent.getContext(logEvent), AppDriverLogEvent.getSentSessionIds(logEvent));
			}
		} catch (IOException e) {
			throw new EventLogException(e);
		} catch (JSONException e) {
			throw new EventLogException(e);
		} catch (IndexOutOfBoundsException e) {
			throw new EventLogException(e);
		} finally {
			// Closes the connection, whether or not the reply was read.
			httpClient.getConnectionManager().shutdown();
		}

		// Reached only when the request threw nothing.
		this.sessionObjects.clear();
		this.sessionObjects = null;
	}

	/**
	 * Builds one entry with the event name, a timestamp and any parameters as "info", appends it
	 * to the event list, then saves the session data under the current session id.
	 */
	private void recordEvent() throws EventLogException {
		if ((this.eventName == null) && (this.eventParams == null)) {
			AppDriverUtils.logDebug("AppDriverLogEvent", "eventName or saveParams is null");
		} else {
			Date date = new Date();
			// Local time with a numeric zone offset, such as +0900.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss Z");
			String now = formatter.format(date);

			JSONObject currentEventObj = new JSONObject();
			try {
				currentEventObj.put("event", this.eventName);
				currentEventObj.put("timestamp", now);
				AppDriverUtils.logDebug("AppDriverLogEvent", "event: " + this.eventName);
				AppDriverUtils.logDebug("AppDriverLogEvent", "timestamp: " + now);

				if (this.eventParams != null) {
					// Without parameters the "info" key is absent.
					currentEventObj.put("info", new JSONObject(
							this.eventParams));
				}

				AppDriverUtils.logDebug("AppDriverLogEvent", this.eventName);
				AppDriverLogEvent.getEventList(logEvent).put(currentEventObj);
				AppDriverUtils.logDebug("AppDriverLogEvent", "eventListNow: "
						+ AppDriverLogEvent.getEventList(logEvent));

				EventLogStore.saveSessionData(AppDriverLogEvent.getContext(logEvent), AppDriverLogEvent.getSessionData(logEvent),
						AppDriverLogEvent.getSessionId(logEvent));
			} catch (JSONException e) {
				throw new EventLogException(e);
			} catch (NullPointerException e) {
				// A NullPointerException while building or saving the entry is wrapped too, so
				// runAction returns false.
				throw new EventLogException(e);
			}
		}
	}

	/**
	 * The arguments are ignored; runAction's Boolean is the task result.
	 */
	@Override
	protected final Object doInBackground(Object[] args) {
		return runAction();
	}
}
