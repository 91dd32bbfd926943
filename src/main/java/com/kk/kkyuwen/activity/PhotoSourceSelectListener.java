/*
 * Starts the photo source that the user picked in PhotoSourceDialog, after closing the dialog. The
 * camera or gallery result comes back to BisaiInfoActivity's onActivityResult under REQUEST_CAMERA
 * or REQUEST_GALLERY.
 */
package com.kk.kkyuwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.view.PhotoSourceDialog;

/**
 * The source chosen in the photo dialog: the camera app writes a photo to the activity's
 * photoFile, or the gallery picks an image.
 */
class PhotoSourceSelectListener implements View.OnClickListener {
	private final BisaiInfoActivity activity;
	private final PhotoSourceDialog dialog;

	PhotoSourceSelectListener(BisaiInfoActivity activity, PhotoSourceDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.photo_source_camera) {
			// The camera app writes to photoFile itself, so its folder must exist first; mkdirs
			// does nothing when the folder is already there.
			activity.photoFile.getParentFile().mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
			activity.startActivityForResult(intent, activity.REQUEST_CAMERA);
		} else {
			// Any view other than the camera button opens the gallery.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, activity.REQUEST_GALLERY);
		}
	}
}
