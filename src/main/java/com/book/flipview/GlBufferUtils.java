/*
 * Converts arrays to the buffers that GL array calls read, and supplies PageCurl's texture check
 * and degree-to-radian step.
 */
package com.book.flipview;

import com.book.flip.FlipPage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Helpers for PageCurl: direct buffers in native order for GL arrays, and angle conversion.
 */
public class GlBufferUtils {

	public static FloatBuffer toFloatBuffer(float[] values) {
		// Direct buffers keep the data outside the Java heap where GL can read it. At 4 bytes per
		// float, 12 vertex values take 48 bytes.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Resetting the position to 0 after put makes GL read from the first value instead of from
		// the end.
		buffer.put(values).position(0);
		return buffer;
	}

	public static ShortBuffer toShortBuffer(short[] values) {
		// 2 bytes per short.
		ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/**
	 * True while the page holds a texture, that is, it exists and has not been deleted.
	 */
	public static boolean isAvailable(FlipPage page) {
		return page != null && page.getTextureIds() != null;
	}

	public static float toRadians(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}
