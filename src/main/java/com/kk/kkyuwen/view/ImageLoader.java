/*
 * Shows a URL's image in an ImageView. A bitmap already cached is set at once. Otherwise the
 * default resource is set, and one of two pool threads fetches the bytes through HttpUtil, decodes
 * them, caches the bitmap and posts it to the main thread. The view's tag holds the URL it was
 * last asked for, so a late download only lands if the view still wants that URL. One shared
 * instance owns the cache and the pool.
 */
package com.kk.kkyuwen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.kk.kkyuwen.data.ValueHolder;
import com.kk.kkyuwen.network.HttpUtil;

import org.apache.http.HttpStatus;
import org.apache.http.util.ByteArrayBuffer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs: the default image at once, then the image at the URL once it has
 * loaded. Loaded images are kept in memory.
 */
public class ImageLoader {
    private static ImageLoader instance;
    /**
     * LruCache without an overridden sizeOf counts entries, so at most 32 bitmaps are kept and the
     * least recently used is dropped first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(final String url, final ImageView imageView, int defaultResId) {
        // The tag is set before anything else, even for an empty url, so a pending download for an
        // earlier url no longer matches the tag and is discarded.
        imageView.setTag(url);
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ValueHolder<ByteArrayBuffer> buffer = new ValueHolder<ByteArrayBuffer>(null);
                // A non-200 status or a missing body ends the task and leaves the default image.
                // Nothing is cached, so a later call tries the fetch again.
                if (HttpUtil.httpGetBytes(url, buffer) != HttpStatus.SC_OK || buffer.value == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(buffer.value.buffer(), 0, buffer.value.length());
                // decodeByteArray returns null for bytes it cannot decode, which is treated like a
                // failed fetch.
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may show another url by now.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
