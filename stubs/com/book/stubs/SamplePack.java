// Sample-pack tool, a stand-in for the book pack that Google Play would serve as the app's main
// expansion file. It writes a zip that the app's own unzip (SampleDownloaderActivity
// .unzipExpansionFiles, into <external storage>/Android/data) turns into the data folder
// com.book.garlatro/: AllBooks.json and one folder per book that the category lists in assets/
// name (icon.png, pages 0..n-1 as placeholder PNGs, their hotspot JSONs, silent sounds). Two
// padding files of zeros, one stored and one deflated, and the zip comment make the pack exactly
// packSize bytes and the data folder exactly dataSize bytes.
// Usage: SamplePack <assets folder> <pack file> [packSize dataSize]; the sizes default to
// StoragePaths.mainObbSize and patchObbSize.
package com.book.stubs;

import com.zalneren.StoragePaths;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamplePack {

	/** The data folder's name under Android/data, as StoragePaths.dataDir names it. */
	static final String FOLDER = "com.book.garlatro/";
	static final String[] CATEGORIES = { "truyentranh", "anhvan", "hocvan", "amnhac" };
	static final int PAGE_WIDTH = 480, PAGE_HEIGHT = 320;

	public static void main(String[] args) throws Exception {
		if (args.length != 2 && args.length != 4) {
			System.err.println("usage: SamplePack <assets folder> <pack file> [packSize dataSize]");
			System.exit(2);
		}
		File pack = new File(args[1]);
		write(new File(args[0]), pack, args.length > 2 ? Long.parseLong(args[2]) : StoragePaths.mainObbSize,
				args.length > 2 ? Long.parseLong(args[3]) : StoragePaths.patchObbSize);
		System.out.println("Wrote " + pack.getAbsolutePath() + " (" + pack.length() + " bytes)");
	}

	/** Writes the pack; fails when the two sizes cannot both be met. */
	public static void write(File assets, File pack, long packSize, long dataSize)
			throws IOException, JSONException {
		Map<String, byte[]> files = books(assets);
		long content = 0;
		for (byte[] data : files.values())
			content += data.length;
		// Each byte moved from the stored padding to the deflated one shrinks the pack by about
		// one byte and leaves the data folder as it is; the zip comment fills the last gap.
		long zeros = 0, size;
		while (true) {
			if (dataSize - content - zeros < 0)
				throw new IOException("data " + dataSize + " bytes cannot be met");
			size = zip(files, dataSize - content - zeros, zeros, "", new Counter());
			if (size <= packSize)
				break;
			zeros += size - packSize;
		}
		long gap = packSize - size;
		if (gap > 0xffff)
			throw new IOException("pack " + packSize + " bytes cannot be met");
		StringBuilder comment = new StringBuilder();
		while (comment.length() < gap)
			comment.append(' ');
		if (pack.getParentFile() != null)
			pack.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(pack);
		try {
			zip(files, dataSize - content - zeros, zeros, comment.toString(), out);
		} finally {
			out.close();
		}
	}

	/** AllBooks.json and the books' files, by name in the data folder. */
	static Map<String, byte[]> books(File assets) throws IOException, JSONException {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		JSONArray all = new JSONArray();
		for (String category : CATEGORIES) {
			File list = new File(assets, category);
			if (!list.exists())
				continue;
			JSONArray books = new JSONArray(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < books.length(); i++) {
				JSONObject book = books.getJSONObject(i);
				String id = book.getString("BookId");
				if (files.containsKey(id + "/icon.png"))
					continue;
				int pages = book.optInt("PageNumber", 2);
				JSONObject entry = new JSONObject();
				entry.put("BookId", id);
				entry.put("Category", book.optString("Category", category));
				entry.put("Name", book.optString("Name", "Book " + id));
				entry.put("Description", book.optString("Description", "Sample book " + id));
				entry.put("PageNumber", pages);
				entry.put("NumScreen", book.optInt("NumScreen", pages));
				entry.put("Sound", 1);
				entry.put("Folder", book.optString("Folder", "book" + id));
				all.put(entry);
				addBook(files, id, pages, all.length());
			}
		}
		files.put("AllBooks.json", all.toString().getBytes(StandardCharsets.UTF_8));
		return files;
	}

	/** The paths are the ones BookCase, PageList, HotspotView and AppFileUtils read. */
	private static void addBook(Map<String, byte[]> files, String id, int pages, int n)
			throws IOException, JSONException {
		Color color = Color.getHSBColor(n * 0.27f, 0.5f, 0.95f);
		files.put(id + "/icon.png", png(128, 128, color, color.darker(), 24, 24, 80, 80));
		for (int page = 0; page < pages; page++) {
			// The page's hotspot: a dark square that plays the page's sound and shows a text.
			int x = 60 + page * 40 % 300, y = 80;
			files.put(id + "/" + page, png(PAGE_WIDTH, PAGE_HEIGHT, color, color.darker().darker(), x, y, 120, 120));
			JSONArray hotspots = new JSONArray();
			hotspots.put(new JSONObject().put("size", point(PAGE_WIDTH, PAGE_HEIGHT)));
			hotspots.put(new JSONObject().put("index", 1).put("play", new JSONArray().put("p" + page))
					.put("text", "Book " + id + ", page " + (page + 1)).put("point0", point(x, y))
					.put("point1", point(x + 120, y)).put("point2", point(x + 120, y + 120))
					.put("point3", point(x, y + 120)));
			files.put(id + "/" + page + ".json", hotspots.toString().getBytes(StandardCharsets.UTF_8));
			files.put(id + "/sound/p" + page + ".lite.mp3", silentMp3());
		}
	}

	private static JSONObject point(int x, int y) throws JSONException {
		return new JSONObject().put("x", x).put("y", y);
	}

	/** A plain image of one colour with a rectangle of another. */
	private static byte[] png(int width, int height, Color back, Color front, int x, int y, int w, int h)
			throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(back);
		g.fillRect(0, 0, width, height);
		g.setColor(front);
		g.fillRect(x, y, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Ten silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono), about a quarter second. */
	private static byte[] silentMp3() {
		byte[] data = new byte[417 * 10];
		for (int i = 0; i < data.length; i += 417) {
			data[i] = (byte) 0xFF;
			data[i + 1] = (byte) 0xFB;
			data[i + 2] = (byte) 0x90;
			data[i + 3] = (byte) 0xC4;
		}
		return data;
	}

	/** Writes the zip to out and returns its size. */
	private static long zip(Map<String, byte[]> files, long stored, long zeros, String comment,
			OutputStream out) throws IOException {
		Counter counter = out instanceof Counter ? (Counter) out : new Counter(out);
		ZipOutputStream zip = new ZipOutputStream(counter);
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			zip.putNextEntry(new ZipEntry(FOLDER + file.getKey()));
			zip.write(file.getValue());
		}
		ZipEntry padding = new ZipEntry(FOLDER + "padding.bin");
		padding.setMethod(ZipEntry.STORED);
		padding.setSize(stored);
		padding.setCompressedSize(stored);
		CRC32 crc = new CRC32();
		byte[] block = new byte[64 * 1024];
		for (long left = stored; left > 0; left -= block.length)
			crc.update(block, 0, (int) Math.min(left, block.length));
		padding.setCrc(crc.getValue());
		zip.putNextEntry(padding);
		writeZeros(zip, stored, block);
		zip.putNextEntry(new ZipEntry(FOLDER + "padding.z"));
		writeZeros(zip, zeros, block);
		zip.setComment(comment);
		zip.close();
		return counter.count;
	}

	private static void writeZeros(OutputStream out, long count, byte[] block) throws IOException {
		for (long left = count; left > 0; left -= block.length)
			out.write(block, 0, (int) Math.min(left, block.length));
	}

	/** Counts what passes; with no target it only counts. */
	private static class Counter extends FilterOutputStream {
		long count;

		Counter() {
			super(null);
		}

		Counter(OutputStream out) {
			super(out);
		}

		@Override
		public void write(int b) throws IOException {
			count++;
			if (out != null)
				out.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			count += len;
			if (out != null)
				out.write(b, off, len);
		}

		@Override
		public void flush() throws IOException {
			if (out != null)
				out.flush();
		}

		@Override
		public void close() throws IOException {
			if (out != null)
				out.close();
		}
	}
}
