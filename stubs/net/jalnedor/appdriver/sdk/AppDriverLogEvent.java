// Stand-in for the AppDriver SDK's net.jalnedor.appdriver.sdk.AppDriverLogEvent: the event log
// session state that compress.EventLogTask reads and writes (one instance per site, shared by its tasks).
package net.jalnedor.appdriver.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDriverLogEvent {
	/** Preferences holding the "running" flag of each session id a task is working on. */
	private static final String PREF_NAME = "net.jalnedor.appdriver.sdk.RUNNING_SESSIONS";

	private final Context mContext;
	private final String mSiteId;
	private final String mSiteKey;
	private final Lock mLock = new ReentrantLock();
	private final List<String> mSentSessionIds = new ArrayList<String>();
	private String mSessionId;
	private String mStartedSessionId;
	private JSONArray mEventList = new JSONArray();
	private JSONObject mSessionData;
	private Object mSessionState;

	public AppDriverLogEvent(Context context, String siteId, String siteKey) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mSiteId = siteId;
		mSiteKey = siteKey;
	}

	public static SharedPreferences getPreferences(AppDriverLogEvent logEvent) {
		return logEvent.mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static Lock getLock(AppDriverLogEvent logEvent) {
		return logEvent.mLock;
	}

	public static Context getContext(AppDriverLogEvent logEvent) {
		return logEvent.mContext;
	}

	public static String getSiteId(AppDriverLogEvent logEvent) {
		return logEvent.mSiteId;
	}

	public static String getSiteKey(AppDriverLogEvent logEvent) {
		return logEvent.mSiteKey;
	}

	/** The open session's id, null after stopSession. */
	public static String getSessionId(AppDriverLogEvent logEvent) {
		return logEvent.mSessionId;
	}

	public static void setSessionId(AppDriverLogEvent logEvent, String sessionId) {
		logEvent.mSessionId = sessionId;
	}

	public static void setStartedSessionId(AppDriverLogEvent logEvent, String sessionId) {
		logEvent.mStartedSessionId = sessionId;
	}

	/** The id of the last started session ("" before any), which this object's tasks work on. */
	public static String getRunningSessionId(AppDriverLogEvent logEvent) {
		return logEvent.mStartedSessionId != null ? logEvent.mStartedSessionId : "";
	}

	public static JSONArray getEventList(AppDriverLogEvent logEvent) {
		return logEvent.mEventList;
	}

	public static void setEventList(AppDriverLogEvent logEvent, JSONArray eventList) {
		logEvent.mEventList = eventList;
	}

	public static JSONObject getSessionData(AppDriverLogEvent logEvent) {
		return logEvent.mSessionData;
	}

	public static void setSessionData(AppDriverLogEvent logEvent, JSONObject sessionData) {
		logEvent.mSessionData = sessionData;
	}

	public static void setSessionState(AppDriverLogEvent logEvent, Object sessionState) {
		logEvent.mSessionState = sessionState;
	}

	/** Ids of the sessions posted by the last send; the ones removed from the store on success. */
	public static List<String> getSentSessionIds(AppDriverLogEvent logEvent) {
		return logEvent.mSentSessionIds;
	}

	/** The device's first non-loopback IPv4 address, or "" when it has none. */
	public static String getIpAddress(AppDriverLogEvent logEvent) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
