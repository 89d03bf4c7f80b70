package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Random;

public class ItemBoxBase extends BaseObject {

	// アイテムの種類
	private EnemyKind mKind;

	/**
	 * コンストラクタ
	 * @param pos			座標
	 * @param context		コンテキスト
	 */
	public ItemBoxBase(Position pos, Context context){
		init(context);

		// 座標設定
		mPosition.x = pos.x;
		mPosition.y = pos.y;
	}

	/**
	 * コンストラクタ
	 * @param screen		画面サイズ
	 * @param context		コンテキスト
	 */
	public ItemBoxBase(Rect screen, Context context){
		init(context);

		// x ranges from 0 up to screen.right minus the box width, so the box spawns fully inside
		// the screen horizontally.
		mPosition.x = Random.getInstance().nextInt(screen.right - getSize().mWidth);
		// Starts just above the top edge.
		mPosition.y = -getSize().mHeight;
	}

	/**
	 * 初期化
	 * @param context
	 */
	protected void init(Context context){
		// 初期移動値計算
		calcDirection();

		// 初期アイテムは1とする
		mKind = EnemyKind.ItemBox1;
	}

	/**
	 * 移動計算
	 */
	@Override
	protected void calcDirection(){
		mDirection.dx = 0;
		// Fall speed is picked at random from 4 to 6 px each time calcDirection runs.
		mDirection.dy = Random.getInstance().nextInt(3) + 4;
	}

	/**
	 * アイテムの種類保持
	 * @param kind
	 */
	public void setItemKind(EnemyKind kind){
		mKind = kind;
	}
	/**
	 * アクセッサ
	 */
	public EnemyKind getItemKind(){
		return mKind;
	}

}
