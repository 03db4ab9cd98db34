package com.quasazo.leasing.bclstarry.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quasazo.leasing.bclstarry.R;

import java.util.Objects;

/**
 * Single-button message dialog. The text is set on each show() call, and confirm both notifies the
 * listener and dismisses the dialog.
 */
public class ToastDialog {

    public Context            context;
    public AlertDialog        dialog;
    public AlertDialog.Builder builder;
    public ConfirmListener listener;
    public TextView confirmView, contentView;

    public int dialogWidth;

    public interface ConfirmListener {
        void onConfirm(ToastDialog toast);
    }

    public ToastDialog(@NonNull Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);

        int dialogBottomWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dp_96);
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus the dp_96 dimension. For example, a 1080 px screen and a
        // 288 px dimension give 792 px. It is computed once here, so a later change in screen
        // width is not picked up.
        this.dialogWidth = screenWidth - dialogBottomWidth;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_toast, null);
        confirmView = view.findViewById(R.id.tv_negative);
        contentView = view.findViewById(R.id.tv_content);
        bindClickListener();
        builder.setView(view);
    }

    private void bindClickListener() {
        confirmView.setOnClickListener(v -> onConfirmClick());
    }

    private void setContent(String content) {
        contentView.setText(content);
    }

    public ToastDialog setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ToastDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * The listener, if any, runs before dismiss. The dialog dismissed is the one created by the
     * most recent show().
     */
    public void onConfirmClick() {
        if (this.listener != null) {
            this.listener.onConfirm(this);
        }
        dialog.dismiss();
    }

    public void show(String content) {
        this.setContent(content);
        // Each call builds a new AlertDialog from the same builder and view, so the view is first
        // taken out of the previous dialog. The text is set first so it is already in place when
        // the dialog appears.
        View root = (View) contentView.getParent();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        dialog = builder.create();
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(R.color.color_00000000);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //手动设置宽高(必须在show()函数之后)
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        // Applies the width computed in the constructor. Height follows the content.
        params.width = this.dialogWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(window).setAttributes(params);
    }
}
