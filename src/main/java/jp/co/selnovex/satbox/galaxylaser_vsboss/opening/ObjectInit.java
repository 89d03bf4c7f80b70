package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.ItemBoxManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

/**
 * Splash screen that creates the game's singleton managers off the main thread, then opens
 * TitleActivity and removes itself from the back stack.
 */
public class ObjectInit extends BaseActivity {

	/** ハンドラパラメータ */
	private static final int OBJ_INIT_START = 0;
	private static final int OBJ_INIT_END = 1;

	/** 初期化タスク（起動は一度だけ） */
	private ObjectManagerAsyncTask mTask = null;

	/** ハンドラ */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both steps run on the main thread through this handler. START creates and executes
			// the AsyncTask, which has to happen on the UI thread. END is posted by onPostExecute
			// once every manager exists.
			switch (msg.what) {
			case OBJ_INIT_START:
				/** 各マネージャの初期化実行 */
				// Only the first resume starts the task; a later one finds it loading already.
				if (mTask == null) {
					mTask = new ObjectManagerAsyncTask();
					mTask.execute();
				}
				break;
			case OBJ_INIT_END:
				/** タイトルアクティビティ起動 */
				Intent intent = new Intent(ObjectInit.this, TitleActivity.class);
				startActivity(intent);
				// Finished so that Back on the title screen does not return to this loading
				// screen.
				finish();
				break;
			default:
				break;
			}
		}
	};

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.init);

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Posted rather than run directly, so the task starts after onResume returns. This is
		// posted on every resume, but only the first starts the task.
		mHandler.sendEmptyMessage(OBJ_INIT_START);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// A task still loading belongs to this instance: it neither dismisses a dialog of a
		// destroyed activity nor opens the title from it. A new instance starts its own task.
		if (mTask != null) {
			mTask.cancel(false);
			mTask.mDialog.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key-down while loading, so the user cannot leave before the managers
		// are built. All other keys are passed on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			/* backキーイベントをキャンセル */
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 非同期処理クラス
	 * 
	 */
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mDialog = null;

		/**
		 * The managers get the application context, so any manager that keeps it does not hold
		 * this activity.
		 */
		private Context mContext = getApplication().getApplicationContext();

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// The dialog needs the activity context; the application context cannot show a window.
			mDialog = new ProgressDialog(ObjectInit.this);
			mDialog.setTitle("");
			mDialog.setMessage("Now Loading...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {

			// Return values are discarded; these calls exist only so each singleton is built here
			// rather than during play.
			System.gc();

			/* 音マネージャ */
			VoiceManager.getInstance(mContext);

			/* アリー戦闘機マネージャ */
			AllyManager.getInstance(mContext);

			/* エネミーマネージャ */
			EnemyManager.getInstance(mContext);

			/* アリーバレットマネージャ */
			AllyBulletManager.getInstance(mContext);

			/* アイテムボックスマネージャ */
			ItemBoxManager.getInstance(mContext);

			/* 爆発エフェクトマネージャ */
			ExplodeManager.getInstance(mContext);

			/* メッセージマネージャー */
			MessageManager.getInstance(mContext);

			/* エフェクトサウンドマネージャ */
			EffectSoundManager.getInstance(mContext);

			/* プリファレンスマネージャ */
			PreferencesManager.getInstance(mContext);

			/* イメージキャッシュマネージャ */
			CacheImageManager.getInstance(mContext);

			/* 乱数マネージャ */
			Random.getInstance();

			return null;
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(Result)
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before the title screen is requested, so the dialog is not left on a
			// finishing activity.
			mDialog.dismiss();
			mHandler.sendEmptyMessage(OBJ_INIT_END);
		}
	};
}
