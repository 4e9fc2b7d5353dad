/*
 * Redraws ReadBook's shared overlay with a single circle, wiping the whole canvas first so only
 * the latest circle stays.
 */
package com.book.garlatro;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;

final class CircleDrawRunnable implements Runnable {
	final Point center;
	final int radius;
	final Paint paint;
	
	CircleDrawRunnable(Point center, int radius, Paint paint) {
		this.center = center;
		this.radius = radius;
		this.paint = paint;
	}
	
	@Override
	public void run() {
		// CLEAR mode erases pixels to transparent rather than blending, which removes the previous
		// circle.
		ReadBook.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		ReadBook.drawCanvas.drawCircle(center.x, center.y, radius, paint);
        // Marks the drawable as changed so it gets redrawn.
        ReadBook.pageDrawable.invalidateSelf();
	}
}
