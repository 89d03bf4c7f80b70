package jp.co.selnovex.satbox.scoreranklib;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * Registers a score on the ranking server.
 * Sends an HTTP POST (form fields gameId, score, name; UTF-8) to the URL in the manifest's
 * application meta-data {@link #META_SERVER_URL}; the server answers 200 when it accepts it.
 */
public class RegistScoreController {

	/** Application meta-data holding the ranking server's registration URL. */
	public static final String META_SERVER_URL = "jp.co.selnovex.satbox.scoreranklib.SERVER_URL";

	private static final int TIMEOUT = 10000;

	private int mGameId;
	private int mScore;
	private String mName;
	private Activity mActivity;
	private HttpCommunicationListener mListener;

	public RegistScoreController(int gameId, int score, String name) {
		mGameId = gameId;
		mScore = score;
		mName = name;
	}

	/** The activity the progress dialog is shown on, and whose manifest names the server. */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		mListener = listener;
	}

	/** Sends the score off the main thread; the listener is called on the main thread. */
	public void registScore() {
		new RegistTask(getServerUrl()).execute();
	}

	/** The server's URL from the manifest, or null when it is not set. */
	private String getServerUrl() {
		try {
			Bundle meta = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString(META_SERVER_URL);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private class RegistTask extends AsyncTask<Void, Void, Boolean> {

		private String mUrl;
		private ProgressDialog mDialog;

		RegistTask(String url) {
			mUrl = url;
		}

		@Override
		protected void onPreExecute() {
			mDialog = new ProgressDialog(mActivity);
			mDialog.setMessage("Sending...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (mUrl == null)
				return false;
			HttpURLConnection conn = null;
			try {
				byte[] body = ("gameId=" + mGameId + "&score=" + mScore
						+ "&name=" + URLEncoder.encode(mName, "UTF-8")).getBytes("UTF-8");
				conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} catch (Exception e) {
				return false;
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mDialog.dismiss();
			if (mListener != null)
				mListener.onFinish(result);
		}
	}
}
