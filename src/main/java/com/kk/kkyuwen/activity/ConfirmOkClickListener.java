/*
 * OK of a JavaScript confirm keeps the inherited answer(), which confirms, and the inherited
 * onClick, which answers only once.
 */
package com.kk.kkyuwen.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.kk.kkyuwen.view.ConfirmDialog;

/**
 * OK of a JavaScript confirm's dialog: confirms the JsResult, once.
 */
class ConfirmOkClickListener extends AlertOkClickListener {

	ConfirmOkClickListener(WebChromeClient client, JsResult jsResult, ConfirmDialog dialog) {
		super(client, jsResult, dialog);
	}
}
