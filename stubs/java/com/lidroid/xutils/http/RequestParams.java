// Stand-in for xUtils' RequestParams: headers plus a form body, multipart/form-data once a stream part is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.http.StubHttp;

public class RequestParams implements StubHttp.Body {
	private static final String BOUNDARY = "----RequestParamsBoundary7d93a1c2";
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<String[]> fields = new ArrayList<String[]>();
	private final List<Object[]> streams = new ArrayList<Object[]>();

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		fields.add(new String[] { name, value });
	}

	/** The stream is read to its end when the request is sent. */
	public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
		streams.add(new Object[] { key, stream, fileName });
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public String contentType() {
		return streams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] bytes() throws IOException {
		if (streams.isEmpty())
			return StubHttp.form(fields);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] f : fields) {
			partHead(out, "name=\"" + f[0] + "\"");
			out.write((f[1] == null ? "" : f[1]).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Object[] s : streams) {
			partHead(out, "name=\"" + s[0] + "\"; filename=\"" + s[2]
					+ "\"\r\nContent-Type: application/octet-stream");
			InputStream in = (InputStream) s[1];
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static void partHead(ByteArrayOutputStream out, String disposition) throws IOException {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n")
				.getBytes("UTF-8"));
	}
}
