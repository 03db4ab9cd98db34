/*
 * Shows a reusable code-entry dialog with an optional title, message, still image or looping GIF,
 * and up to two buttons. Callers chain the setters, which only store fields, and then call show().
 * show() copies those fields into views that were inflated once in the constructor, then builds a
 * new AlertDialog each time. The positive button passes the typed text to its listener only when
 * the text is not empty, and otherwise shows a toast. The negative button passes an empty string.
 * dismiss() stops the GIF and closes the dialog that the latest show() created.
 */
package com.quasazo.leasing.bclstarry.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quasazo.leasing.bclstarry.R;

import java.util.Objects;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Dialog asking the user to type a code. Setters only store values; nothing reaches the views
 * until show() runs updateViews().
 */
public class ValidCodeDialog {

    /**
     * Both buttons use this type, so one implementation can serve both and tell them apart by the
     * code argument: a positive click passes non-empty input and a negative click passes "".
     */
    public interface ValidCodeListener {
        /**
         * 点击
         *
         * @param dialog
         * @param code   如果验证码为空则是取消
         */
        void onCodeResult(ValidCodeDialog dialog, String code);
    }

    /**
     * Shown and hidden together with the negative button in updateViews().
     */
    public View divider;

    public TextView              titleView;
    public TextView              contentView;
    public EditText              codeInput;
    public ImageView             validImage;
    public TextView              positiveButton;
    public TextView              negativeButton;
    public Context               context;
    public AlertDialog           dialog;
    public AlertDialog.Builder   builder;
    public ValidCodeListener     positiveListener;
    public ValidCodeListener     negativeListener;
    public String                title;
    public String                content;
    public String                positiveText;
    public String                negativeText;
    /**
     * The bitmap and the GIF both go into validImage; when both are set, updateViews() applies the
     * bitmap first and the GIF then replaces it.
     */
    public Bitmap image;
    public GifDrawable gifDrawable;

    /**
     * Width applied to the window after show(). For example, if the screen is 1080 px and the
     * dimension resolves to 288 px, the dialog is 792 px wide.
     */
    public int dialogWidth;

    public ValidCodeDialog(@NonNull Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);

        int dialogBottomWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dp_96);
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.dialogWidth = screenWidth - dialogBottomWidth;
        initView();
    }

    /**
     * Inflates the layout a single time, so every show() reuses the same view objects. The click
     * handlers read the listener fields at click time, so a listener set after construction still
     * takes effect.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.dialog_validcode, null);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        validImage = view.findViewById(R.id.iv_valid);
        codeInput = view.findViewById(R.id.et_valid);
        positiveButton = view.findViewById(R.id.tv_positive);
        negativeButton = view.findViewById(R.id.tv_negative);
        divider = view.findViewById(R.id.v_line);
        // A click does not close the dialog by itself; the listener has to call dismiss().
        positiveButton.setOnClickListener(v -> {
            if (positiveListener == null) {
                return;
            }
            // Empty input keeps the dialog open and only shows a prompt toast; the listener is not
            // called.
            if (TextUtils.isEmpty(codeInput.getText())) {
                Toast.makeText(context, context.getString(R.string.plz_input_valid_code), Toast.LENGTH_SHORT).show();
                return;
            }
            positiveListener.onCodeResult(this, codeInput.getText().toString());
        });

        negativeButton.setOnClickListener(v -> {
            if (negativeListener == null) {
                return;
            }
            // Passes no typed text, even if the field holds some.
            negativeListener.onCodeResult(this, "");
        });
        builder.setView(view);
    }

    public ValidCodeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ValidCodeDialog setPositiveButton(String positiveText, ValidCodeListener positiveListener) {
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        return this;
    }

    public ValidCodeDialog setNegativeButton(String negativeText, ValidCodeListener negativeListener) {
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * Stored on the builder, so it affects dialogs built by later show() calls, not one already on
     * screen.
     */
    public ValidCodeDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Runs at the start of every show(). An empty title or empty button text hides that view, so a
     * button appears only after its setter received non-empty text.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Empty content leaves whatever text the layout or an earlier show() put there.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (image != null) {
            validImage.setImageBitmap(image);
        }

        // The GIF restarts on each show() and is stopped only in dismiss().
        if (gifDrawable != null) {
            validImage.setImageDrawable(gifDrawable);
            gifDrawable.setLoopCount(1000);
            gifDrawable.start();
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            divider.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // A later setNegativeButton brings a new listener along with the text.
            negativeListener = null;
        }
    }

    public ValidCodeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ValidCodeDialog setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public ValidCodeDialog setGifDrawable(GifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
        return this;
    }

    /**
     * Applies the stored fields, then creates a fresh dialog on every call, taking the view out of
     * the previous one first. Unlike ToastDialog, it does not turn off cancel on touch outside.
     */
    public void show() {
        // Views are refreshed before the dialog is created, so the dialog already shows the stored
        // values when it first appears.
        updateViews();
        // After an earlier show(), the inflated root is still attached to the previous dialog. A
        // view that has a parent cannot be added again, so it is detached before builder.create()
        // reuses it.
        View root = (View) titleView.getParent();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        dialog = builder.create();
        Window window = dialog.getWindow();
        // Replaces the default dialog window background with a color resource, so the layout draws
        // the visible frame.
        Objects.requireNonNull(window).setBackgroundDrawableResource(R.color.color_00000000);
        dialog.show();
        //手动设置宽高(必须在show()函数之后)
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        // Width comes from the constructor's value; height follows the content.
        params.width = dialogWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(window).setAttributes(params);
    }

    /**
     * Stops the GIF before closing. The dialog field is only assigned in show(), so show() must
     * have run first.
     */
    public void dismiss() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        dialog.dismiss();
    }
}
