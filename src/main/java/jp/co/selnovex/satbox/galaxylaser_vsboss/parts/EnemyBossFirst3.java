package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EnemyKind;

/**
 * Boss of stage 3 (kind BossFirst3). It enters from above, then alternates between the move and
 * attack states and never leaves the screen; EnemyManager fires its bullets.
 */
public class EnemyBossFirst3 extends EnemyBossFirst1 {

	/**
	 * EnemyBossFirst1と同じ（画像と敵種別だけ異なる）
	 */
	public EnemyBossFirst3(Rect screen, Context context){
		super(screen, context, R.drawable.enemy_big2_f, EnemyKind.BossFirst3);
	}

}
