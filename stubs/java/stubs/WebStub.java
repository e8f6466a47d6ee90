/*
 * Stand-in for the web. A small local HTTP proxy: the JVM's http.proxyHost/http.proxyPort point at
 * it, so every URL.openStream() and Jsoup.connect() of the app reaches it unchanged, and it answers
 * each request from the file stubs/web/<host>/<path> (the query part of the file's name), or from
 * target/web/... where a run wrote a file, and 404 where there is no file.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class WebStub {
	private static final File[] ROOTS = { new File("target/web"), new File("stubs/web") };
	private static HttpServer server;

	private WebStub() {
	}

	/** Starts the proxy once for this JVM and points the JVM's HTTP proxy settings at it. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = find(uri.getHost() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			byte[] body = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : body.length);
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

	/**
	 * The radio archive has one page per date: serves the given stubs file as the page of today and
	 * of yesterday (US Eastern), whichever the app asks for; null serves none.
	 */
	public static void serveRadioArchive(String stubsFile) throws IOException {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		df.setTimeZone(TimeZone.getTimeZone("EST"));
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
