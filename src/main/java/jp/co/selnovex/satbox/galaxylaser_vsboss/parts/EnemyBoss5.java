package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;

/**
 * Boss of stage 10 (kind Boss5). It enters from above, then alternates between the move and
 * attack states and never leaves the screen. While moving it is ready for a twin shot, which
 * EnemyManager marks as spent and the boss re-arms after RELOAD_FRAME frames. In the attack state
 * it stands still until EnemyManager fires its one heavy shot and sets it back to the move state.
 */
public class EnemyBoss5 extends EnemyBoss4 {

	/*
	 * 定数
	 */
	private static final int FIRE_READY   = 0;			// 2連弾を撃てる
	private static final int FIRE_USE     = 1;			// 2連弾を撃った
	private static final int RELOAD_FRAME = 30;			// 2連弾を撃てるようになるまでのフレーム数
	private static final int NORMAL_BULLET = 5;			// 通常弾を撃つ頻度（ナイトメア時）

	/*
	 * メンバ変数
	 */
	private int mFireState;								// 2連弾の状態
	private int mReloadFrame;							// 2連弾を撃ってからのフレーム数

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 10 gives 5500, below the last boss's 7000). The attack state leaves the
	 * bullet frequency as it is (it fires one heavy shot then).
	 */
	public EnemyBoss5(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_boss2, EnemyKind.Boss5, 0);

		// 2連弾の状態設定
		mFireState = FIRE_READY;
		mReloadFrame = 0;
	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		super.move();

		// 撃った2連弾を一定時間で撃てる状態に戻す
		if(mFireState == FIRE_USE){
			mReloadFrame++;
			if(mReloadFrame >= RELOAD_FRAME){
				mReloadFrame = 0;
				mFireState = FIRE_READY;
			}
		}
	}

	/**
	 * 状態アクセッサ
	 * @return		2は攻撃フェーズ（大きい弾を1発撃つ）
	 */
	public int getState(){
		return mState;
	}

	/**
	 * 状態設定（大きい弾を撃った後にEnemyManagerが1に戻す）
	 * @param state		状態
	 */
	public void setState(int state){
		mState = state;
		mFrame = 0;
	}

	/**
	 * 2連弾を撃てる位置にいるか
	 * @return		移動フェーズ中ならtrue
	 */
	public boolean checkReady(){
		return mState == STATE_MOVE;
	}

	/**
	 * 2連弾の状態
	 * @return		0なら撃てる
	 */
	public int getFireState(){
		return mFireState;
	}

	/**
	 * 2連弾を撃った状態にする
	 */
	public void setFireStateUse(){
		mFireState = FIRE_USE;
		mReloadFrame = 0;
	}

	/**
	 * 通常弾を撃つ頻度（ナイトメア時）
	 * @return		頻度
	 */
	public int getNormalBullet(){
		return NORMAL_BULLET;
	}

}
