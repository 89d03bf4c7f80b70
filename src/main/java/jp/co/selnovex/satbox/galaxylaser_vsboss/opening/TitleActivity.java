/*
 * Runs the title screen: a TitleView drawn by its own TitleThread, with start, ranking, logo and
 * share buttons laid over it in onStart, and title music that plays from onStart until onPause.
 * The start button either asks for normal or nightmare mode (when the stored nightmare flag is
 * set) or calls startGame directly. startGame reads the stored best stages and opens StageSelect
 * or AllySelect; onActivityResult forwards a chosen stage to AllySelect and, after a game, raises
 * the stored best stage for the mode played. The activity also receives Tapjoy point callbacks and
 * Metaps finish-screen callbacks, adding earned points to a local preference and spending them on
 * the Tapjoy side.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.directtap.DirectTap;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.galaxylaser_vsboss.MyRankingTime;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.TitleView;

/**
 * The four interfaces make the Tapjoy and Metaps SDKs call back into this activity: point totals
 * arrive in getUpdatePoints, and the finish screen's loading state arrives in onStartWaiting,
 * onShow and onShowNotPossible.
 */
public class TitleActivity extends BaseActivity implements TapjoyNotifier,
		TapjoySpendPointsNotifier, TapjoyAwardPointsNotifier, ExchangerListener {
	/** ノーマル状態のステージ数 */
	private int mMax_Normal;

	/** ナイトメア状態のステージ数 */
	private int mMax_Nightmare;

	/** ナイトメアフラグ */
	private boolean mNightmareFlag;

	/** ナイトメア状態の味方機起動フラグ */
	private boolean mAllyNight;

	/** ステージセレクト */
	private static final int STAGE_SELECT = 0;
	/** ゲームシーンの遷移※ */
	private static final int GAME = 1;

	/** Metaps アプリケーションコード */
	private static final String APPLICATION_CODE = "YOUR_METAPS_APPLICATION_CODE";

	private ImageButton mSatBoxButton;
	private ImageButton mStartButton;
	private ImageButton mRankButton;
	private ImageButton mTwitterButton;

	/** コイン */
	public static int mImagenationCoin;

	/**
	 * Kept as a field so that onShow or onShowNotPossible can dismiss the same spinner that
	 * onStartWaiting opened.
	 */
	private ProgressDialog progressDialog = null;

	private TitleView mView;

	private TitleThread mThread;

	private Handler mHandler;

	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The thread is built before the view because TitleView's constructor takes it; onDestroy
		// ends both.
		mThread = new TitleThread(this);

		mView = new TitleView(this, mThread);

		// Starts the Metaps exchanger, whose finish screen the back key opens later in
		// dispatchKeyEvent.
		Exchanger.start(this, APPLICATION_CODE, false);
		/* レイアウト */
		setContentView(mView);

		/* ナイトメアフラグを初期化 */
		mNightmareFlag = false;

		mAllyNight = false;

		/**
		 * 到達済みの最大ステージを取得する。
		 */
		mMax_Normal = PreferencesManager.getInstance(this).getMaxStage();

		// startGame reads both best stages again, so a value saved during play is used on the next
		// start.
		mMax_Nightmare = PreferencesManager.getInstance(this)
				.getMaxStageNightmare();

		/* スレッド開始 */
		mThread.start();

		mActivity = this;

		TapjoyConnect
				.requestTapjoyConnect(getApplicationContext(),
						"YOUR_TAPJOY_APP_ID",
						"YOUR_TAPJOY_SECRET_KEY");
	}

	@Override
	protected void onStart() {

		// The loop restarts on every start, including a return from another activity, because
		// onPause stops it.
		super.onStart();

		/** Title音ループ再生の始まり */
		MusicManager.getInstance(getApplication().getApplicationContext()).play(
				R.raw.title_bgm, true);

		// The buttons and their rows are built on the first start only; a later start finds them
		// still in place.
		if (mStartButton != null) {
			return;
		}

		// Layout
		ViewGroup.LayoutParams fill_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 縦1行横1列
		LinearLayout logo_ll = new LinearLayout(this);
		logo_ll.setGravity(Gravity.BOTTOM);

		logo_ll.setOrientation(LinearLayout.HORIZONTAL);

		/// ロゴ
		mSatBoxButton = new ImageButton(this);
		mSatBoxButton.setBackgroundResource(R.drawable.pc_satbox);

		mTwitterButton = new ImageButton(this);
		mTwitterButton.setBackgroundResource(R.drawable.twitter_button_xml);

		// ボタン設置用
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Margins scale with the font density and are truncated by the cast; at scaledDensity 1.5
		// this gives 130 * 1.5 = 195 px of left margin before the logo.
		params.setMargins((int) (130 * metrics.scaledDensity), 0, 0, 0);
		LinearLayout.LayoutParams twitter_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 50-unit square, e.g. 75 x 75 px at scaledDensity 1.5.
		twitter_params.width = (int) (50 * metrics.scaledDensity);
		twitter_params.height = (int) (50 * metrics.scaledDensity);
		twitter_params.setMargins((int) (30 * metrics.scaledDensity), 0, 0,
				(int) (10 * metrics.scaledDensity));
		mTwitterButton.setLayoutParams(twitter_params);
		mSatBoxButton.setLayoutParams(params);

		// レイアウト
		logo_ll.addView(mTwitterButton);
		logo_ll.addView(mSatBoxButton);

		// ボタン
		LinearLayout button_ll = new LinearLayout(this);
		// Stacks the start and ranking buttons vertically, centred at the bottom of the screen.
		button_ll.setGravity(Gravity.BOTTOM | Gravity.CENTER);

		button_ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams start_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams rank_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams hiscore_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		start_param.width = (int) (180 * metrics.scaledDensity);
		start_param.height = (int) (36 * metrics.scaledDensity);

		rank_param.width = (int) (180 * metrics.scaledDensity);
		rank_param.height = (int) (36 * metrics.scaledDensity);

		// ボタンのｙ軸兼制限
		start_param.setMargins(0, 0, 0, (int) (5 * metrics.scaledDensity));
		// The 80-unit bottom margin under the ranking button keeps both buttons clear of the logo
		// row along the bottom; the start button's 5-unit margin is the gap between the two.
		rank_param.setMargins(0, 0, 0, (int) (80 * metrics.scaledDensity));
		hiscore_param.setMargins(0, 0, 0, (int) (5 * metrics.scaledDensity));

		mStartButton = new ImageButton(this);
		mStartButton.setBackgroundResource(R.drawable.title_start_button);

		mRankButton = new ImageButton(this);
		mRankButton.setBackgroundResource(R.drawable.title_ranking_button);

		button_ll.addView(mStartButton, start_param);
		button_ll.addView(mRankButton, rank_param);

		// Both rows are layered over the TitleView set in onCreate; each fills the parent, so its
		// own gravity places its buttons.
		addContentView(logo_ll, fill_params);
		addContentView(button_ll, fill_params);

		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(
						getApplication().getApplicationContext()).play(
						EffectSoundFrequency.Title_SE);
				// The stored nightmare flag chooses between the mode dialog and a direct start;
				// mAllyNight copies that flag and is later passed on as SELECT_NIGHTMARE.
				if (PreferencesManager.getInstance(
						getApplication().getApplicationContext())
						.getNightMareFlag()) {
					mAllyNight = PreferencesManager.getInstance(
							getApplication().getApplicationContext())
							.getNightMareFlag();
					showSelectDialog();
				} else {
					// Without the dialog, mNightmareFlag keeps its current value, which is false
					// from onCreate.
					startGame();
				}
			}
		});

		mSatBoxButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreApplicationLink();
			}
		});

		mRankButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(
						getApplication().getApplicationContext()).play(
						EffectSoundFrequency.Title_SE);
				Intent intent = new Intent(TitleActivity.this,
						MyRankingTime.class);
				startActivity(intent);
				// The title finishes, so it is not left under the ranking screen.
				finish();
			}
		});

		mTwitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				twitterOpen();
			}
		});

		mHandler = new Handler();
	}

	@Override
	protected void onResume() {
		// Each resume asks Tapjoy for the current point total; the answer arrives in
		// getUpdatePoints.
		super.onResume();

		/* TapJoy */
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);

		/* Directtap */
		new DirectTap.Icon(this).setIconSize(60).setIconPosition(5)
				.setIconNumber(2).setIconOrientation(1).showOverlay();
	}

	@Override
	protected void onPause() {
		// Pairs with the play call in onStart, so the title loop is silent while another activity
		// is in front.
		super.onPause();
		/** Title音ループ再生を止める */
		MusicManager.getInstance(getApplication().getApplicationContext())
				.stop();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Only drawing is paused here; the thread itself is ended in onDestroy.
		mView.pauseDraw();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the music player when the title is destroyed, after the stop in onPause.
		MusicManager.getInstance(getApplication().getApplicationContext())
				.release();

		if (mThread != null) {
			mThread.endThread();
			// Nulling the fields makes a second pass through this cleanup skip both calls.
			mThread = null;
		}
		if (mView != null) {
			mView.finish();
			mView = null;
		}
	}

	/**
	 * セレクトダイアログを表示する。
	 */
	private void showSelectDialog() {
		/* ダイアログを表示 */
		new AlertDialog.Builder(this)
				.setTitle(R.string.select_stage)
				.setIcon(R.drawable.icon)
				.setPositiveButton(R.string.normal_select,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								EffectSoundManager
										.getInstance(
												getApplication()
														.getApplicationContext())
										.play(EffectSoundFrequency.Title_SE);
								// The positive button picks normal mode and the negative button
								// picks nightmare; the flag must be set before startGame, which
								// branches on it.
								mNightmareFlag = false;
								startGame();
							}
						})
				.setNegativeButton(R.string.nightmare_select,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								EffectSoundManager
										.getInstance(
												getApplication()
														.getApplicationContext())
										.play(EffectSoundFrequency.Title_SE);
								mNightmareFlag = true;
								startGame();
							}
						}).create().show();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The icons are chosen from the stored settings when the menu is built; later toggles
		// update the selected item in onMenuItemSelected.
		getMenuInflater().inflate(R.menu.menu, menu);

		MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

		if (PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getBgmSetting()) {
			// The BGM item reuses the SE on/off drawables.
			item_bgm.setIcon(R.drawable.se_on);
		} else {
			item_bgm.setIcon(R.drawable.se_off);
		}

		if (PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getSeSetting()) {
			item_se.setIcon(R.drawable.se_on);
		} else {
			item_se.setIcon(R.drawable.se_off);
		}

		return true;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Every branch ends by returning true, so each listed item counts as handled here.
		switch (item.getItemId()) {
		case R.id.finish:

			EffectSoundManager.getInstance(
					getApplication().getApplicationContext()).play(
					EffectSoundFrequency.Title_SE);

			// The sound is played before finish, so the click is heard as the title closes.
			finish();
			break;

		/** MoreApp */
		case R.id.applink:
			moreApplicationLink();
			break;

		/** ガイド画面へ */
		case R.id.about:
			goAboutPage();
			break;

		/** goHomePageへ */
		case R.id.satbox:
			goHomePage();
			break;

		/** SEのON/OFFの設定変更 */
		case R.id.se_setting:
			// The icon follows the boolean that toggleSE returns.
			if (toggleSE()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		/** BGMのON/OFFの設定変更 */
		case R.id.bgm_setting:
			// As with SE, the icon follows the boolean that toggleBgm returns.
			if (toggleBgm()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		default:
			break;
		}
		return true;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case STAGE_SELECT: {
			// Back in StageSelect cancels without data, and the title stays.
			if (resultCode != RESULT_OK) {
				break;
			}
			// If the extra is missing, stage 1 is used.
			int stage = data.getIntExtra("Stage", 1);
			/* 戦闘機選択画面へ変移 */
			Intent intent_ally_select = new Intent(this, AllySelect.class);
			// Mode, ally flag and chosen stage are forwarded to AllySelect, which is started with
			// the GAME request code.
			intent_ally_select.putExtra("NightMare", mNightmareFlag);
			intent_ally_select.putExtra("SELECT_NIGHTMARE", mAllyNight);
			intent_ally_select.putExtra("Stage", stage);
			startActivityForResult(intent_ally_select, GAME);
			addLoading();
			// The title finishes straight after starting AllySelect, with the loading image added
			// on top.
			finish();
			break;
		}
		// After a game, the latest stage is compared with the best stage for the mode just played,
		// and the stored value is only ever raised: best 3 and latest 5 stores 5, while latest 2
		// leaves 3.
		case GAME:
			if (data != null) {

				int stage = PreferencesManager.getInstance(TitleActivity.this)
						.getStageLatest();
				if (mNightmareFlag) {
					if (stage > mMax_Nightmare) {
						mMax_Nightmare = stage;
						PreferencesManager.getInstance(TitleActivity.this)
								.setMaxStageNightmare(mMax_Nightmare);
					}
				} else {
					if (stage > mMax_Normal) {
						mMax_Normal = stage;
						PreferencesManager.getInstance(TitleActivity.this)
								.setMaxStage(mMax_Normal);
					}
				}
			}
		// The GAME case falls through to here, which only breaks.
		default:
			break;
		}
	}

	/**
	 * ゲームをスタートする。 既存のゲームステージ状態によってスタート方法を変えている（ステージセレクト, 開始）。
	 */
	private void startGame() {
		/** Title音ループ再生を止める */
		MusicManager.getInstance(getApplication().getApplicationContext())
				.stop();
		/**
		 * 到達済みの最大ステージを取得する。
		 */
		mMax_Normal = PreferencesManager.getInstance(this).getMaxStage();
		mMax_Nightmare = PreferencesManager.getInstance(this)
				.getMaxStageNightmare();
		// In normal mode, a best stage above 1 means stage 2 or later has been reached, so
		// StageSelect is offered; a best of 1 or less goes straight to AllySelect.
		if (!mNightmareFlag) {
			if (1 < mMax_Normal) {

				/* ステージセレクト画面へ遷移 */
				Intent intent = new Intent(this, StageSelect.class);
				intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
				// Passes the normal-mode best stage to StageSelect under the key STAGE.
				intent.putExtra("STAGE", mMax_Normal);
				startActivityForResult(intent, STAGE_SELECT);
			} else {
				addLoading();
				/* 戦闘機選択画面へ変移 */
				Intent intent = new Intent(this, AllySelect.class);
				intent.putExtra("NightMare", mNightmareFlag);
				intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
				startActivityForResult(intent, GAME);
				finish();
			}
		} else {
			// Nightmare mode always skips stage selection, and this branch does not finish the
			// title.
			addLoading();
			/* 戦闘機選択画面へ変移 */
			Intent intent = new Intent(this, AllySelect.class);
			intent.putExtra("NightMare", mNightmareFlag);
			intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
			startActivityForResult(intent, GAME);

		}
	}

	/**
	 * Puts a centred loading image on top of the existing content while the next activity starts;
	 * nothing in this class removes it.
	 */
	private void addLoading() {
		ImageView loading = new ImageView(this);
		loading.setImageResource(R.drawable.loading);
		addContentView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			/* backキーで終了画面を表示 */
			case KeyEvent.KEYCODE_BACK:
				// Back opens the Metaps finish screen instead of closing the title, and returning
				// true consumes the press; only key-down is intercepted, so other events reach
				// super.
				Exchanger.showFinishScreen(TitleActivity.this,
						TitleActivity.this);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void twitterOpen() {
		String tweet = null;
		try {

			// The message text and the link are each URL-encoded as UTF-8 before being placed in
			// the text and url query parameters.
			tweet = "https://twitter.com/intent/tweet?text="
					+ URLEncoder.encode(getResources().getString(
							R.string.twitter_massage_title), "UTF-8") + "&url="
					+ URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		// An ACTION_VIEW intent opens the built link in whichever app handles it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));
	}

	/* ************************************** */
	/** Tapjoy */

	/**
	 * 獲得コインを表示するandroid.os.handler
	 */
	private Handler mDispCoinHandler = new Handler() {

		// The handler is created while the activity is constructed, so it runs on that thread's
		// looper, and the toast and the spend call happen there rather than in the SDK callback.
		public void handleMessage(Message msg) {
			// A zero count means nothing was earned, so nothing is shown or spent.
			if (mImagenationCoin != 0) {

				Toast.makeText(TitleActivity.this.getApplicationContext(),
						"Are you +" + mImagenationCoin + " Coin Earned.",
						Toast.LENGTH_LONG).show();
				// Spending the same amount removes it from the Tapjoy balance once it is stored
				// locally.
				TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(
						mImagenationCoin, TitleActivity.this);
				// Resetting to zero makes a repeated message a no-op.
				mImagenationCoin = 0;
			}
		}
	};

	/**
	 * The award, spend and failure callbacks below are required by the interfaces and ignore their
	 * results.
	 */
	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {

	}

	@Override
	public void getAwardPointsResponseFailed(String error) {

	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {

	}

	@Override
	public void getSpendPointsResponseFailed(String error) {

	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// The reported total is added to the locally stored points. For example, stored 40 plus
		// pointTotal 10 gives 50. The sum stops at 9999, as the four-digit point counter does.
		// Because the handler then spends the same amount, the next query reports only points
		// earned since.
		SharedPreferences pref = getSharedPreferences("jp.co.selnovex.satbox.galaxylaser_vsboss.AD_PREF_KEY",
				MODE_PRIVATE);
		SharedPreferences.Editor ceditor = pref.edit();
		ceditor.putInt("jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY", Math.min(9999, pref.getInt(
				"jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY", 0) + pointTotal));
		// commit writes the new total synchronously before the handler is signalled.
		ceditor.commit();
		// The total goes through the static field, because the handler reads it from there after
		// sendEmptyMessage.
		mImagenationCoin = pointTotal;
		mDispCoinHandler.sendEmptyMessage(0);
	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}

	@Override
	public void onStartWaiting(Activity activity) {
		// A new spinner is made only when none is showing, so repeated waiting calls do not stack
		// dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			// The spinner cannot be cancelled by the user; it closes only through onShow or
			// onShowNotPossible.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Nothing is done when the finish screen is dismissed.
	 */
	@Override
	public void onDismiss(Activity activity, int cause) {
	}

	@Override
	public void onShow(Activity activity) {
		// The same dismissal is repeated in onShowNotPossible, so the spinner closes whether or
		// not the finish screen could be shown.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onShowNotPossible(Activity activity, int errorCode) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
