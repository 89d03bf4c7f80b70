/*
 * Wraps the player's ship, kept in slot 0 of the inherited object array, as a singleton that is
 * created on first use. Movement, drawing, size, power and image calls go to that ship when it
 * exists and are skipped when it does not. onDraw counts drawn frames, and isShot combines that
 * count with the shot flag, the shot interval and the stage's game-over flag to decide when a shot
 * fires. setShotSpeed clamps the interval between the ship's maximum speed and MIN_SHOT_FRAME.
 * release clears the singleton, so the next getInstance call builds a fresh manager.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Defense;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Power;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

/**
 * 自機を制御するためのクラス
 */
public class AllyManager extends BaseManager {
	//自機の移動時にタッチされた座標
	private Position mTouchPosition = new Position();

	//フレーム数
	private int mFrame = 0;
	//弾数
	private int mShot = 1;
	//弾間隔
	private int mShotSpeed = MIN_SHOT_FRAME;

	//発射フラグ
	private boolean mIsShot = false;

	//最小連射フレーム
	private static final int MIN_SHOT_FRAME = 9;

	//選択中の機体
	private int mAllySelected = 0;

	//管理用オブジェクト
	private Ally_Base mWorkAlly_Base = null;
	/**
	 * Private so that instances come only from getInstance. The base constructor allocates the
	 * object array and fetches the effect-sound singleton.
	 */
	private AllyManager(Context context){
		super(context);
	}
	
	//シングルトンにするためのオブジェクト
	private static AllyManager mSelf = null;
	
	/**
	 * Taken once when the manager is built, so isShot keeps reading the StageManager instance that
	 * existed at that moment.
	 */
	private StageManager mStageManager = StageManager.getInstance();

	/**
	 * AllyManager.getInstance( Context ) で取得すること
	 * @param context
	 * @return
	 */
	public static AllyManager getInstance(Context context){
		// The context is used only on the first call. Later calls return the existing manager
		// whatever context they pass.
		if(mSelf == null){
			mSelf = new AllyManager(context);
		}
		
		return mSelf;
	}
	
	/**
	 * 選択されている機体
	 * @param id
	 */
	public void setAllySelected(int id) {
		mAllySelected = id;
	}
	
	/**
	 * 弾数の設定
	 * @param value
	 */
	public void setShot(int value){
		mShot = value;
	}
	
	/**
	 * 弾数の取得
	 * @return
	 */
	public int getShot(){
		return mShot;
	}
	
	/**
	 * ショット発射間隔(フレーム数)を設定する
	 * MIN_SHOT_FRAMEを上限とし、機体の最大速度を下限とする
	 */
	public void setShotSpeed(int shotSpeed) {
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			// Clamps the value to the range [maxSpeed, MIN_SHOT_FRAME], applying the lower bound
			// last. With maxSpeed 4, a request of 20 becomes 9 and a request of 2 becomes 4. With
			// no ship the request is ignored and the interval stays as it was.
			if ( shotSpeed > MIN_SHOT_FRAME) {
				shotSpeed = MIN_SHOT_FRAME;
			}
			int maxSpeed = mWorkAlly_Base.getMaxSpeed();
			if ( shotSpeed < maxSpeed ) {
				shotSpeed = maxSpeed;
			}
			mShotSpeed = shotSpeed;
		}
	}
	
	//!< 設定されているショットの速度を取得する
	public int getShotSpeed() {
		return mShotSpeed;
	}
	
	/**
	 * 自機を移動させるための関数
	 */
	public void move(Position pos){
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			mWorkAlly_Base.setPosition( pos );
		}
	}
	
	/**
	 * 描画処理
	 */
	@Override
	public void onDraw(Canvas canvas){
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			mWorkAlly_Base.draw(canvas);
			// Frames are counted only while a ship exists, and isShot reads this count.
			++mFrame;
		}
	}

	/**
	 * 自機移動時にタッチされた座標を取得/設定
	 * @param pos
	 */
	public void setTouchPosition(Position pos){
		mTouchPosition = pos;
	}
	public Position getTouchPosition(){
		return mTouchPosition;
	}
	
	@Override
	public Position getPosition(){
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			return mWorkAlly_Base.getPosition();
		}
		return null;
	}

	@Override
	public void setPosition(Position pos) {
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			mWorkAlly_Base.setPosition(pos);
		}
	}
	
	@Override
	public Size getSize() {
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			return mWorkAlly_Base.getSize();
		}
		return new Size(0, 0); // 無ければ0
	}

	/**
	 * 射撃タイミングであるかどうかの判定
	 * @return bool
	 */
	public boolean isShot(){
		if(mStageManager.getGameOverFlag()){ //!< ゲームオーバー時は処理しない
			return false;
		}
		
		if ( !mIsShot ){ //!< 射撃指示を出していなければ処理しない
			return false;
		}
		
		// mFrame counts drawn frames since the last shot, so with an interval of 9 the check
		// passes when mFrame reaches 9. The count keeps growing while the flag is off, and firing
		// then waits for the next multiple of the interval.
		if( mFrame % mShotSpeed != 0 ){ //!< 当りフレームでなければ処理しない
			return false;
		}
		
		// Resetting puts the next shot a full interval away. A second call before another onDraw
		// still sees 0 and returns true again.
		mFrame = 0; //!< 射撃したフレームでカウントを戻す
		return true; //!< 当りフレームの場合は処理する
	}
	
	@Override
	public void shot() {
	}
	
	//!< 機体を取得する
	public Ally_Base getObject(){
		// The ship is whatever sits in slot 0, the first slot addObject fills in an empty array.
		if ( mObject != null ) {
			if ( mObject[0] != null ) {
				return ( Ally_Base )mObject[0];
			}
		}	
		return null;
	}
	
	/**
	 * 現在のAllyのシールドレベルを取得する
	 */
	public int getShield(){
		int value = 0; //!< デフォルトは0にしておく
		if ( mObject != null ) {
			//!< 味方キャラクター
			Ally_Base ally = (Ally_Base)mObject[0];
			if ( mObject[0] != null ) {
				return ally.getPower(); //!< パワーの値がそのままシールドレベルとして返る
			}
		}
		return value;
	}
	
	/**
	 * 味方のパワーを設定する
	 * @param value = パワーレベル
	 */
	public void setShield(int value){
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			mWorkAlly_Base.setPower(value);
		}
	}
	
	/**
	 * 選択中の機体をパワーアップする
	 */
	public void setPowerUp() {
		if ( mObject != null ) {
			mWorkAlly_Base = null;
			// Each cast must match the subclass actually stored in slot 0. An id outside 0 to 2
			// leaves no target, and nothing is powered up.
			switch ( mAllySelected ) {
			case 0:
				//!< 通常
				mWorkAlly_Base = ( Ally_Normal )mObject[0];
				break;
				
			case 1:
				//!< パワー
				mWorkAlly_Base = ( Ally_Power )mObject[0];
				break;
				
			case 2:
				//!< ディフェンス
				mWorkAlly_Base = ( Ally_Defense )mObject[0];
				break;
				
			default:
				break;
			}
			
			if ( mWorkAlly_Base != null ) {
				mWorkAlly_Base.setPowerUp();
			}
		}
	}
	
	/**
	 * 味方のパワーステータスを新たに設定する
	 */
	public void setImage(Resources resource, int state) {
		mWorkAlly_Base = getObject();
		if ( mWorkAlly_Base != null ) {
			mWorkAlly_Base.setAllyState(resource, state);
		}
	}
	
	/**
	 * リソースを解放する
	 */
	@Override
	public void release(){
		super.release(); //!< スーパークラスの解放処理を行う
		if(mSelf != null){
			mSelf = null;
		}
	}
	
	//!< 射撃フラグを更新する
	public void setShot( boolean isShot ) {
		mIsShot = isShot;
	}

	//!< 選択中の機体を取得する
	public int getAllySelected() {
		return mAllySelected;
	}
	
	//!< MIN_SHOT_FRAMEにアクセスするためのstaticメソッド
	public static int GetShotMinFrame(){
		return MIN_SHOT_FRAME;
	}
}
