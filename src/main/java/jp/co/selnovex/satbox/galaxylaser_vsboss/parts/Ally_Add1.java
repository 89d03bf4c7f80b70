/*
 * An ally type with fixed limits of shield 4, power 5 and speed 5, which the getters return. Its
 * bitmaps come from CacheImageManager when one exists, and otherwise are decoded from resources
 * with the inherited mOption. setPower() caps the stored power one below MAX_POWER.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;

public class Ally_Add1 extends Ally_Base {
	private static final int  MAX_SHIELD	= 4;
	/**
	 * Also becomes the power of AllyBullet_Power through getMaxPower().
	 */
	private static final int  MAX_POWER		= 5;
	private static final int  MAX_SPEED		= 5;
	/**
	 * コンストラクタ
	 * @param context アプリのコンテキスト
	 */
	public Ally_Add1(Context context) {
		super(context);
		
		// readBitmap() uses the inherited mContext and mOption, so it must run after
		// super(context) has set them up.
		readBitmap();
	}
	
	@Override
	public int getMaxShield() {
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

		// A cache object chooses the cached path for all eight ally images together.
		if (CacheImageManager.getObject() != null) {
			mAlly = CacheImageManager.getImageFromResource(R.drawable.ally_add1);
			mAllyShield = CacheImageManager.getImageFromResource(R.drawable.ally_add1_shield);
			mAllyLeft = CacheImageManager.getImageFromResource(R.drawable.ally_add1_left);
			mAllyRight = CacheImageManager.getImageFromResource(R.drawable.ally_add1_right);
			mAlly_s = CacheImageManager.getImageFromResource(R.drawable.ally_add1_s);
			mAllyLeft_s = CacheImageManager.getImageFromResource(R.drawable.ally_add1_left_s);
			mAllyRight_s = CacheImageManager.getImageFromResource(R.drawable.ally_add1_right_s);
			mAllyInjection = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
		} else {
			mAlly = BitmapFactory.decodeResource(res, R.drawable.ally_add1, mOption);
			mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_add1_shield, mOption);
			mAllyLeft = BitmapFactory.decodeResource(res, R.drawable.ally_add1_left, mOption);
			mAllyRight = BitmapFactory.decodeResource(res, R.drawable.ally_add1_right, mOption);
			mAlly_s = BitmapFactory.decodeResource(res, R.drawable.ally_add1_s, mOption);
			mAllyLeft_s = BitmapFactory.decodeResource(res, R.drawable.ally_add1_left_s, mOption);
			mAllyRight_s = BitmapFactory.decodeResource(res, R.drawable.ally_add1_right_s, mOption);
			mAllyInjection = BitmapFactory.decodeResource(res, R.drawable.ally_injection, mOption);
		}
		// The dummy image is always decoded directly, whether or not the cache exists.
		mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
	}
	
	/**
	 * パワーの設定
	 * @param power パワー
	 */
	public void setPower(int power) {
		// パワーがMAX未満におさまるようにする
		if(power > MAX_POWER - 1) {
			// Caps power at 4: setPower(7) stores 4, and setPower(4) stores 4. There is no lower
			// bound, so 0 or a negative value is stored as given.
			mPower = MAX_POWER - 1;
		} else {
			mPower = power;
		}
	}
}
