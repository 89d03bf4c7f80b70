/*
 * The last boss starts above the screen and slides down. It then switches between a move phase,
 * where it strafes left or right at random within the screen edges, and an attack phase, where it
 * holds still while mBulletFrequency is raised. In each move() call, the frame counter advances,
 * calcDirection() picks the velocity for the current state, the body moves, the wings are
 * re-anchored and the body is clamped. Then hitCheck() tests the ally against the wing hit
 * circles, and moveWing() swings the wings. setWingHitPos() rotates the circle centres by the same
 * angle and pivot that draw() uses, so the collision area follows the drawn wings.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

public class EnemyLastBoss extends EnemyBase {

	/*
	 * 定数
	 */
	private static final int STATE_APPEAR = 0;			// 登場フェーズ
	/**
	 * In the move phase, move() adds one to mFrame each call. The phase lasts 130 calls
	 * (ATTACK_INTERVAL) and re-rolls the direction whenever mFrame is a multiple of CHANGE_MOVE.
	 */
	private static final int STATE_MOVE   = 1;			// 移動フェーズ
	/**
	 * In the attack phase, mFrame rises by 2 per move() call, once in move() and once in
	 * calcAttack(). It passes 200 on the 101st call, which ends the phase.
	 */
	private static final int STATE_ATTACK = 2;			// 攻撃フェーズ

	private static final int CHANGE_MOVE  = 20;			// 行動を切り替えるフレーム数
	/**
	 * Counted from the reset in calcAppear() or calcAttack(): the first move() call brings mFrame
	 * to 1, and the 130th call reaches this limit.
	 */
	private static final int ATTACK_INTERVAL = 130;		// 攻撃とインターバル

	// 羽定数
	private static final int WING_OPEN = 0;				// 開く
	/**
	 * The wing state starts here, so the angle first grows from 0 by 0.75 per frame.
	 */
	private static final int WING_CLOSE = 1;			// 閉じる

	/**
	 * The limits are tested before each step, so the angle can pass 30 or -20 by up to one step
	 * before the state flips.
	 */
	private static final float WING_MAX_ANGLE = 30.0f;	// 角度の上限
	private static final float WING_MIN_ANGLE = -20.0f;	// 角度の下限

	private static final float WING_SPEED_OPEN = 1.0f;	// 開くスピード
	private static final float WING_SPEED_CLOSE = 0.75f;// 閉じるスピード

	/**
	 * Added to mBulletFrequency when the attack phase starts and taken off again when it ends, so
	 * the value only shifts for the length of one attack.
	 */
	private static final int POWER_TIME_RATE = 4;		// パワーが切り替わる判定

	private static final int HIT_USE = 1;				// 当たり判定に使用する円の数
	/**
	 * Each wing gets HIT_USE * HIT_SPLIT = 4 circles, one per quarter along its long side.
	 */
	private static final int HIT_SPLIT = 4;				// 当たり判定の分割数

	/*
	 * メンバ変数
	 */
	private int mFrame;									// 実フレーム数
	private int mState;									// 現在の状態
	private int mWingState;								// 羽の状態
	private double mWingAngle;							// 羽の角度
	/**
	 * true gives a positive dx (rightward) in calcMove(). The edge clamps in move() force it
	 * toward the screen.
	 */
	private boolean move_flg;							// 動く向き
	private boolean move_arrow_flg;						// レーザーを撃つ向き

	/**
	 * Used for the edge clamps in move() and for the stop line in calcAppear().
	 */
	private Rect mScreenRect;							// 画面サイズ
	private Context mContext;							// コンテキスト保持

	/**
	 * The wings are separate sprites whose own direction is always zero. The boss places them
	 * every frame in move().
	 */
	private BaseObject mRightWing;						// 右羽
	private BaseObject mLeftWing;						// 左羽
	private Position mMovePosRight;						// 右羽移動座標
	private Position mMovePosLeft;	   					// 左羽移動座標
	/**
	 * Allocated on the first setHitPos() call, so these stay null until hitCheck() first runs.
	 * isHitCircle() reports no hit while they are null.
	 */
	private Position[] mHitPosRight;					// 右羽の当たり判定円の中心
	private Position[] mHitPosLeft;						// 左羽の当たり判定円の中心
	/**
	 * Half the smaller cell side from setWingHitPos(), refreshed on each hitCheck().
	 */
	private int mHitRadiusRight;						// 右羽の当たり判定円の半径
	private int mHitRadiusLeft;							// 左羽の当たり判定円の半径

	private Random rand;								// ランダム生成

	/**
	 * The body begins two heights above the screen, centred horizontally. Score is the stage times
	 * 20000. mBulletFrequency is stage/2 + 3 below stage 7 (for example, stage 4 gives 5) and 7
	 * from stage 7 on.
	 */
	public EnemyLastBoss(Rect screen, Context context){
		super(screen);
		mContext = context;

		// 画像設定
		setImage(context.getResources(), R.drawable.last_boss);

		// 現在フレーム数
		mFrame = 0;

		// 位置設定_横位置
		mPosition.x = (screen.right - getSize().mWidth) / 2;
		// 位置設定_縦位置（画面外上部に置く）
		mPosition.y = -mSize.mHeight * 2;

		// 右羽設定
		mRightWing = new BaseObject(){
			// A zero direction keeps the wing from moving by itself. Its position comes only from
			// setPosition().
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mRightWing.setImage(context.getResources(), R.drawable.last_boss_right_wing);
		// This start position uses a different offset from the one in move(), and the first move()
		// call replaces it.
		mRightWing.setPosition(
			new Position(	mPosition.x + mSize.mWidth - mRightWing.getSize().mWidth / 2,		// x座標
							mPosition.y + mSize.mHeight / 4 * 3 - mRightWing.getSize().mHeight / 2 )	// y座標
		);

		// 左羽設定
		mLeftWing = new BaseObject(){
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		mLeftWing.setImage(context.getResources(), R.drawable.last_boss_left_wing);
		mLeftWing.setPosition(
			new Position(	mPosition.x - mLeftWing.getSize().mWidth / 2,		// x座標
							mPosition.y + mSize.mHeight / 4 * 3 - mLeftWing.getSize().mHeight / 2 )	// y座標
		);

		// 体力
		mPower = 7000;

		// 内部状態設定
		mState = STATE_APPEAR;
		mWingState = WING_CLOSE;
		// 敵種別設定
		setEnemyKind(EnemyKind.LastBoss);

		// 点数設定
		mScore = StageManager.getInstance().getStage() * 20000;
		// 画面サイズ
		mScreenRect = screen;



		// 移動量計算
		calcDirection();

		// 弾を撃つ間隔
		if(StageManager.getInstance().getStage() >= 7)
			mBulletFrequency = 7;
		else
			mBulletFrequency = StageManager.getInstance().getStage() / 2 + 3;


		// 擬似乱数生成
		rand = Random.getInstance();

		// 動く向きを決定
		if(rand.nextInt(2) == 0)	move_flg = true;
		else 						move_flg = false;

		// 羽の角度設定
		mWingAngle = 0.0;

		// 移動座標
		mMovePosRight = new Position(0, 0);
		mMovePosLeft  = new Position(0, 0);

		// レーザーを撃つ向き
		move_arrow_flg = false;

	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		// Counted before calcDirection(), so the state methods see this frame's value.
		mFrame++;
		// The velocity is set here, before super.move(), so the move uses the direction chosen for
		// the current state.
		calcDirection();
		super.move();

		// The right wing overlaps the body's right edge by 1/5 of its width and rises 1/3 of its
		// height above the body top. The left wing mirrors this. Both are placed before the clamp
		// below, so on a frame where the body is pulled back they keep the unclamped x until the
		// next call.
		mMovePosRight.set(	mPosition.x + mSize.mWidth - mRightWing.getSize().mWidth / 5,
							mPosition.y - mRightWing.getSize().mHeight / 3 );
		mMovePosLeft.set(	mPosition.x - mLeftWing.getSize().mWidth + mLeftWing.getSize().mWidth / 5,
							mPosition.y - mLeftWing.getSize().mHeight / 3 );

		mRightWing.setPosition(mMovePosRight);
		mLeftWing.setPosition(mMovePosLeft);

		// 左端に行ったら右方向に
		if(mPosition.x < mScreenRect.left - mSize.mWidth / 8){
			move_flg = true;
			mPosition.x = mScreenRect.left - mSize.mWidth / 8;
		}
		// 右端に行ったら左方向に
		if(mPosition.x > mScreenRect.right - getSize().mWidth + getSize().mWidth / 8){
			// This mirrors the left bound: for a 160-pixel body on a 480-pixel screen, x stops at
			// 480 - 160 + 20 = 340.
			move_flg = false;
			mPosition.x = mScreenRect.right - getSize().mWidth + getSize().mWidth / 8;
		}

		// 当たり判定チェック
		hitCheck();

		moveWing();

		// 発射された弾と自機の当たり判定
		hitCheckBullet();

	}

	/**
	 * 移動量の計算
	 */
	@Override
	protected void calcDirection(){
		switch(mState){
			case STATE_APPEAR:
				calcAppear();
				break;
			case STATE_MOVE:
				calcMove();
				break;
			case STATE_ATTACK:
				calcAttack();
				break;
			default:
				mDirection.dx = 0;
				mDirection.dy = 0;
				break;
		}
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		// ボス本体の描画
		if(mImage != null)	canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);

		// 右羽の描画
		canvas.save();
		// The pivot is the wing's horizontal centre, a quarter of the way down. setWingHitPos()
		// uses the same pivot, so the hit circles stay on the drawn wing.
		canvas.rotate(	(float)mWingAngle,
						mRightWing.getPosition().x + mRightWing.getSize().mWidth / 2,
						mRightWing.getPosition().y + mRightWing.getSize().mHeight / 4 * 1);
		mRightWing.draw(canvas);
		canvas.restore();

		// 左羽の描画
		canvas.save();
		// The left wing turns by the negated angle, so the two wings swing as mirror images.
		canvas.rotate(	(float)-mWingAngle,
						mLeftWing.getPosition().x + mLeftWing.getSize().mWidth / 2,
						mLeftWing.getPosition().y + mLeftWing.getSize().mHeight / 4 * 1);
		mLeftWing.draw(canvas);
		canvas.restore();

	}

	/* -----------------------------------------------
	 * 個別処理
	 * ----------------------------------------------- */

	/**
	 * 羽の動作
	 */
	private void moveWing(){

		switch(mWingState){
			case WING_OPEN:
				if(mWingAngle > WING_MIN_ANGLE){
					mWingAngle -= WING_SPEED_OPEN;
				}else{
					mWingState = WING_CLOSE;
				}

				break;
			case WING_CLOSE:
				if(mWingAngle < WING_MAX_ANGLE){
					mWingAngle += WING_SPEED_CLOSE;
				}else{
					mWingState = WING_OPEN;
				}
				break;
		}

	}

	/**
	 * 登場時の移動量計算
	 */
	private void calcAppear(){
		// The boss descends 4 pixels per frame until y minus a sixth of its height reaches the
		// screen top. For a height of 240 and a top of 0, it stops at y >= 40, about 130 frames
		// after starting at y = -480.
		mDirection.dx = 0;
		mDirection.dy = 4;
		// 目的位置まで出てきたら移動フェーズへ移行
		if((mPosition.y - getSize().mHeight / 6 * 1) >= mScreenRect.top){
			mDirection.dx = 0;
			mDirection.dy = 0;
			// 内部フレームカウントリセット
			mFrame = 0;
			// 内部状態をセット
			mState = STATE_MOVE;
		}
	}

	/**
	 * 移動時の移動量計算
	 */
	private void calcMove(){
		// Speed is 6 from stage 7 on and 4 below it. The direction used is the one from before the
		// re-roll below, so a new direction shows on the next frame.
		if(move_flg){

			if(StageManager.getInstance().getStage() >= 7)	mDirection.dx = 6;
			else											mDirection.dx = 4;

			mDirection.dy = 0;
		}else{

			if(StageManager.getInstance().getStage() >= 7)	mDirection.dx = -6;
			else											mDirection.dx = -4;

			mDirection.dy = 0;
		}

		// 移動方向のランダム設定
		if(mFrame % CHANGE_MOVE == 0){
			if(rand.nextInt(2) == 0)	move_flg = true;
			else						move_flg = false;
		}

		// 待機時間を過ぎたら攻撃フェーズに移行
		if(mFrame >= ATTACK_INTERVAL){
			mDirection.dx = 0;
			mDirection.dy = 0;
			// フレーム数リセット
			mFrame = 0;

			// 連射数変更
			mBulletFrequency += POWER_TIME_RATE;

			// 内部状態を変更
			mState = STATE_ATTACK;
		}
	}

	/**
	 * 攻撃時の移動量計算
	 */
	private void calcAttack(){
		mDirection.dx = 0;
		mDirection.dy = 0;

		mFrame++;

		// 一定時間攻撃したら移動状態に戻す
		if(mFrame > 200){
			// 連射数変更
			mBulletFrequency -= POWER_TIME_RATE;

			mState = STATE_MOVE;
			mFrame = 0;
		}

	}

	/**
	 * 当たり判定
	 */
	public void hitCheck(){
		// 自機取得
		AllyManager am = AllyManager.getInstance(mContext);
		// Four points are tested, each inset a quarter of the ally's size from one corner. Testing
		// stops at the first point that lands in any wing circle. Every frame of overlap costs the
		// ally one power and vibrates the device for 100 ms.
		Ally_Base ally = am.getObject();

		setHitPos();

		Position check_pos = new Position();
		boolean hit_flg = false;

		// 左上
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight / 4 * 1;
		if(!hit_flg)	hit_flg = collisionDetectionRight(check_pos);
		if(!hit_flg)	hit_flg = collisionDetectionLeft(check_pos);

		// 右上
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight / 4 * 1;
		if(!hit_flg)	hit_flg = collisionDetectionRight(check_pos);
		if(!hit_flg)	hit_flg = collisionDetectionLeft(check_pos);

		// 右下
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ally.getSize().mHeight / 4 * 1;
		if(!hit_flg)	hit_flg = collisionDetectionRight(check_pos);
		if(!hit_flg)	hit_flg = collisionDetectionLeft(check_pos);

		// 左下
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ally.getSize().mHeight / 4 * 1;
		if(!hit_flg)	hit_flg = collisionDetectionRight(check_pos);
		if(!hit_flg)	hit_flg = collisionDetectionLeft(check_pos);

		// 当たっていたら
		if(hit_flg && ally.getPower() >= 0){
			// 自機のPOWERを減らす
			ally.gainPower(-1);

			// 自機のPOWERが0未満なら
			if(ally.getPower() < 0){
				// SE再生
				EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);

				// ゲームオーバーフラグを設定
				StageManager.getInstance().setGameOverFlag(true);

				// 自機爆発オブジェクト生成
				AllyExplode explode = new AllyExplode(ally.getPosition(), mContext);

				// マネージャーに登録
				ExplodeManager.getInstance(mContext).addObject(explode);

				// 自機そのものも消す
				am.setImage(mContext.getResources(), 0);

			// パワーが0以上ならまだ続行
			}else{
				// シールド爆発オブジェクト生成
				ShieldExplode s_explode = new ShieldExplode(ally.getPosition(), mContext);

				// マネージャーに登録
				ExplodeManager.getInstance(mContext).addObject(s_explode);

				// パワーが0の場合シールドを消す
				if(ally.getPower() == 0){
					// The image code is built from bit flags: 0x10 is added only when the
					// nightmare flag is set, and 1 is always added.
					int set_image = 0;

					// 無敵フラグが立っていたら無敵状態画像に戻す
					if(StageManager.getInstance().getNightMareFlag())
						set_image |= 0x10;

					set_image |= 1;

					am.setImage(mContext.getResources(), set_image);
				}
			}

			Vibrator vibe = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(100);

		}

	}

	/**
	 * 発射された弾と自機の当たり判定
	 */
	private void hitCheckBullet(){

	}

	/**
	 * 当たり判定の位置設定
	 */
	private void setHitPos(){
		// Both arrays are created together, so checking one is enough.
		if(mHitPosRight == null){
			mHitPosRight = new Position[HIT_USE * HIT_SPLIT];
			mHitPosLeft  = new Position[HIT_USE * HIT_SPLIT];
			for(int i = 0; i < mHitPosRight.length; i++){
				mHitPosRight[i] = new Position();
				mHitPosLeft[i]  = new Position();
			}
		}
		// 左羽はdraw()と同じく角度を反転
		mHitRadiusRight = setWingHitPos(mRightWing, mWingAngle, mHitPosRight);
		mHitRadiusLeft  = setWingHitPos(mLeftWing, -mWingAngle, mHitPosLeft);
	}

	/**
	 * Splits the wing along its longer side into HIT_SPLIT parts with HIT_USE circles across each
	 * part, then turns the circle centres by the wing's angle about the pivot draw() uses.
	 * @param wing			羽
	 * @param angle			羽の角度
	 * @param hit_pos		当たり判定円の中心（結果）
	 * @return				当たり判定円の半径
	 */
	private int setWingHitPos(BaseObject wing, double angle, Position[] hit_pos){
		// Example for a 40×120 wing: it is tall, so length = 120 and thick = 40. The centres lie
		// at 15, 45, 75 and 105 down the wing and 20 across. The pivot is (x+20, y+30), and the
		// radius is min(30, 40)/2 = 15.
		int w = wing.getSize().mWidth;
		int h = wing.getSize().mHeight;
		boolean wide = (w >= h);
		int length = wide ? w : h;							// 羽の長さ
		int thick  = wide ? h : w;							// 羽の太さ
		// 回転の支点（横中央、上から1/4）
		int px = wing.getPosition().x + w / 2;
		int py = wing.getPosition().y + h / 4 * 1;
		double cos = Math.cos(Math.toRadians(angle));
		double sin = Math.sin(Math.toRadians(angle));

		for(int i = 0; i < HIT_SPLIT; i++){
			for(int j = 0; j < HIT_USE; j++){
				double along  = length * (2 * i + 1) / (2.0 * HIT_SPLIT);
				double across = thick  * (2 * j + 1) / (2.0 * HIT_USE);
				// 回転前の円の中心（支点からの相対座標）
				double x = wing.getPosition().x + (wide ? along : across) - px;
				double y = wing.getPosition().y + (wide ? across : along) - py;
				// This is the standard 2-D rotation about the pivot. With y pointing down, a
				// positive angle turns clockwise, matching Canvas.rotate() in draw().
				hit_pos[i * HIT_USE + j].set(	(int)Math.round(px + x * cos - y * sin),
												(int)Math.round(py + x * sin + y * cos) );
			}
		}
		// Halving the smaller cell side keeps each circle inside its own cell.
		return Math.min(length / HIT_SPLIT, thick / HIT_USE) / 2;
	}

	/**
	 * 座標が当たり判定円のどれかに入っているか
	 */
	private boolean isHitCircle(Position[] hit_pos, int radius, Position check_pos){
		// setHitPos()の前は当たりなし
		if(hit_pos == null)	return false;
		for(int i = 0; i < hit_pos.length; i++){
			int dx = check_pos.x - hit_pos[i].x;
			int dy = check_pos.y - hit_pos[i].y;
			// The test uses squared integer distances, and a point exactly on the radius counts as
			// a hit.
			if(dx * dx + dy * dy <= radius * radius)	return true;
		}
		return false;
	}

	// 当たってた場合はtrue、当たってない場合はfalse　という仕様

	/**
	 * 当たり判定処理（右）
	 * @param check_pos		チェックする座標
	 * @return				衝突について、trueなら衝突、falseなら非衝突
	 */
	public boolean collisionDetectionRight(Position check_pos){
		return isHitCircle(mHitPosRight, mHitRadiusRight, check_pos);
	}

	/**
	 * 当たり判定処理（左）
	 * @param check_pos		チェックする座標
	 * @return				衝突について、trueなら衝突、falseなら非衝突
	 */
	public boolean collisionDetectionLeft(Position check_pos){
		return isHitCircle(mHitPosLeft, mHitRadiusLeft, check_pos);
	}

	/**
	 * 状態アクセッサ
	 * @return
	 */
	public int getState(){
		// Returns one of STATE_APPEAR, STATE_MOVE or STATE_ATTACK.
		return mState;
	}

}
