/*
 * Wraps one private SharedPreferences file as a singleton. It stores the high score, per-stage
 * best and ranking times, the character chosen per stage, the nightmare and dialog flags, a name,
 * the music and sound settings, maximum stages for normal and nightmare play, the latest stage and
 * a start time. Every write opens an Editor, puts one key and calls commit, which writes
 * synchronously and returns a success flag that is ignored here. Every getter supplies a default
 * when its key is absent. The score and time setters keep only improvements, so a worse value
 * leaves storage unchanged.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 *プリファレンスマネージャクラス
 */
public class PreferencesManager {

	/** こわれモード */
	public static final String KEY_NIGHTMARE = "NightMare";
	/** ステージ */
	public static final String KEY_STAGE = "StageNormal";
	/** ステージ_ナイトメア */
	public static final String KEY_STAGE_NIGHTMARE = "StageNightmare";
	/** ダイアログ */
	public static final String KEY_DLG = "Dialog";
	/** スコア */
	public static final String KEY_HIGHSCORE = "HighScore";
	/** 名前 */
	public static final String KEY_NAME = "Name";
	/** 設定_音楽 */
	public static final String KEY_MUSIC = "MusicSetting";
	/** 設定_効果音 */
	public static final String KEY_SE = "SeSetting";
	/** 自機選択ステージ１ */
	public static final String KEY_CHAR_NO_STAGE1 = "CharNoStage1";
	/** 自機選択ステージ２ */
	public static final String KEY_CHAR_NO_STAGE2 = "CharNoStage2";
	/** 自機選択ステージ３ */
	public static final String KEY_CHAR_NO_STAGE3 = "CharNoStage3";
	/** 自機選択ステージ４ */
	public static final String KEY_CHAR_NO_STAGE4 = "CharNoStage4";
	/** 自機選択ステージ５ */
	public static final String KEY_CHAR_NO_STAGE5 = "CharNoStage5";
	/** 自機選択ステージ６ */
	public static final String KEY_CHAR_NO_STAGE6 = "CharNoStage6";
	/** 自機選択ステージ７ */
	public static final String KEY_CHAR_NO_STAGE7 = "CharNoStage7";
	/** 自機選択ステージ８ */
	public static final String KEY_CHAR_NO_STAGE8 = "CharNoStage8";
	/** 自機選択ステージ９ */
	public static final String KEY_CHAR_NO_STAGE9 = "CharNoStage9";
	/** 自機選択ステージ１０ */
	public static final String KEY_CHAR_NO_STAGE10 = "CharNoStage10";
	/** 自機選択ステージ１１ */
	public static final String KEY_CHAR_NO_STAGE11 = "CharNoStage11";
	/** 自機選択ステージ１２ */
	public static final String KEY_CHAR_NO_STAGE12 = "CharNoStage12";
	/** 自機選択ステージ１３ */
	public static final String KEY_CHAR_NO_STAGE13 = "CharNoStage13";
	/** 自機選択ステージ 全員 */
	public static final String KEY_CHAR_NO_TOTAL = "CharNoStageTotal";
	/** クリア時間 ステージ１ */
	public static final String KEY_STAGE1_TIME = "Stage1Time";
	/** クリア時間 ステージ２ */
	public static final String KEY_STAGE2_TIME = "Stage2Time";
	/** クリア時間 ステージ３ */
	public static final String KEY_STAGE3_TIME = "Stage3Time";
	/** クリア時間 ステージ４ */
	public static final String KEY_STAGE4_TIME = "Stage4Time";
	/** クリア時間 ステージ５ */
	public static final String KEY_STAGE5_TIME = "Stage5Time";
	/** クリア時間 ステージ６ */
	public static final String KEY_STAGE6_TIME = "Stage6Time";
	/** クリア時間 ステージ７ */
	public static final String KEY_STAGE7_TIME = "Stage7Time";
	/** クリア時間 ステージ８ */
	public static final String KEY_STAGE8_TIME = "Stage8Time";
	/** クリア時間 ステージ９ */
	public static final String KEY_STAGE9_TIME = "Stage9Time";
	/** クリア時間 ステージ10 */
	public static final String KEY_STAGE10_TIME = "Stage10Time";
	/** クリア時間 ステージ11 */
	public static final String KEY_STAGE11_TIME = "Stage11Time";
	/** クリア時間 ステージ12 */
	public static final String KEY_STAGE12_TIME = "Stage12Time";
	/** クリア時間 ステージ13 */
	public static final String KEY_STAGE13_TIME = "Stage13Time";
	/** クリア時間 総合時間 */
	public static final String KEY_TOTAL_STAGE_TIME = "TotalStageTime";
	/** ランキング ステージ１ */
	public static final String KEY_ENTRY_STAGE1 = "stage1curTime";
	/** ランキング ステージ２ */
	public static final String KEY_ENTRY_STAGE2 = "stage2curTime";
	/** ランキング  ステージ３ */
	public static final String KEY_ENTRY_STAGE3 = "stage3curTime";
	/** ランキング ステージ４ */
	public static final String KEY_ENTRY_STAGE4 = "stage4curTime";
	/** ランキング ステージ５ */
	public static final String KEY_ENTRY_STAGE5 = "stage5curTime";
	/** ランキング ステージ６ */
	public static final String KEY_ENTRY_STAGE6 = "stage6curTime";
	/** ランキング ステージ７ */
	public static final String KEY_ENTRY_STAGE7 = "stage7curTime";
	/** ランキング ステージ８ */
	public static final String KEY_ENTRY_STAGE8 = "stage8curTime";
	/** ランキング ステージ９ */
	public static final String KEY_ENTRY_STAGE9 = "stage9curTime";
	/** ランキング ステージ１０ */
	public static final String KEY_ENTRY_STAGE10 = "stage10curTime";
	/** ランキング ステージ１１ */
	public static final String KEY_ENTRY_STAGE11 = "stage11curTime";
	/** ランキング ステージ１２ */
	public static final String KEY_ENTRY_STAGE12 = "stage12curTime";
	/** ランキング ステージ１３ */
	public static final String KEY_ENTRY_STAGE13 = "stage13curTime";
	/** ランキング 総合時間 */
	public static final String KEY_ENTRY_TOTAL = "totalcurTime";
	/**
	 * SharedPreferences file name. The stored settings live in it, so it must not change.
	 */
	public static final String PREFERENCES_NAME = "GalaxyLaserII";
	/** 最終開始Stage */
	public static final String KEY_STAGE_LATEST = "StageLatest";
	
	/**
	 * Key used by setStartTime and getStartTime.
	 */
	public static final String KEY_START_TIME = "StartTime";
	
	/**
	 * Opened once in the constructor, from the context given to the first getInstance call.
	 */
	private SharedPreferences mSP;
	private static PreferencesManager mSelf = null;

	private PreferencesManager(Context context) {
		mSP = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
	}
	
	/**
	 * インスタンスを取得します。
	 * @param context コンテキスト
	 * @return このクラスのインスタンス
	 */
	public static PreferencesManager getInstance(Context context) {
		// Contexts passed to later calls are ignored until release clears the instance.
		if (null == mSelf) {
			mSelf = new PreferencesManager(context);
		}
		return mSelf;
	}

	public int getHighScore() {
		// Reads 0 when no score is saved, so any first score above 0 is stored.
		return mSP.getInt(KEY_HIGHSCORE, 0);
	}
	
	public void setHighScore(int score) {
		int highScore = getHighScore();
		// Only a strictly higher score is written. With 500 stored, 500 or 480 leave it unchanged
		// and 520 replaces it.
		if (highScore >= score) {
			return;
		}
		
		Editor e = mSP.edit();
		e.putInt(KEY_HIGHSCORE, score);
		e.commit();
	}
	
	public long getStageTime(String key) {
		// The default is 3,599,999 (60*60*1000 - 1), so a stage with no saved time reads as that
		// value, not zero.
		return mSP.getLong(key, 60*60*1000-1);
	}
	
	public int getStageChar(String key) {
		// Returns 3 when nothing is stored under the key.
		return mSP.getInt(key, 3);
	}
	
	public void setStageChar(String key, int no) {
		Editor e = mSP.edit();
		e.putInt(key, no);
		e.commit();
	}
	
	/**
	 * key is whichever stage or total time key the caller chooses; nothing here checks it.
	 */
	public boolean setStageTime(String key, long time) {		
		long curTime = mSP.getLong(key, 60*60*1000-1);
		// Lower times win. With 90,000 stored, 85,000 is saved and returns true, while 95,000
		// returns false. An equal time is rewritten and returns true. With nothing stored, the
		// comparison uses the 3,599,999 default.
		if (curTime < time) {		//クリアタイムが遅いときは更新しない
			return false;
		}
		
		Editor e = mSP.edit();
		e.putLong(key, time);
		e.commit();
		return true;
	}
	
	public long getEntryTime(String key) {
		return mSP.getLong(key, 60*60*1000-1);
	}
	
	public void setEntryTime(String key, long time) {		
		long curTime = mSP.getLong(key, 60*60*1000-1);
		// Same rule as setStageTime but with no result. A time equal to or below the stored value,
		// or below the 3,599,999 default, is written.
		if (curTime >= time) {		//クリアタイムが遅いときは更新しない
			Editor e = mSP.edit();
			e.putLong(key, time);
			e.commit();
		}
	}
	
	public boolean getNightMareFlag() {
		// False until setNightMareFlag has stored a value.
		return mSP.getBoolean(KEY_NIGHTMARE, false);
	}
	
	public void setNightMareFlag(boolean flag) {
		Editor e = mSP.edit();
		e.putBoolean(KEY_NIGHTMARE, flag);
		e.commit();
	}
	
	public boolean getDlgFlg() {
		return mSP.getBoolean(KEY_DLG, false);
	}
	
	public void setDlgFlg(boolean flag) {
		Editor e = mSP.edit();
		e.putBoolean(KEY_DLG, flag);
		e.commit();
	}
	
	public String getName() {
		return mSP.getString(KEY_NAME, "");
	}

	public void setName(String name) {
		Editor e = mSP.edit();
		e.putString(KEY_NAME, name);
		e.commit();
	}
	
	public boolean getBgmSetting() {
		// Music and sound effects both read as on until a setting is saved.
		return mSP.getBoolean(KEY_MUSIC, true);
	}
	public int getMaxStage() {
		// The normal and nightmare maximum stages both start at 1 when unset.
		return mSP.getInt(KEY_STAGE, 1);
	}
	
	public void setBgmSetting(boolean bgm) {
		Editor e = mSP.edit();
		e.putBoolean(KEY_MUSIC, bgm);
		e.commit();
	}
	
	public boolean getSeSetting() {
		return mSP.getBoolean(KEY_SE, true);
	}
	
	public void setMaxStage(int stage) {
		Editor e = mSP.edit();
		e.putInt(KEY_STAGE, stage);
		e.commit();
	}
	
	public void setSeSetting(boolean se) {
		Editor e = mSP.edit();
		e.putBoolean(KEY_SE, se);
		e.commit();
	}
	
	public int getMaxStageNightmare() {
		return mSP.getInt(KEY_STAGE_NIGHTMARE, 1);
	}
	
	public void setMaxStageNightmare(int stage) {
		Editor e = mSP.edit();
		e.putInt(KEY_STAGE_NIGHTMARE, stage);
		e.commit();
	}
	
	public int getStageLatest() {
		// Returns 1 when no stage has been saved.
		return mSP.getInt(KEY_STAGE_LATEST, 1);
	}
	
	public void setStageLatest(int stage) {
		Editor e = mSP.edit();
		e.putInt(KEY_STAGE_LATEST, stage);
		e.commit();
	}
	
	public void setStartTime(long time) {
		Editor e = mSP.edit();
		e.putLong(KEY_START_TIME, time);
		e.commit();
	}

	public long getStartTime() {
		// Returns 1000 when setStartTime has never been called.
		return mSP.getLong(KEY_START_TIME, 1000);
	}

	/**
	 * このクラスのインスタンスの参照を解除します。
	 */
	public void release() {
		// Only the static reference is dropped. The next getInstance opens the preferences again
		// with its own context.
		if (null != mSelf) {
			mSelf = null;
		}
	}
	
}
