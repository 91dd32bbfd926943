/*
 * Robolectric tests for BisaiRecordActivity, which lists released recordings from the backend in
 * pages, plays the tapped one, and submits the sign-up with the chosen vid. setUp adds 13
 * releases, each with a MediaPlayer shadow entry so its url can be played. open() passes every
 * form extra and waits for the first page of 10 records. The tests cover paging through the
 * load-more footer, re-asking for a failed page, play and pause by row tap, submits that succeed
 * and fail, an empty vid, no network, and lesson details from the local database.
 */
package com.kk.kkyuwen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.BackendServer;

import com.kk.kkyuwen.Idle;
import com.kk.kkyuwen.R;
import com.kk.kkyuwen.db.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BisaiRecordActivityTest {
    private BackendServer backend;
    private Context context;
    private ActivityController<BisaiRecordActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.clear();
        context = RuntimeEnvironment.getApplication();
        // 13 releases give a full first page of 10 and a short second page of 3, after which the
        // first test expects the footer text to be gone.
        addReleases(13);
    }

    private void addReleases(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            String url = "http://images.example/voice" + i + ".mp3";
            backend.addRelease("v" + i, url, i, "Li");
            // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay for that url;
            // without an entry the shadow player has nothing to open.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    private BisaiRecordActivity open(String vid) throws Exception {
        Intent intent = new Intent(context, BisaiRecordActivity.class)
                .putExtra(BisaiRecordActivity.EXTRA_NAME, "Li Lei").putExtra(BisaiRecordActivity.EXTRA_ADDRESS, "1 Road")
                .putExtra(BisaiRecordActivity.EXTRA_CHINA_ID, "110101").putExtra(BisaiRecordActivity.EXTRA_EMAIL, "li@x.cn")
                .putExtra(BisaiRecordActivity.EXTRA_GENDER, "Male").putExtra(BisaiRecordActivity.EXTRA_NATION, "Han")
                .putExtra(BisaiRecordActivity.EXTRA_PHOTO_PATH, "http://images.example/files/0")
                .putExtra(BisaiRecordActivity.EXTRA_POSTCODE, "100000").putExtra(BisaiRecordActivity.EXTRA_QQ, 12345L)
                .putExtra(BisaiRecordActivity.EXTRA_VID, vid);
        controller = Robolectric.buildActivity(BisaiRecordActivity.class, intent).setup();
        final BisaiRecordActivity activity = controller.get();
        // The first page holds 10 records. If fewer arrive, every test using open() times out.
        Idle.until(() -> activity.records.size() == 10);
        return activity;
    }

    private static void confirm(BisaiRecordActivity activity) {
        activity.goNextButton.performClick();
        // The submit asks for confirmation first; pressing the positive button sends the sign-up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loadsPagesMarksTheChosenRecordAndSubmits() throws Exception {
        final BisaiRecordActivity activity = open("v1");
        ListAdapter adapter = activity.listView.getAdapter();
        // The footer is the adapter's last item, and getView returns the footer view itself. Its
        // first child is the text that MultiListView shows and hides.
        ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, activity.listView);
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        footer.performClick();
        Idle.until(() -> activity.records.size() == 13);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        // position counts across pages, so the 13th record sits at 12.
        assertEquals(12, activity.records.get(12).mPoemPlayInfo.position);
        assertTrue(activity.goNextButton.isEnabled());
        // Child 0 is the header, so child 1 is the first record's row.
        assertEquals("Li", ((TextView) activity.listView.getChildAt(1).findViewById(R.id.bisai_base_info_username)).getText());

        confirm(activity);
        // Success shows as the button text turning into baoming_already. Only then are the
        // preferences and the sign-up stored on the backend checked.
        Idle.until(() -> activity.getString(R.string.baoming_already).equals(activity.goNextButton.getText().toString()));
        SharedPreferences prefs = activity.getSharedPreferences("bisai_info", 0);
        assertTrue(prefs.getBoolean("is_baoming", false));
        assertEquals("v1", prefs.getString("vid", ""));
        assertEquals("Li Lei", backend.signUp.get("realname"));
        // The long QQ reaches the backend as the text 12345.
        assertEquals("12345", backend.signUp.get("qq"));

        activity.findViewById(R.id.bisai_record_header_view).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("index", 0));
        activity.findViewById(R.id.bisai_record_back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResumeLoadsNoPageAgainAndAFailedPageIsAskedForAgain() throws Exception {
        final BisaiRecordActivity activity = open("v1");
        // A pause and resume must not load page 1 again. If it did, the later count of 13 and v11
        // at index 10 would both fail.
        controller.pause().resume();
        // page 2 can't be read: its first record has no voice_url
        backend.clear();
        addReleases(10);
        // A release with a null voice url makes the second page unreadable, which must show
        // loadFailView.
        backend.addRelease("v11", null, 11, "Li");
        ListAdapter adapter = activity.listView.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, activity.listView);
        footer.performClick();
        Idle.until(() -> activity.loadFailView.getVisibility() == View.VISIBLE);
        // With the backend restored, tapping the same footer asks for page 2 again.
        backend.clear();
        addReleases(13);
        footer.performClick();
        // Waiting for at least 13 and then asserting exactly 13 means a duplicated page fails the
        // assertion instead of timing out.
        Idle.until(() -> activity.records.size() >= 13);
        assertEquals(13, activity.records.size());
        assertEquals("v11", activity.records.get(10).vid);
    }

    @Test
    public void rowTapPlaysThatRecordingAndASecondTapPausesIt() throws Exception {
        BisaiRecordActivity activity = open("v1");
        // list position 2 is the second record: the header takes position 0
        activity.listView.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped record changes to state 5; its neighbour stays at 0.
        assertEquals(5, activity.records.get(1).mPoemPlayInfo.state);
        assertEquals(0, activity.records.get(2).mPoemPlayInfo.state);
        activity.listView.performItemClick(null, 2, 2);
        // A second tap on the same row moves it from 5 to 4, with no idling needed.
        assertEquals(4, activity.records.get(1).mPoemPlayInfo.state);
    }

    @Test
    public void failedSubmitShowsBaomingFail() throws Exception {
        // A vid of one space is not empty, so the confirm dialog appears, but the submit fails.
        // The toast is baoming_fail, and is_baoming stays false.
        final BisaiRecordActivity activity = open(" ");
        confirm(activity);
        Idle.until(() -> activity.requestingView.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.baoming_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("bisai_info", 0).getBoolean("is_baoming", false));
    }

    @Test
    public void emptyVidAsksForARecording() throws Exception {
        // An empty vid stops the submit before any dialog, showing the bisai_baoming_no_record
        // toast.
        BisaiRecordActivity activity = open("");
        activity.goNextButton.performClick();
        assertEquals(activity.getString(R.string.bisai_baoming_no_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsTheFailView() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, setup must show loadFailView and hide loadingImage.
        shadowOf(manager).setActiveNetworkInfo(null);
        BisaiRecordActivity activity = Robolectric.buildActivity(BisaiRecordActivity.class,
                new Intent(context, BisaiRecordActivity.class).putExtra(BisaiRecordActivity.EXTRA_VID, "v1")).setup().get();
        assertEquals(View.VISIBLE, activity.loadFailView.getVisibility());
        assertEquals(View.GONE, activity.loadingImage.getVisibility());
    }

    @Test
    public void databaseRowFillsTheLessonFields() throws Exception {
        // Inserts a kewen row with id 1. The first row must show its name, its unit number
        // formatted as a lesson, its grade and term, and the press name for press 0.
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("press", 0);
        row.put("grade", 3);
        row.put("term", 1);
        row.put("name", "Spring Rain");
        row.put("unit", "Unit one");
        row.put("unit_num", "2");
        DbHelper.getInstance().getWritableDatabase().insert("kewen", null, row);
        final BisaiRecordActivity activity = open("v1");
        // The lesson lookup runs off the main thread, so the test waits until kewenInfoCache holds
        // id 1 before reading the row.
        Idle.until(() -> activity.kewenInfoCache.get(1) != null);
        View item = activity.listView.getChildAt(1);
        assertEquals("Spring Rain", ((TextView) item.findViewById(R.id.bisai_base_info_kewen_name)).getText());
        assertEquals("Lesson 2", ((TextView) item.findViewById(R.id.bisai_base_info_kewen_unit_num)).getText());
        assertEquals("Grade 3, term 1", ((TextView) item.findViewById(R.id.bisai_base_info_class)).getText());
        assertEquals("People's Education Press", ((TextView) item.findViewById(R.id.bisai_base_info_book_press)).getText());
    }
}
