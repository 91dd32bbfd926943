/*
 * Runs the initial check's parsing first, so the state is already set when this branches.
 * STATE_OPEN_INFO opens the info page and STATE_EXISTING shows a toast. STATE_IDLE, left after an
 * answer it can't read, does nothing more.
 */
package com.kk.kkyuwen.activity;

import android.widget.Toast;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.net.DataFrom;

import org.json.JSONObject;

/**
 * The answer of the check that sign-up asked for: sets the state as the initial check does, then
 * opens the info page, or tells that the user already signed up.
 */
class CheckExistsResponseListener extends InitialCheckResponseListener {

	CheckExistsResponseListener(BisaiBrochuresActivity activity) {
		super(activity);
	}

	@Override
	public void onResponse(JSONObject response, DataFrom from) {
		super.onResponse(response, from);
		if (activity.state == BisaiBrochuresActivity.STATE_OPEN_INFO) {
			activity.openInfoPage();
		} else if (activity.state == BisaiBrochuresActivity.STATE_EXISTING) {
			Toast.makeText(activity, R.string.bisai_exist, Toast.LENGTH_SHORT).show();
		}
	}
}
