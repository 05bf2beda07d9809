// Stand-in replacement for the app's backend: serves <base>/care-intf/<api>.json (form or multipart
// POST) and the files it stores under <base>/care-intf/files/<name>, on 127.0.0.1 only.
package com.raldenia.careintf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CareServer {

	private static final String ROOT = "/care-intf/";
	private static final String FILES = ROOT + "files/";

	private final Backend backend = new Backend();
	private HttpServer server;

	/** Usage: CareServer PORT [VERSION APK_FILE [RELEASE_TEXT]] — the optional release is what softvers/current offers. */
	public static void main(String[] args) throws Exception {
		CareServer s = new CareServer();
		if (args.length >= 3) {
			s.publishVersion(Integer.parseInt(args[1]), args.length > 3 ? args[3] : "", Files.readAllBytes(Paths.get(args[2])));
		}
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("[careintf] listening on " + s.baseUrl());
	}

	/** Listens on 127.0.0.1:port (0 picks a free port). */
	public synchronized CareServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ROOT, this::handle);
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT/care-intf/ — the base the app's buildUrl appends "<api>.json" to. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + ROOT;
	}

	// ---- in-process API (tests)

	/** The last registration or bind code made for phone, or null. */
	public String lastCode(String phone) {
		synchronized (backend) {
			return backend.codeLog.get(phone);
		}
	}

	/** The last invite code made for the invitee's phone, or null. */
	public String lastInviteCode(String phone) {
		synchronized (backend) {
			return backend.inviteLog.get(phone);
		}
	}

	/** The last text the SMS gateway (outside) would have sent to phone, or null. */
	public String lastSms(String phone) {
		synchronized (backend) {
			return backend.sms.get(phone);
		}
	}

	/** The user id of a registered phone, or null. */
	public String userId(String phone) {
		synchronized (backend) {
			return backend.userByPhone.get(phone);
		}
	}

	/** The user ids that are family of userId. */
	public Set<String> family(String userId) {
		synchronized (backend) {
			return new LinkedHashSet<>(backend.family.getOrDefault(userId, new LinkedHashSet<String>()));
		}
	}

	/**
	 * The push payloads due for userId (each once, until user/resend makes the unexecuted ones due
	 * again): JSON {actionType, actionId, userId} for a broadcast with action 10001.
	 */
	public List<String> takePushes(String userId) {
		try {
			return backend.takePushes(userId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A campaign message for every user (kept for sync/sync and pushed). */
	public void addCampaign(String title, String content) {
		try {
			backend.addCampaign(title, content);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A system notice pushed onto every user's timeline. */
	public void addNotice(String title, String content) {
		try {
			backend.addNotice(title, content);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes version the current one that softvers/current offers, with apk served for download. */
	public void publishVersion(int version, String content, byte[] apk) {
		backend.publishVersion(version, content, apk);
	}

	/** The params of every call made to api ("user/createUser"...), oldest first. */
	@SuppressWarnings("unchecked")
	public List<Map<String, String>> requests(String api) {
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (backend) {
			for (Object[] r : backend.requestLog) {
				if (r[0].equals(api)) {
					out.add((Map<String, String>) r[1]);
				}
			}
		}
		return out;
	}

	/** Kept appextin/persist reports: userId, appVersion, extnContent, clientCode, createTime. */
	public List<Map<String, String>> crashReports() {
		synchronized (backend) {
			return new ArrayList<>(backend.crashReports);
		}
	}

	/** Kept basproposal/create entries: userId, proposalContent, email, createTime. */
	public List<Map<String, String>> feedback() {
		synchronized (backend) {
			return new ArrayList<>(backend.feedback);
		}
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(FILES)) {
				byte[] data;
				synchronized (backend) {
					data = backend.files.get(path.substring(FILES.length()));
				}
				String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
						: path.endsWith(".amr") ? "audio/amr" : "image/jpeg";
				reply(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
				return;
			}
			if (!path.endsWith(".json")) {
				reply(ex, 404, "text/plain", new byte[0]);
				return;
			}
			String api = path.substring(ROOT.length(), path.length() - ".json".length());
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (type.startsWith("multipart/") && b.find()) {
				parseMultipart(body, b.group(1), params, files);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String fileBase = "http://" + (host != null ? host : "127.0.0.1:" + port()) + FILES;
			int status = 200;
			Object out;
			try {
				out = backend.call(api, params, files, fileBase);
			} catch (Backend.Refused r) {
				status = r.status;
				out = new JSONObject().put("success", false).put("userMessage", r.getMessage());
			}
			reply(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream is = in) {
			return is.readAllBytes();
		}
	}

	private static void parseForm(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Parts with a filename go to files, the others to params (UTF-8). */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // past the delimiter and its CRLF (or "--" at the end)
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
			Matcher m = name.matcher(head);
			if (m.find()) {
				if (head.contains("filename=")) {
					files.put(m.group(1), data);
				} else {
					params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
