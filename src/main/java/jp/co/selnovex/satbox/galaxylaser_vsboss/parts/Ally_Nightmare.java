/*
 * Defines an ally ship with shield cap 8, power 3 and speed 3, loading its images once in the
 * constructor. These include the _s variants that setAllyState uses for the nightmare bit, plus
 * the injection, shield and dummy images. Cached shared bitmaps are used when the cache exists;
 * otherwise each resource is decoded with the base's 16-bit option.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;

/**
 * Ally with shield 8, power 3 and speed 3.
 */
public class Ally_Nightmare extends Ally_Base {
	private static final int  MAX_SHIELD	= 8;
	private static final int  MAX_POWER		= 3;
	private static final int  MAX_SPEED		= 3;
	/**
	 * コンストラクタ
	 * @param context アプリのコンテキスト
	 */
	public Ally_Nightmare(Context context) {
		super(context);
		
		// This follows super(context) because the base constructor sets mContext and the ARGB_4444
		// option this method reads.
		readBitmap();
	}
	
	@Override
	public int getMaxShield() {
		// Ally_Base.setPower clamps the shield to this value; from 8, setPowerUp stays at 8.
		return MAX_SHIELD;
	}

	@Override
	public int getMaxPower() {
		return MAX_POWER;
	}

	@Override
	public int getMaxSpeed() {
		return MAX_SPEED;
	}

	/**
	 * ビットマップを読み込む
	 */
	private void readBitmap() {

		Resources res = mContext.getResources();

		if (CacheImageManager.getObject() != null) {
			mAlly = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare);
			mAllyShield = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare_shield);
			mAllyLeft = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare_left);
			mAllyRight = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare_right);
			// With these loaded, a state such as 0x11 shows the _s image rather than the plain
			// one.
			mAlly_s = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare_s);
			mAllyLeft_s = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare_left_s);
			mAllyRight_s = CacheImageManager.getImageFromResource(R.drawable.ally_nightmare_right_s);
			mAllyInjection = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
		} else {
			mAlly = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare, mOption);
			mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare_shield, mOption);
			mAllyLeft = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare_left, mOption);
			mAllyRight = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare_right, mOption);
			mAlly_s = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare_s, mOption);
			mAllyLeft_s = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare_left_s, mOption);
			mAllyRight_s = BitmapFactory.decodeResource(res, R.drawable.ally_nightmare_right_s, mOption);
			mAllyInjection = BitmapFactory.decodeResource(res, R.drawable.ally_injection, mOption);
		}
		// The dummy is always decoded fresh, not taken from the cache. It is the image for a state
		// with no level, left or right bit set.
		mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
	}
}
