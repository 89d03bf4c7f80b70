/*
 * Lets the player pick a stage from a spinner. It lists stages 1 up to the reached stage given in
 * the "STAGE" extra, capped at 13, with the last one preselected. OK plays a sound, returns the
 * chosen number as "Stage" with RESULT_OK and closes the screen.
 */
package jp.co.selnovex.satbox.galaxylaser_vsboss.opening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import jp.co.selnovex.satbox.galaxylaser_vsboss.R;
import jp.co.selnovex.satbox.galaxylaser_vsboss.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_vsboss.util.EffectSoundFrequency;

/**
 * ステージセレクト画面。到達済みのステージ（最大13）から選び、"Stage"で返す。
 */
public class StageSelect extends BaseActivity {
	/** 最終ステージ */
	private static final int STAGE_MAX = 13;

	private Spinner mStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stage_select);

		/* 到達済みステージを並べる */
		int max = Math.min(getIntent().getIntExtra("STAGE", 1), STAGE_MAX);
		// Math.max keeps at least one entry, so an extra of 0 or less still lists STAGE 1;
		// STAGE=20 gives 13 entries.
		String[] stages = new String[Math.max(max, 1)];
		for (int i = 0; i < stages.length; i++) {
			stages[i] = "STAGE " + (i + 1);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stages);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStage = (Spinner) findViewById(R.id.select_stage);
		mStage.setAdapter(adapter);
		mStage.setSelection(stages.length - 1);

		findViewById(R.id.select_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
				// The spinner position is zero-based, so adding 1 turns position 4 into stage 5.
				setResult(RESULT_OK, new Intent().putExtra("Stage",
						mStage.getSelectedItemPosition() + 1));
				finish();
			}
		});
	}
}
