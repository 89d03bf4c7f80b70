package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * Boss of stage 12 (kind Boss6): a body with a part on each side that stops the fighter's bullets.
 * It enters from above, then alternates between the move and attack states and never leaves the
 * screen. In the attack state it fires its bigger volley and its body is invincible: only bullets
 * on the side parts wear it down, and AllyBulletManager stops those at 2 power.
 */
public class EnemyBoss6 extends EnemyBoss4 {

	/*
	 * メンバ変数
	 */
	private boolean mPartsCheck;						// 左右パーツの当たり判定中
	private BaseObject mLeft;							// 左パーツ
	private BaseObject mRight;							// 右パーツ
	private Position mLeftPos;							// 左パーツ座標
	private Position mRightPos;							// 右パーツ座標

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 12 gives 6300, below the last boss's 7000).
	 */
	public EnemyBoss6(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_boss3, EnemyKind.Boss6, POWER_TIME_RATE);

		// 左右パーツ設定
		mLeft = new BaseObject(){
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mLeft.setImage(context.getResources(), R.drawable.enemy_boss3_l);
		mRight = new BaseObject(){
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mRight.setImage(context.getResources(), R.drawable.enemy_boss3_r);
		mLeftPos = new Position(0, 0);
		mRightPos = new Position(0, 0);
		setPartsPos();

		// 内部状態設定
		mPartsCheck = false;
	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		super.move();
		setPartsPos();

		// 左右パーツと自機の弾の当たり判定
		mPartsCheck = true;
		AllyBulletManager.getInstance(mContext).hitBullet(this);
		mPartsCheck = false;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		// ボス本体の描画
		super.draw(canvas);
		// 左右パーツの描画
		mLeft.draw(canvas);
		mRight.draw(canvas);
	}

	/**
	 * 体力の増減（攻撃フェーズ中は左右パーツへの被弾でしか減らない）
	 */
	@Override
	public void gainPower(int delta){
		if(mState == STATE_ATTACK && !mPartsCheck)	return;
		super.gainPower(delta);
	}

	/**
	 * 左右パーツの位置設定（本体の両脇に幅の1/5だけ重ね、縦は本体の中央）
	 */
	private void setPartsPos(){
		mLeftPos.set(	mPosition.x - mLeft.getSize().mWidth + mLeft.getSize().mWidth / 5,
						mPosition.y + (mSize.mHeight - mLeft.getSize().mHeight) / 2 );
		mRightPos.set(	mPosition.x + mSize.mWidth - mRight.getSize().mWidth / 5,
						mPosition.y + (mSize.mHeight - mRight.getSize().mHeight) / 2 );
		mLeft.setPosition(mLeftPos);
		mRight.setPosition(mRightPos);
	}

	/**
	 * 座標がパーツの上にあるか
	 */
	private boolean isOn(BaseObject part, Position check_pos){
		Position pos = part.getPosition();
		return	check_pos.x >= pos.x && check_pos.x <= pos.x + part.getSize().mWidth &&
				check_pos.y >= pos.y && check_pos.y <= pos.y + part.getSize().mHeight;
	}

	/**
	 * 当たり判定処理（左パーツ）
	 * @param check_pos		チェックする座標
	 * @return				trueなら衝突
	 */
	public boolean collisionDetectionLeft(Position check_pos){
		return isOn(mLeft, check_pos);
	}

	/**
	 * 当たり判定処理（右パーツ）
	 * @param check_pos		チェックする座標
	 * @return				trueなら衝突
	 */
	public boolean collisionDetectionRight(Position check_pos){
		return isOn(mRight, check_pos);
	}

	/**
	 * 状態アクセッサ
	 * @return		2は攻撃フェーズ（弾を多く撃つ・無敵）
	 */
	public int getState(){
		return mState;
	}

}
