package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ボス撃破リスナークラス
 *
 */
public interface BossDefeatListener {

		/**
		 * ボス撃破
		 */
		public abstract void defeatBoss();
}
