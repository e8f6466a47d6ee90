/*
 * Stand-in for the web. A small local HTTP proxy: the JVM's http.proxyHost/http.proxyPort point at
 * it, so every URL.openStream() and Jsoup.connect() of the app reaches it unchanged, and it answers
 * each request from the file stubs/web/<host>/<path> (the query part of the file's name), or from
 * target/web/... where a run wrote a file, and 404 where there is no file. A test may, until the
 * next start, give a page another body or have it answer 503 as a site that is down.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class WebStub {
	private static final File[] ROOTS = { new File("target/web"), new File("stubs/web") };
	private static final Map<String, byte[]> PAGES = new ConcurrentHashMap<String, byte[]>();
	private static final Set<String> DOWN = ConcurrentHashMap.newKeySet();
	private static HttpServer server;

	private WebStub() {
	}

	/** Starts the proxy once for this JVM and points the JVM's HTTP proxy settings at it. */
	public static synchronized void start() throws IOException {
		PAGES.clear();
		DOWN.clear();
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String name = uri.getHost() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
			File file = find(name);
			byte[] body = PAGES.containsKey(name) ? PAGES.get(name) : file == null ? null : Files.readAllBytes(file.toPath());
			if (DOWN.contains(name) || body == null) {
				exchange.sendResponseHeaders(DOWN.contains(name) ? 503 : 404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static File find(String name) {
		for (File root : ROOTS) {
			File file = new File(root, name);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	/** Until the next start, the page <host>/<path>[?<query>] answers with this body. */
	public static void serve(String name, String body) {
		PAGES.put(name, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Until the next start, the page answers 503, as a site that is down. */
	public static void down(String name) {
		DOWN.add(name);
	}

	/**
	 * The radio archive has one page per date: serves the given stubs file as the page of today and
	 * of yesterday (US Eastern), whichever the app asks for; null serves none.
	 */
	public static void serveRadioArchive(String stubsFile) throws IOException {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		df.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		long now = System.currentTimeMillis();
		for (long time : new long[] { now, now - 24L * 60 * 60 * 1000 }) {
			File page = new File("target/web/kworb.net/radio/pop/archives/" + df.format(new Date(time)) + ".html");
			page.getParentFile().mkdirs();
			if (stubsFile == null) {
				page.delete();
			} else {
				Files.copy(new File("stubs", stubsFile).toPath(), page.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
