/*
 * Handles every backend request. HttpPost sends a url-encoded form with the session token
 * appended, and uploadHeaderFile sends a multipart body of fields, the token and image files. Each
 * call starts a new thread, reads the reply as UTF-8 text (error bodies too) and posts it to the
 * main looper. There deliver judges the reply by its JSON status field, and both paths start the
 * login screen through checkLogin on status -1. The token is read when the call is made, not when
 * the thread runs.
 */
package com.lorlaren.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorlaren.Session;
import com.lorlaren.api.vo.ImageInfo;
import com.lorlaren.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transport under Api: posts to the backend from a background thread and hands the reply
 * back on the main thread. The backend's base URL is the one setting lorlaren.server; the
 * session's token goes with every request.
 */
public class ApiConfig {

	public interface ApiRequestListener<T> {
		void onSuccess(String msg, T data);

		void onFailure(String msg);
	}

	/**
	 * onSuccess gets replies with status 1 only; a JSONException thrown there is reported through
	 * onFailure.
	 */
	public static abstract class HttpCallBack {
		/**
		 * Runs on the main thread; an implementation may use throwing getters such as getString,
		 * since deliver catches the JSONException.
		 */
		public abstract void onSuccess(JSONObject json) throws JSONException;

		/**
		 * Receives the no-network or parse-failure message, or the server's msg field (empty when
		 * absent, as optString gives).
		 */
		public abstract void onFailure(String content);
	}

	/**
	 * Gets the raw reply of an upload, whatever its status; onFailure means no reply could be read.
	 */
	public interface ConnectionHandler {
		/**
		 * Runs on the main thread for any reply that parses as JSON, including one with status -1
		 * after the login screen has been started.
		 */
		void onSuccess(JSONObject json);

		void onFailure();
	}

	private static final String NO_NETWORK = "无网络连接";
	private static final String BAD_DATA = "数据解析失败";

	/**
	 * The backend's base URL, ending in '/'.
	 */
	public static String getServer() {
		// A value without a trailing slash gets one appended, so paths can be concatenated
		// directly, as getLocation does.
		String server = System.getProperty("lorlaren.server", "http://127.0.0.1:8866/");
		return server.endsWith("/") ? server : server + "/";
	}

	/**
	 * Image URL of the map around a station at longitude x, latitude y.
	 */
	public static String getLocation(double x, double y) {
		// Coordinates use Java's default double text, x first; e.g. x=116.4, y=39.9 ends the URL
		// in "center=116.4,39.9".
		return getServer() + "img/staticmap?center=" + x + "," + y;
	}

	protected void HttpPost(Context ctx, String param, HttpCallBack callBack) {
		// Posts to the base URL with no path added.
		HttpPost(ctx, getServer(), param, callBack);
	}

	protected void HttpPost(final Context ctx, final String url, String param, final HttpCallBack callBack) {
		// The token is read here, on the caller's thread, and appended to the form body.
		String token = encode(Session.get(ctx).getToken());
		// Example: param "a=1" with token "x y" gives "a=1&token=x+y", and a null or empty param
		// gives just "token=x+y"; param itself is sent as given, so callers must encode its
		// values.
		final String body = (param == null || param.length() == 0) ? "token=" + token : param + "&token=" + token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply;
				try {
					HttpURLConnection conn = open(url);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					byte[] data = body.getBytes("UTF-8");
					// Sends the exact byte count as the content length rather than buffering or
					// chunking the body.
					conn.setFixedLengthStreamingMode(data.length);
					conn.getOutputStream().write(data);
					// read() disconnects in every case; any IOException (no network, timeout, no
					// body) becomes a null reply, which deliver reports as the no-network message.
					reply = read(conn);
				} catch (IOException e) {
					Log.e("ApiConfig", "post failed: " + url, e);
					reply = null;
				}
				final String text = reply;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, so callbacks may touch views.
						deliver(ctx, text, callBack);
					}
				});
			}
		}).start();
	}

	/**
	 * Checks in order: no reply, then unparseable JSON or a missing integer status, then status 1
	 * as success; any other status goes through checkLogin and then onFailure with the server's
	 * msg.
	 */
	private static void deliver(Context ctx, String text, HttpCallBack callBack) {
		if (text == null) {
			callBack.onFailure(NO_NETWORK);
			return;
		}
		JSONObject json;
		int status;
		try {
			json = new JSONObject(text);
			status = json.getInt("status");
		} catch (JSONException e) {
			callBack.onFailure(BAD_DATA);
			return;
		}
		if (status == 1) {
			try {
				callBack.onSuccess(json);
			} catch (JSONException e) {
				Log.e("ApiConfig", "bad reply: " + text, e);
				callBack.onFailure(BAD_DATA);
			}
			return;
		}
		// A -1 reply both starts the login screen and still reaches onFailure.
		checkLogin(ctx, status);
		callBack.onFailure(json.optString("msg"));
	}

	/**
	 * Status -1 means the server wants a login: the login screen is opened from the calling
	 * screen.
	 */
	private static void checkLogin(Context ctx, int status) {
		// A Context that is not a BaseActivity, such as an application context, opens no login
		// screen and only gets the failure callback.
		if (status == -1 && ctx instanceof BaseActivity) {
			((BaseActivity) ctx).startLoginActivity();
		}
	}

	/**
	 * A multipart/form-data post of the fields, the token and each image file (under its key) to
	 * the base URL. Missing files are left out.
	 */
	public static void uploadHeaderFile(final Context ctx, final ArrayList<ImageInfo> images,
			final HashMap<String, String> params, final ConnectionHandler handler) {
		// Read before the thread starts, like in HttpPost, but not URL-encoded because multipart
		// fields carry raw text.
		final String token = Session.get(ctx).getToken();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply;
				try {
					// The time stamp makes the boundary differ between uploads; the parts split
					// correctly only if no field or file contains this string.
					String boundary = "----lorlaren" + System.currentTimeMillis();
					// The whole body is built in memory first so its exact length is known for
					// fixed-length streaming; memory use grows with the image sizes.
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(buf);
					for (Map.Entry<String, String> entry : params.entrySet()) {
						writeField(out, boundary, entry.getKey(), entry.getValue());
					}
					writeField(out, boundary, "token", token);
					for (ImageInfo image : images) {
						// Null paths and paths that are not regular files are logged and skipped,
						// and the upload goes on with the remaining parts.
						if (image.path == null || !new File(image.path).isFile()) {
							Log.e("ApiConfig", "no image file: " + image.path);
							continue;
						}
						File file = new File(image.path);
						// Only a name ending in .png (any case) is sent as image/png; every other
						// file is labelled image/jpeg.
						String type = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + image.key
								+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n")
								.getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
					// The boundary followed by two dashes closes the multipart body.
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					byte[] data = buf.toByteArray();

					HttpURLConnection conn = open(getServer());
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					conn.setFixedLengthStreamingMode(data.length);
					conn.getOutputStream().write(data);
					reply = read(conn);
				} catch (IOException e) {
					Log.e("ApiConfig", "upload failed", e);
					reply = null;
				}
				final String text = reply;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						JSONObject json = null;
						try {
							// A null text (transport failure) and an unparseable text both leave
							// json null and end in onFailure.
							json = text == null ? null : new JSONObject(text);
						} catch (JSONException e) {
							Log.e("ApiConfig", "bad reply: " + text, e);
						}
						if (json == null) {
							handler.onFailure();
						} else {
							// A reply without a status counts as 1, so only an explicit -1 starts
							// the login screen; onSuccess gets the reply either way.
							checkLogin(ctx, json.optInt("status", 1));
							handler.onSuccess(json);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Writes one text part; a null value becomes an empty field, not the text "null".
	 */
	private static void writeField(DataOutputStream out, String boundary, String name, String value) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	/**
	 * Every request is a POST with a 5 second connect and 15 second read timeout; a timeout
	 * surfaces as an IOException.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		return conn;
	}

	/**
	 * The reply body as text, also for an HTTP error status that carries a body.
	 */
	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// Codes of 400 and above carry their body on the error stream, which is null when the
			// server sent none; that case becomes an IOException naming the code.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} finally {
			// Disconnects even when reading fails, so callers never close the connection
			// themselves.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Copies in 8 KB chunks until the end of the stream; the caller closes both streams.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static String encode(String value) {
		try {
			// A null value encodes as empty; UTF-8 is a charset every Java runtime must support,
			// so the empty fallback is not expected to run.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
