/*
 * Declares the app's HTTP endpoints as a Retrofit interface and builds one shared implementation,
 * service, when the interface is first initialized. Most methods return RxJava Observables that
 * send the request on subscription, while refreshToken returns a Call that the caller executes or
 * enqueues itself. Fixed routes come from ApiPaths constants: relative ones resolve against
 * baseUrl and absolute ones bypass it. The @Url methods take a complete address at call time.
 * Several login methods post different form fields to the same token route, and Retrofit omits a
 * form field whose value is null.
 */
package app.api;

import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.model.AllChannelListForAppBean;
import com.quasazo.leasing.bclstarry.app.model.AuthWeixinBean;
import com.quasazo.leasing.bclstarry.app.model.CertPersonBean;
import com.quasazo.leasing.bclstarry.app.model.ChangeMobileForAppBean;
import com.quasazo.leasing.bclstarry.app.model.EcontractFileBean;
import com.quasazo.leasing.bclstarry.app.model.FddReturnResponse;
import com.quasazo.leasing.bclstarry.app.model.FindPaymentFlagBean;
import com.quasazo.leasing.bclstarry.app.model.GetAppVersionBean;
import com.quasazo.leasing.bclstarry.app.model.GetWgtVersionBean;
import com.quasazo.leasing.bclstarry.app.model.LoginBean;
import com.quasazo.leasing.bclstarry.app.model.MemberDetailForAppBean;
import com.quasazo.leasing.bclstarry.app.model.PayIntentOrder;
import com.quasazo.leasing.bclstarry.app.model.PayOrderBean;
import com.quasazo.leasing.bclstarry.app.model.PlaintextBean;
import com.quasazo.leasing.bclstarry.app.model.SocialConnectBean;

import app.config2.ApiPaths;
import app.config2.AppConstants;
import app.network.http.RetrofitProvider;

import app.util.SpUtils;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * create an instance of ApiService
     */
    String baseUrl = StringUtils.isEmpty(SpUtils.getDefault().getString(AppConstants.uniBaseUrlKey)) ? "https://app.rental.example" : SpUtils.getDefault().getString(AppConstants.uniBaseUrlKey) + "/";
    /**
     * baseUrl, like every interface field implicitly static final, is evaluated once. An empty or
     * missing uniBaseUrl preference selects the built-in host; otherwise the stored value gets a
     * trailing slash added, so a value ending in /gw becomes .../gw/. The service built from it
     * keeps that URL, so later changes to the preference do not reach it.
     */
    ApiService service = RetrofitProvider
            .getRetrofit(baseUrl)
            .create(ApiService.class);

    /**
     * 获取会员详情
     */
    @POST("api/member/getMemberDetail4App")
    Observable<MemberDetailForAppBean> getMemberDetail();

    /**
     * 以refresh_token刷新
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    Call<LoginBean> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);

    /**
     * 获取App指定版本号
     */
    @GET(ApiPaths.appVersionPath)
    Observable<GetAppVersionBean> getAppVersion(@QueryMap Map<String, String> params);

    /**
     * 获取App版本列表
     */
    @GET(ApiPaths.appVersionListPath)
    Observable<GetWgtVersionBean> getAppVersionList(@QueryMap Map<String, String> params);

    /**
     * 验证短信验证码
     */
    @GET(ApiPaths.validateCodePath)
    Observable<BaseResponse> validateSmsCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 以授权码和grant_type获取token
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    Observable<LoginBean> loginByAccessCode(@Field("grant_type") String grantType, @Field("accessCode") String accessCode);

    /**
     * 以grant_type,phone,短信验证码形式获取token
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    Observable<LoginBean> loginBySms(@Field("grant_type") String grantType, @Field("mobile") String mobile, @Field("validCode") String sms, @Field("refresh_token") String refresh);

    /**
     * 以grant_type,phone,短信验证码,providerId,providerUserId形式获取token
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    Observable<LoginBean> loginByProvider(@Field("grant_type") String grantType, @Field("mobile") String mobile, @Field("validCode") String sms, @Field("providerId") String providerId, @Field("providerUserId") String providerUserId);

    /**
     * 创建个人电子合同用户
     */
    @FormUrlEncoded
    @POST(ApiPaths.certPersonUrl)
    Observable<CertPersonBean> createCertPerson(@Field("customerName") String customerName, @Field("customerIdentType") String customerIdentType,
                                       @Field("customerIdentNo") String customerIdentNo, @Field("mobile") String mobile);

    /**
     * @param customerName      姓名
     * @param customerIdentType 证件类型
     * @param customerIdentNo   证件号
     * @param mobile            实名手机号
     */
    @FormUrlEncoded
    @POST(ApiPaths.updateMobileUrl)
    Observable<CertPersonBean> updateCertMobile(@Field("customerName") String customerName, @Field("customerIdentType") String customerIdentType,
                                       @Field("customerIdentNo") String customerIdentNo, @Field("mobile") String mobile);

    /**
     * 行为统计
     */
    @GET(ApiPaths.statisticalBehavior1Url)
    Observable<BaseResponse> statisticalBehavior1();

    /**
     * 行为统计
     */
    @GET(ApiPaths.statisticalBehavior2Url)
    Observable<BaseResponse> statisticalBehavior2();

    /**
     * 发送消息
     */
    @POST("api/common/sendMessage")
    Observable<BaseResponse> sendMessage(@Body RequestBody body);

    /**
     * 修改手机号
     */
    @POST("api/member/changeMobile4App")
    Observable<ChangeMobileForAppBean> changeMobile(@Body RequestBody body);

    /**
     * Both intention-money paths start with a slash, so Retrofit resolves them from the host root
     * rather than under any path carried by baseUrl. intentionId goes into the query string, and a
     * null value drops the parameter.
     */
    @GET(ApiPaths.findMoneyByIntentionIdPath)
    Observable<AllChannelListForAppBean> findMoneyByIntentionId(@Query("intentionId") String intentionId);

    /**
     * The caller builds the RequestBody, including its media type, and Retrofit sends it unchanged
     * as the POST body.
     */
    @POST(ApiPaths.payIntentionMoneyPath)
    Observable<PayIntentOrder> payIntentionMoneyOrder(@Body RequestBody body);

    /**
     * Cancellation is a GET with the id in the query string, and its reply decodes into the same
     * FindPaymentFlagBean type that the flag lookup below uses.
     */
    @GET(ApiPaths.cancelIntentionMoneyPath)
    Observable<FindPaymentFlagBean> cancelIntentionMoneyOrder(@Query("intentionId") String intentionId);

    @GET(ApiPaths.findIntentionPaymentFlagPath)
    Observable<FindPaymentFlagBean> findIntentionMoneyOrderPaymentFlag(@Query("intentionId") String intentionId);

    @POST(ApiPaths.cancelReservationDepositPath)
    Observable<BaseResponse> cancelReservationDeposit(@Body RequestBody body);

    /**
     * findPayAmount and listPayAmount both decode into AllChannelListForAppBean, as
     * findMoneyByIntentionId does, so a change to that bean affects all three calls.
     */
    @POST(ApiPaths.findPayAmountPath)
    Observable<AllChannelListForAppBean> findPayAmount(@Body RequestBody body);

    @POST(ApiPaths.listPayAmountPath)
    Observable<AllChannelListForAppBean> listPayAmount(@Body RequestBody body);

    @POST(ApiPaths.payOrderPath)
    Observable<PayOrderBean> payOrder(@Body RequestBody body);

    @POST(ApiPaths.findPaymentFlagPath)
    Observable<FindPaymentFlagBean> findPaymentFlag(@Body RequestBody body);

    @GET
    Observable<PlaintextBean> fetchPlaintext(@Url String url);

    /**
     * fetchEcontractPdf and fetchEcontractFile have the same signature and reply type and differ
     * only in name.
     */
    @GET
    Observable<EcontractFileBean> fetchEcontractPdf(@Url String url);

    @GET
    Observable<EcontractFileBean> fetchEcontractFile(@Url String url);

    /**
     * Sends an HTTP DELETE to the given address.
     */
    @DELETE
    Observable<BaseResponse> deleteUrl(@Url String url);

    @GET
    Observable<SocialConnectBean> fetchSocialConnect(@Url String url);

    @GET
    Observable<AuthWeixinBean> fetchWeixinAuth(@Url String url);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @GET
    Observable<BaseResponse> fetchUrl(@Url String url);

    /**
     * fdd回调
     */
    @POST(ApiPaths.fddSyncNotificationPath)
    Observable<FddReturnResponse> fddSyncCallback(@Body RequestBody body);

    /**
     * fdd回调
     */
    @POST(ApiPaths.personSyncCallbackPath)
    Observable<FddReturnResponse> personSyncCallback(@Body RequestBody body);

    /**
     * Has the same shape as fetchUrl: a GET to a caller-supplied address, decoded as BaseResponse.
     */
    @GET
    Observable<BaseResponse> placeAdsUrl(@Url String url);
}
