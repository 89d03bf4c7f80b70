/*
 * Keeps explosion effects, which other managers add through addObject, in the inherited mObject
 * slot array. It moves and draws each non-null one and frees those that have finished.
 * deleteObject is the only method here that empties slots, so an explosion stays in its slot until
 * deleteObject runs after isShowExplode turns false.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

public class ExplodeManager extends BaseManager{

	private static ExplodeManager mSelf = null;
	/**
	 * Holds the same context passed to the superclass constructor; getContext returns it.
	 */
	private Context mContext;

	private ExplodeManager(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * インスタンスを取得します。
	 * @param context コンテキスト
	 * @return このクラスのインスタンス
	 */
	public static ExplodeManager getInstance(Context context){
		if (null == mSelf) {
			mSelf = new ExplodeManager(context);
		}
		return mSelf;
	}
	
	public Context getContext() {
		return mContext;
	}
	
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
	public void setPosition(Position position) {

	}

	@Override
	public void shot() {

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
	
	public void deleteObject() {
		
		if (null == mObject) {
			return;
		}
		
		for (int i=0; i<mObject.length; ++i) {
			
			// Every non-null slot must be an ExplodeBase, or the cast throws ClassCastException. A
			// slot is released and nulled only once its explosion reports it is no longer shown.
			ExplodeBase explode = (ExplodeBase) mObject[i];
			
			if ( (null != explode) && !explode.isShowExplode()) {
				mObject[i].release();
				mObject[i] = null;
			}
				
		}
		
	}

	@Override
	public void release() {
		super.release();
		if (null != mSelf) {
			// Clearing the static reference lets getInstance create a new manager next time.
			mSelf = null;
		}
	}
}
