/*
 * Sends form fields and files to a URL in one multipart/form-data POST built by hand, then reads
 * the whole reply as UTF-8 text; any failure becomes the string "error".
 */
package com.eldero.android.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileUploadUtil {
	private static final String LINE_END = "\r\n";

	/**
	 * Posts the params as form fields and each existing file as a "file" part
	 * (multipart/form-data) and returns the server's reply, or "error" when the post fails.
	 */
	public static String doPost1(List<File> files, String url, Map<String, String> params) {
		// Each request gets a fresh random boundary to separate the parts; the same value goes in
		// the Content-Type header and before each part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field part is written as --boundary, a Content-Disposition line with
					// the key, a text/plain type, a blank line, then the value and CRLF.
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			// files must not be null: a null list throws inside the try, and the method returns
			// "error".
			for (File file : files) {
				if (file == null || !file.isFile()) {
					continue;
				}
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				// The file is copied in 8 KB chunks, so it is never held whole in memory.
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing boundary ends with "--", which marks the end of the body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			// Only 200 counts as success; a 201 reply, for example, also returns "error" and its
			// body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
