/*
 * Manages item boxes in the inherited mObject slot array. add stores a box only while fewer than
 * MAX_ITEM_OBJECTS slots are filled, and move and onDraw step each non-null box. isHit checks the
 * boxes against the ally, costing both one power per hit. When the ally's power falls below zero,
 * isHit sets the StageManager game-over flag and adds an explosion to ExplodeManager.
 * isOverlappedItemBox tests an enemy against the current boxes. getObject and deleteObject give
 * index access, turning a missing array or a bad index into null or a no-op.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

/**
 * キューブマネージャクラス
 */
public class ItemBoxManager extends BaseManager {

	/**
	 * Compared with the count of non-null slots, so any emptied slot frees room for a new box.
	 */
	public static final int MAX_ITEM_OBJECTS = 3;
	private static ItemBoxManager mSelf = null;
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	private ItemBoxManager(Context context) {
		super(context);
	}
	
	/**
	 * インスタンスを取得します。
	 * @param context コンテキスト
	 * @return このクラスのインスタンス
	 */
	public static ItemBoxManager getInstance(Context context){
		if (null == mSelf) {
			mSelf = new ItemBoxManager(context);
		}
		return mSelf;
	}
	
	/**
	 * キューブを追加します。
	 * @param itemBox キューブ
	 */
	public void add(ItemBoxBase itemBox) {
		// If the cap is reached or the array is missing, the box is dropped without notice.
		if (isAddObject()) {
			super.addObject(itemBox);
		}
	}
	
	/**
	 * 追加可能かどうかを返します。
	 * @return 追加可能なら true 追加不可能なら false
	 */
	public boolean isAddObject() {
		// Counts filled slots on each call. With two boxes, 3 > 2 gives true; with three it gives
		// false. With no array the result is false.
		boolean ret = false;
		int count = 0;
		
		if (null == mObject) {
			return false;
		}
		
		for (int i=0; i<mObject.length; ++i) {
			if (null != mObject[i]) {
				++count;
			}
		}
		if (MAX_ITEM_OBJECTS > count) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 座標移動させます。
	 */
	public void move() {
		if (null != mObject) {
			for (int i=0; i<mObject.length; ++i) {
				if (null != mObject[i]) {
					mObject[i].move();
				}
			}
		}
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
	
	/**
	 * 効果音を鳴らします。
	 * @param frequency 効果音の種類
	 */
	public void playEffectSound(EffectSoundFrequency frequency) {
		super.playEffect(frequency);
	}
	
	/**
	 * キューブを削除します。
	 * @param idx 削除するキューブのインデックス
	 */
	public void deleteObject(int idx) {
		if (null == mObject) {
			return;
		}

		// An out-of-range index, negative included, throws ArrayIndexOutOfBoundsException, a
		// subclass of IndexOutOfBoundsException, so it is swallowed. Unlike isHit, the box is not
		// released here.
		try {
			mObject[idx] = null;
		} catch ( IndexOutOfBoundsException e ) {
			;
		}
		
	}
	
	/**
	 * 現在表示されているキューブを取得します。
	 * @param idx キューブのインデックス
	 * @return キューブのインスタンス
	 */
	public BaseObject getObject(int idx) {
		BaseObject obj = null;
		
		if (null == mObject) {
			return null;
		}
		
		// Yields null for an empty slot or a bad index as well as for a missing array.
		try {
			obj = mObject[idx];
		} catch ( IndexOutOfBoundsException e ) {
			;
		}
		return obj;
	}
	
	
	//当たり判定
	public boolean isHit(AllyManager manager) {
		boolean ret = false;
		
		if ( (null == mObject 
				|| (null == manager)
				|| StageManager.getInstance().getGameOverFlag()) ) {
			return ret;
		}
		
		Ally_Base ally = manager.getObject();
		
		if (null == ally) {
			return ret;
		}
		
		
		for (int i=0; i<mObject.length; ++i) {
			
			// Every non-null slot must be an ItemBoxBase, or the cast throws ClassCastException.
			ItemBoxBase itemBox = (ItemBoxBase) mObject[i];
			
			if (null != itemBox) {
				
				Position itemBoxPos = itemBox.getPosition();
				Size itemBoxSize = itemBox.getSize();
				
				// The ally's full position and size are used here, with no shrunken hit box as in
				// the enemy bullet check.
				if (HitObject.isHit(itemBoxPos, itemBoxSize, ally.getPosition(), ally.getSize()) ){
					//耐久度を減らす
					ally.gainPower(-1);
					//味方が破壊されたとき
					if (0 > ally.getPower()) {
						//効果音
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
						//GAMEOVER
						StageManager.getInstance().setGameOverFlag(true);
						//キャラの表示を「ちぎれ」に設定
						manager.setImage(mContext.getResources(),0);
						// 爆発表示
						AllyExplode explode = new AllyExplode(ally.getPosition(), mContext);
						ExplodeManager.getInstance(mContext).addObject(explode);
						// The box that caused the destruction keeps its power and its slot, since
						// the method returns before reaching them.
						return true;
					}
					
					//シールドを貼ったような爆発エフェクト追加
					ShieldExplode shieldExplode = new ShieldExplode(itemBoxPos, mContext);
					ExplodeManager.getInstance(mContext).addObject(shieldExplode);
					
					//耐久値が0になったらキャラを歪み状態にする
					if (0 == ally.getPower()) {
						// Bit 0x01 is always set and 0x10 only in nightmare mode, giving 0x01 or
						// 0x11.
						int type = 0;
						if ( StageManager.getInstance().getNightMareFlag()) {
							type |= (0x10);
						}
						type |= 0x01;
						manager.setImage(mContext.getResources(),type);
					}
					
					//当たったときにバイブする
					((Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
										
					//アイテムの耐久度を減らす
					itemBox.gainPower(-1);
					// A box whose power drops below 1 is released and its slot emptied, which also
					// frees room for add.
					if (1 > itemBox.getPower()) {
						if (null != mObject[i]) {
							mObject[i].release();
						}
						mObject[i] = null;
					}
					// Only the first colliding box is handled per call.
					return true;
				}
			}
		}
		
		return ret;
	}
	
	@Override
	public void release() {
		super.release();
		if (null != mSelf) {
			mSelf = null;
		}
	}
	
	/**
	 * Returns true at the first box overlapping the enemy, and false when none overlaps or there
	 * is no array. enemy must be non-null, since its position and size are read directly.
	 */
	public boolean isOverlappedItemBox(EnemyBase enemy){
		boolean result = false;
		if( mObject != null ){
			for( int i = 0; i < mObject.length; i++ ){
				if( mObject[i] != null ){
					ItemBoxBase itemBox = (ItemBoxBase)mObject[i];
					if( HitObject.isHit(itemBox.getPosition(), itemBox.getSize(), enemy.getPosition(), enemy.getSize()) ){
						return true;
					}
				}
			}
		}else{
			return false;
		}
		return result;
	}
}
