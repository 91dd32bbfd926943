/*
 * Shows a title-less prompt that either closes or switches the network to the type passed in
 * EXTRA_TYPE through ChangeNetworkHelper, closing in both cases.
 */
package com.kk.kkyuwen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.network.ChangeNetworkHelper;

public class NetWorkPromptActivity extends Activity implements View.OnClickListener{

	public static final String EXTRA_TYPE = "type";
	private Button cancelButton;
	private Button changeButton;
	private int networkType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_network);
		networkType = this.getIntent().getIntExtra(EXTRA_TYPE, -1);
		// A missing type extra gives -1 and the prompt closes at once, before any button listener
		// is set.
		if (networkType == -1) {
			finish();
		} else {
			cancelButton = (Button) findViewById(R.id.button_cancel);
			changeButton = (Button) findViewById(R.id.button_change);
			cancelButton.setOnClickListener(this);
			changeButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the tracker sees each visit's start and end.
		AnalyticsTracker.onResume(this);
		AnalyticsTracker.onEvent(this, "network_prompt_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelButton)) {
			finish();
		} else if (v.equals(changeButton)) {
			// The helper is reset before the switch, and the switch gets false as its last
			// argument.
			ChangeNetworkHelper.reset();
			ChangeNetworkHelper.switchNetwork(this, networkType, false);
			finish();
		}
	}

}
