/*
 * Keeps the player's bullets as one shared instance and runs their firing, movement, drawing and
 * hits. addBullet reads the ship's shot bit mask and adds one bullet per set bit, two for the
 * double shot, into the inherited mObject slots. move and onDraw then walk those slots, skipping
 * nulls. The hitBullet overloads test each live bullet against the enemies or against boss hit
 * zones. Each hit takes one power from the bullet, and its slot is released and set to null once
 * its power drops below 1. Explosions and sparks go to the shared ExplodeManager, and release
 * drops the shared instance.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_vsboss.event.BossDefeatListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyBullet_Back;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyBullet_Double;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyBullet_Normal;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyBullet_Power;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BossExplode_BigBlack;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BulletBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss1;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss6;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

/**
 * 撃った弾を管理するクラス
 *
 */
public class AllyBulletManager extends BaseManager {
	/**
	 * Scratch reference that each add method overwrites with the bullet it has just built.
	 */
	private BulletBase mWorkBullet;
	/**
	 * The work fields below hold the bullet and enemy under test, and their position and size,
	 * while hitBullet runs its nested loops.
	 */
	private BulletBase mWorkBulletBase;					// 味方の弾
	private EnemyBase mWorkEnemyBase;					// 敵
	private ExplodeManager									mExplode;					// 爆発
	private EffectSoundManager							mSound;								// 効果音

	private Position																			mWorkBulletPos;
	private Size																					mWorkBulletSize;
	private Position																			mWorkEnemyPos;
	private Size																					mWorkEnemySize;

	private ShieldExplode																mShieldExplode;			// シールド被弾時の爆発クラス
	/**
	 * Stays null until the first getInstance call and becomes null again after release.
	 */
	private static AllyBulletManager										mSelf = null;


	/**
	 * コンストラクタ
	 *
	 */
	private AllyBulletManager(Context context)
	{
		super(context);

		// Both come from their own getInstance, so these sound and explosion managers are shared
		// with any other code that asks for them.
		mSound        = EffectSoundManager.getInstance(context);
		mExplode      = ExplodeManager.getInstance(context);
		mWorkBullet   = null;
		mShieldExplode = null;
	}


	/**
	 * インスタンス取得
	 * @param  context コンテキスト
	 * @return クラス自身
	 */
	public static AllyBulletManager getInstance(Context context) {
		// The instance is built lazily, so only the context of the first call is kept and later
		// calls ignore theirs.
		if (mSelf == null) {
			mSelf = new AllyBulletManager(context);
		}
		return mSelf;
	}


	/**
	 * 自機の構えているショット数をチェックして、適した数の弾を作成する
	 * @param ally 自機
	 */
	public void addBullet(Ally_Base ally) {
		// A null ship adds no bullets and plays no sound.
		if (ally != null) {
			// shot is a bit mask. For example, 5 (binary 0101) fires a normal and a back shot, two
			// bullets, and 15 fires all four kinds, five bullets.
			int shot = ally.getShot();

			// ノーマルショット
			if (1 == (shot & 1)) {
				addNormalShot(ally);
			}
			// ダブルショット
			if (2 == (shot & 2)) {
				addDoubleShot(ally);
			}
			// 後方ショット
			if (4 == (shot & 4)) {
				addBackShot(ally);
			}
			// パワーショット
			if (8 == (shot & 8)) {
				addPowerShot(ally);
			}

			// One shot sound per call however many bullets were added, and it still plays when
			// shot is 0.
			mSound.play(EffectSoundFrequency.Shot);
		}
	}


	/**
	 * ノーマルショットを追加
	 * @param object 自機
	 */
	private void addNormalShot(Ally_Base object) {
		mWorkBullet = new AllyBullet_Normal(object, mContext);
		this.addObject(mWorkBullet);
	}


	/**
	 * ダブルショットを追加
	 * @param object 自機
	 */
	private void addDoubleShot(Ally_Base object) {
		// The count 0 or 1 goes to each double-shot bullet's constructor, so the pair get
		// different indices.
		for (int count = 0; count < 2; count++) {
			mWorkBullet = new AllyBullet_Double(object, mContext, count);
			this.addObject(mWorkBullet);
		}
	}


	/**
	 * 後方ショットを追加
	 * @param object 自機
	 */
	private void addBackShot(Ally_Base object) {
		mWorkBullet = new AllyBullet_Back(object, mContext);
		this.addObject(mWorkBullet);
	}


	/**
	 * パワーショットを追加
	 * @param object 自機
	 */
	private void addPowerShot(Ally_Base object) {
		mWorkBullet = new AllyBullet_Power(object, mContext);
		this.addObject(mWorkBullet);
	}


	/**
	 * 移動
	 */
	public void move() {
		// Null slots are spent bullets and are skipped.
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].move();
				}
			}
		}
	}


	/**
	 * 座標の取得
	 *
	 * @return 座標
	 */
	public Position getPosition(int index) {
		// Returns null when the array is missing, the index is outside it or the slot is empty. A
		// bad index is caught, not thrown.
		Position pos = null;
		if (mObject != null) {
			BaseObject work = null;
			try {
				work = mObject[index];
			} catch (IndexOutOfBoundsException e) {

			}

			if (work != null) {
				pos = work.getPosition();
			}
		}
		return (pos);
	}

	/**
	 * The no-argument position, size and setPosition overrides do nothing useful, because the
	 * manager is a set of bullets and not one object.
	 */
	@Override
	public Position getPosition() {
		return (null);
	}


	/**
	 * サイズの取得
	 *
	 * @return サイズ
	 */
	public Size getSize(int index) {
		Size size = null;
		if (mObject != null) {
			BaseObject work = null;
			try {
				work = mObject[index];
			} catch (IndexOutOfBoundsException e) {

			}

			if (work != null) {
				size = work.getSize();
			}
		}
		return (size);
	}

	@Override
	public Size getSize() {
		return (null);
	}


	/**
	 * 座標の設定
	 *
	 * @param pos 座標
	 */
	public void setPostion(int index, Position pos) {
		// An out-of-range index or an empty slot is ignored without an error.
		if (mObject != null) {
			BaseObject work = null;
			try {
				work = mObject[index];
			} catch (IndexOutOfBoundsException e) {

			}

			if (work != null) {
				work.setPosition(pos);
			}
		}
	}

	@Override
	public void setPosition(Position pos) {
	}


	/**
	 * 攻撃
	 */
	@Override
	public void shot() {
	}


	/**
	 * 描画
	 *
	 * @param canvas キャンバス
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].draw(canvas);
				}
			}
		}
	}


	/**
	 * 味方の弾と敵の当たり判定
	 *
	 * @param manager 敵のマネージャー
	 */
	public int hitBullet(EnemyManager manager) {


		// Every bullet slot is checked against every enemy. countObject is read again on each pass
		// of the inner loop, after deleteObject calls.
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				mWorkBulletBase = (BulletBase) mObject [i];
				if (mWorkBulletBase != null) {
					mWorkBulletPos = mWorkBulletBase.getPosition();
					mWorkBulletSize = mWorkBulletBase.getSize();

					for (int j = 0; j < manager.countObject(); j++) {
						mWorkEnemyBase = (EnemyBase) manager.getObject(j);
						if (mWorkEnemyBase != null) {
							mWorkEnemyPos = mWorkEnemyBase.getPosition();
							mWorkEnemySize = mWorkEnemyBase.getSize();

							// On overlap, both the enemy and the bullet lose one power.
							if (HitObject.isHit(mWorkBulletPos, mWorkBulletSize
									, mWorkEnemyPos, mWorkEnemySize)) {
								mWorkEnemyBase.gainPower(-1);
								mWorkBulletBase.gainPower(-1);

								// For example, a bullet with power 1 drops to 0, and its slot is
								// released and cleared. mWorkBulletBase still points to it, so its
								// position can be used below.
								if (1 > mWorkBulletBase.getPower()) {
									if (mObject[i] !=  null) {
										mObject[i].release();
									}
									mObject[i] = null;
								}

								// 敵クラスが消えているかどうか
								if (mWorkEnemyBase.getPower() < 1) {
									/* ------ ボス撃破時の演出ここから ------ */
									switch(mWorkEnemyBase.getEnemyKind()) {
									// Boss1 and BossFirst1 place the explosion lower by three
									// quarters of the boss height. The division comes first: a
									// height of 200 gives 200/4*3 = 150, and a height of 10 gives
									// 2*3 = 6.
									case Boss1: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										Position exp_pos = new Position(mWorkEnemyBase.getPosition().x,mWorkEnemyBase.getPosition().y + mWorkEnemyBase.getSize().mHeight/4*3);
										ExplodeBase explode = new BossExplode_BigBlack(exp_pos,mContext);
										mExplode.addObject(explode);
										}break;
									// The other bosses explode at the enemy's own position. Any
									// kind not listed goes to default and gets no sound or
									// explosion here.
									case Boss2: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case Boss3: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case Boss4: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case Boss5: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case Boss6: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case BossFirst1: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										Position exp_pos = new Position(mWorkEnemyBase.getPosition().x,mWorkEnemyBase.getPosition().y + mWorkEnemyBase.getSize().mHeight/4*3);
										ExplodeBase explode = new BossExplode_BigBlack(exp_pos,mContext);
										mExplode.addObject(explode);
										}break;
									case BossFirst2: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case BossFirst3: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case BossFirst4: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case BossFirst5: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case BossFirst6: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									case LastBoss: {
										manager.playEffectSound(EffectSoundFrequency.Boss_Destroy);
										ExplodeBase explode = new BossExplode_BigBlack(mWorkEnemyBase.getPosition(),mContext);
										mExplode.addObject(explode);
										}break;
									default:
											break;
									}
									/* ------ ボス撃破時の演出ここまで ------ */

									manager.deleteObject(j);

									// ボスの撃破状態
									BossDefeatListener listener = mWorkEnemyBase.getBossDefeatListener();
									// The defeat listener runs after the enemy has been deleted
									// from its manager.
									if (listener != null) {
										listener.defeatBoss();
									}
								} else {
									// An enemy that survives the hit gets a hit sound and a shield
									// spark at the bullet's position.
									mSound.play(EffectSoundFrequency.Hit);
									mShieldExplode = new ShieldExplode(mWorkBulletBase.getPosition(), mContext);
									mExplode.addObject(mShieldExplode);
								}

								// A spent bullet hits no further enemy.
								if (mObject[i] == null) {
									break;
								}
							}
						}
					}
				}
			}
		}

		// The result is always 0.
		return (0);
	}


	/**
	 * 敵の弾と当たり判定をする
	 *
	 * @param manager 敵の弾のマネージャー
	 */
	private void hitBullet(EnemyBulletManager manager) {
	}


	/**
	 * EnemyBoss6の左右の当たり判定をする
	 *
	 * @param bossVenus ボス
	 */
	public void hitBullet(EnemyBoss6 bossVenus) {
			// The left zone is checked first and the right zone only if the left missed, so one
			// bullet counts at most once per call.
			if (mObject != null) {
			for (int i = 0; i < mObject.length; i++){
				BulletBase bull = (BulletBase) mObject[i];
				if (bull != null) {
					if (bossVenus.collisionDetectionLeft(bull.getPosition())){
						// The boss loses power only in state 2 and only while its power is above
						// 2. For example, 3 drops to 2 and then stays there, so this path never
						// takes it below 2.
						if (bossVenus.getState() == 2 && bossVenus.getPower() > 2) {
							bossVenus.gainPower(-1);
						}
						// The bullet loses one power on every zone hit, whatever the boss's state.
						bull.gainPower(-1);

						if (1 > bull.getPower()) {
							if (mObject[i] !=  null) {
								mObject[i].release();
							}
							mObject[i] = null;
						}

						// ボスが無敵中の時
						if (bossVenus.getState() == 2) {
							mSound.play(EffectSoundFrequency.Hit);
							ExplodeBase explode = new ShieldExplode(bull.getPosition(),mContext);
							mExplode.addObject(explode);
						}

					}else if(bossVenus.collisionDetectionRight(bull.getPosition())){
						if (bossVenus.getState() == 2 && bossVenus.getPower() > 2) {
							bossVenus.gainPower(-1);
						}
						bull.gainPower(-1);

						if (1 > bull.getPower()) {
							if (mObject[i] !=  null) {
								mObject[i].release();
							}
							mObject[i] = null;
						}

						// ボスが無敵中の時
						if (bossVenus.getState() == 2) {
							mSound.play(EffectSoundFrequency.Hit);
							mShieldExplode = new ShieldExplode(bull.getPosition(),mContext);
							mExplode.addObject(mShieldExplode);
						}

					}
				}
			}
		}
	}


	/**
	 * EnemyBoss1の手との当たり判定をする
	 *
	 * @param bossSaturn ボス
	 */
	public void hitBullet(EnemyBoss1 bossSaturn) {
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++){
				BulletBase bull = (BulletBase) mObject[i];
				if (bull != null) {
					// A hit on the hand costs the boss one power only while its power is above 2,
					// so these hits alone never bring it below 2.
					if (bossSaturn.collisionDetectionHand(bull.getPosition())) {

						if (bossSaturn.getPower() > 2) {
							bossSaturn.gainPower(-1);
						}

						bull.gainPower(-1);

						if (1 > bull.getPower()) {
							if (mObject[i] !=  null) {
								mObject[i].release();
							}
							mObject[i] = null;
						}

						// Unlike the Boss6 zones, every hand hit plays the sound and shows a
						// spark.
						mSound.play(EffectSoundFrequency.Hit);
						mShieldExplode = new ShieldExplode(bull.getPosition(),mContext);
						mExplode.addObject(mShieldExplode);
					}
				}
			}
		}
	}

	@Override
	public void release()
	{
		// Releases the base manager's objects first, then clears the instance so the next
		// getInstance builds a new manager.
		super.release();

		if ( mSelf != null){
			mSelf = null;
		}
	}
}
