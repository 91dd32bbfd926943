/*
 * Uploads a local image file to the editor image service and returns the URL it reports, either
 * synchronously or on a background thread with the result delivered to a listener on the main
 * thread. The synchronous uploadImage reads the file with readFileToBuffer, wraps the bytes with
 * the app id and size fields in buildMultipart, posts them through HttpUtil.httpPostEntity, and
 * pulls the "url" field from the JSON reply. Any failure along the way yields an empty string
 * rather than an exception.
 */
package com.kk.kkyuwen.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.data.ValueHolder;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class ImageUploader {
	private static final String UPLOAD_URL = "http://images.example/editor/upload.do";
	private static final String FILE_NAME = "protrait.png";
	private static final String UPLOAD_FIELD = "upfile";
	private static final String APP_ID_KEY = "appId";
	private static final String SIZE_KEY = "size";
	
	private static ImageUploader instance;
	
	private ImageUploader() {
		
	}
	
	/**
	 * Lazily creates the shared instance; it holds no state, so concurrent uploads share nothing
	 * but the constants.
	 */
	public static ImageUploader getInstance() {
		if (instance == null)
			instance = new ImageUploader();
		return instance;
	}
	
	/**
	 * Callback for the asynchronous upload; requestId is passed back unchanged so a caller with
	 * several uploads in flight can match each result to its request.
	 */
	public interface OnUploadListener {
		void onUploaded(int requestId, String url);
	}

	/**
	 * Uploads off the main thread, then hands the request's id and the uploaded image's URL ("" on
	 * failure) to the listener on the main thread.
	 */
	public void uploadImage(final int requestId, final String appId, final String size, final String path,
			final OnUploadListener listener) {
		// The Handler is bound to the main looper rather than the calling thread's, so this method
		// may be called from any thread; each call starts its own new thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = uploadImage(appId, size, path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploaded(requestId, url);
					}
				});
			}
		}).start();
	}

	public String uploadImage(String appid, String size, String filename) {
		// All three values are required; an empty one returns "" without touching the file or the
		// network.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(size) || TextUtils.isEmpty(filename))
			return "";
		ValueHolder<ByteArrayBuffer> buffer = new ValueHolder<ByteArrayBuffer>(null);
		int re = readFileToBuffer(filename, buffer);
		if (re == HttpStatus.SC_OK && buffer.value != null) {
			HttpEntity entity = buildMultipart(appid, size, buffer);
			if (entity == null)
				return "";
			ValueHolder<String> result = new ValueHolder<String>(null);
			re = HttpUtil.httpPostEntity(UPLOAD_URL, entity, result);
			if (re == HttpStatus.SC_OK) {
				String url = "";
				try {
					JSONObject ret = new JSONObject(result.value);
					// A reply without "url" or with an unparsable body throws, is printed, and
					// leaves url empty.
					url = ret.getString("url");
					if ("null".equals(url))// a literal "null" counts as no result
						url = "";
				} catch (Exception e) {
					e.printStackTrace();
				}
				return url;
			}
		}
		return "";
	}
	
	/**
	 * Same contract as AvatarUploader.readFileToBuffer: 200 and an exactly sized buffer on
	 * success, -1 and an analytics report on any exception.
	 */
	public static int readFileToBuffer(String filename, ValueHolder<ByteArrayBuffer> buffer) {
		try {
			FileInputStream imgstream = new FileInputStream(filename);
			byte[] temp = new byte[1024];
			int read = 0;
			ByteArrayBuffer result = new ByteArrayBuffer(0);
			while ((read = imgstream.read(temp)) != -1) {
				result.append(temp, 0, read);
			}
			ByteArrayBuffer ret = new ByteArrayBuffer(result.length());
			ret.append(result.buffer(), 0, result.length());
			buffer.value = ret;
			imgstream.close();
			return HttpStatus.SC_OK;
		} catch (Exception e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
		}
		
		return -1;
	}
	
	private HttpEntity buildMultipart(String appid, String size, ValueHolder<ByteArrayBuffer> buffer) {
		ByteArrayBody data = new ByteArrayBody(buffer.value.buffer(), FILE_NAME);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.STRICT);
		// The image goes first as the "upfile" file part, then appId and size as UTF-8 text parts;
		// if the charset is unsupported the entity becomes null and the caller returns "".
		entity.addPart(UPLOAD_FIELD, data);
		try {
			entity.addPart(APP_ID_KEY, new StringBody(appid, Charset.forName("UTF-8")));
			entity.addPart(SIZE_KEY, new StringBody(size, Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
			entity = null;
		}
		return entity;
	}
	
}
