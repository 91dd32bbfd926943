package com.kk.kkyuwen.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import backend.BackendServer;

import com.android.volley.VolleyError;
import com.kk.kkyuwen.Idle;
import com.kk.kkyuwen.data.ValueHolder;
import com.kk.kkyuwen.net.DataFrom;
import com.kk.kkyuwen.net.OnErrorListener;
import com.kk.kkyuwen.net.OnResponseListener;
import com.kk.kkyuwen.net.RequestQueueManager;
import com.kk.kkyuwen.net.request.MapPostRequest;
import com.kk.kkyuwen.net.request.StringRequest;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff, '\r', '\n'};
    private BackendServer backend;
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.clear();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(IMAGE);
        out.close();
        imagePath = file.getPath();
    }

    @Test
    public void httpUtilGetsAndPostsStrings() throws Exception {
        backend.addRelease("v1", "http://images.example/v1.mp3", 3, "Li");
        ValueHolder<String> page = new ValueHolder<String>(null);
        assertEquals(200, HttpUtil.httpGetString("http://api.example/voice/my_release.do?page=1&size=10", page));
        assertEquals("v1", new JSONObject(page.value).getJSONArray("data").getJSONObject(0).getString("vid"));

        ValueHolder<String> answer = new ValueHolder<String>(null);
        assertEquals(200, HttpUtil.httpPostString("http://api.example/activity/joinActivity.do", "vid=v1&realname=Li", answer));
        assertEquals(0, new JSONObject(answer.value).getInt("code"));
        assertEquals("Li", backend.signUp.get("realname"));
        assertEquals(404, HttpUtil.httpGetString("http://api.example/missing.do", page));
    }

    @Test
    public void imageUploadAnswersTheUrlThatServesIt() {
        String url = ImageUploader.getInstance().uploadImage("kkcyuwen", "296x414", imagePath);
        assertTrue(url, url.startsWith("http://images.example/"));
        assertEquals("296x414", backend.lastUploadFields.get("size"));
        ValueHolder<ByteArrayBuffer> bytes = new ValueHolder<ByteArrayBuffer>(null);
        assertEquals(200, HttpUtil.httpGetBytes(url, bytes));
        assertArrayEquals(IMAGE, bytes.value.toByteArray());
    }

    @Test
    public void avatarUploadSendsTheSessionToken() {
        // signed out: no session key in the cookie, so an empty token
        CookieManager.getInstance().setCookie("http://app.example", "lang=zh-cn-simplified");
        assertTrue(AvatarUploader.getInstance().uploadAvatar("42", "head", imagePath).startsWith("http://app.example/"));
        assertEquals("", backend.lastUploadFields.get("kkaccessToken"));

        CookieManager.getInstance().setCookie("http://app.example", "kkssid=abc123");
        String url = AvatarUploader.getInstance().uploadAvatar("42", "head", imagePath);
        assertTrue(url, url.startsWith("http://app.example/"));
        assertEquals("abc123", backend.lastUploadFields.get("kkaccessToken"));
        assertTrue(backend.lastUploadCookie, backend.lastUploadCookie.contains("kkssid=abc123"));
    }

    @Test
    public void uploadsAnswerEmptyOnEmptyArgumentOrMissingFile() {
        assertEquals("", ImageUploader.getInstance().uploadImage("", "296x414", imagePath));
        assertEquals("", ImageUploader.getInstance().uploadImage("kkcyuwen", "296x414", imagePath + ".gone"));
        assertEquals("", AvatarUploader.getInstance().uploadAvatar("42", "head", imagePath + ".gone"));
        assertEquals(null, backend.lastUploadFields);
    }

    @Test
    public void volleyRequestsReachTheirListeners() throws Exception {
        final String[] answers = new String[3];
        final DataFrom[] from = new DataFrom[1];
        OnErrorListener onError = new OnErrorListener() {
            @Override
            public void onError(VolleyError error) {
                answers[2] = error.getClass().getSimpleName();
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        RequestQueueManager.getInstance(context).add(new MapPostRequest("http://api.example/activity/joinActivity.do",
                Collections.singletonMap("vid", "v7"), new OnResponseListener<String>() {
                    @Override
                    public void onResponse(String response, DataFrom dataFrom) {
                        answers[0] = response;
                    }
                }, onError));
        Idle.until(() -> answers[0] != null);
        RequestQueueManager.getInstance(context).add(new StringRequest("http://api.example/activity/checkexists.do",
                new OnResponseListener<String>() {
                    @Override
                    public void onResponse(String response, DataFrom dataFrom) {
                        answers[1] = response;
                        from[0] = dataFrom;
                    }
                }, onError));
        RequestQueueManager.getInstance(context).add(new StringRequest("http://api.example/missing.do", null, onError));
        Idle.until(() -> answers[1] != null && answers[2] != null);
        assertEquals(0, new JSONObject(answers[0]).getInt("code"));
        assertEquals("v7", backend.signUp.get("vid"));
        assertTrue(new JSONObject(answers[1]).getBoolean("exists"));
        assertEquals(DataFrom.FILE, from[0]);
        assertTrue(answers[2], answers[2].endsWith("Error"));
    }
}
