/*
 * A dialog showing the dialog_photo_source layout. setListener gives both its camera and gallery
 * views the same listener, which tells them apart by the clicked view's id.
 */
package com.kk.kkyuwen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.kk.kkyuwen.R;

/**
 * Offers the camera or the gallery as the source of a photo; the listener hears which was tapped
 * (R.id.photo_source_camera or R.id.photo_source_gallery).
 */
public class PhotoSourceDialog extends Dialog {

    public PhotoSourceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_photo_source);
    }

    public void setListener(View.OnClickListener listener) {
        findViewById(R.id.photo_source_camera).setOnClickListener(listener);
        findViewById(R.id.photo_source_gallery).setOnClickListener(listener);
    }
}
