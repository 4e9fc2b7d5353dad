// Stand-in for the app's content server: serves the files of one folder over HTTP on 127.0.0.1,
// by path, to GET and POST (the query string is ignored); a missing file answers 404. The folder
// holds AllBooks.json.gz, the book folders, AllApps.json.gz, APKs and update files.
package com.book.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

	private final Path root;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public ContentServer(String folder, int port) throws IOException {
		root = Paths.get(folder).toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(executor);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try (InputStream body = exchange.getRequestBody()) {
			body.readAllBytes();
		}
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		String method = exchange.getRequestMethod();
		if (!file.startsWith(root) || !Files.isRegularFile(file)
				|| !("GET".equals(method) || "POST".equals(method))) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, Files.size(file));
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file, out);
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address to give the app as garlatro.books.url, ending in a slash. */
	public String url() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** ContentServer folder [port]; the port is 8585 unless given. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: ContentServer <folder> [port]");
			System.exit(2);
		}
		ContentServer server = new ContentServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8585);
		server.start();
		System.out.println("Serving " + server.root + " at " + server.url());
	}
}
