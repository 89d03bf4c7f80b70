/*
 * Mutable integer width and height. The one-argument constructor makes a square, and the default
 * is 0 by 0.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 大きさ
 */
public class Size {
	public int mWidth;
	public int mHeight;

	public Size() {
		this(0, 0);
	}

	/**
	 * 正方形
	 * @param wh 幅と高さ
	 */
	public Size(int wh) {
		this(wh, wh);
	}

	public Size(int w, int h) {
		mWidth = w;
		mHeight = h;
	}
}
