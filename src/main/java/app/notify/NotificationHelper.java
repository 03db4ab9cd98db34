/*
 * Builds, shows and updates one status-bar notification, and offers static checks of whether the
 * app may post notifications plus shortcuts into the matching settings screens. The constructor
 * creates the builder, then the compat manager, then on Android 8.0 and later a channel with the
 * same id as the builder, so later notify calls post through that channel. updateProgress and
 * updateText repost under the stored notification id. The permission checks read hidden platform
 * members through reflection, with a separate public-API check alongside, and the settings
 * shortcuts fall back to broader screens when a narrower one cannot be opened.
 */
package app.notify;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.LogUtils;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper extends ContextWrapper {
    public Context context;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public NotificationManagerCompat notificationManagerCompat;
    /**
     * Reused by every updateProgress call, so each update replaces the same notification instead
     * of adding a new one.
     */
    public int notificationId = 1;
    public String channelId = "";

    public int smallIconRes;
    public String title;
    public String text;
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public NotificationHelper(Context context, int smallIconRes, String title, String text) {
        this(context, 1, null, smallIconRes, title, text);
    }

    public NotificationHelper(Context context, int id, String channelId, int smallIconRes, String title, String text) {
        // The wrapped context serves getString for the channel texts, while the builder and
        // managers use the application context.
        super(context);
        this.context = context;
        notificationId = id;
        // Without an explicit channel id, the notification id's decimal text is used, e.g. id 1
        // gives channel "1".
        this.channelId = channelId == null ? notificationId + "" : channelId;
        this.smallIconRes = smallIconRes;
        this.title = title;
        this.text = text;
        buildContent();
        initCompatManager();
        createChannel();
    }

    private void buildContent() {

        builder = createBuilder(StarryApplication.getApplication(), channelId);
        builder.setSmallIcon(smallIconRes);
        builder.setContentTitle(title);

        builder.setContentText(text);
    }

    private void initCompatManager() {
        notificationManagerCompat = NotificationManagerCompat.from(StarryApplication.getApplication());
    }

    private void createChannel() {
        notificationManager = (NotificationManager) StarryApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.starry_notify_dec), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getString(R.string.starry_notify_dec));
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{});
            notificationManager.createNotificationChannel(channel);
        }
    }

    private NotificationCompat.Builder createBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
        return builder;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    /**
     * 更新进度
     */
    public void updateProgress(int max, int progress, String title, String text) {
        // Negative progress is ignored without posting; otherwise max and progress go straight to
        // a determinate bar, e.g. max 100 with progress 40 shows 40 percent.
        if (builder != null && progress >= 0) {
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setProgress(max, progress, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * 更新标题和内容
     */
    public void updateText(String title, String text) {
        // Reuses updateProgress with max and progress both zero, so the new text is posted under
        // the same id.
        updateProgress(0, 0, title, text);
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int notificationId) {
        // The parameter shadows the field, so any id can be cancelled, not only this helper's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.cancel(notificationId);
        } else {
            notificationManagerCompat.cancel(notificationId);
        }
    }

    /**
     * 判断通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // From Android 8.0 the hidden service query is used; older versions go through AppOps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnabledByService(context);
        }
        return isEnabledByAppOps(context);
    }

    /**
     * for API >= 19
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isEnabledByAppOps(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;

        try {
            // checkOpNoThrow and the op constant are looked up by name through reflection; the
            // static field is read with get, whose object argument is ignored for static fields.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opField = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            int value = (Integer) opField.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any reflection or invocation failure is logged
            // and yields false.
            return (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return false;
    }

    /**
     * 通过隐藏的通知服务读取本应用的通知开关，读取失败时视为已打开
     */
    public static boolean isEnabledByService(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is a hidden NotificationManager method returning its backing service
            // object, whose areNotificationsEnabledForPackage takes the package name and uid.
            Method getService = m.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object iNotificationManager = getService.invoke(m);
            Method areNotificationsEnabledForPackage = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            areNotificationsEnabledForPackage.setAccessible(true);
            return (boolean) areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Uses the public compat check instead of reflection; isNotificationEnabled does not call
        // it.
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * 打开系统设置页面
     */
    public static void openSystemSettings(Activity activity) {
        try {
            // Any failure to start the settings screen, such as no matching activity, is only
            // logged.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * 打开本应用详细设置页面
     * 注意：Android 5.1及以下或打开失败时，跳转到系统设置页面。
     */
    public static void openAppSettings(Activity activity) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            openSystemSettings(activity);
        } else {
            try {//有可能没有系统应用信息界面，谨以try捕获异常
                openAppDetails(activity);//打开本应用详细信息页面
            } catch (Exception e) {
                LogUtils.e(e.toString());
                openSystemSettings(activity);//打开系统设置页面
            }
        }
    }

    /*打开本应用详细信息页面*/
    public static void openAppDetails(Activity activity) {
        // No exception is caught here, so a missing details screen reaches the caller;
        // openAppSettings relies on this to fall back.
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form package:<this app's package name>.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 跳转本应用通知通道设置页面
     */
    public static void openNotificationSettings(Activity activity) {
        // The Android 8.0 branch starts its intent without a catch, so a failure there propagates;
        // older versions use openAppSettings with its fallbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            //android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } else {
            openAppSettings(activity);
        }
    }
}
