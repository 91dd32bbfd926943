/*
 * Reads the check's answer into the brochure screen's state and clears submitting whatever the
 * answer said.
 */
package com.kk.kkyuwen.activity;

import com.kk.kkyuwen.net.DataFrom;
import com.kk.kkyuwen.net.OnResponseListener;

import org.json.JSONObject;

/**
 * The answer of the check whether the user already signed up ({"code": 0, "exists": true|false}):
 * sets the brochure screen's state, STATE_IDLE for an answer it can't read.
 */
class InitialCheckResponseListener implements OnResponseListener<JSONObject> {
	final BisaiBrochuresActivity activity;

	InitialCheckResponseListener(BisaiBrochuresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response, DataFrom from) {
		// For example, {"code":0,"exists":true} gives STATE_EXISTING and {"code":0,"exists":false}
		// gives STATE_OPEN_INFO. A missing code reads as -1 and gives STATE_IDLE, as does a
		// missing exists key.
		if (response.optInt("code", -1) == 0 && response.has("exists")) {
			activity.state = response.optBoolean("exists") ? BisaiBrochuresActivity.STATE_EXISTING
					: BisaiBrochuresActivity.STATE_OPEN_INFO;
		} else {
			activity.state = BisaiBrochuresActivity.STATE_IDLE;
		}
		activity.submitting = false;
	}
}
