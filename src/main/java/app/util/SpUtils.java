/*
 * Wraps Android SharedPreferences with one cached wrapper per preferences file name, opened from
 * the application context so it outlives any activity. Every write has a variant taking sync: true
 * uses commit, which writes to disk before returning, and false uses apply, which updates memory
 * at once and writes in the background. The forms without sync always use apply. Reads return
 * fixed fallbacks when a key is missing, so a caller that must tell a stored -1 or false from an
 * absent key should use contains.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.quasazo.leasing.bclstarry.app.application.StarryApplication;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * sp存储跟读取
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {
    public SharedPreferences prefs;
    /**
     * Cache of wrappers keyed by the normalised file name; entries are created on first request,
     * and no method here removes them.
     */
    public static SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();

    /**
     * Opens the file through StarryApplication.getApplication, so the application object must
     * already be available when the first wrapper for a name is built.
     */
    public SpUtils(String prefName) {
        this.prefs = StarryApplication.getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Same as getInstance with a blank name, which maps to the spUtils file.
     */
    public static SpUtils getDefault() {
        return getInstance("");
    }

    public static SpUtils getInstance(String prefName) {

        // Null, empty and whitespace-only names all map to the spUtils file, so getDefault(),
        // getInstance(null) and getInstance with only spaces return the same wrapper.
        if (isBlank(prefName)) {
            prefName = "spUtils";
        }

        // Other names are used exactly as given, so names that differ only by surrounding spaces
        // get separate files and separate wrappers.
        SpUtils instance = instances.get(prefName);

        if (instance == null) {
            instance = new SpUtils(prefName);
            instances.put(prefName, instance);
        }

        return instance;
    }

    public void remove(@NonNull String key) {
        remove(key, false);
    }

    public void remove(@NonNull String key, boolean sync) {
        if (sync) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    public void clear() {
        clear(false);
    }

    /**
     * Removes every key in this one file only; files opened through other wrappers are untouched.
     */
    public void clear(boolean sync) {
        if (sync) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().clear().apply();
        }
    }

    public void putInt(@NonNull String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(@NonNull String key, int value, boolean sync) {
        if (sync) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putLong(@NonNull String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(@NonNull String key, long value, boolean sync) {
        if (sync) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public void putFloat(@NonNull String key, float value) {
        putFloat(key, value, false);
    }

    public void putFloat(@NonNull String key, float value, boolean sync) {
        if (sync) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean sync) {
        if (sync) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void putString(@NonNull String key, @NonNull String value) {
        putString(key, value, false);
    }

    public void putString(@NonNull String key, @NonNull String value, boolean sync) {
        if (sync) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putStringSet(@NonNull String key, @NonNull Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(@NonNull String key, @NonNull Set<String> value, boolean sync) {
        if (sync) {
            prefs.edit().putStringSet(key, value).commit();
        } else {
            prefs.edit().putStringSet(key, value).apply();
        }
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public int getInt(@NonNull String key) {
        // A missing key reads as -1, and getLong and getFloat below use -1 the same way.
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1L);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(@NonNull String key) {
        // A missing string reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(@NonNull String key, @NonNull String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public Set<String> getStringSet(@NonNull String key) {
        // The fallback Collections.emptySet() is immutable, so adding to the result for a missing
        // key throws UnsupportedOperationException.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public boolean contains(@NonNull String key) {
        return prefs.contains(key);
    }

    /**
     * True for null, for an empty string and for a string made only of whitespace; a tab followed
     * by a space is blank, while a letter between spaces is not.
     */
    public static boolean isBlank(String str) {

        if (str == null) {
            return true;
        }

        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
