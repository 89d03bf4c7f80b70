package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ゲーム開始準備リスナークラス
 *
 */
public interface GameStartListener {

		/**
		 * 準備
		 * @param message 表示メッセージ 0:READY GO 1:ALL CLEAR
		 */
		public abstract void ready(int message);

		/**
		 * 準備完了
		 */
		public abstract void readyEnd();
}
