package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ゲームオーバーリスナークラス
 *
 */
public interface GameOverListener {

		/**
		 * ゲームオーバー
		 */
		public abstract void gameOver();
}
