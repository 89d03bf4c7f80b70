package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * ボス警告リスナークラス
 *
 */
public interface BossWarningListener {

		/**
		 * ボス警告
		 */
		public abstract void bossWarning();
}
