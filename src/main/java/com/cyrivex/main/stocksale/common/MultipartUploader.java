/*
 * Posts form fields and files as one multipart/form-data body, then reduces the reply to a Bundle
 * flag. Each field and file becomes a part opened by the boundary line, and a closing boundary
 * ends the body. Only an HTTP 200 reply is read; it is parsed as a BaseBean. I/O and parse errors
 * are thrown to the caller.
 */
package com.cyrivex.main.stocksale.common;

import android.os.Bundle;

import com.velteren.common.domain.BaseBean;
import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data文件上传；返回的Bundle中"success"为服务端是否成功（ro.ok）
 */
public class MultipartUploader {
	private static final String BOUNDARY = "----StocksaleFormBoundary";

	public static class FilePart {
		public File file;
		public String name;
		public String contentType;
	}

	public static FilePart createFilePart(File file, String name, String contentType) {
		FilePart part = new FilePart();
		part.file = file;
		part.name = name;
		part.contentType = contentType;
		return part;
	}

	public static Bundle upload(String url, Map<String, String> params, FilePart[] parts) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Example: entry uid=7 writes the boundary line, then Content-Disposition:
				// form-data; name="uid", a blank line, then 7. Keys and values are written as
				// given, without escaping.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		// parts must not be null, while params may be null; each file's bytes are streamed between
		// its header and a trailing CRLF.
		for (FilePart part : parts) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.name
					+ "\"; filename=\"" + part.file.getName() + "\"\r\nContent-Type: " + part.contentType
					+ "\r\n\r\n").getBytes("UTF-8"));
			copy(new FileInputStream(part.file), out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		// Closing the body finishes the request before getResponseCode waits for the reply.
		out.close();

		Bundle bundle = new Bundle();
		boolean success = false;
		// Any status other than 200 leaves success false, and the body is not read.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			BaseBean bean = JSON.parseObject(body.toString("UTF-8"), BaseBean.class);
			// success needs a parsed bean, a non-null ro and ro.ok true; any missing piece gives
			// false.
			success = bean != null && bean.ro != null && bean.ro.ok;
		}
		conn.disconnect();
		bundle.putBoolean("success", success);
		return bundle;
	}

	/**
	 * Closes the input stream when done but leaves the output open, so the request body can keep
	 * receiving parts.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
	}
}
