package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ゲーム開始準備リスナークラス
 *
 */
public interface GameStartListener {

		/**
		 * 準備
		 * @param stage ステージ数
		 */
		public abstract void ready(int stage);

		/**
		 * 準備完了
		 */
		public abstract void readyEnd();
}
