/*
 * Draws a vertically repeating game background scaled to the screen width. The constructor loads
 * the image, scales it and places it at the screen's left edge. setScrollSpeed sets the per-frame
 * step, move advances the offset and wraps it into [0, height), and draw tiles copies from one
 * image height above the offset down past the screen bottom.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;

/**
 * 縦にスクロールするゲーム背景（画面幅に合わせ、縦に繰り返して描く）
 * mPosition.yがスクロール位置（0以上画像の高さ未満）、mDirection.dyが速度
 */
public class BackgroundScroll extends BaseObject {
	private Rect mScreenRect;		// 画面サイズ

	/**
	 * コンストラクタ
	 * @param context
	 * @param screen	画面サイズ
	 */
	public BackgroundScroll(Context context, Rect screen) {
		mScreenRect = screen;
		setImage(context.getResources(), R.drawable.game_background);
		// 画面幅に合わせる（キャッシュの画像は共有なのでrecycleしない）
		if (mImage != null && mImage.getWidth() != screen.width() && screen.width() > 0) {
			// The aspect ratio is kept and the height is at least 1; for example a 480x800 image
			// on a 720-wide screen becomes 720x1200.
			int h = Math.max(1, mImage.getHeight() * screen.width() / mImage.getWidth());
			mImage = Bitmap.createScaledBitmap(mImage, screen.width(), h, true);
			mSize.mWidth = mImage.getWidth();
			mSize.mHeight = mImage.getHeight();
		}
		mPosition.x = screen.left;
		mPosition.y = 0;
	}

	@Override
	protected void calcDirection() {
	}

	/**
	 * スクロール速度の設定
	 * @param speed 1フレームの移動量(px)
	 */
	public void setScrollSpeed(int speed) {
		mDirection.dx = 0;
		mDirection.dy = speed;
	}

	/**
	 * スクロール（画像の高さで折り返す）
	 */
	@Override
	public void move() {
		super.move();
		if (mSize.mHeight > 0) {
			mPosition.y %= mSize.mHeight;
			// Java's % keeps the sign, so a negative speed is shifted back up; for example y=-5
			// with height 1200 becomes 1195.
			if (mPosition.y < 0) mPosition.y += mSize.mHeight;
		}
	}

	/**
	 * 描画（画面が埋まるまで縦に並べる）
	 */
	@Override
	public void draw(Canvas canvas) {
		if (mImage == null || mSize.mHeight <= 0) return;
		// Starting one height above the offset covers the gap at the top; with offset 300 and
		// height 1200 the copies start at -900 and 300.
		for (int y = mPosition.y - mSize.mHeight; y < mScreenRect.bottom; y += mSize.mHeight) {
			canvas.drawBitmap(mImage, mPosition.x, y, null);
		}
	}
}
