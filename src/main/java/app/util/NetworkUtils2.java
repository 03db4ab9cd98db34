/*
 * Reduces NetworkUtils.isConnected to NETWORK_CONNECTED or NETWORK_NONE; getNetworkState delegates
 * to getNetworkType, so the two always agree.
 */
package app.util;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络状态：0 表示无网络，1 表示已连接。getNetworkType 与 getNetworkState 相同。
 */
public class NetworkUtils2 {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_CONNECTED = 1;

    public static int getNetworkType(Context context) {
        return NetworkUtils.isConnected() ? NETWORK_CONNECTED : NETWORK_NONE;
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
