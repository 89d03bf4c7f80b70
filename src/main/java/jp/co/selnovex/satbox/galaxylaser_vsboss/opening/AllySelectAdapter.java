/*
 * Supplies the eight ally images for a selection gallery. The constructor decodes every bitmap
 * once. Each getView call then builds a new ImageView and, for positions 3 to 7, reads that ally's
 * lock flag from AllySelect's preferences. recycle frees all decoded bitmaps, so nothing from this
 * adapter may be drawn after it.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;

/**
 * 味方キャラクター選択ギャラリーのアダプタ
 * ギャラリー位置 0-7 に select_ally_1-8 を並べる。位置 3-7 はロック中ならロック画像、
 * 解除済みなら _comp 画像を表示する。
 */
public class AllySelectAdapter extends BaseAdapter {

	/** ギャラリーの並び順の画像 */
	private static final int[] IMAGE_ID = {
		R.drawable.select_ally_1, R.drawable.select_ally_2, R.drawable.select_ally_3,
		R.drawable.select_ally_4, R.drawable.select_ally_5, R.drawable.select_ally_6,
		R.drawable.select_ally_7, R.drawable.select_ally_8 };
	/** 位置 3-7 のロック解除後の画像 */
	private static final int[] IMAGE_COMP_ID = {
		R.drawable.select_ally_4_comp, R.drawable.select_ally_5_comp, R.drawable.select_ally_6_comp,
		R.drawable.select_ally_7_comp, R.drawable.select_ally_8_comp };
	/** 位置 3-7 のロックフラグのキー */
	private static final String[] LOCK_KEY = {
		AllySelect.CHAR_4_LOCK, AllySelect.CHAR_5_LOCK, AllySelect.CHAR_6_LOCK,
		AllySelect.CHAR_7_LOCK, AllySelect.CHAR_8_LOCK };
	/** ロック可能な最初の位置 */
	private static final int LOCK_START = 3;

	private Context mContext;
	private Bitmap[] mImage;
	private Bitmap[] mImageComp;

	/**
	 * コンストラクタ
	 * @param context アプリのコンテキスト
	 * @param selectNight Nightmareスライドを選択フラグ (画像には影響しない)
	 * @param nightmare Nightmareフラグ (画像には影響しない)
	 */
	public AllySelectAdapter(Context context, boolean selectNight, boolean nightmare) {
		mContext = context;
		mImage = new Bitmap[IMAGE_ID.length];
		for (int i = 0; i < IMAGE_ID.length; i++) {
			mImage[i] = BitmapFactory.decodeResource(context.getResources(), IMAGE_ID[i]);
		}
		mImageComp = new Bitmap[IMAGE_COMP_ID.length];
		for (int i = 0; i < IMAGE_COMP_ID.length; i++) {
			mImageComp[i] = BitmapFactory.decodeResource(context.getResources(), IMAGE_COMP_ID[i]);
		}
	}

	@Override
	public int getCount() {
		return IMAGE_ID.length;
	}

	@Override
	public Object getItem(int position) {
		// The item and its id are both just the gallery position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ロック状態は AllySelect が解除直後に保存するので、毎回 SharedPreferences から読む
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call allocates a fresh ImageView.
		ImageView iv = new ImageView(mContext);
		Bitmap image = mImage[position];
		if (position >= LOCK_START) {
			SharedPreferences pref = mContext.getSharedPreferences(AllySelect.PREF_KEY, Context.MODE_PRIVATE);
			// A missing key defaults to true and counts as locked. Subtracting 3 maps positions
			// 3-7 to entries 0-4; for example position 5 reads CHAR_6_LOCK and, once that flag is
			// false, shows select_ally_6_comp.
			if (!pref.getBoolean(LOCK_KEY[position - LOCK_START], true)) {
				image = mImageComp[position - LOCK_START];
			}
		}
		iv.setImageBitmap(image);
		return iv;
	}

	/**
	 * ロック解除後の画像を取得する
	 * @param i ギャラリー位置 - 3 (0-4)
	 */
	public Bitmap getImageComp(int i) {
		// There is no bounds check: i must be 0-4, matching IMAGE_COMP_ID, so pass the gallery
		// position minus 3.
		return mImageComp[i];
	}

	/**
	 * 画像を解放する
	 */
	public void recycle() {
		for (Bitmap b : mImage) {
			// A resource that failed to decode leaves a null entry, which is skipped here.
			if (b != null) b.recycle();
		}
		for (Bitmap b : mImageComp) {
			if (b != null) b.recycle();
		}
	}
}
