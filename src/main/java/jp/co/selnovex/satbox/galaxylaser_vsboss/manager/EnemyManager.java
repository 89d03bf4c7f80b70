/*
 * Keeps the array of enemy objects inherited from BaseManager and drives them each frame: move()
 * advances every non-null enemy, onDraw() moves and draws the enemy bullets and then draws the
 * enemies on top, and shot() decides for each enemy whether and what to fire. Bullets belong to a
 * separate EnemyBulletManager singleton, which this class fills through addObject and to which it
 * forwards screen culling, release and bullet hit tests. Enemy-versus-ship contact is handled in
 * isHit, which damages both sides and raises explosions, vibration and game over through other
 * manager singletons. Most decisions read global state from StageManager: the stage number, the
 * nightmare flag and the game-over flag.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss1;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss5;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss6;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBullet_Type2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyLastBoss;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

/**
 * Singleton manager. The per-index accessors below treat a missing array, an empty slot and an
 * out-of-range index alike: they return null or do nothing rather than throw.
 */
public class EnemyManager extends BaseManager{
	//メンバー
	private EnemyBulletManager mBulletManager;
	/**
	 * Context kept from construction. isHit uses it for resources, the effect sound manager, the
	 * explosion manager and the vibrator service, while shot() uses the context its caller passes
	 * in.
	 */
	private Context mContext;	
	
	/**
	 * Single shared instance. It is null before the first getInstance call and again after
	 * release().
	 */
	private static EnemyManager mSelf = null;
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private EnemyManager(Context context){
		super(context);
		// The bullet manager is looked up once here and kept for this manager's lifetime. A
		// manager built after release() looks it up again.
		mBulletManager = EnemyBulletManager.getInstance(context);
		mContext = context;
	}
	
	
    /**
     * このオブジェクトを取得します。
     * @param context コンテキストです。
     */
	public static EnemyManager getInstance(Context context){
		// Created lazily on the first call. Later calls return the same instance and ignore their
		// context argument until release() resets the field.
		if(mSelf ==null){
			mSelf = new EnemyManager(context);
		}
		return mSelf;
	}
	
	/**
	 * 移動します。
	 */
	public void move(){
		// Only enemies are advanced here; enemy bullets are advanced inside onDraw instead.
		if(mObject!=null){
			for(int i=0;i<mObject.length;i++){
				// Null slots are gaps left, for example, by deleteObject(int) or by enemies
				// destroyed in isHit, so every loop over mObject skips them.
				if(mObject[i]!=null){
					mObject[i].move();
				}
			}
		}
	}
	
	/**
	 * ポジション座標を取得します。
	 * @param index オブジェクトのインデックスです。
	 * @return ポジション座標が返ります。
	 */
	public Position getPosition(int index){
		Position 	ret 	= null;
		
		if(mObject!=null){
			// An index below zero or past the array end throws ArrayIndexOutOfBoundsException, a
			// subclass of the caught exception, so the method then returns null just as for an
			// empty slot. A null array also yields null.
			try{
				// Goes through the mWorkObject field shared with the base class, so each indexed
				// accessor overwrites whatever slot was read there last.
				mWorkObject = mObject[index];
				if(mWorkObject!=null){
					ret = mWorkObject.getPosition();
				}
			}catch(IndexOutOfBoundsException e){
				//指定インデックスのオブジェクトがない場合
			}
		}
		return ret;
	}
	/**
	 * ポジション座標(基底クラス定義)を取得します。
	 * @return ポジション座標が返ります。
	 */
	@Override
	public Position getPosition(){
		
		// The base-class form has no single object to answer for, so it returns null; the indexed
		// overload does the actual lookup.
		return null;
	}
	/**
	 * サイズ座標を取得します。
	 * @param index オブジェクトのインデックスです。
	 * @return サイズ座標が返ります。
	 */
	public Size getSize(int index){
		Size 	ret 	= null;
		
		if(mObject!=null){
			// Same lookup as getPosition(int): null for a missing array, an empty slot or an
			// out-of-range index, and mWorkObject is overwritten on the way.
			try{
				mWorkObject = mObject[index];
				if(mWorkObject!=null){
					ret = mWorkObject.getSize();
				}
			}catch(IndexOutOfBoundsException e){
				//指定インデックスのオブジェクトがない場合
			}
		}
		return ret;
	}
	
	/**
	 * サイズ座標(基底クラス定義)を取得します。
	 * @return サイズ座標が返ります。
	 */
	@Override
	public Size getSize(){
		// Returns null for the same reason as getPosition().
		return null;
	}
	
	/**
	 * ポジション座標を設定します。
	 * @param index オブジェクトのインデックスです。
	 * @param position ポジション座標です。
	 */
	public void setPostion(int index, Position position){
		
		// Does nothing when the array is missing, the slot is empty or the index is out of range,
		// so a caller cannot tell whether the position was applied.
		if(mObject !=null){
			try{
				mWorkObject = mObject[index];
				if(mWorkObject != null){
					mWorkObject.setPosition(position);
				}
			}catch(IndexOutOfBoundsException e){
				//指定インデックスのオブジェクトがない場合
			}
		}
	}
	
	/**
	 * ポジション座標設定(基底クラス定義)です。
	 * @param position ポジション座標です。
	 */
	@Override
	public void setPosition(Position position){
	}
	
	/**
	 * This override and setPosition(Position) above are empty base-class forms. Firing needs the
	 * ship and a context, which the overload further down takes.
	 */
	@Override
	public void shot() {
	}
	
	/**
	 * 表示処理です。
	 * @param canvas 表示Canvasです。
	 */
	@Override
	public void onDraw(Canvas canvas){
		// While the enemy array is null, nothing is drawn and enemy bullets are not advanced
		// either.
		if(mObject != null){
			if(mBulletManager != null){
				// Bullets are moved and drawn before the enemies, so enemy sprites are painted
				// over them.
				mBulletManager.move();
				mBulletManager.onDraw(canvas);
			}
			for (int i = 0; i < mObject.length; i++) {
				if(mObject[i] != null){
					mObject[i].draw(canvas);
				}
			}
		}
	}
	/**
	 * 弾発射処理です。
	 * @param ally 自機オブジェクトです。
	 * @param context コンテキストです。
	 */
	public void shot(Ally_Base ally, Context context){
		// Needs both the enemy array and the bullet manager. Each non-null slot is cast to
		// EnemyBase, so the array is expected to hold only enemies.
		if((mObject != null) && (mBulletManager != null)){
			for (int i = 0; i < mObject.length; i++) {
				if(mObject[i] != null){
					EnemyBase enemy = (EnemyBase)mObject[i];
					// Rolls once per enemy per call: the enemy fires only when its bullet
					// frequency exceeds the random draw. The bound passed to nextInt is 200 minus
					// five per stage, so stage 1 gives 195 and stage 8 gives 160.
					if(enemy.getBulletFrequency() > Random.getInstance().nextInt(200-StageManager.getInstance().getStage()*5)){
						// A candidate aimed bullet is built before the kind is known. Each case
						// below configures it, leaves it as built, or sets it to null, and only a
						// non-null candidate is queued at the end.
						EnemyBullet_Type1 bullet = new EnemyBullet_Type1(ally, enemy, context);
						Position 		  pos = null;
						// The candidate carries the enemy's slot index as its id, while every
						// extra boss bullet created below gets id -1.
						bullet.setId(i);
						
						// The kind alone selects the firing pattern. Several cases also check the
						// boss's own state and the stage or nightmare flag from StageManager.
						EnemyKind kind = enemy.getEnemyKind();						
						// Regular kinds Type1 to Type9 never fire from here even when the roll
						// succeeds.
						switch(kind){
							case	Type1:
							case	Type2:
							case	Type3:
							case	Type4:
							case	Type5:
							case	Type6:
							case	Type7:
							case	Type8:
							case	Type9:
								//通常の敵は弾を発射しない
								bullet = null;
								break;
							case	Boss2:
								//2ボス用弾設定
								{
									// Boss2 fires only while isShot() is true. The break inside
									// the braces leaves the whole switch with the candidate
									// already null.
									EnemyBoss2 boss2 = (EnemyBoss2)enemy;
									
									if(!boss2.isShot()){
										//弾発射状態でない場合何もしない
										bullet = null;
										break;
									}
									//自弾オブジェクトを作成
									EnemyBullet_Type2 boss2Bullet = new EnemyBullet_Type2(enemy, context);
									// The image is assigned before the position is computed, and
									// the centring reads the bullet's own size; keep that order
									// when editing.
									boss2Bullet.setImage(context.getResources(), R.drawable.enemy_big1_bullet);
									//座標位置(ボスの画像正面正中央部分)
									pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(boss2Bullet.getSize().mWidth/2),
													 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
									boss2Bullet.setPosition(pos);
									boss2Bullet.setPower(1);
									boss2Bullet.setId(-1);
									mBulletManager.addObject(boss2Bullet);
									
									// The aimed candidate is kept only in nightmare mode, with the
									// plain enemy image and speed 20. Otherwise only the big
									// centre bullet leaves this boss.
									if(StageManager.getInstance().getNightMareFlag()){
										bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
										bullet.setSpeed(20);
									}else{
										bullet = null;
									}
									
									// From stage 7 on, two more big bullets leave the same centre
									// point; they differ only in the mirrored calcDirection
									// arguments (-8, 12) and (8, 12).
									if(StageManager.getInstance().getStage() >= 7){
										EnemyBullet_Type2 boss2BulletLeft = new EnemyBullet_Type2(enemy, context);
										boss2BulletLeft.setImage(context.getResources(), R.drawable.enemy_big1_bullet);
										//座標位置(ボスの画像正面正中央部分)
										pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(boss2BulletLeft.getSize().mWidth/2),
														 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
										boss2BulletLeft.setPosition(pos);
										boss2BulletLeft.calcDirection(-8, 12);
										boss2BulletLeft.setPower(1);
										boss2BulletLeft.setId(-1);
										mBulletManager.addObject(boss2BulletLeft);
										
										EnemyBullet_Type2 boss2BulletRight = new EnemyBullet_Type2(enemy, context);
										boss2BulletRight.setImage(context.getResources(), R.drawable.enemy_big1_bullet);
										//座標位置(ボスの画像正面正中央部分)
										pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(boss2BulletRight.getSize().mWidth/2),
														 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
										boss2BulletRight.setPosition(pos);
										boss2BulletRight.calcDirection(8, 12);
										boss2BulletRight.setPower(1);
										boss2BulletRight.setId(-1);
										mBulletManager.addObject(boss2BulletRight);
									}
								}
								break;
							case	Boss1:
								//1ボス用弾設定
								EnemyBoss1 boss1 = (EnemyBoss1)enemy;
								// State 2 fires nothing at all. Every other state fires the pair
								// below.
								switch(boss1.getState()){
									case	2:
										bullet = null;
										break;
									default:
										EnemyBullet_Type1 boss1BulletLeft = new EnemyBullet_Type1(ally, enemy,context);
										boss1BulletLeft.setImage(context.getResources(), R.drawable.boss1_bullet_1);
										//座標位置(ボスの画像横6/10・縦6/10の位置)
										pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/10)*6))+(boss1BulletLeft.getSize().mWidth/2),
														 (enemy.getPosition().y+((enemy.getSize().mHeight/10)*6)));
										boss1BulletLeft.setPosition(pos);
										boss1BulletLeft.setPower(1);
										boss1BulletLeft.setId(-1);
										
										mBulletManager.addObject(boss1BulletLeft);
										
										EnemyBullet_Type1 boss1BulletRight = new EnemyBullet_Type1(ally, enemy,context);
										boss1BulletRight.setImage(context.getResources(), R.drawable.boss1_bullet_1);
										//座標位置(ボスの画像横7/10・縦7/10の位置)
										pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/10)*7))+(boss1BulletRight.getSize().mWidth/2),
														 (enemy.getPosition().y+((enemy.getSize().mHeight/10)*7)));
										boss1BulletRight.setPosition(pos);
										boss1BulletRight.setPower(1);
										boss1BulletRight.setId(-1);
										//ボスの弾はマネージャーで管理
										mBulletManager.addObject(boss1BulletRight);
	
										//ナイトメア時の処理
										if(StageManager.getInstance().getNightMareFlag()){
											// In nightmare mode the candidate is kept and moved to
											// the boss's horizontal centre at six tenths of its
											// height, e.g. x + 100 - 10 for width 200 and a bullet
											// width of 20.
											bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
											//座標位置(ボスの画像正中・縦6/10の位置)
											pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(bullet.getSize().mWidth/2),
															 (enemy.getPosition().y+((enemy.getSize().mHeight/10)*6)));
											bullet.setPosition(pos);
											bullet.setSpeed(20);
										}else{
											bullet = null;
										}
										break;
								}
								break;
							
							case	Boss3:
								//3ボス用弾設定
								if(StageManager.getInstance().getNightMareFlag()){
									// Boss3 creates no bullets of its own. It fires only the
									// candidate, only in nightmare mode, and centred on the boss.
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
									//座標位置(ボスの画像正面正中央部分)
									pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(bullet.getSize().mWidth/2),
													 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
									bullet.setPosition(pos);
								}else{
									bullet = null;
								}
								break;
							
							case	Boss4:
								//4ボス用弾設定
								int rnd = Random.getInstance().nextInt(2);
								EnemyBullet_Type2 boss4BulletR = new EnemyBullet_Type2(enemy, context);
								boss4BulletR.setImage(context.getResources(), R.drawable.enemy_big3_bullet_normal_right);
								boss4BulletR.setPower(1);
								boss4BulletR.setId(-1);
								boss4BulletR.calcDirection(0, 15);
								//座標位置
								pos = new Position((5==StageManager.getInstance().getStage()) ? (enemy.getPosition().x+((enemy.getSize().mWidth/4)*3)):
									  (rnd==0) ? (enemy.getPosition().x+((enemy.getSize().mWidth/5)*3)):
									  (enemy.getPosition().x+((enemy.getSize().mWidth/4)*3)),
													 (enemy.getPosition().y+(enemy.getSize().mHeight/4)));						
								boss4BulletR.setPosition(pos);								
								mBulletManager.addObject(boss4BulletR);
								
								EnemyBullet_Type2 boss4BulletL = new EnemyBullet_Type2(enemy, context);
								boss4BulletL.setImage(context.getResources(), R.drawable.enemy_big3_bullet_normal_left);
								boss4BulletL.setPower(1);
								boss4BulletL.setId(-1);
								boss4BulletL.calcDirection(0, 15);
								//座標位置
								pos = new Position((5==StageManager.getInstance().getStage()) ? (enemy.getPosition().x-boss4BulletL.getSize().mWidth+(enemy.getSize().mWidth/4)):
									  (rnd==0) ? (enemy.getPosition().x-boss4BulletL.getSize().mWidth+((enemy.getSize().mWidth/5)*3)):
									  (enemy.getPosition().x-boss4BulletL.getSize().mWidth+(enemy.getSize().mWidth/4)),
													 (enemy.getPosition().y+(enemy.getSize().mHeight/4)));
								boss4BulletL.setPosition(pos);								
								mBulletManager.addObject(boss4BulletL);
								//ナイトメア時の処理
								if(StageManager.getInstance().getNightMareFlag()){
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								}else{
									bullet = null;
								}
								break;
							
							case	Boss5:
								//5ボス用弾設定
								EnemyBoss5 boss5 = (EnemyBoss5)enemy;
								// State 2 fires one power-5 shot from the top centre, using
								// calcDirection(0, 35) from stage 7 on and (0, 25) before. It then
								// sets the boss back to state 1, so the shot leaves once each time
								// the boss enters state 2.
								switch(boss5.getState()){
									case 	2:
										//ラスト用通常弾
										EnemyBullet_Type2 eb = new EnemyBullet_Type2(enemy, context);
										
										if(StageManager.getInstance().getNightMareFlag()){
											eb.setImage(context.getResources(), R.drawable.boss2_bullet_1);
										}else{
											eb.setImage(context.getResources(), R.drawable.boss2_bullet_1);
										}
										eb.setPower(5);
										eb.setId(-1);
										//座標位置(ボスの画像正面正中央部分)
										pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(eb.getSize().mWidth/2),
														 (enemy.getPosition().y));
										eb.setPosition(pos);
										if(StageManager.getInstance().getStage() >= 7){
											eb.calcDirection(0, 35);
										}else{
											eb.calcDirection(0, 25);
										}
										mBulletManager.addObject(eb);
										boss5.setState(1);
										break;
									default:
										// Outside state 2 the side pair is gated by checkReady()
										// and a fire state of 0. setFireStateUse() is called only
										// after both bullets are queued.
										if(boss5.checkReady()){
											if(boss5.getFireState()==0){
												//弾を発射
												EnemyBullet_Type2 eb2 = new EnemyBullet_Type2(enemy, context);
												eb2.setImage(context.getResources(), R.drawable.boss2_bullet_2);
												eb2.setPower(1);
												eb2.setId(-1);
												//座標位置(ボスの画像左1/20・縦1/2の位置)
												pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/20)*1)),
																 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
												eb2.setPosition(pos);
												eb2.setPower(Integer.MAX_VALUE);
												// The vertical argument is 17 plus a draw from
												// nextInt(2), taken separately for each of the two
												// bullets.
												eb2.calcDirection(0, Random.getInstance().nextInt(2)+17);
												mBulletManager.addObject(eb2);
												
												EnemyBullet_Type2 eb3 = new EnemyBullet_Type2(enemy, context);
												eb3.setImage(context.getResources(), R.drawable.boss2_bullet_3);
												eb3.setPower(1);
												eb3.setId(-1);
												//座標位置(ボスの画像右下1/2-2/20位置)
												pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth)-(eb3.getSize().mWidth/2)-(enemy.getSize().mWidth/20)*2),
																 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
												eb3.setPosition(pos);
												eb3.setPower(Integer.MAX_VALUE);
												eb3.calcDirection(0, Random.getInstance().nextInt(2)+17);
												mBulletManager.addObject(eb3);
												
												boss5.setFireStateUse();
											}
										}
										break;
								}
								// Nightmare mode makes a second, independent roll with the boss's
								// normal-bullet rate against the same stage bound as the outer
								// roll. The centred candidate fires only if this roll also
								// succeeds.
								if(StageManager.getInstance().getNightMareFlag()){
									if(boss5.getNormalBullet() > Random.getInstance().nextInt(200-(StageManager.getInstance().getStage()*5))){
										//通常弾
										bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
										bullet.setSpeed(20);
										//座標位置(ボスの画像正面正中央部分)
										pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(bullet.getSize().mWidth/2),
														 (enemy.getPosition().y+(enemy.getSize().mHeight/2)));
										bullet.setPosition(pos);
									}else{
										bullet = null;
									}
								}else{
									bullet = null;
								}
								break;
							
							case	Boss6:
								//6ボス用弾設定
								EnemyBoss6 boss6 = (EnemyBoss6)enemy;
								// State 2 releases five bullets from the bottom edge: three from
								// the centre, fanned by (-8, 12), (0, 15) and (8, 12), plus two
								// with (0, 22) from a quarter and three quarters of the width. Any
								// other state fires the three-way (-5, 15), (0, 15), (5, 15) fan.
								switch(boss6.getState()){
									case 	2:
										//通常の弾よりたくさん発射
										EnemyBullet_Type2 fire1 = new EnemyBullet_Type2(enemy, context);
										fire1.setImage(context.getResources(), R.drawable.boss3_bullet);
										fire1.setPower(1);
										fire1.setId(-1);
										fire1.calcDirection(-8,12);
										//座標位置
										pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(fire1.getSize().mWidth/2))
													      ,enemy.getPosition().y+enemy.getSize().mHeight);
										fire1.setPosition(pos);
										fire1.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(fire1);
										
										EnemyBullet_Type2 fire2 = new EnemyBullet_Type2(enemy, context);
										fire2.setImage(context.getResources(), R.drawable.boss3_bullet);
										fire2.setPower(1);
										fire2.setId(-1);
										fire2.calcDirection(0, 15);
										//座標位置
										pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(fire2.getSize().mWidth/2))
													      ,enemy.getPosition().y+enemy.getSize().mHeight);
										fire2.setPosition(pos);
										fire2.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(fire2);
										
										EnemyBullet_Type2 fire3 = new EnemyBullet_Type2(enemy, context);
										fire3.setImage(context.getResources(), R.drawable.boss3_bullet);
										fire3.setPower(1);
										fire3.setId(-1);
										fire3.calcDirection(8,12);
										//座標位置
										pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(fire3.getSize().mWidth/2))
												      ,enemy.getPosition().y+enemy.getSize().mHeight);
										fire3.setPosition(pos);
										fire3.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(fire3);
										
										EnemyBullet_Type2 fire4 = new EnemyBullet_Type2(enemy, context);
										fire4.setImage(context.getResources(), R.drawable.boss3_bullet);
										fire4.setPower(1);
										fire4.setId(-1);
										fire4.calcDirection(0, 22);
										//座標位置
										pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/4)*1))-(fire4.getSize().mWidth/2)
												      ,enemy.getPosition().y+enemy.getSize().mHeight);
										fire4.setPosition(pos);
										fire4.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(fire4);

										EnemyBullet_Type2 fire5 = new EnemyBullet_Type2(enemy, context);
										fire5.setImage(context.getResources(), R.drawable.boss3_bullet);
										fire5.setPower(1);
										fire5.setId(-1);
										fire5.calcDirection(0, 22);
										//座標位置
										pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/4)*3))-(fire4.getSize().mWidth/2)
												      ,enemy.getPosition().y+enemy.getSize().mHeight);
										fire5.setPosition(pos);
										fire5.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(fire5);
										break;
									default:
										//3方向に発射
										EnemyBullet_Type2 normal1 = new EnemyBullet_Type2(enemy, context);
										normal1.setImage(context.getResources(), R.drawable.boss3_bullet);
										normal1.setPower(1);
										normal1.setId(-1);
										normal1.calcDirection(-5, 15);
										//座標位置
										pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(normal1.getSize().mWidth/2))
													      ,enemy.getPosition().y+enemy.getSize().mHeight);
										normal1.setPosition(pos);
										normal1.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(normal1);
										
										EnemyBullet_Type2 normal2 = new EnemyBullet_Type2(enemy, context);
										normal2.setImage(context.getResources(), R.drawable.boss3_bullet);
										normal2.setPower(1);
										normal2.setId(-1);
										normal2.calcDirection(0, 15);
										//座標位置
										pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(normal2.getSize().mWidth/2))
													      ,enemy.getPosition().y+enemy.getSize().mHeight);
										normal2.setPosition(pos);
										normal2.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(normal2);
										
										EnemyBullet_Type2 normal3 = new EnemyBullet_Type2(enemy, context);
										normal3.setImage(context.getResources(), R.drawable.boss3_bullet);
										normal3.setPower(1);
										normal3.setId(-1);
										normal3.calcDirection(5, 15);
										//座標位置
										pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(normal3.getSize().mWidth/2))
													      ,enemy.getPosition().y+enemy.getSize().mHeight);
										normal3.setPosition(pos);
										normal3.setPower(Integer.MAX_VALUE);
										mBulletManager.addObject(normal3);
										break;
								}
								// As with most bosses, the candidate joins the volley only in
								// nightmare mode.
								if(StageManager.getInstance().getNightMareFlag()){
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								}else{
									bullet = null;
								}
								break;

							case	BossFirst1:
								//復活1ボス用弾設定
								bullet.setImage(context.getResources(), R.drawable.boss1_bullet_f);
								bullet.setPower(Integer.MAX_VALUE);
								bullet.setId(-1);
								
								if(StageManager.getInstance().getNightMareFlag()){	
									EnemyBullet_Type2 sNight = new EnemyBullet_Type2(enemy, context);
									sNight.setImage(context.getResources(), R.drawable.enemy_bullet);
									//座標位置(ボスの画像正面正中央部分)
									pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(sNight.getSize().mWidth/2),
													   (enemy.getPosition().y+enemy.getSize().mHeight));
									sNight.setPosition(pos);
									sNight.setPower(1);
									sNight.setId(-1);
									mBulletManager.addObject(sNight);
								}
								
								break;

							case	BossFirst2:
								//復活2ボス用弾設定
								EnemyBullet_Type2 boss2Bullet = new EnemyBullet_Type2(enemy, context);
								boss2Bullet.setImage(context.getResources(), R.drawable.enemy_big1_bullet_f);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth/2))-(boss2Bullet.getSize().mWidth/2),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss2Bullet.setPosition(pos);
								boss2Bullet.setPower(1);
								boss2Bullet.setId(-1);
								mBulletManager.addObject(boss2Bullet);
								//ナイトメア時の処理
								if(StageManager.getInstance().getNightMareFlag()){
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								}else{
									bullet = null;
								}
								break;

							case	BossFirst3:
								//復活3ボス用弾設定
								EnemyBullet_Type2 boss3Bullet = new EnemyBullet_Type2(enemy, context);
								boss3Bullet.setImage(context.getResources(), R.drawable.enemy_big2_bullet_f);
								boss3Bullet.setPower(1);
								boss3Bullet.setId(-1);
								//座標位置(ボスの画像正面左部分)
								pos = new Position((enemy.getPosition().x),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss3Bullet.setPosition(pos);
								mBulletManager.addObject(boss3Bullet);
								
								EnemyBullet_Type2 boss3Bullet2 = new EnemyBullet_Type2(enemy, context);
								boss3Bullet2.setImage(context.getResources(), R.drawable.enemy_big2_bullet_f);
								boss3Bullet2.setPower(1);
								boss3Bullet2.setId(-1);
								//座標位置(ボスの画像正面右部分)
								pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth))-(boss3Bullet2.getSize().mWidth),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss3Bullet2.setPosition(pos);
								mBulletManager.addObject(boss3Bullet2);
								
								//ナイトメア時の処理
								if(StageManager.getInstance().getNightMareFlag()){
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								}else{
									bullet = null;
								}
								break;
							
							case	BossFirst4:
								//復活4ボス用弾設定
								EnemyBullet_Type2 boss4Bullet1 = new EnemyBullet_Type2(enemy, context);
								boss4Bullet1.setImage(context.getResources(), R.drawable.enemy_big3_bullet_f);
								boss4Bullet1.setPower(1);
								boss4Bullet1.setId(-1);
								boss4Bullet1.calcDirection(-5, 15);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(boss4Bullet1.getSize().mWidth/2)),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss4Bullet1.setPosition(pos);
								mBulletManager.addObject(boss4Bullet1);
								
								EnemyBullet_Type2 boss4Bullet2 = new EnemyBullet_Type2(enemy, context);
								boss4Bullet2.setImage(context.getResources(), R.drawable.enemy_big3_bullet_f);
								boss4Bullet2.setPower(1);
								boss4Bullet2.setId(-1);
								boss4Bullet2.calcDirection(0, 15);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/2)-(boss4Bullet2.getSize().mWidth/2))),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss4Bullet2.setPosition(pos);
								mBulletManager.addObject(boss4Bullet2);
								
								EnemyBullet_Type2 boss4Bullet3 = new EnemyBullet_Type2(enemy, context);
								boss4Bullet3.setImage(context.getResources(), R.drawable.enemy_big3_bullet_f);
								boss4Bullet3.setPower(1);
								boss4Bullet3.setId(-1);
								boss4Bullet3.calcDirection(5, 15);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/2)-(boss4Bullet3.getSize().mWidth/2))),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss4Bullet3.setPosition(pos);
								mBulletManager.addObject(boss4Bullet3);
								
								//ナイトメア時の処理
								if(StageManager.getInstance().getNightMareFlag()){
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								}else{
									bullet = null;
								}
								break;

							case	BossFirst5:
								//復活5ボス用弾設定
								EnemyBullet_Type2 boss5Bullet1 = new EnemyBullet_Type2(enemy, context);
								boss5Bullet1.setImage(context.getResources(), R.drawable.boss2_bullet_f);
								boss5Bullet1.setPower(1);
								boss5Bullet1.setId(-1);
								//座標位置(ボスの画像正面左部分)
								pos = new Position((enemy.getPosition().x),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss5Bullet1.setPosition(pos);
								boss5Bullet1.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(boss5Bullet1);
								
								EnemyBullet_Type2 boss5Bullet2 = new EnemyBullet_Type2(enemy, context);
								boss5Bullet2.setImage(context.getResources(), R.drawable.boss2_bullet_f);
								boss5Bullet2.setPower(1);
								boss5Bullet2.setId(-1);
								//座標位置(ボスの画像正面右部分)
								pos = new Position((enemy.getPosition().x+(enemy.getSize().mWidth))-(boss5Bullet2.getSize().mWidth),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss5Bullet2.setPosition(pos);
								boss5Bullet2.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(boss5Bullet2);
								//通常弾も常に発射
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet2);
								bullet.setSpeed(20);
								break;
							
							case	BossFirst6:
								//復活6ボス用弾設定
								EnemyBullet_Type2 boss6Bullet1 = new EnemyBullet_Type2(enemy, context);
								boss6Bullet1.setImage(context.getResources(), R.drawable.boss3_bullet_f);
								boss6Bullet1.setPower(1);
								boss6Bullet1.setId(-1);
								boss6Bullet1.calcDirection(-5, 15);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position(enemy.getPosition().x+((enemy.getSize().mWidth/2)-(boss6Bullet1.getSize().mWidth/2)),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss6Bullet1.setPosition(pos);
								boss6Bullet1.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(boss6Bullet1);
								
								EnemyBullet_Type2 boss6Bullet2 = new EnemyBullet_Type2(enemy, context);
								boss6Bullet2.setImage(context.getResources(), R.drawable.boss3_bullet_f);
								boss6Bullet2.setPower(1);
								boss6Bullet2.setId(-1);
								boss6Bullet2.calcDirection(0, 15);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/2)-(boss6Bullet2.getSize().mWidth/2))),
												 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss6Bullet2.setPosition(pos);
								boss6Bullet2.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(boss6Bullet2);
								
								EnemyBullet_Type2 boss6Bullet3 = new EnemyBullet_Type2(enemy, context);
								boss6Bullet3.setImage(context.getResources(), R.drawable.boss3_bullet_f);
								boss6Bullet3.setPower(1);
								boss6Bullet3.setId(-1);
								boss6Bullet3.calcDirection(5, 15);
								//座標位置(ボスの画像正面正中央部分)
								pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/2)-(boss6Bullet3.getSize().mWidth/2))),
										 (enemy.getPosition().y+(enemy.getSize().mHeight)));
								boss6Bullet3.setPosition(pos);
								boss6Bullet3.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(boss6Bullet3);
								//ナイトメア時の処理
								if(StageManager.getInstance().getNightMareFlag()){
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								}else{
									bullet = null;
								}
								break;
							
							case LastBoss:
								// Both forms fire two bullets from the left and right ends of the
								// boss's top edge, each pointed at the ship by
								// calcDirection(ally). State 2 adds a laser from the centre at one
								// sixth of the height, and the candidate is never used for this
								// boss.
								EnemyLastBoss ls = (EnemyLastBoss)enemy;
								if(ls.getState()!=2){
									//弾幕
									EnemyBullet_Type1 barrageBullet = new EnemyBullet_Type1(ally, enemy, context);
									//イメージ設定
									barrageBullet.setImage(context.getResources(), R.drawable.last_boss_left);
									barrageBullet.setSpeed(22);
									barrageBullet.setId(-1);
									//座標位置(ボスの画像左端)
									pos = new Position((enemy.getPosition().x+(barrageBullet.getSize().mWidth/2)),
											 		   (enemy.getPosition().y));
									barrageBullet.setPosition(pos);
									barrageBullet.setPower(Integer.MAX_VALUE);
									barrageBullet.calcDirection(ally);
									mBulletManager.addObject(barrageBullet);									
									barrageBullet = new EnemyBullet_Type1(ally, enemy, context);
									//イメージ設定
									barrageBullet.setImage(context.getResources(), R.drawable.last_boss_right);
									barrageBullet.setSpeed(22);
									barrageBullet.setId(-1);
									//座標位置(ボスの画像右端)
									pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth)-(barrageBullet.getSize().mWidth))),
											 		   (enemy.getPosition().y));
									barrageBullet.setPosition(pos);
									barrageBullet.setPower(Integer.MAX_VALUE);
									barrageBullet.calcDirection(ally);
									mBulletManager.addObject(barrageBullet);
									bullet = null;
								}else{
									//第2形態弾幕
									EnemyBullet_Type1 barrageBullet = new EnemyBullet_Type1(ally, enemy, context);
									//イメージ設定
									barrageBullet.setImage(context.getResources(), R.drawable.last_boss_left);
									barrageBullet.setSpeed(22);
									barrageBullet.setId(-1);
									//座標位置(ボスの画像左端)
									pos = new Position((enemy.getPosition().x+(barrageBullet.getSize().mWidth/2)),
											 		   (enemy.getPosition().y));
									barrageBullet.setPosition(pos);
									barrageBullet.setPower(Integer.MAX_VALUE);
									barrageBullet.calcDirection(ally);
									mBulletManager.addObject(barrageBullet);
									barrageBullet = new EnemyBullet_Type1(ally, enemy, context);
									//イメージ設定
									barrageBullet.setImage(context.getResources(), R.drawable.last_boss_right);
									barrageBullet.setSpeed(22);
									barrageBullet.setId(-1);
									//座標位置(ボスの画像右端)
									pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth)-(barrageBullet.getSize().mWidth))),
											 		   (enemy.getPosition().y));
									barrageBullet.setPosition(pos);
									barrageBullet.setPower(Integer.MAX_VALUE);
									barrageBullet.calcDirection(ally);
									mBulletManager.addObject(barrageBullet);
									//レーザーの発射(上部1/6位置) 弾幕もあわせて発射
									EnemyBullet_Type2 lastBossLaser = new EnemyBullet_Type2(enemy, context);
									lastBossLaser.setImage(context.getResources(), R.drawable.last_boss_laser);
									lastBossLaser.setId(-1);
									//座標位置(ボスの画像中央)
									pos = new Position((enemy.getPosition().x+((enemy.getSize().mWidth/2)-(lastBossLaser.getSize().mWidth/2))),
													 (enemy.getPosition().y+(enemy.getSize().mHeight/6)));
									lastBossLaser.setPosition(pos);
									lastBossLaser.setPower(Integer.MAX_VALUE);
									lastBossLaser.calcDirection(0, 30);
									mBulletManager.addObject(lastBossLaser);
								}
								bullet = null;
								break;
							default:
								// Kinds not handled above keep the candidate with the plain enemy
								// image; no speed or position is set for it here.
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
						}
						
						// Only the candidate is queued here. Extra boss bullets were already added
						// inside their cases.
						if(bullet!=null){
							mBulletManager.addObject(bullet);
						}
					}
				}
			}
		}
	}
	
	/**
	 * オブジェクトの取得をします。
	 * @param idx インデックスです。
	 */
	public BaseObject getObject(int idx){
		BaseObject object = null;
		if(mObject != null){
			try{
				// Returns the raw slot, so null means an empty slot, an out-of-range index or a
				// missing array.
				object = mObject[idx];
			}catch(IndexOutOfBoundsException e){
				//指定インデックスのオブジェクトがない場合
			}
		}
		return object;
	}
	
	/**
	 * オブジェクトの削除をします。
	 * @param idx インデックスです。
	 */
	public void deleteObject(int idx){
		if(mObject != null){
			try{
				// Only clears the slot. Unlike the destruction path in isHit, it does not call
				// release() on the removed object.
				mObject[idx] = null;
			}catch(IndexOutOfBoundsException e){
				//指定インデックスのオブジェクトがない場合
			}
		}
	}
	
	/**
	 * オブジェクトの削除をします。
	 * @param rect 画面の矩形です。
	 */
	@Override
	public void deleteObject(Rect rect){
		// Culls the enemies first through the base class, then the enemy bullets with the same
		// rectangle.
		super.deleteObject(rect);
		mBulletManager.deleteObject(rect);
	}
	
	/**
	 * サウンドの再生をリクエストをします。
	 * @param frequency サウンドコードです。
	 */
	public void playEffectSound(EffectSoundFrequency frequency){
		// Public wrapper so that other classes can request effect sounds through this manager.
		super.playEffect(frequency);
	}
	
	/**
	 * 解放処理です。
	 */
	@Override
	public void release(){
		// Releases the enemies, then the bullets, then clears the singleton. The next getInstance
		// then builds a fresh manager and looks up the bullet manager again.
		super.release();
		mBulletManager.release();
		if(mSelf != null){
			mSelf = null;
		}
	}
	
	/**
	 * 自機との当たり判定をします。
	 * @param allyManager 自機マネージャー
	 * @return trueの場合命中です。
	 */
	public boolean isHit(AllyManager allyManager){
		boolean result 		= false;
		
		// No contact checks run once the game-over flag is set, so a destroyed ship cannot be hit
		// again.
		if((mObject != null) && (allyManager != null) && !StageManager.getInstance().getGameOverFlag()){
			Ally_Base ally = allyManager.getObject();
			if(ally != null){
				EnemyBase enemy;
				// At most one enemy is handled per call, because both outcomes of an overlap break
				// out of the loop.
				for(int i = 0; i < mObject.length; i++){
					enemy = (EnemyBase)mObject[i];
					if(enemy != null){
						if(HitObject.isHit(enemy.getPosition(), enemy.getSize(), ally.getPosition(), ally.getSize())){
							//当たり
							//1パワー分自機にダメージを与える
							ally.gainPower(-1);
							// Power below zero destroys the ship. A ship at power 0 that is hit
							// drops to -1, sets the game-over flag, switches to image 0 and spawns
							// an explosion at its own position; this path breaks before the enemy
							// loses any power.
							if(ally.getPower() < 0){
								EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
								StageManager.getInstance().setGameOverFlag(true);
								allyManager.setImage(mContext.getResources(), 0);
								AllyExplode explode = new AllyExplode(ally.getPosition(), mContext);
								ExplodeManager.getInstance(mContext).addObject(explode);
								//自機を破壊
								result = true;
								break;
							}
							//エネミーに当たった時の爆発表示
							ShieldExplode explode = new ShieldExplode(enemy.getPosition(), mContext);
							ExplodeManager.getInstance(mContext).addObject(explode);
							
							// Exactly 0 after the hit selects the powered-down image: flag 0x01,
							// or 0x11 with the nightmare bit. A ship going from 2 to 1 keeps its
							// image.
							if(ally.getPower() == 0){
								//自機の画像をパワーダウン状態にする
								int flag = 0;
								if(StageManager.getInstance().getNightMareFlag()){
									//ナイトメア用画像
									flag |= 0x10;
								}
								flag |= 1;
								allyManager.setImage(mContext.getResources(), flag);
							}
							//バイブレーション
							Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(100);
							
							//敵は1パワー減らす
							enemy.gainPower(-1);
							if(1 > enemy.getPower()){								
								if(mObject[i] != null){
									mObject[i].release();
								}
								mObject[i] = null;
							}
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 敵弾マネージャーと自機の当たり判定をします。
	 * @param allyManager 自機マネージャー
	 * @return trueの場合命中です。
	 */
	public boolean isHitBullet(AllyManager allyManager){
		// Bullet collisions are tested entirely by the bullet manager.
		return mBulletManager.isHit(allyManager);
	}
	
	/**
	 * 敵弾管理クラスのオブジェクトを返します。
	 * @return マネージャー
	 */
	public EnemyBulletManager getEnemyBulletManager(){
		// Returns the bullet manager this instance looked up when it was built.
		return mBulletManager;
	}
}
