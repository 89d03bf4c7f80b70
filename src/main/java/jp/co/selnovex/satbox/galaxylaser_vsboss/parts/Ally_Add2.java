/*
 * Defines an ally ship with shield cap 6, power 4 and speed 4, and loads its images once at
 * construction. readBitmap takes images from the shared cache when it exists, otherwise it decodes
 * them with the base class's ARGB_4444 option.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;

/**
 * Ally with shield 6, power 4 and speed 4.
 */
public class Ally_Add2 extends Ally_Base {
	private static final int  MAX_SHIELD	= 6;
	private static final int  MAX_POWER		= 4;
	private static final int  MAX_SPEED		= 4;
	/**
	 * コンストラクタ
	 * @param context アプリのコンテキスト
	 */
	public Ally_Add2(Context context) {
		super(context);
		
		// This must follow super(context), because readBitmap reads mContext and mOption, which
		// the base constructor prepares.
		readBitmap();
	}
	
	@Override
	public int getMaxShield() {
		// Ally_Base.setPower clamps the shield to this value, so setPowerUp at 6 leaves it at 6.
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

		// There are no _s (nightmare) images for this ship; Ally_Base falls back to the plain ones.
		if (CacheImageManager.getObject() != null) {
			// Cached bitmaps are shared with other objects, and release on the base never recycles
			// them.
			mAlly = CacheImageManager.getImageFromResource(R.drawable.ally_add2);
			mAllyShield = CacheImageManager.getImageFromResource(R.drawable.ally_add2_shield);
			mAllyLeft = CacheImageManager.getImageFromResource(R.drawable.ally_add2_left);
			mAllyRight = CacheImageManager.getImageFromResource(R.drawable.ally_add2_right);
			mAllyInjection = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
		} else {
			mAlly = BitmapFactory.decodeResource(res, R.drawable.ally_add2, mOption);
			mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_add2_shield, mOption);
			mAllyLeft = BitmapFactory.decodeResource(res, R.drawable.ally_add2_left, mOption);
			mAllyRight = BitmapFactory.decodeResource(res, R.drawable.ally_add2_right, mOption);
			mAllyInjection = BitmapFactory.decodeResource(res, R.drawable.ally_injection, mOption);
		}
		// The dummy is decoded directly even when the cache exists. setAllyState shows it for a
		// state with none of the level, left or right bits set.
		mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
	}
}
