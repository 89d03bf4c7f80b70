package jp.co.selnovex.satbox.scoreranklib;

/**
 * Told on the main thread when a communication with the ranking server has ended.
 */
public interface HttpCommunicationListener {

	/**
	 * @param result true when the server accepted the request; false when it refused it or could not be reached.
	 */
	void onFinish(boolean result);
}
