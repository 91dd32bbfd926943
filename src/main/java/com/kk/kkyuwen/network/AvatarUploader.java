/*
 * Uploads a local image file as the signed-in user's avatar and returns the URL the server
 * reports, or an empty string on any failure. uploadAvatar drives the flow: readFileToBuffer loads
 * the file into an exactly sized buffer, buildMultipart wraps those bytes with an access token cut
 * from the session cookie, and HttpUtil.httpPostEntity sends the form and fills a holder with the
 * reply. Each step signals success with HttpStatus.SC_OK or a non-null value, so one failure ends
 * the chain early.
 */
package com.kk.kkyuwen.network;

import android.text.TextUtils;

import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.data.SessionUtil;
import com.kk.kkyuwen.data.ValueHolder;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public class AvatarUploader {
	private static final String FILE_NAME = "protrait.png";
	private static final String UPLOAD_FIELD = "upfile";
	private static final String UID_KEY = "uid";
	private static final String DIR_KEY = "dir";
	private static final String TOKEN_KEY = "token";
	private static final String ACCESS_TOKEN_KEY = "kkaccessToken";
	private static final String FILE_TYPE_KEY = "file_type";
	private static final String PNG_EXT = "png";
	
	private static AvatarUploader instance;
	
	private AvatarUploader() {
		
	}
	
	/**
	 * Lazily creates the one shared instance on first call; the uploader keeps no state of its
	 * own.
	 */
	public static AvatarUploader getInstance() {
		if (instance == null)
			instance = new AvatarUploader();
		return instance;
	}
	
	public String uploadAvatar(String uid, String dir, String filename) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(filename))
			return "";
		ValueHolder<ByteArrayBuffer> buffer = new ValueHolder<ByteArrayBuffer>(null);
		int re = readFileToBuffer(filename, buffer);
		if (re == HttpStatus.SC_OK && buffer.value != null) {
			HttpEntity entity = buildMultipart(uid, dir, buffer);
			if (entity == null)
				return "";
			ValueHolder<String> result = new ValueHolder<String>(null);
			// The reply is expected to be JSON whose "data" field holds the avatar URL; a missing
			// field or an unparsable body throws, is printed, and leaves url empty.
			re = HttpUtil.httpPostEntity("http://app.example/api/avatar/upload.do", entity, result);
			if (re == HttpStatus.SC_OK) {
				String url = "";
				try {
					JSONObject ret = new JSONObject(result.value);
					url = ret.getString("data");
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
	 * Returns 200 after reading the whole file, or -1 if opening or reading throws; the error is
	 * reported with the file and line of this catch site, taken from the first frame of a fresh
	 * Throwable.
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
			// Copies into a buffer sized exactly to the content so its backing array holds no
			// spare capacity, because callers pass buffer() whole; for example, a 1500-byte file
			// yields a 1500-byte array.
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
	
	private HttpEntity buildMultipart(String uid, String dir, ValueHolder<ByteArrayBuffer> buffer) {
		CRC32 crc32 = new CRC32();
		crc32.update(buffer.value.buffer());
		String token = "";
		String cookie = SessionUtil.getCookie();
		
		// the access token is the session id value taken from the cookie string
		int keyLength = "UDBSESSIONID".length(); 
		int begin = cookie.indexOf("UDBSESSIONID");
		if (begin < 0) {
			begin = cookie.indexOf("kkssid");
			keyLength = "kkssid".length();
		}
		// neither key (signed out): the token stays empty
		if (begin >= 0) {
			int end = cookie.indexOf(";", begin);
			if (end < 0)
				end = cookie.length();
			// Skips the key and its '=' sign: for "a=1; UDBSESSIONID=abc; b=2" the slice runs from
			// just after "UDBSESSIONID=" to the next ';', giving "abc"; with no later ';' it runs
			// to the end of the cookie.
			token = cookie.substring(begin+keyLength+1, end);
		}
		
		ByteArrayBody data = new ByteArrayBody(buffer.value.buffer(), FILE_NAME);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.STRICT);
		entity.addPart(UPLOAD_FIELD, data);
		try {
			entity.addPart(ACCESS_TOKEN_KEY, new StringBody(token, Charset.forName("UTF-8")));
			entity.addPart(FILE_TYPE_KEY, new StringBody(PNG_EXT, Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
			// A null entity tells uploadAvatar to give up and return an empty string.
			entity = null;
		}
		return entity;
	}
	
}
