/*
 * Collects a contest entrant's details and photo in a FormData that is loaded from and saved to
 * the bisai_info preferences. Each row opens EditActivity or a gender dialog, and the results come
 * back through onActivityResult and onGenderSelected, which update both formData and the row text.
 * The photo goes through a network check, PhotoSourceDialog, camera or gallery, a 296x414 crop, a
 * PNG save and an upload. Back and next both save first; next then validates the form and forwards
 * every field to BisaiRecordActivity as extras named like the preference keys.
 */
package com.kk.kkyuwen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.network.ImageUploader;
import com.kk.kkyuwen.util.NetworkUtils;
import com.kk.kkyuwen.util.UserSession;
import com.kk.kkyuwen.view.GenderPickerDialog;
import com.kk.kkyuwen.view.PhotoSourceDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BisaiInfoActivity extends BaseFragmentActivity implements View.OnClickListener, GenderPickerDialog.OnGenderSelectedListener {
    public static final int REQUEST_CODE_BASE = 100;
    public static final int REQUEST_CODE_EXTRA = 200;
    public static final String PREFS_NAME = "bisai_info";
    public static final String UPLOAD_APP_NAME = "kkcyuwen";
    public static final String PHOTO_SIZE = "296x414";

    private RelativeLayout nameRow;
    private RelativeLayout chinaIdRow;
    private RelativeLayout nationRow;
    private RelativeLayout sexRow;
    private RelativeLayout emailRow;
    private RelativeLayout qqRow;
    private RelativeLayout addressRow;
    private RelativeLayout postcodeRow;
    LinearLayout uploadPhotoButton;
    ImageView uploadPhotoImage;
    View requestingImage;
    private Bitmap photoBitmap;
    /**
     * Target file for camera captures; onActivityResult goes on to cropping only when this file is
     * non-empty.
     */
    File photoFile = new File(UserSession.BASE_PATH + "image/bisai_camera.jpg");
    /**
     * The only in-memory copy of the form; every edit writes here, and saveFormData persists it.
     */
    FormData formData;
    private TextView backButton;
    private TextView nextButton;
    private TextView nameText;
    private TextView chinaIdText;
    private TextView nationText;
    private TextView sexText;
    private TextView emailText;
    private TextView qqText;
    private TextView addressText;
    private TextView postcodeText;
    TextView uploadResultText;

    /**
     * Request codes for onActivityResult. The field codes run 6 to 12 by chaining from
     * REQUEST_NAME, so they never collide with camera, gallery and crop (1 to 3).
     */
    final int REQUEST_CAMERA = 1;
    final int REQUEST_GALLERY = 2;
    private final int REQUEST_CROP = 3;
    private final int REQUEST_NAME = 6;
    private final int REQUEST_CHINA_ID = REQUEST_NAME + 1;
    private final int REQUEST_NATION = REQUEST_CHINA_ID + 1;
    private final int REQUEST_EMAIL = REQUEST_NATION + 1;
    private final int REQUEST_QQ = REQUEST_EMAIL + 1;
    private final int REQUEST_ADDRESS = REQUEST_QQ + 1;
    private final int REQUEST_POSTCODE = REQUEST_ADDRESS + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bisai_info);
        backButton = (TextView) findViewById(R.id.bisai_info_title_back_button);
        nextButton = (TextView) findViewById(R.id.bisai_info_go_next);
        nameRow = (RelativeLayout) findViewById(R.id.bisai_info_name);
        nameText = (TextView) findViewById(R.id.bisai_info_name_text);
        chinaIdRow = (RelativeLayout) findViewById(R.id.bisai_info_chinaid);
        chinaIdText = (TextView) findViewById(R.id.bisai_info_chinaid_text);
        nationRow = (RelativeLayout) findViewById(R.id.bisai_info_nation);
        nationText = (TextView) findViewById(R.id.bisai_info_nation_text);
        sexText = (TextView) findViewById(R.id.bisai_info_sex_text);
        sexRow = (RelativeLayout) findViewById(R.id.bisai_info_sex);
        emailText = (TextView) findViewById(R.id.bisai_info_email_text);
        emailRow = (RelativeLayout) findViewById(R.id.bisai_info_email);
        qqText = (TextView) findViewById(R.id.bisai_info_qq_text);
        qqRow = (RelativeLayout) findViewById(R.id.bisai_info_qq);
        addressText = (TextView) findViewById(R.id.bisai_info_address_text);
        addressRow = (RelativeLayout) findViewById(R.id.bisai_info_address);
        postcodeText = (TextView) findViewById(R.id.bisai_info_postcode_text);
        postcodeRow = (RelativeLayout) findViewById(R.id.bisai_info_postcode);
        uploadPhotoButton = (LinearLayout) findViewById(R.id.bisai_upload_photo);
        uploadPhotoImage = (ImageView) findViewById(R.id.bisai_upload_photo_image);
        uploadResultText = (TextView) findViewById(R.id.bisai_upload_result);
        requestingImage = findViewById(R.id.bisai_requesting_image);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        chinaIdRow.setOnClickListener(this);
        nationRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        qqRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        postcodeRow.setOnClickListener(this);
        uploadPhotoButton.setOnClickListener(this);
        // Loaded before the post below, so fillForm always finds a non-null formData.
        formData = loadFormData();
        // fillForm is posted to the main looper, so it runs after onCreate returns rather than
        // during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fillForm();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onEvent(this, "bisai_info_resume");
    }

    @Override
    protected void onDestroy() {
        // recycle frees the bitmap's pixel memory at once, and the field is nulled so nothing uses
        // the recycled bitmap.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Returns null when the file is missing or when opening or decoding fails; BitmapFactory also
     * yields null for data it cannot decode.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            if (f.exists()) {
                FileInputStream in = new FileInputStream(f);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Empty strings and a qq of 0 count as unfilled and show the fill_in prompt, matching
     * FormData's defaults.
     */
    final void fillForm() {
        if (TextUtils.isEmpty(formData.name)) {
            nameText.setText(R.string.fill_in);
        } else {
            nameText.setText(formData.name);
        }
        if (TextUtils.isEmpty(formData.chinaId)) {
            chinaIdText.setText(R.string.fill_in);
        } else {
            chinaIdText.setText(formData.chinaId);
        }
        if (TextUtils.isEmpty(formData.nation)) {
            nationText.setText(R.string.fill_in);
        } else {
            nationText.setText(formData.nation);
        }
        if (TextUtils.isEmpty(formData.gender)) {
            sexText.setText(R.string.fill_in);
        } else {
            sexText.setText(formData.gender);
        }
        if (TextUtils.isEmpty(formData.email)) {
            emailText.setText(R.string.fill_in);
        } else {
            emailText.setText(formData.email);
        }
        if (formData.qq == 0) {
            qqText.setText(R.string.fill_in);
        } else {
            qqText.setText(formData.qq + "");
        }
        if (TextUtils.isEmpty(formData.address)) {
            addressText.setText(R.string.fill_in);
        } else {
            addressText.setText(formData.address);
        }
        if (TextUtils.isEmpty(formData.postcode)) {
            postcodeText.setText(R.string.fill_in);
        } else {
            postcodeText.setText(formData.postcode + "");
        }
        // A stored photo path marks an earlier successful upload, so the button switches to its
        // uploaded look and shows the success text.
        if (TextUtils.isEmpty(formData.photoPath)) {
            uploadPhotoButton.setBackgroundResource(R.drawable.bisai_upload_photo_button_selector);
            uploadPhotoImage.setVisibility(View.VISIBLE);
        } else {
            uploadPhotoButton.setBackgroundResource(R.drawable.bisai_uploaded_photo_button_selector);
            uploadPhotoImage.setVisibility(View.GONE);
            uploadResultText.setVisibility(View.VISIBLE);
            uploadResultText.setText(R.string.bisai_upload_photo_succes);
            resetUploadButtonMargin();
        }
    }

    /**
     * Sets the same horizontal margin on both sides and no vertical margin; setLayoutParams
     * applies the changed params to the view.
     */
    final void resetUploadButtonMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) uploadPhotoButton.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.bisai_upload_button_margin);
        params.setMargins(margin, 0, margin, 0);
        uploadPhotoButton.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // Saves before super, so partly filled fields survive leaving the screen.
        saveFormData(formData);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // View does not override equals, so each comparison is an identity check against one bound
        // view.
        if (v.equals(backButton)) {
            saveFormData(formData);
            finish();
        } else if (v.equals(nextButton)) {
            // Saves before validating, so entered fields are kept even when validation fails and
            // the screen stays open.
            saveFormData(formData);
            if (validateForm(formData)) {
                // Every field travels as an extra: qq as a long, the rest as strings.
                Intent intent = new Intent(this, BisaiRecordActivity.class);
                intent.putExtra("address", formData.address);
                intent.putExtra("chinaid", formData.chinaId);
                intent.putExtra("email", formData.email);
                intent.putExtra("gender", formData.gender);
                intent.putExtra("name", formData.name);
                intent.putExtra("nation", formData.nation);
                intent.putExtra("photo_path", formData.photoPath);
                intent.putExtra("postcode", formData.postcode);
                intent.putExtra("qq", formData.qq);
                intent.putExtra("vid",formData.vid);
                startActivity(intent);
            }
        } else if (v.equals(nameRow)) {
            // Each text row passes a type code and the current value to EditActivity; the result
            // returns under the matching request code, in an extra named after the field.
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("input", formData.name);
            startActivityForResult(intent, REQUEST_NAME);
        } else if (v.equals(chinaIdRow)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 5);
            intent.putExtra("input", formData.chinaId);
            startActivityForResult(intent, REQUEST_CHINA_ID);
        } else if (v.equals(nationRow)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 6);
            intent.putExtra("input", formData.nation);
            startActivityForResult(intent, REQUEST_NATION);
        } else if (v.equals(sexRow)) {
            // Gender is chosen in a dialog instead, and the choice comes back through
            // onGenderSelected.
            GenderPickerDialog dialog = new GenderPickerDialog(this);
            dialog.setSelectedGender(formData.gender);
            dialog.show(this);
        } else if (v.equals(emailRow)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 7);
            intent.putExtra("input", formData.email);
            startActivityForResult(intent, REQUEST_EMAIL);
        } else if (v.equals(qqRow)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 8);
            // qq is sent as text, so an unset value reaches the editor as "0".
            intent.putExtra("input", formData.qq + "");
            startActivityForResult(intent, REQUEST_QQ);
        } else if (v.equals(addressRow)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 9);
            intent.putExtra("input", formData.address);
            startActivityForResult(intent, REQUEST_ADDRESS);
        } else if (v.equals(postcodeRow)) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("type", 10);
            intent.putExtra("input", formData.postcode);
            startActivityForResult(intent, REQUEST_POSTCODE);
        } else if (v.equals(uploadPhotoButton)) {
            // The photo flow ends in an upload, so it does not start without a connection.
            if (checkNetwork()) {
                showPhotoDialog();
            }
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first empty one before returning false.
     * For example, with a name set but chinaId empty, only the chinaid toast appears. qq counts as
     * empty when 0 or negative, and postcode is not among the checks.
     */
    private boolean validateForm(FormData formData) {
        if (TextUtils.isEmpty(formData.name)) {
            Toast.makeText(this, R.string.bisai_info_null_name, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(formData.chinaId)) {
            Toast.makeText(this, R.string.bisai_info_null_chinaid, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(formData.nation)) {
            Toast.makeText(this, R.string.bisai_info_null_nation, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(formData.gender)) {
            Toast.makeText(this, R.string.bisai_info_null_gender, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(formData.email)) {
            Toast.makeText(this, R.string.bisai_info_null_email, Toast.LENGTH_SHORT).show();
        } else if (formData.qq <= 0) {
            Toast.makeText(this, R.string.bisai_info_null_qq, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(formData.address)) {
            Toast.makeText(this, R.string.bisai_info_null_address, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(formData.photoPath)) {
            Toast.makeText(this, R.string.bisai_info_null_photo, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns whether a connection exists and shows the no-network toast when it does not.
     */
    private boolean checkNetwork() {
        boolean result;
        if (!NetworkUtils.isConnected(this)) {
            result = false;
            Toast.makeText(this, R.string.trade_without_network, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The listener gets both the activity and the dialog.
     */
    private void showPhotoDialog() {
        PhotoSourceDialog dialog = new PhotoSourceDialog(this);
        dialog.setListener(new PhotoSourceSelectListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result needs RESULT_OK and a non-empty photoFile before it goes to startCrop.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && photoFile.length() > 0) {
                startCrop(Uri.fromFile(photoFile));
            }
        }
        // This chain is separate from the camera check above, and none of its branches match
        // REQUEST_CAMERA. A gallery result is used whenever it carries a Uri, whatever the
        // resultCode.
        if (requestCode == REQUEST_GALLERY) {
            if (data != null && data.getData() != null) {
                startCrop(data.getData());
            }
        } else if (requestCode == REQUEST_CROP) {
            // Because startCrop sets return-data, the cropped bitmap comes back in the "data"
            // extra. It is written as a PNG to a fixed path, replacing any earlier crop, and
            // uploaded only if the network is still up.
            if (resultCode == RESULT_OK && data != null) {
                String path = UserSession.BASE_PATH + "image/bisai_photo.png";
                saveBitmap((Bitmap) data.getExtras().getParcelable("data"), path);
                if (checkNetwork()) {
                    // The progress view is shown before the upload starts; PhotoUploadListener
                    // receives the activity.
                    requestingImage.setVisibility(View.VISIBLE);
                    ImageUploader.getInstance().uploadImage(15001, UPLOAD_APP_NAME, PHOTO_SIZE, path, new PhotoUploadListener(this));
                }
            }
        } else if (requestCode == REQUEST_NAME) {
            // Each field result replaces both the stored value and the row text, even with an
            // empty string.
            if (data != null) {
                String name = data.getStringExtra("name");
                formData.name = name;
                nameText.setText(name);
            }
        } else if (requestCode == REQUEST_CHINA_ID) {
            if (data != null) {
                String chinaid = data.getStringExtra("chinaid");
                formData.chinaId = chinaid;
                chinaIdText.setText(chinaid);
            }
        } else if (requestCode == REQUEST_NATION) {
            if (data != null) {
                String nation = data.getStringExtra("nation");
                formData.nation = nation;
                nationText.setText(nation);
            }
        } else if (requestCode == REQUEST_EMAIL) {
            if (data != null) {
                String email = data.getStringExtra("email");
                formData.email = email;
                emailText.setText(email);
            }
        } else if (requestCode == REQUEST_QQ) {
            // The editor returns qq as text, and it is stored only when positive, so this path
            // never sets formData.qq to 0 or below.
            if (data != null) {
                String qqStr = data.getStringExtra("qq");
                long qq = Long.parseLong(qqStr);
                if (qq > 0) {
                    formData.qq = qq;
                    qqText.setText(qqStr);
                }
            }
        } else if (requestCode == REQUEST_ADDRESS) {
            if (data != null) {
                String address = data.getStringExtra("address");
                formData.address = address;
                addressText.setText(address);
            }
        } else if (requestCode == REQUEST_POSTCODE) {
            if (data != null) {
                String postcode = data.getStringExtra("postcode");
                formData.postcode = postcode;
                postcodeText.setText(postcode);
            }
        }
    }

    /**
     * Asks an external crop activity for a 296 by 414 crop, the same ratio and size as PHOTO_SIZE.
     */
    private void startCrop(Uri data) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 296);
            intent.putExtra("aspectY", 414);
            intent.putExtra("outputX", 296);
            intent.putExtra("outputY", 414);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            // If no activity handles the crop action, startActivityForResult throws and the flow
            // stops. The error is reported with the file and line of the first stack frame, which
            // is this method.
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            AnalyticsTracker.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        }
    }

    /**
     * Writes the bitmap as a PNG at path, creating parent folders and replacing any existing file.
     * For base + image/bisai_photo.png the folder is base + image. Any exception, such as one from
     * a null bitmap or a path without a slash, is reported instead of thrown.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            String dir = path.substring(0, path.lastIndexOf("/"));
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                bos.close();
            }
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            AnalyticsTracker.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        }
    }

    @Override
    public void onGenderSelected(String gender) {
        // Updates both the model and the row, the same way the EditActivity results do.
        formData.gender = gender;
        sexText.setText(formData.gender);
    }

    /**
     * Plain holder for the form, where empty strings and a qq of 0 mean unset; extraInfo has no
     * default and stays null until assigned.
     */
    public static class FormData {
        public String name = "";
        public String chinaId = "";
        public String vid = "";
        public String photoPath = "";
        public String email = "";
        public long qq = 0;
        public String nation = "";
        public String postcode = "";
        public String address = "";
        public String gender = "";
        public String extraInfo;
    }

    /**
     * Builds a FormData from bisai_info using the same keys as the extras sent to
     * BisaiRecordActivity; missing keys fall back to the unset defaults.
     */
    private FormData loadFormData() {
        FormData formData = new FormData();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        formData.address = prefs.getString("address", "");
        formData.chinaId = prefs.getString("chinaid", "");
        formData.email = prefs.getString("email", "");
        formData.gender = prefs.getString("gender", "");
        formData.name = prefs.getString("name", "");
        formData.nation = prefs.getString("nation", "");
        formData.photoPath = prefs.getString("photo_path", "");
        formData.postcode = prefs.getString("postcode", "");
        formData.qq = prefs.getLong("qq", 0);
        formData.vid = prefs.getString("vid", "");
        return formData;
    }

    /**
     * commit writes synchronously, so the values are stored before onBackPressed or finish
     * continues.
     */
    private void saveFormData(FormData formData) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("address", formData.address);
        editor.putString("chinaid", formData.chinaId);
        editor.putString("email", formData.email);
        editor.putString("gender", formData.gender);
        editor.putString("name", formData.name);
        editor.putString("nation", formData.nation);
        editor.putString("photo_path", formData.photoPath);
        editor.putString("postcode", formData.postcode);
        editor.putLong("qq", formData.qq);
        editor.commit();
        editor.clear();
    }

}
