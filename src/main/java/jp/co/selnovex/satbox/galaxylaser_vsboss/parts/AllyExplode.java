/*
 * The ally's explosion animation: it holds an ordered list of frame images, starts on the first
 * one, and in each move() shows the image for the base class's current frame. Once the frame count
 * runs past the list, the last entry keeps being shown.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

public class AllyExplode extends ExplodeBase {
	/**
	 * 17 entries: frames 00 to 15, then a separate dummy image that stays once the frames run out.
	 */
	private int[] mImageList = {
		R.drawable.ally_explode00,
		R.drawable.ally_explode01,
		R.drawable.ally_explode02,
		R.drawable.ally_explode03,
		R.drawable.ally_explode04,
		R.drawable.ally_explode05,
		R.drawable.ally_explode06,
		R.drawable.ally_explode07,
		R.drawable.ally_explode08,
		R.drawable.ally_explode09,
		R.drawable.ally_explode10,
		R.drawable.ally_explode11,
		R.drawable.ally_explode12,
		R.drawable.ally_explode13,
		R.drawable.ally_explode14,
		R.drawable.ally_explode15,
		R.drawable.explode_dummy
	};
    private Context mContext;

	/**
	 * コストラクタ
	 * @param position 配置する位置
	 * @param context アプリのコンテキスト
	 */
	public AllyExplode(Position position, Context context) {
		super(position, context);
		
		init(context);
		// Assigned after init(), which is safe only because init() calls calcDirection() alone and
		// that never reads mContext.
		mContext = context;

		setImage(context.getResources(), mImageList[0]);
		// Passes 17, the length of the frame list.
		setShowFrame(mImageList.length);
	}
	
	/**
	 * 初期化(変数など)
	 * @param context アプリのコンテキスト
	 */
	protected void init(Context context) {
		calcDirection();
	}

	/**
	 * 移動量（方向）の決定
	 */
	protected void calcDirection() {
	}

	/**
	 * 移動する
	 */
	public void move() {
		// super.move() runs first, so the image chosen below uses whatever frame it leaves.
		super.move();

		Resources res = mContext.getResources();
		// Clamps the index: a frame of 20 shows entry 16, the dummy image.
		if(mImageList.length > getFrame()) {
			setImage(res, mImageList[getFrame()]);
		} else {
			setImage(res, mImageList[mImageList.length-1]);
		}
	}
	
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
