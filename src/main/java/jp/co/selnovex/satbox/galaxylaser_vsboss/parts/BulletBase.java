/*
 * Shared base for bullets; it adds the number of the enemy that fired them.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

/**
 * 弾の基底クラス
 */
public abstract class BulletBase extends BaseObject {
	protected int mId;		// 発射した敵の番号（-1は番号なし）

	public void setId(int id) {
		mId = id;
	}
}
