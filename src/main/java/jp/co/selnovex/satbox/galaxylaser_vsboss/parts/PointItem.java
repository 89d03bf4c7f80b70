package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Item;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.Position;

public class PointItem extends ItemBase {

	// X方向の増加量
	private int mDirectionX = 0;
	// Y方向の増加量
	private int mDirectionY;

	/**
	 * コンストラクタ
	 * @param pos			座標
	 * @param context
	 */
	public PointItem(Position pos, Context context){
		// 基本はItemBaseと同じ
		super(pos, context);
		// アイテム種別を変更
		setItem(Item.Item_Point);
		// Y方向の増加量設定
		mDirectionY = -10;
	}

	/**
	 * スコア保持
	 * @param score
	 */
	public void setScore(int score){
		mScore = score;
	}

	/**
	 * 移動
	 */
	@Override
	public void move(){
		super.move();
		// Y方向の移動
		mDirectionY++;
		// dy is half the counter, truncated toward zero: -4, -4, -3 … then 0 for three steps
		// before it falls.
		mDirection.dy = mDirectionY / 2;
		// X方向の移動
		mDirection.dx = mDirectionX;
	}

	/**
	 * 移動計算
	 */
	@Override
	protected void calcDirection(){
		mDirection.dx = 0;
		// Runs in the ItemBase constructor before mDirectionY is set, so the first dy is 0.
		mDirection.dy = mDirectionY;
	}

	/**
	 * X方向の移動量設定
	 * @param direx
	 */
	public void setDirectionX(int direx){
		mDirectionX = direx;
	}
}
