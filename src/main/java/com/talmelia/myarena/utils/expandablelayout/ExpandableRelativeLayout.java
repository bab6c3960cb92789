/*
 * Lays out its children as a RelativeLayout but reports a height of zero while collapsed. expand,
 * collapse and toggle only flip the flag and request a new layout, so the change takes effect at
 * the next layout pass, without animation.
 */
package com.talmelia.myarena.utils.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that starts collapsed (no height) and expands to its content's height.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private boolean expanded = false;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        requestLayout();
    }

    public void collapse() {
        expanded = false;
        requestLayout();
    }

    public void toggle() {
        if (expanded) collapse(); else expand();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are still measured as usual and the width is kept; only the reported height is
        // forced to 0, so the content stays measured but takes no vertical space.
        if (!expanded) setMeasuredDimension(getMeasuredWidth(), 0);
    }
}
