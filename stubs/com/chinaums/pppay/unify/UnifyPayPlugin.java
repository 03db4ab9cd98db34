// Stand-in for ChinaUMS UnifyPay's UnifyPayPlugin (com.chinaums.pppay.unify), a payment service no registry
// serves. No payment is made: each sendPayRequest answers the listener, on the main thread, with "1000" (user
// cancelled) unless a test's own setNextResult call chose the answer for the next request.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();
    private static String[] nextResult;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    /** For tests: the answer to the next sendPayRequest only (e.g. resultCode "0000" = paid). */
    public static synchronized void setNextResult(String resultCode, String resultInfo) {
        nextResult = new String[]{resultCode, resultInfo};
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * request is never read here, so payChannel and payData reach no payment app, unlike the real
     * plugin.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        String[] answer;
        synchronized (UnifyPayPlugin.class) {
            answer = nextResult != null ? nextResult : new String[]{"1000", "用户取消支付"};
            nextResult = null;
        }
        final UnifyPayListener target = listener;
        if (target != null) {
            mainHandler.post(() -> target.onResult(answer[1], answer[0]));
        }
    }
}
