/*
 * The UI thread captures the old and the new page view into bitmaps in turn and leaves them in the
 * pending fields. It also switches the surface to continuous rendering. onDrawFrame on the GL
 * thread turns that pair into two FlipPage textures and moves the upper one's angle by the time
 * since the turn started. A delayed run() on the UI thread then returns to on-demand rendering and
 * shows the page view again. Only the pending fields cross threads under the lock. lower, upper
 * and the turn fields belong to the GL thread, and only onSurfaceCreated and release clear them,
 * under the same lock.
 */
package com.book.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.book.android.widget.TextDialog;
import com.book.garlatro.PageAdapter;
import com.book.hotspot.HotspotView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the adapter's view of one page over a GL surface. A swipe along the turn axis puts the
 * next or previous page in place at once; the page view then hides for TURN_MILLIS while the
 * surface draws the turn with PageCurl from both pages' images. A tap without a swipe goes to the
 * hotspots of the page the adapter marked as touched.
 */
public class FlipViewController extends FrameLayout implements GLSurfaceView.Renderer, Runnable {
	/**
	 * This is both the length of the drawn animation and the delay before run() restores the page
	 * view, so the two end together.
	 */
	private static final int TURN_MILLIS = 500;
	/**
	 * PageCurl's corners: top-left, bottom-left, bottom-right, top-right, with y up. The projection
	 * puts y = 1 at the bottom of the screen so that they wind clockwise, as PageCurl's front faces
	 * do, and the texture is flipped to match.
	 */
	private static final float[] VERTICES = { -1, 1, 0, -1, -1, 0, 1, -1, 0, 1, 1, 0 };
	/**
	 * Texture coordinates in VERTICES' order. Vertex (-1, -1) is the screen's top left under this
	 * projection and takes t = 0, the bitmap's first row, so the page shows upright.
	 */
	private static final float[] TEX_COORDS = { 0, 1, 0, 0, 1, 0, 1, 1 };

	private final PageCurl curl = new PageCurl();
	/**
	 * Movement up to this many pixels still counts as a tap. Beyond it along the turn axis, it is
	 * a swipe.
	 */
	private final int touchSlop;
	private GLSurfaceView glView;
	private BaseAdapter adapter;
	private View pageView;
	private TextDialog dialog;
	private int current = 0;
	private boolean vertical;
	private float downX, downY;

	// Handed from the UI thread to the GL thread under this object's lock.
	private Bitmap pendingFrom, pendingTo;
	/**
	 * pendingForward is the direction of the waiting bitmaps. turnForward is the GL thread's copy
	 * for the turn being drawn.
	 */
	private boolean pendingForward, turnForward;
	/**
	 * lower is drawn flat and upper at the turning angle. Both are made and deleted only on the GL
	 * thread.
	 */
	private FlipPage lower, upper;
	private long turnStart;

	public FlipViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * flipAxis 0 turns pages about a horizontal edge (PageCurl's vertical mode) on an up or down
	 * swipe; any other value turns them about the left edge on a left or right swipe.
	 */
	public void setup(Context context, int flipAxis) {
		vertical = flipAxis == 0;
		curl.setVertical(vertical);
		curl.setVertices(VERTICES);
		curl.setTexCoords(TEX_COORDS);
		glView = new GLSurfaceView(context);
		glView.setRenderer(this);
		// Frames are drawn only on request while idle. turn() switches to continuous rendering
		// just for the animation.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Index 0 puts the surface below the page view added later, so the page view covers it
		// except during a turn.
		addView(glView, 0);
		dialog = new TextDialog(context);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// With no pages nothing is added. current is kept, so a later setAdapter shows the page it
		// already points at.
		if (current < adapter.getCount())
			showPage(current);
	}

	private void showPage(int index) {
		current = index;
		// Passing the current pageView lets the adapter reuse it. The child is swapped only when
		// the adapter returns a different view.
		View view = adapter.getView(index, pageView, this);
		if (view != pageView) {
			if (pageView != null)
				removeView(pageView);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pageView = view;
		}
	}

	/**
	 * A new touch ends a turn still being drawn, so that the new page takes it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && pageView != null
				&& pageView.getVisibility() != VISIBLE) {
			// The queued run is dropped so it does not run a second time later.
			removeCallbacks(this);
			run();
		}
		// Returning false leaves events flowing to the page view first.
		return false;
	}

	/**
	 * The page view leaves touches unconsumed, so they all come here after it has marked its page.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX, dy = event.getY() - downY;
			// Example in horizontal mode with a slop of 24: dx = -120 gives along = -120, so
			// current + 1 is asked for. A swipe to the right goes back one page.
			float along = vertical ? dy : dx;
			if (Math.abs(along) > touchSlop) {
				turn(along < 0 ? current + 1 : current - 1);
			} else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
				HotspotView page = ((PageAdapter) adapter).getSelectedPage();
				if (page != null)
					page.handleTap(new Point((int) event.getX(), (int) event.getY()), dialog);
			}
		}
		// Returning true keeps the rest of the gesture, including ACTION_UP, coming here.
		return true;
	}

	private void turn(int index) {
		// Turning before the first page or past the last page does nothing.
		if (index < 0 || index >= adapter.getCount())
			return;
		boolean forward = index > current;
		// The old page is drawn before showPage replaces it, and the new one after. Both captures
		// therefore have the view's current size.
		Bitmap from = capture();
		showPage(index);
		Bitmap to = capture();
		// A view not yet laid out gives no capture. The new page is already shown, and only the
		// animation is skipped.
		if (from == null || to == null)
			return;
		synchronized (this) {
			// A pair the GL thread has not picked up yet is replaced, and its bitmaps are recycled
			// here.
			if (pendingTo != null) {
				pendingFrom.recycle();
				pendingTo.recycle();
			}
			pendingFrom = from;
			pendingTo = to;
			pendingForward = forward;
		}
		// Hiding the page view reveals the surface below it, and continuous rendering keeps
		// onDrawFrame running through the turn.
		pageView.setVisibility(INVISIBLE);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		removeCallbacks(this);
		postDelayed(this, TURN_MILLIS);
	}

	private Bitmap capture() {
		if (pageView.getWidth() == 0 || pageView.getHeight() == 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(),
				Bitmap.Config.RGB_565);
		pageView.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Ends a turn on the UI thread: the page view, already showing the new page, comes back over
	 * the surface.
	 */
	@Override
	public void run() {
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		pageView.setVisibility(VISIBLE);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// PageCurl switches depth testing on; the page drawn last at the same depth must still show.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		synchronized (this) {
			// A new context holds none of the old textures.
			lower = upper = null;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are swapped so y grows downward: y = -1 is the screen top and y = 1 the
		// bottom.
		gl.glOrthof(-1, 1, 1, -1, -10, 10);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// A waiting pair means a new turn. The method is synchronized, so turn() cannot swap the
		// bitmaps while they are being taken over.
		if (pendingTo != null) {
			if (lower != null) {
				// The previous turn's textures are freed in this context before the new ones are
				// made; lower and upper are always set and cleared together.
				lower.delete(gl);
				upper.delete(gl);
			}
			// Forward, the old page lifts off the new one; backward, the new page falls onto the
			// old one.
			turnForward = pendingForward;
			lower = new FlipPage(gl, turnForward ? pendingTo : pendingFrom);
			upper = new FlipPage(gl, turnForward ? pendingFrom : pendingTo);
			// texImage2D has already copied the pixels into the textures, so the bitmaps can be
			// recycled at once.
			pendingFrom.recycle();
			pendingTo.recycle();
			pendingFrom = pendingTo = null;
			// The animation is timed from here, after the textures exist, not from the moment of
			// the swipe.
			turnStart = SystemClock.uptimeMillis();
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if (lower == null)
			return;
		// Example: 100 ms in, done is 0.2, so a forward turn draws upper at 18 degrees rising
		// toward 90 and a backward turn at 72 degrees falling toward 0. After 500 ms done stays at
		// 1.
		float done = Math.min(1f, (SystemClock.uptimeMillis() - turnStart) / (float) TURN_MILLIS);
		// Drawing lower first and upper second lets the upper page show where the two share a
		// depth.
		drawPage(gl, lower, 0);
		drawPage(gl, upper, 90 * (turnForward ? done : 1 - done));
	}

	private void drawPage(GL10 gl, FlipPage page, float angle) {
		// PageCurl leaves lighting on after a shadow, which would darken the next page drawn.
		gl.glDisable(GL10.GL_LIGHTING);
		curl.setTexture(page);
		curl.setAngle(angle);
		curl.draw(gl);
	}

	/**
	 * Lets go of the pages and the GL surface. Detaching the surface ends its GL thread and
	 * context, which frees the page textures.
	 */
	public void release() {
		// Without this, a queued run() would call glView and pageView after they are set to null.
		removeCallbacks(this);
		synchronized (this) {
			// Bitmaps the GL thread has not taken are recycled here. lower and upper are only
			// dropped, because their textures go with the GL context.
			if (pendingTo != null) {
				pendingFrom.recycle();
				pendingTo.recycle();
			}
			pendingFrom = pendingTo = null;
			lower = upper = null;
		}
		removeAllViews();
		pageView = null;
		glView = null;
		adapter = null;
	}
}
