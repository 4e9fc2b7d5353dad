/*
 * Gives each test a ContentServer over its own temporary folder, plus helpers that write files
 * into it, so any path written appears at server.url() plus that path. The constructor also points
 * the app at the server through the garlatro.books.url property and runs SplashScreen once, so a
 * Served must be built before any other screen. stop() shuts the server and deletes the folder.
 * The static idle and waitFor advance the main looper while background downloads run.
 */
package com.book.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.book.garlatro.SplashScreen;
import com.book.stubs.ContentServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** A content server over a temporary folder, started before the app's SplashScreen as on a real start. */
public class Served {
	public final File root;
	public final ContentServer server;

	public Served() throws IOException {
		root = Files.createTempDirectory("served").toFile();
		// Port 0 is passed to ContentServer; the address actually used is always read back through
		// server.url().
		server = new ContentServer(root.getPath(), 0);
		server.start();
		// Set before SplashScreen runs below, so the app reads this server's URL.
		System.setProperty("garlatro.books.url", server.url());
		// SplashScreen fills the shared statics (ApiUrls, screen size, ready); with no pack it hands
		// over to the pack download, whose start is taken off the record here.
		shadowOf(Robolectric.buildActivity(SplashScreen.class).create().get()).getNextStartedActivity();
	}

	public void stop() throws IOException {
		server.stop();
		try (Stream<Path> files = Files.walk(root.toPath())) {
			// Reverse order visits deeper paths first, since a path sorts after its parent:
			// F7/sound/hi.lite.mp3 goes before F7/sound and root goes last, so each folder is
			// empty when deleted.
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	public void file(String path, byte[] data) throws IOException {
		File file = new File(root, path);
		// Creates missing folders so nested paths such as F7/sound/hi.lite.mp3 work; an existing
		// file is overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	public void text(String path, String text) throws IOException {
		file(path, text.getBytes(StandardCharsets.UTF_8));
	}

	public void gzip(String path, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		file(path, bytes.toByteArray());
	}

	public void png(String path) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A 4 by 4 all-black image, since a new BufferedImage starts with zero pixels.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", bytes);
		file(path, bytes.toByteArray());
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper, clock moving, until done holds; background tasks work meanwhile. */
	public static void waitFor(BooleanSupplier done) {
		// Bounds the wait at 20 seconds of real time; the looper's own clock moves separately, 100
		// ms per round.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(100);
			try {
				// A short real sleep gives background threads time to run between looper rounds.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
