/*
 * Passes each touch event to a GestureDetector and turns a qualifying fling into a call on one of
 * two empty hooks that subclasses override.
 */
package uk.co.zenvidor.yuru.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that calls onLeftSwipe or onRightSwipe on a fling that is more horizontal than
 * vertical and long enough.
 */
public class OnSwipeListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 100;
	private static final int SWIPE_VELOCITY = 100;

	private final GestureDetector gestureDetector;

	public OnSwipeListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector follow the gesture through to the
				// fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Without a start event no distance can be measured, so the fling is ignored.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Example: dx -150, dy 40 and velocityX -300 pass all three tests, and because dx
				// is negative onLeftSwipe runs; dx 80 fails the 100-pixel distance.
				if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
					if (dx < 0) {
						onLeftSwipe();
					} else {
						onRightSwipe();
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onLeftSwipe() {
	}

	public void onRightSwipe() {
	}
}
