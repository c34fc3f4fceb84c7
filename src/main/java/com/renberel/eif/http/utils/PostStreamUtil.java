/*
 * Sends one body by HTTP POST as UTF-8 JSON and returns the whole response body decoded as UTF-8.
 * Once opened, the connection is disconnected whether the call succeeds or fails.
 */
package com.renberel.eif.http.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

//POST请求工具类
public class PostStreamUtil {

	// 私有化构造器
	private PostStreamUtil() {
	}

	/**
	 * 以POST方式发送数据流（UTF-8）
	 * 
	 * @param url
	 *            请求地址
	 * @param body
	 *            请求内容
	 * @return 返回的内容
	 * @throws IOException
	 *             请求失败
	 */
	public static String sendPostStreamHandler(final String url,
			final String body) throws IOException {
		final HttpURLConnection _conn = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			_conn.setRequestMethod("POST");
			_conn.setDoOutput(true);
			_conn.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");
			// The request stream is closed before the response is read, which finishes sending the
			// body.
			try (final OutputStream _out = _conn.getOutputStream()) {
				_out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// For an HTTP status of 400 or above getInputStream throws, so such answers surface as
			// IOException rather than as a returned body.
			try (final InputStream _in = _conn.getInputStream()) {
				return new String(_in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			_conn.disconnect();
		}
	}
}
