/*
 * Base for the game's object managers. A fixed array of 100 slots holds the managed objects:
 * addObject fills the first empty slot, and deleteObject frees objects that have left the screen.
 * Subclasses supply position, size, shot and drawing. Every manager shares the effect-sound
 * singleton through playEffect.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

public abstract class BaseManager {
	//!< 同時に管理するオブジェクトの最大数
	private static final int ObjectSize = 100;

	//!< 管理するオブジェクト配列
	protected BaseObject[] mObject;
	protected BaseObject mWorkObject;
	protected Size mWorkSize;
	
	protected Context mContext;
	//!< 効果音用クラス
	protected EffectSoundManager mEffectSound;
	
	//!< 初期化処理
	public BaseManager(Context context){
		mObject = new BaseObject[ObjectSize];
		mContext = context;
		mWorkSize = new Size();
		mWorkObject = null;
		//配列を初期化する
		for (int i = 0; i < mObject.length; i++) {
			mObject[i] = null;
		}
		
		//!< 効果音用オブジェクトを用意する
		mEffectSound = EffectSoundManager.getInstance(context);
	}
	
	/**
	 * オブジェクトを空いている場所に追加する
	 * @param object 追加するオブジェクト
	 */
	public void addObject(BaseObject object) {
		// When all 100 slots are taken, the object is silently dropped.
		if ( mObject != null ) {
			for (int i = 0; i < mObject.length; i++) {
				if ( mObject[i] == null ) {
					mObject[i] = object;
					break;
				}
			}
		}
	}
	
	/**
	 * オブジェクト配列の要素数を返す
	 */
	public int countObject() {
		// Returns the array capacity, 100, not the number of occupied slots.
		return ( mObject != null ) ? mObject.length : 0;
	}
	
	/**
	 * 表示範囲外に出たオブジェクトを解放する
	 */
	public void deleteObject(Rect rect) {
		if ( mObject != null && rect != null ) {
			for (int cnt = 0; cnt < mObject.length; cnt++) {
				mWorkObject = mObject[cnt];
				if ( mWorkObject != null ) {
					// 各座標の位置を調べる
					mWorkSize = mWorkObject.getSize(); // 基本のサイズを取得する
					// An object counts as off screen once it is a full extra width past the left
					// edge (x <= -2w) or a full extra height above the top (y <= -2h), or once its
					// origin reaches rect.right or rect.bottom. For a width of 20 that means x <=
					// -40. rect.left and rect.top are not read.
					if ( mWorkObject.getPosition().x + mWorkSize.mWidth <= -mWorkSize.mWidth || // 左
									rect.right <= mWorkObject.getPosition().x || // 右
									mWorkObject.getPosition().y + mWorkSize.mHeight <= -mWorkSize.mHeight || // 上
									rect.bottom <= mWorkObject.getPosition().y ) { // 下
						// 表示範囲外に出ている場合はリソースを解放して、インスタンスを開放する
						mObject[cnt].release();
						mObject[cnt] = null;
					}
				}
			}
		}
	}

	/** マネージャーごとに実装する処理
	 */
	//位置情報の取得
	abstract public Position getPosition();
	abstract public void setPosition(Position position);
	
	abstract public Size getSize();
	abstract public void shot();
	
	abstract public void onDraw(Canvas canvas); //!< 描画処理
	
	public void playEffect(EffectSoundFrequency enumID) {
		mEffectSound.play(enumID);
	}
	
	/**
	 * 管理しているオブジェクトを破棄する
	 */
	public void release(){
		// Unlike deleteObject, this clears the slots without calling each object's release.
		for (int i = 0; i < mObject.length; i++) {
			mObject[i] = null;
		}
	}
}
