/*
 * Answers a JavaScript alert when its dialog closes any way but OK. AlertOkClickListener drops
 * this listener before it closes the dialog, so between the two the JsResult gets one answer.
 */
package com.kk.kkyuwen.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

/**
 * A JavaScript alert's dialog closed without its button (back, or a tap outside): the alert is
 * acknowledged, so the JsResult is confirmed.
 */
class AlertDismissListener implements DialogInterface.OnDismissListener {
	final JsResult jsResult;

	AlertDismissListener(WebChromeClient client, JsResult jsResult) {
		this.jsResult = jsResult;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		jsResult.confirm();
	}
}
