package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ステージ表示リスナークラス
 *
 */
public interface StageNumberListener {

		/**
		 * ステージ数設定
		 * @param No ステージ数
		 */
		public abstract void setStageNumber(String No);
}
