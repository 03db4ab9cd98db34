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

import g.d.a.c.r0;
import g.d.a.c.x0;

import i.b.z;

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
    String baseUrl = x0.a((CharSequence) r0.c().f(AppConstants.uniBaseUrlKey)) ? "https://app.rental.example" : r0.c().f(AppConstants.uniBaseUrlKey) + "/";
    ApiService service = RetrofitProvider
            .getRetrofit(baseUrl)
            .create(ApiService.class);

    /**
     * 获取会员详情
     */
    @POST("api/member/getMemberDetail4App")
    z<MemberDetailForAppBean> getMemberDetail();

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
    z<GetAppVersionBean> getAppVersion(@QueryMap Map<String, String> params);

    /**
     * 获取App版本列表
     */
    @GET(ApiPaths.appVersionListPath)
    z<GetWgtVersionBean> getAppVersionList(@QueryMap Map<String, String> params);

    /**
     * 验证短信验证码
     */
    @GET(ApiPaths.validateCodePath)
    z<BaseResponse> validateSmsCode(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 以授权码和grant_type获取token
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    z<LoginBean> loginByAccessCode(@Field("grant_type") String grantType, @Field("accessCode") String accessCode);

    /**
     * 以grant_type,phone,短信验证码形式获取token
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    z<LoginBean> loginBySms(@Field("grant_type") String grantType, @Field("mobile") String mobile, @Field("validCode") String sms, @Field("refresh_token") String refresh);

    /**
     * 以grant_type,phone,短信验证码,providerId,providerUserId形式获取token
     */
    @FormUrlEncoded
    @POST(ApiPaths.oauthTokenPath)
    z<LoginBean> loginByProvider(@Field("grant_type") String grantType, @Field("mobile") String mobile, @Field("validCode") String sms, @Field("providerId") String providerId, @Field("providerUserId") String providerUserId);

    /**
     * 创建个人电子合同用户
     */
    @FormUrlEncoded
    @POST(ApiPaths.certPersonUrl)
    z<CertPersonBean> createCertPerson(@Field("customerName") String customerName, @Field("customerIdentType") String customerIdentType,
                                       @Field("customerIdentNo") String customerIdentNo, @Field("mobile") String mobile);

    /**
     * @param customerName      姓名
     * @param customerIdentType 证件类型
     * @param customerIdentNo   证件号
     * @param mobile            实名手机号
     */
    @FormUrlEncoded
    @POST(ApiPaths.updateMobileUrl)
    z<CertPersonBean> updateCertMobile(@Field("customerName") String customerName, @Field("customerIdentType") String customerIdentType,
                                       @Field("customerIdentNo") String customerIdentNo, @Field("mobile") String mobile);

    /**
     * 行为统计
     */
    @GET(ApiPaths.statisticalBehavior1Url)
    z<BaseResponse> statisticalBehavior1();

    /**
     * 行为统计
     */
    @GET(ApiPaths.statisticalBehavior2Url)
    z<BaseResponse> statisticalBehavior2();

    /**
     * 发送消息
     */
    @POST("api/common/sendMessage")
    z<BaseResponse> sendMessage(@Body RequestBody body);

    /**
     * 修改手机号
     */
    @POST("api/member/changeMobile4App")
    z<ChangeMobileForAppBean> changeMobile(@Body RequestBody body);

    @GET(ApiPaths.findMoneyByIntentionIdPath)
    z<AllChannelListForAppBean> findMoneyByIntentionId(@Query("intentionId") String intentionId);

    @POST(ApiPaths.payIntentionMoneyPath)
    z<PayIntentOrder> payIntentionMoneyOrder(@Body RequestBody body);

    /**
     * intentionId is sent as a query parameter: "42" gives "...?intentionId=42".
     */
    @GET(ApiPaths.cancelIntentionMoneyPath)
    z<FindPaymentFlagBean> cancelIntentionMoneyOrder(@Query("intentionId") String intentionId);

    @GET(ApiPaths.findIntentionPaymentFlagPath)
    z<FindPaymentFlagBean> findIntentionMoneyOrderPaymentFlag(@Query("intentionId") String intentionId);

    /**
     * The body is sent as the caller built it, including its media type.
     */
    @POST(ApiPaths.cancelReservationDepositPath)
    z<BaseResponse> cancelReservationDeposit(@Body RequestBody body);

    @POST(ApiPaths.findPayAmountPath)
    z<AllChannelListForAppBean> findPayAmount(@Body RequestBody body);

    @POST(ApiPaths.listPayAmountPath)
    z<AllChannelListForAppBean> listPayAmount(@Body RequestBody body);

    @POST(ApiPaths.payOrderPath)
    z<PayOrderBean> payOrder(@Body RequestBody body);

    @POST(ApiPaths.findPaymentFlagPath)
    z<FindPaymentFlagBean> findPaymentFlag(@Body RequestBody body);

    /**
     * The caller supplies the address; relative values resolve against baseUrl and absolute ones
     * are used as given.
     */
    @GET
    z<PlaintextBean> fetchPlaintext(@Url String url);

    @GET
    z<EcontractFileBean> fetchEcontractPdf(@Url String url);

    @GET
    z<EcontractFileBean> fetchEcontractFile(@Url String url);

    @DELETE
    z<BaseResponse> deleteUrl(@Url String url);

    @GET
    z<SocialConnectBean> fetchSocialConnect(@Url String url);

    @GET
    z<AuthWeixinBean> fetchWeixinAuth(@Url String url);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    z<ResponseBody> downloadFile(@Url String url);

    /**
     * This is a GET to a caller-supplied address, so any parameters must already be in its query
     * string.
     */
    @GET
    z<BaseResponse> contractTermination(@Url String url);

    /**
     * fdd回调
     */
    @POST(ApiPaths.fddSyncNotificationPath)
    z<FddReturnResponse> fddSyncCallback(@Body RequestBody body);

    /**
     * fdd回调
     */
    @POST(ApiPaths.personSyncCallbackPath)
    z<FddReturnResponse> personSyncCallback(@Body RequestBody body);

    @GET
    z<BaseResponse> placeAdsUrl(@Url String url);
}
