package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

/**
 * Boss of stage 10 (kind Boss5). It enters from above, then alternates between the move and
 * attack states and never leaves the screen. While moving it is ready for a twin shot, which
 * EnemyManager marks as spent and the boss re-arms after RELOAD_FRAME frames. In the attack state
 * it stands still until EnemyManager fires its one heavy shot and sets it back to the move state.
 */
public class EnemyBoss5 extends EnemyBase {

	/*
	 * 定数
	 */
	private static final int STATE_APPEAR = 0;			// 登場フェーズ
	private static final int STATE_MOVE   = 1;			// 移動フェーズ
	private static final int STATE_ATTACK = 2;			// 攻撃フェーズ（大きい弾を1発）

	private static final int CHANGE_MOVE  = 20;			// 行動を切り替えるフレーム数
	private static final int ATTACK_INTERVAL = 130;		// 攻撃とインターバル
	private static final int ATTACK_TIME  = 100;		// 攻撃フェーズの最長フレーム数

	private static final int FIRE_READY   = 0;			// 2連弾を撃てる
	private static final int FIRE_USE     = 1;			// 2連弾を撃った
	private static final int RELOAD_FRAME = 30;			// 2連弾を撃てるようになるまでのフレーム数
	private static final int NORMAL_BULLET = 5;			// 通常弾を撃つ頻度（ナイトメア時）

	/*
	 * メンバ変数
	 */
	private int mFrame;									// 実フレーム数
	private int mState;									// 現在の状態
	private int mFireState;								// 2連弾の状態
	private int mReloadFrame;							// 2連弾を撃ってからのフレーム数
	private boolean move_flg;							// 動く向き（trueで右）
	private Rect mScreenRect;							// 画面サイズ
	private Random rand;								// ランダム生成

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 10 gives 5500, below the last boss's 7000).
	 */
	public EnemyBoss5(Rect screen, Context context){
		super(screen);

		// 画像設定
		setImage(context.getResources(), R.drawable.enemy_boss2);

		mFrame = 0;
		// 位置設定（画面外上部に置く）
		mPosition.x = (screen.right - mSize.mWidth) / 2;
		mPosition.y = -mSize.mHeight * 2;

		int stage = StageManager.getInstance().getStage();
		// 体力
		mPower = 1500 + stage * 400;
		// 内部状態設定
		mState = STATE_APPEAR;
		mFireState = FIRE_READY;
		mReloadFrame = 0;
		// 敵種別設定
		setEnemyKind(EnemyKind.Boss5);
		// 点数設定
		mScore = stage * 20000;
		// 画面サイズ
		mScreenRect = screen;

		// 移動量計算
		calcDirection();

		// 弾を撃つ間隔
		mBulletFrequency = 7;

		// 擬似乱数生成
		rand = Random.getInstance();
		move_flg = (rand.nextInt(2) == 0);
	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		mFrame++;
		calcDirection();
		super.move();

		// 左端に行ったら右方向に（幅の1/8まではみ出せる）
		if(mPosition.x < mScreenRect.left - mSize.mWidth / 8){
			move_flg = true;
			mPosition.x = mScreenRect.left - mSize.mWidth / 8;
		}
		// 右端に行ったら左方向に
		if(mPosition.x > mScreenRect.right - mSize.mWidth + mSize.mWidth / 8){
			move_flg = false;
			mPosition.x = mScreenRect.right - mSize.mWidth + mSize.mWidth / 8;
		}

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
	 * 移動量の計算
	 */
	@Override
	protected void calcDirection(){
		mDirection.dx = 0;
		mDirection.dy = 0;
		switch(mState){
			case STATE_APPEAR:
				// 目的位置（上端が本体の高さの1/6だけ画面内）まで降りたら移動フェーズへ
				if((mPosition.y - mSize.mHeight / 6) >= mScreenRect.top){
					mFrame = 0;
					mState = STATE_MOVE;
				}else{
					mDirection.dy = 4;
				}
				break;
			case STATE_MOVE:
				mDirection.dx = move_flg ? 6 : -6;
				// 移動方向のランダム設定
				if(mFrame % CHANGE_MOVE == 0)	move_flg = (rand.nextInt(2) == 0);
				// 待機時間を過ぎたら攻撃フェーズに移行（止まって大きい弾を撃つ）
				if(mFrame >= ATTACK_INTERVAL){
					mDirection.dx = 0;
					mFrame = 0;
					mState = STATE_ATTACK;
				}
				break;
			case STATE_ATTACK:
				// 大きい弾を撃たないまま一定時間たったら移動フェーズに戻す
				if(mFrame > ATTACK_TIME){
					mFrame = 0;
					mState = STATE_MOVE;
				}
				break;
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
