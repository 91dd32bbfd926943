/*
 * Takes the upload's answer. A non-empty URL replaces formData.photoPath and refills the form,
 * while a null or empty one leaves the previous photo in place. requestingImage hides in both
 * cases.
 */
package com.kk.kkyuwen.activity;

import android.text.TextUtils;
import android.view.View;

import com.kk.kkyuwen.network.ImageUploader;

/**
 * The answer of the photo upload: an uploaded photo's URL becomes the form's photoPath and the
 * form shows it; either way the requesting view hides.
 */
class PhotoUploadListener implements ImageUploader.OnUploadListener {
	private final BisaiInfoActivity activity;

	PhotoUploadListener(BisaiInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploaded(int requestId, String url) {
		if (!TextUtils.isEmpty(url)) {
			activity.formData.photoPath = url;
			activity.fillForm();
		}
		activity.requestingImage.setVisibility(View.GONE);
	}
}
