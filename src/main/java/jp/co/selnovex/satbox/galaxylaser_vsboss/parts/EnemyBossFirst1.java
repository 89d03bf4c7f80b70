package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

/**
 * Boss of stage 2 (kind BossFirst1). It enters from above, then alternates between the move and
 * attack states and never leaves the screen; EnemyManager fires its bullets.
 * EnemyBossFirst2 to 6 extend it with their own image and kind.
 */
public class EnemyBossFirst1 extends EnemyBase {

	/*
	 * 定数
	 */
	private static final int STATE_APPEAR = 0;			// 登場フェーズ
	private static final int STATE_MOVE   = 1;			// 移動フェーズ
	private static final int STATE_ATTACK = 2;			// 攻撃フェーズ

	private static final int CHANGE_MOVE  = 20;			// 行動を切り替えるフレーム数
	private static final int ATTACK_INTERVAL = 130;		// 攻撃とインターバル
	private static final int POWER_TIME_RATE = 4;		// 攻撃中に増やす連射数

	/*
	 * メンバ変数
	 */
	private int mFrame;									// 実フレーム数
	private int mState;									// 現在の状態
	private boolean move_flg;							// 動く向き（trueで右）
	private Rect mScreenRect;							// 画面サイズ
	private Random rand;								// ランダム生成

	/**
	 * Starts centred horizontally, one body height above the screen. Power and score grow with the
	 * stage (stage 6 gives 4000, below the last boss's 7000).
	 */
	public EnemyBossFirst1(Rect screen, Context context){
		this(screen, context, R.drawable.enemy_boss1_f, EnemyKind.BossFirst1);
	}

	/**
	 * 共通部分の初期化（サブクラス用）
	 * @param screen		画面サイズ
	 * @param context		コンテキスト
	 * @param imageId		本体の画像
	 * @param kind			敵種別
	 */
	protected EnemyBossFirst1(Rect screen, Context context, int imageId, EnemyKind kind){
		super(screen);

		// 画像設定
		setImage(context.getResources(), imageId);

		mFrame = 0;
		// 位置設定（画面外上部に置く）
		mPosition.x = (screen.right - getSize().mWidth) / 2;
		mPosition.y = -mSize.mHeight;

		int stage = StageManager.getInstance().getStage();
		// 体力
		mPower = 1000 + stage * 500;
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
		mBulletFrequency = stage / 2 + 3;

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
				mDirection.dx = move_flg ? 4 : -4;
				// 移動方向のランダム設定
				if(mFrame % CHANGE_MOVE == 0)	move_flg = (rand.nextInt(2) == 0);
				// 待機時間を過ぎたら攻撃フェーズに移行（その場で連射）
				if(mFrame >= ATTACK_INTERVAL){
					mDirection.dx = 0;
					mFrame = 0;
					mBulletFrequency += POWER_TIME_RATE;
					mState = STATE_ATTACK;
				}
				break;
			case STATE_ATTACK:
				// move()と合わせて1フレームに2進む（約100フレーム）
				mFrame++;
				if(mFrame > 200){
					mBulletFrequency -= POWER_TIME_RATE;
					mFrame = 0;
					mState = STATE_MOVE;
				}
				break;
		}
	}

}
