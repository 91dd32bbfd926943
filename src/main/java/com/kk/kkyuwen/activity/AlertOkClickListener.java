/*
 * Handles OK on a JavaScript dialog: it answers the JsResult through answer(), which subclasses
 * override to confirm or cancel, then closes the dialog.
 */
package com.kk.kkyuwen.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.kk.kkyuwen.view.ConfirmDialog;

/**
 * OK of a JavaScript alert's dialog: confirms the JsResult. The dialog's dismiss listener is
 * dropped first, so the result is answered only once.
 */
class AlertOkClickListener implements DialogInterface.OnClickListener {
	final JsResult jsResult;
	private final ConfirmDialog dialog;

	AlertOkClickListener(WebChromeClient client, JsResult jsResult, ConfirmDialog dialog) {
		this.jsResult = jsResult;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Without this, dismiss() would fire the dialog's dismiss listener and answer the same
		// JsResult a second time.
		dialog.setOnDismissListener(null);
		answer();
		dialog.dismiss();
	}

	void answer() {
		jsResult.confirm();
	}
}
