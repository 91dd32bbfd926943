/*
 * Robolectric tests for BisaiInfoActivity, the sign-up form. Tapping a row starts EditActivity.
 * The helpers run that EditActivity for real with the request intent, type and save the text, and
 * feed its result code and intent back to the form, so both sides of the exchange are exercised.
 * The tests also drive the gender picker, the photo-source dialog with its pick, crop and upload
 * chain, the per-field checks before BisaiRecordActivity, EditActivity's own checks, and the form
 * saved on back.
 */
package com.kk.kkyuwen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.kk.kkyuwen.Idle;
import com.kk.kkyuwen.R;
import com.kk.kkyuwen.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BisaiInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from an emptied backend.
        BackendServer.start().clear();
    }

    private static BisaiInfoActivity open() {
        return Robolectric.buildActivity(BisaiInfoActivity.class).setup().get();
    }

    /**
     * The request carries the extras EditActivity reads. The save click is what sets its result,
     * or, for empty text, shows a toast and leaves it open.
     */
    private static EditActivity openEdit(Intent request, String text) {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.edit_input)).setText(text);
        edit.findViewById(R.id.edit_save).performClick();
        return edit;
    }

    private static void edit(BisaiInfoActivity activity, int rowId, String text) {
        activity.findViewById(rowId).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        EditActivity edit = openEdit(request, text);
        // receiveResult reaches the form's onActivityResult with the same request code the form
        // used to start the edit.
        shadowOf(activity).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsTheFormUploadsThePhotoAndGoesNext() throws Exception {
        final BisaiInfoActivity activity = open();
        // A row not filled yet shows the fill_in text.
        assertEquals(activity.getString(R.string.fill_in), text(activity, R.id.bisai_info_name_text));
        edit(activity, R.id.bisai_info_name, "Li Lei");
        edit(activity, R.id.bisai_info_chinaid, "110101");
        edit(activity, R.id.bisai_info_nation, "Han");
        edit(activity, R.id.bisai_info_email, "li@x.cn");
        edit(activity, R.id.bisai_info_qq, "12345");
        edit(activity, R.id.bisai_info_address, "1 Road");
        edit(activity, R.id.bisai_info_postcode, "100000");
        assertEquals("12345", text(activity, R.id.bisai_info_qq_text));
        activity.findViewById(R.id.bisai_info_sex).performClick();
        // Item 1 of the genders array is expected to read Female, and the picker's callback must
        // write it into the row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Female", text(activity, R.id.bisai_info_sex_text));

        activity.findViewById(R.id.bisai_upload_photo).performClick();
        // Only the gallery path is covered here: it must start ACTION_PICK, and the picked uri
        // must lead to a crop request.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_source_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 4x4 bitmap in the data extra. The form uploads it and hides
        // requestingImage once the backend answers.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        Idle.until(() -> activity.requestingImage.getVisibility() == View.GONE);
        // The file URL from the upload becomes photoPath; the message argument shows the actual
        // value if the check fails.
        assertTrue(activity.formData.photoPath, activity.formData.photoPath.startsWith("http://images.example/files/"));
        assertEquals(activity.getString(R.string.bisai_upload_photo_succes), text(activity, R.id.bisai_upload_result));

        activity.findViewById(R.id.bisai_info_go_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BisaiRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Li Lei", next.getStringExtra(BisaiRecordActivity.EXTRA_NAME));
        assertEquals("110101", next.getStringExtra(BisaiRecordActivity.EXTRA_CHINA_ID));
        assertEquals("Han", next.getStringExtra(BisaiRecordActivity.EXTRA_NATION));
        assertEquals("Female", next.getStringExtra(BisaiRecordActivity.EXTRA_GENDER));
        assertEquals("li@x.cn", next.getStringExtra(BisaiRecordActivity.EXTRA_EMAIL));
        // QQ travels as a long, parsed from the typed text 12345.
        assertEquals(12345L, next.getLongExtra(BisaiRecordActivity.EXTRA_QQ, 0));
        assertEquals("1 Road", next.getStringExtra(BisaiRecordActivity.EXTRA_ADDRESS));
        assertEquals("100000", next.getStringExtra(BisaiRecordActivity.EXTRA_POSTCODE));
        assertEquals(activity.formData.photoPath, next.getStringExtra(BisaiRecordActivity.EXTRA_PHOTO_PATH));
        // With no recording chosen yet, the vid extra is an empty string rather than absent.
        assertEquals("", next.getStringExtra(BisaiRecordActivity.EXTRA_VID));
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheFormWasRecreated() throws Exception {
        // the camera app wrote its photo while the form was away and then recreated
        File photo = new File(UserSession.BASE_PATH + "image/bisai_camera.jpg");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // recreate() destroys and rebuilds the activity, so the camera result must be handled
        // without anything held in the first instance, using the fixed file under
        // UserSession.BASE_PATH.
        BisaiInfoActivity activity = Robolectric.buildActivity(BisaiInfoActivity.class).setup().recreate().get();
        // Called with no intent, as the camera returns none here. The crop must still target that
        // file's uri.
        activity.onActivityResult(activity.REQUEST_CAMERA, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
    }

    @Test
    public void eachMissingFieldStopsNextWithItsOwnToast() {
        BisaiInfoActivity activity = open();
        BisaiInfoActivity.FormData form = activity.formData;
        // The toasts are listed in the order the form checks its fields. Each pass fills only the
        // field whose toast just showed, so the next click must report the next one. Postcode is
        // not among them, so the last click goes on with it still empty.
        int[] toasts = {R.string.bisai_info_null_name, R.string.bisai_info_null_chinaid, R.string.bisai_info_null_nation,
                R.string.bisai_info_null_gender, R.string.bisai_info_null_email, R.string.bisai_info_null_qq,
                R.string.bisai_info_null_address, R.string.bisai_info_null_photo};
        for (int i = 0; i < toasts.length; i++) {
            activity.findViewById(R.id.bisai_info_go_next).performClick();
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            switch (i) {
                case 0: form.name = "Li"; break;
                case 1: form.chinaId = "1"; break;
                case 2: form.nation = "Han"; break;
                case 3: form.gender = "Male"; break;
                case 4: form.email = "e"; break;
                // qq is a number, and its starting value counts as missing, so any value like 1
                // passes.
                case 5: form.qq = 1; break;
                case 6: form.address = "a"; break;
                default: form.photoPath = "p"; break;
            }
        }
        activity.findViewById(R.id.bisai_info_go_next).performClick();
        assertEquals(BisaiRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editActivityRefusesEmptyAndAnswersTheKeyOfItsType() {
        // The type extra picks the input kind and the result key. With this type the input is
        // numeric and the answer comes back under qq.
        Intent qq = new Intent().putExtra("type", 8).putExtra("input", "0");
        // Text of only whitespace counts as empty: the activity stays open and toasts edit_empty.
        EditActivity empty = openEdit(qq, " ");
        assertFalse(empty.isFinishing());
        assertEquals(empty.getString(R.string.edit_empty), ShadowToast.getTextOfLatestToast());

        EditActivity edit = openEdit(qq, "777");
        assertEquals(InputType.TYPE_CLASS_NUMBER,
                ((EditText) edit.findViewById(R.id.edit_input)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("777", shadowOf(edit).getResultIntent().getStringExtra("qq"));
        Intent address = new Intent().putExtra("type", 9).putExtra("input", "");
        assertEquals("2 Road", shadowOf(openEdit(address, "2 Road")).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void formReloadsWhatBackSaved() {
        BisaiInfoActivity activity = open();
        edit(activity, R.id.bisai_info_email, "li@x.cn");
        // Back saves the form before finishing, and a freshly opened form must read the email
        // back.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("li@x.cn", text(open(), R.id.bisai_info_email_text));
    }
}
