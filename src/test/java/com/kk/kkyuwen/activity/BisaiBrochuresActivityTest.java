/*
 * Robolectric tests for BisaiBrochuresActivity, which loads the page URL from its intent into a
 * WebView that has a JavaScript interface named kkyuwen. Each test opens the activity and waits
 * until its sign-up check leaves STATE_CHECKING. The page's calls are made by reflection on the
 * registered interface object, idling the main looper after each one. The tests cover the state
 * each backend answer leads to, the baoming, detail and close calls, JS confirm dialogs, request
 * filtering by host, and a missing URL.
 */
package com.kk.kkyuwen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import backend.BackendServer;

import com.android.volley.VolleyError;
import com.kk.kkyuwen.Idle;
import com.kk.kkyuwen.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BisaiBrochuresActivityTest {
    private static final String PAGE = "http://contest.example/brochure.html";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a cleared backend with no sign-up stored. That is why open() ends
        // in STATE_OPEN_INFO unless a test sets backend.signUp.
        backend = BackendServer.start();
        backend.clear();
    }

    private BisaiBrochuresActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BisaiBrochuresActivity.class)
                .putExtra(BisaiBrochuresActivity.EXTRA_URL, PAGE);
        final BisaiBrochuresActivity activity = Robolectric.buildActivity(BisaiBrochuresActivity.class, intent)
                .setup().get();
        // The backend answers off the main thread. Idle polls until the state moves on, and fails
        // the test after its time-out.
        Idle.until(() -> activity.state != BisaiBrochuresActivity.STATE_CHECKING);
        return activity;
    }

    private static void callPage(BisaiBrochuresActivity activity, String function) throws Exception {
        WebView web = (WebView) activity.findViewById(R.id.bisai_brochures_web_content);
        Object js = shadowOf(web).getJavascriptInterface("kkyuwen");
        // getMethod finds the public no-argument method by name. setAccessible lets invoke succeed
        // even when the interface object's class is not public.
        Method method = js.getClass().getMethod(function);
        method.setAccessible(true);
        method.invoke(js);
        // Idling runs any work the interface method posted to the main thread before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsPageChecksAndOpensInfoPageOnBaoming() throws Exception {
        BisaiBrochuresActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.bisai_brochures_web_content);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(BisaiBrochuresActivity.STATE_OPEN_INFO, activity.state);

        // With no sign-up found, baoming starts BisaiInfoActivity; detail and close are checked
        // further down.
        callPage(activity, "baoming");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BisaiInfoActivity.class.getName(), next.getComponent().getClassName());
        // back from the form, sign-up opens it again
        callPage(activity, "baoming");
        assertEquals(BisaiInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        callPage(activity, "detail");
        assertEquals(BisaiDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        callPage(activity, "close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedSignUpAnswersBisaiExist() throws Exception {
        // A non-null signUp map, even an empty one, makes the check report an existing sign-up.
        // The state becomes STATE_EXISTING, and baoming then only toasts bisai_exist.
        backend.signUp = new HashMap<String, String>();
        BisaiBrochuresActivity activity = open();
        assertEquals(BisaiBrochuresActivity.STATE_EXISTING, activity.state);
        callPage(activity, "baoming");
        assertEquals(activity.getString(R.string.bisai_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // signed up on this device: the toast alone, though the server holds no sign-up
        backend.signUp = null;
        // The is_baoming flag in the bisai_info preferences is not part of the server check, so
        // the state stays STATE_OPEN_INFO, yet baoming still refuses.
        activity.getSharedPreferences("bisai_info", 0).edit().putBoolean("is_baoming", true).commit();
        BisaiBrochuresActivity again = open();
        assertEquals(BisaiBrochuresActivity.STATE_OPEN_INFO, again.state);
        // Resetting ensures the assertion below can only be satisfied by a toast from the second
        // activity.
        ShadowToast.reset();
        callPage(again, "baoming");
        assertEquals(again.getString(R.string.bisai_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void errorsAndUnreadableAnswersLeaveStateIdle() throws Exception {
        BisaiBrochuresActivity activity = open();
        // submitting is set by hand so the test can show that the error listener clears it.
        activity.submitting = true;
        new CheckExistsErrorListener(activity).onError(new VolleyError());
        assertEquals(BisaiBrochuresActivity.STATE_IDLE, activity.state);
        assertFalse(activity.submitting);

        // Puts the state back to STATE_CHECKING. A JSON answer holding only a code of 1 must then
        // return it to STATE_IDLE without starting anything.
        activity.state = BisaiBrochuresActivity.STATE_CHECKING;
        new CheckExistsResponseListener(activity).onResponse(new JSONObject("{\"code\":1}"), null);
        assertEquals(BisaiBrochuresActivity.STATE_IDLE, activity.state);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static JsResult confirmAndClick(BisaiBrochuresActivity activity, final int[] answers, int button) {
        WebView web = (WebView) activity.findViewById(R.id.bisai_brochures_web_content);
        // The receiver counts completions, so the test can tell that each JsResult was answered
        // exactly once.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answers[0]++;
            }
        });
        // Calls the chrome client's onJsConfirm directly; the newest AlertDialog is taken to be
        // the one it showed.
        shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "Sign up?", result);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return result;
    }

    @Test
    public void confirmAnswersItsJsResultOnceByTheButtonTapped() throws Exception {
        BisaiBrochuresActivity activity = open();
        int[] answers = {0};
        JsResult confirmed = confirmAndClick(activity, answers, AlertDialog.BUTTON_POSITIVE);
        assertTrue(confirmed.getResult());
        assertEquals(1, answers[0]);
        // the dismiss that follows OK cancels nothing
        assertFalse(shadowOf(confirmed).wasCancelled());

        // For the negative button the result must report wasCancelled, and getResult must be
        // false.
        JsResult cancelled = confirmAndClick(activity, answers, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        assertFalse(cancelled.getResult());
    }

    @Test
    public void foreignHostsGetAnEmptyAnswer() throws Exception {
        BisaiBrochuresActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.bisai_brochures_web_content);
        // A non-null response replaces the request for a host outside the allowed ones. For the
        // image host, null lets the WebView fetch normally.
        assertNotNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://ads.other.net/a.js"));
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://images.example/a.png"));
    }

    @Test
    public void closesWithoutUrl() {
        // Built without EXTRA_URL, the activity finishes during setup.
        BisaiBrochuresActivity activity = Robolectric.buildActivity(BisaiBrochuresActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
