/*
 * Builds a title, content and two-button alert dialog from the dialog_common layout through a
 * chain of setters. The setters only store text and listeners. show() copies them into the views,
 * creates a fresh AlertDialog from the shared builder, clears its background and sets its width.
 * The views and the builder are created once in the constructor and reused by every show() call.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quasazo.leasing.bclstarry.R;

import java.util.Objects;

public class CommonDialog {

    public Context context;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;

    public int dialogWidth;
    public String contentText;
    public String titleText;
    public String positiveText;
    public String negativeText;
    public TextView titleView;
    public TextView contentView;
    public TextView positiveView;
    public TextView negativeView;
    public View dividerView;
    public OnButtonClickListener negativeListener;
    public OnButtonClickListener positiveListener;

    public CommonDialog(@NonNull Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        // The width is the screen width less dp_96. For example, on a 1080 px screen where dp_96
        // resolves to 288 px, the dialog is 792 px wide.
        dialogWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dp_96);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.dialog_common, null);

        titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.tv_content);
        positiveView = contentView.findViewById(R.id.tv_positive);
        negativeView = contentView.findViewById(R.id.tv_negative);
        dividerView = contentView.findViewById(R.id.v_line);
        // Button clicks pass this wrapper, not the AlertDialog, and nothing here dismisses on
        // click, so listeners call dismiss() themselves. A null listener makes the click do
        // nothing.
        positiveView.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            }
        });
        negativeView.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            }
        });
        // Only the layout is given to the builder here; text and visibility are applied later by
        // bindData.
        builder.setView(contentView);
    }

    /**
     * Runs on every show(). The title and the buttons hide when their text is empty, but empty
     * content keeps whatever text the view already holds.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setText(positiveText);
        } else {
            positiveView.setVisibility(View.GONE);
        }
        // The divider is shown and hidden together with the negative button.
        if (!TextUtils.isEmpty(negativeText)) {
            dividerView.setVisibility(View.VISIBLE);
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setText(negativeText);
        } else {
            negativeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            // Without negative text the negative listener is dropped, so setNegativeButton must be
            // called again to restore it.
            negativeListener = null;
        }
    }

    public CommonDialog setContent(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public CommonDialog setTitle(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CommonDialog setNegativeButton(String negativeText, OnButtonClickListener listener) {
        this.negativeText = negativeText;
        negativeListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(String positiveText, OnButtonClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Goes straight to the builder, so it applies to the dialogs created by later show() calls.
     */
    public CommonDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Each call binds the data again and creates a new AlertDialog from the same builder. The
     * content view is first taken out of the previous dialog, which still holds it.
     */
    public void show() {
        bindData();
        View root = (View) titleView.getParent();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        dialog = builder.create();
        Window window = dialog.getWindow();
        // A transparent window background keeps the default dialog frame from showing around the
        // layout.
        Objects.requireNonNull(window).setBackgroundDrawableResource(R.color.color_00000000);
        dialog.show();
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(window).getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(window).setAttributes(layoutParams);
    }

    /**
     * Needs an earlier show(), since dialog is only assigned there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog);
    }
}
