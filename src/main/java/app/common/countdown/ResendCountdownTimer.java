/*
 * Drives a resend label from CountDownTimer callbacks. Each tick writes the remaining whole
 * seconds into the TextView, applies the tick color and disables the view. The finish callback
 * restores the resend text, applies the finish color, re-enables the view and notifies an optional
 * listener. Colors are resource ids resolved through the stored Context, so context must be
 * non-null whenever textView is.
 */
package app.common.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasazo.leasing.bclstarry.R;

/**
 * 再次发送倒计时工具类
 */
public class ResendCountdownTimer extends CountDownTimer {

    public TextView textView;
    public Context context;
    public CountdownListener listener;

    /**
     * These hold color resource ids, not ARGB values. Both default to the same resource, so the
     * label color only changes between states if a caller passes different ids.
     */
    public int tickColor = R.color.color_222222;
    public int finishColor = R.color.color_222222;

    public ResendCountdownTimer(long millisInFuture, long countDownInterval, Context context, TextView textView) {
        this(millisInFuture, countDownInterval, context,  textView, R.color.color_222222, R.color.color_222222);
    }

    public ResendCountdownTimer(long millisInFuture, long countDownInterval, Context context, TextView textView, int tickColor, int finishColor) {
        super(millisInFuture, countDownInterval);
        this.tickColor = tickColor;
        this.finishColor = finishColor;
        this.context = context;
        this.textView = textView;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // With a null textView nothing happens here, and the listener is not called either.
        if (textView != null) {
            textView.setText(R.string.receive_again);
            textView.setTextColor(ContextCompat.getColor(context, finishColor));
            textView.setEnabled(true);
            // 倒计时完成之后的执行
            if (listener != null) {
                listener.onFinish();
            }
           this.cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            // Seconds come from integer division, so 59,999 ms left shows 59. The value reaches
            // the format string as a long.
            String timeTip = String.format(context.getResources().getString(R.string.receive_need_tips), millisUntilFinished / 1000);
            textView.setText(timeTip);
            textView.setTextColor(ContextCompat.getColor(context, tickColor));
            textView.setEnabled(false);
        }
    }

    public interface CountdownListener {
        void onFinish();
    }
}
