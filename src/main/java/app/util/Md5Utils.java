/*
 * Hashes a string's bytes in the platform default charset with MD5 and renders the 16-byte digest
 * as 32 hex digits, lowercase from md5 and uppercase from md5Hex. On failure md5 returns "" and
 * md5Hex returns null.
 */
package app.util;

import com.blankj.utilcode.util.LogUtils;

import java.security.MessageDigest;

/**
 * MD5 加密工具
 *
 */
public class Md5Utils {

    public static String md5(String string) {
        MessageDigest hash = null;
        StringBuilder hex = new StringBuilder();
        try {
            hash = MessageDigest.getInstance("MD5");

            byte[] bytes = hash.digest(string.getBytes());
            for (byte aByte : bytes) {
                // Masking with 0xff reads the byte as unsigned, so -1 becomes "ff"; a value below
                // 16 such as 10 gives "a" and is padded to "0a".
                String s = Integer.toHexString(0xff & aByte);
                if (s.length() < 2) {
                    hex.append("0");
                }
                hex.append(s);
            }

        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return hex.toString();
    }

    /**
     * 将md5字节转成hex 就是16进制的字符
     */
    public static String md5Hex(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] bytes = mdInst.digest();
            // 十六进制字符串的表示 16
            int length = bytes.length;
            char str[] = new char[length * 2];
            int k = 0;
            for (byte aByte : bytes) {
                // Byte -1 sign-extends to 0xffffffff; >>> 4 and then & 0xf leave 15, so 'F' for
                // the high nibble.
                str[k++] = hexDigits[aByte >>> 4 & 0xf];
                str[k++] = hexDigits[aByte & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
