package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * フレームレートを一定に保つ
 */
public class FPSManager {
	private long mFrameTime;		// 1フレームの時間(ms)
	private long mStartTime;		// フレーム開始時刻(ms)

	/**
	 * @param fps フレームレート
	 */
	public FPSManager(int fps) {
		mFrameTime = 1000 / fps;
	}

	/**
	 * フレーム開始
	 * @param now 現在時刻(ms)
	 */
	public void startFrame(long now) {
		mStartTime = now;
	}

	/**
	 * フレームの残り時間だけ待つ
	 * @param now 現在時刻(ms)
	 */
	public void sleep(long now) {
		long wait = mFrameTime - (now - mStartTime);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				// 中断されたらそのまま次のフレームへ
			}
		}
	}
}
