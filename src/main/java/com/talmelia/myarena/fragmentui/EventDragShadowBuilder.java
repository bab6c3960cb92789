package com.talmelia.myarena.fragmentui;

import android.view.View;

/**
 * Drag shadow of a ranking row: the row itself.
 */
public class EventDragShadowBuilder extends View.DragShadowBuilder {

    public EventDragShadowBuilder(View view) {
        super(view);
    }
}
