/*
 * Provides an identifier that stays fixed for the installation: the first getDeviceId call reads
 * an INSTALLATION file in internal storage, writing it from generateDeviceId when absent, and
 * caches the text in the static deviceId for later calls. Being synchronized, getDeviceId keeps
 * two first calls from both creating the file. The id lasts until the app's data is cleared.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdUtils {
    public static final String INSTALLATION_FILE_NAME = "INSTALLATION";
    public static String deviceId;

    /**
     * 获取当前设备唯一标识:
     *    判断是否已经有缓存
     *       直接在内存中获取
     *    判断是否有存储在本地的唯一标识文件
     *       读取存储在本地的唯一标识
     *    获取 androidId 品牌 型号 结合生成一个
     *       md5 加密后的 32位 16进制
     * 所以为什么说这种唯一标识 即使手机不刷机几乎不会变化 因为软件每次去读取的
     * 都是本地的文件而不是实时生成的
     */
    public synchronized static String getDeviceId(Context context) {
        if (deviceId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
            try {
                if(!installation.exists()) {
                    writeDeviceIdFile(context, installation);
                }
                // Read back from the file even right after writing it, so the cached value matches
                // what later starts will read.
                deviceId = readFileText(installation);
            } catch (Exception e) {
                // Any failure reaches the caller as an unchecked exception.
                throw new RuntimeException(e);
            }
        }
        return deviceId;
    }

    public static void writeDeviceIdFile(Context context, File installation) {
        try (FileOutputStream out = new FileOutputStream(installation)) {
            String id = generateDeviceId(context);
            out.write(id.getBytes());
        } catch (Exception e) {
            LogUtils.e(e.toString());
            // An empty or partial file would be reused as the id on every later start.
            installation.delete();
        }
    }

    public static String readFileText(File file) {
        try (RandomAccessFile raf =
                     new RandomAccessFile(file, "r") ) {
            byte[] bytes = new byte[(int) raf.length()];
            raf.readFully(bytes);
            return new String(bytes);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return "";
        }
    }

    public static String generateDeviceId(Context context) {
        // Without an Android id the result is a random 36-character UUID, kept stable only by the
        // file; otherwise it is a 32-hex-digit MD5 of the id joined with brand and model.
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        } else {
            return Md5Utils.md5(androidId +
                    android.os.Build.BRAND + android.os.Build.MODEL
            );
        }
    }
}
