package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Item;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

/**
 * Falling pickup moving 3 px down per step; getItem is null until setItem is called.
 */
public class ItemBase extends BaseObject {

	// アイテムの種類
	private Item mItem;

	/**
	 * コンストラクタ
	 * @param pos			座標
	 * @param context
	 */
	public ItemBase(Position pos, Context context){
		// Subclass overrides of calcDirection run here, before their own fields are set.
		init(context);
		// 座標設定
		mPosition.x = pos.x;
		mPosition.y = pos.y;
	}

	/**
	 * 初期化
	 * @param context
	 */
	protected void init(Context context){
		// 初期移動値計算
		calcDirection();

	}

	/**
	 * itemの種類保持
	 * @param item
	 */
	public void setItem(Item item){
		mItem = item;
	}
	/**
	 * アクセッサ
	 */
	public Item getItem(){
		return mItem;
	}

	/**
	 * 移動計算
	 */
	@Override
	protected void calcDirection(){
		mDirection.dx = 0;
		mDirection.dy = 3;
	}


}
