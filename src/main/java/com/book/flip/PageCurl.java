/*
 * Draws one page quad with OpenGL ES 1.x fixed-function calls, turned about one of its edges by
 * angle, then lays a darkening shadow quad over it. Callers set four xyz corners and their texture
 * coordinates, and the setters flag the buffers to be rebuilt on the next draw. vertical selects
 * rotation about the X axis at a y pivot, otherwise about the Y axis at an x pivot, and direction
 * chooses whether corner 0 or corner 2 supplies that pivot. A draw with vertices set leaves
 * blending, the vertex array and culling disabled.
 */
package com.book.flip;

import android.util.FloatMath;

import com.book.flipview.GlBufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class PageCurl {
	private FlipPage texture;
	private float[] vertices;
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private float[] texCoords;
	private FloatBuffer texCoordBuffer;

	/**
	 * Two triangles sharing corners 0 and 2 cover the quad. The shadow reuses this buffer, so its
	 * four corners must follow the same order.
	 */
	private short[] indices = { 0, 1, 2, 0, 2, 3 };

	private float angle = 0;
	private int direction = 0;
	private boolean vertical = true;
	private boolean needsUpdate = false;

	/**
	 * Rebuilds all three direct buffers from the current arrays; draw calls it whenever
	 * needsUpdate is set.
	 */
	private void updateBuffers() {
		vertexBuffer = GlBufferUtils.toFloatBuffer(vertices);
		indexBuffer = GlBufferUtils.toShortBuffer(indices);
		texCoordBuffer = GlBufferUtils.toFloatBuffer(texCoords);
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setDirection(int dir) {
		direction = dir;
	}

	public void setTexture(FlipPage texture) {
		this.texture = texture;
	}

	public void draw(GL10 gl) {
		if (needsUpdate) {
			updateBuffers();
		}

		if (vertices != null) {
			// Prepare
			gl.glFrontFace(GL10.GL_CW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1f, 1f, 1f, 1f);

			// Set texture coordinate pointer if a texture has been defined
			if (GlBufferUtils.isAvailable(texture)) {
				// Enable texturing
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				// Set wrap mode to clamp to edge, otherwise it might wrap at
				// edges
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
						GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
						GL10.GL_CLAMP_TO_EDGE);

				// Apply texture
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
				// Binds the first id from getTextureIds. Texture state is only touched when
				// isAvailable accepts the texture.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureIds()[0]);
			}

			// Pushing keeps the rotation to the page quad. The shadow is drawn after the pop,
			// using coordinates it computes itself.
			gl.glPushMatrix();

			if (vertical) {
				// Corner k sits at vertices[3k..3k+2], so vertices[1] and vertices[7] are the y of
				// corners 0 and 2, and vertices[0] and vertices[6] their x. Translate, rotate,
				// translate back turns the quad about that line: by -angle at corner 0 and by
				// +angle at corner 2. An angle of 0 or less draws it flat.
				if (angle > 0) {
					if (direction == 0) {
						gl.glTranslatef(0, vertices[1], 0);
						gl.glRotatef(-angle, 1.0f, 0.0f, 0.0f);
						gl.glTranslatef(0, -vertices[1], 0);
					} else {
						gl.glTranslatef(0, vertices[7], 0);
						gl.glRotatef(angle, 1.0f, 0.0f, 0.0f);
						gl.glTranslatef(0, -vertices[7], 0);
					}
				}
			} else {
				if (angle > 0) {
					if (direction == 0) {
						gl.glTranslatef(vertices[0], 0, 0);
						gl.glRotatef(-angle, 0.0f, 1.0f, 0.0f);
						gl.glTranslatef(-vertices[0], 0, 0);
					} else {
						gl.glTranslatef(vertices[6], 0, 0);
						gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
						gl.glTranslatef(-vertices[6], 0, 0);
					}
				}
			}

			// Draw the page quad
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,
					GL10.GL_UNSIGNED_SHORT, indexBuffer);

			gl.glPopMatrix();

			// Disable textures if they were enabled
			if (GlBufferUtils.isAvailable(texture)) {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glDisable(GL10.GL_TEXTURE_2D);
			}

			// Display shadow
			if (angle > 0) {
				// Alpha falls linearly as the page turns: angle 45 gives 0.5 and 90 gives 0.
				float shadowAlpha = 1.0f * (90 - angle) / 90.0f;
				float[] shadowVertices = null;

				if (direction == 0) {
					if (vertical) {
						// For an edge of length L turned by angle, dd1 is how much it shortens in
						// the page plane and dd2 how far its end rises in z. At 60 degrees with L
						// = 2, dd1 = 1 and dd2 ≈ 1.73. Two shadow corners move by these amounts
						// and the other two stay flat.
						float dd1 = (1 - FloatMath.cos(GlBufferUtils
								.toRadians(angle)))
								* (vertices[1] - vertices[4]);
						float dd2 = FloatMath.sin(GlBufferUtils
								.toRadians(angle)) * (vertices[1] - vertices[4]);
						shadowVertices = new float[] { vertices[0],
								dd1 + vertices[4], dd2, vertices[3],
								vertices[4], 0, vertices[6], vertices[7], 0,
								vertices[9], dd1 + vertices[4], dd2 };
					} else {
						// Horizontal cases take L as vertices[9] - vertices[0], the x span from
						// corner 0 to corner 3.
						float dd1 = (1 - FloatMath.cos(GlBufferUtils
								.toRadians(angle)))
								* (vertices[9] - vertices[0]);
						float dd2 = FloatMath.sin(GlBufferUtils
								.toRadians(angle)) * (vertices[9] - vertices[0]);
						shadowVertices = new float[] { vertices[9] - dd1,
								vertices[1], dd2, vertices[6] - dd1,
								vertices[4], dd2, vertices[6], vertices[7], 0,
								vertices[9], vertices[10], 0 };
					}
				} else {
					if (vertical) {
						float dd1 = (1 - FloatMath.cos(GlBufferUtils
								.toRadians(angle)))
								* (vertices[1] - vertices[4]);
						float dd2 = FloatMath.sin(GlBufferUtils
								.toRadians(angle)) * (vertices[1] - vertices[4]);
						shadowVertices = new float[] { vertices[0], vertices[1], 0,
								vertices[3], vertices[1] - dd1, dd2,
								vertices[6], vertices[1] - dd1, dd2,
								vertices[9], vertices[1], 0 };
					} else {
						float dd1 = (1 - FloatMath.cos(GlBufferUtils
								.toRadians(angle)))
								* (vertices[9] - vertices[0]);
						float dd2 = FloatMath.sin(GlBufferUtils
								.toRadians(angle)) * (vertices[9] - vertices[0]);
						shadowVertices = new float[] { vertices[0], vertices[1], 0,
								vertices[3], vertices[4], 0, vertices[0] + dd1,
								vertices[7], dd2, vertices[3] + dd1,
								vertices[10], dd2 };
					}
				}

				// Disable lighting and textures
				gl.glDisable(GL10.GL_LIGHTING);
				gl.glDisable(GL10.GL_DEPTH_TEST);
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				// Under the ONE, ONE_MINUS_SRC_ALPHA blend, black at shadowAlpha scales what lies
				// beneath by 1 - shadowAlpha, so 0.5 halves its brightness.
				gl.glColor4f(0, 0, 0, shadowAlpha);

				gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
						GlBufferUtils.toFloatBuffer(shadowVertices));
				gl.glDrawElements(GL10.GL_TRIANGLES, indices.length,
						GL10.GL_UNSIGNED_SHORT, indexBuffer);

				// These three are switched on after every shadow, whatever their state was before
				// draw.
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glEnable(GL10.GL_DEPTH_TEST);
				gl.glEnable(GL10.GL_LIGHTING);
			}

			// Restore blending, vertex array and culling state
			gl.glDisable(GL10.GL_BLEND);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisable(GL10.GL_CULL_FACE);
		}
	}

	/**
	 * @param vertical
	 *            the vertical to set
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/**
	 * @param vertices
	 *            the vertices to set
	 */
	public void setVertices(float[] vertices) {
		this.vertices = vertices;
		this.needsUpdate = true;
	}

	/**
	 * @param texCoords
	 *            the texCoords to set
	 */
	public void setTexCoords(float[] texCoords) {
		this.texCoords = texCoords;
		this.needsUpdate = true;
	}
}
