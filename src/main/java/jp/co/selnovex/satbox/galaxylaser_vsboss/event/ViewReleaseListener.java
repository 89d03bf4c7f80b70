package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ビュー終了リスナークラス
 *
 */
public interface ViewReleaseListener {

		/**
		 * ビュー終了
		 */
		public abstract void releaseFinish();
}
