package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 味方キャラクター選択のギャラリー (R.layout.select の R.id.Gallery)
 */
public class CustomGallery extends Gallery {

	/**
	 * レイアウトからの生成
	 * @param context アプリのコンテキスト
	 * @param attrs 属性
	 */
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
