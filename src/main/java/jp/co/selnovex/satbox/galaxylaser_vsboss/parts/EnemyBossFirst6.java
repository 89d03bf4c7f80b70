package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;

/**
 * Boss of stage 6 (kind BossFirst6). It enters from above, then alternates between the move and
 * attack states and never leaves the screen; EnemyManager fires its bullets.
 */
public class EnemyBossFirst6 extends EnemyBossFirst1 {

	/**
	 * EnemyBossFirst1と同じ（画像と敵種別だけ異なる）
	 */
	public EnemyBossFirst6(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_boss3_f, EnemyKind.BossFirst6);
	}

}
