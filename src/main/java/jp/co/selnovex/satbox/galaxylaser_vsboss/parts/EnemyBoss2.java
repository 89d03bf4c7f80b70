package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;

/**
 * Boss of stage 7 (kind Boss2). It enters from above, then alternates between the move and
 * attack states and never leaves the screen; EnemyManager fires its bullets only while isShot()
 * is true, that is in the attack state.
 */
public class EnemyBoss2 extends EnemyBoss4 {

	/**
	 * Starts centred horizontally, two body heights above the screen. Power and score grow with
	 * the stage (stage 7 gives 4300, below the last boss's 7000).
	 */
	public EnemyBoss2(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_big1, EnemyKind.Boss2, POWER_TIME_RATE);
	}

	/**
	 * 弾発射状態か
	 * @return		攻撃フェーズ中ならtrue
	 */
	public boolean isShot(){
		return mState == STATE_ATTACK;
	}

}
