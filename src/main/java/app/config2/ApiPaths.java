/*
 * Collects routes and page addresses as string constants: paths relative to the Retrofit base URL,
 * absolute URLs on the default host, H5 web page paths and one non-path key. A relative path
 * without a leading slash is appended under the base URL's path, one with a leading slash resolves
 * from the host root, and an absolute URL ignores the base URL altogether. Several endpoints
 * appear twice, once as a relative path and once as a full URL. Entries ending in = or / are
 * prefixes that the caller completes by appending a value.
 */
package app.config2;

/**
 * 接口路径
 */

public class ApiPaths {

    /**
     * Every field is a static final String literal and therefore a compile-time constant, which
     * lets ApiService use these fields inside its request annotations; a value computed at run
     * time could not appear there.
     */
    public static final String lastVersionPath = "api/sys/getLastVersion4App";//获取App最新版本
    public static final String openedCityPath = "api/common/getOpenedCity";//获取城市列表
    /**
     * 获取酒店推荐列表
     */
    public static final String hotelRecommendPath = "api/hotel/getHotelRecommendList";
    public static final String adByPlacePath = "api/cms/getAdByPlace";//获取广告
    public static final String helpCenterDetailPath = "api/cms/getHelpCenterDetail";//获取帮助中心详情

    /**
     * 获取app版本更新
     */
    public static final String appVersionPath = "api-common/anon/api/common/appVersions/getAppVersion";

    /**
     * 获取版本列表
     */
    public static final String appVersionListPath = "api-common/anon/api/common/appVersions/getAppVersionList";

    /**
     * This file's API paths name a service segment first, such as api-uias or api-econtract, while
     * the paths further down start with api/ directly.
     */
    public static final String telecomMobilePath = "api-uias/telecom/mobile";
    /**
     * 根据手机号发送短信验证码
     */
    public static final String sendVerificationCodePath = "api-uias/validata/smsCode/sendVerficationCode";

    /**
     * 验证短信验证码
     */
    public static final String validateCodePath = "api-message/message/validateCode";

    /**
     * 移除token
     */
    public static final String removeTokenPath = "api-uias/oauth/remove/token";

    /**
     * 获取或刷新token
     */
    public static final String oauthTokenPath = "api-uias/oauth/token";

    /**
     * 获取公寓价格
     */
    public static final String apartmentPriceCodesPath = "api-apartment/apmPriceCodes/getByApartmentId?id=";

    /**
     * 创建个人电子合同用户
     */
    public static final String certPersonPath = "api-econtract/econtract/cert/person";

    /**
     * 修改个人电子合同用户手机号
     */
    public static final String updateMobilePath = "api-econtract/econtract/cert/person/updateMobile";

    /**
     * couponCodesPath uses hyphens in its last segment, unlike the camel-case names of the other
     * routes.
     */
    public static final String couponCodesPath = "api-coupon/coupon/coupon-codes";
    /**
     * socialConnectPath, weixinAuthPath and plaintextPath name the same routes as
     * socialConnectUrl, weixinAuthUrl and plaintextUrl below, in relative form.
     */
    public static final String socialConnectPath = "api-uias/social/connect";
    public static final String weixinAuthPath = "api-uias/auth/weixin";
    public static final String plaintextPath = "api-econtract/econtract/cert/person/plaintext";

    /**
     * 获取合同附件信息
     */
    public static final String findFileAttachmentUrl = "https://app.rental.example/api-order/order/contracts/findFileAttachmentInfo";

    //H5
    /**
     * 文章列表
     */
    public static final String articleListPath = "h5/FXappH5/find/articleList.jsp";
    /**
     * 优惠房型
     */
    public static final String preferentialRoomPath = "h5/PreferentialRoom";
    /**
     * 福利
     */
    public static final String welfarePath = "h5/welfare";
    /**
     * These H5 page paths have no leading slash, so they are appended under whatever base they are
     * joined to.
     */
    public static final String appLoginPath = "h5/appLogin";//登录界面
    public static final String toPhonePath = "h5/ToPhone";
    public static final String questionDetailPath = "h5/FXappH5/question/detail.jsp";//问答详情

    /**
     * These are absolute H5 page addresses. concratBillUrl and questionUrl stop at '=' so that an
     * id is appended directly; for example, questionUrl plus 12 ends in ?cityId=12.
     */
    public static final String earnestMoneyUrl = "https://app.rental.example/h5/earnestMoney";//定金
    public static final String concratBillUrl = "https://app.rental.example/h5/concratBill?reservationId=";//合同账单
    /**
     * privacyPolicyUrl and serviceAgreementUrl point at the same page, and only the agreementName
     * query value selects which agreement it shows.
     */
    public static final String privacyPolicyUrl = "https://app.rental.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=privacyPolicy";//隐私政策
    public static final String centerBillUrl = "https://app.rental.example/h5/centerBill";//账单中心
    public static final String serviceAgreementUrl = "https://app.rental.example/h5/FXappH5/agreement/userAgreement.jsp?agreementName=serviceAgreement";//服务协议
    public static final String myServiceUrl = "https://app.rental.example/h5/myService";//我的服务
    public static final String questionUrl = "https://app.rental.example/h5/question?cityId=";//问答
    public static final String myServiceNewUrl = "https://app.rental.example/h5/myServiceNew";//我的服务
    public static final String complainDetailUrl = "https://app.rental.example/h5/complainDetail";//投诉详情
    public static final String repairDetailUrl = "https://app.rental.example/h5/repairDetail";//维修详情

    /**
     * These are absolute API URLs. ApiService puts updateMobileUrl and certPersonUrl straight into
     * its annotations, so those two requests go to this host whatever baseUrl holds.
     */
    public static final String sendVerificationCodeUrl = "https://app.rental.example/api-uias/validata/smsCode/sendVerficationCode";//发送短信验证码
    public static final String removeTokenUrl = "https://app.rental.example/api-uias/oauth/remove/token";//移除token
    public static final String updateMobileUrl = "https://app.rental.example/api-econtract/econtract/cert/person/updateMobile";
    public static final String certPersonUrl = "https://app.rental.example/api-econtract/econtract/cert/person";//创建个人电子合同用户
    public static final String socialConnectUrl = "https://app.rental.example/api-uias/social/connect";
    public static final String weixinAuthUrl = "https://app.rental.example/api-uias/auth/weixin";// 微信授权

    public static final String econtractCallbackPath = "api-econtract/econtract/callback";// 电子合同回调

    public static final String plaintextUrl = "https://app.rental.example/api-econtract/econtract/cert/person/plaintext";
    public static final String systemNotificationUrl = "https://app.rental.example/h5/SystemNotification";//系统通知

    /**
     * This prefix ends in '/', so the caller appends a final path segment to it.
     */
    public static final String validateCodePrefixUrl = "https://app.rental.example/api-uias/validata/code/";
    public static final String closeAccountUrl = "https://app.rental.example/h5/closeAccount";//注销界面

    /**
     * ApiService uses both statistics URLs as absolute addresses. They differ only in their last
     * segment, 1 or 2.
     */
    public static final String statisticalBehavior1Url = "https://app.rental.example/api-member/uba/statisticalBehavior/1";
    public static final String statisticalBehavior2Url = "https://app.rental.example/api-member/uba/statisticalBehavior/2";
    /**
     * The leading slash here, as on fddSyncNotificationPath and personSyncCallbackPath, makes
     * Retrofit resolve the route from the host root.
     */
    public static final String findMoneyByIntentionIdPath = "/api/order/intention/money/findByIntentionId";
    public static final String payIntentionMoneyPath = "/api/order/intention/money/payIntentionMoneyOrder";
    /**
     * These payment paths have no leading slash, so they resolve under baseUrl's own path.
     */
    public static final String findPayAmountPath = "api/order/payments/findAmount";
    public static final String listPayAmountPath = "api/order/payments/listPayAmount";
    public static final String payOrderPath = "api/order/payments/payOrder";
    public static final String fddSyncNotificationPath = "/api-econtract/econtract_center/econtractLeasingInfos/fddSynchronizationNotificationPost";
    public static final String personSyncCallbackPath = "/api-econtract/econtract/personSyncCallback";
    /**
     * The part after '#' is a URL fragment and is not sent to the server, so it is handled by the
     * loaded page.
     */
    public static final String successPagePath = "upms/#/success";
    /**
     * This is a key name, not a route.
     */
    public static final String verifyReturnBackKey = "verify_return_back";
    public static final String findPaymentFlagPath = "api/order/payments/findPaymentFlag";
    public static final String findIntentionPaymentFlagPath = "api/order/payments/findIntentionMoneyOrderPaymentFlag";
    public static final String cancelIntentionMoneyPath = "api/order/intention/money/cancelIntentionMoneyOrder";
    public static final String cancelReservationDepositPath = "api/order/reservation/cancelReservationDeposit";
    public static final String availableRoomsPath = "api/hotel/getAvailableRooms";
}
