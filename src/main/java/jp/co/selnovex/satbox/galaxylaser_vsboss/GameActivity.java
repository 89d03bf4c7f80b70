/*
 * Runs the game screen. onCreate reads the stage, mode, character and any carried-over stats from
 * the launching Intent and passes them to the StageView. It then registers this activity as that
 * view's listener for shield, score, time, boss name, music, start, point toast, game over, clear
 * and release events. Each callback posts its work to mHandler, which is created on the main
 * thread, so view, toast and music changes happen there whichever thread reports the event. Game
 * over saves progress and, three seconds later, tears the view down. releaseFinish, Clear, the
 * menu and the score dialog each decide when to return to TitleActivity.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.selnovex.satbox.galaxylaser_vsboss.event.BossNameListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.ClearListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.GameOverListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.GameStartListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.MusicListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.PointToastListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.ScoreListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.ShieldListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.StageNumberListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.ViewReleaseListener;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.view.StageView;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

/**
 * Activity class.
 */
public class GameActivity 
	extends BaseActivity
	implements ShieldListener, ScoreListener, MusicListener, GameOverListener, ClearListener, ViewReleaseListener, GameStartListener, StageNumberListener, BossNameListener, PointToastListener {

	/** Shield indicator. */
	private ImageView					mShieldView;
	/** Best time indicator. */
	private TextView					mBestTimeView;
	/** Boss name indicator. */
	private TextView					mBossNameView;
	/** Time indicator. */
	private TextView					mTimeView;
	/** Playing game screen. */
	private StageView					mStageView;
	/** Pause indicator. */
	private ImageView					mBlackView;
	/** Pause indicator. */
	private TextView					mPauseView;
	/** Indicating center screen text. */
	private ImageView 					mCenterText;
	/** Animation of indicating center screen text. */
	private Animation					mAnim;
	/** Handler. */
	private Handler						mHandler;
	/** Event handler. */
	private Handler						mEventHandler;
	/** Score record. */
	private int							mScore;
    /** Music management. */
    private MusicManager				mMusic;
    /** Exit flag. */
    private boolean						mIsExit;
    /** Application context. */
    private Context						mAppContext;
	/** About displayed flag. */
    private boolean						mAbout;
    /** Text for indicating center screen. */
	private int							mMes;
    /** Stage number. */
    private int							mStage;
	/** Clear flag. */
    private boolean 					mClear;
	/**
	 * Ready screen display flag.
	 * TRUE:Displaying now.
	 * FALSE:Not displaying.
	 */
	private boolean						mAnimSet;
    /** Nightmare mode flag. TRUE:Nightmare mode FALSE:Normal mode.*/
    private boolean 					mIsNightMare;
    /** For character selection. */
    private int							mCharNo;
    /** Option information (decoding method) when bitmap files are loaded into memory. */
    private BitmapFactory.Options		mOption;

    /** Shot speed levels. */
    public static final int 			SHOT_SPEED_VERY_VERY_FAST 	= 3;
	/**
	 * The shot overlay in setShield runs opposite to these values: 3 draws speed6 and 8 draws
	 * speed1. For example SHOT_SPEED_SLOW (7) draws speed2. Any value outside 3 to 8 draws no shot
	 * overlay.
	 */
	public static final int 			SHOT_SPEED_VERY_FAST 	= 4;
	public static final int 			SHOT_SPEED_FAST 		= 5;
	public static final int 			SHOT_SPEED_MIDDLE 		= 6;
	public static final int 			SHOT_SPEED_SLOW 		= 7;
	public static final int 			SHOT_SPEED_VERY_SLOW 	= 8;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below have to run in this order. setContentView must come before any
        // findViewById call. initShieldObject must run before the other init methods and the
        // Intent handling, because it is where mStageView is assigned.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // A Handler built without a Looper binds to the current thread's looper, which here is the
        // main thread. Every listener callback below posts through it, so the runnables touch
        // views on the UI thread.
        mHandler = new Handler();
        
        //Changing decoding method during bitmap files are loaded into memory.
        mOption = new BitmapFactory.Options();
        // ARGB_4444 stores two bytes per pixel instead of four, which halves the memory for
        // bitmaps decoded directly in setShield. The composite bitmap there uses the same config.
        mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
        
        mAppContext = getApplicationContext();
        
        // This reset only gives the flag a value during the init calls; the NightMare extra below
        // replaces it.
        mIsNightMare = false;
        
        mClear = false;
        // Must stay first in this sequence: it assigns mStageView, which every later
        // setOn...Listener call dereferences.
        initShieldObject();
        initScoreObject();
        initTimeObject();
        initMusicObject();
        initGameOver();
        initClear();
        initViewRelease();
        initStart();
        initPointToast();
        
        //Initalizing exit flag.
        mIsExit = false;

        // Missing extras fall back to defaults: NightMare false, Stage 1 and CharNo 0.
        Intent it = getIntent();
        mIsNightMare = it.getBooleanExtra("NightMare", false);
        int select = it.getIntExtra("Stage", 1);
        mStageView.setStage(select);
        mStageView.setNightMareFlag(mIsNightMare);
        mCharNo = it.getIntExtra("CharNo", 0);
        mStageView.setAllySelected(mCharNo);
        // The Clear extra marks a continuation from a finished stage. Shot speed, shield, status
        // and score then come from the Intent and character selection is switched off. Without the
        // extra, the StageView keeps its own starting values. ShotSpeed defaults to 9, which lies
        // outside the SHOT_SPEED range of 3 to 8.
        if ( it.getBooleanExtra("Clear", false) )
        {
        	mStageView.SetCharSeleFlg(false);
        	int shot = it.getIntExtra("ShotSpeed", 9);
        	int shield = it.getIntExtra("Shield", 0);
        	int status = it.getIntExtra("Status", 0);
        	int score = it.getIntExtra("Score", 0);
        	mStageView.SetShotSpeed(shot);
        	mStageView.SetShield(shield);
        	mStageView.SetStatus(status);
        	mStageView.SetScore(score);
        }

        // This reads the same Stage extra as select above. gameOver later overwrites it with the
        // stage the view reached, and the dialog and score callbacks save that value with
        // setStageLatest.
        mStage = it.getIntExtra("Stage", 1);
        
        //For pause.
        mBlackView = (ImageView)findViewById(R.id.pause_iv);
        mPauseView = (TextView)findViewById(R.id.pause_tv);
        // mAbout gates onOptionsMenuClosed: while it is true, closing the menu leaves the game
        // paused.
        mAbout = false;
        
        //Initializing Ready screen.
        mMes = 0;
        mCenterText = (ImageView)findViewById(R.id.message);
        // fade_out is what readyEnd attaches to the center text after the ready message. gameOver
        // swaps this field to fade_inout, so any readyEnd after that uses the new animation.
        mAnim = AnimationUtils.loadAnimation(mAppContext, R.anim.fade_out);
        
        //Event handler.
        mEventHandler = new Handler() {
			public void handleMessage(Message msg) {
	        	mStageView.release();
			    try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mStageView.endView();
			}
		};
		
    }    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	
        // Only ACTION_DOWN of the Back key is handled here. Every other action and key, including
        // Back's ACTION_UP, falls through to super.dispatchKeyEvent.
        int action = event.getAction();
        switch ( action )
        {
        case KeyEvent.ACTION_DOWN:
            switch ( event.getKeyCode() )
            {
            // Back unpauses the game and hides the black overlay and pause text, mirroring
            // onOptionsMenuClosed. Returning true consumes the key-down event before onKeyDown
            // sees it.
            case KeyEvent.KEYCODE_BACK:
                //Release pause.
            	mStageView.setPause(false);
            	mBlackView.setVisibility(View.GONE);
            	mPauseView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	// Releases the StageView whenever the activity leaves the foreground. onRestart pairs with
    	// it by calling start.
    	mStageView.release();
    }

    @Override
    protected void onRestart() 
    {
    	super.onRestart();
    	// onRestart runs only after the activity has been stopped, so this restarts the view that
    	// onPause released.
    	mStageView.start();
    }
    
    private void initShieldObject() {
        mShieldView = (ImageView)findViewById(R.id.shieldView);
        //Initial image level.
        mShieldView.setImageLevel(0);
        mStageView = (StageView) findViewById(R.id.stageView);
        //Setting listener to update the shield condition in StageView status. In other words
        //this is to have something to do when notification has come from the StageView side,
        //so a listener will be applied to the target class to pass notification.
        mStageView.setOnShieldListener(this);
    }

    
    private void initScoreObject() {
        mScore = 0;
        mBestTimeView = (TextView)findViewById(R.id.best_time);
        // Zeroes mScore and binds the best-time and boss-name views. This activity then becomes
        // both the score and boss-name listener, so StageView text updates reach setBestTime and
        // setBossName.
        mStageView.setOnScoreListener(this);
        mBossNameView = (TextView)findViewById(R.id.boss_name);
        mStageView.setOnBossNameListener(this);
    }
    
    private void initTimeObject() {
        mTimeView = (TextView)findViewById(R.id.time);
        // Text from the stage-number listener is written to the time view by setStageNumber.
        mStageView.setOnStageNumberListener(this);
    }
    
    private void initMusicObject() {
        // MusicManager is obtained as a shared instance using the application context, so it does
        // not hold a reference to this activity. The music callbacks forward to it.
        mMusic = MusicManager.getInstance(mAppContext);
        mStageView.setOnMusicListener(this);
    }
    
    private void initGameOver() {
    	// Registers gameOver, Clear, releaseFinish, ready/readyEnd and onShow through the same
    	// pattern; each init method only wires one listener.
    	mStageView.setOnGameOverListener(this);
    }
    
    private void initClear() {
    	mStageView.setOnClearListener(this);
    }
    
    private void initStart() {
    	mStageView.setOnGameStartListener(this);
    }

    private void initPointToast() {
    	mStageView.setOnPointToastListener(this);
    }
    
    private void initViewRelease() {
    	mStageView.setOnReleaseListener(this);
    }
    
    @Override
	public void setShield(final int shield, final int shot) {
		// Composes the shield indicator in three layers drawn at (0,0) onto a new bitmap the size
		// of the character image. The layers are the character picture for the selected ally, the
		// shield overlay for level 1 to 8, and the shot-speed overlay for shot 3 to 8. A shield or
		// shot value with no case leaves that layer out.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Bitmap dst = null;
				Bitmap src = null;
		        
				//Loading own cache images.
				CacheImageManager cacheImageManager = CacheImageManager.getObject();
				//Character correspondence.
				AllyManager am = AllyManager.getInstance(GameActivity.this);
				// Ally indices 0 to 7 each pick a base image. An index with no case leaves src
				// null.
				int nChara = am.getAllySelected();
				
				//Displaying picture of character selected.
				switch(nChara)
				{
					case 0:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_defense); //Defense.					
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_defense, mOption);
						break;
					case 1:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally); //Nomal.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally, mOption);
						break;
					case 2:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_power); //Attack.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_power, mOption);
						break;
					case 3:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_add1); //Addition 1.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_add1, mOption);
						break;
					case 4:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_add2); //Addition 2.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_add2, mOption);
						break;
					case 5:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_add3); //Addition 3.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_add3, mOption);
						break;
					case 6:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_nightmare); //Nightmare.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_nightmare, mOption);
						break;
					case 7:
						if ( cacheImageManager != null )
							src = CacheImageManager.getImageFromResource(R.drawable.shield_ally_droid); //Super defense.
						else
							src = BitmapFactory.decodeResource(getResources(),
									R.drawable.shield_ally_droid, mOption);
						break;
					default:
						break;
				}

				//Copying character image.
		        dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);

		        //Invoking shield image.
		        Bitmap shieldImage = null;
		        
                //Check the character.
                int allyNumber = AllyManager.getInstance(GameActivity.this).getAllySelected();
                int imageResource;
		        
		        // Variant rules by level: for levels 1 to 4, allies 0 and 6 get the _d image,
		        // allies 2 and 3 get _p, and the rest get the plain image. For example, shield 3
		        // with ally 2 gives shield3_p.
		        switch(shield){
	        		case 1:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield1_d; break; //Defense.
	        				case 1:	imageResource = R.drawable.shield1;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.shield1_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.shield1_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.shield1;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.shield1;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.shield1_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield1;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		case 2:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield2_d; break; //Defense.
	        				case 1:	imageResource = R.drawable.shield2;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.shield2_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.shield2_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.shield2;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.shield2;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.shield2_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield2;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		case 3:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield3_d; break; //Defense.
	        				case 1:	imageResource = R.drawable.shield3;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.shield3_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.shield3_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.shield3;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.shield3;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.shield3_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield3;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		case 4:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield4_d; break; //Defense.
	        				case 1:	imageResource = R.drawable.shield4;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.shield4_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.shield4_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.shield4;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.shield4;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.shield4_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield4;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		// Levels 5 and 6 have no cases for allies 2 and 3, so those allies fall to the
	        		// default plain image. For example, ally 2 at shield 5 gets shield5, not a _p
	        		// image.
	        		case 5:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield5_d; break; //Defense.
	        				case 1:	imageResource = R.drawable.shield5;   break; //Nomal.
	        				case 4:	imageResource = R.drawable.shield5;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.shield5;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.shield5_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield5;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		case 6:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield6_d; break; //Defense.
	        				case 1:	imageResource = R.drawable.shield6;   break; //Nomal.
	        				case 4:	imageResource = R.drawable.shield6;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.shield6;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.shield6_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield6;   break;
	        			}

	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		// Levels 7 and 8 resolve to the _d image for every ally, because the default
	        		// case picks it too.
	        		case 7:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield7_d; break; //Defense.
	        				case 6:	imageResource = R.drawable.shield7_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield7_d; break;
	        			}

	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);

	        			break;
	        		case 8:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.shield8_d; break; //Defense.
	        				case 6:	imageResource = R.drawable.shield8_d; break; //Nightmare.
	        				default:imageResource = R.drawable.shield8_d; break;
	        			}

	        			if ( cacheImageManager != null )
	        				shieldImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shieldImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);

	        			break;
	        	}
		        //Invoking shot image.
		        Bitmap shotImage = null;
		        
		        // The two fastest speeds use one image for every ally. Speeds 5 to 8 switch to the
		        // _p variant for allies 2 and 3. For example, SHOT_SPEED_MIDDLE with ally 3 gives
		        // speed3_p.
		        switch(shot){
	        		case GameActivity.SHOT_SPEED_VERY_VERY_FAST:
	        			//Bitmap loading.
	        			if ( cacheImageManager != null )
	        				shotImage = CacheImageManager.getImageFromResource(R.drawable.speed6);					
	        			else
	        				shotImage = BitmapFactory.decodeResource(getResources(), R.drawable.speed6, mOption);
	        			break;
		        	case GameActivity.SHOT_SPEED_VERY_FAST:
	        			//Bitmap loading.
	        			if ( cacheImageManager != null )
	        				shotImage = CacheImageManager.getImageFromResource(R.drawable.speed5);					
	        			else
	        				shotImage = BitmapFactory.decodeResource(getResources(), R.drawable.speed5, mOption);
	        			break;
	        		case GameActivity.SHOT_SPEED_FAST:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.speed4;   break; //Defense.
	        				case 1:	imageResource = R.drawable.speed4;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.speed4_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.speed4_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.speed4;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.speed4;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.speed4;   break; //Nightmare.
	        				default:imageResource = R.drawable.speed4;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shotImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shotImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
	        		case GameActivity.SHOT_SPEED_MIDDLE:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.speed3;   break; //Defense.
	        				case 1:	imageResource = R.drawable.speed3;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.speed3_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.speed3_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.speed3;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.speed3;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.speed3;   break; //Nightmare.
	        				default:imageResource = R.drawable.speed3;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shotImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shotImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
		        	case GameActivity.SHOT_SPEED_SLOW:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.speed2;   break; //Defense.
	        				case 1:	imageResource = R.drawable.speed2;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.speed2_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.speed2_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.speed2;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.speed2;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.speed2;   break; //Nightmare.
	        				default:imageResource = R.drawable.speed2;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shotImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shotImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
		        		break;
		        	case GameActivity.SHOT_SPEED_VERY_SLOW:
	        			//Bitmap loading.
	        			switch ( allyNumber ){
	        				case 0:	imageResource = R.drawable.speed1;   break; //Defense.
	        				case 1:	imageResource = R.drawable.speed1;   break; //Nomal.
	        				case 2:	imageResource = R.drawable.speed1_p; break; //Attack.
	        				case 3:	imageResource = R.drawable.speed1_p; break; //Addition 1.
	        				case 4:	imageResource = R.drawable.speed1;   break; //Addition 2.
	        				case 5:	imageResource = R.drawable.speed1;   break; //Addition 3.
	        				case 6:	imageResource = R.drawable.speed1;   break; //Nightmare.
	        				default:imageResource = R.drawable.speed1;   break;
	        			}
	        			if ( cacheImageManager != null )
	        				shotImage = CacheImageManager.getImageFromResource(imageResource);					
	        			else
	        				shotImage = BitmapFactory.decodeResource(getResources(), imageResource, mOption);
	        			break;
		        }
				
		        //Real Drawing.
		        Canvas canvas = new Canvas(dst);
		        
		        //Drawing character image.
		        canvas.drawBitmap(src, 0, 0, null);
		        //Drawing shield image.
		        if ( shieldImage != null )
		        	canvas.drawBitmap(shieldImage , 0, 0, null);
		        //Drawing shot image.
		        if ( shotImage != null )
		        	canvas.drawBitmap(shotImage , 0, 0, null);
		        
				// The new composite replaces whatever bitmap or image level the view showed
				// before.
				mShieldView.setImageBitmap(dst);			
			}
			
		});
	}

    /**
     * Writes the best time text into mBestTimeView (R.id.best_time).
     */
    public void setBestTime(final String str) {
		// The text is captured as a final parameter and applied later on the main thread. Several
		// quick calls are applied in the order they were posted.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mBestTimeView.setText(str);			
			}
			
		});
	}
    
    /**
     * The boss fight's elapsed time text goes to mTimeView (R.id.time).
     */
    public void setStageNumber(final String str) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mTimeView.setText(str);			
			}
			
		});
	}
    
    /**
     * Boss name text from StageView is shown in mBossNameView. The update goes through the same
     * post-to-main-thread pattern as the other text callbacks.
     */
    public void setBossName(final String str) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mBossNameView.setText(str);			
			}
			
		});
	}

	@Override
	public void playMusic(final int id, final boolean isLoop) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// id and isLoop pass through unchanged to MusicManager; this class never
				// interprets them.
				mMusic.play(id, isLoop);
			}
			
		});
	}

	@Override
	public void stopMusic() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mMusic.stop();
			}
			
		});
	}
	
	@Override
	public void resume() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// resume and suspend forward StageView's requests to continue or hold the current
				// track. They run on the main thread like play and stop.
				mMusic.resume();
			}
			
		});
	}
	
	@Override
	public void suspend() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mMusic.suspend();
			}
			
		});
	}
	
	@Override
	public void gameOver() {
		// Two steps with fixed timing follow. First the UI and save work is posted, then
		// mEventHandler's teardown is scheduled 3000 ms later. Both use the main looper, so the
		// posted runnable always runs before the delayed teardown.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
		
				// Takes the stage and the score from StageView at the moment of game over, not the
				// starting stage from the intent.
				mStage = mStageView.getStage();
				mScore = mStageView.GetScore();
				
				//Indicating Game Over.
				mCenterText.setBackgroundResource(R.drawable.gameover);
				mCenterText.setVisibility(ImageView.VISIBLE);
				mAnim = AnimationUtils.loadAnimation(mAppContext, R.anim.fade_inout);
				mCenterText.setAnimation(mAnim);

				// Each mode keeps its own best stage, and the saved value only moves up. For
				// example, dying on stage 4 with a saved best of 6 leaves 6 in place.
				if ( mIsNightMare ) {
					if ( mStage > PreferencesManager.getInstance(getApplication().getApplicationContext()).getMaxStageNightmare() )
		        		PreferencesManager.getInstance(getApplication().getApplicationContext()).setMaxStageNightmare(mStage);
				}else{
					if ( mStage > PreferencesManager.getInstance(getApplication().getApplicationContext()).getMaxStage() )
		        		PreferencesManager.getInstance(getApplication().getApplicationContext()).setMaxStage(mStage);
				}

				// The local entry receives a transformed score rather than mScore itself. For
				// example, a score of 42 is passed as 42*10+3 = 423.
				GameMyEntry entry = new GameMyEntry(getApplicationContext(), "LOCAL", mScore*10+3);
				
				entry.onMyScoreEntry();
				
				// setHighScore receives mScore on every game over, with no comparison made at this
				// point.
				PreferencesManager.getInstance(getApplication().getApplicationContext()).setHighScore( mScore );

				
			}
			
		});
		
		// The three-second delay leaves the fade_inout game-over image on screen before
		// mEventHandler releases and ends the StageView.
		mEventHandler.sendEmptyMessageDelayed(0, 3000);
		
	}
	
	@Override
	public void Clear() {
		// mClear is set before the view is released. If releaseFinish runs afterwards, it then
		// skips its own TitleActivity launch, because this runnable already starts one.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				//Clear level.
				mClear = true;
	        	mStageView.release();
				mStageView.endView();
				//Return to title.
				Intent it = new Intent(GameActivity.this, TitleActivity.class);
	    	    startActivity(it);
	    	    finish();

			}
			
		});
	}
	
	@Override
	public void ready(int message) {
		// mMes is written on the calling thread and read by the posted runnable, so the runnable
		// shows the value current at the time it runs. A message other than 0 or 1 keeps the
		// previous image, which is 0 before any ready call.
		switch(message)
		{
			case 0: mMes = R.drawable.readygo; break;
			case 1:
				mMes = R.drawable.allclear;
				// For the all-clear image, any pending fade is removed and full opacity (255) is
				// forced so the image stays visible. mAnimSet makes this happen once, until
				// readyEnd clears the flag.
				if (!mAnimSet) 
				{
					mCenterText.setAnimation(null);
					mCenterText.setAlpha(255);
					mAnimSet = true;
				} 
				break;
		}	
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				//Displaying characters.	
				mCenterText.setBackgroundResource(mMes);
				mCenterText.setVisibility(ImageView.VISIBLE);
			}
			
		});
		
	}
	
	@Override
	public void readyEnd() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Attaches mAnim (fade_out, or fade_inout after a game over) so the center text
				// fades. Clearing mAnimSet lets the next ready(1) reset opacity again.
				mCenterText.setAnimation(mAnim);
				mAnimSet = false;
			}
			
		});
	}
	
	@Override
	public void releaseFinish() {
		// Three outcomes follow. If the menu exit set mIsExit, TitleActivity was already started
		// there, so this only finishes. If the game ended without a clear, this returns to the
		// title. If the stage was cleared, it does nothing, because Clear handles navigation.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if ( mIsExit )
				{
					//Complete exit process. The rest is finished in Activity.
					finish();
				}
				else
				{
					if ( !mClear )
					{
						//Return to title.
						Intent it = new Intent(GameActivity.this, TitleActivity.class);
			    	    startActivity(it);
			    	    finish();
					}
				}
			}
			
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

        // Every dialog id gets this same name-entry dialog. The id parameter is not read.
        final LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.regist, null);
        // The field is filled with the saved player name. Reading it as a TextView works because
        // EditText extends TextView.
        TextView editText = (TextView) dialogView.findViewById(R.id.dialog_edittext);
        editText.setText(PreferencesManager.getInstance(getApplication().getApplicationContext()).getName());
        
        View view = factory.inflate(R.layout.dialog_title, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
        titleTextView.setText(R.string.dialog_title_total);
		
        return new AlertDialog.Builder(this)
	        .setCustomTitle(view)
        	.setView(dialogView)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
	            // OK saves the typed name, so the next dialog opens with it, then hands it to
	            // registScore. Navigation away happens later, in the network callback.
	            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
                EditText editText = (EditText)dialogView.findViewById(R.id.dialog_edittext);
                String str = editText.getText().toString();
                PreferencesManager.getInstance(getApplication().getApplicationContext()).setName(str);
                
                //Score entry.
                registScore(editText.getText().toString());
                
            }
       	})
       	
       	//Get back to Title Activity.
       	.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int which) {
       			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
       			PreferencesManager pm = PreferencesManager.getInstance(getApplication().getApplicationContext());

				//Returned to the title screen.
        	    Intent it = new Intent(GameActivity.this, TitleActivity.class);
        	    startActivity(it);
       			// The latest stage is saved on cancel as well, so TitleActivity's preferences
       			// reflect this session whichever button is chosen.
       			pm.setStageLatest(mStage);
				finish();
            }
        })
        .setCancelable(false)
        .create();
	}
	
	
	/**
	 * Score entry.
	 * @param name -Entered name.
	 */
	private void registScore(String name)
	{
		//Game ID.
		int gameId;
		
		// The game id depends only on the mode. Unlike the local entry in gameOver, the raw mScore
		// is sent.
		if(mIsNightMare)
			gameId = 73;/* Nightmare mode. */
		else
			gameId = 66;/* Normal mode. */

		//Generate a controller and pass the following parameters to the controller.
		//1. Game ID, 2. Score, 3. Entered name.
		RegistScoreController controller = new RegistScoreController(gameId, mScore, name);
		
		//Set this class. Used for showing dialog.
		controller.setActivity(this);
		
		//Set a listener. Define a process for when the communication is completed.
		controller.setOnFinishListener(new HttpCommunicationListener() {
			// The callback's work is the same on success and failure: only the toast text differs.
			// Both paths save the latest stage and return to TitleActivity.
			public void onFinish(boolean result) {
				//For notification.
				Toast toast;
				if ( result ) {
					toast = Toast.makeText(mAppContext, "Score entry completion.", Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(mAppContext, "Score entry failure.", Toast.LENGTH_LONG);
				}
				toast.show();
				PreferencesManager pm = PreferencesManager.getInstance(getApplication().getApplicationContext());
				pm.setStageLatest(mStage);
				//Return to title.
				Intent it = new Intent(GameActivity.this, TitleActivity.class);
	    	    startActivity(it);
	    	    finish();
    	    }
		});
		
		//Communication execution.
		controller.registScore();
		
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);

        MenuItem item_se = menu.findItem(R.id.se_setting);
        MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

        // Both the BGM and SE items use the se_on and se_off icons, matching the stored settings
        // when the menu is first built.
        if ( PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting() )
        {
        	item_bgm.setIcon(R.drawable.se_on);
        }
        else
        {
        	item_bgm.setIcon(R.drawable.se_off);
        }

        if ( PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting() )
        {
        	item_se.setIcon(R.drawable.se_on);
        }
        else
        {
        	item_se.setIcon(R.drawable.se_off);
        }

		return true;
	}
    
	/**
	 * Invoked when the user opens the menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu is about to open, so opening it pauses the game and shows
		// the black overlay and pause text.
		super.onPrepareOptionsMenu(menu);
		//Pause game.
        mStageView.setPause(true);
		
		//Pause display equipment.
		mBlackView.setVisibility(View.VISIBLE);
		mPauseView.setVisibility(View.VISIBLE);
		
		return true;
	}

	/**
	 * Invoked when the user has closed the menu.
	 */
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		// While the about dialog is open, the game stays paused. That dialog's OK button is what
		// unpauses it and hides the overlay.
		if(!mAbout)
		{
			//Game pause release.
			mStageView.setPause(false);
			
			//Game pause display equipment release.
			mBlackView.setVisibility(View.GONE);
			mPauseView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
			case R.id.finish: {
				//Set flag.
				mIsExit = true;
				
				//Exit.
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
						EffectSoundFrequency.Title_SE);
				
			    //Release resource.
	        	mStageView.release();
				mStageView.endView();
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
						EffectSoundFrequency.Title_SE);

				//Return to title screen.
				Intent it = new Intent(this, TitleActivity.class);
			    startActivity(it);
			    finish();
				break;
			}
			
			case R.id.about: goAboutPage();
			break;
			
			case R.id.bgm_setting: {
				// The icon follows toggleBgm's return value: true shows se_on.
				if(toggleBgm()) item.setIcon(R.drawable.se_on);
				else item.setIcon(R.drawable.se_off);
				// The icon tracks toggleBgm's return value, keeping the menu in step with the
				// setting without re-reading preferences.
				break;
				}
				
			case R.id.se_setting: {
				if(toggleSE()) item.setIcon(R.drawable.se_on);
				else item.setIcon(R.drawable.se_off);
				break;
				}
					
			case R.id.applink: moreApplicationLink();
			break;
			
			case R.id.satbox: goHomePage();
			break;
		}

		// Returns true for every item, including ids with no case, so selections are always
		// reported as handled.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are swallowed here too. Together with dispatchKeyEvent, Back only unpauses
        // and never leaves the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) return true;

		return super.onKeyDown(keyCode, event);
	}

	protected void AboutPage(){
		// mAbout is raised before the dialog opens, so a menu close that happens meanwhile keeps
		// the pause. Only the OK handler below lowers it again and unpauses.
		mAbout = true;
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

		ViewGroup root = (ViewGroup)findViewById(R.id.layout_about_root);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.about, root);
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.about_title)
	    .setIcon(R.drawable.icon)
	    .setView(layout)
	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {	        	
	        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	        	dialog.dismiss();
	        	
		        mAbout = false;
		        
    			//Game pause release.
    			mStageView.setPause(false);                
    			
    			//Game pause display equipment release.
                mBlackView.setVisibility(View.GONE);
                mPauseView.setVisibility(View.GONE);
	        }
	    })
	    .create().show();
		
	}
	public void onShow() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// PointToastListener callback: it shows the defeat_boss_add_point string as a
				// short toast centred on the screen, on the main thread.
				Toast t = Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.defeat_boss_add_point), 
						Toast.LENGTH_SHORT);
		        t.setGravity(Gravity.CENTER, 0, 0);
		        t.show();
		        
			}
			
		});
	
	}
}
