/*
 * Keeps the user's real-name record in one static RealNameInfo and mirrors it to a private
 * preferences file as Gson JSON, encrypted by CryptoUtils and then Base64-encoded. init must run
 * first: it opens the file, takes the shared Gson and loads the record. After that, every load and
 * save path here leaves realNameInfo non-null, because each one substitutes an empty RealNameInfo
 * when it has nothing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.app.model.RealNameInfo;

import app.network.http.GsonProvider;
import com.google.gson.Gson;

public class RealNameCache {

    public static RealNameInfo realNameInfo;
    // 实名信息的缓存
    public static SharedPreferences prefs;

    public static Gson jsonParser;

    public static String prefKey = "KEY_REALNAME_JSON";

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("realname", Context.MODE_PRIVATE);
        jsonParser = GsonProvider.getGson();
        loadRealName();
    }

    /**
     * Reloads from storage only if the in-memory copy is null, so after init this normally returns
     * the cached object.
     */
    public static RealNameInfo getRealNameInfo() {
        checkInit();
        if (realNameInfo == null){
            loadRealName();
        }
        return realNameInfo;
    }

    /**
     * Masks the middle four characters, so 12345678901 becomes 123****8901; an empty value, or one
     * of 7 characters or fewer, yields an empty string.
     */
    public static String getSecretNumber() {
        checkInit();
        String mobile = realNameInfo.getMobile();
        LogUtils.e("getSecretNumber =" +mobile);
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        // 0 - 10 共11位 0-2保留，3-6隐藏，7-10保留
        if (mobile.length() > 7) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            LogUtils.e("getSecretNumber =" +mobile);
            return mobile;
        }
        return "";
    }

    /**
     * Nulls the identity fields on the current object and persists it, so the same instance stays
     * in memory with those fields cleared.
     */
    public static void clearRealName() {
        realNameInfo.setName(null);
        realNameInfo.setNickName(null);
        realNameInfo.setMemberId(null);
        realNameInfo.setMobile(null);
        realNameInfo.setSex(null);
        saveRealName(realNameInfo);
    }

    /**
     * Reads prefs without calling checkInit, so it relies on init having set prefs.
     */
    public static void loadRealName() {
        String base = prefs.getString(prefKey, null);
        if (base != null) {
            try {
                byte[] bs = CryptoUtils.decrypt(Base64.decode(base, Base64.DEFAULT));
                String json = new String(bs);
                realNameInfo = jsonParser.fromJson(json, RealNameInfo.class);
                // saveRealName(null) stores "", which reads back as null.
                if (realNameInfo == null) {
                    realNameInfo = new RealNameInfo();
                }
            } catch (Exception e) {
                // A stored record that fails to decode or decrypt wipes the whole realname file,
                // and the cache starts again from an empty record.
                prefs.edit().clear().apply();
                realNameInfo = new RealNameInfo();
                LogUtils.e(e.toString());
            }
        } else {
            realNameInfo = new RealNameInfo();
        }
    }

    public static void saveRealName(RealNameInfo info) {
        checkInit();
        LogUtils.e(info);
        // The in-memory copy is replaced before encryption, so if encryption fails, memory holds
        // the new value while storage keeps the old one.
        realNameInfo = info != null ? info : new RealNameInfo();
        LogUtils.e(info);
        String json;
        if (info != null) {
            json = jsonParser.toJson(info);
        } else {
            json = "";
        }

        String base64;
        try {
            byte[] bs = CryptoUtils.encrypt(json.getBytes(), CryptoUtils.getKey().getEncoded());
            base64 = new String(Base64.encode(bs, Base64.DEFAULT));
            prefs.edit().putString(prefKey, base64).apply();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Guards the public accessors that need prefs; calling them before init throws
     * IllegalStateException.
     */
    public static void checkInit() {
        if (prefs == null) {
            throw new IllegalStateException("call init() first");
        }
    }
}
