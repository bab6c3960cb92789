/*
 * Callback contract for pan and zoom gestures. Each gesture reports begin, update and end, with
 * the position or zoom level and whether a drag, fling or pinch produced it.
 */
package com.talmelia.myarena.utils.floorview.widgets;

public interface ZoomPanListener {
    public enum Origination { DRAG, FLING, PINCH }

    void onPanBegin(int x, int y, Origination origin);

    void onPanUpdate(int x, int y, Origination origin);

    void onPanEnd(int x, int y, Origination origin);

    void onZoomBegin(float zoom, Origination origin);

    void onZoomUpdate(float zoom, Origination origin);

    void onZoomEnd(float zoom, Origination origin);
}
