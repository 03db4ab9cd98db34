/*
 * Sets up the app process at launch and holds process-wide state that other code reads through the
 * static instance. onCreate checks the process name first. Secondary processes only get their own
 * WebView data directory and stop. The main process stores the instance, builds one OkHttp client
 * shared by Picasso and RequestManager, starts the account, real-name and database stores, starts
 * push only when stored settings allow it, and configures the uni mini-program SDK. Mini-program
 * events arrive in one callback that saves config or tokens into the stores and the cached
 * LocalUserModel, routes to native screens, and keeps the latest JS callback so uniCallBack can
 * later send tokens back.
 */
package com.quasazo.leasing.bclstarry.app.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.model.AccountInfo;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.RealNameInfo;
import com.quasazo.leasing.bclstarry.data.AppDatabase;
import com.quasazo.leasing.bclstarry.data.entity.CityBean;
import com.quasazo.leasing.bclstarry.data.entity.UniEventBean;
import com.quasazo.leasing.bclstarry.push.PushMessageService;
import com.quasazo.leasing.bclstarry.ui.activity.LauncherActivity;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import app.http.client.base.RequestManager;

import app.network.http.AuthHeaderInterceptor;
import app.network.http.TokenRefreshInterceptor;
import app.common.callback.LaunchCallback;
import app.config2.AppConstants;
import app.util.AccountStore;
import app.util.CrashLogger;
import app.util.ProcessUtils;
import app.util.RealNameCache;
import app.util.SdkInitializer;
import app.util.SpUtils;
import app.util.UuidUtils;
import app.util.AppUpdateChecker;
import app.notify.PushHelper;
import app.activity.ActivityRouter;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口，应用中全局实例获取。
 */

public class StarryApplication extends MultiDexApplication {

    /**
     * Computed once when the class is initialized, so every reader in this process sees the same
     * value.
     */
    public static final String APPLICATION_UUID = UuidUtils.newTimeUuidString();


    /**
     * Cached current user. Null means not built yet, and getLocalUser then rebuilds it from
     * AccountStore and RealNameCache.
     */
    public LocalUserModel localUser = null;
    /**
     * Set only in the main process inside onCreate. In any other process it stays null, so
     * getInstance and getApplication return null there.
     */
    public static StarryApplication instance;
    /**
     * Null until first read. getCurrentCity then fills in the fixed default unless setCity
     * supplied a city first.
     */
    public CityBean currentCity = null;

    public AppDatabase appDatabase;
    /**
     * Static so clearCookie can reach it without an instance. It stays null until initSdks runs,
     * which is why clearCookie checks for null.
     */
    public static ClearableCookieJar cookieJar;

    /**
     * 获取 application 实例
     *
     * @return
     */
    public static StarryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //子进程不开启第三方sdk

        String processName = ProcessUtils.getProcessName(this, android.os.Process.myPid());
        // Android runs onCreate once in every process of the app. Only the process named after the
        // package gets the SDKs and the uni setup.
        if (!getPackageName().equals(processName)) {
            //初始化webview的文件存储目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P, WebViews in several processes of one app may not share a data
                // directory, so each secondary process gets a suffix named after itself.
                WebView.setDataDirectorySuffix(processName);
            }
            return;
        }
        // Set before initSdks because initPush and the uni event callback call getInstance.
        instance = this;
        initSdks();
        initUniMP();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are loaded before any
        // class in them is needed.
        MultiDex.install(this);
    }

    //初始化各类开源sdk
    private void initSdks() {

        Utils.init(this);

        //日志工具配置
        LogUtils.getConfig().setLogSwitch(false);

        //持久化 cookie
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));

        // One client serves both image loading and API calls, so both send the auth header, pass
        // through token refresh and share the cookie jar. Application interceptors run in the
        // order added, so AuthHeaderInterceptor sees each request before TokenRefreshInterceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new AuthHeaderInterceptor());
        builder.addInterceptor(new TokenRefreshInterceptor());
        builder.cookieJar(cookieJar);
        // AppConstants.timeoutMs gives 30 s for connect, read and write alike.
        builder.connectTimeout(AppConstants.timeoutMs, TimeUnit.MILLISECONDS);
        builder.readTimeout(AppConstants.timeoutMs, TimeUnit.MILLISECONDS);
        builder.writeTimeout(AppConstants.timeoutMs, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        // Picasso accepts a singleton only once per process and before its first use, so it is set
        // here at startup.
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(client)).build());

        //网络框架初始化
        RequestManager.init(client);

        //第三方 sdk 初始化
        SdkInitializer.init(this, getPackageName(), false);
        //用户信息初始化
        AccountStore.init(this);
        //实名信息初始化
        RealNameCache.init(this);

        //初始化app数据库
        initDatabase();

        // Push starts only when the privacy flag is stored as true and the first-guide flag is
        // stored as false. On a fresh install the defaults are false and true, which keeps push
        // off.
        boolean hasPrivacyPolickBe = SpUtils.getInstance("starry_settings").
                getBoolean("sp_flag_privacy_policy", false);
        if (!SpUtils.getInstance("starry_settings").getBoolean("sp_first_show_guide_d", true) && hasPrivacyPolickBe) {
            //消息推送初始化
            initPush();
        }
    }

    public static ClearableCookieJar getCookieJar() {
        return cookieJar;
    }

    public static void clearCookie() {
        // Before initSdks runs, or in a secondary process, the jar is null and clearing does
        // nothing.
        if (cookieJar != null) {
            cookieJar.clear();
        }
    }

    //初始化地址
    private void initCurrentCity() {
        // Fallback used by getCurrentCity when no city is cached. A later setCity(null) makes the
        // next read rebuild it.
        currentCity = new CityBean("1101", "1101", "北京市",
                null, 116.385425, 39.906227);
    }


    //初始化数据库
    private void initDatabase() {
        appDatabase = AppDatabase.getInstance(getApplicationContext());
    }

    public AppDatabase getAppDatabase() {
        // Normally set in initSdks. The null check covers callers that reach this before that, or
        // in a process where initSdks never runs.
        if (appDatabase == null) {
            initDatabase();
        }
        return appDatabase;
    }

    //初始化消息推送
    private void initPush() {

        // Notification channels exist only from Android O, so older devices skip creating one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        //消息推送初始化
        PushServiceFactory.init(StarryApplication.getInstance());

        // Repeats the consent check from initSdks, so the vendor channels below register only
        // while both stored flags allow it.
        boolean hasPrivacyPolickBe = SpUtils.getInstance("starry_settings").
                getBoolean("sp_flag_privacy_policy", false);
        if (!SpUtils.getInstance("starry_settings").getBoolean("sp_first_show_guide_d", true) && hasPrivacyPolickBe) {
            PushHelper.register(StarryApplication.getInstance());
            // 设置推送消息的接收服务
            PushServiceFactory.getCloudPushService().setPushIntentService(PushMessageService.class);
            //小米通道
            MiPushRegister.register(StarryApplication.getInstance(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
            //huawei 通道

            HuaWeiRegister.register(StarryApplication.getInstance());
            //vivo 通道
            VivoRegister.register(StarryApplication.getInstance());
            //oppo 通道
            OppoRegister.register(StarryApplication.getInstance(), "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        }
    }

    //初始化uni 小程序的信息
    private void initUniMP() {
        // 自定义小程序右侧菜单中的内容，menu-actionsheet
        MenuActionSheetItem itemgy = new MenuActionSheetItem("关于", "gy");
        MenuActionSheetItem itemhqdqym = new MenuActionSheetItem("获取当前页面url", "hqdqym");
        MenuActionSheetItem itemgotoTestPage = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
        List<MenuActionSheetItem> sheetMenus = new ArrayList<>();
        sheetMenus.add(itemgy);
        sheetMenus.add(itemhqdqym);
        sheetMenus.add(itemgotoTestPage);
        Log.i("unimp", "onCreate----");
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                // 不显示胶囊按钮
                .setCapsule(false)
                // 原生菜单字体大小
                .setMenuDefFontSize("16px")
                // 原生菜单字体颜色
                .setMenuDefFontColor("#ff00ff")
                // 原生菜单字体粗细
                .setMenuDefFontWeight("normal")
                // 自定义原生菜单
                .setMenuActionSheetItems(sheetMenus)
                .setEnableBackground(false)
                .setUniMPFromRecents(false)
                .build();
        // The result is only logged in the callback. Nothing here retries a failed initialization.
        DCUniMPSDK.getInstance().initialize(this, config, new IDCUniMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean success) {
                Log.d("unimpaa", "onInitFinished----" + success);
            }
        });
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {

            @Override
            public void onUniMPEventReceive(String appid, String event, Object data, final DCUniMPJSCallback callback) {
                Log.d("onUniMPEventReceive----", "event=" + event);
                // Stored before parsing, so uniCallBack() later answers the most recent event,
                // even one that fails to parse.
                uniCallBack = callback;
                UniEventBean resData = null;
                try {
                    Gson gson = new Gson();
                    // data.toString() must be JSON matching UniEventBean. A parse error, or a null
                    // data making toString throw, is logged and leaves resData null, which the
                    // check below turns into a toast and an early return.
                    resData = gson.fromJson(data.toString(), UniEventBean.class);
                } catch (Exception e) {
                    Log.e("onUniMPEventReceive", e.toString());
                    CrashLogger.logException(e);
                }
                if (null == resData) {
                    Toast.makeText(getInstance(), "参数错误", Toast.LENGTH_LONG).show();
                    return;
                }
                //客户端提供地址和clientId
                if (event.equals("uni-initConfig")) {
                    // Both values go to default preferences, where other code can read the base
                    // address and client id sent by the mini program.
                    SpUtils.getDefault().putString("uniBaseUrl", resData.baseUrl);
                    SpUtils.getDefault().putString("uniClientId", resData.clientId);
                } else if (event.equals("uni-orderPay")) {
                    //保存小程序传来的 token
                    String accessToken = resData.token;
                    String refreshToken = resData.refresh_token;
                    // The tokens are written twice: to AccountStore so they survive restarts, and
                    // to the cached LocalUserModel so isLogin is true at once. Name and phone are
                    // blanked in both.
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setName("");
                    accountInfo.setPhone("");
                    accountInfo.setTicket(accessToken);
                    accountInfo.setRefreshToken(refreshToken);
                    AccountStore.saveAccountInfo(accountInfo);
                    //修改local中的ticket 修改tokeninfo
                    LocalUserModel localUser = StarryApplication.getApplication().getLocalUser();
                    localUser.setName("");
                    localUser.setPhone("");
                    localUser.setTicket(accessToken);
                    localUser.setRefreshToken(refreshToken);
                    //设置为登录
                    localUser.setLogin(true);
                    // setLocalUser writes the phone to preferences only when it is non-empty. The
                    // phone was just blanked, so here it only replaces the cached object.
                    StarryApplication.getApplication().setLocalUser(localUser);
                    //根据 functionType 跳转到对应页面
                    if (!TextUtils.isEmpty(resData.functionType)) {
                        // The last int passed to the router differs per case: 4 for a pay channel,
                        // 5 and 6 for the two bill payments, 0 and 1 for orders, 2 and 3 for
                        // contracts. Any functionType not listed opens nothing.
                        switch (resData.functionType) {
                            case "payChannel": {
                                String intentionId = resData.intentionId;
                                String cancelTime = resData.cancelTime;
                                ActivityRouter.openPay(getInstance(), intentionId,
                                        cancelTime, 4);
                            }
                            break;
                            case "concratBillPay":
                                String reservationId = resData.reservationId;
                                // If feeIds and coupons are declared as List, Gson fills them with
                                // ArrayList, which these casts rely on.
                                ArrayList<String> billIdLists = (ArrayList<String>) resData.feeIds;
                                ArrayList<String> couponLists = (ArrayList<String>) resData.coupons;
                                ActivityRouter.openPayWithFees(getInstance(), reservationId,
                                        billIdLists, couponLists, 5);
                                break;
                            case "centerBillPay": {
                                String reservationId1 = resData.reservationId;
                                ArrayList<String> billIdLists1 = (ArrayList<String>) resData.feeIds;
                                ArrayList<String> couponLists1 = (ArrayList<String>) resData.coupons;
                                ActivityRouter.openPayWithFees(getInstance(), reservationId1,
                                        billIdLists1, couponLists1, 6);
                            }
                            break;
                            //点击我的订单
                            case "myOrder":
                                ActivityRouter.openPayWithId(getInstance(), resData.reservationId,
                                        0);
                                break;
                            //我的订单详情
                            case "orderDetail":
                                ActivityRouter.openPayWithId(getInstance(), resData.reservationId,
                                        1);
                                break;
                            case "myContract":
                                ActivityRouter.openPayWithBeFrom(getInstance(), resData.reservationId,
                                        2, "countDownNo");
                                break;
                            case "contractDetail":
                                ActivityRouter.openPayWithBeFrom(getInstance(), resData.reservationId,
                                        3, "countDownNo");
                                break;
                        }
                    }
                } else if (event.equals("uni-login")) { //去登陆
                    ActivityRouter.openLoginOneKey(getInstance());
                } else if (event.equals("uni-update")) {
                    //检查更新
                    AppUpdateChecker.getInstance().checkAppUpdateOnSetup(StarryApplication.getInstance()
                            , new LaunchCallback() {
                                @Override
                                public void launchNow() {
                                    // The mini program gets an empty JSON object back only when
                                    // the checker calls launchNow. launchDelayed sends nothing.
                                    JSONObject data = new JSONObject();
                                    callback.invoke(data);
                                }

                                @Override
                                public void launchDelayed() {

                                }
                            });

                } else if (event.equals("uni-android-permission")) {
                    ActivityRouter.openSystemAuthority(getInstance());
                } else if (event.equals("uni-bind-account")) {
                    ActivityRouter.openThirdPartyBinding(getInstance());
                }

            }
        });
    }

    public static void delayInit() {

    }

    /**
     * 小程序 appid
     */
    public static String uniMPAppid = "YOUR_UNI_MP_APPID";

    /**
     * 打开小程序
     */
    public void openUniMP() {
        // Opens the mini program. On the first call ever (the stored flag defaults to true), it
        // clears the flag and restarts the app 500 ms later. Later calls only open it. Any
        // exception is logged and reported instead of thrown.
        try {
            DCUniMPSDK.getInstance().openUniMP(getInstance(), uniMPAppid);
            if (SpUtils.getInstance("starry_settings").getBoolean("sp_first_restart_237", true)) {
                SpUtils.getInstance("starry_settings").putBoolean("sp_first_restart_237", false);
                // A no-argument Handler binds to the calling thread's looper, so the delayed
                // restart needs a caller such as the main thread. Without a looper, the
                // constructor throws into the catch below.
                Handler handler = new Handler();
                handler.postDelayed(() -> this.restartApp(), 500);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            CrashLogger.logException(e);
        }
    }

    /**
     * Holds the callback from the latest mini-program event. It is null until the first event
     * arrives.
     */
    public static DCUniMPJSCallback uniCallBack = null;

    /**
     * 将 token 回传给小程序
     */
    public static void uniCallBack() {
        // Sends the cached user's access and refresh tokens to the mini program through the last
        // stored callback. An event must have arrived first, because uniCallBack starts as null.
        JSONObject data = new JSONObject();
        data.put("access_token", StarryApplication.getApplication().
                getLocalUser().getTicket());
        data.put("refresh_token", StarryApplication.getApplication().
                getLocalUser().getRefreshToken());
        uniCallBack.invoke(data);
    }


    public static StarryApplication getApplication() {
        return instance;
    }

    public LocalUserModel getLocalUser() {
        // Every read goes through initLocalUser, so the first call, or the first call after
        // clearLoginStatus, builds the user.
        return initLocalUser();
    }

    /**
     * 初始化本地用户信息
     */
    public LocalUserModel initLocalUser() {
        // Starts with empty values and logged out, then copies each non-empty stored value. A
        // stored ticket alone marks the user logged in: for example, ticket "abc" with no refresh
        // token gives login true and an empty refresh token. setLocalUser runs before any phone is
        // set, so at that point it only caches the object.
        if (localUser == null) {
            localUser = new LocalUserModel();
            localUser.setTicket("");
            localUser.setName("");
            localUser.setRefreshToken("");
            localUser.setLogin(false);
            setLocalUser(localUser);
            AccountInfo accountInfo = AccountStore.getAccountInfo();
            RealNameInfo realNameInfo = RealNameCache.getRealNameInfo();
            if (!TextUtils.isEmpty(accountInfo.getTicket())) {
                localUser.setTicket(accountInfo.getTicket());
                localUser.setLogin(true);
            }

            if (!TextUtils.isEmpty(accountInfo.getRefreshToken())) {
                localUser.setRefreshToken(accountInfo.getRefreshToken());
            }

            // The phone comes from the real-name record, while the ticket, refresh token and name
            // come from the account record.
            if (!TextUtils.isEmpty(realNameInfo.getMobile())) {
                localUser.setPhone(realNameInfo.getMobile());
            }

            if (!TextUtils.isEmpty(accountInfo.getName())) {
                localUser.setName(accountInfo.getName());
            }
        }
        return localUser;
    }

    public void setLocalUser(LocalUserModel user) {
        if (user != null) {
            this.localUser = user;
            // An empty phone leaves the stored mobile and the crash-report user info untouched, so
            // blanking the phone keeps the previous stored value.
            if (!TextUtils.isEmpty(user.getPhone())) {
                SpUtils.getDefault().putString("sp_user_mobile", user.getPhone());
                CrashLogger.syncUserInfo();
            }
        }
    }

    public CityBean getCurrentCity() {
        if (currentCity == null) {
            initCurrentCity();
        }
        return currentCity;
    }

    public boolean isLogin() {
        return getLocalUser().isLogin();
    }

    public void clearLoginStatus() {
        AccountStore.clearAccountInfo();
        // Dropping the cache makes initLocalUser rebuild from the just-cleared account store,
        // giving a logged-out user. RealNameCache is not cleared, so a stored mobile is still
        // copied in.
        localUser = null;
        initLocalUser();
    }

    public void setCity(CityBean city) {
        this.currentCity = city;
    }

    /**
     * android 8.0 以上 通知必须自定义通道
     */
    private void createNotificationChannel() {
        // 通知渠道的id
        String id = "1";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = getString(R.string.starry_notify_dec);
        // 用户可以看到的通知渠道的描述
        String description = getString(R.string.starry_notify_dec);
        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
        // alerts.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Notifications must name channel id "1" to use this channel. Its name and description
        // come from the same string resource.
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        // 配置通知渠道的属性
        notificationChannel.setDescription(description);
        // 设置通知出现时的闪灯（如果 android 设备支持的话）
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        // 设置通知出现时的震动（如果 android 设备支持的话）
        notificationChannel.enableVibration(true);
        // The pattern alternates wait and vibrate times in milliseconds, starting with a 100 ms
        // wait before the first vibration.
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        //最后在notificationmanager中创建该通知渠道
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the user's changes to it, so running
        // this on every start does not reset them.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    private void restartApp() {
        // CLEAR_TASK together with NEW_TASK drops the existing task before LauncherActivity
        // starts. The process is then killed, so the new launch runs onCreate and all of its setup
        // again.
        Intent intent = new Intent(StarryApplication.getInstance(), LauncherActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
