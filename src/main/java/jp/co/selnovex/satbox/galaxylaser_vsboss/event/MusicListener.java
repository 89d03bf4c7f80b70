package jp.co.selnovex.satbox.galaxylaser_vsboss.event;

/**
 * 音楽リスナークラス
 *
 */
public interface MusicListener {

		/**
		 * 音楽再生
		 * @param soundNum 再生する音楽ファイル
		 * @param loop ループするか
		 */
		public abstract void playMusic(int soundNum, boolean loop);

		/**
		 * 音楽再開
		 */
		public abstract void resume();

		/**
		 * 音楽停止
		 */
		public abstract void stopMusic();

		/**
		 * 音楽中断
		 */
		public abstract void suspend();
}
