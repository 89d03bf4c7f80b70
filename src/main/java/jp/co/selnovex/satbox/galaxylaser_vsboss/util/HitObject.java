/*
 * Collision test for axis-aligned rectangles built from a Position and a Size.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

/**
 * 当たり判定
 */
public final class HitObject {

	private HitObject() {
	}

	/**
	 * 位置と大きさで作る矩形同士が重なるか、辺が接しているか調べる
	 * @return 当たった時：true / 当たっていない時、または引数がnullの時：false
	 */
	public static boolean isHit(Position p1, Size s1, Position p2, Size s2) {
		if (p1 == null || s1 == null || p2 == null || s2 == null) {
			return false;
		}
		// The comparisons are inclusive, so edges that only touch count as a hit: a box 10 wide at
		// x 0 and a box at x 10 give 0 + 10 >= 10.
		return p1.x + s1.mWidth >= p2.x && p1.x <= p2.x + s2.mWidth
				&& p1.y + s1.mHeight >= p2.y && p1.y <= p2.y + s2.mHeight;
	}
}
