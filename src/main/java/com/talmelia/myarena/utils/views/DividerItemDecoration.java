package com.talmelia.myarena.utils.views;

import android.content.Context;

/**
 * The theme's list divider between the rows of a RecyclerView.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
