package com.talmelia.myarena.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Panel around a list that drops are made on; it knows the list it holds.
 */
public class LinearLayoutAbsListView extends LinearLayout {

    private AbsListView absListView;

    public LinearLayoutAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAbsListView(AbsListView absListView) {
        this.absListView = absListView;
    }

    public AbsListView getAbsListView() {
        return absListView;
    }
}
