/*
 * Persists the login AccountInfo across restarts. init opens the "account" prefs and loads the
 * saved record. A save turns the object into JSON, encrypts it with CryptoUtils and stores the
 * Base64 text, and loadAccount reverses those steps. The static accountInfo is the one in-memory
 * object every caller gets and changes. init must run first: checkInit throws
 * IllegalStateException otherwise on get, save and clear.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;

import app.network.http.GsonProvider;

/**
 * 登录账号（token）的持久化存储，与 RealNameCache 相同：Gson JSON 经 CryptoUtils 加密后 base64 存入 prefs。
 */
public class AccountStore {

    public static AccountInfo accountInfo;

    public static SharedPreferences prefs;

    public static Gson jsonParser;

    public static String prefKey = "KEY_ACCOUNT_JSON";

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        jsonParser = GsonProvider.getGson();
        loadAccount();
    }

    /**
     * 从不返回 null：未登录时各字段为 null。
     */
    public static AccountInfo getAccountInfo() {
        // init, every save and every clear leave accountInfo non-null, so this reload runs only if
        // the public field was set to null from outside.
        checkInit();
        if (accountInfo == null) {
            loadAccount();
        }
        return accountInfo;
    }

    public static void saveAccount(AccountInfo info) {
        saveAccountInfo(info);
    }

    public static void saveAccountInfo(AccountInfo info) {
        checkInit();
        // A null argument saves an empty AccountInfo instead of deleting the entry;
        // clearAccountInfo is what deletes it.
        accountInfo = info != null ? info : new AccountInfo();
        try {
            String json = jsonParser.toJson(accountInfo);
            // The stored bytes are a 16-byte IV followed by the ciphertext, the layout
            // CryptoUtils.decrypt expects.
            byte[] bs = CryptoUtils.encrypt(json.getBytes(), CryptoUtils.getKey().getEncoded());
            // commit() writes synchronously. If encryption throws, the error is only logged, and
            // memory holds the new info while disk keeps the old value.
            prefs.edit().putString(prefKey, new String(Base64.encode(bs, Base64.DEFAULT))).commit();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * clear, clearAccount and clearAccountInfo all do the same thing.
     */
    public static void clear() {
        clearAccountInfo();
    }

    public static void clearAccount() {
        clearAccountInfo();
    }

    public static void clearAccountInfo() {
        checkInit();
        accountInfo = new AccountInfo();
        // Only the account entry is removed; the AES key lives in the separate "crypto" prefs and
        // stays.
        prefs.edit().remove(prefKey).commit();
    }

    public static void loadAccount() {
        String base = prefs.getString(prefKey, null);
        if (base != null) {
            try {
                byte[] bs = CryptoUtils.decrypt(Base64.decode(base, Base64.DEFAULT));
                accountInfo = jsonParser.fromJson(new String(bs), AccountInfo.class);
            } catch (Exception e) {
                // A value that fails to decode, decrypt or parse wipes the whole "account" prefs
                // file, so a corrupt record turns into a logged-out state instead of failing on
                // every start.
                prefs.edit().clear().apply();
                LogUtils.e(e.toString());
            }
        }
        // This covers no saved value, a failed load and stored JSON "null", so callers never
        // receive null.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
    }

    public static void checkInit() {
        if (prefs == null) {
            throw new IllegalStateException("call init() first");
        }
    }
}
