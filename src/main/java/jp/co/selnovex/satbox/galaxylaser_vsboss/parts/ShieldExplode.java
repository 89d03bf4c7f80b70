/*
 * Plays a shield-hit burst by showing a different image on each move() call from a six-entry list.
 * The last entry is the explode_dummy image, and the visible span is set to the list length.
 * ExplodeManager is expected to call move() and check isShowExplode() each frame.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

public class ShieldExplode extends ExplodeBase {
	private Context mContext;

	// 盾爆発画像のリスト
	private int mImageList[] = {
			R.drawable.shield_explode00,
			R.drawable.shield_explode01,
			R.drawable.shield_explode02,
			R.drawable.shield_explode03,
			R.drawable.shield_explode04,
			R.drawable.explode_dummy};

	/**
	 * コンストラクタ
	 * @param pos			座標
	 * @param context
	 */
	public ShieldExplode(Position pos, Context context){
		// The base constructor already sets the dummy image and a 5-frame span. Both are replaced
		// below.
		super(pos, context);

		// Java dispatches the base constructor's init() call to this override, so init() runs
		// twice. It only calls the empty calcDirection(), so the second run has no effect.
		init(context);

		// コンテキスト保持
		mContext = context;

		// 装飾画像設定
		setImage(context.getResources(), mImageList[0]);
		// 表示フレーム数
		setShowFrame(mImageList.length);
	}

	/**
	 * 初期化
	 */
	@Override
	protected void init(Context context){
		calcDirection();
	}

	/**
	 * 移動量の計算
	 */
	@Override
	protected void calcDirection(){

	}

	/**
	 * 移動計算
	 */
	@Override
	public void move(){
		super.move();

		// super.move() raises the frame first, so the first call shows index 1; index 0 appears
		// only before any move(). Frame 5 shows the dummy, and from frame 6 on isShowExplode() is
		// false.
		Resources res = mContext.getResources();

		// 画像設定
		if(mImageList.length > getFrame())
			setImage(res, mImageList[getFrame()]);
		// 表示フレーム外の場合は最終フレームとして設定する
		else
			setImage(res, mImageList[mImageList.length - 1]);
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
	}

}
