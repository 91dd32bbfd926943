package com.kk.kkyuwen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.kk.kkyuwen.analytics.AnalyticsTracker;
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
		AnalyticsTracker.onEvent(this, "only_report_resume");
		AnalyticsTracker.onResume(this);
		PushStateHelper.onResume(this);
		// Only reports the launch, then closes right away
		onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with AnalyticsTracker.onResume; since onResume closes the activity at once, this still
		// runs and ends the session.
		AnalyticsTracker.onPause(this);
		PushStateHelper.onPause(this);
	}
}
