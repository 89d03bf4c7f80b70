package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ボス名表示リスナークラス
 *
 */
public interface BossNameListener {

		/**
		 * ボス名設定
		 * @param name ボス名
		 */
		public abstract void setBossName(String name);
}
