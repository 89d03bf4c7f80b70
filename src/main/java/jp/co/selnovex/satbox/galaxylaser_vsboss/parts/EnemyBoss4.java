package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

/**
 * Boss of stage 11 (kind Boss4). It enters from above, then alternates between the move and
 * attack states and never leaves the screen; EnemyManager fires its paired bullets.
 * EnemyBoss1, 2, 3, 5 and 6 extend it for the same appear/move/attack state machine.
 */
public class EnemyBoss4 extends EnemyBase {

	/*
	 * 定数
	 */
	private static final int STATE_APPEAR = 0;			// 登場フェーズ
	protected static final int STATE_MOVE   = 1;		// 移動フェーズ
	protected static final int STATE_ATTACK = 2;		// 攻撃フェーズ

	private static final int CHANGE_MOVE  = 20;			// 行動を切り替えるフレーム数
	private static final int ATTACK_INTERVAL = 130;		// 攻撃とインターバル
	private static final int ATTACK_TIME  = 100;		// 攻撃フェーズのフレーム数
	protected static final int POWER_TIME_RATE = 4;		// 攻撃中に増やす連射数

	/*
	 * メンバ変数
	 */
	protected int mFrame;								// 実フレーム数
	protected int mState;								// 現在の状態
	private boolean move_flg;							// 動く向き（trueで右）
	private Rect mScreenRect;							// 画面サイズ
	protected Context mContext;							// コンテキスト保持
	protected Random rand;								// ランダム生成
	private final int mPowerTimeRate;					// 攻撃中に増やす連射数（0なら増やさない）

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 11 gives 5900, below the last boss's 7000).
	 */
	public EnemyBoss4(Rect screen, Context context){
		this(screen, context, R.drawable.enemy_big3, EnemyKind.Boss4, POWER_TIME_RATE);
	}

	/**
	 * 共通部分の初期化（サブクラス用）
	 * @param screen		画面サイズ
	 * @param context		コンテキスト
	 * @param imageId		本体の画像
	 * @param kind			敵種別
	 * @param powerTimeRate	攻撃中に増やす連射数（0なら増やさない）
	 */
	protected EnemyBoss4(Rect screen, Context context, int imageId, EnemyKind kind, int powerTimeRate){
		super(screen);
		mContext = context;
		mPowerTimeRate = powerTimeRate;

		// 画像設定
		setImage(context.getResources(), imageId);

		mFrame = 0;
		// 位置設定（画面外上部に置く）
		mPosition.x = (screen.right - mSize.mWidth) / 2;
		mPosition.y = -mSize.mHeight * 2;

		int stage = StageManager.getInstance().getStage();
		// 体力
		mPower = 1500 + stage * 400;
		// 内部状態設定
		mState = STATE_APPEAR;
		// 敵種別設定
		setEnemyKind(kind);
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
				// 待機時間を過ぎたら攻撃フェーズに移行（その場で連射）
				if(mFrame >= ATTACK_INTERVAL){
					mDirection.dx = 0;
					mFrame = 0;
					mBulletFrequency += mPowerTimeRate;
					mState = STATE_ATTACK;
				}
				break;
			case STATE_ATTACK:
				// 一定時間攻撃したら移動フェーズに戻す
				if(mFrame > ATTACK_TIME){
					mBulletFrequency -= mPowerTimeRate;
					mFrame = 0;
					mState = STATE_MOVE;
				}
				break;
		}
	}

}
