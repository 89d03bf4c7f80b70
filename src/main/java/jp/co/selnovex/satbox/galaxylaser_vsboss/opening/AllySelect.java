/*
 * Runs the ally selection screen shown between stage selection and play. A gallery lists the
 * characters, and tapping one starts GameActivity with the character number, plus the stage and
 * nightmare flag received from the previous screen, then closes this screen. Gallery positions 3
 * to 7 stay locked until bought with ad points. The point total and the five lock flags live in
 * the SharedPreferences file named by PREF_KEY: retrieve adds points when the reward service
 * reports them, onItemClick spends them, and setNowPoint redraws the four digit images. A
 * self-reposting handler animates the arrow images until onDestroy sets its stop flag.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.directtap.DirectTap;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tapjoy.TapjoyConnect;

import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_vsboss.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.CustomGallery;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.SelectView;

import net.metaps.sdk.MetapsFactory;
import net.metaps.sdk.Receiver;
import net.metaps.sdk.TapHistory;
import net.nend.android.NendAdView;

/**
 * 味方キャラクター画面
 */
public class AllySelect extends BaseActivity implements AdapterView.OnItemClickListener,Receiver {
	
	/** 前画面の選択されたステージ */
	private int _stage;
	
	/** Nightmareスライドを選択フラグ */
	private boolean _select_night;
	
	/** Nightmareフラグ */
	private boolean _nightmare;
	/** ギャラリー */
	private CustomGallery _gallery;
	/** 間隔 */
	private int _gallery_space;
	/** ギャラリーアダプタ */
	private AllySelectAdapter _adapter;
	
	/**
	 * Set once a character has been accepted in onItemClick; later taps return at once, so
	 * GameActivity is started only once before this screen finishes.
	 */
	private boolean _clickFlag = false;
	
	private TextView _adCount;
	private ImageView _countImage;
	
	/**
	 * Stop flag for the arrow loop in mHandler; set in onDestroy.
	 */
	private boolean mHndlerDel;
	/**
	 * Animation step for mHandler, cycling through 0 to 4; see the trace there.
	 */
	private int mAnimNo;
	private ImageView[] mArrow; //「←」アニメーション
	
	
	private Button mBtnMoreCoin; 
	/**
	 * True while the offer screen opened by the coin button counts as open; it blocks further taps
	 * until onResume or HomeReceiver clears it.
	 */
	private boolean mAdClickFlg;
	
	/**
	 * Network state read once in onCreate; onResume shows the DirectTap icons only when it was
	 * true.
	 */
	private boolean mNetConnectFlg;
	
	private ImageView mLoadView;
	
	private static final int DIP_SPACE = 2;
	
	private static final int POSITION_DEFENS = 0;	//ギャラリーの守護キャラインデックス
	private static final int POSITION_NORMAL = 1;	//ギャラリーのノーマルキャラインデックス
	
	/**
	 * Lock flags for gallery positions 3 to 7 in order; each is loaded from and saved to the
	 * matching CHAR_n_LOCK key.
	 */
	private boolean mCharNo4Lock;
	private boolean mCharNo5Lock;
	private boolean mCharNo6Lock;
	private boolean mCharNo7Lock;
	private boolean mCharNo8Lock;
	
	private ImageView[] mNowPointView;
	/**
	 * Digit views ordered from ones to thousands, so index i shows the digit worth 10 to the power
	 * i; setNowPoint relies on this order.
	 */
	private int[] NOW_POINT_LAYOUT = 
		{R.id.point_num_1,R.id.point_num_10,R.id.point_num_100,R.id.point_num_1000};
	
	/**
	 * Name of the preferences file that holds the point total under AD_POINT_KEY and the five lock
	 * flags under the CHAR_n_LOCK keys.
	 */
	public static final String PREF_KEY = "jp.co.selnovex.satbox.galaxylaser_vsboss.AD_PREF_KEY";
	public static final String AD_POINT_KEY = "jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY";
	public static final String CHAR_4_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_4_LOCK";
	public static final String CHAR_5_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_5_LOCK";
	public static final String CHAR_6_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_6_LOCK";
	public static final String CHAR_7_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_7_LOCK";
	public static final String CHAR_8_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_8_LOCK";
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editer;
	
	/**
	 * Points spent to unlock gallery positions 3, 4, 5, 6 and 7 respectively; the cost is taken
	 * only when the total is at least this value.
	 */
	private static final int CHAR_4_UNLOCK_POINT = 80;
	private static final int CHAR_5_UNLOCK_POINT = 100;
	private static final int CHAR_6_UNLOCK_POINT = 150;
	private static final int CHAR_7_UNLOCK_POINT = 200;
	private static final int CHAR_8_UNLOCK_POINT = 400;
	
	/**
	 * Clears mAdClickFlg when the system closes its dialogs, which it broadcasts for example when
	 * the Home key is pressed, so the coin button works again after leaving the offer screen that
	 * way. It is registered in onCreate and unregistered in onDestroy.
	 */
	public class HomeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			mAdClickFlg= false;
		}
	}
	private HomeReceiver mHomeRceiver; 

	
	/**
	 * Shows the reward explanation dialog and records at once that it was shown, so onCreate skips
	 * it on every later visit whether or not the player pressed OK.
	 */
	private void showDialog(){
	    new AlertDialog.Builder(this)
	      .setTitle(R.string.rewardTitle)
	      .setIcon(R.drawable.icon)
	      .setMessage(R.string.reward)
	      .setPositiveButton("OK", 
	    	new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				}
	    	})
	      .create()
	      .show();
	    
	    PreferencesManager.getInstance(getApplicationContext()).setDlgFlg(true);
	}
	
	/**
	 * Shows a toast for coins stored in TitleActivity.mImagenationCoin, then zeroes it so a
	 * repeated message shows nothing. retrieve posts to this Handler, so the toast is made on the
	 * thread that created this activity.
	 */
	private Handler mDispCoinHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(TitleActivity.mImagenationCoin!=0){
				Toast.makeText(getApplicationContext(), "Are you +" + TitleActivity.mImagenationCoin + " Coin Earned.", Toast.LENGTH_LONG).show();
				TitleActivity.mImagenationCoin=0;
			}
		}
	};
	
	/**
	 * Arrow step, rerun every 300 ms. Traced from mAnimNo 0: the value is tested and then
	 * incremented, so the steps show mArrow[1], mArrow[2], nothing new (3 matches no index), then
	 * hide all at 4. The next call sees 4, resets to 0 and shows mArrow[0]. Arrows are only ever
	 * made visible one at a time and hidden together, so they build up before vanishing.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(mAnimNo++>=4){
				mAnimNo= 0;
			}
			if(mAnimNo!=4){
				for(int i = 0; i < mArrow.length; i++){
					if(i==mAnimNo){
						mArrow[i].setVisibility(View.VISIBLE);
					}
				}
			}else{
				for(int i = 0; i < mArrow.length; i++){
					mArrow[i].setVisibility(View.INVISIBLE);
				}
			}
			// Reposts itself unless onDestroy has set mHndlerDel, which ends the loop.
			if(!mHndlerDel){
				mHandler.sendEmptyMessageDelayed(0,300);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select);

		// ACTION_CLOSE_SYSTEM_DIALOGS reaches HomeReceiver; the matching unregisterReceiver call
		// is in onDestroy.
		mHomeRceiver= new HomeReceiver();
		IntentFilter filter = new	IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeRceiver,filter);
		
		preferences
		= getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
		// One editor is kept for the life of the activity and shared by onItemClick and
		// charLockSave; each change is written with commit.
		editer = preferences.edit();
		
		// A missing key reads as true, so on a fresh install all five characters start locked.
		mCharNo4Lock = preferences.getBoolean(CHAR_4_LOCK, true);
		mCharNo5Lock = preferences.getBoolean(CHAR_5_LOCK, true);
		mCharNo6Lock = preferences.getBoolean(CHAR_6_LOCK, true);
		mCharNo7Lock = preferences.getBoolean(CHAR_7_LOCK, true);
		mCharNo8Lock = preferences.getBoolean(CHAR_8_LOCK, true);
		
		// Array order is reversed against the view ids: index 0 is arrow3 and index 2 is arrow1,
		// which sets the order in which mHandler shows them.
		mArrow = new ImageView[3];
		mArrow[0]= (ImageView)findViewById(R.id.arrow3);
		mArrow[1]= (ImageView)findViewById(R.id.arrow2);
		mArrow[2]= (ImageView)findViewById(R.id.arrow1);
		
		// Starts the arrow loop at once; it keeps itself going.
		mHandler.sendEmptyMessage(0);
		// 前画面の選択されたステージ
		Intent intent = getIntent();
		// Stage defaults to 1 when the extra is missing; it is only passed on to GameActivity.
		_stage = intent.getIntExtra("Stage", 1);
		// ステージ選択画面で選択したステージが、Nightmareかどうかのフラグ
		_select_night = intent.getBooleanExtra("SELECT_NIGHTMARE", false);
		// Nightmareかどうか
		_nightmare = intent.getBooleanExtra("NightMare", false);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC); //音量のＭＡＸとＭｉｎ設定
		
		// Galleryの準備
		_gallery = (CustomGallery)findViewById(R.id.Gallery);
 		float scale = getResources().getDisplayMetrics().density;
		// Converts DIP_SPACE from dp to pixels, rounding to nearest. At density 1.5, 2 * 1.5 + 0.5
		// = 3.5 truncates to 3 px; at density 2.0 it gives 4 px.
		_gallery_space = (int)(DIP_SPACE * scale + 0.5f);
		
		_gallery.setSpacing(_gallery_space);
		// The adapter gets both nightmare flags; onItemClick later asks it for unlocked images by
		// gallery position minus 3.
		_adapter = new AllySelectAdapter(this, _select_night, _nightmare);
		_gallery.setAdapter(_adapter);
		_gallery.setOnItemClickListener(this);
		_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			// Each of the three stat views is given the focused gallery position plus its stat
			// index: 0 laser, 1 speed, 2 guard.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((SelectView)findViewById(R.id.select_view_laser)).setType(position, 0);
				((SelectView)findViewById(R.id.select_view_speed)).setType(position, 1);
				((SelectView)findViewById(R.id.select_view_guard)).setType(position, 2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		mNetConnectFlg= isConnected(this);
		mBtnMoreCoin = (Button)findViewById(R.id.tapJoy);
		
		TapjoyConnect.requestTapjoyConnect(
				getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");
		
    	// Opens the reward offers once per visit. Outside the Japanese locale it shows Tapjoy's
    	// offers; otherwise it opens the metaps reward screen with this activity as Receiver, so
    	// earned points arrive in retrieve. Exceptions from the metaps calls are caught and
    	// printed, and mAdClickFlg stays set until onResume.
    	mBtnMoreCoin.setOnClickListener(new View.OnClickListener() {
			
    		@Override
			synchronized public void onClick(View v) {
    			if(!mAdClickFlg){
    				mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_the_point_r);
    				mAdClickFlg = true;
    				
    				if ( !Locale.JAPAN.equals( Locale.getDefault() ) ) {
    					TapjoyConnect.getTapjoyConnectInstance().showOffers();
    				}else{
    					// 端末IDを取得（IMEI使用）
    					TelephonyManager telManager = (TelephonyManager)AllySelect.this.getSystemService(Context.TELEPHONY_SERVICE);
    					try{
    						MetapsFactory.startReward(AllySelect.this, AllySelect.this, telManager.getDeviceId(), "test");
    						Intent intent = MetapsFactory.getIntent(AllySelect.this);
    						startActivity(intent);
    					} catch (Exception e1) {
    						e1.printStackTrace();
    					}
    				}
    			}
			
    		}
		});
    	
    	if(!PreferencesManager.getInstance(getApplicationContext()).getDlgFlg()){
    		showDialog();
    	}
    	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Digit views are looked up and redrawn on every start, so points earned while another
		// screen was on top appear on return.
		mNowPointView = new ImageView[4];
		
		for(int i=0;i<4;i++){
			mNowPointView[i] = 
				(ImageView)findViewById(NOW_POINT_LAYOUT[i]);
		}
		
		setNowPoint();
		
		LinearLayout ll=(LinearLayout)findViewById(R.id.ad_layout);
		ll.setGravity(Gravity.BOTTOM);
		// The banner is added on the first start only; a later start finds it in place.
		if(ll.getChildCount() > 0){
			return;
		}
		// The banner type follows the device locale: nend for Japan, and AdMob with the id from
		// resources elsewhere.
		if(Locale.JAPAN.equals(Locale.getDefault())){
			NendAdView nendAdView= new NendAdView(
					this,
					6427,
					"YOUR_NEND_API_KEY");
			ll.addView(nendAdView);
			
		}
		
		else{
			String strMediaID = (String)getResources().getText(R.string.admob_id);
			AdView adView = new AdView(this, AdSize.BANNER, strMediaID);
			adView.loadAd(new AdRequest());
			ll.addView(adView);
		}
		
	}
	
	private void lockPointSet(int char_no){
		switch(char_no){
		case 0:
			
			break;
		}
	}
	
	/**
	 * Draws the point total as images, lowest digit first. For 152 the string length is 3, so
	 * views 0, 1 and 2 get 2, 5 and 1, and the thousands view stays hidden. A total of 0 has
	 * length 1 and shows a single 0. All views are hidden first so a shorter number leaves no
	 * stale digits.
	 */
	private void setNowPoint(){
		for(int i=0;i<4;i++){
			mNowPointView[i].setVisibility(View.INVISIBLE);
		}
		
		int point = preferences.getInt(AD_POINT_KEY, 0);
		// The digit count decides how many views are filled; four views fit totals up to 9999, the
		// cap kept by retrieve.
		int num = Integer.toString(point).length();
		for(int i=0;i<num;i++){
			
			switch(point%10){
			case 0:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num0);
				break;
			case 1:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num1);
				break;
			case 2:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num2);
				break;
			case 3:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num3);
				break;
			case 4:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num4);
				break;
			case 5:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num5);
				break;
			case 6:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num6);
				break;
			case 7:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num7);
				break;
			case 8:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num8);
				break;
			case 9:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num9);
				break;
			}
			
			mNowPointView[i].setVisibility(View.VISIBLE);
			
			point/=10;
		}
	}
	
	/**
	 * Back returns to TitleActivity explicitly, closes this screen and returns true to consume the
	 * key; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, TitleActivity.class);
			startActivity(intent);
			finish();
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
	    return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restores the normal button image, replacing the pressed one set on click, and lets the
		// button open the offers again.
		mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_the_point);
		mAdClickFlg = false;
		// The icons appear only if the network was connected when onCreate ran; the flag is not
		// refreshed here.
		if(mNetConnectFlg){
			new Thread(new Runnable(){
				
				@Override
				public void run() {
				}
			}).start();
			new DirectTap.Icon(this)
			  .setIconSize(60)
			  .setIconPosition(5)
			  .setIconNumber(2)
			  .setIconOrientation(1)
			  .showOverlay(); 
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Music is stopped whenever the screen leaves the foreground.
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The three stat views are released before the lock flags are saved and the adapter
		// recycled; the receiver is unregistered last, pairing with onCreate.
		SelectView sv_laser = (SelectView)findViewById(R.id.select_view_laser);
		sv_laser.release();
		SelectView sv_speed = (SelectView)findViewById(R.id.select_view_speed);
		sv_speed.release();
		SelectView sv_guard = (SelectView)findViewById(R.id.select_view_guard);
		sv_guard.release();
		
		charLockSave();
		
		// Ends the arrow animation: the handler posts no further step.
		mHndlerDel = true;
		
		_adapter.recycle();
		
		unregisterReceiver(mHomeRceiver);
	}
	
	/**
	 * Writes all five lock flags in one commit; called after every unlock and again from
	 * onDestroy.
	 */
	private void charLockSave(){
		editer.putBoolean(CHAR_4_LOCK, mCharNo4Lock);
    	editer.putBoolean(CHAR_5_LOCK, mCharNo5Lock);
    	editer.putBoolean(CHAR_6_LOCK, mCharNo6Lock);
    	editer.putBoolean(CHAR_7_LOCK, mCharNo7Lock);
    	editer.putBoolean(CHAR_8_LOCK, mCharNo8Lock);
    	editer.commit();
	}
	
	/**
	 * Handles a tap on a gallery item. Positions 3 to 7 are checked against their lock first. With
	 * too few points, a failure toast ends the tap. With enough, the cost is deducted and saved,
	 * the digits and item image are refreshed, the locks are saved, and the tap ends without
	 * starting play, so a second tap is needed. An unlocked position, or any other position, falls
	 * through to start GameActivity.
	 */
	@Override
	synchronized public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (_clickFlag) 
			return;
		
		// Read fresh from preferences, so points added by retrieve since the screen opened count.
		int point = preferences.getInt(AD_POINT_KEY, 0);
		
		switch(position){
		case 3:
			if(mCharNo4Lock){
				if(point<CHAR_4_UNLOCK_POINT){
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_failure),
							Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_ok),
							Toast.LENGTH_SHORT).show();
					
					mCharNo4Lock = false;
					// With 120 points, unlocking position 3 leaves 120 - 80 = 40, which is
					// committed before setNowPoint reads it back.
					point -= CHAR_4_UNLOCK_POINT;
	    			editer.putInt(AD_POINT_KEY,point);
	    			editer.commit();
	    			
	    			setNowPoint();
	    			ImageView iv = (ImageView)view;
	    			// Position 3 maps to image index 0, so positions 3 to 7 use indexes 0 to 4.
	    			iv.setImageBitmap(_adapter.getImageComp(position-3));
	    			charLockSave();
					return;
				}
			}
			break;
		case 4:
			if(mCharNo5Lock){
				if(point<CHAR_5_UNLOCK_POINT){
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_failure),
							Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_ok),
							Toast.LENGTH_SHORT).show();
					mCharNo5Lock = false;
					point -= CHAR_5_UNLOCK_POINT;
	    			editer.putInt(AD_POINT_KEY,point);
	    			editer.commit();
	    			
	    			setNowPoint();
	    			ImageView iv = (ImageView)view;
	    			iv.setImageBitmap(_adapter.getImageComp(position-3));
	    			charLockSave();
					return;
				}
			}
			break;
		case 5:
			if(mCharNo6Lock){
				if(point<CHAR_6_UNLOCK_POINT){
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_failure),
							Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_ok),
							Toast.LENGTH_SHORT).show();
					
					mCharNo6Lock = false;
					point -= CHAR_6_UNLOCK_POINT;
	    			editer.putInt(AD_POINT_KEY,point);
	    			editer.commit();
	    			setNowPoint();
	    			ImageView iv = (ImageView)view;
	    			iv.setImageBitmap(_adapter.getImageComp(position-3));
	    			charLockSave();
					return;
				}
			}
			break;
		case 6:
			if(mCharNo7Lock){
				if(point<CHAR_7_UNLOCK_POINT){
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_failure),
							Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_ok),
							Toast.LENGTH_SHORT).show();
					
					mCharNo7Lock = false;
					point -= CHAR_7_UNLOCK_POINT;
	    			editer.putInt(AD_POINT_KEY,point);
	    			editer.commit();
	    			setNowPoint();
	    			ImageView iv = (ImageView)view;
	    			iv.setImageBitmap(_adapter.getImageComp(position-3));
	    			charLockSave();
					return;
				}
			}
			break;
		case 7:
			if(mCharNo8Lock){
				if(point<CHAR_8_UNLOCK_POINT){
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_failure),
							Toast.LENGTH_SHORT).show();
					return;
				}else{
					Toast.makeText(
							this,
							getResources().getString(R.string.unlock_point_ok),
							Toast.LENGTH_SHORT).show();
					
					mCharNo8Lock = false;
					point -= CHAR_8_UNLOCK_POINT;
	    			editer.putInt(AD_POINT_KEY,point);
	    			editer.commit();
	    			setNowPoint();
	    			ImageView iv = (ImageView)view;
	    			iv.setImageBitmap(_adapter.getImageComp(position-3));
	    			charLockSave();
					return;
				}
			}
			break;
		}
		
		// Set before the game starts, so a tap arriving before finish takes effect is ignored.
		_clickFlag = true;
		
		// ギャラリーの並びとキャラ番号は守護とノーマルが入れ替わっている
		int _charno = (int)position;
		// Only positions 0 and 1 change: position 0 becomes character 1 and position 1 becomes
		// character 0. Positions 2 and up pass through unchanged, so 5 stays 5.
		if(_charno == POSITION_DEFENS){
			_charno = 1;
		} else if(_charno == POSITION_NORMAL){
			_charno = 0;
		}
		
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		
		try{
	        // ゲーム画面に切り替え
	
		    Intent intent = new Intent(getApplicationContext(), GameActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.putExtra("CharNo", _charno);
		    intent.putExtra("Stage", _stage);
		    intent.putExtra("NightMare", _nightmare);
		    startActivity( intent );
		} catch (Exception e){
			Toast.makeText(getApplicationContext(), "EmMax_Nightmarerror", Toast.LENGTH_LONG).show();
		}

		// The screen closes even when starting GameActivity threw and the error toast was shown.
		finish();
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater= getMenuInflater();
    	inflater.inflate(R.menu.menu, menu);
    	MenuItem item_se = menu.findItem(R.id.se_setting);
    	MenuItem item_bgm = menu.findItem(R.id.bgm_setting);
    	if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()){
    		item_bgm.setIcon(R.drawable.se_on);
    	}else{
    		item_bgm.setIcon(R.drawable.se_off);
    	}
    	if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()){
    		item_se.setIcon(R.drawable.se_on);
    	}else{
    		item_se.setIcon(R.drawable.se_off);
    	}
    	
		return true;
	}
    
    /**
     * Every item returns true, including ids not listed, so the selection is always reported as
     * handled.
     */
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch(item.getItemId()) {
    		case R.id.finish:
    			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
    			Intent intent1 = new Intent(this, TitleActivity.class);
    			startActivity( intent1 );
    			finish();
    			break;
    			
    		case R.id.about:
    			goAboutPage();
    			break;
    			
    		case R.id.se_setting:
    			// The icon follows the value toggleSE returns.
    			if(toggleSE()){
    				item.setIcon(R.drawable.se_on);
    			}else{
    				item.setIcon(R.drawable.se_off);
    			}
    			break;
    			
    		case R.id.bgm_setting:
    			if(toggleBgm()){
    				item.setIcon(R.drawable.se_on);
    			}else{
    				item.setIcon(R.drawable.se_off);
    			}
    			break;
    			
    		case R.id.applink:
    			moreApplicationLink();
    			break;

    		case R.id.satbox:
    			goHomePage();
    			break;

    	}
    	return true;
    }
    
    /**
     * Returns false when there is no active network; otherwise it asks for the active network
     * again and returns whether it is connected.
     */
    public static boolean isConnected(Context context){
        ConnectivityManager cm =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null ? cm.getActiveNetworkInfo().isConnected() : false;
    }

	/**
	 * Reward callback from the metaps SDK. With 9990 stored and 20 earned, it saves min(9999,
	 * 10010) = 9999. The earned amount is also put in TitleActivity.mImagenationCoin and a message
	 * is sent to mDispCoinHandler, which shows and clears it. The new total appears the next time
	 * setNowPoint runs.
	 */
	@Override
	public boolean retrieve(int point, TapHistory history) {
		
		// 獲得ポイントを加算して保存
		// The sum stops at 9999, the most the four digit views can show.
		SharedPreferences pref= getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Uses its own preferences lookup and editor instead of the fields set in onCreate; both
		// refer to the same file.
		SharedPreferences.Editor ceditor= pref.edit();
		ceditor.putInt(AD_POINT_KEY, Math.min(9999, pref.getInt(AD_POINT_KEY, 0)+point));
		ceditor.commit();
		TitleActivity.mImagenationCoin= point;
		mDispCoinHandler.sendEmptyMessage(0);
		
		return false;
	}
}
