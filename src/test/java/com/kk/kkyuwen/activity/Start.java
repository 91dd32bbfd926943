package com.kk.kkyuwen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;

import com.kk.kkyuwen.Idle;
import com.kk.kkyuwen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: with the backend stand-in running, Robolectric opens the contest
 * brochure screen on a page URL and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String[] STATES = {"idle", "no network", "checking", "open the sign-up form",
            "already signed up"};

    @Test
    public void openBrochureScreen() throws Exception {
        BackendServer.start();
        String page = System.getProperty("page", "http://contest.example/brochure.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BisaiBrochuresActivity.class)
                .putExtra(BisaiBrochuresActivity.EXTRA_URL, page);
        final BisaiBrochuresActivity screen = Robolectric.buildActivity(BisaiBrochuresActivity.class, intent)
                .setup().get();
        Idle.until(() -> screen.state != BisaiBrochuresActivity.STATE_CHECKING);
        WebView web = (WebView) screen.findViewById(R.id.bisai_brochures_web_content);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("WebView page: " + shadowOf(web).getLastLoadedUrl());
        System.out.println("JavaScript interface \"kkyuwen\": "
                + (shadowOf(web).getJavascriptInterface("kkyuwen") != null ? "added" : "missing"));
        System.out.println("Loading image: " + (screen.findViewById(R.id.bisai_brochures_content_loading_view_img)
                .getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("Sign-up check (contest.example/activity/checkexists.do): "
                + STATES[screen.state - BisaiBrochuresActivity.STATE_IDLE]);
    }
}
