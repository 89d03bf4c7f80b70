/*
 * A bitmap scaled by a pair of ratios, drawn at a position given in base coordinates and converted
 * with the same ratios. The constructor scales the source and takes ownership of it. setPos can
 * move the image at any time, and draw paints it at the converted position. After recycle frees
 * the bitmap, draw does nothing.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 比率に合わせて拡大縮小した画像（座標も同じ比率で変換する）
 */
public class ResizeImage {
	private Bitmap mBitmap;
	private float mRateX;
	private float mRateY;
	private float mX;
	private float mY;

	/**
	 * @param src	元画像（縮尺が変わる場合は解放する）
	 * @param x		基準座標x
	 * @param y		基準座標y
	 * @param rateX	横の比率
	 * @param rateY	縦の比率
	 */
	public ResizeImage(Bitmap src, int x, int y, float rateX, float rateY) {
		mRateX = rateX;
		mRateY = rateY;
		// With a null source no bitmap is kept, but the position is still converted.
		if (src != null) {
			// The rounded size is kept at least 1 pixel: a 100x50 image at rates 0.5 and 0.004
			// gives 50 and round(0.2) = 0, which is raised to 1.
			int w = Math.max(1, Math.round(src.getWidth() * rateX));
			int h = Math.max(1, Math.round(src.getHeight() * rateY));
			mBitmap = Bitmap.createScaledBitmap(src, w, h, true);
			// createScaledBitmap may hand back the source itself when the size is unchanged;
			// recycling it then would free the bitmap just kept.
			if (mBitmap != src) {
				src.recycle();
			}
		}
		setPos(x, y);
	}

	/**
	 * 基準座標で位置を設定する
	 */
	public void setPos(int x, int y) {
		// Example: base x 100 at rate 2.25 draws at 225.0.
		mX = x * mRateX;
		mY = y * mRateY;
	}

	/**
	 * 描画（解放後は何もしない）
	 */
	public void draw(Canvas canvas, Paint paint) {
		// A local copy lets the null check, the recycled check and the draw all use one reference,
		// even if recycle clears the field meanwhile.
		Bitmap bitmap = mBitmap;
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, mX, mY, paint);
		}
	}

	/**
	 * 画像を解放する
	 */
	public void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
