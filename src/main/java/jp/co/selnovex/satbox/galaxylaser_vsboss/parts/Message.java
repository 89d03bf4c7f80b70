package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * Text overlay that stays visible for 15 move() calls by default and is drawn in opaque white at
 * size 18.
 */
public class Message extends BaseObject {
	// 画像表示フレーム数
	private static final int FRAME = 15;

	private int mFrame;		// 実フレーム数
	private int mShowFrame;	// 表示フレーム数
	private int mTextSize;		// 文字のサイズ

	/**
	 * コンストラクタ
	 * @param pos			座標
	 * @param context
	 * @param string		文字列
	 */
	public Message(Position pos, Context context, String string){
		init(context);

		// 座標設定
		mPosition.x = pos.x;
		mPosition.y = pos.y;
		// 現在フレーム数
		mFrame = 0;

		// メッセージ設定
		setMessage(string);
		// 表示フレーム数設定
		mShowFrame = Message.FRAME;
		// 文字のサイズ
		mTextSize = 18;
	}

	/**
	 * 初期化
	 * @param context
	 */
	protected void init(Context context){
		calcDirection();
	}

	/**
	 * 移動計算
	 */
	@Override
	protected void calcDirection(){

	}

	/**
	 * 移動
	 */
	@Override
	public void move(){
		// 現在フレーム数
		mFrame++;
	}

	/**
	 * 表示判定
	 * @return		true:表示 false:非表示
	 */
	public boolean isShowMessage(){
		return(mFrame < mShowFrame);
	}

	/**
	 * 表示フレーム数設定
	 * @param frame		表示フレーム数
	 */
	public void setShowFrame(int frame){
		mShowFrame = frame;
	}
	public int getFrame(){
		return mFrame;
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		// 文字を書く
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(mTextSize);
		paint.setAntiAlias(false);
		// Canvas.drawText treats y as the text baseline, so mPosition.y marks the baseline, not
		// the top of the text.
		canvas.drawText(getMessage(), mPosition.x, mPosition.y, paint);
	}

	/**
	 * 文字サイズ設定
	 * @param size
	 */
	public void setTextSize(int size){
		mTextSize = size;
	}
}
