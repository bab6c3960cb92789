/*
 * Custom view that draws a red rectangle from the origin to the width and height passed at
 * construction, with stroke width 3.
 */
package com.talmelia.myarena.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MyRectView extends View {
    /**
     * Created once in the constructor and reused on every onDraw.
     */
    Paint paint = null;
    int Width;
    int Height;

    public MyRectView(Context context,int width,int height) {
        super(context);
        paint = new Paint();
        Width = width;
        Height = height;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        canvas.drawRect(0, 0, Width, Height, paint);
    }
}
