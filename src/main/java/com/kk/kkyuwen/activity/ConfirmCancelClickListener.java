/*
 * Cancel of a JavaScript confirm: the inherited onClick drops the dismiss listener, calls this
 * answer() to cancel, then closes the dialog.
 */
package com.kk.kkyuwen.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.kk.kkyuwen.view.ConfirmDialog;

/**
 * Cancel of a JavaScript confirm's dialog: cancels the JsResult, once.
 */
class ConfirmCancelClickListener extends AlertOkClickListener {

	ConfirmCancelClickListener(WebChromeClient client, JsResult jsResult, ConfirmDialog dialog) {
		super(client, jsResult, dialog);
	}

	@Override
	void answer() {
		jsResult.cancel();
	}
}
