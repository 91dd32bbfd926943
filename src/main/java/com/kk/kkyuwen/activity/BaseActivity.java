/*
 * Each screen that extends this logs its session start on resume and its session end on pause,
 * each after the platform's own step.
 */
package com.kk.kkyuwen.activity;

import android.app.Activity;

import com.kk.kkyuwen.analytics.AnalyticsTracker;

/**
 * Records the analytics session of each screen that extends it.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.onPause(this);
	}
}
