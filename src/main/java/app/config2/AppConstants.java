/*
 * Holds app-wide constants: numeric codes, storage directories, file names, SharedPreferences
 * keys, broadcast action names, H5 route pieces and HTTP header values. Most are literals, but
 * deviceModel and the directory paths are computed once, when the class is first initialized, from
 * the device build fields and the application's external files directories. Those directory fields
 * therefore need StarryApplication.getApplication() to return the running application before
 * anything first touches AppConstants. Preference keys must keep their exact strings, since data
 * already saved can only be read back under the same key.
 */
package app.config2;

import android.os.Build;
import android.os.Environment;

import com.quasazo.leasing.bclstarry.app.application.StarryApplication;

public class AppConstants {

    /**
     * These are named status integers 1 to 4, each equal to the number in its name.
     */
    public static class StatusCodes {
        public static final int statusOne = 1;
        public static final int statusTwo = 2;
        public static final int statusThree = 3;
        public static final int statusFour = 4;
    }

    /**
     * These are index constants 0 to 10, each equal to the number in its name.
     */
    public static class ViewCodes {
        public static final int indexZero = 0;
        public static final int indexOne = 1;
        public static final int indexTwo = 2;
        public static final int indexThree = 3;
        public static final int indexFour = 4;
        public static final int indexFive = 5;
        public static final int indexSix = 6;
        public static final int indexSeven = 7;
        public static final int indexEight = 8;
        public static final int indexNine = 9;
        public static final int indexTen = 10;
    }

    /**
     * global config
     */
    public static final String deviceModel = Build.MANUFACTURER + "-" + Build.MODEL;// 机型

    /**
     * getExternalFilesDir returns the app's own external directory for the given type, which needs
     * no storage permission and is removed with the app. The trailing slash lets a file name be
     * appended directly, as in downloadDir + apkName.
     */
    public static final String downloadDir = StarryApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/starry/download/";// 下载文件存放目录
    public static final String pdfDownloadDir = StarryApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/starry/download/pdf/"; // 下载Pdf存放目录
    /**
     * This is the same suffix that pdfDownloadDir adds after the Downloads directory.
     */
    public static final String pdfDownloadSubPath = "/starry/download/pdf/";
    public static final String imageDir = StarryApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/starry/images/"; // 图片存放目录

    /**
     * file name
     */
    public static final String apkName = "starry.apk";//下载的app名称
    public static final String wgtName = "schy.wgt";//下载的wgt名称

    /**
     * settings sharedpreferences file name
     */
    public static final String settingsPrefsName = "starry_settings";

    /**
     * extra key
     */
    public static final String loginNameKey = "login_name";

    /**
     * first show guide key
     */
    public static final String firstGuideKey = "sp_first_show_guide_d";
    public static final String firstRestartKey = "sp_first_restart_237";
    public static final String login = "login";
    public static final String callPhone = "callPhone";

    public static final String sp_ad = "sp_ad";//广告
    public static final String ad_bean = "ad_bean";//广告
    public static final String sp_wgt_version = "sp_wgt_version";//常量存储
    public static final String sp_user_mobile = "sp_user_mobile";//常量存储

    public static final int maxRetryCount = 6;
    /**
     * 30000 ms is 30 s, the read and write timeout of FileDownloader.
     */
    public static final int timeoutMs = 30000;
    /**
     * 60000 ms is 60 s, twice timeoutMs.
     */
    public static final int reminderIntervalMs = 60000;
    public static final int codeOne = 1;
    public static final int codeTwo = 2;
    public static final int codeTen = 10;
    public static final int delayMs = 800;

    public static final String sp_reminder_frequency = "sp_reminder_frequency";//常量存储
    public static final String countDownNo = "countDownNo";//倒计时
    public static final String countDownShow = "countDownShow";//倒计时显示

    public static final String sp_update_current_version = "sp_update_current_version";
    public static final String sp_update_cancel_time = "sp_update_cancel_time";

    public static final String snsapi_userinfo = "snsapi_userinfo";// 微信用户明细
    public static final String wechat_appid = "wechat_appid";//微信 appID
    public static final String encodedText = "xCLnWPoeYfhduHFIAkAwNV6W05/JOdrZD3upvZtVGdzlGejf2TOY9gRC1YTGJy2u2TjBUhq8l+QqMeFnWajb6zykKGD3Bcd26n8nApECj+Ts2KRAAZ8bMUeV192Fm+o8oIV/Um7nELa64AmKTeqnkWmer2uaXsbMnYyMyjZLE6ON8pt39DvQCHoPw15xMmbytIEPZ2rNKOh6GGNQAbJHPm1N776DMwFzU2amp/ERL7jn/3QjADaQmdif8tRDo/iYqEfODjbM2Zpi+MLJ2d8zOi6CnFr8wXZ54GXVtzVLdFG9b7Ez+PRgzkt6KsHiOFid";
    public static final String my_contract = "my_contract";//我的合同
    public static final String share = "share";//share
    public static final String payChannel = "payChannel";//付款通道
    public static final String concratBillPay = "concratBillPay";
    public static final String centerBillPay = "centerBillPay";
    public static final String lapsed_contract = "lapsed_contract";//过期合同
    public static final String packageName = "com.quasazo.leasing.bclstarry";//包名;
    public static final String toAppPage = "toAppPage";//跳转app界面
    public static final String viewContract = "viewContract";//查看合同
    public static final String occupancy = "occupancy";//入住
    public static final String contract = "contract";//合同
    public static final String viewPdfFile = "viewPdfFile";
    public static final String toDelivery = "toDelivery";
    public static final String lookDelivery = "lookDelivery";

    public static final String reportSuccess = "reportSuccess";
    public static final String urlSkip = "urlSkip";
    public static final String evaluating = "evaluating";
    public static final String homeSkip = "homeSkip";
    public static final String renewalConvention = "renewalConvention";
    public static final String popToUrl = "popToUrl";
    public static final String popToRoot = "popToRoot";//pop回root
    /**
     * These H5 routes begin with '/', unlike the H5 paths in ApiPaths.
     */
    public static final String activityDetailsPath = "/h5/activityDetails";

    public static final String getBankPath = "/h5/getBank";
    public static final String myServicePath = "/h5/myService";
    /**
     * This route ends in '?', so query parameters are appended directly, as in orderPayPath +
     * "id=5".
     */
    public static final String orderPayPath = "/orderPages/orderPay/orderPay?";

    /**
     * http header names
     */
    public static final String headerAuthorization = "Authorization";
    /**
     * HTTP header names are case-insensitive, so these match however the other side capitalizes
     * them.
     */
    public static final String headerSource = "source";
    public static final String headerContentType = "Content-Type";

    /**
     * the http interface api version
     */
    public static final String apiVersion = "1.0";

    /**
     * the app source
     */
    public static final String appSource = "APP";

    /**
     * database file name
     */
    public static final String databaseName = "bclstarry.db";

    /**
     * These are string codes, not ints, so they must be compared with equals against string
     * values.
     */
    public static final String typeZero = "0";
    public static final String typeOne = "1";
    public static final String typeThree = "3";
    public static final String typeFour = "4";

    /**
     * application action
     */
    public static final String action_starry_login_page_finish_msg = "action_starry_login_page_finish_msg";//登录界面关闭
    /**
     * Broadcast actions are matched as exact strings, so a sender and its receiver must use the
     * same constant.
     */
    public static final String action_starry_choose_room_selected_change_msg = "action_starry_choose_room_selected_change_msg";//房间号变更
    public static final String action_starry_real_person_authentication_finish_msg = "action_starry_real_person_authentication_finish_msg";//实名认证完成
    public static final String action_starry_binding_phone_page_finish_msg = "action_starry_binding_phone_page_finish_msg";
    public static final String action_starry_pay_back_msg = "action_starry_pay_back_msg";
    public static final String action_starry_pay_result_msg = "action_starry_pay_result_msg";
    public static final String action_starry_wechat_login_result_msg = "action_starry_wechat_login_result_msg";//微信登录结果
    public static final String action_starry_city_changed_msg = "action_starry_city_changed_msg";

    public static final String lookChangeRooms = "lookChangeRooms";
    public static final String first = "first";
    public static final String changeMobile = "changeMobile";

    public static final String restartApplicationNotification = "notificationRestartApplication";
    /**
     * These intent actions use a dotted form, unlike the action_ strings above; both kinds are
     * matched as exact strings.
     */
    public static final String starryServiceAction = "com.starry.service.STARRY_SERVICE.ACTION";
    public static final String tokenInvalidAction = "com.starry.receive.actionTokenIdInvalid";
    public static final String receivePushAlarmAction = "com.starry.receive.receivePushAlarm";
    public static final String pushInfoAction = "com.starry.receive.pushinfo";
    public static final int requestCode = 1002;
    public static final String browserResultUrlKey = "browser_result_url";
    public static final String browserResultTitleKey = "browser_result_title";

    /**
     * ApiService reads this preference when it builds baseUrl, and an empty or missing value there
     * falls back to the built-in host.
     */
    public static final String uniBaseUrlKey = "uniBaseUrl";
    public static final String flagOne = "1";
    public static final String surrenderBankPath = "/h5/surrenderBank";
    public static final String uniClientIdKey = "uniClientId";
    public static final String sp_flag_privacy_policy = "sp_flag_privacy_policy";//隐私政策是否同意
    public static final String sp_flag_isfirstlaunch = "sp_flag_isfirstlaunch";//是否首次启动

}
