package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import java.util.HashMap;

/**
 * ステージ管理クラス
 */
public class StageManager {

	private static StageManager mSelf = null;
	private int mStage;
	private boolean mGameOverFlag;
	private boolean mNightMareFlag;
	private boolean mClear;
	private HashMap<Integer,Integer> mStageMap = new HashMap<Integer,Integer>();
	
	/**
	 * コンストラクタ
	 */
	private StageManager() {
		// Six stage entries, each with length 5. Stage numbers above 6 reuse these entries.
		mStageMap.put(1, 5);
		mStageMap.put(2, 5);
		mStageMap.put(3, 5);
		mStageMap.put(4, 5);
		mStageMap.put(5, 5);
		mStageMap.put(6, 5);
		
		mStage = 1;
		mGameOverFlag = false;
		mNightMareFlag = false;
		mClear = false;
	}
	
	/**
	 * インスタンスを取得します。
	 * @return このクラスのインスタンス
	 */
	public static StageManager getInstance() {
		if (null == mSelf) {
			mSelf = new StageManager();
		}
		return mSelf;
	}
	
	/**
	 * ステージの長さを取得します。
	 * @param stage ステージ
	 * @return ステージの長さ
	 */
	public int getStageLength(int stage) {
		// This call also sets the current stage, so getStage returns the last value passed here.
		mStage = stage;
		// Stage numbers wrap every six: stage 7 and stage 13 both map to key 1. Stage 0 maps to
		// key 0, which is not in the map, so its length is 0.
		Integer length = mStageMap.get((stage-1) % 6 + 1);
		return (length != null) ? length.intValue() : 0;
	}
	
	/**
	 * このクラスのインスタンスの参照を解除します。
	 */
	public void release() {
		// Clears the singleton. Managers that kept the old instance keep using it.
		if (null != mSelf) {
			mSelf = null;
		}
	}
	
	/**
	 * ステージ数を取得します。
	 * @return ステージ数
	 */
	public int getStage() {
		return mStage;
	}
	
	/**
	 * ゲームオーバーフラグを設定します。
	 * @param flag ゲームオーバーフラグ
	 */
	public void setGameOverFlag(boolean flag) {
		mGameOverFlag = flag;
	}
	
	/**
	 * ゲームオーバーフラグを取得します。
	 * @return ゲームオーバーフラグ
	 */
	public boolean getGameOverFlag() {
		return mGameOverFlag;
	}
	
	/**
	 * ナイトメアフラグを設定します。
	 * @param flag ナイトメアフラグ
	 */
	public void setNightMareFlag(boolean flag) {
		mNightMareFlag = flag;
	}
	
	/**
	 * ナイトメアフラグを取得します。
	 * @return ナイトメアフラグ
	 */
	public boolean getNightMareFlag() {
		return mNightMareFlag;
	}
	
	/**
	 * クリアフラグを設定します。
	 * @param flag クリアフラグ
	 */
	public void setClearFlag(boolean flag) {
		mClear = flag;
	}
	
	/**
	 * クリアフラグを取得します。
	 * @return クリアフラグ
	 */
	public boolean getClearFlag() {
		return mClear;
	}
}
