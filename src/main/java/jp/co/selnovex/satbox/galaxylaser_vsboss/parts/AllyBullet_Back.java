/*
 * A bullet fired backward from the ally: it takes the image that matches the selected ally, starts
 * centred on the ally, and moves down at 20 per step with power 1.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;

public class AllyBullet_Back extends BulletBase {

    /**
     * コストラクタ
     *
     * @param ally
     *            味方機
     * @param context
     *            コンテキスト
     */
    public AllyBullet_Back(Ally_Base ally, Context context) {
        // Selections 1 and 6 share an image; any other unlisted value sets no image.
        switch (AllyManager.getInstance(context).getAllySelected()) {
        case 0:
            setImage(context.getResources(), R.drawable.ally_defense_bullet_back);
            break;
        case 1:
        case 6:
            setImage(context.getResources(), R.drawable.ally_bullet_back);
            break;
        case 2:
            setImage(context.getResources(), R.drawable.ally_power_bullet_back);
            break;
        case 3:
            setImage(context.getResources(), R.drawable.ally_add1_bullet_b);
            break;
        case 4:
            setImage(context.getResources(), R.drawable.ally_add2_bullet_b);
            break;
        case 5:
            setImage(context.getResources(), R.drawable.ally_add3_bullet_b);
            break;
        case 7:
            setImage(context.getResources(), R.drawable.ally_droid_bullet_back);
            break;
        default:
            break;
        }

        // Centres the bullet on the ally: ally x 100 and width 66 with a bullet width of 10 give
        // 100 + 33 - 5 = 128.
        mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 2
                - getSize().mWidth / 2;
        // Starts one bullet height below the ally's top edge.
        mPosition.y = ally.getPosition().y + getSize().mHeight;

        calcDirection();
        mPower = 1;
    }

    /**
     * 移動量(方向)の決定
     */
    protected void calcDirection() {
        mDirection.dx = 0;
        // Positive dy moves down the screen, opposite to the -20 of the forward bullets.
        mDirection.dy = 20;
    }
}
