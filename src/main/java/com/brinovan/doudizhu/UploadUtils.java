/*
 * HTTP helpers for the game. downloadFile copies a GET response body into a local file on the
 * caller's thread. uploadFile PNG-encodes a Bitmap on the caller's thread and POSTs the bytes from
 * a new thread. Both only log failures and return nothing, so callers cannot tell whether a
 * transfer worked.
 */
package com.brinovan.doudizhu;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadUtils {

	private static final String TAG = "UploadUtils";

	/**
	 * 下载文件到本地路径，请求失败时不写文件
	 */
	public static void downloadFile(String path, String RequestURL) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL).openConnection();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download " + RequestURL + ": " + code);
				return;
			}
			InputStream in = conn.getInputStream();
			// The file is opened only after a 200 status, so any other status returns before a
			// file is created.
			FileOutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at end of stream and may fill less than the 4096-byte buffer, so
			// only the first n bytes are written each pass.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "download " + RequestURL, e);
		}
	}

	/**
	 * 上传头像：先编码为PNG（调用者随后回收图片），再在后台线程上传
	 */
	public static void uploadFile(Bitmap photo, final String url) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect here.
		photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
		// The bytes are taken before the thread starts, so the background thread never touches the
		// Bitmap and the caller may recycle it as soon as this method returns.
		final byte[] body = stream.toByteArray();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "image/png");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					// getResponseCode sends the request and waits for the status, which is only
					// logged.
					Log.d(TAG, "upload " + url + ": " + conn.getResponseCode());
				} catch (Exception e) {
					Log.e(TAG, "upload " + url, e);
				}
			}
		}).start();
	}
}
