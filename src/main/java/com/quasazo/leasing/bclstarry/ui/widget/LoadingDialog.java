/*
 * Shows a loading dialog from layout_loadingdialog with a spinning image and a text label. The
 * spin runs only while the dialog's window is attached: attaching starts it, and detaching cancels
 * and discards it, so each show starts again from 0 degrees.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasazo.leasing.bclstarry.R;

public class LoadingDialog extends Dialog {

    public ImageView progressView;
    public ObjectAnimator rotateAnimator;
    public TextView mTvLoading;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        View contentView = View.inflate(context, R.layout.layout_loadingdialog, null);
        progressView = contentView.findViewById(R.id.iv_loading);
        mTvLoading = contentView.findViewById(R.id.tv_loading);
        setContentView(contentView);
    }

    private void startAnimation() {
        // A still-running animator is cancelled before it is replaced, so two rotations never
        // drive the view at once.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ObjectAnimator.ofFloat(progressView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // One linear full turn per 1000 ms, repeating until cancelled.
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }
    private void stopAnimation() {
        if (rotateAnimator != null) {
            // Nulling the field lets the next attach build a fresh animator and makes a repeated
            // stop harmless.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Changes only the label; the spinner keeps running.
     */
    public void setLoadingTxt(String loadingTxt) {
        mTvLoading.setText(loadingTxt);
    }
}
