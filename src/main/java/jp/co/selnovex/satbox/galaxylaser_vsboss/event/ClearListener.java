package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ゲームクリアリスナークラス
 *
 */
public interface ClearListener {

		/**
		 * ゲームクリア
		 */
		public abstract void Clear();
}
