package jp.co.selnovex.satbox.galaxylaser_vsboss.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.AllyManager;

/**
 * One bullet of an angled pair. side 0 goes left and side 1 goes right.
 */
public class AllyBullet_Double extends BulletBase {

    private Context mContext;

    /**
     * コストラクタ
     *
     * @param ally
     *            味方機
     * @param context
     *            コンテキスト
     * @param side
     *            弾の種類 0:左 1:右
     */
    public AllyBullet_Double(Ally_Base ally, Context context, int side) {
        mContext = context;
        switch (AllyManager.getInstance(context).getAllySelected()) {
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

        // Centred at 1/4 (side 0) or 3/4 (side 1) of the ally width. The division happens first,
        // so a width of 66 gives 16 or 48, minus half the bullet width.
        mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 4
                * ((side * 2) + 1) - getSize().mWidth / 2;
        mPosition.y = ally.getPosition().y;

        // calcDirection(side) reads mContext, so mContext must be assigned before this call.
        calcDirection(side);
        mPower = 1;
    }

    /**
     * 移動量(方向)の決定
     */
    protected void calcDirection() {
    }

    /**
     * 移動量（方向）の決定
     * 
     * @param side
     *            0:左 1:右
     */
    private void calcDirection(int side) {
        // 機体ごとの拡散値を設定
        int spread = 6;
        // Horizontal spread per ally index. Indices not listed, such as 7, keep the default of 6.
        switch (AllyManager.getInstance(mContext).getAllySelected()) {
        case 0:
            spread = 6;
            break;
        case 1:
        case 4:
            spread = 4;
            break;
        case 2:
        case 3:
        case 5:
            spread = 3;
            break;
        case 6:
            spread = 2;
            break;
        default:
            break;
        }

        // A side other than 0 or 1 leaves mDirection unchanged.
        switch (side) {
        case 0:
            mDirection.dx = -spread;
            mDirection.dy = -20;
            break;
        case 1:
            mDirection.dx = spread;
            mDirection.dy = -20;
            break;
        default:
            break;
        }
    }

    /**
     * Reinitialises an existing instance, using the same position and direction rules.
     */
    public void init(Ally_Base ally, Context context, int side) {

        mContext = context;
        switch (AllyManager.getInstance(context).getAllySelected()) {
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
        default:
            break;
        }

        mPosition.x = ally.getPosition().x + ally.getSize().mWidth / 4
                * ((side * 2) + 1) - getSize().mWidth / 2;
        mPosition.y = ally.getPosition().y;

        calcDirection(side);
        mPower = 1;
    }

}
