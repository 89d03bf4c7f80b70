/*
 * Base for the player's ship. Subclasses load the bitmaps and supply the shield, power and speed
 * caps. This class picks the displayed image from a state bit mask and draws the ship with an
 * optional half-transparent injection and a shield overlay. setAllyState must run before drawing,
 * because it sets mImage and the size.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 自機の基底クラス
 * 状態ビット：1 水平、2 左、4 右、8 シールド、0x10 ナイトメア画像、0 ちぎれ
 */
public abstract class Ally_Base extends BaseObject {
	// 状態ビット
	private static final int STATE_LEVEL		= 0x01;
	private static final int STATE_LEFT			= 0x02;
	private static final int STATE_RIGHT		= 0x04;
	private static final int STATE_SHIELD		= 0x08;
	private static final int STATE_NIGHTMARE	= 0x10;

	protected Context mContext;
	protected BitmapFactory.Options mOption = new BitmapFactory.Options();

	// 機体画像（サブクラスが読み込む）
	protected Bitmap mAlly;
	protected Bitmap mAllyShield;
	protected Bitmap mAllyLeft;
	protected Bitmap mAllyRight;
	protected Bitmap mAlly_s;
	protected Bitmap mAllyLeft_s;
	protected Bitmap mAllyRight_s;
	protected Bitmap mAllyInjection;
	protected Bitmap mAllyDummy;

	private int mState;					// 現在の状態ビット
	private int mShot;					// 弾の種類ビット（1 通常、2 ダブル、4 バック、8 パワー）
	private boolean mInjection = false;	// 噴射表示
	private Paint mInjectionPaint = new Paint();

	/**
	 * コンストラクタ
	 * @param context アプリのコンテキスト
	 */
	public Ally_Base(Context context) {
		mContext = context;
		// Subclass readBitmap methods decode with this option, so the 16-bit config has to be set
		// before their constructors continue.
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		mInjectionPaint.setAlpha(128);
	}

	/** 最大シールド */
	public abstract int getMaxShield();
	/** パワーショットの威力 */
	public abstract int getMaxPower();
	/** 連射間隔の下限（フレーム数） */
	public abstract int getMaxSpeed();

	@Override
	protected void calcDirection() {
		mDirection.dx = 0;
		mDirection.dy = 0;
	}

	/**
	 * シールドの設定（最大シールドまで）
	 * @param power
	 */
	public void setPower(int power) {
		// Only the upper end is capped: with cap 6, setPower(9) stores 6 and setPowerUp from 6
		// stays 6. Negative values pass through unchanged.
		mPower = Math.min(power, getMaxShield());
	}

	/**
	 * パワーアップ（シールドを1増やす）
	 */
	public void setPowerUp() {
		setPower(mPower + 1);
	}

	public void setShot(int shot) {
		mShot = shot;
	}

	public int getShot() {
		return mShot;
	}

	public void setInjection(boolean flg) {
		mInjection = flg;
	}

	/**
	 * 状態ビットから表示画像を決める
	 * @param res
	 * @param state 状態ビット
	 */
	public void setAllyState(Resources res, int state) {
		mState = state;
		boolean night = (state & STATE_NIGHTMARE) != 0;
		Bitmap image;
		// With no level, left or right bit the ship is in the torn state and shows the dummy. Left
		// wins over right if both bits are set. A nightmare variant is used only when it was
		// loaded; for example 0x12 shows the nightmare left image, or the plain left one if that
		// variant is null.
		if ((state & (STATE_LEVEL | STATE_LEFT | STATE_RIGHT)) == 0) {
			image = mAllyDummy;
		} else if ((state & STATE_LEFT) != 0) {
			image = (night && mAllyLeft_s != null) ? mAllyLeft_s : mAllyLeft;
		} else if ((state & STATE_RIGHT) != 0) {
			image = (night && mAllyRight_s != null) ? mAllyRight_s : mAllyRight;
		} else {
			image = (night && mAlly_s != null) ? mAlly_s : mAlly;
		}
		mImage = image;
		if (mImage != null) {
			mSize.mWidth = mImage.getWidth();
			mSize.mHeight = mImage.getHeight();
		}
	}

	/**
	 * 描画（機体、噴射、シールド）
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mImage == null) return;

		if (mInjection && mAllyInjection != null) {
			// The injection is centred horizontally on the ship and starts at its vertical middle,
			// drawn with the alpha-128 paint.
			canvas.drawBitmap(mAllyInjection,
					mPosition.x + mSize.mWidth / 2 - mAllyInjection.getWidth() / 2,
					mPosition.y + mSize.mHeight / 2, mInjectionPaint);
		}
		// The shield needs both the shield bit and a flying bit, so state 8 alone draws no
		// overlay.
		if ((mState & STATE_SHIELD) != 0 && (mState & (STATE_LEVEL | STATE_LEFT | STATE_RIGHT)) != 0 && mAllyShield != null) {
			canvas.drawBitmap(mAllyShield,
					mPosition.x + mSize.mWidth / 2 - mAllyShield.getWidth() / 2,
					mPosition.y + mSize.mHeight / 2 - mAllyShield.getHeight() / 2, null);
		}
	}
}
