/*
 * Runs the title-screen animation on its own thread: run() calls update() once for every 17 ms
 * that pass, and update() steps a phase counter. The phases move the jet and ally into place,
 * bring in each of the four bosses in turn, then fade in the two logos. update() does nothing
 * until setViewSize() has created the images it moves and set the ready flag. pauseThread() stops
 * updates and clears that flag, so setViewSize() must run again before updates resume. endThread()
 * recycles every image and interrupts the loop to end the thread.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.ChangeRate;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.ResizeImage;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

public class TitleThread extends Thread {

	/**
	 * Used only for resources and to look up the ChangeRate resize factors in setViewSize().
	 */
	private Context mContext;	// アプリのコンテキスト
	
	/**
	 * Set true by run() and resumeThread() and false by pauseThread() and endThread(); update()
	 * returns at once while it is false.
	 */
	public boolean	mIsActive;	// スレッドの動作状態
	public Rect		mViewSize;	// 画面サイズ
	/**
	 * Set at the end of setViewSize() and cleared by pauseThread(), so update() never moves an
	 * image before it exists.
	 */
	private boolean	mViewFlg;	// 画面サイズが設定されたかどうか
	
	/**
	 * Values 0 to 6 are animation steps; from 7 on update() falls to the default branch and the
	 * title stays still.
	 */
	private int	mPhase;			// 処理フェーズ
	
	// image
	public ResizeImage	mImgBack;
	public ResizeImage	mImgAlly;
	public ResizeImage	mImgJet;
	public ResizeImage	mImgBoss1;
	public ResizeImage	mImgBoss2;
	public ResizeImage	mImgBoss3;
	public ResizeImage	mImgBoss4;
	public ResizeImage	mImgLogo;
	public ResizeImage	mImgVsbossLogo;
	
	// position
	private Position	mAllyPos;
	private Position	mJetPos;
	private Position	mBoss1Pos;
	private Position	mBoss2Pos;
	private Position	mBoss3Pos;
	private Position	mBoss4Pos;
	
	public int	mLogoAlpha;			// ロゴのアルファ値
	public int	mVsbossLogoAlpha;	// VsBossロゴのアルファ値
	
	public Paint	mLogoPaint;			// ロゴ描画用ペイント
	public Paint	mVsbossLogoPaint;	// VsBossロゴ描画用ペイント
	
	
	/*
	 * Constructor
	 */
	public TitleThread(Context context) {
		super();
		
		mContext	= context;
		
		mViewFlg	= false;
		
		// initialize position
		mAllyPos		= new Position(570, 730);
		// setViewSize() creates each moving image at its position here, so the first setPos()
		// continues from where the image was created.
		mJetPos			= new Position(650, 810);
		// Every boss starts with a negative y, and bosses 1 to 3 also with a negative x; update()
		// moves each one to its rest point in exactly 20 steps.
		mBoss1Pos		= new Position(-425, -25);
		mBoss2Pos		= new Position(-365, -570);
		mBoss3Pos		= new Position(-110, -350);
		mBoss4Pos		= new Position(520, -300);
		
		// initialize paint
		mLogoAlpha			= 0;
		// Both logos start fully transparent; phases 5 and 6 raise them to 255.
		mVsbossLogoAlpha	= 0;
		
		mLogoPaint = new Paint();
		mLogoPaint.setAlpha(mLogoAlpha);
		
		mVsbossLogoPaint = new Paint();
		mVsbossLogoPaint.setAlpha(mVsbossLogoAlpha);
		
		// Starts with the jet and ally step.
		mPhase = 0;
	}

	/*
	 * set view size
	 */
	public void setViewSize(Rect view_size) {
		mViewSize = view_size;
		
		// Only null images are decoded, so calling this again after a pause reuses the loaded
		// bitmaps. After endThread() they are decoded again, at the positions the animation has
		// reached.
		Resources r = mContext.getResources();
		
		// image
		if (mImgBack == null) {
			// The background sits at 0,0; every image gets the same x and y resize factors from
			// ChangeRate.
			mImgBack	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_back),
						0, 0,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgAlly == null) {
			mImgAlly	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_ally),
						mAllyPos.x, mAllyPos.y,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgJet == null) {
			mImgJet	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_jet),
						mJetPos.x, mJetPos.y,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgBoss1 == null) {
			mImgBoss1	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_boss1),
						mBoss1Pos.x, mBoss1Pos.y,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgBoss2 == null) {
			mImgBoss2	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_boss2),
						mBoss2Pos.x, mBoss2Pos.y,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgBoss3 == null) {
			mImgBoss3	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_boss3),
						mBoss3Pos.x, mBoss3Pos.y,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgBoss4 == null) {
			mImgBoss4	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_boss4),
						mBoss4Pos.x, mBoss4Pos.y,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgLogo == null) {
			// The two logos are placed at fixed points and never moved; only the alpha of their
			// Paint changes.
			mImgLogo	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_logo),
						15, 90,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		if (mImgVsbossLogo == null) {
			mImgVsbossLogo	=
				new ResizeImage(
						BitmapFactory.decodeResource(r,
													 R.drawable.title_vsboss_logo),
						185, 230,
						ChangeRate.getInstance(mContext).getResize().x,
						ChangeRate.getInstance(mContext).getResize().y);
		}
		
		// finish
		mViewFlg = true;
	}
	
    /**
     * ゲーム状態更新
     */
    public synchronized void update() {
    	// Also true after pauseThread() until setViewSize() is called again.
    	if (!mViewFlg) {
    		return;
    	}
    	if (!mIsActive) {
    		return;
    	}
    	
    	// Each phase advances only on its y test; the x tests just stop at their targets. With
    	// these numbers x and y arrive on the same step, so nothing stalls.
    	switch (mPhase) {
    	case 0:	// 味方の移動
    		// Jet
    		if (mJetPos.x > 230) {
    			mJetPos.x -= 15;
    		}
    		if (mJetPos.y > 390) {
    			mJetPos.y -= 15;
    		}
    		mImgJet.setPos(mJetPos.x, mJetPos.y);
    		
    		// 味方
    		if (mAllyPos.x > 150) {
    			mAllyPos.x -= 15;
    		}
    		if (mAllyPos.y > 310) {
    			mAllyPos.y -= 15;
    		}
    		else {
    			// This is the 29th call of phase 0, the first one in which the ally's y is already
    			// 310.
    			mPhase++;
    		}
    		mImgAlly.setPos(mAllyPos.x, mAllyPos.y);
    		break;
    	case 1:		// boss4
    		// From 520,-300, 20 steps of 10 bring boss4 to 320,-100; the 21st call moves to phase
    		// 2.
    		if (mBoss4Pos.x > 320) {
    			mBoss4Pos.x -= 10;
    		}
    		if (mBoss4Pos.y < -100) {
    			mBoss4Pos.y += 10;
    		}
    		else {
    			mPhase++;
    		}
    		mImgBoss4.setPos(mBoss4Pos.x, mBoss4Pos.y);
    		break;
    	case 2:		// boss3
    		if (mBoss3Pos.x < 90) {
    			mBoss3Pos.x += 10;
    		}
    		if (mBoss3Pos.y < -150) {
    			mBoss3Pos.y += 10;
    		}
    		else {
    			mPhase++;
    		}
    		mImgBoss3.setPos(mBoss3Pos.x, mBoss3Pos.y);
    		break;
    	case 3:		// boss2
    		// y moves 15 per step here, so -570 to -270 still takes 20 steps, matching x's -365 to
    		// -165 in steps of 10.
    		if (mBoss2Pos.x < -165) {
    			mBoss2Pos.x += 10;
    		}
    		if (mBoss2Pos.y < -270) {
    			mBoss2Pos.y += 15;
    		}
    		else {
    			mPhase++;
    		}
    		mImgBoss2.setPos(mBoss2Pos.x, mBoss2Pos.y);
    		break;
    	case 4:		// boss1
    		if (mBoss1Pos.x < -225) {
    			mBoss1Pos.x += 10;
    		}
    		if (mBoss1Pos.y < 175) {
    			mBoss1Pos.y += 10;
    		}
    		else {
    			mPhase++;
    		}
    		mImgBoss1.setPos(mBoss1Pos.x, mBoss1Pos.y);
    		break;
    	case 5:		// logo
    		// 255 is 51 steps of 5, so alpha lands exactly on 255 and the 52nd call moves on.
    		if (mLogoAlpha < 255) {
    			mLogoAlpha += 5;
    		}
    		else {
    			mPhase++;
    		}
    		mLogoPaint.setAlpha(mLogoAlpha);
    		break;
    	case 6:		// vsboss logo
    		if (mVsbossLogoAlpha < 255) {
    			mVsbossLogoAlpha += 5;
    		}
    		else {
    			mPhase++;
    		}
    		mVsbossLogoPaint.setAlpha(mVsbossLogoAlpha);
    		break;
    	default:
    		break;
    	}
    }

	/*
	 * スレッド実行
	 */
	@Override
	public void run() {
		// スレッド動作状態に設定
		mIsActive = true;

		long lastUpdateTime = System.currentTimeMillis();

		// Clearing mIsActive only stops updates; the thread keeps waking every 10 ms until
		// endThread() interrupts it.
		while (true) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
			
			// Resets the time base while inactive, so resuming does not run a burst of catch-up
			// updates for the paused time.
			if (!mIsActive) {
				lastUpdateTime = System.currentTimeMillis();
				continue;
			}

			long nowTime = System.currentTimeMillis();
			long elapsedTime = nowTime - lastUpdateTime;

			// 経過時間17msごとに状態を更新する
			while (elapsedTime >= 17) {
				elapsedTime = elapsedTime - 17;

				update();
			}

			// Carries the leftover (6 ms in the example) into the next round, so the update rate
			// follows real time and does not drift.
			lastUpdateTime = nowTime - elapsedTime;
		}
	}
	
	/*
	 * スレッドの状態を動作状態に設定する
	 */
	public void resumeThread() {
		mIsActive = true;
	}
	
	/*
	 * スレッドの状態を休止状態に設定する
	 */
	public void pauseThread() {
		mIsActive = false;
		// Forces setViewSize() to be called again before updates resume, even after
		// resumeThread().
		mViewFlg  = false;
	}

	/*
	 * スレッドを終了する
	 */
	public synchronized void endThread() {
		// Recycles each bitmap and nulls the field, so a later setViewSize() decodes it afresh.
		// Synchronized with update(), so no step is halfway through the images meanwhile.
		if (mImgBack != null) {
			mImgBack.recycle();
			mImgBack = null;
		}
		if (mImgAlly != null) {
			mImgAlly.recycle();
			mImgAlly = null;
		}
		if (mImgJet != null) {
			mImgJet.recycle();
			mImgJet = null;
		}
		if (mImgBoss1 != null) {
			mImgBoss1.recycle();
			mImgBoss1 = null;
		}
		if (mImgBoss2 != null) {
			mImgBoss2.recycle();
			mImgBoss2 = null;
		}
		if (mImgBoss3 != null) {
			mImgBoss3.recycle();
			mImgBoss3 = null;
		}
		if (mImgBoss4 != null) {
			mImgBoss4.recycle();
			mImgBoss4 = null;
		}
		if (mImgLogo != null) {
			mImgLogo.recycle();
			mImgLogo = null;
		}
		if (mImgVsbossLogo != null) {
			mImgVsbossLogo.recycle();
			mImgVsbossLogo = null;
		}
		
		// Stops update() at once even if run() wakes before it sees the interrupt.
		mIsActive = false;
		// Ends run() at its next sleep.
		interrupt();
	}

	/**
	 * ぶつかり判定
	 * 引数の位置と位置＋大きさで形成される矩形同士が１ドットでも隣接しているか調べる。
	 * @param pos1 判定する者の位置
	 * @param size1 同上大きさ
	 * @param pos2 判定される者の位置
	 * @param size2 同上大きさ
	 * @return 当たった時：true / 当たっていない時:false
	 */
	protected boolean hitCheckBox(Position pos1, Size size1, Position pos2,
			Size size2) {

		// The comparisons use >= and <=, so boxes that only touch count as a hit: x 0 width 10
		// against x 10 gives 10 >= 10, true.
		if (pos1.x + size1.mWidth >= pos2.x && pos1.x <= pos2.x + size2.mWidth
				&& pos1.y + size1.mHeight >= pos2.y
				&& pos1.y <= pos2.y + size2.mHeight) {
			return true;
		} else {
			return false;
		}
	}
}
