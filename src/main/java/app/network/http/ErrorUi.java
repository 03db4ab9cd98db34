/*
 * Turns request failures into text the user sees. showToast and showErrorDialog show the backend
 * message, or fall back to the generic server-error string when it is empty. getErrorMessage maps
 * a thrown exception to one of four string resources.
 */
package app.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParseException;
import com.quasazo.leasing.bclstarry.R;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 接口错误提示
 */
public class ErrorUi {

    /**
     * 接口返回失败时提示 msg，msg 为空时提示服务器错误
     */
    public static void showToast(Context context, int code, String msg) {
        // Example: msg "Order closed" is shown as is, while null or "" shows
        // R.string.server_error.
        String text = TextUtils.isEmpty(msg) ? context.getString(R.string.server_error) : msg;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求异常对应的提示文字
     */
    public static String getErrorMessage(Context context, Throwable e) {
        // The checks use instanceof, so subclasses map like their parents, and a Throwable
        // matching none of them, or a null e, falls through to the no-network text.
        if (e instanceof SocketTimeoutException) {
            return context.getString(R.string.net_time_out);
        } else if (e instanceof HttpException || e instanceof JsonParseException) {
            return context.getString(R.string.server_error);
        } else if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) {
            return context.getString(R.string.tips_net_url_error);
        }
        // UnknownHostException、ConnectException 等：网络不可用
        return context.getString(R.string.tips_net_error);
    }

    /**
     * 接口返回失败时弹窗提示 msg
     */
    public static void showErrorDialog(Context context, String msg) {
        // The button has a null listener, so it only dismisses the dialog, and the context must be
        // able to host an AppCompat dialog.
        new AlertDialog.Builder(context)
                .setMessage(TextUtils.isEmpty(msg) ? context.getString(R.string.server_error) : msg)
                .setPositiveButton(R.string.i_know, null)
                .show();
    }
}
