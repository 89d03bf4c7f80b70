/*
 * Base for drawable game objects, holding position, size, per-frame direction, image, power, score
 * and a message. setImage takes the bitmap from the shared cache when one exists, otherwise it
 * decodes it in ARGB_4444, and sizes the object to match. move adds the direction once per call,
 * and draw paints the image with its top-left corner at the position. Subclasses fill in
 * calcDirection.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

/**
 * 表示物の基底クラス
 */
public abstract class BaseObject {

	/**
	 * 移動量
	 */
	public static class Direction {
		public int dx;
		public int dy;
	}

	// 画像読み込みオプション
	private static final BitmapFactory.Options IMAGE_OPTION = new BitmapFactory.Options();
	static {
		IMAGE_OPTION.inPreferredConfig = Bitmap.Config.ARGB_4444;
	}

	protected Position mPosition = new Position();		// 座標
	protected Size mSize = new Size();					// 大きさ
	protected Direction mDirection = new Direction();	// 移動量
	protected Bitmap mImage;							// 画像
	protected int mPower;								// 耐久度
	protected int mScore;								// 点数
	private String mMessage;							// 表示文字列

	/**
	 * 移動量の計算（コンストラクタからは呼ばない）
	 */
	protected abstract void calcDirection();

	/**
	 * 画像設定（大きさも画像に合わせる）
	 * @param res
	 * @param id		drawableのID
	 */
	public void setImage(Resources res, int id) {
		// キャッシュがあれば共有画像を使う
		if (CacheImageManager.getObject() != null) {
			mImage = CacheImageManager.getImageFromResource(id);
		} else {
			// A failed load leaves mImage null, so draw skips the object, while the size keeps its
			// old values.
			mImage = BitmapFactory.decodeResource(res, id, IMAGE_OPTION);
		}
		if (mImage != null) {
			mSize.mWidth = mImage.getWidth();
			mSize.mHeight = mImage.getHeight();
		}
	}

	/**
	 * 移動
	 */
	public void move() {
		mPosition.x += mDirection.dx;
		mPosition.y += mDirection.dy;
	}

	/**
	 * 描画
	 */
	public void draw(Canvas canvas) {
		if (mImage != null) canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
	}

	/**
	 * 解放（画像は共有されることがあるのでrecycleしない）
	 */
	public void release() {
		mImage = null;
	}

	public Position getPosition() {
		// This returns the live object, so a caller's changes move this object; setPosition copies
		// the coordinates instead.
		return mPosition;
	}

	public void setPosition(Position pos) {
		mPosition.x = pos.x;
		mPosition.y = pos.y;
	}

	public Size getSize() {
		return mSize;
	}

	public int getPower() {
		return mPower;
	}

	public void setPower(int power) {
		mPower = power;
	}

	/**
	 * 耐久度の増減
	 * @param delta
	 */
	public void gainPower(int delta) {
		// Unlike Ally_Base.setPower, this adds with no cap, so an ally's shield can pass its
		// maximum this way.
		mPower += delta;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
