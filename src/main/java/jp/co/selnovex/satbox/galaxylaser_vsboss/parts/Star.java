/*
 * Draws a background star as a small circle falling straight down. Each star picks one of four
 * speed tiers when it is created, and faster tiers get brighter colours. One constructor places
 * the star at a given point; the other places it at a random x along the top edge.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Size;

public class Star extends BaseObject {

	// カラー
	private int mColor;

	/**
	 * コンストラクタ
	 * @param pos		座標
	 */
	public Star(Position pos){
		// init() fixes the size and speed before the position is set, so both constructors share
		// the same setup.
		init();
		mPosition.x = pos.x;
		mPosition.y = pos.y;
	}

	/**
	 * コンストラクタ
	 * @param screen		画面サイズ
	 */
	public Star(Rect screen){
		init();
		mPosition.x = Random.getInstance().nextInt(screen.right);
		mPosition.y = 0;

	}

	/**
	 * 初期化
	 */
	private void init(){
		// サイズ設定
		if(mSize == null)
			mSize = new Size(2);
		else
			mSize.mHeight = mSize.mWidth = 2;

		// 初期移動値計算
		calcDirection();

	}

	/**
	 * 移動計算
	 */
	@Override
	protected void calcDirection(){
		mDirection.dx = 0;
		// The four tiers pair dy = 2, 3, 4 and 5 with colours whose red, green and blue rise
		// together, ending at opaque white for the fastest.
		switch(Random.getInstance().nextInt(4)){
		case 0:
			mDirection.dy = 2;
			mColor = 0xff808080;
			break;
		case 1:
			mDirection.dy = 3;
			mColor = 0xffa0a0a0;
			break;
		case 2:
			mDirection.dy = 4;
			mColor = 0xffc0c0c0;
			break;
		case 3:
			mDirection.dy = 5;
			mColor = 0xffffffff;
			break;

		}
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		Paint paint = new Paint();
		paint.setColor(mColor);
		paint.setAntiAlias(false);
		// mPosition is used as the circle's centre, with radius 2, not as a top-left corner like a
		// bitmap.
		canvas.drawCircle(mPosition.x, mPosition.y, 2.0f , paint);


	}
}
