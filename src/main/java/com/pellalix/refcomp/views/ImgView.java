package com.pellalix.refcomp.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen picture that one finger drags and two fingers pinch-zoom. The frame never gets
 * smaller than its first layout nor larger than MAX_SCALE times it, and stays inside the screen
 * size given by setScreen_W/setScreen_H: a smaller frame stays within the screen, a larger one
 * covers it.
 */
public class ImgView extends ImageView {
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private static final float MAX_SCALE = 3f;

	private Activity mActivity;
	private int screen_W, screen_H;
	private int start_W, start_H;// first layout size, the smallest zoom
	private int mode = NONE;
	private float lastX, lastY;
	private float beforeLenght;

	public ImgView(Context context) {
		super(context);
	}

	public ImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Captured once: later layouts come from place() with zoomed sizes, which must not replace
		// the minimum. A zero-width first layout is retried on the next one.
		if (start_W == 0) {
			start_W = right - left;
			start_H = bottom - top;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			// Raw screen coordinates, because the view moves under the finger and view-relative
			// ones would shift with every layout.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger starts a zoom; a third leaves the current spacing alone.
			if (event.getPointerCount() == 2) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float x = event.getRawX(), y = event.getRawY();
				place(getLeft() + (int) (x - lastX), getTop() + (int) (y - lastY), getWidth(), getHeight());
				lastX = x;
				lastY = y;
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				float afterLenght = spacing(event);
				// Zero spacing means both pointers at one point, which would divide by zero or
				// give a zero scale.
				if (beforeLenght > 0 && afterLenght > 0) {
					zoom(afterLenght / beforeLenght);
					// The ratio is taken between consecutive moves, so scales multiply: 1.1 then
					// 1.1 gives 1.21.
					beforeLenght = afterLenght;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting any finger ends the gesture; a finger left down drags again only after a new
			// ACTION_DOWN.
			mode = NONE;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/** Scales the frame about its centre, within start size and MAX_SCALE times it. */
	private void zoom(float scale) {
		int w = (int) (getWidth() * scale);
		int h = (int) (getHeight() * scale);
		// Both sides are clamped together so the start aspect ratio is kept: start 100x200 at
		// scale 0.5 gives 50x100, reset to 100x200.
		if (w < start_W || h < start_H) {
			w = start_W;
			h = start_H;
		} else if (w > start_W * MAX_SCALE || h > start_H * MAX_SCALE) {
			w = (int) (start_W * MAX_SCALE);
			h = (int) (start_H * MAX_SCALE);
		}
		// Keeps the centre fixed: width 100 to 150 moves left by 25.
		int left = getLeft() - (w - getWidth()) / 2;
		int top = getTop() - (h - getHeight()) / 2;
		place(left, top, w, h);
	}

	/**
	 * Lays the frame out at left/top with size w x h, moved back inside the screen.
	 */
	private void place(int left, int top, int w, int h) {
		left = bound(left, w, screen_W);
		top = bound(top, h, screen_H);
		layout(left, top, left + w, top + h);
	}

	private static int bound(int start, int size, int screen) {
		// Screen 1080, size 300 allows 0..780; size 1500 allows -420..0, so the frame still covers
		// the screen.
		int min = Math.min(0, screen - size);
		int max = Math.max(0, screen - size);
		return Math.max(min, Math.min(max, start));
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
