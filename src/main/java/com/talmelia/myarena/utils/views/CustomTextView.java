/*
 * Plain TextView subclass with only the XML inflation constructor.
 */
package com.talmelia.myarena.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the multiple choice question.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
