/*
 * Sees key events before the input method handles them, so Back can be reported together with the
 * field's current text while the keyboard is up.
 */
package com.talmelia.myarena.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells its listener when Back closes the keyboard.
 */
public class ExtendedEditText extends EditText {

    public interface EditTextImeBackListener {
        void onImeBack(ExtendedEditText ctrl, String text);
    }

    private EditTextImeBackListener mOnImeBack;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        mOnImeBack = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release fires, so one press calls the listener once. The event still goes to
        // super, so the keyboard closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnImeBack != null) {
            mOnImeBack.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
