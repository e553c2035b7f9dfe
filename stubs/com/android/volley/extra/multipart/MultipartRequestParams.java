/*
 * Stand-in for com.android.volley.extra.multipart.MultipartRequestParams, part of an outside Volley
 * add-on that is not available; written over the real Volley 1.0.19 and httpcore.
 * Collects text fields and files and writes them as one multipart/form-data entity.
 */
package com.android.volley.extra.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MultipartRequestParams {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, FileWrapper> files = new LinkedHashMap<String, FileWrapper>();

	public static class FileWrapper {
		public final byte[] data;
		public final String fileName;
		public final String contentType;

		public FileWrapper(byte[] data, String fileName, String contentType) {
			this.data = data;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	public MultipartRequestParams() {
	}

	public void put(String key, FileWrapper file) {
		if (key != null && file != null) {
			files.put(key, file);
		}
	}

	/**
	 * null is allowed and adds nothing.
	 */
	public void putAll(Map<String, String> map) {
		if (map != null) {
			params.putAll(map);
		}
	}

	public HttpEntity getEntity() {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				write(out, "--" + boundary + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n");
				write(out, "Content-Type: text/plain; charset=utf-8\r\n\r\n");
				write(out, (e.getValue() == null ? "" : e.getValue()) + "\r\n");
			}
			for (Map.Entry<String, FileWrapper> e : files.entrySet()) {
				FileWrapper f = e.getValue();
				String name = f.fileName != null ? f.fileName : e.getKey();
				String type = f.contentType != null ? f.contentType : "application/octet-stream";
				write(out, "--" + boundary + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + name + "\"\r\n");
				write(out, "Content-Type: " + type + "\r\n\r\n");
				if (f.data != null) {
					out.write(f.data);
				}
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		return new BytesEntity(out.toByteArray(), "multipart/form-data; boundary=" + boundary);
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(UTF8));
	}

	private static class BytesEntity extends AbstractHttpEntity {
		private final byte[] content;

		BytesEntity(byte[] content, String contentType) {
			this.content = content;
			setContentType(contentType);
		}

		@Override
		public boolean isRepeatable() {
			return true;
		}

		@Override
		public long getContentLength() {
			return content.length;
		}

		@Override
		public InputStream getContent() {
			return new ByteArrayInputStream(content);
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			out.write(content);
		}

		@Override
		public boolean isStreaming() {
			return false;
		}
	}
}
