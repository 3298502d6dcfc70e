// Stand-in for the app's backend: the HTTP front on 127.0.0.1 (routing, form/multipart parsing, files/).
package com.brabelio.dsx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

	static final String ROOT = "/bigbrother/";
	private static HttpServer server;
	private static String base;
	private static Backend state;

	private StubServer() {
	}

	/** Starts the server once per JVM on a free port; returns "http://127.0.0.1:<port>/bigbrother/". */
	public static synchronized String start() {
		if (server != null)
			return base;
		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			HttpServer s = HttpServer.create(new InetSocketAddress(local, 0), 0);
			s.createContext("/", StubServer::serve);
			s.setExecutor(Executors.newSingleThreadExecutor(StubServer::daemon));
			base = "http://127.0.0.1:" + s.getAddress().getPort() + ROOT;
			state = new Backend(base);
			s.start();
			server = s;
			System.out.println("stub server at " + base);
			return base;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Back to the seed state: tokens, users, activities, messages, uploads, SMS outbox, kept feedback. */
	public static synchronized void reset() {
		if (server == null)
			start();
		else
			state = new Backend(base);
	}

	/** The SMS outbox: the last code sent to this phone, or null. */
	public static synchronized String lastSmsCode(String phone) {
		Backend.Sms sms = state.sms.get(phone);
		return sms == null ? null : sms.code;
	}

	/** What set/joinUs (feedback and join us) has kept, oldest first. */
	public static synchronized List<Map<String, String>> joinUs() {
		return new ArrayList<>(state.joinUs);
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			String rel = path.startsWith(ROOT) ? path.substring(ROOT.length()) : "";
			int status = 200;
			String type = "application/json; charset=UTF-8";
			byte[] out;
			synchronized (StubServer.class) {
				if (rel.startsWith("files/") && ex.getRequestMethod().equals("GET")) {
					String name = decode(rel.substring(6), false);
					out = state.file(name);
					type = contentType(name);
					if (out == null) {
						status = 404;
						out = new byte[0];
					}
				} else {
					out = state.handle(request(ex, rel, body)).getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			if (out.length > 0)
				ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	private static Backend.Req request(HttpExchange ex, String rel, byte[] body) {
		Backend.Req r = new Backend.Req();
		r.method = ex.getRequestMethod();
		String[] seg = rel.isEmpty() ? new String[0] : rel.split("/", -1);
		for (int i = 0; i < seg.length; i++)
			seg[i] = decode(seg[i], false);
		r.seg = seg;
		String token = ex.getRequestHeaders().getFirst("token");
		r.token = token == null ? "" : token.trim();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
			if (h.getKey().toUpperCase().startsWith("X-") && !h.getValue().isEmpty())
				r.x.put(h.getKey().toUpperCase(), decode(h.getValue().get(0), false));
		form(ex.getRequestURI().getRawQuery(), r.in);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = ct == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
		if (b != null && ct.toLowerCase().startsWith("multipart/") && b.find())
			multipart(body, b.group(1), r);
		else if (body.length > 0)
			form(new String(body, StandardCharsets.ISO_8859_1), r.in);
		return r;
	}

	/** Parses "a=b&c=d" into the map (later keys win). */
	private static void form(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k, true), decode(v, true));
		}
	}

	/**
	 * %XX as UTF-8 bytes, '+' as space (query/form only); other chars are kept: raw non-ASCII arrives as one char per
	 * byte (ISO-8859-1), so those bytes are reassembled and read as UTF-8.
	 */
	static String decode(String s, boolean plus) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+' && plus) {
				bytes.write(' ');
			} else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				bytes.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else {
				bytes.write(c);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	private static void multipart(byte[] b, String boundary, Backend.Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-')
				break;
			start += 2;
			int next = indexOf(b, delim, start), headEnd = indexOf(b, crlf2, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null) {
				if ("file".equals(name))
					r.files.add(new Object[] { file, data });
			} else if (name != null) {
				r.in.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (b[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static final Map<String, String> TYPES = new HashMap<>();
	static {
		TYPES.put("png", "image/png");
		TYPES.put("jpg", "image/jpeg");
		TYPES.put("jpeg", "image/jpeg");
		TYPES.put("html", "text/html; charset=UTF-8");
		TYPES.put("apk", "application/vnd.android.package-archive");
	}

	private static String contentType(String name) {
		String t = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return t == null ? "application/octet-stream" : t;
	}
}
