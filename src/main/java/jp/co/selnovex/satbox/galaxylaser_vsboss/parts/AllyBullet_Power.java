/*
 * The ally's charged shot: it picks an image for the selected ally, starts centred and just above
 * the ally, moves up at 20 per step, and hits with the ally's getMaxPower() as its power. init()
 * repeats the setup for an existing bullet, but its switch lists only selections 0, 1, 2 and 6, so
 * for other selections it keeps the image set earlier.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;

public class AllyBullet_Power extends BulletBase {
	/**
	 * コストラクタ
	 * @param ally 味方機
	 * @param context コンテキスト
	 */
	public AllyBullet_Power(Ally_Base ally, Context context) {
		switch(AllyManager.getInstance(context).getAllySelected()) {
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet_power);
			break;
		case 1:
			setImage(context.getResources(), R.drawable.ally_bullet_power);
			break;
		case 6:
			// Unlike the other bullets, selection 6 has its own image here and does not share one
			// with selection 1.
			setImage(context.getResources(), R.drawable.ally_bullet_power_n);
			break;
		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet_power);
			break;
		case 3:
			setImage(context.getResources(), R.drawable.ally_add1_bullet_power);
			break;
		case 4:
			setImage(context.getResources(), R.drawable.ally_add2_bullet_power);
			break;
		case 5:
			setImage(context.getResources(), R.drawable.ally_add3_bullet_power);
			break;
		case 7:
			setImage(context.getResources(), R.drawable.ally_droid_bullet_power);
			break;
		default:
			break;
		}

		mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 2 - getSize().mWidth / 2;
		// The bottom of the bullet overlaps the ally's top by 25: ally y 400 and bullet height 60
		// give 400 - 60 + 25 = 365.
		mPosition.y = ally.getPosition().y - getSize().mHeight + 25;
		
		calcDirection();
		// The power depends on the ally type; Ally_Add1, for example, returns 5.
		mPower = ally.getMaxPower();
	}

	/**
	 * 移動量(方向)の決定
	 */
	protected void calcDirection() {
		mDirection.dx = 0;
		// Negative dy moves the bullet up the screen.
		mDirection.dy = -20;
	}
	
	public void init(Ally_Base ally, Context context) {
		switch(AllyManager.getInstance(context).getAllySelected()) {
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet_power);
			break;
		case 1:
			setImage(context.getResources(), R.drawable.ally_bullet_power);
			break;
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet_power_n);
			break;
		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet_power);
			break;
		default:
			break;
		}

		mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 2
				- getSize().mWidth / 2;
		// The same placement as the constructor, using the ally's current position and the image
		// size chosen above.
		mPosition.y = ally.getPosition().y - getSize().mHeight + 25;
		
		calcDirection();
		mPower = ally.getMaxPower();
	}
}
