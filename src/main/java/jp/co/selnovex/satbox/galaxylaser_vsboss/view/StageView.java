/*
 * Runs one play session of a vertical shooter on a SurfaceView: surfaceCreated builds the chosen
 * player ship and starts a render thread whose onDraw loop, at FPS frames per second, moves and
 * draws the background, enemies, player, bullets, explosions and messages. Game flow is a set of
 * flags read each frame: the entry flight in appearMove, the timed stage that turns into a boss
 * fight once StageManager's stage length is passed, the defeatBoss callback that records the time
 * and advances mStage, and the ending flight in clearMove after stage 13. Touch events on the UI
 * thread drag the ship and switch firing through the shared AllyManager, while listeners set by
 * the host receive shield, time, boss name, music, game over and clear notifications. release()
 * stops the loop by clearing mThread, and endView() frees the manager singletons.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.event.BossDefeatListener;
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
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.ItemBoxManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Add1;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Add2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Add3;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Defense;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Droid;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Nightmare;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.Ally_Power;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.BackgroundScroll;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss1;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss3;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss4;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss5;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBoss6;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst1;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst2;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst3;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst4;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst5;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyBossFirst6;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.EnemyLastBoss;
import jp.co.selnovex.satbox.galaxylaser_vsboss.parts.MoveObject;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.FPSManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Voice;

/**
 * Implements BossDefeatListener so each boss it spawns can call defeatBoss() back; one instance
 * holds all per-session state, read by both the render thread and the UI thread.
 */
public class StageView extends SurfaceView implements SurfaceHolder.Callback,
		BossDefeatListener {
	/**
	 * The frame counts in this class (150, 120, 50 and 15) all assume this rate.
	 */
	public final static int FPS = 30;
	
	
	/**
	 * Captured in surfaceCreated; onDraw locks and posts its canvas once per frame.
	 */
	private SurfaceHolder mHolder;
	/**
	 * Names the one render thread allowed to run: onDraw loops only while this field equals the
	 * current thread, so replacing it or setting it to null makes an older loop exit after its
	 * current frame.
	 */
	private volatile Thread mThread;

	/**
	 * Frames since the stage began or since the last boss defeat; divided by FPS it gives the
	 * whole seconds compared with the stage length, and above 150 it raises the scroll speed.
	 * defeatBoss resets it, and it is held at 0 during game over.
	 */
	private int mFrame;
	
	/**
	 * Current stage, counting from 1; stages 1 to 13 index the boss, voice and record-key tables
	 * through mStage - 1, and reaching 14 starts the ending.
	 */
	private int mStage;
	/**
	 * mBossBattle turns on once the stage time runs out; mBossAppear guards the one-time boss
	 * spawn so it happens only on the first frame after that. defeatBoss clears both.
	 */
	private boolean mBossBattle;
	private boolean mBossAppear;
	
	/**
	 * True while the ship's look and shield come from the selection defaults; when false,
	 * surfaceCreated applies the values handed in through SetStatus and SetShield instead.
	 */
	private boolean mCharSele;
	
	/**
	 * Set once the clear listener has been called, so endMove does nothing more; clearMove sets it
	 * too at the end of its countdown.
	 */
	private boolean mListenerSwitch;
	
	private AllyManager mAllyManager;
	private EnemyManager mEnemyManager;
	private AllyBulletManager mAllyBulletManager;
	private ItemBoxManager mItemBoxManager;
	private ExplodeManager mExplodeManager;
	private StageManager mStageManager;
	private MessageManager mMessageManager;
	private PreferencesManager mPreferenceManager;
	private VoiceManager mVoiceManager;
	private BackgroundScroll mBackgroundScroll;
	private Resources mResources;
	private Random mRandom;
	
	/**
	 * mVoiceFlg keeps the destroy voice to a single play per countdown; mJetSound keeps the jet
	 * sound to a single play during the entry flight.
	 */
	private boolean mVoiceFlg;
	private boolean mJetSound;
	
	private Rect mScreenRect;
	
	private Context mContext;
	private Position mPos;
	
	/**
	 * Values handed in from outside before the surface exists: the shield and status are applied
	 * only when mCharSele is false, and mShotSpeed is replaced by the per-ship value in
	 * surfaceCreated.
	 */
	private int mShield;
	private int mShotSpeed;
	private int mStatus;
	private boolean mNightMareFlag;
	/**
	 * mSysTime is the clock time, in milliseconds, at which the post-boss demo starts; mAddTime is
	 * the latest clock reading compared with it and with mVoiceTime.
	 */
	private long mSysTime;
	private long mAddTime;


	/**
	 * Boss timer: mBossStartTime is set when the boss spawns and moved forward by any pause,
	 * mNowTime is refreshed each frame of the boss battle, and the work fields hold the minutes,
	 * seconds and milliseconds of their difference for display.
	 */
	private long mBossStartTime;
	private long mNowTime;
	private long mWorkTime;
	private long mPauseTime;
	private long mWorkTimeMin;
	private long mWorkTimeSec;
	private long mWorkTimeMilSec;
	private String mWorkStr;
	private boolean mTimeDispFlg;
	
	private long mVoiceTime;
		
	private boolean mClearFlg;
	
	/**
	 * Entry flight state: mAppearFlg stays true until the ship lands, mAppearState picks the rise
	 * or the descent, mAppearWait counts frames held at the top and mAppearCount counts frames
	 * since landing.
	 */
	private boolean mAppearFlg;
	private int mAppearWait;
	private int mAppearState;
	private int mAppearCount;
	
	private int mAllySelected;
	/**
	 * mClearDemo makes onDraw run endMove after a boss, with mDemoState as its phase; mCntStart
	 * arms the timed switch into that demo.
	 */
	private boolean mClearDemo;
	private boolean mCntStart;
	private int mDemoState;
	
	private boolean mClear;
	/**
	 * Volatile because setPause writes it on the UI thread while the render loop reads it.
	 */
	private volatile boolean mPouseFlg;
	/**
	 * Ending flight state: mClearFlg starts it, mClearCount counts its frames, mClearState is its
	 * phase, mEndCount counts frames once the ships are off screen, and mClearAllySet makes the
	 * wingmen park off screen only once.
	 */
	private boolean mClearAllySet;
	private int mClearCount;
	private int mClearState;
	private int mEndCount;
	/**
	 * Points from bullet hits, added each frame by moveAllyBullet and reset to 0 whenever a boss
	 * appears.
	 */
	private int mGainScore;
	private MoveObject mClearAlly_1;
	private MoveObject mClearAlly_2;
	/**
	 * Each lock turns true when its ship reaches its ending goal and stops further movement of
	 * that ship; clearMove enters its next phase only when all three are set.
	 */
	private boolean mPosAlly1Lock;
	private boolean mPosAlly2Lock;
	private boolean mPosMainLock;
	
	/**
	 * Wingman positions captured on frame 120 of the ending; the side of the goal they start on
	 * tells clearMove which way the goal is crossed.
	 */
	private Position mStartPos1;
	private Position mStartPos2;
	private Position mWorkAllyPosition;
	private ClearListener mClearListener;
	private GameOverListener mGameOverListener;
	private ScoreListener mScoreListener;
	private StageNumberListener mStageNumberListener;
	private BossNameListener mBossNameListener;
	private MusicListener mMusicListener;
	private ShieldListener mShieldListener;
	private ViewReleaseListener mViewReleaseListener;
	private GameStartListener mGameStartListener;
	private PointToastListener mPointToastListener;
	/**
	 * Record-time keys indexed by mStage - 1, filled by setKey.
	 */
	private String[] key_list;
	private String[] key_entry_list;

	/**
	 * Both constructors share initialize(), so the view works whether built in code or inflated
	 * from a layout.
	 */
	public StageView(Context context) {
		super(context);
		mContext = context;
		initialize();
	}
	
	public StageView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		initialize();
	}
	
	/**
	 * Kept locally for the 0x10 image bit used in surfaceCreated and onTouchEvent, and forwarded
	 * to the StageManager singleton.
	 */
	public void setNightMareFlag(boolean nightMareFlag) {
		this.mNightMareFlag = nightMareFlag;
		StageManager.getInstance().setNightMareFlag(mNightMareFlag);
	}
	
	/**
	 * Registers this view for surface callbacks, takes focus for touch input, fetches the manager
	 * singletons and resets every flow flag to the start of stage 1. No thread runs yet; the loop
	 * starts in surfaceCreated.
	 */
	private void initialize() {
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		mResources = mContext.getResources();
		mAllyManager = AllyManager.getInstance(mContext);
		mEnemyManager = EnemyManager.getInstance(mContext);
		mAllyBulletManager = AllyBulletManager.getInstance(mContext);
		mItemBoxManager = ItemBoxManager.getInstance(mContext);
		mExplodeManager = ExplodeManager.getInstance(mContext);
		mMessageManager = MessageManager.getInstance(mContext);
		mPreferenceManager = PreferencesManager.getInstance(mContext);
		mVoiceManager = VoiceManager.getInstance(mContext);
		mStageManager = StageManager.getInstance();
		mClearAlly_1 = new MoveObject(mContext);
		mClearAlly_2 = new MoveObject(mContext);
		mBackgroundScroll = null;
		mRandom = Random.getInstance();
		// The result is not kept; the singleton is fetched again wherever a sound plays or is
		// released.
		EffectSoundManager.getInstance(mContext);
		mShieldListener = null;
		mScoreListener = null;
		mGainScore = 0;
		mStageNumberListener = null;
		mMusicListener = null;
		mGameOverListener = null;
		mClearListener = null;
		mViewReleaseListener = null;
		mGameStartListener = null;
		mPointToastListener = null;
		mWorkAllyPosition = new Position();
		mThread = null;
		mFrame = 0;
		mStage = 1;
		// The shared generator is seeded with the stage number here, in setStage and in
		// defeatBoss, so each stage starts from the same seed.
		mRandom.setSeed(mStage);
		mBossBattle = false;
		mBossAppear = false;
		mScreenRect = null;
		mStageManager.setGameOverFlag(false);
		mPos = new Position();
		mCntStart = false;
		mDemoState = 0;
		mClearDemo = false;
		mClear = false;
		mStageManager.setClearFlag(false);
		mCharSele = true;
		mListenerSwitch = false;
		mShotSpeed = AllyManager.GetShotMinFrame();
		      
		mVoiceFlg = false;
		
		mBossStartTime = 0;
		mNowTime = 0;
    	mPauseTime = 0;
    	mTimeDispFlg = false;
    	mAppearFlg = true;
    	mAppearWait = 0;
    	mAppearState = 0;
    	mAppearCount = 0;
    	setKey();
    	mPouseFlg = false;
    	mClearFlg = false;
    	mClearState = 0;
    	mClearCount = 0;
    	mClearAllySet = false;
    	mStartPos1 = new Position();
    	mStartPos2 = new Position();
    	mPosAlly1Lock = false;
    	mPosAlly2Lock = false;
    	mPosMainLock = false;
    	mEndCount = 0;
    	
    	
    	mJetSound = false;
	}
	
	/**
	 * Ignored while mAllyManager is null; the stored index picks the ship class and stats in
	 * surfaceCreated, so it has to be set before the surface is created.
	 */
	public void setAllySelected(int allySelected) {
		if (mAllyManager != null) {
			this.mAllySelected = allySelected;
			this.mAllyManager.setAllySelected(allySelected);
		}
	}
	
	/**
	 * Reseeds the shared generator so it matches the new stage.
	 */
	public void setStage(int stage) {
		this.mStage = stage;
		mRandom.setSeed(this.mStage);
	}
	
	/**
	 * Builds the player ship for mAllySelected (selections 0 to 7), gives it power, shot count and
	 * shot interval, places it centred horizontally at three quarters of the view height, adds it
	 * to AllyManager, and then starts the music and a new render thread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		 

		Ally_Base ally = null;
		
		// player ship plus the two wingmen shown in the ending
		switch (mAllySelected) {
		case 0:
			ally = new Ally_Defense(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			
			break;
		case 1:
			ally = new Ally_Normal(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally_defense);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			break;
		case 2:
			ally = new Ally_Power(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally_defense);
			mClearAlly_2.setImage(getResources(), R.drawable.ally);
			break;
		case 3:
			ally = new Ally_Add1(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			break;
		case 4:
			ally = new Ally_Add2(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			break;
		case 5:
			ally = new Ally_Add3(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			break;
		case 6:
			ally = new Ally_Nightmare(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			break;
			
		case 7:
			ally = new Ally_Droid(mContext);
			mClearAlly_1.setImage(getResources(), R.drawable.ally);
			mClearAlly_2.setImage(getResources(), R.drawable.ally_power);
			break;
		}
		
		// 9 is the normal bit 1 plus the shield bit 8, the same bits onTouchEvent builds.
		int status = 9;
		
		// power, shot count and shot interval per ship
		switch(mAllySelected){
		case 0:
			ally.setPower(8);
			ally.setShot(14);
			mShotSpeed = 3;
			break;
			
		case 1:
			ally.setPower(6);
			ally.setShot(14);
			mShotSpeed = 4;
			break;
			
		case 2:
			ally.setPower(4);
			ally.setShot(14);
			mShotSpeed = 5;
			break;
			
		case 3:
			ally.setPower(4);
			ally.setShot(14);
			mShotSpeed = 5;
			break;
		
		case 4:
			ally.setPower(6);
			ally.setShot(14);
			mShotSpeed = 4;
			break;
			
		case 5:
			ally.setPower(6);
			ally.setShot(14);
			mShotSpeed = 4;
			break;
			
		case 6:
			ally.setPower(8);
			ally.setShot(14);
			mShotSpeed = 3;
			break;
			
		case 7:
			ally.setPower(8);
			ally.setShot(14);
			mShotSpeed = 3;
			break;	
		}
		
		// The nightmare bit goes into both the default state and the stored mStatus; because this
		// is an OR, running again on a later surface creation leaves the value unchanged.
		if(mNightMareFlag){
			status |= 0x10;
			this.mStatus |= 0x10;
		}
		// A fresh selection uses the default state, while a resumed session reuses the status
		// handed in through SetStatus.
		if(mCharSele){
			ally.setAllyState(mResources, status);
		}else{
			ally.setAllyState(mResources, mStatus);
		}
		// Example: a 720 by 1280 view and a 64-pixel-wide ship give a start point of (328, 960),
		// from which appearMove lifts the ship.
		Position allyPosition = new Position(
									(getWidth() - ally.getSize().mWidth) / 2,
									getHeight() * 3 / 4);
		ally.setPosition(allyPosition);
		mAllyManager.addObject(ally);

		// The shield is restored only outside ship selection; the listener is then told the
		// manager's shield and shot speed so the display starts in step.
		if (mShieldListener != null) {
			if (!mCharSele) {
				mAllyManager.setShield(mShield);
			}
			
			mShieldListener.setShield(mAllyManager.getShield(), mAllyManager.getShotSpeed());
		}
		
		mAllyManager.setShotSpeed(mShotSpeed);
		
		playMusic();
		// Each surface creation starts a new render thread. The old loop ends once mThread no
		// longer names it.
		start();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Only stops the loop and suspends music; the managers stay alive for the next surfaceCreated.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}
	
	/**
	 * Post-boss flight, run on the render thread: phase 0 steers the ship to the point centred
	 * horizontally 200 pixels above the bottom, and phase 1 flies it straight up until y reaches
	 * -400, then calls the clear listener and sets mListenerSwitch so nothing here runs again.
	 */
	private void endMove(){
		
		if(!mListenerSwitch){
			double dwPosX = AllyManager.getInstance(mContext).
								getPosition().x;
			double dwPosY = AllyManager.getInstance(mContext).
								getPosition().y;
			
			Position Pos = new Position();
			boolean bCheck = false;
			
			switch(mDemoState){
			case 0:
					// The direction is the unit vector to the goal, scaled to 10 pixels in x and
					// 20 in y per frame. Example: ship at (500, 900), goal (328, 1080): vector
					// (-172, 180), length about 249, step about (-6.9, 14.5).
					double dwTexFW = 
							AllyManager.getInstance(mContext).getSize().mWidth / 2.00;
					double dwGoalPosX = this.getWidth() / 2.00 - dwTexFW;
					double dwGoalPosY = this.getHeight() - 200.00;

					double dwVecX = dwGoalPosX - dwPosX;
					double dwVecY = dwGoalPosY - dwPosY;
					double dwLen = Math.sqrt(dwVecX * dwVecX + dwVecY * dwVecY);
					dwVecX /= dwLen;
					dwVecY /= dwLen;
					
					dwPosX += 10.00 * dwVecX;
					dwPosY += 20.00 * dwVecY;
					
					Pos.x = (int)dwPosX;
					Pos.y = (int)dwPosY;
					
					
					
					// mPos, taken when the demo started, tells which side the goal is approached
					// from; reaching or passing it snaps the coordinate onto the goal. The phase
					// advances and thrust turns on only when x has snapped in this frame and y
					// snaps as well.
					if(mPos.x > dwGoalPosX){
						if(Pos.x <= (int)dwGoalPosX){
							Pos.x = (int)dwGoalPosX;
							bCheck = true;
						}
					}else if(mPos.x < dwGoalPosX){
						if(Pos.x >= (int)dwGoalPosX){
							Pos.x = (int)dwGoalPosX;
							bCheck = true;
						}
					}
					
					if(mPos.y > dwGoalPosY){
						if(Pos.y <= (int)dwGoalPosY){
							Pos.y = (int)dwGoalPosY;
							if(bCheck){
							mDemoState++;
							AllyManager.getInstance(mContext).getObject().setInjection(true);}
						}
					}else if(mPos.y < dwGoalPosY){
						if(Pos.y >= (int)dwGoalPosY){
							Pos.y = (int)dwGoalPosY;
							if(bCheck){
							mDemoState++;
							AllyManager.getInstance(mContext).getObject().setInjection(true);}
						}
					}
					mAllyManager.move(Pos);
				break;
			case 1:
				Pos.x = (int)dwPosX;
				// Pos.y starts at 0, so this gives the current y minus 50: the ship climbs 50
				// pixels per frame, about 30 frames from y 1080 to -400.
				Pos.y += (int)dwPosY - 50;
				mAllyManager.move(Pos);
				
				if(Pos.y <= -400){
					mClearListener.Clear();
					mClearListener = null;
					mListenerSwitch = true;
				}
				break;
			}
		}
	}
	
	/**
	 * Ending flight after the last boss, run each frame from frame 121 of the ending. Phase 0
	 * steers the player ship toward the horizontal centre and the wingmen toward the quarter and
	 * three-quarter points, all 200 pixels above the bottom; phase 1, entered once every ship is
	 * locked on its goal, flies all three upward and then runs the closing countdown.
	 */
	private void clearMove(){
		
			double dwPosX = AllyManager.getInstance(mContext).
								getPosition().x;
			double dwPosY = AllyManager.getInstance(mContext).
								getPosition().y;
			
			Position Pos = new Position();
			Position Pos1 = new Position();
			Position Pos2 = new Position();
			boolean bCheck = false;
			
			switch(mClearState){
			case 0:
					double dwTexFW = 
							AllyManager.getInstance(mContext).getSize().mWidth / 2.00;
					double dwGoalPosX = this.getWidth() / 2.00 - dwTexFW;
					double dwGoalPosY = this.getHeight() - 200.00;

					double dwVecX = dwGoalPosX - dwPosX;
					double dwVecY = dwGoalPosY - dwPosY;
					double dwLen = Math.sqrt(dwVecX * dwVecX + dwVecY * dwVecY);
					dwVecX /= dwLen;
					dwVecY /= dwLen;
					
					dwPosX += 10.00 * dwVecX;
					dwPosY += 20.00 * dwVecY;
					
					Pos.x = (int)dwPosX;
					Pos.y = (int)dwPosY;
					
					// Once locked, the main ship stops moving, and the else branch below advances
					// the phase as soon as both wingmen are locked too. The y goal locks the main
					// ship even if x has not snapped yet.
					if(!mPosMainLock){
						if(mPos.x > dwGoalPosX){
							if(Pos.x <= (int)dwGoalPosX){
								Pos.x = (int)dwGoalPosX;
								bCheck = true;
							}
						}else if(mPos.x < dwGoalPosX){
							if(Pos.x >= (int)dwGoalPosX){
								Pos.x = (int)dwGoalPosX;
								bCheck = true;
								mPosMainLock = true;
							}
						}
						
						if(mPos.y > dwGoalPosY){
							if(Pos.y <= (int)dwGoalPosY){
								Pos.y = (int)dwGoalPosY;
								mPosMainLock = true;
								if( bCheck && mPosAlly1Lock && mPosAlly2Lock){
								mClearState++;
								AllyManager.getInstance(mContext).getObject().setInjection(true);
								mClearAlly_1.setInjection(true);
								mClearAlly_2.setInjection(true);}
							}
						}else if(mPos.y < dwGoalPosY){
							if(Pos.y >= (int)dwGoalPosY){
								Pos.y = (int)dwGoalPosY;
								mPosMainLock = true;
								if(bCheck && mPosAlly1Lock && mPosAlly2Lock){
									mClearState++;
									AllyManager.getInstance(mContext).getObject().setInjection(true);
									mClearAlly_1.setInjection(true);
									mClearAlly_2.setInjection(true);
								}
							}
						}
						mAllyManager.move(Pos);
					}
					else if(mPosMainLock && mPosAlly1Lock && mPosAlly2Lock){
						mClearState++;
						AllyManager.getInstance(mContext).getObject().setInjection(true);
						mClearAlly_1.setInjection(true);
						mClearAlly_2.setInjection(true);
						}
					
					dwPosX = mClearAlly_1.getPosition().x;
					dwPosY = mClearAlly_1.getPosition().y;
					
					dwTexFW = 
							mClearAlly_1.getSize().mWidth / 2.00;
					// Example: a 720-pixel-wide view and a 64-pixel wingman give a goal x of 180 -
					// 32 = 148; the second wingman's goal works out to 540 - 32 = 508.
					dwGoalPosX = this.getWidth() / 4.00 * 1 - dwTexFW;
					dwGoalPosY = this.getHeight() - 200.00;

					dwVecX = dwGoalPosX - dwPosX;
					dwVecY = dwGoalPosY - dwPosY;
					dwLen = Math.sqrt(dwVecX * dwVecX + dwVecY * dwVecY);
					dwVecX /= dwLen;
					dwVecY /= dwLen;
					
					dwPosX += 10.00 * dwVecX;
					dwPosY += 20.00 * dwVecY;
					
					Pos1.x = (int)dwPosX;
					Pos1.y = (int)dwPosY;
					
					// Unlike the main ship, a wingman locks as soon as either coordinate reaches
					// its goal.
					if(!mPosAlly1Lock){
						if(mStartPos1.x >= dwGoalPosX ){
							if(Pos1.x <= (int)dwGoalPosX){
								Pos1.x = (int)dwGoalPosX;
								mPosAlly1Lock = true;
							}
						}else if(mStartPos1.x < dwGoalPosX ){
							if(Pos1.x >= (int)dwGoalPosX){
								Pos1.x = (int)dwGoalPosX;
								mPosAlly1Lock = true;
							}
						}
						if(mStartPos1.y >= dwGoalPosY ){
							if(Pos1.y <= (int)dwGoalPosY){
								Pos1.y = (int)dwGoalPosY;
								mPosAlly1Lock = true;
							}
						}else if(mStartPos1.y < dwGoalPosY){
							if(Pos1.y >= (int)dwGoalPosY){
								Pos1.y = (int)dwGoalPosY;
								mPosAlly1Lock = true;
							}
						}
						mClearAlly_1.setPosition(Pos1);
					}
					
					dwPosX = mClearAlly_2.getPosition().x;
					dwPosY = mClearAlly_2.getPosition().y;
					
					dwTexFW = 
							mClearAlly_2.getSize().mWidth / 2.00;
					dwGoalPosX = this.getWidth() / 4.00 * 3 - dwTexFW;
					dwGoalPosY = this.getHeight() - 200.00;

					dwVecX = dwGoalPosX - dwPosX;
					dwVecY = dwGoalPosY - dwPosY;
					dwLen = Math.sqrt(dwVecX * dwVecX + dwVecY * dwVecY);
					dwVecX /= dwLen;
					dwVecY /= dwLen;
					
					dwPosX += 15.00 * dwVecX;
					dwPosY += 20.00 * dwVecY;
					
					Pos2.x = (int)dwPosX;
					Pos2.y = (int)dwPosY;
					
					if(!mPosAlly2Lock){
						if(mStartPos2.x >= dwGoalPosX){
							if(Pos2.x <= (int)dwGoalPosX){
								Pos2.x = (int)dwGoalPosX;
								mPosAlly2Lock = true;
							}
						}else if(mStartPos2.x < dwGoalPosX ){
							if(Pos2.x >= (int)dwGoalPosX){
								Pos2.x = (int)dwGoalPosX;
								mPosAlly2Lock = true;
							}
						}
						if(mStartPos2.y >= dwGoalPosY){
							if(Pos2.y <= (int)dwGoalPosY){
								Pos2.y = (int)dwGoalPosY;
								mPosAlly2Lock = true;
							}
						}else if(mStartPos2.y < dwGoalPosY){
							if(Pos2.y >= (int)dwGoalPosY){
								Pos2.y = (int)dwGoalPosY;
								mPosAlly2Lock = true;
							}
						}
						mClearAlly_2.setPosition(Pos2);
					}
				break;
			case 1:
				Pos.x = (int)dwPosX;
				// Pos.y starts at 0, so this is the current y minus 30; both wingmen also rise 30
				// pixels per frame.
				Pos.y += (int)dwPosY - 30;
				
				Pos1.x = mClearAlly_1.getPosition().x;
				Pos1.y = mClearAlly_1.getPosition().y - 30;
				
				Pos2.x = mClearAlly_2.getPosition().x;
				Pos2.y = mClearAlly_2.getPosition().y - 30;
				
				// Once the player ship is 800 pixels above the top, movement stops and mEndCount
				// counts frames: the first such frame calls ready(1), frames 201 to 300 each call
				// readyEnd, and frame 301 notifies the clear listener; at 30 FPS that is ten
				// seconds off screen.
				if(Pos.y <= -800){
					if((mEndCount == 0) && (mGameStartListener != null)) {
						mGameStartListener.ready(1);
					}
					mEndCount++;
					if(mEndCount > 300){
						// notify only once; later frames still land here
						if(mClearListener != null){
							mClearListener.Clear();
							mClearListener = null;
						}
						mListenerSwitch = true;
					}else if(mEndCount > 200){
						mGameStartListener.readyEnd();
					}
					
				}else{
					mAllyManager.move(Pos);
					mClearAlly_1.setPosition(Pos1);
					mClearAlly_2.setPosition(Pos2);
				}
				
				break;
			}
		
	}
	
	/**
	 * Entry flight. Phase 0 plays the jet sound once and lifts the ship 18 pixels per frame with
	 * thrust and a scroll speed of 15 until y is at most two tenths of the bottom, then holds for
	 * 15 frames; phase 1 lowers it 9 pixels per frame until y reaches three quarters of the
	 * bottom. Example: bottom 1280 turns at 256 and lands at 960, using integer division.
	 */
	private void appearMove(){
		double dwPosX = AllyManager.getInstance(mContext).getPosition().x;
		double dwPosY = AllyManager.getInstance(mContext).getPosition().y;
		
		Position Pos = new Position();
		
		switch(mAppearState){
		case 0:
			if (!mJetSound) {
				EffectSoundManager.getInstance(mContext).play(
						EffectSoundFrequency.Jet);
				mJetSound = true;
			}
			
			Pos.x = (int)dwPosX;
			Pos.y = (int)dwPosY - 18;
			AllyManager.getInstance(mContext).getObject().setInjection(true);
			
			if(mBackgroundScroll != null){
				mBackgroundScroll.setScrollSpeed(15);
			}
			
			// mScreenRect is set earlier in the first frame, before onDraw calls this method, so
			// it is not null here.
			if(mAllyManager.getPosition().y <= mScreenRect.bottom / 10 * 2){
				mAppearWait++;
				if(mAppearWait >= 15){
					mAppearState++;
					AllyManager.getInstance(mContext).getObject().setInjection(false);
				}
			}else{
				mAllyManager.move(Pos);}
			break;
		case 1:
			Pos.x = (int)dwPosX;
			Pos.y = (int)dwPosY + 9;
			mAllyManager.move(Pos);
			
			// On landing the start signal, start voice and slower scroll happen once, because
			// clearing mAppearFlg stops further calls.
			if(mAllyManager.getPosition().y >= mScreenRect.bottom / 4 * 3){
				if (mGameStartListener != null) {
					mGameStartListener.ready(0);
				}
				mVoiceManager.speak(Voice.GameStart);
				if(mBackgroundScroll != null){
					mBackgroundScroll.setScrollSpeed(10);
				}
				mAppearFlg = false;
			}
			
			break;
		}
	}
	
	/**
	 * Body of the thread made by start(). Each pass times the frame, advances the timed flow
	 * (post-boss countdown and demo, entry flight, ending, boss spawn, boss timer, stage length),
	 * moves and draws every layer on the locked canvas, posts it, and sleeps through FPSManager to
	 * hold FPS. It exits when mThread no longer names this thread or lockCanvas returns null.
	 */
	private void onDraw() {
		FPSManager fps = new FPSManager(FPS);
		int beforeShield = 0;
		
		if (mAllyManager != null) {
			beforeShield = mAllyManager.getShield();
		}
		
		int beforeSpeed = 0;
		
		if(mAllyManager != null){
			// Starting from 9 means modifySpeed reports to the shield listener on the first frame
			// unless the manager's shot speed is itself 9.
			beforeSpeed = 9;
			mAllyManager.setShotSpeed(mShotSpeed);
		}
		
		while (mThread == Thread.currentThread()) {
			// While paused, no frame is started or drawn. The loop keeps re-reading the flag until
			// setPause(false) is called, or release() or start() puts another value in mThread.
			if(mPouseFlg){
				continue;
			}
			fps.startFrame(System.currentTimeMillis());
			
			if(mBossBattle){
				mNowTime = System.currentTimeMillis();
			}
			
			Canvas canvas = mHolder.lockCanvas();
			if (canvas == null) {
				break;
			}

			// The screen rectangle comes from the first canvas; the background and bosses are
			// built from it, so they are created only after it exists.
			if (mScreenRect == null) {
				mScreenRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
				
				// Wingmen start outside the screen, two sprite widths past the left and right
				// edges at the bottom; the first wingman's width is used for both offsets.
				if(!mClearAllySet){
					mClearAlly_1.setPosition(new Position(mScreenRect.left - mClearAlly_1.getSize().mWidth * 2,
						   								  mScreenRect.bottom));
					mClearAlly_2.setPosition(new Position(mScreenRect.right + mClearAlly_1.getSize().mWidth * 2,
							   							  mScreenRect.bottom));
					mClearAllySet = true;
				}
			}
			
			// The destroy voice plays once mAddTime reaches mVoiceTime (defeat plus 1 s) and the
			// demo starts when it reaches mSysTime (defeat plus 5 s); mAddTime is refreshed only
			// while mSysTime is still ahead.
			if(mCntStart){
				if((mVoiceTime <= mAddTime)&&(!mVoiceFlg)){
					mVoiceManager.speak(Voice.Destroy);
					mVoiceFlg = true;
				}
				
				if(mSysTime <= mAddTime){
					mClearDemo = true;
					mPos.x = AllyManager.getInstance(mContext).getPosition().x;
					mPos.y = AllyManager.getInstance(mContext).getPosition().y;
					mCntStart = false;
				}	else{mAddTime = System.currentTimeMillis();}
			}
			
			if(mClearDemo){
				endMove();
			}
			
			if(mAppearFlg){
				appearMove();
			}
			// Ending: the first 120 frames (4 s at 30 FPS) only count; on frame 120 the positions
			// of all three ships are taken for clearMove's side tests, and from frame 121
			// clearMove runs.
			if(mClearFlg){
				mClearCount++;
				if(mClearCount == 120){
					mPos.x = AllyManager.getInstance(mContext).getPosition().x;
					mPos.y = AllyManager.getInstance(mContext).getPosition().y;
					
					mStartPos1.set(mClearAlly_1.getPosition().x, mClearAlly_1.getPosition().y);
					mStartPos2.set(mClearAlly_2.getPosition().x, mClearAlly_2.getPosition().y);
					
				}else if(mClearCount > 120){
					clearMove();
				}
			}
			
			if (!mStageManager.getGameOverFlag() && !mClear) {
				// Runs on the first frame with mBossBattle set, and only for stages below 14. It
				// slows the scroll, starts the boss timer and shows the best time and boss name
				// before the boss is created.
				if (mBossBattle && !mBossAppear && mStage < 14) {
					mBossAppear = true;
					mBackgroundScroll.setScrollSpeed(1);
					mTimeDispFlg = true;
					mBossStartTime = System.currentTimeMillis();
					modifyScore();
					modifyBossName();
					
					EnemyBase enemy;
					// Stage 1 maps to index 0 and stage 13 to index 12, the last boss; each boss
					// gets this view as its defeat listener so defeatBoss is called back.
					switch ((mStage - 1) % 13) {

					case 0:
						enemy = new EnemyBossFirst2(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 1:
						enemy = new EnemyBossFirst1(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 2:
						enemy = new EnemyBossFirst3(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 3:
						enemy = new EnemyBossFirst5(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 4:
						enemy = new EnemyBossFirst4(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 5:
						enemy = new EnemyBossFirst6(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 6:
						enemy = new EnemyBoss2(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 7:
						enemy = new EnemyBoss1(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 8:
						enemy = new EnemyBoss3(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 9:
						enemy = new EnemyBoss5(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 10:
						enemy = new EnemyBoss4(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 11:
						enemy = new EnemyBoss6(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					case 12:
						enemy = new EnemyLastBoss(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					default:
						enemy = new EnemyBoss1(mScreenRect, mContext);
						enemy.setBossDefeatListener(this);
						break;
					}
					if (enemy != null) {
						mEnemyManager.addObject(enemy);
					}
				}
			}
			
			// Created once the screen size is known, so on the first frame the scroll calls made
			// earlier in appearMove find it null and do nothing.
			if (mBackgroundScroll == null && mScreenRect != null) {
				mBackgroundScroll = new BackgroundScroll(mContext, mScreenRect);
			}
			// Layers are drawn in this order, so later ones cover earlier ones: background,
			// enemies, player, wingmen, player bullets, explosions, messages. New bullets are
			// added before the player is drawn.
			if (mBackgroundScroll != null) {
				moveBackground();
				mBackgroundScroll.draw(canvas);
			}
			moveEnemy();
			mEnemyManager.onDraw(canvas);
			addAllyBullet();
			mAllyManager.onDraw(canvas);
			mClearAlly_1.draw(canvas);
			mClearAlly_2.draw(canvas);
			
			beforeShield = modifyShield(beforeShield);
			beforeSpeed = modifySpeed(beforeSpeed);
			moveAllyBullet();
			mAllyBulletManager.onDraw(canvas);
			
			moveExplode();
			mExplodeManager.onDraw(canvas);
			moveMessage();
			mMessageManager.onDraw(canvas);
			mHolder.unlockCanvasAndPost(canvas);
			
			// On game over the frame count resets, music stops, and the game over listener is
			// called, then dropped so later frames do not repeat it; the loop itself keeps
			// running.
			if (mStageManager.getGameOverFlag()) {
				mFrame = 0;
				if (mMusicListener != null) {
					mMusicListener.stopMusic();
				}
				if (mGameOverListener != null) {
					mGameOverListener.gameOver();
					mGameOverListener = null;
				}
			}
			
			// Example: 75234 ms since the boss appeared shows as 1:15:234. mNowTime is refreshed
			// only during the boss battle, so after a defeat the shown time stays still.
			if(mTimeDispFlg){
				if(!mClearFlg){
					if(mStageNumberListener != null){
						mWorkStr = "";
						mWorkTime = mNowTime - mBossStartTime;
						mWorkTimeMin = mWorkTime / 60000;
						mWorkTime = mWorkTime % 60000;
						mWorkTimeSec = mWorkTime / 1000;
						mWorkTime = mWorkTime % 1000;
						mWorkTimeMilSec = mWorkTime;
						
						mWorkStr = String.format("%01d", mWorkTimeMin) +
									":" + String.format("%02d", mWorkTimeSec) +
									":" + String.format("%03d", mWorkTimeMilSec);
						
						mStageNumberListener.setStageNumber(mWorkStr);
					}
				}
			}
			
			mFrame++;
			
			// stage length is in seconds
			if(mStageManager.getStageLength(mStage) < mFrame / FPS){
				if (!mBossBattle && !mClear) {
					mBossBattle = true;
					
					// Only the voice is chosen here; the boss itself spawns on the next frame in
					// the block above.
					switch (mStage - 1) {
					case 0:
						mVoiceManager.speak(Voice.Boss1);
						break;
					case 1:
						mVoiceManager.speak(Voice.Boss2);
						break;
					case 2:
						mVoiceManager.speak(Voice.Boss3);
						break;
					case 3:
						mVoiceManager.speak(Voice.Boss4);
						break;
					case 4:
						mVoiceManager.speak(Voice.Boss5);
						break;
					case 5:
						mVoiceManager.speak(Voice.Boss6);
						break;
					case 6:
						mVoiceManager.speak(Voice.Boss7);
						break;
					case 7:
						mVoiceManager.speak(Voice.Boss8);
						break;
					case 8:
						mVoiceManager.speak(Voice.Boss9);
						break;
					case 9:
						mVoiceManager.speak(Voice.Boss10);
						break;
					case 10:
						mVoiceManager.speak(Voice.Boss11);
						break;
					case 11:
						mVoiceManager.speak(Voice.Boss12);
						break;
					case 12:
						mVoiceManager.speak(Voice.Boss13);
						break;
					}
				}
			}
			// Fifty frames after landing (about 1.7 s) readyEnd is sent, once, since the count
			// equals 50 on a single frame.
			if(!mAppearFlg){
				mAppearCount++;
				if(mAppearCount == 50){
					if(mGameStartListener != null){
					mGameStartListener.readyEnd();}
				}
			}
			
			fps.sleep(System.currentTimeMillis());
		}
	}
	
	/**
	 * Tears down the session: stops and releases music, releases the manager singletons except
	 * StageManager, and finally tells the release listener. It does not stop the render thread;
	 * release() does that.
	 */
	public void endView(){
		
		if(mMusicListener != null){
			
			mMusicListener.stopMusic();
			MusicManager.getInstance(mContext).release();

		}
		
		mAllyBulletManager.release();

		
		mEnemyManager.release();
		
		
		mItemBoxManager.release();
		
		
		mAllyManager.release();
		
		
		mMessageManager.release();
		
		
		mExplodeManager.release();
		
		
		mPreferenceManager.release();
		
		
		EffectSoundManager.getInstance(mContext).release();
		
		
		mVoiceManager.release();
		
		
		if (mViewReleaseListener != null) {
			mViewReleaseListener.releaseFinish();
		}
	}
	
		/**
		 * Runs on the UI thread. During the entry flight and from frame 120 of the ending, input
		 * is refused and firing stops. Otherwise a press starts firing, a move drags the ship by
		 * the finger's travel since the last event, and a lift stops firing, each path also
		 * picking the ship image from the state bits.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			if((mAppearFlg)||(mClearCount >= 120)){
				mAllyManager.setShot(false);
				mAllyManager.setImage(mResources, 1);
				return false;
			}
			
			boolean bEvent = true;
			
			try{
				// Each handled event holds the UI thread for 16 ms, about one sixtieth of a
				// second.
				Thread.sleep(16);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if (mAllyManager == null) {
				return super.onTouchEvent(event);
			}
			// image state bits: 1 normal, 2 left, 4 right, 8 shield, 0x10 nightmare
			int status = 0;
			
			// After game over the image is set to state 0 and touches no longer move or fire.
			if (mStageManager.getGameOverFlag()) {
				mAllyManager.setImage(mResources, status);
				return super.onTouchEvent(event);
			}
			
			int shield = mAllyManager.getShield();
			mWorkAllyPosition = mAllyManager.getPosition();
			// The last touch point is kept in AllyManager so each move event is measured against
			// the previous one, not against the first press.
			Position touchPosition = mAllyManager.getTouchPosition();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchPosition.x = (int)event.getX();
				touchPosition.y = (int)event.getY();
				mAllyManager.setTouchPosition(touchPosition);
				mAllyManager.setShot(true);
				
				// Firing is switched off again while a clear or the post-boss demo is running.
				if(mClear || mClearDemo){
					mAllyManager.setShot(false);
				}
				
				break;

			case MotionEvent.ACTION_MOVE:
				// Example: ship at x 100, finger from x 200 to 230 gives a diff of 30, the right
				// bit 4 and a new x of 130, which is then clamped so the ship stays inside the
				// view.
				Position diff = new Position((int)event.getX() - touchPosition.x,
										(int)event.getY() - touchPosition.y);
				int x = mWorkAllyPosition.x + diff.x;
				int y = mWorkAllyPosition.y + diff.y;
				
				if(this.mNightMareFlag){
					status |= 0x10;
				}
				
				// Movement within 3 pixels either way counts as straight, so small jitters keep
				// the normal image.
				if (diff.x < -3) {
					status |= 2;
					
				} else if (diff.x > 3) {
					status |= 4;
					
				}else{
					status |= 1;
				}
				
				if(shield > 0){
					status |= 8;
					
				}
				
				mAllyManager.setImage(mResources, status);
				if (x < 0) {
					x = 0;
				}
				if (mAllyManager.getSize().mWidth + x > getWidth()) {
					x = getWidth() - mAllyManager.getSize().mWidth;
				}
				if (y < 0) {
					y = 0;
				}
				if (mAllyManager.getSize().mHeight + y > getHeight()) {
					y = getHeight() - mAllyManager.getSize().mHeight;
				}
				mWorkAllyPosition.x = x;
				mWorkAllyPosition.y = y;
				mAllyManager.move(mWorkAllyPosition);

				touchPosition.x = (int)event.getX();
				touchPosition.y = (int)event.getY();
				mAllyManager.setTouchPosition(touchPosition);
				
				break;

			case MotionEvent.ACTION_UP:
				touchPosition.x = 0;
				touchPosition.y = 0;
				mAllyManager.setTouchPosition(touchPosition);
				
				if(this.mNightMareFlag){
					status |= 0x10;
				}
				
				status |= 1;
				
				if(shield > 0){
					status |= 8;
				}
				
				mAllyManager.setImage(mResources, status);
				mAllyManager.setShot(false);
				break;

			default:
				bEvent = super.onTouchEvent(event);
				break;
			}
			
			return bEvent;
		}
		
		/**
		 * During the boss battle the scroll speed is forced to 7 every frame, which overrides the
		 * 1 set when the boss spawns earlier in the same frame; before the boss, after 150 frames
		 * (5 s) it is forced to 15.
		 */
		private void moveBackground() {
			if (mBackgroundScroll == null) {
				return;
			}
			if(mBossBattle){
				mBackgroundScroll.setScrollSpeed(7);
			}
			else if(mFrame > 150){			
				mBackgroundScroll.setScrollSpeed(15);
			}
			mBackgroundScroll.move();
		}
		
		/**
		 * Moves enemies, drops those outside the screen and lets them fire at the player ship; the
		 * two hit checks against the player are skipped while mClearDemo is set.
		 */
		private void moveEnemy() {
			if (mEnemyManager == null) {
				return;
			}
			mEnemyManager.move();
			mEnemyManager.deleteObject(mScreenRect);
			if (mAllyManager != null) {
				mEnemyManager.shot(mAllyManager.getObject(), mContext);

				if(!mClearDemo){
					mEnemyManager.isHit(mAllyManager);
					mEnemyManager.isHitBullet(mAllyManager);
				}
			}
		}
		
		/**
		 * Called each frame; a bullet is requested only while touch firing is on.
		 */
		private void addAllyBullet() {
			if (mAllyManager == null) {
				return;
			}
			if (!mAllyManager.isShot() || mAllyBulletManager == null) {
				return;
			}
			mAllyBulletManager.addBullet(mAllyManager.getObject());
		}
		
		private void moveAllyBullet() {
			if (mAllyBulletManager == null) {
				return;
			}
			mAllyBulletManager.move();
			mAllyBulletManager.deleteObject(mScreenRect);
			// Points returned for hits on enemies accumulate in mGainScore.
			mGainScore += mAllyBulletManager.hitBullet(mEnemyManager);
		}
		
		private void moveExplode() {
			if (mExplodeManager == null) {
				return;
			}
			mExplodeManager.move();
			mExplodeManager.deleteObject();
		}
		
		private void moveMessage() {
			if (mExplodeManager == null) {
				return;
			}
			mMessageManager.move();
			mMessageManager.deleteObject();
		}
		
		/**
		 * Reports the ship's getPower() to the shield listener as its shield value, only when it
		 * differs from the last value seen; onDraw keeps the returned value for the next frame.
		 */
		private int modifyShield(int beforeShield) {
			if (mShieldListener == null) {
				return beforeShield;
			}
			if (mAllyManager == null) {
				return beforeShield;
			}
			Ally_Base ally = mAllyManager.getObject();
			if (ally == null) {
				return beforeShield;
			}
			int shield = mAllyManager.getObject().getPower();
			if (beforeShield != shield) {
				mShieldListener.setShield(shield, mAllyManager.getShotSpeed());
				beforeShield = shield;
			}
			return beforeShield;
		}
		
		/**
		 * Same change detection for the shot speed, sending the current power along with it.
		 */
		private int modifySpeed(int beforeSpeed) {
			if (mShieldListener == null) {
				return beforeSpeed;
			}
			if (mAllyManager == null) {
				return beforeSpeed;
			}
			int speed = mAllyManager.getShotSpeed();
			if (beforeSpeed != speed) {
				mShieldListener.setShield(mAllyManager.getObject().getPower(), speed);
				beforeSpeed = speed;
			}
			return beforeSpeed;
		}
		
		/**
		 * Called when a boss appears: reads the stored best time for stages 1 to 13, formats it as
		 * BEST m:ss:mmm (83007 ms gives BEST 1:23:007) and resets the score.
		 */
		private void modifyScore() {
			if (mScoreListener == null) {
				return;
			}
			String key = "";
			switch (mStage - 1) {
			case 0:
				key = PreferencesManager.KEY_STAGE1_TIME; 
				break;
			case 1:	
				key = PreferencesManager.KEY_STAGE2_TIME;
				break;
			case 2:
				key = PreferencesManager.KEY_STAGE3_TIME;
				break;
			case 3:
				key = PreferencesManager.KEY_STAGE4_TIME;
				break;
			case 4:
				key = PreferencesManager.KEY_STAGE5_TIME;
				break;
			case 5:
				key = PreferencesManager.KEY_STAGE6_TIME;
				break;
			case 6:
				key = PreferencesManager.KEY_STAGE7_TIME;
				break;
			case 7:
				key = PreferencesManager.KEY_STAGE8_TIME;
				break;
			case 8:
				key = PreferencesManager.KEY_STAGE9_TIME;
				break;
			case 9:	
				key = PreferencesManager.KEY_STAGE10_TIME;
				break;
			case 10:
				key = PreferencesManager.KEY_STAGE11_TIME;
				break;
			case 11:
				key = PreferencesManager.KEY_STAGE12_TIME;
				break;
			case 12:
				key = PreferencesManager.KEY_STAGE13_TIME;
				break;
			}
			long work = mPreferenceManager.getStageTime(key);
			
			long min;	
			long sec;
			long mil_sec;
			min = work / 60000;
			work = work % 60000;
			sec = work / 1000;
			work = work % 1000;
			mil_sec = work;
			String str = "BEST " + 
						String.format("%01d", min) + ":" +
						String.format("%02d", sec) + ":" +
						String.format("%03d", mil_sec);
			
			
			mScoreListener.setBestTime(str);
			mGainScore = 0;
		}
		
		/**
		 * Called by defeatBoss before the new time is stored, so the comparison is against the
		 * previous best; a shorter time replaces the boss name with NEW RECORD. key_list is
		 * indexed by mStage - 1, so it needs a stage from 1 to 13.
		 */
		private void modifyNewRecode(long now_time){
			if (mScoreListener == null) {
				return;
			}

			if(now_time < mPreferenceManager.getStageTime(key_list[mStage - 1])){
				mBossNameListener.setBossName("NEW RECORD");
			}
		}
		
		
		/**
		 * Shows the boss name for the current stage; it returns early when no score listener is
		 * set.
		 */
		private void modifyBossName(){
			if (mScoreListener == null) {
				return;
			}
			
			String bossName =  "";
			switch (mStage - 1) {
			case 0:
				bossName = "vs Core";
				break;
			case 1:
				bossName = "vs Trooper";
				break;
			case 2:
				bossName = "vs Iron Maiden";
				break;
			case 3:
				bossName = "vs Death Star";
				break;
			case 4:
				bossName = "vs Rebellion";
				break;
			case 5:
				bossName = "vs Papa Roarch";
				break;
			case 6:
				bossName = "vs Dimension Zero";
				break;
			case 7:
				bossName = "vs In Flame";
				break;
			case 8:
				bossName = "vs Slayer";
				break;
			case 9:
				bossName = "vs Massive Atack";
				break;
			case 10:
				bossName = "vs Devil Driver";
				break;
			case 11:
				bossName = "vs Load Gore";
				break;
			case 12:
				bossName = "vs All Ends";
				break;
			}
			mBossNameListener.setBossName(bossName);
		}
		
		
		private void deleteScore() {
			mScoreListener.setBestTime("");
		}
		
		private void deleteBossName(){
			mBossNameListener.setBossName("");
		}
		
		/**
		 * Adds one point to a counter kept in private shared preferences, stopping at 9999, and
		 * then asks the point-toast listener to show.
		 */
		private void showPointToast() {
			SharedPreferences pref = mContext.getSharedPreferences("jp.co.selnovex.satbox.galaxylaser_vsboss.AD_PREF_KEY", Context.MODE_PRIVATE);
			SharedPreferences.Editor editer = pref.edit();
			int point = pref.getInt("jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY", 0);
			if (point < 9999) {
				point++;
				editer.putInt("jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY", point);
				editer.commit();
			}
			mPointToastListener.onShow();
		}
		
		public void setOnShieldListener(ShieldListener l) {
			mShieldListener = l;
		}
		
		public void setOnScoreListener(ScoreListener l) {
			mScoreListener = l;
		}
		
		public void setOnBossNameListener(BossNameListener l) {
			mBossNameListener = l;
		}
		
		public void setOnStageNumberListener(StageNumberListener l) {
			mStageNumberListener = l;
		}
		
		public void setOnMusicListener(MusicListener l) {
			mMusicListener = l;
		}
		
		public void setOnGameOverListener(GameOverListener l) {
			mGameOverListener = l;
		}
		
		public void setOnClearListener(ClearListener l) {
			mClearListener = l;
		}
		
		
		public void setOnReleaseListener(ViewReleaseListener l) {
			mViewReleaseListener = l;
		}
		
		public void setOnGameStartListener(GameStartListener l) {
			this.mGameStartListener = l;
		}

		public void setOnPointToastListener(PointToastListener l) {
			mPointToastListener = l;
		}

		/**
		 * Called back by the boss when it is defeated. It schedules the destroy voice 1 s and the
		 * post-boss demo 5 s ahead, ends the boss battle and restarts the frame count, clears the
		 * best-time and boss-name text, awards a point, checks and saves the stage time, and
		 * advances mStage; reaching stage 14 starts the ending and stores the nightmare flag.
		 */
		@Override
		public void defeatBoss() {
			System.gc();
			
			mSysTime = System.currentTimeMillis() + 5000;
			mVoiceTime = System.currentTimeMillis() + 1000;

			mBossBattle = false;
			mBossAppear = false;
			mFrame = 0;
			
			String key = "";
			String char_key = "";
			
			switch (mStage - 1) {
				case 0:
					key = PreferencesManager.KEY_STAGE1_TIME; 
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE1;
					break;
				case 1:	
					key = PreferencesManager.KEY_STAGE2_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE2;
					break;
				case 2:
					key = PreferencesManager.KEY_STAGE3_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE3;
					break;
				case 3:
					key = PreferencesManager.KEY_STAGE4_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE4;
					break;
				case 4:
					key = PreferencesManager.KEY_STAGE5_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE5;
					break;
				case 5:
					key = PreferencesManager.KEY_STAGE6_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE6;
					break;
				case 6:
					key = PreferencesManager.KEY_STAGE7_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE7;
					break;
				case 7:
					key = PreferencesManager.KEY_STAGE8_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE8;
					break;
				case 8:
					key = PreferencesManager.KEY_STAGE9_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE9;
					break;
				case 9:	
					key = PreferencesManager.KEY_STAGE10_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE10;
					break;
				case 10:
					key = PreferencesManager.KEY_STAGE11_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE11;
					break;
				case 11:
					key = PreferencesManager.KEY_STAGE12_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE12;
					break;
				case 12:
					key = PreferencesManager.KEY_STAGE13_TIME;
					char_key = PreferencesManager.KEY_CHAR_NO_STAGE13;
					break;
			}
			
			this.deleteScore();
			this.deleteBossName();
			this.showPointToast();
			
			
			// The record check has to run before setStageTime below, which may overwrite the
			// stored best.
			modifyNewRecode(mNowTime - mBossStartTime);
			
			mNowTime = System.currentTimeMillis();
	    	// The time is read again here; when setStageTime returns true the chosen ship is
	    	// stored for the stage as well.
	    	if(mPreferenceManager.setStageTime(key, (mNowTime - mBossStartTime))){
	    		mPreferenceManager.setStageChar(char_key, mAllySelected);
	    	}
			
			mStage++;
			if(mStage ==14){mClearFlg = true; mPreferenceManager.setNightMareFlag(true);}
			// Reseeding with the new stage keeps each stage starting from its own seed.
			mRandom.setSeed(mStage);
			
			mBackgroundScroll.setScrollSpeed(15);
		}
		
		/**
		 * Called from surfaceDestroyed; it also suspends music, which start() resumes.
		 */
		public void release() {
			// Clearing mThread ends the render loop after its current frame. The thread is not
			// joined. A start() that follows ends it the same way.
			mThread = null;
			
			if (mMusicListener != null) {
				mMusicListener.suspend();
			}
		}
		
		/**
		 * Resumes music, then creates and starts a new thread running onDraw; assigning mThread
		 * makes any older loop exit.
		 */
		public void start() {
			if (mMusicListener != null) {
				mMusicListener.resume();
			}
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					onDraw();
				}
			});
			mThread.start();
		}

		/**
		 * Every branch plays R.raw.boss looping, so neither the stage nor the boss state changes
		 * the track.
		 */
		private void playMusic() {
			if (mMusicListener == null) {
				return;
			}
			if (mBossBattle) {
				mMusicListener.playMusic(R.raw.boss, true);
			} else {
				switch ((mStage - 1) % 6) {
				case 0:
					mMusicListener.playMusic(R.raw.boss, true);
					break;
				case 1:
					mMusicListener.playMusic(R.raw.boss, true);
					break;
				case 2:
					mMusicListener.playMusic(R.raw.boss, true);
					break;
				default:
					mMusicListener.playMusic(R.raw.boss, true);
					break;
				}
			}
		}
		
		/**
		 * In nightmare mode the reported stage is 6 less than the internal one; for example mStage
		 * 9 is reported as 3.
		 */
		public int getStage(){
			if(this.mNightMareFlag){
				return mStage - 6;}
			else{
				return mStage;
			}
		}
		
		/**
		 * Both tables are indexed by mStage - 1 for stages 1 to 13.
		 */
		private void setKey(){
			key_entry_list = new String[13];
			key_entry_list[0] = PreferencesManager.KEY_ENTRY_STAGE1;
			key_entry_list[1]  = PreferencesManager.KEY_ENTRY_STAGE2;
			key_entry_list[2] = PreferencesManager.KEY_ENTRY_STAGE3;
			key_entry_list[3] = PreferencesManager.KEY_ENTRY_STAGE4;
			key_entry_list[4] = PreferencesManager.KEY_ENTRY_STAGE5;
			key_entry_list[5] = PreferencesManager.KEY_ENTRY_STAGE6;
			key_entry_list[6] = PreferencesManager.KEY_ENTRY_STAGE7;
			key_entry_list[7] = PreferencesManager.KEY_ENTRY_STAGE8;
			key_entry_list[8] = PreferencesManager.KEY_ENTRY_STAGE9;
			key_entry_list[9] = PreferencesManager.KEY_ENTRY_STAGE10;
			key_entry_list[10] = PreferencesManager.KEY_ENTRY_STAGE11;
			key_entry_list[11] = PreferencesManager.KEY_ENTRY_STAGE12;
			key_entry_list[12] = PreferencesManager.KEY_ENTRY_STAGE13;
			key_list = new String[13];
			key_list[0] = PreferencesManager.KEY_STAGE1_TIME;
			key_list[1]  = PreferencesManager.KEY_STAGE2_TIME;
			key_list[2] = PreferencesManager.KEY_STAGE3_TIME;
			key_list[3] = PreferencesManager.KEY_STAGE4_TIME;
			key_list[4] = PreferencesManager.KEY_STAGE5_TIME;
			key_list[5] = PreferencesManager.KEY_STAGE6_TIME;
			key_list[6] = PreferencesManager.KEY_STAGE7_TIME;
			key_list[7] = PreferencesManager.KEY_STAGE8_TIME;
			key_list[8] = PreferencesManager.KEY_STAGE9_TIME;
			key_list[9] = PreferencesManager.KEY_STAGE10_TIME;
			key_list[10] = PreferencesManager.KEY_STAGE11_TIME;
			key_list[11] = PreferencesManager.KEY_STAGE12_TIME;
			key_list[12] = PreferencesManager.KEY_STAGE13_TIME;
		}
		
		/**
		 * Pausing records the time; resuming moves mBossStartTime forward by the paused span so
		 * the boss timer leaves it out. Example: paused at 10000 ms and resumed at 13000 ms shifts
		 * the start by 3000. A resume without an active pause changes nothing.
		 */
		public void setPause(boolean flg){
			if (flg) {
				mPauseTime = System.currentTimeMillis();
			} else {
				if (mPouseFlg) {
					long pausedTime = System.currentTimeMillis() - mPauseTime;
					mBossStartTime += pausedTime;
				}
			}
			mPouseFlg = flg;
		}
		
		public int GetShield(){ return mShield;}
		
		/**
		 * SetStatus and SetShield take effect in surfaceCreated only after SetCharSeleFlg(false)
		 * has been called.
		 */
		public void SetCharSeleFlg(boolean bFlg){ mCharSele = bFlg; }
		
		public void SetShotSpeed(int nVal){ mShotSpeed = nVal; }
		
		public void SetShield(int nVal){ mShield = nVal; }
		
		
		public void SetStatus(int nVal){ mStatus = nVal; }
		
		/**
		 * The score is the running mGainScore, which is also reset whenever a boss appears.
		 */
		public void SetScore(int nVal){ mGainScore = nVal; }
		
		public int GetScore(){ return mGainScore; }
}
