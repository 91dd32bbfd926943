/*
 * Wraps single blocking HTTP calls for the app: GET as text or bytes, POST of a raw string, and
 * POST of a prebuilt entity with the session cookie attached. Every method returns the HTTP status
 * code, or -1 when an exception occurs before a status is known, and writes its payload into the
 * caller's ValueHolder only on a 200 reply. Exceptions never escape; they are reported to
 * AnalyticsTracker with the file and line of the catch site.
 */
package com.kk.kkyuwen.network;

import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.data.SessionUtil;
import com.kk.kkyuwen.data.ValueHolder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * Thirty seconds, applied only as the connection timeout in every method.
	 */
	private static final int TIMEOUT_MS = 30000;

	public static int httpGetString(String url, ValueHolder<String> buffer) {
		int re = -1;

		try {
			URL query = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) query.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setRequestMethod("GET");
			re = conn.getResponseCode();
			if (re == HttpStatus.SC_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line = null;
				StringBuffer sb = new StringBuffer();
				// readLine drops line breaks, so a body of "a\nb" is stored as "ab"; this suits
				// single-document replies such as JSON.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				buffer.value = sb.toString();
			}
		} catch (Exception e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
		}

		// If reading throws after the status arrived, 200 is still returned while the holder keeps
		// its earlier value.
		return re;
	}
	
	public static int httpGetBytes(String url, ValueHolder<ByteArrayBuffer> buffer) {
		int re = -1;

		try {
			URL query = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) query.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setRequestMethod("GET");
			re = conn.getResponseCode();
			if (re == HttpStatus.SC_OK) {
				InputStream is = conn.getInputStream();
				byte[] temp = new byte[1024];
				int read = 0;
				ByteArrayBuffer result = new ByteArrayBuffer(0);
				while ((read = is.read(temp)) != -1) {
					result.append(temp, 0, read);
				}
				is.close();
				// Trimmed to the exact length so buffer() exposes only the downloaded bytes.
				ByteArrayBuffer ret = new ByteArrayBuffer(result.length());
				ret.append(result.buffer(), 0, result.length());
				buffer.value = ret;
			}
		} catch (Exception e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
		}

		return re;
	}
	
	public static int httpPostString(String url, String request, ValueHolder<String> response) {
		int re = -1;

		try {
			URL query = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) query.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// send the request
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			// writeBytes sends only the low byte of each char, so the request must already be
			// ASCII, such as URL-encoded form text.
			wr.writeBytes(request);
			wr.flush();
			wr.close();
			
			re = conn.getResponseCode();
			//read the response if needed
			if (response != null && re == HttpStatus.SC_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line = null;
				StringBuffer sb = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				response.value = sb.toString();
			}
		} catch (Exception e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
		}

		return re;
	}
	
	
	/**
	 * Builds a new DefaultHttpClient for every call and sends the stored session cookie with the
	 * request; buffer may be null, in which case the body is still read and then dropped.
	 */
	public static int httpPostEntity(String url, HttpEntity entity, ValueHolder<String> buffer) {
		int re = -1;
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(entity);
			HttpParams httpParams = new BasicHttpParams();  
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);  
			HttpClient httpclient = new DefaultHttpClient(httpParams);  
			httppost.addHeader("Referer", "app.example");
			httppost.addHeader("Cookie", SessionUtil.getCookie());
			HttpResponse response = httpclient.execute(httppost);

			 re = response.getStatusLine().getStatusCode();
			 if (re == HttpStatus.SC_OK) {
				 String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				 if (buffer != null)
					buffer.value = result;
			 }
		} catch (Exception e) {
			StackTraceElement st = new Throwable().getStackTrace()[0];
			AnalyticsTracker.reportError(st.getFileName()+":"+st.getLineNumber(), e.toString());
		}

		 return re;
	} 
	
}
