package jp.co.selnovex.satbox.galaxylaser_vsboss;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.BaseActivity;

/**
 * My ranking: the best clear time of each stage and their total.
 */
public class MyRankingTime extends BaseActivity {
	/** Stored time while a stage has no record (PreferencesManager's default). */
	private static final long NO_RECORD = 60 * 60 * 1000 - 1;

	/** Time views of stages 1 to 13. */
	private static final int[] TIME_IDS = {
		R.id.stage1_time, R.id.stage2_time, R.id.stage3_time, R.id.stage4_time,
		R.id.stage5_time, R.id.stage6_time, R.id.stage7_time, R.id.stage8_time,
		R.id.stage9_time, R.id.stage10_time, R.id.stage11_time, R.id.stage12_time,
		R.id.stage13_time
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ranking_time);

		PreferencesManager pm = PreferencesManager.getInstance(getApplication().getApplicationContext());
		// The total adds up the recorded stages; it is a dash while none is recorded.
		long total = 0;
		boolean recorded = false;
		for (int i = 0; i < TIME_IDS.length; i++) {
			long time = pm.getStageTime("Stage" + (i + 1) + "Time");
			if (time != NO_RECORD) {
				total += time;
				recorded = true;
			}
			((TextView) findViewById(TIME_IDS[i])).setText(time != NO_RECORD ? format(time) : "-");
		}
		((TextView) findViewById(R.id.total_time)).setText(recorded ? format(total) : "-");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The title finished itself when it opened this screen, so Back starts it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, TitleActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * m:ss:mmm, as StageView shows times.
	 */
	private static String format(long time) {
		return String.format("%01d:%02d:%03d", time / 60000, time % 60000 / 1000, time % 1000);
	}
}
