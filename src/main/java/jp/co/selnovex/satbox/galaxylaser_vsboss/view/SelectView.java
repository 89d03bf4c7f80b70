/*
 * Draws one ability gauge on the fighter select screen: a label image followed by eight cells,
 * each filled or empty. setType decodes the label for the kind only when the kind changes. It
 * takes the value from a table indexed by gallery position; for speed it turns the value into a
 * filled count using AllyManager's minimum shot frame. onDraw lays out the label and the cells
 * left to right. release frees all three bitmaps, after which onDraw draws nothing.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;

/**
 * 味方キャラクター選択画面の能力ゲージ（レーザー・スピード・ガードのいずれか1本）
 */
public class SelectView extends View {

	/** ゲージのマス数 */
	private static final int GAUGE_MAX = 8;
	/** 種類ごとの項目画像（0 レーザー、1 スピード、2 ガード） */
	private static final int[] LABEL_ID = { R.drawable.select_laser, R.drawable.select_speed, R.drawable.select_guard };
	/**
	 * ギャラリー位置ごとの機体の MAX_POWER, MAX_SPEED, MAX_SHIELD（parts/Ally_* と同じ値）
	 * 位置 0 はキャラ番号 1、位置 1 はキャラ番号 0（AllySelect.onItemClick）
	 */
	private static final int[][] STATUS = {
		{ 4, 4, 6 },	// 0 Ally_Normal
		{ 3, 3, 8 },	// 1 Ally_Defense
		{ 5, 5, 4 },	// 2 Ally_Power
		{ 5, 5, 4 },	// 3 Ally_Add1
		{ 4, 4, 6 },	// 4 Ally_Add2
		{ 4, 4, 6 },	// 5 Ally_Add3
		{ 3, 3, 8 },	// 6 Ally_Nightmare
		{ 3, 3, 8 },	// 7 Ally_Droid
	};

	private Bitmap mLabel;		// 項目画像
	private Bitmap mGauge;		// 埋まったマス
	private Bitmap mGaugeNo;	// 空のマス
	/**
	 * -1 matches no kind, so the first setType always decodes a label.
	 */
	private int mKind = -1;		// 表示中の種類
	private int mValue;			// 埋まったマス数

	/**
	 * コンストラクタ
	 * @param context アプリのコンテキスト
	 * @param attrs 属性
	 */
	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGauge = BitmapFactory.decodeResource(getResources(), R.drawable.select_gauge);
		mGaugeNo = BitmapFactory.decodeResource(getResources(), R.drawable.select_gauge_no);
	}

	/**
	 * 表示する機体と種類を設定する
	 * スピードは連射間隔の下限（小さいほど速い）なので、MIN_SHOT_FRAME との差で表す
	 * @param position ギャラリー位置
	 * @param kind 0 レーザー、1 スピード、2 ガード
	 */
	public void setType(int position, int kind) {
		if (kind != mKind) {
			// The previous label is recycled before the new one is decoded, so only one label
			// bitmap is held.
			if (mLabel != null) mLabel.recycle();
			mLabel = BitmapFactory.decodeResource(getResources(), LABEL_ID[kind]);
			mKind = kind;
		}
		// position must be 0 to 7 and kind 0 to 2; anything else makes the array lookup throw.
		mValue = STATUS[position][kind];
		if (kind == 1) {
			// Example: if GetShotMinFrame returned 8, a stored speed of 3 fills 8 + 1 - 3 = 6
			// cells, and a speed of 5 fills 4.
			mValue = AllyManager.GetShotMinFrame() + 1 - mValue;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first setType, or after release, the bitmaps are null and nothing is drawn.
		if (mLabel == null || mGauge == null) return;
		canvas.drawBitmap(mLabel, 0, 0, null);
		// Cells start right after the label, and each one moves x on by its own width.
		int x = mLabel.getWidth();
		for (int i = 0; i < GAUGE_MAX; i++) {
			Bitmap cell = (i < mValue) ? mGauge : mGaugeNo;
			canvas.drawBitmap(cell, x, 0, null);
			x += cell.getWidth();
		}
	}

	/**
	 * 画像を解放する（2回呼んでもよい）
	 */
	public void release() {
		// Recycled bitmaps are set to null, which makes a second call do nothing and stops onDraw
		// from using them.
		if (mLabel != null) mLabel.recycle();
		if (mGauge != null) mGauge.recycle();
		if (mGaugeNo != null) mGaugeNo.recycle();
		mLabel = null;
		mGauge = null;
		mGaugeNo = null;
	}
}
