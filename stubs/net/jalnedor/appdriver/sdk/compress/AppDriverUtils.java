// Stand-in for the AppDriver SDK's net.jalnedor.appdriver.sdk.compress.AppDriverUtils: ids,
// digests, logging and the log server's address (a setting pointing at this machine).
package net.jalnedor.appdriver.sdk.compress;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class AppDriverUtils {
	/** System property naming the log server's base address (ends with "/"). */
	public static final String BASE_URL_PROPERTY = "appdriver.base_url";
	/** Default: the log server stand-in (net.jalnedor.appdriver.server.AppDriverLogServer) on this machine. */
	public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";

	private AppDriverUtils() {
	}

	public static String getBaseUrl() {
		String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
		return url.endsWith("/") ? url : url + "/";
	}

	public static String createSessionId() {
		return UUID.randomUUID().toString();
	}

	/** The device id trimmed and lower-cased; "" when the device gives none. */
	public static String convertDeviceId(String deviceId) {
		return deviceId == null ? "" : deviceId.trim().toLowerCase();
	}

	/** SHA-1 of the UTF-8 text, as 40 lower-case hex digits. */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** This build never sends privileged logs. */
	public static boolean isPrivileged() {
		return false;
	}

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logException(String tag, String message, Exception e) {
		Log.e(tag, message, e);
	}
}
