/*
 * Loads each sound effect into one SoundPool at construction and plays it by enum value, at a
 * volume scaled to the device's music stream. The constructor maps effect enums to raw resources,
 * loads every mapped entry into an array indexed by the enum's ordinal, and reads the on/off
 * setting. play and release then index the same arrays. release unloads every sample, frees the
 * pool and clears the singleton, so the next getInstance builds a new pool.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;

/**
 * 効果音を管理するためのクラス
 */
public class EffectSoundManager {
	//!< シングルトンにするための設定
	private static EffectSoundManager mSelf = null;
	
	//!< 効果音を扱うためのオブジェクト
	private SoundPool mSoundPool;
	private Context mContext;
	//!< 効果音とIDの関連付けを行う
	private HashMap<EffectSoundFrequency, Integer> mMap;
	//!< 読み込んだサウンドID
	private int[] mSounds;
	//!< ストリームID
	private int[] mStreamIDs;

	//!< 音量を取得するためのオブジェクト
	private AudioManager mAudioManager;
	
	//音声のオン/オフ
	private boolean mSoundOn;

	/**
	 * Sound on/off is read from preferences only here, and toggleSoundOn changes it in memory only.
	 */
	private EffectSoundManager(Context context){
		mContext = context;
		mMap = new HashMap<EffectSoundFrequency, Integer>();
		
		mMap.put( EffectSoundFrequency.Shot,			R.raw.shot);				//!< 効果音
		mMap.put( EffectSoundFrequency.Enemy_Destroy,	R.raw.hit_se);				//!< 効果音
		mMap.put( EffectSoundFrequency.Meteor_Destroy,	R.raw.baku);				//!< 効果音
		mMap.put( EffectSoundFrequency.Star_Item,		R.raw.star);				//!< 効果音
		mMap.put( EffectSoundFrequency.Ally_Destroy,	R.raw.ally_explode);		//!< 効果音
		mMap.put( EffectSoundFrequency.Boss_Destroy,	R.raw.boss_explode);		//!< 効果音(SE)
		mMap.put( EffectSoundFrequency.Title_SE,		R.raw.se_title);			//!< 効果音(SE)
		mMap.put( EffectSoundFrequency.Hit,				R.raw.hit_se);				//!< 効果音
		mMap.put( EffectSoundFrequency.Powerup,			R.raw.powerup);				//!< パワーアップ
		mMap.put( EffectSoundFrequency.Flash,			R.raw.flash);				//!< フラッシュ処理
		mMap.put( EffectSoundFrequency.Jet,				R.raw.jet);					//!< 自機発進
		
		// The arrays are sized by the ordinal of Item_End, giving a slot to every constant
		// declared before it; Item_End itself has no slot. An effect not put in mMap keeps 0 in
		// its slot.
		mSounds = new int[EffectSoundFrequency.Item_End.ordinal()];
		mStreamIDs = new int[EffectSoundFrequency.Item_End.ordinal()];
		// Allows up to one simultaneous stream per array slot. Playing on the music stream means
		// the system music volume governs the effects.
		mSoundPool = new SoundPool( mSounds.length, AudioManager.STREAM_MUSIC, 0);
		
		//!< 再生時の音量計算に使用する
		mAudioManager = ( AudioManager )context.getSystemService(Context.AUDIO_SERVICE);
		//!< サウンドのオン/オフはSharedPreferenceで判断する
		mSoundOn = PreferencesManager.getInstance(context).getSeSetting();
		
		load();
	}

	public static EffectSoundManager getInstance(Context context){
		if(mSelf == null){
			mSelf = new EffectSoundManager(context);
		}
		
		return mSelf;
	}
	
	/**
	 * 効果音をロードする
	 */
	private void load() {
		Set<EffectSoundFrequency> set		= mMap.keySet();
		Iterator<EffectSoundFrequency> it	= set.iterator();
		
		while( it.hasNext() ){
			EffectSoundFrequency key	= it.next();
			Integer value		= mMap.get( key );
			
			// SoundPool loads asynchronously, so a play shortly after construction can start
			// before its sample is ready. Enemy_Destroy and Hit both name hit_se, and each loads
			// it separately into its own slot.
			mSounds[key.ordinal()] = mSoundPool.load( mContext, value, 1);
		}
	}
	
	/**
	 * mSoundOn true ⇒ 効果音再生
	 *          false ⇒ 効果音再生しない
	 * 
	 * @param enumID
	 */
	public void play( EffectSoundFrequency enumID ){
		int i = enumID.ordinal();
		try {
			if( mSoundOn )
			{
				//Volumeは0.0～1.0の範囲で指定
				//現在の音量を最大音量で割って求める
				float volume = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
				float maxVolume = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
				// Example: a music volume of 6 out of a maximum of 15 gives 0.4 for both channels.
				// The play call then uses priority 1, no loop (0) and the normal rate of 1.0.
				volume /= maxVolume;
				mStreamIDs[i] = mSoundPool.play( mSounds[i], volume, volume, 1, 0, 1.0f);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * サウンドの解放
	 */
	public void release(){
		Set<EffectSoundFrequency> set		= mMap.keySet();
		Iterator<EffectSoundFrequency> it	= set.iterator();
		
		while( it.hasNext() ){
			EffectSoundFrequency key	= it.next();
			// Unloads by the sound id that load returned, not by the resource id.
			mSoundPool.unload( mSounds[key.ordinal()] );
		}
		
		mSoundPool.release();
		mSoundPool = null;
		mSelf = null;
	}
	
	//!< サウンドのオン・オフを切り替え、切り替え後の状態を返す
	public boolean toggleSoundOn() {
		mSoundOn = !mSoundOn;
		return mSoundOn;
	}
}
