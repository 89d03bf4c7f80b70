package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ステージ表示リスナークラス
 *
 */
public interface StageNumberListener {

		/**
		 * ステージ表示欄の設定 (ボス戦の経過時間 m:ss:mmm)
		 * @param time 経過時間
		 */
		public abstract void setStageNumber(String time);
}
