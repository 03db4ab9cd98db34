/*
 * Static helpers shared by the app: parsing URL queries into maps, checking for installed packages
 * or URL handlers, converting dp and sp to pixels, cutting and masking strings, moving the app's
 * task, sharing a PDF and copying streams to files, picking a storage directory, blending colors,
 * debouncing clicks and judging view visibility. Both query parsers start from extractQuery, and
 * getStorageDir relies on isExternalStorageMounted. The only shared state is the static
 * lastClickTime that isRapidClick reads and updates.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class AppHelper {
    public static String extractQuery(String url) {
        String query = url.trim();
        String[] parts = query.split("[?]");
        return query.length() > 1 && parts.length > 1 && parts[1] != null
                ? parts[1]
                : null;
    }
    /**
     * 获取 uri 中的参数列表
     * 把 Uri 中 小 ？ 符号后面的参数解析成 Map 格式
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> hashMap = new HashMap<>();
        String extractQuery = extractQuery(url);
        if (extractQuery == null) {
            return hashMap;
        }
        // Values are not percent-decoded, and a repeated key keeps its last value because
        // HashMap.put overwrites.
        for (String s : extractQuery.split("[&]")) {
            // Every '=' splits, so "k=a=b" yields [k, a, b] and k maps to "a"; "=v" maps the empty
            // key to "v".
            String[] pair = s.split("[=]");
            if (pair.length > 1) {
                hashMap.put(pair[0], pair[1]);
            } else if (!"".equals(pair[0])) {
                hashMap.put(pair[0], "");
            }
        }
        return hashMap;
    }

    /**
     * Whitespace-only text counts as blank, since trim strips leading and trailing characters up
     * to U+0020.
     */
    public static boolean isBlank(String text) {
        return text == null || "".equals(text.trim());
    }

    /** Whether url is an https page on one of the app's own hosts, the only pages its WebView bridges and grants serve. */
    public static boolean isAppPage(String url) {
        // Only the scheme and host are compared, so any path, port or query on a listed host
        // passes, while http or a subdomain of a listed host does not.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        return uri != null && "https".equals(uri.getScheme())
                && Arrays.asList("portal.example", "app.rental.example", "icms.example", "h5.example").contains(uri.getHost());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!"".equals(packageName.trim())) {
            Iterator<PackageInfo> it = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * True if either of two fixed package names is installed, compared case-insensitively; on
     * Android 11 and later the list holds only packages visible to this app.
     */
    public static boolean hasQqInstalled(Context context) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String packageName = installedPackages.get(i).packageName;
                if (packageName.equalsIgnoreCase("com" + "." +
                        "tencent" + "." + "qqlite")
                        || packageName
                        .equalsIgnoreCase("com" + "." + "tencent" + "." + "mobileqq")
                ) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasWeChatInstalled(Context context) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                // One package name, matched exactly and case-sensitively.
                if (installedPackages.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates, so 1.5 dp at density 2.75 is 4.125, giving 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Not rounded, so 1.5 dp at density 2.75 gives 4.125 where dpToPx returns 4.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float sp) {
        // sp also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 取后几位
     */
    public static String takeLastChars(String text, int count) {
        // Null or empty text gives null, a negative count gives "", and a count at least the
        // length returns the text; ("abcdef", 2) gives "ef" and a count of 0 gives "".
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (count < 0) {
            return "";
        }
        if (text.length() <= count) {
            return text;
        }
        return text.substring(text.length() - count);
    }

    /**
     * 取前几位
     */
    public static String truncate(String text, int count) {
        // Same edge cases as takeLastChars but keeps the start: ("abcdef", 2) gives "ab".
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (count < 0) {
            return "";
        }
        if (text.length() <= count) {
            return text;
        }
        return text.substring(0, count);
    }

    /**
     * 返回桌面 并退出进程
     */
    public static void returnToHome(Context context) {
        if (context != null) {
            Intent intent = new Intent("android.intent.action.MAIN");
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            context.startActivity(intent);
            // The process ends right after the launcher intent is sent, so nothing after this call
            // runs.
            System.exit(0);
        }
    }

    /**
     * 跳转前台
     */
    public static void bringAppToFront(Context context) {
        // Does nothing when already in the foreground or when no returned task has this package's
        // activity on top; only the first match is moved.
        if (!isAppInForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // Since Android 5.0 this returns at least the caller's own tasks, which is all the
            // search needs; 100 caps the list.
            for (ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100)) {
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    return;
                }
            }
        }
    }

    /**
     * 应用 是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            // Only the process named after the application counts, not its other processes.
            if ((processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (processInfo.processName.equals(context.getApplicationInfo().processName))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式化日期
     * @param dateStr 日期字符串
     * @param pattern 日期格式
     * @return String
     */
    public static String formatDate(String dateStr, String pattern) {
        // Parses with the pattern and formats back with the same pattern; lenient parsing means
        // short fields come back zero-padded and text after the parsed part is dropped.
        if (null == dateStr || null == pattern) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Null arguments give "", but text that does not match the pattern gives null after
        // logging.
        String formatted = null;
        try {
            formatted =
                    simpleDateFormat.format(simpleDateFormat.parse(dateStr));
        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }

        return formatted;
    }

    public static void sharePdfFile(Context context, String pdfFilePath) {
        File pdfFile = new File(pdfFilePath);
        if (pdfFile.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws IllegalArgumentException unless a provider with this
                // authority is declared and its paths cover the file.
                Uri pdfUri = FileProvider.getUriForFile(
                        context,
                        "com.quasazo.leasing.bclstarry" + ".fileProvider",
                        pdfFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                        .fromFile(pdfFile));
            }
            shareIntent.setType("application/pdf");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent,
                    "分享文件"));
        } else {
            Toast.makeText(context,
                    "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parent directories are not created, so a missing one makes FileOutputStream throw
     * FileNotFoundException and null is returned; an existing file is overwritten.
     */
    public static File writeStreamToFile(String filePath, InputStream inputStream) {
        File outputFile = new File(filePath);
        if (inputStream == null) {
            return null;
        }
        // 输出流在输入流之前关闭；输出文件打开失败时输入流也会关闭
        try (InputStream input = inputStream;
             FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            LogUtils.e(e.toString());
            return null;
        } catch (IOException e) {
            LogUtils.e(e.toString());
            return null;
        }
        // The File is returned only once the copy finished; after an error the result is null.
        return outputFile;
    }

    /**
     * 保存 Okhttp3 每次发起网络请求后的响应体保存到本地
     * @return 是否完整保存
     */
    public static boolean saveResponseBodyToFile(
            ResponseBody responseBody, String filePath, String fileName) {
        File file = new File(filePath, fileName);
        // Resources close in reverse order, the buffered stream, then the file, then the body's
        // stream, whether the loop ends normally or by exception.
        try (InputStream inputStream = responseBody.byteStream();
             FileOutputStream outputStream = new FileOutputStream(file);
             BufferedInputStream bis = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                outputStream.flush();
            }
            // True only once the body's stream reports end of data; any IOException, including
            // failure to open the file, gives false.
            return true;
        } catch (IOException e) {
            LogUtils.e(e.toString());
            return false;
        }
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED means readable and writable; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.
                equals(state)) {
            return true;
        }
        return false;
    }

    public static File getStorageDir(Context context, String dirType) {
        // getExternalFilesDir can still return null when storage is not ready; the internal
        // fallback ignores dirType.
        if (isExternalStorageMounted()) {
            // 外部存储 APP 私有目录
            return context.getExternalFilesDir(dirType);
        } else {
            return context.getFilesDir();
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        // True when any installed activity handles this custom-scheme VIEW intent, whichever app
        // registered it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 打开 APP 的设置界面
     *
     * @param activity 上下文
     */
    public static void openAppSettings(Activity activity) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 手机号脱敏 中间四位显示为 ****
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Keeps the first three characters and everything from index 7: "12345678901" becomes
        // "123****8901". Seven or fewer characters give "".
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        if (phoneNumber.length() > 7) {
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        return "";
    }

    /**
     * 按比例混合两个 16 进制颜色 颜色字符串不带 # 如 484848
     * @param color1 16进制字符串颜色
     */
    public static String blendHexColors(String color1, String color2,
                                        float blendValue) {
        // Each color needs at least six hex digits and no '#'; shorter text throws
        // StringIndexOutOfBoundsException, non-hex text NumberFormatException.
        String redHex1 = color1.substring(0, 2);
        String greenHex1 = color1.substring(2, 4);
        String blueHex1 = color1.substring(4, 6);
        String redHex2 = color2.substring(0, 2);
        String greenHex2 = color2.substring(2, 4);
        String blueHex2 = color2.substring(4, 6);
        int red1 = Integer.parseInt(redHex1, 16);
        int green1 = Integer.parseInt(greenHex1, 16);
        int blue1 = Integer.parseInt(blueHex1, 16);
        int red2 = Integer.parseInt(redHex2, 16);
        int green2 = Integer.parseInt(greenHex2, 16);
        int blue2 = Integer.parseInt(blueHex2, 16);
        // Each channel moves linearly and is truncated: "000000" with "ffffff" at 0.5 gives 127.5,
        // then 127, so "#7f7f7f"; 0 returns color1 and 1 returns color2, with a '#' added.
        return "#"
                + String.format("%02x", (int) (red1
                + (red2 - red1) * blendValue))
                + String.format("%02x", (int) (green1
                + (green2 - green1) * blendValue))
                + String.format("%02x", (int) (blue1
                + (blue2 - blue1) * blendValue));
    }

    /**
     * Shared by every caller, so taps on different views count against one another; it starts at
     * 0, so the first call returns false.
     */
    public static long lastClickTime;//最近一次点击的时间

    public static boolean isRapidClick(long intervalMillis) {
        // With intervalMillis 500 and a click accepted at 1000, a click at 1300 is rapid and keeps
        // lastClickTime at 1000, so one at 1600 is accepted and becomes the reference.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < intervalMillis) {//若此次点击与上次点击间隔小于 intervalMillis，则判定为快速点击
            return true;
        }
        // Click way too slow
        lastClickTime = time;// 记录时间戳
        return false;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return "没有发现版本号";
    }

    /**
     * 手机号校验
     *
     * @param phone 手机号
     */
    public static boolean isValidPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Eleven digits: a 1, then 3 to 9, then nine more, so "13912345678" passes and
        // "12912345678" fails; spaces or a country prefix fail.
        return phone.matches("^1[3-9]{1}[0-9]{9}$");
    }

    /**
     * 正则表达式提取 文本中的数字
     */
    public static int parseIntDigits(String string) {
        // Keeps only ASCII digits, so "a1b2c3" gives 123 and "-5" gives 5; no digits, or more than
        // an int holds, throws NumberFormatException.
        return Integer.parseInt(string.replaceAll("[^0-9]", ""));
    }


    public static Map<String, String> getMap(String url) {
        Map<String, String> hashMap = new HashMap<>();
        String extractQuery = extractQuery(url);
        if (extractQuery == null) {
            return hashMap;
        }
        // A url without a query gives an empty map; empty segments are skipped and a later
        // duplicate key replaces the earlier value.
        for (String s : extractQuery.split("[&]")) {
            String key = "";
            String value = key;
            if (!TextUtils.isEmpty(s)) {
                // Unlike parseQueryParams, only the first '=' splits, so "k=a=b" maps k to "a=b".
                // A bare "k" maps to "", as there.
                int indexOf = s.indexOf("=");
                key = indexOf < 0 ? s : s.substring(0, indexOf);
                value = indexOf < 0 ? "" : s.substring(indexOf + 1);
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    public static String appendOssImageSize(String path, int ossImageSize) {
        // Sizes 1 to 4 append a resize query whose width shrinks as the number grows, 668, 480,
        // 280 and 114 pixels, each asking for jpg format; other values return path unchanged.
        switch (ossImageSize) {
            case 4:
                path = path + "?x-oss-process=image/resize,w_114,m_lfit/format,jpg";
                break;
            case 3:
                path = path + "?x-oss-process=image/resize,w_280,m_lfit/format,jpg";
                break;
            case 2:
                path = path + "?x-oss-process=image/resize,w_480,m_lfit/format,jpg";
                break;
            case 1:
                path = path + "?x-oss-process=image/resize,w_668,m_lfit/" +
                        "format,jpg";
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * 根据 View 的本地可见区域判断顶部是否可见
     * exactTop 为 true 时要求顶部正好在 0 处
     */
    public static boolean isTopVisible(View view, boolean exactTop) {
        Rect rect = new Rect();
        // The rect is in the view's own coordinates: top is 0 while the upper edge is on screen
        // and grows by the pixels scrolled out of view; it is never negative. Without exactTop the
        // top also needs some of the view to be shown.
        boolean shown = view.getLocalVisibleRect(rect);
        if (exactTop) {
            return rect.top == 0;
        }
        return shown && rect.top == 0;
    }

}
