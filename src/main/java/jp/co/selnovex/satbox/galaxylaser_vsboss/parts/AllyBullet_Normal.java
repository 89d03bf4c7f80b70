/*
 * The ally's standard forward shot: it picks the image for the selected ally, starts centred on
 * the ally's top edge, and moves up at 20 per step with power 1. init() repeats every step of the
 * constructor, so an existing bullet can be placed again from a new ally position without creating
 * a new object.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;

public class AllyBullet_Normal extends BulletBase {
	/**
	 * コストラクタ
	 * @param ally 味方機
	 * @param context コンテキスト
	 */
	public AllyBullet_Normal(Ally_Base ally, Context context) {
		// Selections 1 and 6 share an image; unlisted values set no image.
		switch(AllyManager.getInstance(context).getAllySelected()) {
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet);
			break;
		case 1:
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet);
			break;
		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet);
			break;
		case 3:
			setImage(context.getResources(), R.drawable.ally_add1_bullet);
			break;
		case 4:
			setImage(context.getResources(), R.drawable.ally_add2_bullet);
			break;
		case 5:
			setImage(context.getResources(), R.drawable.ally_add3_bullet);
			break;
		case 7:
			setImage(context.getResources(), R.drawable.ally_droid_bullet);
			break;
		default:
			break;
		}

		// Integer centring: ally x 100 and width 66 with a bullet width of 10 give 100 + 33 - 5 =
		// 128.
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 2 - getSize().mWidth / 2;
		// Starts level with the ally's top edge, not above it.
		mPosition.y = ally.getPosition().y;
		
		calcDirection();
		mPower = 1;
	}

	/**
	 * 移動量(方向)の決定
	 */
	protected void calcDirection() {
		mDirection.dx = 0;
		// Negative dy moves the bullet up the screen by 20 per step.
		mDirection.dy = -20;
	}
	
	/**
	 * Its switch matches the constructor's, so a reused bullet gets the same image a new one
	 * would; change both together.
	 */
	public void init(Ally_Base ally, Context context) {
		switch(AllyManager.getInstance(context).getAllySelected()) {
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet);
			break;
		case 1:
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet);
			break;
		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet);
			break;
		case 3:
			setImage(context.getResources(), R.drawable.ally_add1_bullet);
			break;
		case 4:
			setImage(context.getResources(), R.drawable.ally_add2_bullet);
			break;
		case 5:
			setImage(context.getResources(), R.drawable.ally_add3_bullet);
			break;
		case 7:
			setImage(context.getResources(), R.drawable.ally_droid_bullet);
			break;
		default:
			break;
		}

		// Same centring as the constructor, using the ally's current position.
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 2
				- getSize().mWidth / 2;
		mPosition.y = ally.getPosition().y;

		calcDirection();
		mPower = 1;
	}
}
