/*
 * Appends one value to a comma-separated list kept under the kind's key in the private "MyEntry"
 * preferences. The constructor fixes the context, kind and value, and onMyScoreEntry does the
 * write.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自分の記録を端末内に登録するクラス
 * プリファレンス"MyEntry"の種類名のキーに、値をカンマ区切りで古い順に追加する
 */
public class GameMyEntry {
	private static final String PREF_NAME = "MyEntry";

	private Context mContext;
	private String mKind;		// 登録の種類（"LOCAL"など）
	private int mValue;			// 登録する値

	public GameMyEntry(Context context, String kind, int value) {
		mContext = context;
		mKind = kind;
		mValue = value;
	}

	/**
	 * 記録を登録する
	 */
	public void onMyScoreEntry() {
		SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String list = sp.getString(mKind, "");
		// An empty string means there is no earlier entry, so no leading comma is written; for
		// example "120" plus 95 gives "120,95".
		list = list.length() == 0 ? String.valueOf(mValue) : list + "," + mValue;
		sp.edit().putString(mKind, list).commit();
	}
}
