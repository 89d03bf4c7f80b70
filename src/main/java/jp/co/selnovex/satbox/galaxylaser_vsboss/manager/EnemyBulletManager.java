/*
 * Holds enemy bullets in the inherited mObject slot array, moves and draws each non-null one, and
 * tests them against the ally held by an AllyManager. isHit returns false straight away once the
 * shared StageManager game-over flag is set. A hit costs the ally and the bullet one power each.
 * When the ally's power falls below zero, isHit plays a sound, sets the game-over flag and adds an
 * explosion to the ExplodeManager singleton. Otherwise it adds a shield explosion and vibrates the
 * device, and it may swap the ally image through the AllyManager.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BulletBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

public class EnemyBulletManager extends BaseManager{

	/**
	 * Shared instance. getInstance creates it on the first call and release clears it, so the next
	 * getInstance builds a fresh one with the context passed at that time.
	 */
	private static EnemyBulletManager mSelf = null;
	/**
	 * Captured once when this manager is built, while isHit sets the game-over flag through
	 * StageManager.getInstance(). The two are the same object unless StageManager is released in
	 * between.
	 */
	private StageManager mStageManager = StageManager.getInstance();
	/**
	 * Scratch fields overwritten by every isHit call. After a call they describe only the last
	 * slot and ally examined.
	 */
	private BulletBase mWorkBulletBase;
	private Ally_Base mWorkAllyBase;
	private Position mWorkBulletPos;
	private Size mWorkBulletSize;
	/**
	 * Allocated once and refilled on each isHit call, not created per test.
	 */
	private Size mWorkAllySize = new Size();
	private Position mWorkAllyPos = new Position();
	
	private EnemyBulletManager(Context context) {
		super(context);
	}
	
	/**
	 * インスタンスを取得します。
	 * @param context コンテキスト
	 * @return このクラスのインスタンス
	 */
	public static EnemyBulletManager getInstance(Context context){
		if (null == mSelf) {
			mSelf = new EnemyBulletManager(context);
		}
		return mSelf;
	}
	
	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public Size getSize() {
		return null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		if (null != mObject) {
			for (int i=0; i<mObject.length; ++i) {
				if (null != mObject[i]) {
					mObject[i].draw(canvas);
				}
			}
		}
		
	}

	@Override
	public void setPosition(Position position) {

	}

	@Override
	public void shot() {


	}
	
	//移動
	public void move() {
		if (null != mObject) {
			for (int i=0; i<mObject.length; ++i) {
				if (null != mObject[i]) {
					mObject[i].move();
				}
			}
		}
	}
	
	//当たり判定
	public boolean isHit(AllyManager manager) {
		if ((null == mObject || null == manager) || mStageManager.getGameOverFlag()) {	
			return false;
		}
		
		mWorkAllyBase = manager.getObject();
		if (mWorkAllyBase != null) {
			
			// The ally's hit box is shrunk to 40 percent of its size and centred on the sprite.
			// For example, a 100x50 ally at (10,20) gives a 40x20 box at (10+50-20, 20+25-10) =
			// (40,35).
			mWorkAllySize.mHeight = (int) (mWorkAllyBase.getSize().mHeight * 0.4f);
			mWorkAllySize.mWidth = (int) (mWorkAllyBase.getSize().mWidth * 0.4f);
			mWorkAllyPos.set(mWorkAllyBase.getPosition().x, mWorkAllyBase.getPosition().y);
			mWorkAllyPos.x += (mWorkAllyBase.getSize().mWidth/2 - mWorkAllySize.mWidth/2);
			mWorkAllyPos.y += (mWorkAllyBase.getSize().mHeight/2 - mWorkAllySize.mHeight/2);
		} else {
			return false;
		}
		
		for (int i=0; i<mObject.length; ++i) {
			
			// Every non-null slot must hold a BulletBase, or this cast throws ClassCastException.
			mWorkBulletBase = (BulletBase) mObject[i];
			
			if (null != mWorkBulletBase) {
				
				mWorkBulletPos = mWorkBulletBase.getPosition();
				mWorkBulletSize = mWorkBulletBase.getSize();
		
				
				// Only the first overlapping bullet is handled, because every branch below
				// returns. Other bullets touching the ally in the same call wait for the next
				// call.
				if (HitObject.isHit(mWorkBulletPos, mWorkBulletSize, mWorkAllyPos, mWorkAllySize) ){
					
					//耐久度を減らす
					mWorkAllyBase.gainPower(-1);
					// Power is lowered before this test, so an ally at 0 goes to -1 and is
					// destroyed here. An ally at 1 drops to 0 and takes the image change below
					// instead.
					if (0 > mWorkAllyBase.getPower()) {
						//効果音
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
						//GAMEOVER
						StageManager.getInstance().setGameOverFlag(true);
						//キャラの表示を「ちぎれ」に設定
						manager.setImage(mContext.getResources(),0);
						// 爆発表示
						AllyExplode explode = new AllyExplode(mWorkAllyBase.getPosition(), mContext);
						ExplodeManager.getInstance(mContext).addObject(explode);
						
						return true;
					}
					
					//シールドを貼ったような爆発エフェクト追加
					ShieldExplode shieldExplode = new ShieldExplode(mWorkBulletPos, mContext);
					ExplodeManager.getInstance(mContext).addObject(shieldExplode);
					
					//耐久値が0になったらキャラを歪み状態にする
					if (0 == mWorkAllyBase.getPower()) {
						// Bit 0x01 is always set and 0x10 is added only in nightmare mode, so the
						// type is 0x01 or 0x11.
						int type = 0;
						if ( StageManager.getInstance().getNightMareFlag()) {
							type |= (0x10);
						}
						type |= 0x01;
						manager.setImage(mContext.getResources(),type);
					}
					
					//当たったときにバイブする
					((Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
										
					//弾の耐久度を減らす
					mWorkBulletBase.gainPower(-1);
					// A bullet whose power falls below 1 is released and its slot emptied, so
					// later move, draw and hit loops skip it.
					if (1 > mWorkBulletBase.getPower()) {
						if (null != mObject[i]) {
							mObject[i].release();
						}
						mObject[i] = null;
					}
					
					return true;
				}				
			}
		}
		
		return false;
		
	}
	
	@Override
	public void release() {
		super.release();
		if (null != mSelf) {
			// Dropping the static reference makes the next getInstance build a new manager.
			mSelf = null;
		}
	}
	
	
}
