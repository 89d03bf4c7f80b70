package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * Boss of stage 9 (kind Boss3): a body with a gun part on each side. It enters from above, then
 * alternates between the move and attack states and never leaves the screen. EnemyManager fires
 * nothing for it outside nightmare mode, so it adds its own bullets to EnemyBulletManager: while
 * moving both side parts fire on the same roll EnemyManager uses, and in the attack state the body
 * fires a laser every LASER_INTERVAL frames.
 */
public class EnemyBoss3 extends EnemyBoss4 {

	/*
	 * 定数
	 */
	private static final int LASER_INTERVAL = 10;		// レーザーを撃つ間隔

	/*
	 * メンバ変数
	 */
	private BaseObject mLeft;							// 左パーツ
	private BaseObject mRight;							// 右パーツ
	private Position mLeftPos;							// 左パーツ座標
	private Position mRightPos;							// 右パーツ座標

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 9 gives 5100, below the last boss's 7000).
	 */
	public EnemyBoss3(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_big2, EnemyKind.Boss3, POWER_TIME_RATE);

		// 左右パーツ設定
		mLeft = new BaseObject(){
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mLeft.setImage(context.getResources(), R.drawable.enemy_big2_left);
		mRight = new BaseObject(){
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mRight.setImage(context.getResources(), R.drawable.enemy_big2_right);
		mLeftPos = new Position(0, 0);
		mRightPos = new Position(0, 0);
		setPartsPos();
	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		super.move();
		setPartsPos();

		// 弾の発射
		shot();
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
	 * 弾の発射（このボスの弾はEnemyManagerが撃たないので自分で登録する）
	 */
	private void shot(){
		EnemyBulletManager ebm = EnemyBulletManager.getInstance(mContext);
		if(mState == STATE_MOVE){
			// 左右パーツから弾を撃つ
			if(mBulletFrequency > rand.nextInt(200 - StageManager.getInstance().getStage() * 5)){
				ebm.addObject(createBullet(R.drawable.enemy_big2_bullet, mLeft, 15, 1));
				ebm.addObject(createBullet(R.drawable.enemy_big2_bullet, mRight, 15, 1));
			}
		}else if(mState == STATE_ATTACK && mFrame % LASER_INTERVAL == 0){
			// 本体中央からレーザー（自機に当たっても消えない）
			ebm.addObject(createBullet(R.drawable.enemy_big2_bullet_laser, this, 30, Integer.MAX_VALUE));
		}
	}

	/**
	 * 真下に進む弾を作成（発射元の下端中央から）
	 * @param id		弾の画像
	 * @param from		発射元
	 * @param dy		速さ
	 * @param power		弾の耐久度
	 * @return			弾
	 */
	private EnemyBullet_Type2 createBullet(int id, BaseObject from, int dy, int power){
		EnemyBullet_Type2 bullet = new EnemyBullet_Type2(this, mContext);
		bullet.setImage(mContext.getResources(), id);
		bullet.setPosition(new Position(	from.getPosition().x + from.getSize().mWidth / 2 - bullet.getSize().mWidth / 2,
											from.getPosition().y + from.getSize().mHeight ));
		bullet.calcDirection(0, dy);
		bullet.setPower(power);
		bullet.setId(-1);
		return bullet;
	}

}
