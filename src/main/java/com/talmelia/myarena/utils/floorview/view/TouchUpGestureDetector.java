package com.talmelia.myarena.utils.floorview.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

/**
 * A simple touch-up gesture detector that forwards touch-up events
 * to an {@link OnTouchUpListener}.
 */
public class TouchUpGestureDetector {
	public static interface OnTouchUpListener {
		boolean onTouchUp(MotionEvent event);
	}

	private OnTouchUpListener mOnTouchUpListener;

	public TouchUpGestureDetector(OnTouchUpListener onTouchUpListener) {
		mOnTouchUpListener = onTouchUpListener;
	}

	/**
	 * Intercepts each touch event.
	 * @param event The entire touch event.
	 * @return the listener's result for a touch up, otherwise <code>true</code>.
	 */
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		// Only the last pointer lifting matches. ACTION_POINTER_UP for other fingers falls through
		// to the default.
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			return (mOnTouchUpListener != null) ? mOnTouchUpListener.onTouchUp(event) : true;
		// Every other event is reported as handled, and so is a touch-up when no listener is set.
		return true;
	}
}
