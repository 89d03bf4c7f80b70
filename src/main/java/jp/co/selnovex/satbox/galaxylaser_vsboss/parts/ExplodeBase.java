package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * 爆発基底クラス
 */
public class ExplodeBase extends BaseObject {
	// 画像表示フレーム数
	protected static final int FRAME = 5;

	protected int mFrame;		// 実フレーム数
	protected int mShowFrame;	// 表示フレーム数

	/**
	 * コンストラクタ
	 * @param pos			座標
	 * @param context
	 */
	public ExplodeBase(Position pos, Context context){
		// init is overridable and runs before subclass fields are assigned, so overrides must not
		// depend on them.
		init(context);

		// 座標設定
		mPosition.x = pos.x;
		mPosition.y = pos.y;
		// 現在フレーム数
		mFrame = 0;

		// ダミー画像設定
		setImage(context.getResources(), R.drawable.explode_dummy);
		// 表示フレーム数設定
		mShowFrame = ExplodeBase.FRAME;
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
	public boolean isShowExplode(){
		// Visible until move() has run mShowFrame times; with the default 5, hidden from the fifth
		// call on.
		return(mFrame < mShowFrame);
	}

	/**
	 * 表示フレーム数設定
	 * @param frame		表示フレーム数
	 */
	public void setShowFrame(int frame){
		mShowFrame = frame;
	}
	/**
	 * アクセッサ
	 * @return
	 */
	public int getFrame(){
		return mFrame;
	}
}
