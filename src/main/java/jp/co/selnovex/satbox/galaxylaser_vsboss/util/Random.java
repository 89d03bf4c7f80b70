/*
 * One process-wide java.util.Random behind synchronized methods, so all threads draw from a single
 * sequence. Setting the same seed again replays the same run of nextInt results.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 共有の擬似乱数（ステージ番号で種を設定し直す）
 */
public class Random {
	private static Random mSelf = null;

	private final java.util.Random mRandom = new java.util.Random();

	private Random() {
	}

	public static synchronized Random getInstance() {
		if (mSelf == null) {
			mSelf = new Random();
		}
		return mSelf;
	}

	/**
	 * 種の設定
	 * @param seed
	 */
	public synchronized void setSeed(int seed) {
		mRandom.setSeed(seed);
	}

	/**
	 * @param n 上限（含まない）
	 * @return 0以上n未満
	 */
	public synchronized int nextInt(int n) {
		// java.util.Random throws IllegalArgumentException when n is zero or negative.
		return mRandom.nextInt(n);
	}
}
