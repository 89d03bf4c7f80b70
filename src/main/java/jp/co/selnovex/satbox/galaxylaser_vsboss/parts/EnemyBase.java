/*
 * Holds the state that every enemy adds on top of BaseObject: the screen rectangle, how often it
 * fires, its kind and a boss-defeat listener. Subclasses fill mBulletFrequency; the rest is set
 * and read through the accessors.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.event.BossDefeatListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;

/**
 * 敵の基底クラス
 */
public abstract class EnemyBase extends BaseObject {
	protected Rect mScreenRect;								// 画面サイズ
	protected int mBulletFrequency;							// 弾を撃つ頻度（0なら撃たない）
	/**
	 * Type1 until setEnemyKind is called.
	 */
	private EnemyKind mEnemyKind = EnemyKind.Type1;			// 敵の種類
	private BossDefeatListener mBossDefeatListener;			// ボス撃破通知先

	/**
	 * コンストラクタ
	 * @param screen	画面サイズ
	 */
	public EnemyBase(Rect screen) {
		// Only the reference is stored, so later changes to the caller's Rect show up here.
		mScreenRect = screen;
	}

	public int getBulletFrequency() {
		return mBulletFrequency;
	}

	public void setEnemyKind(EnemyKind kind) {
		mEnemyKind = kind;
	}

	public EnemyKind getEnemyKind() {
		return mEnemyKind;
	}

	public void setBossDefeatListener(BossDefeatListener listener) {
		mBossDefeatListener = listener;
	}

	public BossDefeatListener getBossDefeatListener() {
		return mBossDefeatListener;
	}
}
