package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ポイントトーストリスナークラス
 *
 */
public interface PointToastListener {

		/**
		 * トースト表示
		 */
		public abstract void onShow();
}
