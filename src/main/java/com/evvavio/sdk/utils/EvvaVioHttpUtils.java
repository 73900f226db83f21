/*
 * Performs a blocking HTTP GET with a URL-encoded query and returns the body as UTF-8 text;
 * callers treat null as failure.
 */
package com.evvavio.sdk.utils;

import com.evvavio.sdk.YHLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EvvaVioHttpUtils {

	/** GET 请求，参数编码后放在查询串里；返回响应内容，请求失败时返回 null */
	public static String httpGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Keys and values are UTF-8 form-encoded and null values become empty, so {a="x
				// y", b=null} gives a=x+y&b= (in whatever order the map yields).
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			// An empty map leaves the URL unchanged, with no trailing question mark.
			conn = (HttpURLConnection) new URL(query.length() == 0 ? url : url + "?" + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, including other 2xx codes, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				YHLogger.getInstance().e("http get " + url + " 返回 " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered before decoding, so a multi-byte character split across
			// reads stays intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			YHLogger.getInstance().e("http get " + url + " 出错：" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
