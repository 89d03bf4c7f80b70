/*
 * Mutable integer coordinate. set changes it in place, so every holder of the same object sees the
 * new value.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 座標
 */
public class Position {
	public int x;
	public int y;

	public Position() {
		this(0, 0);
	}

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 座標設定
	 * @param x
	 * @param y
	 */
	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
