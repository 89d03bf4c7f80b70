package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

/**
 * Boss of stage 9 (kind Boss3): a body with a gun part on each side. It enters from above, then
 * alternates between the move and attack states and never leaves the screen. EnemyManager fires
 * nothing for it outside nightmare mode, so it adds its own bullets to EnemyBulletManager: while
 * moving both side parts fire on the same roll EnemyManager uses, and in the attack state the body
 * fires a laser every LASER_INTERVAL frames.
 */
public class EnemyBoss3 extends EnemyBase {

	/*
	 * 定数
	 */
	private static final int STATE_APPEAR = 0;			// 登場フェーズ
	private static final int STATE_MOVE   = 1;			// 移動フェーズ
	private static final int STATE_ATTACK = 2;			// 攻撃フェーズ（レーザー）

	private static final int CHANGE_MOVE  = 20;			// 行動を切り替えるフレーム数
	private static final int ATTACK_INTERVAL = 130;		// 攻撃とインターバル
	private static final int ATTACK_TIME  = 100;		// 攻撃フェーズのフレーム数
	private static final int POWER_TIME_RATE = 4;		// 攻撃中に増やす連射数
	private static final int LASER_INTERVAL = 10;		// レーザーを撃つ間隔

	/*
	 * メンバ変数
	 */
	private int mFrame;									// 実フレーム数
	private int mState;									// 現在の状態
	private boolean move_flg;							// 動く向き（trueで右）
	private Rect mScreenRect;							// 画面サイズ
	private Context mContext;							// コンテキスト保持
	private Random rand;								// ランダム生成

	private BaseObject mLeft;							// 左パーツ
	private BaseObject mRight;							// 右パーツ
	private Position mLeftPos;							// 左パーツ座標
	private Position mRightPos;							// 右パーツ座標

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 9 gives 5100, below the last boss's 7000).
	 */
	public EnemyBoss3(Rect screen, Context context){
		super(screen);
		mContext = context;

		// 画像設定
		setImage(context.getResources(), R.drawable.enemy_big2);

		mFrame = 0;
		// 位置設定（画面外上部に置く）
		mPosition.x = (screen.right - mSize.mWidth) / 2;
		mPosition.y = -mSize.mHeight * 2;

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

		int stage = StageManager.getInstance().getStage();
		// 体力
		mPower = 1500 + stage * 400;
		// 内部状態設定
		mState = STATE_APPEAR;
		// 敵種別設定
		setEnemyKind(EnemyKind.Boss3);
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
				// 待機時間を過ぎたら攻撃フェーズに移行（止まってレーザー）
				if(mFrame >= ATTACK_INTERVAL){
					mDirection.dx = 0;
					mFrame = 0;
					mBulletFrequency += POWER_TIME_RATE;
					mState = STATE_ATTACK;
				}
				break;
			case STATE_ATTACK:
				// 一定時間攻撃したら移動フェーズに戻す
				if(mFrame > ATTACK_TIME){
					mBulletFrequency -= POWER_TIME_RATE;
					mFrame = 0;
					mState = STATE_MOVE;
				}
				break;
		}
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
