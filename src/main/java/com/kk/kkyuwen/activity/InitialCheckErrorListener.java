/*
 * A failed already-signed-up check resets the brochure screen, so a later sign-up tap checks
 * again. It also clears submitting, as a successful answer does.
 */
package com.kk.kkyuwen.activity;

import com.android.volley.VolleyError;
import com.kk.kkyuwen.net.OnErrorListener;

/**
 * The check whether the user already signed up failed: the brochure screen goes back to
 * STATE_IDLE, so sign-up checks again.
 */
class InitialCheckErrorListener implements OnErrorListener {
	private final BisaiBrochuresActivity activity;

	InitialCheckErrorListener(BisaiBrochuresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error) {
		activity.state = BisaiBrochuresActivity.STATE_IDLE;
		activity.submitting = false;
	}
}
