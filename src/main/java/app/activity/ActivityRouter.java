package app.activity;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.DataBean;
import com.quasazo.leasing.bclstarry.app.model.GetAppVersionBean;
import com.quasazo.leasing.bclstarry.ui.activity.AccountSecurityActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BindingPhoneActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BindingPhoneCodeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowsePictureActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserBridgeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.BrowserRealPersionAuthActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ChangePhoneActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ChangePhoneCodeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ChangePhoneSuccessActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginSMSActivity;
import com.quasazo.leasing.bclstarry.ui.activity.LoginSMSCodeActivity;
import com.quasazo.leasing.bclstarry.ui.activity.MainActivity;
import com.quasazo.leasing.bclstarry.ui.activity.MyBindingPhoneActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PDFviewActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PayActivity;
import com.quasazo.leasing.bclstarry.ui.activity.PayResultActivity;
import com.quasazo.leasing.bclstarry.ui.activity.SystemAuthorityManagementActivity;
import com.quasazo.leasing.bclstarry.ui.activity.ThirdPartyAccountBindingActivity;
import com.quasazo.leasing.bclstarry.ui.activity.UpdateActivity;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;

/**
 * Activity路由管理
 */
public class ActivityRouter {

    /**
     * Extras are matched by exact key string, so a launcher and the screen it opens must use the
     * same constant; changing a value here changes the key for every sender and reader at once.
     */
    public static final String URL = "extra_string_url";
    public static final String DETAIL_ID = "extra_string_detail_id";
    public static final String SHARE_PIC = "extra_string_share_pic";
    public static final String SHARE_TITLE = "extra_string_share_title";
    public static final String SHARE_DES = "extra_string_share_des";
    public static final String SHARE_TYPE = "extra_string_share_type";
    public static final String IDS = "extra_string_ids";
    public static final String URL_ID = "extra_string_url_id";

    public static final String BEAN = "extra_serializable_bean";
    public static final String BEAN_SECOND = "extra_serializable_bean2";
    public static final String BEAN_FIRST = "extra_serializable_bean1";
    /**
     * ID is the key openContractPdf uses for the contract id, next to CONTRACT_TYPE; openPdf sends
     * FILE_ID instead.
     */
    public static final String ID = "extra_string_id";
    public static final String STATE = "extra_string_state";
    public static final String ID2 = "extra_string_id2";
    public static final String SERIALIZABLE_LIST = "extra_serializable_list";
    public static final String SERIALIZABLE_LIST_SECOND = "extra_serializable_list_second";

    public static final String CODE = "extra_string_code";
    public static final String LONG_ID = "extra_long_id";
    public final static String STARTMAIN = "extra_boolean_startmain";

    //启动Activity
    public static void openActivity(Context context, Class clazz) {
        // Plain explicit launch with no extras and no flags, so the new screen joins the caller's
        // task.
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public static final String NICKNAME = "extra_string_nickname";
    public static final String AREA_CODE = "extra_string_area_code";


    public static final String DATA_BEAN = "extra_string_databean";

    //原生拨打电话
    public static void dialPhone(Context context, String phone) {
        // A null or empty number returns before any Intent is built, so no call screen opens.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Only hyphens are removed before the tel: URI is built, so 010-1234-5678 becomes
        // tel:01012345678; spaces and other separators are kept as given.
        Uri uri = Uri.parse("tel:" + phone.replace("-",""));
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // ACTION_CALL dials at once, and Android allows it only with the CALL_PHONE runtime
        // permission. The Intent is therefore started only when that permission is already
        // granted; otherwise the method returns without starting anything and without asking for
        // the permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Forwards to openBrowserForResult with share type type_no and no share data or detail id, so
     * it opens only when context is an Activity, and any result comes back under request code
     * 10011.
     */
    public static void openBrowserTypeNo(Context context, String title, String url) {
        openBrowserForResult(context, title, url, "type_no", null, null, null, null);
    }

    /**
     * 跳转Bridge浏览器，显示标题
     *
     * @param context 上下文
     * @param title   标题
     * @param url     地址
     * @param id      预约ID
     */
    public static void openBrowserNormal(Context context, String title, String url, String id) {
        // Opens the bridge browser with share type type_normal. The id argument is passed on as
        // the reservation id, not the detail id, which stays null along with source and the share
        // fields. The bridge launcher casts context to Activity, so the caller must be an
        // Activity.
        openBrowserBridgeWithReservation(context, null, null, title, url, "type_normal", null, null, null, null,id);
    }

    public static final String TITLE = "extra_string_title";

    /**
     * File extras used by openPdf; the PDF screen receives either this trio or, through
     * openContractPdf, the ID and CONTRACT_TYPE pair.
     */
    public static final String FILE_ID = "extra_string_file_id";//文件id
    public static final String FILE_URL = "extra_string_file_url";//文件url
    public static final String FILE_NAME = "extra_string_file_name";//文件Name

    public static final String REFUND_TYPE = "extra_string_refund_type";
    public static final String BANK_NAME = "extra_string_bank_name";
    public static final String BANK_CODE = "extra_string_bank_code";
    public static final String BANK_BRANCH_NAME = "extra_string_bank_branch_name";

    public static final String PROTOCOL = "extra_string_protocol";
    public static final String CONTRACT_TYPE = "extra_string_contract_type";
    public static final String PDF_NAME = "extra_string_pdf_name";

    public static final String SIGN_BE_FROM = "extra_string_sign_be_from";


    public static final String SEX = "extra_string_sex";//性别


    /**
     * 启动主界面
     */
    public static void openMain(Context context) {
        // Opens the main screen with no TAB or TO extras, unlike openMainTab.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * TAB carries the target main page index as an int; openMainTab pairs it with TO for the sub
     * page.
     */
    public static final String TAB = "extra_int_tab";


    public static final String PAY_BEAN = "extra_data_pay_bean";//支付

    public static final String PAYMENT_NO = "extra_string_payment_no";//账单号

    public static final String RESERVATION_ID_LONG = "extra_long_reservation_id";//租约ID


    /**
     * 打开ＰＤＦ
     *
     * @param context
     * @param id
     * @param url
     * @param name
     */
    public static void openPdf(Context context, String id, String url, String name) {
        // All three values are passed as given; none is checked here, so null ids, urls or names
        // reach PDFviewActivity unchanged.
        Intent intent = new Intent(context, PDFviewActivity.class);
        intent.putExtra(FILE_ID, id);
        intent.putExtra(FILE_URL, url);
        intent.putExtra(FILE_NAME, name);
        context.startActivity(intent);
    }

    public static void openContractPdf(Context context, String id, String contractType) {
        // Contract mode of the PDF screen: only the id and contract type are sent, with no url or
        // file name.
        Intent intent = new Intent(context, PDFviewActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(CONTRACT_TYPE, contractType);
        context.startActivity(intent);
    }

    public static void openPdfTypeNo(Context context, String title, String url) {
        // Opens the bridge browser, not PDFviewActivity, for the given url with share type
        // type_no; context must be an Activity, because the bridge launcher casts it.
        openBrowserBridgeForResult(context, title, url, "type_no", null, null, null, null);
    }

    public static void openPdfNormal(Context context, String title, String url) {
        // Same as openPdfTypeNo, but with share type type_normal.
        openBrowserBridgeForResult(context, title, url, "type_normal", null, null, null, null);
    }

       public static void openChangePhone(Context context,String phone) {
        // PHONE_NUMBER is declared further down; because it is a static final String constant,
        // using it here is valid whatever the declaration order.
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra(PHONE_NUMBER, phone);
        context.startActivity(intent);
    }




    /**
     * 自定义Bridge浏览器
     */
    public static final String SOURCE_URL = "extra_string_source_url";//传入的Url
    /**
     * SOURCE and SOURCE_URL travel together in the bridge launchers that take a source, while
     * openRealPersonAuth sends SOURCE alone.
     */
    public static final String SOURCE = "extra_string_source";


    public static void openBrowserWithType(Context context, String title, String url, String source) {
        // Goes to the real-person authentication browser rather than BrowserActivity, with share
        // type type_no, no share data and the given source tag.
        openRealPersonAuth(context, title, url, "type_no", null, null, null, null, source);
    }


    //region*************************************************个人中心*****************************

    public static void openBindingPhone(Context context, String providerId, String userId) {
        // Passes the third-party provider id and user id under PROVIDER_ID and PROVIDER_USERID;
        // openBindingPhoneCode sends the same pair plus the phone, so both screens use one key
        // set.
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra(PROVIDER_ID, providerId);
        intent.putExtra(PROVIDER_USERID, userId);
        context.startActivity(intent);
    }

    public static void openMyBindingPhone(Context context) {
        Intent intent = new Intent(context, MyBindingPhoneActivity.class);
        context.startActivity(intent);
    }
    public static void openAccountSecurity(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }

    public static void openThirdPartyBinding(Context context) {
        Intent intent = new Intent(context, ThirdPartyAccountBindingActivity.class);
        // setFlags replaces any flags already on the Intent with FLAG_ACTIVITY_NEW_TASK, which
        // lets this screen be started from a non-Activity context such as the application.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    //endregion*************************************************个人中心*****************************

    public static void openSystemAuthority(Context context) {
        Intent intent = new Intent(context, SystemAuthorityManagementActivity.class);
        // Same NEW_TASK launch as openThirdPartyBinding, so it can be called from any Context.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
   //region*************************************************登录界面*****************************
    /**
     * 一键登录
     */
    public static void openLoginOneKey(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // One-key login is started with FLAG_ACTIVITY_NEW_TASK, while openLoginSms below adds no
        // flag and so joins the caller's task.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 短信登录
     */
    public static void openLoginSms(Context context) {
        Intent intent = new Intent(context, LoginSMSActivity.class);
        context.startActivity(intent);
    }

    /**
     * Phone and provider keys shared by the login, binding and change-phone launchers.
     */
    public static final String PHONE_NUMBER = "extra_string_phone_number";
    public static final String PROVIDER_ID = "extra_string_provider_id";
    public static final String PROVIDER_USERID = "extra_string_provider_userid";


    /**
     * 短信验证码界面
     *
     * @param context
     * @param phoneNumber
     */
    public static void openSmsCode(Context context, String phoneNumber, long timing) {
        Intent intent = new Intent(context, LoginSMSCodeActivity.class);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        // timing is a long stored under TIMING, so it has to be read back with getLongExtra;
        // reading it as an int gives the default instead.
        intent.putExtra(TIMING, timing);//计时
        context.startActivity(intent);
    }
    /**
     * Declared after its first use in openSmsCode, which compiles because it is a static final
     * constant.
     */
    public static final String TIMING = "extra_long_timing";

    public static void openChangePhoneCode(Context context,String phone) {
        // The change-phone code and success screens each receive only the phone number under
        // PHONE_NUMBER.
        Intent intent = new Intent(context, ChangePhoneCodeActivity.class);
        intent.putExtra(PHONE_NUMBER, phone);
        context.startActivity(intent);
    }

    public static void openChangePhoneSuccess(Context context,String phone) {
        Intent intent = new Intent(context, ChangePhoneSuccessActivity.class);
        intent.putExtra(PHONE_NUMBER, phone);
        context.startActivity(intent);
    }
    public static void openBindingPhoneCode(Context context,String phone,String id,String userId) {
        // Binding code step: the phone, plus the provider id and user id that openBindingPhone
        // also sends, under the same keys.
        Intent intent = new Intent(context, BindingPhoneCodeActivity.class);
        intent.putExtra(PHONE_NUMBER, phone);
        intent.putExtra(PROVIDER_ID, id);
        intent.putExtra(PROVIDER_USERID, userId);
        context.startActivity(intent);
    }
    //endregion*************************************************登录界面*****************************




    //region***********************************************Main****************************
    /**
     * 启动主界面
     *
     * @param context
     * @param targetTab
     * @param targetType 跳转界面下标 -1默认界面
     */
    public static void openMainTab(Context context, int targetTab, int targetType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB, targetTab);//目标Main界面
        // targetType goes under TO; per the doc comment, -1 selects the default sub page, and that
        // is what openMainTabOnly passes.
        intent.putExtra(TO, targetType);//跳转对应MainTab界面
        context.startActivity(intent);
    }
    public static void openMainTabReservation(Context context, int targetTab, int targetType,String reservationId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB, targetTab);//目标Main界面
        intent.putExtra(TO, targetType);//跳转对应MainTab界面
        // Adds the reservation id as a String under RESERVATION_ID_TO on top of the same TAB and
        // TO extras that openMainTab sets.
        intent.putExtra(RESERVATION_ID_TO, reservationId);
        context.startActivity(intent);
    }

    public static final String RESERVATION_ID_TO = "extra_int_reservationId_to";
    /**
     * 启动主界面
     *
     * @param context
     * @param targetTab
     */
    public static void openMainTabOnly(Context context, int targetTab) {
        // Delegates with targetType -1, so openMainTabOnly(ctx, 2) yields TAB=2 and TO=-1.
        openMainTab(context, targetTab, -1);
    }
    //endregion***********************************************Main












    public static void viewUrl(Context context, String url) {
        // Hands the url to whichever app handles ACTION_VIEW for it; none of the empty checks or
        // the base prefix that the in-app browser launchers apply is done here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // addFlags keeps any existing flags and adds NEW_TASK, so the viewer can be started from a
        // non-Activity context.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    public static final String CHANGE_ROOM_DATE = "extra_string_change_room_date";


    /**
     * @param context
     * @param title   标题
     * @param url     链接
     */
    public static void openWebPage(Context context, String title, String url) {
        // Plain web page: share type type_no, no share data, started with startActivity, so no
        // result is returned.
        openBrowser(context, title, url, "type_no", null, null, null, null);
    }

    /**
     * 跳转ＷＥＢ浏览器
     *
     * @param title      标题
     * @param url        地址
     * @param shareType  分享类型
     * @param shareTitle 分享标题
     * @param sharePic   分享图片
     * @param shareDes   分享描述
     * @param detailId   详情id
     */
    public static void openBrowser(Context context, String title, String url, String shareType, String shareTitle, String sharePic, String shareDes, String detailId) {
        // First step of the url preparation shared by the browser launchers: a null or empty url
        // aborts silently, and no screen opens.
        if (TextUtils.isEmpty(url))
            return;
        // A null title becomes an empty string, so the browser screen always gets a non-null title
        // extra.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        // BrowserActivity receives every share field even when it is null; shareType is passed on
        // unchecked.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(DETAIL_ID, detailId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_PIC, sharePic);
        intent.putExtra(SHARE_DES, shareDes);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * 跳转WEB浏览器并等待返回结果，仅在Activity中启动
     */
    public static void openBrowserForResult(Context context, String title, String url, String shareType, String shareTitle, String sharePic, String shareDes, String detailId) {
        // Same url preparation as openBrowser, repeated in each browser launcher, so a change to
        // the prefix rule has to be made in every copy to keep them consistent.
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        // Only an Activity can call startActivityForResult, so with any other Context this method
        // does nothing. The result returns to that Activity's onActivityResult with request code
        // 10011.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(DETAIL_ID, detailId);
            intent.putExtra(TITLE, title);
            intent.putExtra(SHARE_TYPE, shareType);
            intent.putExtra(SHARE_TITLE, shareTitle);
            intent.putExtra(SHARE_PIC, sharePic);
            intent.putExtra(SHARE_DES, shareDes);
            intent.putExtra(URL, url);
            ((Activity) context).startActivityForResult(intent, 10011);
        }
    }

    /**
     * 跳转实名认证浏览器
     */
    public static void openRealPersonAuth(Context context, String title, String url, String shareType, String shareTitle, String sharePic, String shareDes, String detailId, String source) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        // Started with startActivity, so no result comes back; it is the only browser launcher
        // that sends SOURCE without SOURCE_URL.
        Intent intent = new Intent(context, BrowserRealPersionAuthActivity.class);
        intent.putExtra(DETAIL_ID, detailId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_PIC, sharePic);
        intent.putExtra(SHARE_DES, shareDes);
        intent.putExtra(SOURCE, source);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * 跳转Bridge浏览器
     *
     * @param title      标题
     * @param url        地址
     * @param shareType  分享类型
     * @param shareTitle 分享标题
     * @param sharePic   分享图片
     * @param shareDes   分享描述
     * @param detailId   详情id
     */
    public static void openBrowserBridgeForResult(Context context, String title, String url, String shareType, String shareTitle, String sharePic, String shareDes, String detailId) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        // Context must be an Activity, because it is cast for startActivityForResult. Request code
        // 10011 is shared by all the browser-for-result launchers, so a result handler cannot tell
        // them apart by code alone.
        Intent intent = new Intent(context, BrowserBridgeActivity.class);
        intent.putExtra(DETAIL_ID, detailId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_PIC, sharePic);
        intent.putExtra(SHARE_DES, shareDes);
        intent.putExtra(URL, url);
        ((Activity) context).startActivityForResult(intent, 10011);
    }

    public static void openBrowserBridge(Context context, String title, String url, int tab) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        // Short variant: only title, url, a fixed type_no share type and the int tab are sent, so
        // detail id and share fields are absent rather than null.
        Intent intent = new Intent(context, BrowserBridgeActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(SHARE_TYPE, "type_no");
        // TO holds an int here, as in openMainTab and the pay launchers, so it is read with
        // getIntExtra.
        intent.putExtra(TO, tab);
        ((Activity) context).startActivityForResult(intent, 10011);
    }



    public static void openBrowserBridgeSource(Context context, String source, String sourceUrl, String title, String url, int tab) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        Intent intent = new Intent(context, BrowserBridgeActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        // Adds the source tag and source url to the tab variant above; context must still be an
        // Activity for the cast.
        intent.putExtra(SOURCE, source);
        intent.putExtra(SOURCE_URL, sourceUrl);
        intent.putExtra(SHARE_TYPE, "type_no");
        intent.putExtra(TO, tab);
        ((Activity) context).startActivityForResult(intent, 10011);
    }

    public static void openBrowserWithSource(Context context, String source, String sourceUrl, String title, String url) {
        // Source-aware plain page: forwards to openBrowserBridgeWithShare with type_no and no
        // share data or detail id.
        openBrowserBridgeWithShare(context, source, sourceUrl, title, url, "type_no", null, null, null, null);
    }

    public static void openBrowserBridgeWithShare(Context context, String source, String sourceUrl, String title, String url, String shareType, String shareTitle, String sharePic, String shareDes, String detailId) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        // Full bridge launch with every share field plus SOURCE and SOURCE_URL; null arguments are
        // still put, so the keys are present with null values and hasExtra returns true for them.
        Intent intent = new Intent(context, BrowserBridgeActivity.class);
        intent.putExtra(DETAIL_ID, detailId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_PIC, sharePic);
        intent.putExtra(SHARE_DES, shareDes);
        intent.putExtra(SOURCE, source);
        intent.putExtra(SOURCE_URL, sourceUrl);
        intent.putExtra(URL, url);
        ((Activity) context).startActivityForResult(intent, 10011);
    }




    public static void openBrowserBridgeWithData(Context context, String title, String url, DataBean dataBean, int tab) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        Intent intent = new Intent(context, BrowserBridgeActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(TO, tab);
        // The DataBean goes under DATA_BEAN. Unlike the other bridge launchers, this method sets
        // no SHARE_TYPE.
        intent.putExtra(DATA_BEAN, dataBean);
        ((Activity) context).startActivityForResult(intent, 10011);
    }

    public static void openBrowserBridgeWithReservation(Context context, String source, String sourceUrl, String title, String url, String shareType, String shareTitle, String sharePic, String shareDes, String detailId,String reservationId) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www.")) {//设置默认跳转前缀
            url = "https://portal.example" + url;
        }
        Intent intent = new Intent(context, BrowserBridgeActivity.class);
        // Same extras as openBrowserBridgeWithShare plus the reservation id under RESERVATION_ID,
        // which openBrowserNormal fills from its id argument.
        intent.putExtra(RESERVATION_ID, reservationId);
        intent.putExtra(DETAIL_ID, detailId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SHARE_TYPE, shareType);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_PIC, sharePic);
        intent.putExtra(SHARE_DES, shareDes);
        intent.putExtra(SOURCE, source);
        intent.putExtra(SOURCE_URL, sourceUrl);
        intent.putExtra(URL, url);
        ((Activity) context).startActivityForResult(intent, 10011);
    }
    public static void openPay(Context context, String reservationId,String productName,int to){
        // The pay launchers set FLAG_ACTIVITY_NEW_TASK with setFlags, so they can be started from
        // a non-Activity context; setFlags replaces any flags set earlier.
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(RESERVATION_ID, reservationId);
        intent.putExtra(TO, to);
        // The product name is sent under TITLE, not under PRODUCT_NAME.
        intent.putExtra(TITLE, productName);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void openPayWithId(Context context, String reservationId,int to){
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(RESERVATION_ID, reservationId);
        intent.putExtra(TO, to);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void openPayWithFees(Context context, String reservationId, ArrayList feeIdBenList, ArrayList<String> couponIdsList,int to){
        Intent intent = new Intent(context, PayActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        // Intent has no putExtra overload that takes an ArrayList, so both lists go in through the
        // Serializable overload. FEE_IDS and COUP_IDS are declared just below and resolve as
        // compile-time constants.
        intent.putExtra(COUP_IDS, couponIdsList);
        intent.putExtra(RESERVATION_ID, reservationId);
        intent.putExtra(TO, to);
        intent.putExtra(FEE_IDS,feeIdBenList);
        context.startActivity(intent);
    }
    public static final String FEE_IDS = "extra_string_fee_ids";
    public static final String COUP_IDS = "extra_string_coup_ids";
    public static void openPayWithBeFrom(Context context, String reservationId,int to,String beFrom){
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(RESERVATION_ID, reservationId);
        intent.putExtra(TO, to);
        // beFrom is stored under SIGN_BE_FROM, next to the reservation id and TO.
        intent.putExtra(SIGN_BE_FROM, beFrom);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * TO is the int destination key reused by the main, bridge browser, pay and pay-result
     * launchers.
     */
    public static final String TO = "extra_int_to";
    public static final String PAYMENT = "extra_string_payment";//支付方式缴租，缴费
    public static final String AMOUNT = "extra_string_amount";// 缴费金额
    public static final String PRODUCT_NAME = "extra_string_product_name";//产品名称
    public static final String ORDER_NO = "extra_string_order_no";//支付订单号
    public static final String NEW_TASK_BUNDLE = "new_task_extra_bundle";
    public static final String RESERVATION_NO = "extra_string_reservation_no";
    /**
     * RESERVATION_ID is a String key used by the pay, pay-result and reservation bridge launchers;
     * RESERVATION_ID_LONG is a different key, so a value put under one is not found under the
     * other.
     */
    public static final String RESERVATION_ID = "extra_string_reservation_id";
    public static final String PAY_ORDER_ID = "extra_string_pay_order_id";//缴费订单号

    public static void openPayResult(Context context,int status,int to,String reservationId){
        Intent intent = new Intent(context, PayResultActivity.class);
        // status is an int under STATUS. No flag is set, so this launch joins the caller's task,
        // unlike the pay screens.
        intent.putExtra(STATUS, status);
        intent.putExtra(TO, to);
        intent.putExtra(RESERVATION_ID, reservationId);
        context.startActivity(intent);
    }
    public static final String RESULT = "extra_boolean_result";
    public static final String STATUS = "extra_int_status";



    /**
     * 高德地图路线规划
     */
    public static void openAmapRoute(Context context, double latitude, double longitude, String value) {
        // The app name is URI-encoded before it goes into the query, so spaces or non-ASCII
        // characters cannot break the query string.
        String sourceApplication = context.getString(com.quasazo.leasing.bclstarry.R.string.app_name);//第三方调⽤您的应⽤的名称，⾮必传项
        int dev = 0;
        int t = 1;
        // Builds the route query from fixed and given parts; for latitude 31.2, longitude 121.5
        // and value A B, the tail reads dlat=31.2&dlon=121.5&dname=A%20B&dev=0&t=1, with dev and t
        // fixed at 0 and 1.
        StringBuilder builder = new StringBuilder().append("amapuri://route/plan/?sourceApplication=").append(Uri.encode(sourceApplication)).append("&dlat=").append(latitude)
                .append("&dlon=").append(longitude).append("&dname=").append(Uri.encode(value)).append("&dev=").append(dev).append("&t=").append(t);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(builder.toString()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits resolution to one navigation app, so when that app is absent,
            // startActivity throws ActivityNotFoundException, which is caught below.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception from building or starting the Intent ends in a long toast of the
            // plz_install_amap_first string instead of a crash.
            Toast.makeText(context, context.getString(com.quasazo.leasing.bclstarry.R.string.plz_install_amap_first), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 版本更新
     *
     * @param type type
     * @param bean 数据
     */
    public static void openUpdate(Context context, String type, GetAppVersionBean.DataBean bean) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // The version bean goes under SERIALIZABLE_DATA_BEAN on both launch paths.
        intent.putExtra(SERIALIZABLE_DATA_BEAN, bean);
        // type must not be null, since equals is called on it. With setup, DCUniMPSDK starts
        // UpdateActivity in the mini-program task for StarryApplication.uniMPAppid; any other type
        // needs an Activity context and launches for a result with request code 100.
        if (type.equals("setup")) {
            DCUniMPSDK.getInstance().startActivityForUniMPTask(StarryApplication.uniMPAppid, intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 100);
        }
    }

    public static final String SERIALIZABLE_DATA_BEAN = "extra_serializable_data_bean";

    public static final String SIGN_NO = "extra_string_sign_no";

    public static final String SERIALIZABLE_LEASE_TERM_MONTH = "extra_serializable_lease_term_month";

    public static final String PARAM_ONE = "extra_string_param_one";
    public static final String PARAM_TWO = "extra_string_param_two";

    public static void openPictureBrowser(Context context, String title, String url) {
        // Title and url are passed as given, without the empty checks or base prefix that the
        // browser launchers apply.
        Intent intent = new Intent(context, BrowsePictureActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }


    public static final String CITY_NAME = "extra_string_city_name";
    public static final String EMAIL = "extra_string_email";


    public static final String TITLE_ONE = "extra_string_title_one";
    public static final String TITLE_TWO = "extra_string_title_two";
    public static final String TITLE_THREE = "extra_string_title_three";

    public static final String HOTEL_ID = "extra_string_hotel_id";
    public static final String HOTEL_NAME = "extra_string_hotel_name";
    public static final String HOTEL_ID_LONG = "extra_long_hotel_id";
    public static final String ROOM_ID = "extra_long_room_id";
    public static final String ROOM_TYPE_NAME = "extra_string_room_type_name";
    /**
     * ROOM_TYPE_ID and ROOM_TYPE_ID_STR are distinct keys for the same kind of id, so sender and
     * reader must agree on both the key and the value type.
     */
    public static final String ROOM_TYPE_ID = "extra_long_room_type_id";
    public static final String ROOM_TYPE_ID_STR = "extra_string_room_type_id";
    public static final String ROOM_RESERVATION_ID = "extra_long_room_reservation_id";
    public static final String ROOM_REND_ID = "extra_long_room_rend_id";
    public static final String ROOM_END_ID = "extra_long_room_end_id";
    public static final String KEYWORD = "extra_string_keyword";
    public static final String DRAWABLE_RES = "extra_int_drawable_res";
    public static final String LEVEL_ID = "extra_string_level_id";


    /**
     * 定位经纬度
     */
    public static final String LONGITUDE = "extra_double_longitude";
    /**
     * Coordinate keys for double extras; openAmapRoute does not use them and takes its coordinates
     * as arguments instead.
     */
    public static final String LATITUDE = "extra_double_latitude";
    public static final String DESTINATION = "extra_string_destination";
    public static final String POINTS = "extra_string_points";
    public static final String ORDER_TYPE = "extra_string_order_type";
    public static final String ORDER_TIME = "extra_string_order_time";


    /*签署界面跳转参数*/
    public static final String SIGN_CONTRACT_BEAN = "extra_string_sign_contract_bean";//信息参数
    /**
     * Signing-screen keys, grouped with SIGN_CONTRACT_BEAN directly above.
     */
    public static final String LEASE_TERM = "extra_string_lease_term";
    public static final String APPLY_DATE = "extra_string_apply_date";

    public static final String HOTEL_BEAN = "extra_string_hotel_bean";


}
