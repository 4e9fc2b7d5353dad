/*
 * Opens ReadBook on a two-page book written to StoragePaths.dataDir and drives its
 * FlipViewController with synthetic touches. A horizontal swipe turns the page, and a tap inside a
 * page's hotspot plays the hotspot's sound and then either shows its text in a dialog or draws on
 * drawView. Pages are one-color 8 by 8 PNGs, so the page shown is told apart by the top-left pixel
 * of the photo view. Each page's JSON declares a 1000 by 1000 size and one hotspot over x 0 to
 * 500, so a tap at a quarter of the width hits it and one at three quarters misses. Native
 * graphics mode makes real pixels readable.
 */
package com.book.flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;
import com.book.garlatro.ReadBook;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
	private ReadBook reader;
	private FlipViewController flip;
	private String sound;

	/** A two-page book: page 0 red with a hotspot on its left half and text, page 1 green without. */
	@Before
	public void openBook() throws Exception {
		// Paths must be set before dataDir is used to build the book folder.
		StoragePaths.initPaths(RuntimeEnvironment.getApplication());
		File book = new File(StoragePaths.dataDir, "b1");
		new File(book, "sound").mkdirs();
		page(book, 0, Color.RED, "A cat");
		// Page 1's text is the string "null"; the pulse test expects a tap there to show no
		// dialog.
		page(book, 1, Color.GREEN, "null");
		sound = new File(book, "sound/cat.lite.mp3").getPath();
		write(sound, new byte[] { (byte) 0xFF, (byte) 0xFB, 0, 0 });
		// Gives the sound file a 1000 ms duration and no preparation delay, so playing it reaches
		// STARTED without waiting.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// PageNumber 2 matches the two page files written above.
		Intent intent = new Intent().putExtra("PageNumber", 2).putExtra("Save", AppFileUtils.sdcardDir)
				.putExtra("BookId", "b1");
		reader = Robolectric.buildActivity(ReadBook.class, intent).setup().get();
		flip = reader.findViewById(R.id.flipview);
	}

	private void page(File book, int i, int color, String text) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The image is saved under the bare page index, with no extension, beside its i.json.
		FileOutputStream out = new FileOutputStream(new File(book, "" + i));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Single-quoted JSON: the first entry gives the coordinate size, the second the hotspot
		// with sound cat, the given text and corners (0,0), (500,0), (500,1000), (0,1000).
		write(book + "/" + i + ".json", ("[{'size':{'x':1000,'y':1000}},{'index':1,'play':['cat'],'text':'" + text
				+ "','point0':{'x':0,'y':0},'point1':{'x':500,'y':0},'point2':{'x':500,'y':1000},"
				+ "'point3':{'x':0,'y':1000}}]").getBytes());
	}

	private static void write(String path, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		out.write(bytes);
		out.close();
	}

	/** Touches the flip view from one fraction of its width to another, at half its height. */
	private void touch(float from, float to) {
		int w = flip.getWidth(), y = flip.getHeight() / 2;
		// The up event comes 20 ms after the down; equal from and to make a tap, different ones a
		// swipe.
		flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from * w, y, 0));
		flip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to * w, y, 0));
		// Runs pending main-looper work so the page turn or hotspot response has happened before
		// the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int shownColor() {
		return ((BitmapDrawable) flip.findViewById(R.id.photo).getBackground()).getBitmap().getPixel(0, 0);
	}

	private int pulseAlpha(float x) {
		Bitmap canvas = ((BitmapDrawable) reader.findViewById(R.id.drawView).getBackground()).getBitmap();
		// Alpha at the given width fraction and half height; 0 means nothing was drawn there.
		return Color.alpha(canvas.getPixel((int) (x * flip.getWidth()), flip.getHeight() / 2));
	}

	@Test
	public void swipesTurnPagesWithinTheBook() {
		assertEquals(Color.RED, shownColor());
		touch(0.75f, 0.25f);
		assertEquals(Color.GREEN, shownColor());
		touch(0.75f, 0.25f);
		// A swipe past the last page keeps the last page shown.
		assertEquals(Color.GREEN, shownColor());
		touch(0.25f, 0.75f);
		assertEquals(Color.RED, shownColor());
	}

	@Test
	public void tapOnHotspotPlaysItsSoundAndShowsItsText() {
		touch(0.25f, 0.25f);
		assertEquals(DataSource.toDataSource(sound), shadowOf(AppFileUtils.mediaPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AppFileUtils.mediaPlayer).getState());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("A cat", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)).getText().toString());
	}

	@Test
	public void tapOnHotspotWithoutTextPulses() {
		touch(0.75f, 0.25f);
		// Turns to page 1 first, whose hotspot text is "null".
		touch(0.25f, 0.25f);
		assertEquals(DataSource.toDataSource(sound), shadowOf(AppFileUtils.mediaPlayer).getDataSource());
		assertNull(ShadowDialog.getLatestDialog());
		assertNotEquals(0, pulseAlpha(0.25f));
	}

	@Test
	public void tapOutsideHotspotsDoesNothing() {
		touch(0.75f, 0.75f);
		// No tap hit a hotspot, so no player was ever created.
		assertNull(AppFileUtils.mediaPlayer);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, pulseAlpha(0.75f));
	}

	@Test
	public void backStopsTheSoundAndReleasesThePages() {
		touch(0.25f, 0.25f);
		reader.onBackPressed();
		assertNull(AppFileUtils.mediaPlayer);
		// Besides stopping the player, back empties the flip view of its page views.
		assertEquals(0, flip.getChildCount());
		assertTrue(reader.isFinishing());
	}
}
