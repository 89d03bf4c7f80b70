/*
 * Creates a bullet at the enemy's bottom centre and aims it at the ally's centre, moving about
 * mSpeed per step. Aim is fixed at construction. It is redone only when calcDirection() or
 * setSpeed is called, and each time it aims from the bullet's current position.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

/**
 * 自機を狙う敵弾
 */
public class EnemyBullet_Type1 extends BulletBase {
	private static final int DEFAULT_SPEED = 10;	// 初期速度

	/**
	 * May be null; the bullet then falls straight down at mSpeed.
	 */
	private Ally_Base mAlly;		// 狙う自機
	private int mSpeed;				// 速度

	/**
	 * 敵の下端中央から自機に向けて撃つ
	 * @param ally		自機
	 * @param enemy		撃つ敵
	 * @param context
	 */
	public EnemyBullet_Type1(Ally_Base ally, EnemyBase enemy, Context context) {
		mAlly = ally;
		mSpeed = DEFAULT_SPEED;
		mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2;
		mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight;
		calcDirection(mAlly);
	}

	@Override
	protected void calcDirection() {
		calcDirection(mAlly);
	}

	/**
	 * 現在位置から自機の中心へ向かう移動量を速度に合わせて計算する
	 * @param ally 自機
	 */
	public void calcDirection(Ally_Base ally) {
		if (ally == null) {
			mDirection.dx = 0;
			mDirection.dy = mSpeed;
			return;
		}
		// Centre-to-centre offsets. For example, dx 30 and dy 40 give dist 50, and at speed 10 the
		// step is (6, 8).
		double dx = (ally.getPosition().x + ally.getSize().mWidth / 2) - (mPosition.x + mSize.mWidth / 2);
		double dy = (ally.getPosition().y + ally.getSize().mHeight / 2) - (mPosition.y + mSize.mHeight / 2);
		double dist = Math.sqrt(dx * dx + dy * dy);
		// When the centres are under one pixel apart, this avoids dividing by almost zero and
		// falls straight down instead.
		if (dist < 1) {
			mDirection.dx = 0;
			mDirection.dy = mSpeed;
		} else {
			// Rounding can shorten the step. For example, offsets (1, 100) at speed 10 give (0,
			// 10).
			mDirection.dx = (int) Math.round(dx * mSpeed / dist);
			mDirection.dy = (int) Math.round(dy * mSpeed / dist);
		}
	}

	/**
	 * 速度設定（現在位置から狙い直す）
	 * @param speed
	 */
	public void setSpeed(int speed) {
		mSpeed = speed;
		calcDirection(mAlly);
	}
}
