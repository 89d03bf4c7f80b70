/*
 * Gives the activities that extend it shared menu actions: a help dialog, two store links, and
 * music and sound-effect switches. Each switch first flips the saved setting, then brings the
 * running sound manager into line with the new value.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;

/**
 * 全画面共通のアクティビティ（メニューの遊び方・リンク・BGM/SE設定）
 */
public class BaseActivity extends Activity {

	/**
	 * 遊び方ダイアログを表示する
	 */
	public void goAboutPage() {
		// Goes through AboutPage so that a subclass can replace the dialog.
		AboutPage();
	}

	/**
	 * 遊び方ダイアログ（ゲーム画面は一時停止のため上書きする）
	 */
	protected void AboutPage() {
		// The title sound plays when the dialog opens and again when OK is pressed.
		EffectSoundManager.getInstance(getAppContext()).play(EffectSoundFrequency.Title_SE);
		View layout = getLayoutInflater().inflate(R.layout.about, null);
		new AlertDialog.Builder(this)
				.setTitle(R.string.about_title)
				.setIcon(R.drawable.icon)
				.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EffectSoundManager.getInstance(getAppContext()).play(EffectSoundFrequency.Title_SE);
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/**
	 * 他のアプリ（ストアでパッケージ名の会社部分を検索）
	 */
	public void moreApplicationLink() {
		String pkg = getPackageName();
		// Drops the last dot-separated part of the package name, so "com.example.game" searches
		// for "com.example". The package name must contain a dot.
		openBrowser("https://play.google.com/store/search?c=apps&q="
				+ pkg.substring(0, pkg.lastIndexOf('.')));
	}

	/**
	 * ホームページ（ストアのこのアプリのページ）
	 */
	public void goHomePage() {
		openBrowser("https://play.google.com/store/apps/details?id=" + getPackageName());
	}

	/**
	 * BGMのON/OFFを切り替える
	 * @return 切り替え後の状態
	 */
	public boolean toggleBgm() {
		PreferencesManager pm = PreferencesManager.getInstance(getAppContext());
		// The new state is the opposite of the saved one, not of what is playing now.
		boolean on = !pm.getBgmSetting();
		pm.setBgmSetting(on);
		if (on) {
			MusicManager.getInstance(getAppContext()).resume();
		} else {
			MusicManager.getInstance(getAppContext()).suspend();
		}
		return on;
	}

	/**
	 * SEのON/OFFを切り替える
	 * @return 切り替え後の状態
	 */
	public boolean toggleSE() {
		PreferencesManager pm = PreferencesManager.getInstance(getAppContext());
		boolean on = !pm.getSeSetting();
		pm.setSeSetting(on);
		// EffectSoundManagerはメモリ上の値を反転するだけなので、設定と合うまで切り替える
		EffectSoundManager se = EffectSoundManager.getInstance(getAppContext());
		// Example: the saved setting goes off to on while the in-memory flag is already on. The
		// first toggle returns off, which does not match, so the second toggle brings it back to
		// on.
		if (se.toggleSoundOn() != on) {
			se.toggleSoundOn();
		}
		return on;
	}

	private void openBrowser(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private Context getAppContext() {
		// The sound and preference singletons get the application context rather than this
		// activity.
		return getApplication().getApplicationContext();
	}
}
