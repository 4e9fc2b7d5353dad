/*
 * Uploads one page bitmap into a single GL texture with linear filtering, and owns that texture id
 * until delete releases it.
 */
package com.book.flip;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A page image as a GL texture. It is made and deleted on the GL thread. The bitmap is scaled
 * down to power-of-two sides, which OpenGL ES 1.0 requires, and is left to the caller.
 */
public class FlipPage {
	private int[] textureIds = new int[1];

	public FlipPage(GL10 gl, Bitmap bitmap) {
		// highestOneBit rounds each side down to a power of two, so a 720 by 1280 bitmap becomes
		// 512 by 1024. A side that is already a power of two stays the same.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
				Integer.highestOneBit(bitmap.getWidth()),
				Integer.highestOneBit(bitmap.getHeight()), true);
		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scaled, 0);
		// createScaledBitmap can return the source itself when no scaling is needed. Only a new
		// copy is recycled, and the caller's bitmap never is.
		if (scaled != bitmap)
			scaled.recycle();
	}

	/**
	 * Null once the texture has been deleted.
	 */
	public int[] getTextureIds() {
		return textureIds;
	}

	public void delete(GL10 gl) {
		if (textureIds != null)
			gl.glDeleteTextures(1, textureIds, 0);
		// Null makes a second delete do nothing and lets GlBufferUtils.isAvailable report the page
		// as gone.
		textureIds = null;
	}
}
