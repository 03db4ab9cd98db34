/*
 * A plain Dialog whose two constructors both apply the FullScreenDialog style; the one-argument
 * form delegates to the two-argument one with 0.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.quasazo.leasing.bclstarry.R;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FullScreenDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.FullScreenDialog);
    }
}
