package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * スコア表示リスナークラス
 *
 */
public interface ScoreListener {

		/**
		 * ベストゲームタイム設定
		 * @param time　ベストゲームタイム
		 */
		public abstract void setBestTime(String time);
}
