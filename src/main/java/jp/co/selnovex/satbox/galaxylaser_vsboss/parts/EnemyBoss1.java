package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * Boss of stage 8 (kind Boss1): a body plus a hand that blocks the fighter's bullets. It enters
 * from above, then alternates between the move and attack states and never leaves the screen. In
 * the attack state it fires nothing and reaches its hand down in front of itself.
 */
public class EnemyBoss1 extends EnemyBoss4 {

	/*
	 * 定数
	 */
	private static final int HAND_SPEED   = 4;			// 手を伸ばす速さ

	/*
	 * メンバ変数
	 */
	private BaseObject mHand;							// 手
	private Position mHandPos;							// 手の座標
	private int mHandOffset;							// 手を伸ばした量

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 8 gives 4700, below the last boss's 7000). The attack state leaves the
	 * bullet frequency as it is (it fires nothing then).
	 */
	public EnemyBoss1(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_boss1, EnemyKind.Boss1, 0);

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
	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		super.move();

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
