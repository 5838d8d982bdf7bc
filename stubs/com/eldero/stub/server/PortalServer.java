/*
 * Stand-in for the portal's server, which can't be had: a small HTTP server on 127.0.0.1 that the
 * app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so the host names in the code
 * stay as they are. Each area registers the interfaces its jobs call (the *Endpoints classes);
 * answers are computed from the data files in stubs/server/ and from what the app sends.
 */
package com.eldero.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class PortalServer {
	public static final int DEFAULT_PORT = 8089;

	/** One interface of the server: returns the reply body for a request. */
	public interface Endpoint {
		String handle(Request request) throws Exception;
	}

	/** One file of the server (zip, pdf): returns its bytes. */
	public interface FileEndpoint {
		byte[] handle(Request request) throws Exception;
	}

	/** What the app sent: the interface name, query and form fields, uploaded files. */
	public static class Request {
		public String method;
		public String name;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		/** Set by a file endpoint: the transfer breaks off after half of the bytes. */
		public boolean cut;

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}
	}

	private final HttpServer http;
	private final File dataDir;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, FileEndpoint> fileEndpoints = new HashMap<>();

	private PortalServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		SplashEndpoints.register(this);
		OfflineEndpoints.register(this);
		UserEndpoints.register(this);
		NewsEndpoints.register(this);
		SubscribeEndpoints.register(this);
		WebEndpoints.register(this);
		VersionEndpoints.register(this);
		MailboxEndpoints.register(this);
		FactEndpoints.register(this);
		ShopEndpoints.register(this);
		FundsEndpoints.register(this);
		PublicServiceEndpoints.register(this);
		SearchEndpoints.register(this);
	}

	/** Starts the server on port (0 picks a free one) and makes it the JVM's HTTP proxy. */
	public static PortalServer start(int port, File dataDir) throws IOException {
		PortalServer server = new PortalServer(port, dataDir);
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public static PortalServer start() throws IOException {
		return start(0, new File("stubs/server"));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	public void onFile(String name, FileEndpoint endpoint) {
		fileEndpoints.put(name, endpoint);
	}

	/** Reads a data file of stubs/server as JSON. */
	public JSONObject data(String file) {
		try {
			return new JSONObject(new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("data file " + file, e);
		}
	}

	/** The URL of a plain solid picture of the given colour (RRGGBB) served by this stand-in. */
	public static String imageUrl(String color) {
		return "http://api.example/portal/files/" + color + ".png";
	}

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		int code = 200;
		byte[] body;
		Request request = null;
		String type = "application/json; charset=utf-8";
		try {
			if (path.contains("/files/") && path.endsWith(".png")) {
				String color = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
				body = png(color);
				type = "image/png";
			} else {
				request = new Request();
				request.method = ex.getRequestMethod();
				int at = path.indexOf("/interfaces/");
				request.name = at < 0 ? path : path.substring(at + "/interfaces/".length());
				parseQuery(uri.getRawQuery(), request.params);
				readBody(ex, request);
				Endpoint endpoint = endpoints.get(request.name);
				if (fileEndpoints.containsKey(request.name)) {
					body = fileEndpoints.get(request.name).handle(request);
					type = "application/octet-stream";
				} else if (endpoint == null) {
					code = 404;
					body = ("{\"error\":\"no interface " + request.name + "\"}").getBytes(StandardCharsets.UTF_8);
				} else {
					body = endpoint.handle(request).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			code = 500;
			body = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			// a cut transfer: fewer bytes than announced; the server then drops the connection
			out.write(body, 0, request != null && request.cut ? body.length / 2 : body.length);
		}
	}

	private static byte[] png(String color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(Integer.parseInt(color, 16));
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void parseQuery(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void readBody(HttpExchange ex, Request request) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || contentType == null) {
			return;
		}
		if (contentType.startsWith("multipart/form-data")) {
			String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
			String raw = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0) {
					continue;
				}
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
				String name = attr(head, "name");
				String fileName = attr(head, "filename");
				if (fileName != null) {
					name = request.files.containsKey(name) ? name + request.files.size() : name;
					request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
					request.params.put(name, fileName);
				} else if (name != null) {
					request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else {
			parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
		}
	}

	private static String attr(String head, String key) {
		int at = head.indexOf(key + "=\"");
		if (at < 0) {
			return null;
		}
		at += key.length() + 2;
		return head.substring(at, head.indexOf('"', at));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		PortalServer server = start(port, new File(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("portal server stand-in on 127.0.0.1:" + server.port());
	}
}
