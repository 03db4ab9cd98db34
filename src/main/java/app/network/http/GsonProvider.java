/*
 * Returns the shared Gson from GsonUtils, so Retrofit parsing and AccountStore persistence use one
 * configuration.
 */
package app.network.http;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

/**
 * 全局 Gson
 */
public class GsonProvider {

    public static Gson getGson() {
        return GsonUtils.getGson();
    }
}
