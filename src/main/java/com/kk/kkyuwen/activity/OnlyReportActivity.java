package com.kk.kkyuwen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.kk.kkyuwen.analytics.Analytics;
import com.kk.kkyuwen.push.PushStateHelper;
import com.umeng.message.PushAgent;

/**
 * Shows no layout; records one launch, then finishes.
 */
public class OnlyReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onEvent(this, "only_report_resume");
		Analytics.onResume(this);
		PushStateHelper.onResume(this);
		// Only reports the launch, then closes right away
		onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with Analytics.onResume; since onResume closes the activity at once, this still
		// runs and ends the session.
		Analytics.onPause(this);
		PushStateHelper.onPause(this);
	}
}
