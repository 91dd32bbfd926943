/*
 * Closing a confirm's dialog by back or by a tap outside counts as a refusal, so the JsResult is
 * cancelled rather than confirmed as it is for an alert.
 */
package com.kk.kkyuwen.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

/**
 * A JavaScript confirm's dialog closed without its buttons: the JsResult is cancelled.
 */
class ConfirmDismissListener extends AlertDismissListener {

	ConfirmDismissListener(WebChromeClient client, JsResult jsResult) {
		super(client, jsResult);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		jsResult.cancel();
	}
}
