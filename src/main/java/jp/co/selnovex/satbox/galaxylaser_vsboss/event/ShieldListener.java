package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * シールド表示リスナークラス
 *
 */
public interface ShieldListener {

		/**
		 * シールド設定
		 * @param value シールドパワー
		 * @param shotSpeed ショットスピード
		 */
		public abstract void setShield(int value, int shotSpeed);
}
