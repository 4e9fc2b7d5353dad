/*
 * Displays a book as flippable pages with a drawing layer. onCreate makes a full-screen bitmap,
 * wraps it in a canvas and in a drawable set as drawView's background, and gives the Intent's page
 * count, folder and book id to a PageAdapter. drawCircle lets other classes paint onto that layer
 * through the static fields.
 */
package com.book.garlatro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.book.flip.FlipViewController;
import com.book.flipview.AppFileUtils;

public class ReadBook extends Activity {	
	/**
	 * These statics back the drawing layer. They are replaced on every onCreate, and drawCircle
	 * writes through them.
	 */
	private static Bitmap pageBitmap;
	static Canvas drawCanvas;
	static BitmapDrawable pageDrawable;
	private FlipViewController flipView;	
	private static View drawView;
	private Point screenSize;
	public static Handler handler;
	
	/**
	 * Turns on anti-aliasing in the caller's own paint and posts the drawing to drawView so it
	 * runs on the UI thread; a ReadBook must have been created first.
	 */
	public static void drawCircle(Point position, int radius, Paint paint)
	{
		paint.setAntiAlias(true);
		drawView.post(new CircleDrawRunnable(position, radius, paint));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.read_book_layout);
		
		Log.d("ReadBook", "onCreate");

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height =  display.getHeight();
		screenSize = new Point(width, height);
		
		handler = new Handler();
		flipView = ((FlipViewController) findViewById(R.id.flipview));
		
		drawView = findViewById(R.id.drawView);
		// ARGB_8888 takes 4 bytes per pixel, so a 720 by 1280 screen costs 3,686,400 bytes.
		pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(pageBitmap);
		pageDrawable = new BitmapDrawable(getResources(), pageBitmap);
		drawView.setBackgroundDrawable(pageDrawable);

		Intent intent = getIntent();		
		// pageCount is -1 when the PageNumber extra is missing.
		int pageCount = intent.getIntExtra("PageNumber", -1);
		String folder = intent.getStringExtra("Save");
		String book = intent.getStringExtra("BookId");
		flipView.setup(this, 1);		    
	    flipView.setAdapter(new PageAdapter(this, pageCount, folder, book, screenSize));		    
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Screen marker 3 here; MainActivity sets 1 and BookCase 2.
		AppFileUtils.loadState = 3;
	}
	
	@Override
	protected void onDestroy() {
		// Also released when the screen goes without Back; releasing twice is harmless.
		flipView.release();
		super.onDestroy();
	}	
	
	@Override
	protected void onStop() {		
		super.onStop();		
	}
	
	@Override
	public void onBackPressed() {
		AppFileUtils.stopMusic();	
		flipView.release();
		finish();                
	}	
}
