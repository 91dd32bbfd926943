/*
 * Reuses the initial check's failure handling: the state goes back to STATE_IDLE and submitting is
 * cleared.
 */
package com.kk.kkyuwen.activity;

/**
 * The check that sign-up asked for failed: as for the initial check, back to STATE_IDLE.
 */
class CheckExistsErrorListener extends InitialCheckErrorListener {

	CheckExistsErrorListener(BisaiBrochuresActivity activity) {
		super(activity);
	}
}
