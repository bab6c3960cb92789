/*
 * Follows one touch sequence at a time through mDownX and mSwiping. DOWN records the start. A MOVE
 * past the touch slop turns the gesture into a swipe and moves the view by translationX. UP or
 * CANCEL decides where the view settles. Until a swipe starts, events are left to the view.
 */
package com.talmelia.myarena.utils.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A horizontal swipe over a third of the view's width slides it away and calls onDismiss; a
 * shorter one brings it back. Touches that are no swipe reach the view itself, so a tap still
 * clicks it.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface OnDismissCallback {
        void onDismiss(View view, Object token);
    }

    private final View mView;
    private final Object mToken;
    private final OnDismissCallback mCallback;
    private final int mSlop;
    private float mDownX;
    private boolean mSwiping;

    public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
        mView = view;
        mToken = token;
        mCallback = callback;
        mSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen X is used because the view itself moves, so a view-relative X would shift
        // under the finger. On DOWN this difference is stale and unused.
        float deltaX = event.getRawX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mSwiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && Math.abs(deltaX) > mSlop) {
                    mSwiping = true;
                    // The view gets a cancelled copy of the event, so it drops its pressed state
                    // and the release is not taken as a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) mView.setTranslationX(deltaX);
                return mSwiping;
            case MotionEvent.ACTION_UP:
                if (!mSwiping) return false;
                mSwiping = false;
                // For a 300-pixel-wide view, a drag must exceed 100 pixels. A 120-pixel drag right
                // animates to +300, calls back, then resets the translation to 0.
                if (Math.abs(deltaX) > mView.getWidth() / 3f) {
                    mView.animate().translationX(Math.signum(deltaX) * mView.getWidth()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onDismiss(mView, mToken);
                            mView.setTranslationX(0);
                        }
                    });
                } else {
                    mView.animate().translationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                mView.animate().translationX(0);
                return false;
        }
        return false;
    }
}
