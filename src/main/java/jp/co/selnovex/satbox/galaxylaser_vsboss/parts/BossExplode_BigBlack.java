/*
 * Plays the boss's big explosion as a flipbook of images. The constructor shows the first image
 * and sets the show length to the number of images in the list. Each move() lets the base
 * animation advance first, then swaps in the image for the frame it has reached.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * ボスの大爆発
 */
public class BossExplode_BigBlack extends ExplodeBase {
	// 爆発画像のリスト（最後はダミー）
	private static final int[] IMAGE_LIST = {
		R.drawable.explosion_big_black00,
		R.drawable.explosion_big_black01,
		R.drawable.explosion_big_black02,
		R.drawable.explosion_big_black03,
		R.drawable.explosion_big_black04,
		R.drawable.explosion_big_black05,
		R.drawable.explosion_big_black06,
		R.drawable.explosion_big_black07,
		R.drawable.explosion_big_black08,
		R.drawable.explosion_big_black09,
		R.drawable.explosion_big_black10,
		R.drawable.explosion_big_black11,
		R.drawable.explosion_big_black12,
		R.drawable.explosion_big_black13,
		R.drawable.explode_dummy
	};

	private Context mContext;

	/**
	 * コンストラクタ
	 * @param pos		座標（ボスの左上）
	 * @param context
	 */
	public BossExplode_BigBlack(Position pos, Context context) {
		super(pos, context);
		// The context is kept because move() needs its resources again on every frame.
		mContext = context;

		setImage(context.getResources(), IMAGE_LIST[0]);
		// 1フレームに1枚ずつ表示
		setShowFrame(IMAGE_LIST.length);
	}

	/**
	 * 移動（コマを進める）
	 */
	@Override
	public void move() {
		super.move();
		// The index is clamped to the last entry, so a frame past the end never reads outside the
		// list. For example, with 15 images, frame 20 gives min(20, 14) = 14.
		setImage(mContext.getResources(), IMAGE_LIST[Math.min(getFrame(), IMAGE_LIST.length - 1)]);
	}
}
