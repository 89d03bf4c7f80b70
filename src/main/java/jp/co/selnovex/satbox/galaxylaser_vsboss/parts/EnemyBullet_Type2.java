/*
 * A bullet with a fixed step per move that starts at the enemy's centre. The default step is
 * straight down at 15; callers can set any other step with calcDirection(dx, dy).
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

/**
 * 決まった向きに進む敵弾（初期値は真下）
 */
public class EnemyBullet_Type2 extends BulletBase {
	private static final int DEFAULT_DX = 0;
	private static final int DEFAULT_DY = 15;

	/**
	 * 敵の中心から撃つ
	 * @param enemy		撃つ敵
	 * @param context
	 */
	public EnemyBullet_Type2(EnemyBase enemy, Context context) {
		mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2;
		mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight / 2;
		calcDirection(DEFAULT_DX, DEFAULT_DY);
	}

	/**
	 * Puts the step back to (0, 15), discarding any step set earlier.
	 */
	@Override
	protected void calcDirection() {
		calcDirection(DEFAULT_DX, DEFAULT_DY);
	}

	/**
	 * 移動量の設定
	 * @param dx
	 * @param dy
	 */
	public void calcDirection(int dx, int dy) {
		mDirection.dx = dx;
		mDirection.dy = dy;
	}
}
