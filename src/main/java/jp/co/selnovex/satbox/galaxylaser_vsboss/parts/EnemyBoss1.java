package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

/**
 * Boss of stage 8 (kind Boss1): a body plus a hand that blocks the fighter's bullets. It enters
 * from above, then alternates between the move and attack states and never leaves the screen. In
 * the attack state it fires nothing and reaches its hand down in front of itself.
 */
public class EnemyBoss1 extends EnemyBase {

	/*
	 * 定数
	 */
	private static final int STATE_APPEAR = 0;			// 登場フェーズ
	private static final int STATE_MOVE   = 1;			// 移動フェーズ
	private static final int STATE_ATTACK = 2;			// 攻撃フェーズ

	private static final int CHANGE_MOVE  = 20;			// 行動を切り替えるフレーム数
	private static final int ATTACK_INTERVAL = 130;		// 攻撃とインターバル
	private static final int ATTACK_TIME  = 100;		// 攻撃フェーズのフレーム数
	private static final int HAND_SPEED   = 4;			// 手を伸ばす速さ

	/*
	 * メンバ変数
	 */
	private int mFrame;									// 実フレーム数
	private int mState;									// 現在の状態
	private boolean move_flg;							// 動く向き（trueで右）
	private Rect mScreenRect;							// 画面サイズ
	private Context mContext;							// コンテキスト保持
	private Random rand;								// ランダム生成

	private BaseObject mHand;							// 手
	private Position mHandPos;							// 手の座標
	private int mHandOffset;							// 手を伸ばした量

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 8 gives 4700, below the last boss's 7000).
	 */
	public EnemyBoss1(Rect screen, Context context){
		super(screen);
		mContext = context;

		// 画像設定
		setImage(context.getResources(), R.drawable.enemy_boss1);

		mFrame = 0;
		// 位置設定（画面外上部に置く）
		mPosition.x = (screen.right - mSize.mWidth) / 2;
		mPosition.y = -mSize.mHeight * 2;

		// 手設定
		mHand = new BaseObject(){
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mHand.setImage(context.getResources(), R.drawable.enemy_boss1_hand);
		mHandOffset = 0;
		mHandPos = new Position(0, 0);
		setHandPos();

		int stage = StageManager.getInstance().getStage();
		// 体力
		mPower = 1500 + stage * 400;
		// 内部状態設定
		mState = STATE_APPEAR;
		// 敵種別設定
		setEnemyKind(EnemyKind.Boss1);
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

		// 攻撃フェーズ中は手を下に伸ばし、それ以外は戻す
		if(mState == STATE_ATTACK)	mHandOffset = Math.min(mHandOffset + HAND_SPEED, mSize.mHeight / 2);
		else						mHandOffset = Math.max(mHandOffset - HAND_SPEED, 0);
		setHandPos();

		// 手と自機の弾の当たり判定
		AllyBulletManager.getInstance(mContext).hitBullet(this);
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		// ボス本体の描画
		super.draw(canvas);
		// 手の描画
		mHand.draw(canvas);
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
				// 待機時間を過ぎたら攻撃フェーズに移行（弾は撃たない）
				if(mFrame >= ATTACK_INTERVAL){
					mDirection.dx = 0;
					mFrame = 0;
					mState = STATE_ATTACK;
				}
				break;
			case STATE_ATTACK:
				// 一定時間たったら移動フェーズに戻す
				if(mFrame > ATTACK_TIME){
					mFrame = 0;
					mState = STATE_MOVE;
				}
				break;
		}
	}

	/**
	 * 手の位置設定（本体の左1/4、縦1/2の位置から伸ばした分だけ下）
	 */
	private void setHandPos(){
		mHandPos.set(	mPosition.x + mSize.mWidth / 4 - mHand.getSize().mWidth / 2,
						mPosition.y + mSize.mHeight / 2 + mHandOffset );
		mHand.setPosition(mHandPos);
	}

	/**
	 * 手の当たり判定
	 * @param check_pos		チェックする座標
	 * @return				trueなら手の上
	 */
	public boolean collisionDetectionHand(Position check_pos){
		Position pos = mHand.getPosition();
		return	check_pos.x >= pos.x && check_pos.x <= pos.x + mHand.getSize().mWidth &&
				check_pos.y >= pos.y && check_pos.y <= pos.y + mHand.getSize().mHeight;
	}

	/**
	 * 状態アクセッサ
	 * @return		2は攻撃フェーズ（弾を撃たない）
	 */
	public int getState(){
		return mState;
	}

}
