/*
 * Holds a sprite that never moves on its own, since its direction is always zero. When the
 * injection flag is set, it also draws a half-transparent overlay bitmap, loaded once at
 * construction. The overlay is centred horizontally on the sprite, with its top edge at the
 * sprite's vertical middle.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;

public class MoveObject extends BaseObject {

	private boolean mInjection = false;					// 注入フラグ
	private BitmapFactory.Options mOption = new BitmapFactory.Options();
	private Bitmap mAllyInjection;

	public MoveObject(Context context){
		// 画像のオプション設定
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// 画像読み込み
		mAllyInjection = BitmapFactory.decodeResource(context.getResources(), R.drawable.ally_injection, mOption);
	}

	/**
	 * 移動量の計算
	 */
	@Override
	protected void calcDirection(){
		mDirection.dx = 0;
		mDirection.dy = 0;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);

		if(mInjection){
			// The sprite's own image must be set before the flag is turned on, because its size
			// places the overlay.
			int halfWidth = mImage.getWidth() / 2;
			int halfHeight = mImage.getHeight() / 2;
			int halfInjection = mAllyInjection.getWidth() / 2;

			Paint paint = new Paint();
			// An alpha of 128 out of 255 draws the overlay at about half opacity.
			paint.setAlpha(128);
			canvas.drawBitmap(mAllyInjection, ((float)mPosition.x + (float)halfWidth - (float)halfInjection), (float)mPosition.y + (float)halfHeight, paint);
		}
	}

	/**
	 * 注入フラグ設定
	 * @param flg
	 */
	public void setInjection(boolean flg){
		mInjection = flg;
	}
}
