/*
 * Routes a share request to a ShareHandler for each platform. shareWithImageUrl and
 * shareWithBitmap create a QZoneShare, QqShare, SinaShare, WeixinShare or WeixinCircleShare for
 * the chosen SharePlatform, keep it in platformHandler and call its share method.
 * shareWithResourceImage decodes a drawable into a Bitmap and goes through shareWithBitmap. The
 * handler from the latest share stays in the field, so handleActivityResult can pass the activity
 * result on to it; this must be called on the same ShareHelper that started the share.
 */
package com.kk.kkyuwen.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.kk.kkyuwen.data.share.QZoneShare;
import com.kk.kkyuwen.data.share.QqShare;
import com.kk.kkyuwen.data.share.ShareConfig;
import com.kk.kkyuwen.data.share.ShareHandler;
import com.kk.kkyuwen.data.share.SinaShare;
import com.kk.kkyuwen.data.share.WeixinCircleShare;
import com.kk.kkyuwen.data.share.WeixinShare;

public class ShareHelper {

    /**
     * Each constant carries a label that toString returns; fromShareKey matches keys against these
     * labels.
     */
    public enum SharePlatform {
        GOOGLEPLUS("google+"),
        GENERIC("generic"),
        SMS("sms"),
        EMAIL("email"),
        SINA("sina"),
        QZONE("qzone"),
        QQ("qq"),
        RENREN("renren"),
        WEIXIN("weixin"),
        WEIXIN_CIRCLE("weixin_circle"),
        TENCENT("tencent"),
        DOUBAN("douban"),
        FACEBOOK("facebook"),
        TWITTER("twitter"),
        LAIWANG("laiwang"),
        LAIWANG_DYNAMIC("laiwang_dynamic"),
        YIXIN("yixin"),
        YIXIN_CIRCLE("yixin_circle"),
        INSTAGRAM("instagram"),
        PINTEREST("pinterest"), EVERNOTE("evernote"), POCKET("pocket"),
        LINKEDIN("linkedin"),
        FOURSQUARE("foursquare"),
        YNOTE("ynote"),
        WHATSAPP("whatsapp"), LINE("line"), FLICKR("flickr"), TUMBLR("tumblr"), KAKAO("");

        /**
         * Two keys are aliases checked before the label scan: "wxtimeline" gives WEIXIN_CIRCLE and
         * "wxsession" gives WEIXIN. Any other key is compared with the trimmed labels in
         * declaration order, and a null, empty or unknown key returns null.
         */
        public static SharePlatform fromShareKey(String shareKey) {
            SharePlatform result = null;
            if (!TextUtils.isEmpty(shareKey)) {
                if (shareKey.equals("wxtimeline")) {
                    result = WEIXIN_CIRCLE;
                } else if (shareKey.equals("wxsession")) {
                    result = WEIXIN;
                } else {
                    for (SharePlatform p : values()) {
                        if (p.toString().trim().equals(shareKey)) {
                            result = p;
                            break;
                        }
                    }
                }
            }
            return result;
        }

        private String label;

        SharePlatform(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * These three methods give the same answer for every constant: enabled, no authorization
         * needed, and an icon id of 0.
         */
        public boolean isEnabled() {
            return true;
        }

        public boolean requiresAuthorization() {
            return false;
        }

        public int getIconResId() {
            return 0;
        }

        /**
         * Returns a new eight-element array on each call, so changing it does not affect later
         * calls.
         */
        public static SharePlatform[] getDefaultPlatforms() {
            return new SharePlatform[]{
                    SharePlatform.SINA,
                    SharePlatform.DOUBAN,
                    QZONE,
                    TENCENT,
                    RENREN,
                    SMS,
                    EMAIL,
                    WEIXIN
            };
        }

        /**
         * Four-platform subset of the defaults, also a new array on each call.
         */
        public static SharePlatform[] getQuickPlatforms() {
            return new SharePlatform[]{SINA, DOUBAN, TENCENT, RENREN};
        }

    }

    public static final String SHARE_PREFIX = "newshare_";
    public static final String SINA_SCOPE = "statuses_to_me_read";
    public static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String QQ_SHARE_DIR = "shareqqdir/";
    public static final String APP_SHARE_URL = "http://img.cdn.example/code20181228.html";
    public static final String EMPTY_PARAM_C = "";
    public static final String EMPTY_PARAM_D = "";
    public static final String EMPTY_PARAM_E = "";
    public static final String EMPTY_PARAM_F = "";
    public static final String EMPTY_PARAM_G = "";
    public static final String EMPTY_PARAM_H = "";

    /**
     * Handler of the most recent share; each share call replaces it, and handleActivityResult
     * reads it.
     */
    private ShareHandler platformHandler;
    private Activity activity;
    /**
     * Passed only to the QZONE and QQ handlers; it is null when the one-argument constructor is
     * used.
     */
    private ShareConfig shareConfig;

    public static final int THUMB_SIZE_LARGE = 45;
    public static final int THUMB_SIZE_SMALL = 32;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public ShareHelper(Activity activity, ShareConfig shareConfig) {
        this.activity = activity;
        this.shareConfig = shareConfig;
    }

    /**
     * Decodes the drawable on every call and shares the resulting Bitmap through shareWithBitmap.
     */
    public void shareWithResourceImage(SharePlatform platform, String title, String content, int resourceId,
                                       String targetUrl) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
        shareWithBitmap(platform, title, content, bitmap, targetUrl);
    }

    public void shareWithImageUrl(SharePlatform platform, String title, String content, String imageUrl,
                                  String targetUrl) {
        // Only QZONE, QQ, SINA, WEIXIN and WEIXIN_CIRCLE create a handler, and each call builds a
        // new one.
        switch (platform) {
            case QZONE:
                platformHandler = new QZoneShare(activity, shareConfig);
                break;
            case QQ:
                platformHandler = new QqShare(activity, shareConfig);
                break;
            case SINA:
                platformHandler = new SinaShare(activity);
                break;
            case WEIXIN:
                platformHandler = new WeixinShare(activity);
                break;
            case WEIXIN_CIRCLE:
                platformHandler = new WeixinCircleShare(activity);
                break;
            default:
                break;
        }

        platformHandler.shareImageUrl(title, content, imageUrl, targetUrl);
    }

    /**
     * Same platform switch as shareWithImageUrl, but the handler receives a decoded Bitmap instead
     * of an image URL.
     */
    public void shareWithBitmap(SharePlatform platform, String title, String content, Bitmap bitmap, String targetUrl) {
        switch (platform) {
            case QZONE:
                platformHandler = new QZoneShare(activity, shareConfig);
                break;
            case QQ:
                platformHandler = new QqShare(activity, shareConfig);
                break;
            case SINA:
                platformHandler = new SinaShare(activity);
                break;
            case WEIXIN:
                platformHandler = new WeixinShare(activity);
                break;
            case WEIXIN_CIRCLE:
                platformHandler = new WeixinCircleShare(activity);
                break;
            default:
                break;
        }

        platformHandler.shareBitmap(title, content, bitmap, targetUrl);
    }

    /**
     * Passes the result to the handler of the last share; before any share, the call does nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.platformHandler != null) {
            this.platformHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
