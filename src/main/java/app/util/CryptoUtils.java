/*
 * AES/CBC helper for local caches. getKey loads or creates a 256-bit key, stores it as Base64 in
 * the "crypto" prefs and caches it in a static field. encrypt puts a fresh random IV in front of
 * the ciphertext, and decrypt splits that IV off again. encrypt takes the key bytes as an argument
 * while decrypt calls getKey itself, so callers pass getKey().getEncoded() to keep both ends on
 * the same key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quasazo.leasing.bclstarry.app.application.StarryApplication;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config2.CryptoConstants;

/**
 * 本地缓存加解密（AES/CBC）。密钥首次使用时随机生成，存于 SharedPreferences；
 * 密文 = 16 字节 IV + 加密数据。
 */
public class CryptoUtils {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String PREF_NAME = "crypto";
    public static final String PREF_KEY = "KEY_AES";
    public static final int IV_LENGTH = 16;

    public static Key key;

    /**
     * Synchronized so that two first callers cannot each generate a key and overwrite each
     * other's, which would make values encrypted with the losing key unreadable.
     */
    public static synchronized Key getKey() throws Exception {
        if (key == null) {
            SharedPreferences prefs = StarryApplication.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(PREF_KEY, null);
            if (stored != null) {
                key = new SecretKeySpec(Base64.decode(stored, Base64.DEFAULT), CryptoConstants.aesAlgorithm);
            } else {
                KeyGenerator generator = KeyGenerator.getInstance(CryptoConstants.aesAlgorithm);
                generator.init(256);
                key = generator.generateKey();
                // commit() stores the key before any use. If this entry is lost, every value
                // encrypted with the key becomes unreadable, and AccountStore then wipes its
                // record on load.
                prefs.edit().putString(PREF_KEY, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)).commit();
            }
        }
        return key;
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // Each call draws a new random IV, so encrypting the same text twice gives different
        // bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, CryptoConstants.aesAlgorithm), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Example: 20 bytes of input pad to 32 bytes of ciphertext under PKCS5, so out is 16 + 32
        // = 48 bytes, with the IV in bytes 0 to 15.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_LENGTH));
        // The input must hold at least 16 IV bytes plus a ciphertext whose length is a multiple of
        // 16, or these calls throw; AccountStore catches that and resets.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
