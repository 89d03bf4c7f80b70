/*
 * Keeps one process-wide background-music player that play, stop, suspend, resume and release
 * drive. play frees any earlier player and remembers the track and loop flag. It also sets the
 * active flag even while the BGM setting is off, so a later resume can still build the player.
 * stop and release clear that flag, after which resume does nothing until the next play. suspend
 * only pauses, so resume continues from the paused point.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * BGMを管理するためのクラス
 * release()の後に呼ばれても安全に何もしない（次のplayで再生し直せる）
 */
public class MusicManager {
	//シングルトンにするためのオブジェクト
	private static MusicManager mSelf = null;

	private Context mContext;
	private MediaPlayer mPlayer = null;		// 再生中のプレイヤー
	private int mResId = 0;					// 最後に指定された曲
	private boolean mLoop = false;			// ループ指定
	private boolean mActive = false;		// 再生指示中（stop/releaseで解除）

	private MusicManager(Context context) {
		Context app = context.getApplicationContext();
		// The application context is kept when there is one, so the singleton does not hold an
		// activity for the life of the process.
		mContext = (app != null) ? app : context;
	}

	public static MusicManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new MusicManager(context);
		}
		return mSelf;
	}

	/**
	 * 曲を最初から再生する（BGM設定がOFFなら曲を覚えるだけ）
	 * @param resId	rawのID
	 * @param loop	ループするか
	 */
	public void play(int resId, boolean loop) {
		// Freeing the old player first is what makes play always start the track from the
		// beginning.
		releasePlayer();
		mResId = resId;
		mLoop = loop;
		mActive = true;
		if (isBgmOn()) {
			startPlayer();
		}
	}

	/**
	 * 停止（次のplayは最初から）
	 */
	public void stop() {
		mActive = false;
		releasePlayer();
	}

	/**
	 * 一時停止
	 */
	public void suspend() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/**
	 * 再開（BGM設定がONで、再生指示中の曲がある時だけ）
	 */
	public void resume() {
		if (!mActive || !isBgmOn()) {
			return;
		}
		// When the active flag is set, a null player means play ran while BGM was off or create
		// failed, so the remembered track is created and started from its start.
		if (mPlayer == null) {
			startPlayer();
		} else if (!mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	/**
	 * 解放
	 */
	public void release() {
		mActive = false;
		releasePlayer();
	}

	private boolean isBgmOn() {
		return PreferencesManager.getInstance(mContext).getBgmSetting();
	}

	private void startPlayer() {
		// 再生できないファイルならnullが返る
		mPlayer = MediaPlayer.create(mContext, mResId);
		if (mPlayer != null) {
			mPlayer.setLooping(mLoop);
			mPlayer.start();
		}
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}
}
