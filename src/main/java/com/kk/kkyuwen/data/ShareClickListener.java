/*
 * Handles the platform picked in the share dialog. It chooses a title, message and target link for
 * WEIXIN_CIRCLE, WEIXIN, SINA, QZONE or QQ and passes them with a bundled image to
 * ShareHelper.shareWithResourceImage, then logs the click with the platform's label. Platforms
 * other than these five share nothing but are still logged.
 */
package com.kk.kkyuwen.data;

import android.app.Activity;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.stats.EventLogger;
import com.kk.kkyuwen.view.ShareDialog.ShareSelectListener;

final class ShareClickListener implements ShareSelectListener {
    final Activity activity;
    final ShareHelper shareHelper;

    ShareClickListener(Activity activity, ShareHelper shareHelper) {
        this.activity = activity;
        this.shareHelper = shareHelper;
    }

    @Override
    public void onPlatformSelected(ShareHelper.SharePlatform platform) {
        String targetUrl;
        String title;
        String message;
        // WEIXIN_CIRCLE uses the friends text as its title and the other text as its message;
        // WEIXIN instead uses the app name as its title and the friends text as its message.
        if (platform == ShareHelper.SharePlatform.WEIXIN_CIRCLE) {
            title = this.activity.getString(R.string.share_content_friends);
            message = this.activity.getString(R.string.share_content_other);
            targetUrl = "http://share.example/s/huodong/yuwen/index-mobile.html";
            this.shareHelper.shareWithResourceImage(platform, title, message, R.drawable.share_image, targetUrl);
        } else if (platform == ShareHelper.SharePlatform.WEIXIN) {
            title = this.activity.getString(R.string.app_name);
            message = this.activity.getString(R.string.share_content_friends);
            targetUrl = "http://share.example/s/huodong/yuwen/index-mobile.html";
            this.shareHelper.shareWithResourceImage(platform, title, message, R.drawable.share_image, targetUrl);
        } else if (platform == ShareHelper.SharePlatform.SINA) {
            // SINA gets an empty title and target URL; the link is appended to the message text
            // instead.
            title = "";
            message = this.activity.getString(R.string.share_content_other) + "http://share.example/s/huodong/yuwen/index-mobile.html";
            targetUrl = "";
            this.shareHelper.shareWithResourceImage(platform, title, message, R.drawable.share_image, targetUrl);
        } else if (platform == ShareHelper.SharePlatform.QZONE) {
            title = this.activity.getString(R.string.app_name);
            message = this.activity.getString(R.string.share_content_other);
            targetUrl = "http://share.example/s/huodong/yuwen/index-mobile.html";
            this.shareHelper.shareWithResourceImage(platform, title, message, R.drawable.share_image, targetUrl);
        } else if (platform == ShareHelper.SharePlatform.QQ) {
            title = this.activity.getString(R.string.app_name);
            message = this.activity.getString(R.string.share_content_friends);
            targetUrl = "http://share.example/s/huodong/yuwen/index-mobile.html";
            // QQ is the only platform that shares the share_image_qq drawable.
            this.shareHelper.shareWithResourceImage(platform, title, message, R.drawable.share_image_qq, targetUrl);
        }
        // Logged for every platform, including those with no branch above, using the label from
        // SharePlatform.toString.
        EventLogger.logEvent(this.activity, "main_share_platform_click", "share_click_key", platform.toString());
    }
}
