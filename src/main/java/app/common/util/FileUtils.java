/*
 * Small file helpers: deleting a batch of paths, summing the bytes under a directory tree, and
 * turning a byte count into a two-decimal unit string. getFolderSize and formatSize can be chained
 * to display a directory's total size.
 */
package app.common.util;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    /**
     * 删除所有
     */
    public static void deleteAll(String... paths) {
        // A null varargs array is ignored. Each path is handed to the utilcode library's delete,
        // which is named in full because this class shares its simple name.
        if (paths == null) return;
        for (String s : paths) {
            com.blankj.utilcode.util.FileUtils.delete(s);
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long    返回目录下所有文件的大小和
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null) return 0;
        try {
            // listFiles returns null for a regular file or an unreadable directory, so passing a
            // plain file directly yields 0.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    // 如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        // Recursion sums nested directories. If an exception occurs, it is logged
                        // and the total gathered so far is returned.
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 缓存大小
     * @return 计算后本地缓存大小
     */
    public static String formatSize(double size) {
        // Each tier divides by 1024, and the first value below 1 picks the previous unit. For
        // example, 1536 gives kiloByte 1.5 and megaByte about 0.0015, so the result is 1.50KB.
        double kiloByte = size / 1024;
        try {
            if (kiloByte < 1) {
                // Below 1024 the raw double is printed with its decimal, so 512 becomes 512.0B.
                return size + "B";
            }

            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Building from Double.toString keeps the decimal as printed rather than its
                // binary expansion, and then the value is rounded half up to two places.
                BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
                return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            }

            double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
                return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "MB";
            }

            double teraBytes = gigaByte / 1024;
            if (teraBytes < 1) {
                BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
                return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "GB";
            }
            BigDecimal result4 = new BigDecimal(Double.toString(teraBytes));
            return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "TB";
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // This is reached only when formatting throws.
        return "0.0MB";
    }
}
