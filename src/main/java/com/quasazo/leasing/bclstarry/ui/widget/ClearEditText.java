/*
 * Construction, focus changes and text changes all apply the same rule, focused and not empty, and
 * pass the result to setClearIconVisible. That method swaps only the right compound drawable and
 * keeps the left, top and bottom ones. onTouchEvent takes a release inside the icon's band and
 * empties the field.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框. While the field has focus and holds text, a clear icon shows at its right
 * end; tapping the icon empties the field. Otherwise it is a plain EditText.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are set from the intrinsic size because setCompoundDrawables draws nothing for a
        // drawable without bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(hasFocus() && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // onTextChanged already runs from the super constructor, before clearDrawable is set.
        if (clearDrawable == null) {
            return;
        }
        // Reads the current drawables so that ones set in XML on the other three sides are kept.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Example: typing the first character while focused shows the icon, and deleting the last
        // character hides it.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the icon clears the text; the text watchers then see an empty field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // The accepted band lies between the right padding and the start of the drawable area.
            // On a 300 px wide view with paddingRight 10 and getTotalPaddingRight 60, x from 240
            // to 290 clears the field.
            setText("");
            // Returning true consumes the release, so the default handling, such as placing the
            // cursor, does not run for it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
