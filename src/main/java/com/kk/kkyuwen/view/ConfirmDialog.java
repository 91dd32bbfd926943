/*
 * Wraps AlertDialog so that its OK and cancel buttons come from fields the setters fill. onCreate
 * turns those fields into buttons, so every setter must run before the dialog is first shown.
 * Until then the labels are the R.string.ok and R.string.cancel texts.
 */
package com.kk.kkyuwen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.kk.kkyuwen.R;

/**
 * A dialog with a message, an OK button and a cancel button that can be hidden.
 */
public class ConfirmDialog extends AlertDialog {
    private CharSequence okText;
    private CharSequence cancelText;
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;
    private boolean cancelButtonVisible = true;

    public ConfirmDialog(Context context) {
        super(context);
        okText = context.getText(R.string.ok);
        cancelText = context.getText(R.string.cancel);
    }

    public void setOkText(int resId) {
        okText = getContext().getText(resId);
    }

    public void setCancelText(int resId) {
        cancelText = getContext().getText(resId);
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButtonVisible = visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Buttons have to be set before super.onCreate lays the dialog out. A null listener still
        // leaves a button that closes the dialog when tapped.
        setButton(BUTTON_POSITIVE, okText, okListener);
        // When the cancel button is hidden, no negative button is added at all.
        if (cancelButtonVisible) {
            setButton(BUTTON_NEGATIVE, cancelText, cancelListener);
        }
        super.onCreate(savedInstanceState);
    }
}
