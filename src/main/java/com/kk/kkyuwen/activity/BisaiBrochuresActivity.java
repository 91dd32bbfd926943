/*
 * Shows a contest brochure page in a WebView and lets that page's JavaScript close the screen,
 * open the detail screen or start sign-up through an object registered as kkyuwen. Each JavaScript
 * call becomes a handler message, so the real work runs on the main thread. At creation the
 * activity also starts a check request and moves state to STATE_CHECKING or STATE_NO_NETWORK. A
 * later sign-up tap is routed by that state and by a stored signed-up flag. Page alerts and
 * confirms appear as ConfirmDialog, and resource loads from hosts outside a domain list get empty
 * responses.
 */
package com.kk.kkyuwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.net.RequestQueueManager;
import com.kk.kkyuwen.net.request.ApiRequest;
import com.kk.kkyuwen.util.Constants;
import com.kk.kkyuwen.util.Logger;
import com.kk.kkyuwen.util.NetworkUtils;
import com.kk.kkyuwen.view.ConfirmDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BisaiBrochuresActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    /**
     * States of the sign-up check, read by MessageHandler to decide what a sign-up tap does; in
     * this class only STATE_CHECKING and STATE_NO_NETWORK are assigned.
     */
    public static final int STATE_IDLE = 10;
    public static final int STATE_NO_NETWORK = 11;
    public static final int STATE_CHECKING = 12;
    public static final int STATE_OPEN_INFO = 13;
    public static final int STATE_EXISTING = 14;
    private static final String JS_INTERFACE_NAME = "kkyuwen";
    private static final int MSG_CLOSE = 1;
    private static final int MSG_BAOMING = 2;
    private static final int MSG_DETAIL = 3;
    private String url;
    private WebView webView;
    private ImageView loadingImage;
    private JsInterface jsInterface;
    private MessageHandler messageHandler;
    /**
     * Package-visible rather than private; it stays STATE_IDLE until checkNetworkThenRequest
     * replaces it in onCreate.
     */
    int state = STATE_IDLE;
    /**
     * True while a sign-up tap is being handled, so a second tap is ignored until a branch clears
     * it; on the requestCheckExists path it is left set here.
     */
    boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bisai_brochures);
        url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to show, so the activity closes before any view,
        // interface or request is set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        jsInterface = new JsInterface();
        messageHandler = new MessageHandler();
        webView = (WebView) findViewById(R.id.bisai_brochures_web_content);
        loadingImage = (ImageView) findViewById(R.id.bisai_brochures_content_loading_view_img);
        // JavaScript must be on for the interface below to be callable; DOM storage and
        // script-opened windows are enabled for the page's scripts as well.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach close, baoming and detail as methods of the global kkyuwen object.
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
        webView.setWebViewClient(new FilteringWebViewClient());
        webView.setWebChromeClient(new DialogWebChromeClient());
        webView.loadUrl(url);
        // Runs while the page is still loading, so the check result may arrive before or after
        // onPageFinished.
        checkNetworkThenRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onEvent(this, "bisai_brochures_resume");
    }

    /**
     * Reads the flag from the same bisai_info preferences file that BisaiInfoActivity uses for its
     * form; a missing key counts as not signed up.
     */
    private boolean hasSignedUp() {
        return getSharedPreferences("bisai_info", 0).getBoolean("is_baoming", false);
    }

    class DialogWebChromeClient extends WebChromeClient {
        private DialogWebChromeClient() {
        }

        /**
         * Returning true tells WebView the alert is handled here, so it shows no dialog of its
         * own; while the activity is finishing no dialog is created.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
            if (!isFinishing()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(BisaiBrochuresActivity.this);
                confirmDialog.setMessage(message);
                confirmDialog.setCancelButtonVisible(false);
                confirmDialog.setOkText(R.string.ok);
                confirmDialog.setOkListener(new AlertOkClickListener(this, jsResult, confirmDialog));
                confirmDialog.setOnDismissListener(new AlertDismissListener(this, jsResult));
                confirmDialog.show();
            }
            return true;
        }

        /**
         * Works like the alert but adds a cancel button; the cancel, ok and dismiss listeners all
         * receive the same JsResult.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
            if (!isFinishing()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(BisaiBrochuresActivity.this);
                confirmDialog.setMessage(message);
                confirmDialog.setCancelText(R.string.cancel);
                confirmDialog.setOkText(R.string.ok);
                confirmDialog.setCancelListener(new ConfirmCancelClickListener(this, jsResult, confirmDialog));
                confirmDialog.setOkListener(new ConfirmOkClickListener(this, jsResult, confirmDialog));
                confirmDialog.setOnDismissListener(new ConfirmDismissListener(this, jsResult));
                confirmDialog.show();
            }
            return true;
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public void close() {
            messageHandler.sendEmptyMessage(MSG_CLOSE);
        }

        @JavascriptInterface
        public void baoming() {
            messageHandler.sendEmptyMessage(MSG_BAOMING);
        }

        @JavascriptInterface
        public void detail() {
            messageHandler.sendEmptyMessage(MSG_DETAIL);
        }
    }

    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("newshare_", "handleMessage: " + msg.what);
            switch (msg.what) {
                case MSG_CLOSE:
                    finish();
                    break;
                case MSG_DETAIL:
                    Intent intent = new Intent(BisaiBrochuresActivity.this, BisaiDetailActivity.class);
                    startActivity(intent);
                    break;
                case MSG_BAOMING:
                    // The stored flag is checked before the state, so a user who is already signed
                    // up gets the toast without any network request.
                    if (!submitting) {
                        submitting = true;
                        if (hasSignedUp()) {
                            Toast.makeText(BisaiBrochuresActivity.this, R.string.bisai_exist, Toast.LENGTH_SHORT).show();
                            submitting = false;
                            break;
                        }
                        // No check result yet, or the startup check was skipped for lack of
                        // network, so a new check request is sent.
                        if (state == STATE_IDLE || state == STATE_NO_NETWORK) {
                            requestCheckExists();
                        } else if (state == STATE_OPEN_INFO) {
                            submitting = false;
                            openInfoPage();
                        } else if (state == STATE_EXISTING) {
                            Toast.makeText(BisaiBrochuresActivity.this, R.string.bisai_exist, Toast.LENGTH_SHORT).show();
                            submitting = false;
                        } else if (state == STATE_CHECKING) {
                            requestCheckExists();
                        } else {
                            // Any other state value is logged and the tap is dropped.
                            submitting = false;
                            Logger.log(state);
                        }
                    }
                    break;
                default:
                    Logger.log(msg.what);
                    break;
            }
        }


    }

    final void openInfoPage() {
        Intent intent = new Intent(this, BisaiInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Same request as the startup check but with its own listeners, used for a sign-up tap; state
     * is set before queuing, so a tap during the request sees STATE_CHECKING.
     */
    private void requestCheckExists() {
        ApiRequest exists = new ApiRequest("http://contest.example/activity/checkexists.do",
                new CheckExistsResponseListener(this), new CheckExistsErrorListener(this));
        state = STATE_CHECKING;
        RequestQueueManager.getInstance(this).add(exists);
    }

    /**
     * Startup check; with no connection it only records STATE_NO_NETWORK, so the next sign-up tap
     * retries through requestCheckExists.
     */
    private void checkNetworkThenRequest() {
        if (!NetworkUtils.isConnected(this)) {
            state = STATE_NO_NETWORK;
            return;
        }
        ApiRequest exists = new ApiRequest("http://contest.example/activity/checkexists.do",
                new InitialCheckResponseListener(this), new InitialCheckErrorListener(this));
        state = STATE_CHECKING;
        RequestQueueManager.getInstance(this).add(exists);
    }

    private class FilteringWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Called for each resource the page loads. Only http URLs match, and group 2 is the
            // host up to the first slash, so an https URL leaves domain empty and loads normally.
            String domain = "";
            Pattern httpPattern = Pattern.compile("^(http://)([^/]*)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = httpPattern.matcher(url);
            if (matcher.find()) {
                domain = matcher.group(2);
            }
            if (!TextUtils.isEmpty(domain)) {
                // hosts ending with a listed domain load normally, all others get an empty response
                for (String unwantedDomain : Constants.DOMAINS) {
                    // This is a suffix test, so subdomains of a listed entry pass, and so does any
                    // host that merely ends with the same characters.
                    if (domain.endsWith(unwantedDomain)) {
                        return null;
                    }
                }
                return new WebResourceResponse(null, null, null);
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading image once the page has finished; nothing here shows it again.
            loadingImage.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

}
