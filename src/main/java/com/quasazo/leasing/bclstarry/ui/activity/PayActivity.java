/*
 * Runs the cashier screen for two kinds of order: an intention-money order when the target extra
 * is 4, and a reservation order for any other target. initData loads the amount, deadline and
 * channel list from the server; the list fills payTypeAdapter, and a CountDownTimer shows the time
 * left and cancels the order when it runs out. The confirm button posts a pay request for the
 * checked channel and hands the returned parameters to Alipay's PayTask, the WeChat SDK or
 * UnifyPayPlugin, or it launches a WeChat mini program. Results come back through resultHandler,
 * onResult, onNewIntent or a local broadcast, and each success path asks the server for the
 * payment flag before it opens the uni mini program and finishes. The ids, feeIds, cancelTime and
 * target fields are filled by readIntentExtras and the order queries, and every later step reads
 * them.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.app.api.BaseResponse;
import com.quasazo.leasing.bclstarry.app.application.StarryApplication;
import com.quasazo.leasing.bclstarry.app.model.AllChannelListForAppBean;
import com.quasazo.leasing.bclstarry.app.model.FindPaymentFlagBean;
import com.quasazo.leasing.bclstarry.app.model.LocalUserModel;
import com.quasazo.leasing.bclstarry.app.model.PayIntentOrder;
import com.quasazo.leasing.bclstarry.app.model.PayOrderBean;
import com.quasazo.leasing.bclstarry.app.model.PayResult;
import com.quasazo.leasing.bclstarry.app.model.request.CancelReservationDepositRequest;
import com.quasazo.leasing.bclstarry.app.model.request.FindAmountRequest;
import com.quasazo.leasing.bclstarry.app.model.request.PayIntentionOrderRequest;
import com.quasazo.leasing.bclstarry.app.model.request.PayOrderRequest;
import com.quasazo.leasing.bclstarry.app.model.request.PayResultRequest;
import com.quasazo.leasing.bclstarry.databinding.ActivityPayBinding;
import com.quasazo.leasing.bclstarry.ui.adapter.PayTypeAdapter;
import com.quasazo.leasing.bclstarry.ui.widget.CommonDialog;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.activity.ActivityRouter;
import app.activity.ActivityStack;
import app.common.util.PermissionDialogs;
import app.network.http.ErrorUi;
import app.network.http.GsonProvider;
import app.api.ApiService;
import app.util.CrashLogger;
import app.util.DateUtils;
import app.util.NumberFormatUtils;
import app.util.SpUtils;

/**
 * 支付选项
 */
public class PayActivity extends BaseActivity<ActivityPayBinding> implements UnifyPayListener {

    /**
     * The Alipay worker thread puts this value in Message.what; resultHandler acts only on this
     * value and ignores any other message.
     */
    public static final int MSG_PAY_RESULT = 1;
    /**
     * An errCode equal to this, or to "2001" or "6004", sends onResult and handlePayCallback to
     * the server payment-status query instead of showing an error.
     */
    public static final String SUCCESS_CODE = "0000";
    /**
     * Replaced on each WeChat launch; both the direct payment and the mini-program launch create
     * and register a fresh instance before sending their request.
     */
    public IWXAPI wxApi;
    /**
     * Starts empty and gets the channel list from the last order query; the confirm button reads
     * its checked item, and the item click listener keeps at most one item checked.
     */
    public PayTypeAdapter payTypeAdapter;
    /**
     * 预定单id
     */
    public String reservationId;
    /**
     * 意向金id
     */
    public String intentionId;
    /**
     * 取消时间
     */
    public String cancelTime;
    /**
     * 费用id
     */
    public ArrayList feeIds;
    /**
     * 优惠券id
     */
    public ArrayList couponIds;
    /**
     * Order kind from the "extra_int_to" extra; 4 selects the intention-money paths (intentionId,
     * cancelTime), and any other value, including the default 0, selects the reservation paths.
     */
    public int target;
    /**
     * 来源标记，为countDownShow时显示倒计时
     */
    public String signFrom = "countDownShow";

    /**
     * At most one timer is kept: both order queries cancel the previous one before starting a new
     * one, and onDestroy cancels it so that onFinish cannot cancel an order after the screen is
     * gone.
     */
    public CountDownTimer countDownTimer;

    /**
     * Empty until initData calls initErrorMessages; getErrorMessage falls back to the generic
     * error string for any code that has no entry here.
     */
    public HashMap<String, String> errorMessages = new HashMap<>();

    /**
     * Created as a field while the activity is constructed on the main thread, so this callback
     * runs on the main looper and may touch views and start queries. Status "9000", "8000" and
     * "6004" lead to the server status query for the current target, "6001" shows the cancel
     * toast, "4000" finishes, and any other status shows the memo if it has one.
     */
    public Handler resultHandler = new Handler(msg -> {
        if (msg.what == MSG_PAY_RESULT) {
            // msg.obj is the map returned by payV2; PayResult is built from it to read the status
            // and memo.
            @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getMemo();
            String resultStatus = payResult.getResultStatus();
            // These three statuses are not taken as proof of payment; the server payment flag,
            // queried next, decides whether the screen moves on.
            if (TextUtils.equals(resultStatus,
                "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                if (target == 4) {
                    queryIntentionPaymentStatusInternal();
                } else {
                    queryReservationPaymentStatus();
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                showToast(getString(R.string.cancel_pay));
            } else if (TextUtils.equals(resultStatus, "4000")) {
                finish();
            } else {
                if (!TextUtils.isEmpty(resultInfo)) {
                    showToast(resultInfo);
                }
            }
        }
        // Returning false leaves the message unclaimed, so Handler also calls its own
        // handleMessage, which does nothing for a plain Handler.
        return false;
    });

    /**
     * Static entry point used by the pay-request observers with PayActivity.this; it only forwards
     * to launchWxPay.
     */
    public static void startWxPay(PayActivity activity, PayOrderBean.PayParamBean payParamBean, String wechatAppId) {
        activity.launchWxPay(payParamBean, wechatAppId);
    }

    /**
     * The app id is written to the "starry_settings" store under "wechat_appid" before the SDK
     * instance is created and registered with that same id. The payment result is not returned
     * from sendReq; it comes back later through one of the activity's result routes.
     */
    private void launchWxPay(PayOrderBean.PayParamBean payParamBean, String wechatAppId) {
        //将微信AppId保存到本地
        SpUtils.getInstance("starry_settings").putString("wechat_appid", wechatAppId);
        // 对接微信支付
        wxApi = WXAPIFactory.createWXAPI(this, wechatAppId);
        // 将应用的appId注册到微信
        wxApi.registerApp(wechatAppId);
        // Every field is copied unchanged from the server-built parameters, including sign, so the
        // request sent matches what the server signed.
        PayReq req = new PayReq();
        req.appId = payParamBean.appId;
        req.partnerId = payParamBean.partnerId;
        req.prepayId = payParamBean.prepayId;
        req.nonceStr = payParamBean.nonceStr;
        req.timeStamp = payParamBean.timeStamp;
        req.packageValue = payParamBean.packageValue;
        req.sign = payParamBean.sign;
        req.extData = payParamBean.extData;
        wxApi.sendReq(req);
    }

    /**
     * Static entry point used by both pay-request observers; it forwards the order string to
     * startAlipayPayAsync.
     */
    public static void startAlipayPay(PayActivity activity, String orderInfo) {
        activity.startAlipayPayAsync(orderInfo);
    }

    /**
     * 开始支付宝支付
     *
     * @param payInfo 支付信息
     */
    private void startAlipayPayAsync(String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the second argument
        // true asks PayTask to show its own loading UI. The result map goes back to the UI thread
        // through resultHandler instead of being handled here.
        Runnable payRunnable = () -> {
            // 调用支付接口，获取支付结果
            PayTask alipay = new PayTask(PayActivity.this);
            Map<String, String> result = alipay.payV2(payInfo, true);
            // what is set to MSG_PAY_RESULT so that resultHandler's only branch processes this
            // message.
            Message msg = new Message();
            msg.what = MSG_PAY_RESULT;
            msg.obj = result;
            resultHandler.sendMessage(msg);
        };
        // A new thread is started for each payment, and no reference to it is kept.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 统一收银台
     * 微信小程序
     */
    private void launchWxMiniProgramForReservation(AllChannelListForAppBean.PayChannelBean payChannelBean,
                                                   String orderId) {
        // The local user's ticket is put into the mini-program path as the token parameter.
        LocalUserModel userModel = StarryApplication.getApplication().getLocalUser();
        // 对接微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //跳转小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // appletId comes from the checked channel returned by the order query.
        req.userName = payChannelBean.appletId; //拉起的小程序的username
        // orderId is used as the query parameter name, not the value. With orderId
        // "reservationId", reservationId "R1" and null feeIds the path becomes
        // "/orderPages/orderPay/orderPay?reservationId=R1&token=<ticket>&feeIds=&coupons=&backSource=app&isNotCancel=0".
        if (feeIds == null) {
            String path = "/orderPages/orderPay/orderPay?" + orderId
                + "=" + reservationId + "&token=" + userModel.getTicket()
                + "&feeIds=&coupons=&backSource=app&isNotCancel=0";
            req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        } else {
            // The fee ids are joined with commas and all whitespace removed, so ["a", "b"] becomes
            // "a,b"; only this branch adds "arguments=android" to the path.
            String join = String.join(",", feeIds).replaceAll("\\s+", "");
            String path = "/orderPages/orderPay/orderPay?" + orderId
                + "=" + reservationId + "&token=" + userModel.getTicket()
                + "&arguments=android&feeIds=" + join
                + "&coupons=&backSource=app&isNotCancel=0";
            req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    /**
     * Same launch as the reservation version, but the path carries intentionId, isNotCancel=1 and
     * the cancelTime field, which the intention order query replaces with the server's deadline.
     */
    private void launchWxMiniProgramForIntention(AllChannelListForAppBean.PayChannelBean payChannelBean,
                                                 String orderId) {
        LocalUserModel userModel = StarryApplication.getApplication().getLocalUser();
        // 对接微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //跳转小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = payChannelBean.appletId; //拉起的小程序的username
        if (feeIds == null) {
            String path = "/orderPages/orderPay/orderPay?" + orderId
                + "=" + intentionId + "&token=" + userModel.getTicket()
                + "&feeIds=&coupons=&backSource=app&isNotCancel=1&cancelTime="+cancelTime;
            req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        } else {
            // toString of the list gives "[a, b]"; the substring drops the brackets and leaves "a,
            // b" with its space, unlike the reservation version, which strips whitespace.
            String join = feeIds.toString();
            String path = "/orderPages/orderPay/orderPay?" + orderId
                + "=" + intentionId + "&token=" + userModel.getTicket()
                + "&arguments=android&feeIds=" + join.substring(1, join.length() - 1)
                + "&coupons=&backSource=app&isNotCancel=1&cancelTime="+cancelTime;
            req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    /**
     * The same extra "extra_string_reservation_id" fills intentionId when target is 4 and
     * reservationId otherwise; for target 4 the "extra_string_title" extra becomes cancelTime, and
     * for other targets the fee and coupon id lists are read. Any exception is logged and leaves
     * the remaining fields at their defaults.
     */
    @Override
    public void readIntentExtras() {
        try {
            if (getIntent() != null) {
                target = getIntent().getIntExtra("extra_int_to", 0);
                if (getIntent().getStringExtra("extra_string_sign_be_from") != null) {
                    // signFrom keeps "countDownShow" unless the extra is present, so the countdown
                    // is on by default.
                    signFrom = getIntent().getStringExtra("extra_string_sign_be_from");
                }
                if (target == 4) {
                    intentionId = getIntent().getStringExtra("extra_string_reservation_id");
                    cancelTime  = getIntent().getStringExtra("extra_string_title");
                } else {
                    reservationId = getIntent().getStringExtra("extra_string_reservation_id");
                    feeIds = getIntent().getStringArrayListExtra("extra_string_fee_ids");
                    couponIds = getIntent().getStringArrayListExtra("extra_string_coup_ids");
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            CrashLogger.log(e);
        }
    }

    @Override
    public void initViews() {
        // The adapter starts with no data; the order query fills it with setNewInstance once the
        // server replies.
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(context));
        payTypeAdapter = new PayTypeAdapter(null);
        binding.recyclerview.setAdapter(payTypeAdapter);
    }

    @Override
    public ActivityPayBinding createBinding() {
        // Inflated into the base layout's root with attach set to true, so the base screen hosts
        // this content.
        return ActivityPayBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void bindListeners() {
        // Opens the common-questions page with the current city's areaId added as the cityId query
        // parameter.
        binding.payAbout.setOnClickListener(v -> {
            String cityId = StarryApplication.getApplication().getCurrentCity().areaId;
            String url = "https://icms.example/h5/question";
            ActivityRouter.openPdfTypeNo(
                context,
                getString(R.string.common_problem),
                url + "?cityId=" + cityId);
        });

        // Dispatches on the checked channel's id; four ids are handled, and an unknown id does
        // nothing. With nothing checked, a toast is shown and no request is made.
        binding.btnConfirmPayment.setOnClickListener(view -> {
            AllChannelListForAppBean.PayChannelBean payChannelBean = payTypeAdapter.getCheckedItem();
            if (payChannelBean == null) {
                showToast(getString(R.string.please_select_payment_channel));
                return;
            }
            String channelId = payChannelBean.channelId;
            if (TextUtils.equals(channelId, "WX_APP")) {
                // WX_APP asks for the storage permission first; the pay request starts only after
                // it is granted, and a refusal shows the denied dialog instead.
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // 权限开启成功，发起请求
                        if (target == 4) {
                            requestIntentionPay(payChannelBean.mchId, payChannelBean.channelId);
                        } else {
                            requestReservationPay(payChannelBean.mchId, payChannelBean.channelId);
                        }
                    } else {
                        // 权限被拒绝，弹出提示
                        PermissionDialogs.showDeniedForeverDialog();
                    }
                });
            } else if (TextUtils.equals(channelId, "ALIPAY_MOBILE")) {
                // ALIPAY_MOBILE goes straight to the server pay request for the current target.
                if (target == 4) {
                    requestIntentionPay(payChannelBean.mchId, payChannelBean.channelId);
                } else {
                    requestReservationPay(payChannelBean.mchId, payChannelBean.channelId);
                }
            } else if (TextUtils.equals(channelId, "UNIONPAY_ALIPAY_MOBILE")) {
                // UNIONPAY_ALIPAY_MOBILE also goes straight to the server pay request; its
                // response is later handed to UnifyPayPlugin.
                if (target == 4) {
                    requestIntentionPay(payChannelBean.mchId, payChannelBean.channelId);
                } else {
                    requestReservationPay(payChannelBean.mchId, payChannelBean.channelId);
                }
            } else if (TextUtils.equals(channelId, "UNIONPAY_WX_APP")) {
                //拉起小程序
                if (target == 4) {
                    // UNIONPAY_WX_APP skips the server pay request; the literal passed here
                    // becomes the query parameter name in the mini-program path.
                    launchWxMiniProgramForIntention(payChannelBean, "intentionId");
                } else {
                    launchWxMiniProgramForReservation(payChannelBean, "reservationId");
                }
            }
        });
        // Single choice: the tapped row is checked and every other row unchecked, then the whole
        // list is redrawn, so getCheckedItem sees at most one item.
        payTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 渠道单选
            @SuppressWarnings("unchecked") List<AllChannelListForAppBean.PayChannelBean> list =
                (List<AllChannelListForAppBean.PayChannelBean>) adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(position == i);
            }
            payTypeAdapter.notifyDataSetChanged();
        });
        // Registered from bindListeners; onDestroy unregisters the same receiver.
        registerPayReceiver();
    }

    /**
     * Kept as fields so onDestroy can unregister the same receiver from the same manager; a null
     * manager there means registration never ran.
     */
    public LocalBroadcastManager localBroadcastManager;
    public PayResultReceiver payResultReceiver;

    /**
     * An existing receiver is reused, so a repeated call registers the same instance rather than a
     * second one.
     */
    private void registerPayReceiver() {
        if (payResultReceiver == null) {
            payResultReceiver = new PayResultReceiver();
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        // Only this action is delivered, and only when sent through LocalBroadcastManager within
        // the app.
        filter.addAction("action_starry_pay_result_msg");
        localBroadcastManager.registerReceiver(payResultReceiver, filter);
    }

    /**
     * Shared by both reservation amount calls; each call gets a new observer. A successful
     * response with data updates the price, timer and channels; success without data shows a toast
     * and stays; a failed response shows a toast and finishes.
     */
    private Observer<? super AllChannelListForAppBean> orderObserver() {
        return new Observer<AllChannelListForAppBean>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(AllChannelListForAppBean response) {
                if (response.isSuccess()) {
                    if (response.mData != null && response.mData.paymentInfo != null) {
                        // The total amount is formatted once and used both in the button text and
                        // in the price label.
                        String price = NumberFormatUtils.stripTrailingZeros(response.mData.paymentInfo.totalAmount);
                        binding.btnConfirmPayment.setText(String.format(getString(R.string.sure_to_pay), price));
                        binding.tvPrice.setText("¥" + price);
                        Date date = new Date();
                        long now = date.getTime();
                        // deadline - now is the milliseconds left. A deadline already past
                        // skips the countdown entirely.
                        long deadline =
                            DateUtils.parseDate(response.mData.paymentInfo.cancelTime, "yyyy-MM-dd HH:mm:ss").getTime();
                        // Stored so the intention mini-program path and other callers see the
                        // server's deadline.
                        cancelTime = response.mData.paymentInfo.cancelTime;
                        if (deadline > now) {
                            long time = deadline - now;
                            // 剩余时间超过100小时时不显示倒计时
                            if (time / 1000 / 60 / 60 > 100) {
                                binding.llPayTheRemainingTime.setVisibility(View.INVISIBLE);
                            } else {
                                binding.llPayTheRemainingTime.setVisibility(View.VISIBLE);
                            }
                            // Cancelling the old timer first keeps a repeated query from leaving
                            // two timers, each of which would cancel the order on finish.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // Only the "countDownShow" source starts a timer; any other source
                            // hides the row and never cancels the order automatically.
                            if (signFrom.equals("countDownShow")) {
                                // Ticks once a second for the remaining time; for 90,000 ms left
                                // it ticks about 90 times and then calls onFinish.
                                countDownTimer = new CountDownTimer(time, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        binding.tvPayTheRemainingTime.setText(DateUtils.formatDuration(millisUntilFinished));
                                    }

                                    @Override
                                    public void onFinish() {
                                        binding.tvPayTheRemainingTime.setText("00:00:00");
                                        // On expiry the reservation deposit for reservationId is
                                        // cancelled and the timeout dialog is shown; its button
                                        // calls ActivityStack.finishAll.
                                        cancelReservationDepositRequest(reservationId);
                                        showTimeoutDialog();
                                    }
                                };
                                countDownTimer.start();
                            } else {
                                binding.llPayTheRemainingTime.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // A deadline already past hides the row and starts no timer, so
                            // nothing is cancelled automatically here.
                            binding.llPayTheRemainingTime.setVisibility(View.INVISIBLE);
                        }
                        // The server's channel list replaces the adapter's data, so any earlier
                        // selection is lost.
                        payTypeAdapter.setNewInstance(response.mData.payChannel);
                    } else {
                        // A successful response with no data or no paymentInfo shows a toast but
                        // keeps the screen open, unlike the failure branch below.
                        ErrorUi.showToast(context, response.mCode, response.mMessage);
                    }
                } else {
                    ErrorUi.showToast(context, response.mCode, response.mMessage);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading view is also dismissed by doOnTerminate; dismissing here as well
                // covers errors raised before that hook runs.
                dismissLoading();
                showToast(ErrorUi.getErrorMessage(context, e));
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        };
    }

    /**
     * Nothing is requested, and no loading view is shown, when reservationId is empty.
     */
    private void queryReservationOrder() {
        if (TextUtils.isEmpty(reservationId)) {
            return;
        }

        // The body carries reservationId, feeIds and couponIds (either list may be null), the
        // constant 1 and "APP", as JSON.
        RequestBody body = RequestBody.create(
            new com.google.gson.Gson().toJson(new FindAmountRequest(reservationId, feeIds, couponIds, 1, "APP")),
            MediaType.parse("application/json;charset=UTF-8"));

        // With no fee ids the single-amount endpoint is used; with any fee ids the list endpoint
        // is used. Both return AllChannelListForAppBean and share the same observer logic.
        if (feeIds == null || feeIds.isEmpty()) {
            ApiService.service
                .findPayAmount(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(orderObserver());
        } else {
            ApiService.service
                .listPayAmount(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(orderObserver());
        }
    }

    /**
     * Intention version of the order query. It differs from the reservation one: success without
     * data does nothing, a failed response shows a toast without finishing, and the timer starts
     * whatever signFrom holds.
     */
    private void queryIntentionOrder() {
        if (TextUtils.isEmpty(intentionId)) {
            return;
        }
        ApiService.service
            .findMoneyByIntentionId(intentionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .doOnTerminate(this::dismissLoading)
            .subscribe(new Observer<AllChannelListForAppBean>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(AllChannelListForAppBean response) {
                    if (response.isSuccess()) {
                        if (response.mData != null && response.mData.paymentInfo != null) {
                            String price = NumberFormatUtils.stripTrailingZeros(response.mData.paymentInfo.totalAmount);
                            binding.btnConfirmPayment.setText(String.format(getString(R.string.sure_to_pay), price));
                            binding.tvPrice.setText("¥" + price);
                            Date date = new Date();
                            long now = date.getTime();
                            long deadline =
                                DateUtils.parseDate(response.mData.paymentInfo.cancelTime,
                                                    "yyyy-MM-dd HH:mm:ss").getTime();
                            cancelTime = response.mData.paymentInfo.cancelTime;
                            // A timer is started only when cancelTime is non-null and the deadline
                            // is still ahead; otherwise the row is hidden.
                            if (response.mData.paymentInfo.cancelTime != null && deadline > now) {
                                long time = deadline - now;
                                // 剩余时间超过100小时时不显示倒计时
                                if (time / 1000 / 60 / 60 > 100) {
                                    binding.llPayTheRemainingTime.setVisibility(View.INVISIBLE);
                                } else {
                                    binding.llPayTheRemainingTime.setVisibility(View.VISIBLE);
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // No signFrom check here, so the intention countdown always runs
                                // when the deadline is ahead.
                                countDownTimer = new CountDownTimer(time, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        binding.tvPayTheRemainingTime.setText(DateUtils.formatDuration(millisUntilFinished));
                                    }

                                    @Override
                                    public void onFinish() {
                                        binding.tvPayTheRemainingTime.setText("00:00:00");
                                        // This cancels the intention-money order for
                                        // intentionId. No payment status is queried.
                                        // The timeout dialog then closes every activity on the
                                        // stack.
                                        cancelIntentionMoneyOrder(PayActivity.this, getIntentionId(PayActivity.this));
                                        showTimeoutDialogFromActivity(PayActivity.this);
                                    }
                                };
                                countDownTimer.start();
                            } else {
                                binding.llPayTheRemainingTime.setVisibility(View.INVISIBLE);
                            }
                            // Replaces the adapter's channels with the server list, as the
                            // reservation query does.
                            payTypeAdapter.setNewInstance(response.mData.payChannel);
                        }
                    } else {
                        // A failed response shows the server's code and message; the screen stays
                        // open.
                        ErrorUi.showToast(context, response.mCode, response.mMessage);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                    showToast(ErrorUi.getErrorMessage(context, e));
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
    }

    /**
     * Static accessors such as this one let the inner observers and the receiver read and call
     * into the activity through a PayActivity reference.
     */
    public static String getIntentionId(PayActivity payActivity) {
        return payActivity.intentionId;
    }

    public static void showTimeoutDialogFromActivity(PayActivity payActivity) {
        // Forwards to the private timeout dialog so the intention countdown's onFinish can reach
        // it.
        payActivity.showTimeoutDialog();
    }

    public static void queryIntentionPaymentStatus(PayActivity activity) {
        // Forwards to the private intention status query; the broadcast receiver uses it.
        activity.queryIntentionPaymentStatusInternal();
    }

    /**
     * Asks the server whether the intention-money order is paid. A successful response with data
     * opens the uni mini program, calls uniCallBack and finishes. A failed response, null data or
     * an error does nothing and shows no message, and no loading view is shown.
     */
    private void queryIntentionPaymentStatusInternal() {
        if (TextUtils.isEmpty(intentionId)) {
            return;
        }

        ApiService.service
            .findIntentionMoneyOrderPaymentFlag(intentionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<FindPaymentFlagBean>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(FindPaymentFlagBean response) {
                    if (response.isSuccess()) {
                        if (response.mData == null) {
                            return;
                        }

                        // Runs in this order: openUniMP, then uniCallBack, then finish.
                        StarryApplication sa = StarryApplication.getApplication();
                        sa.openUniMP();
                        StarryApplication.uniCallBack();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
    }

    public static int getTarget(PayActivity payActivity) {
        // Read by initData and the receiver to choose the intention or reservation path.
        return payActivity.target;
    }

    /**
     * Posts the pay request for the reservation and, when payStatus is above zero, launches the
     * client payment for the chosen channel. Nothing is sent when reservationId is empty.
     */
    private void requestReservationPay(String mchId, String channelId) {
        if (TextUtils.isEmpty(reservationId)) {
            return;
        }
        // The body carries reservationId, the channel's mchId and channelId, and feeIds, which may
        // be null.
        RequestBody body = RequestBody.create(
            new com.google.gson.Gson().toJson(new PayOrderRequest(reservationId, mchId, channelId, feeIds)),
            MediaType.parse("application/json;charset=UTF-8"));
        ApiService.service
            .payOrder(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .doOnTerminate(this::dismissLoading)
            .subscribe(new Observer<PayOrderBean>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(PayOrderBean response) {
                    if (response.isSuccess()) {
                        if (response.mData == null) {
                            return;
                        }

                        // A payStatus above zero means a client payment step is needed; zero or
                        // below means the order needs no payment and the screen finishes.
                        int payStatus = response.mData.payStatus;

                        if (payStatus > 0) {
                            //需要调起支付的
                            if (response.mData.payObj == null) {
                                // A needed payment with no payObj shows a parameter error and
                                // launches nothing.
                                showToast(getString(R.string.parameter_error));
                                return;
                            }
                            if (TextUtils.equals(channelId, "ALIPAY_MOBILE")) {
                                // For Alipay, the payParams element is read as a string and used
                                // unchanged as the PayTask order info.
                                startAlipayPay(PayActivity.this, response.mData.payObj.payParams.getAsString());
                            } else if (TextUtils.equals(channelId, "WX_APP")) {
                                // 微信支付
                                PayOrderBean.PayParamBean payParamBean = GsonProvider.getGson().fromJson(
                                    response.mData.payObj.payParams, PayOrderBean.PayParamBean.class);
                                // For WeChat, payParams is parsed into PayParamBean; an empty
                                // appId launches nothing and shows no message.
                                if (!TextUtils.isEmpty(payParamBean.appId)) {
                                    startWxPay(PayActivity.this, payParamBean, payParamBean.appId);
                                }
                            } else if (TextUtils.equals(channelId, "UNIONPAY_ALIPAY_MOBILE")) {
                                // The trimmed union-pay request string is passed to
                                // sendUnifyPayRequest as the pay data.
                                String unionPayRequest = response.mData.payObj.unionPayAppPayRequest.toString().trim();
                                // UNIONPAY_ALIPAY_MOBILE hands the union-pay request to
                                // UnifyPayPlugin, whose result arrives in onResult.
                                sendUnionPayRequest(PayActivity.this, unionPayRequest);
                            }
                        } else {
                            //不需要调起支付
                            finish();
                        }
                    } else {
                        // A failed response is shown through showMessage, which shows nothing for
                        // an empty message.
                        showMessage(PayActivity.this, response.mMessage);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                    showToast(ErrorUi.getErrorMessage(context, e));
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
    }

    /**
     * Posts to the UI thread, so it may be called from any thread; the dialog cannot be dismissed
     * by touching outside it, only by its button.
     */
    private void showErrorDialog(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(PayActivity.this)
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
    }

    public static void sendUnionPayRequest(PayActivity payActivity, String unionPayRequest) {
        // Static entry point used by both pay-request observers.
        payActivity.sendUnifyPayRequest(unionPayRequest);
    }

    /**
     * Sends the server's pay data to UnifyPayPlugin with payChannel "04"; the result comes back
     * through onResult because initData registers this activity as the plugin's listener.
     */
    private void sendUnifyPayRequest(String data) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = "04";
        request.payData = data;
        UnifyPayPlugin.getInstance(this).sendPayRequest(request);
    }

    /**
     * Same request shape as sendUnifyPayRequest but with payChannel "02".
     */
    private void sendCancelEvent(String data) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = "02";
        request.payData = data;
        UnifyPayPlugin.getInstance(this).sendPayRequest(request);
    }

    /**
     * Back does not close the screen directly; the leave dialog decides, like the title bar's back
     * button.
     */
    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    /**
     * Not cancelable, so the user must press the button, which dismisses the dialog and calls
     * ActivityStack.finishAll.
     */
    private void showTimeoutDialog() {
        new CommonDialog(context).setTitle(getString(R.string.reminder))
            .setContent(getString(R.string.payment_timed_out_the_order_has_been_automatically_cancelled))
            .setPositiveButton(getResources().getString(R.string.i_know), dialog -> {
                dialog.dismiss();
                ActivityStack.getInstance().finishAll();
            })
            .setCancelable(false)
            .show();
    }

    /**
     * An empty message shows nothing; otherwise a reminder dialog with a single dismiss button is
     * shown.
     */
    private void showCommonMessageDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        new CommonDialog(context).setTitle(getString(R.string.reminder))
            .setContent(message)
            .setPositiveButton(getResources().getString(R.string.i_know), CommonDialog::dismiss)
            .show();
    }

    /**
     * "Continue to pay" only dismisses the dialog; "confirm to leave" dismisses it and finishes
     * the activity. Back taps outside cannot close it.
     */
    private void showLeaveDialog() {
        new CommonDialog(context).setTitle(getString(R.string.confirm_to_leave_the_cashier))
            .setContent(getString(R.string.please_complete_the_payment_as_soon_as_possible))
            .setPositiveButton(getString(R.string.continue_to_pay), CommonDialog::dismiss)
            .setNegativeButton(getString(R.string.confirm_to_leave), dialog -> {
                dialog.dismiss();
                finish();
            })
            .setCancelable(false)
            .show();
    }

    /**
     * Starts the order query for the current target, registers this activity as the UnifyPay
     * listener, then fills the error texts; the texts are needed only once a payment result
     * arrives, after the asynchronous query has started.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (getTarget(this) == 4) {
            queryIntentionOrder();
        } else {
            queryReservationOrder();
        }
        // This activity is passed as the UnifyPayListener; its onResult(data, errCode) handles the results.
        UnifyPayPlugin.getInstance(this).setListener(this);
        initErrorMessages();
    }

    /**
     * Asks the server whether the reservation is paid, with feeIds or an empty list when feeIds is
     * null, so the body always has a list. A successful response with data opens the uni mini
     * program, calls uniCallBack and finishes.
     */
    private void queryReservationPaymentStatus() {
        if (TextUtils.isEmpty(reservationId)) {
            return;
        }

        RequestBody body;
        if (this.feeIds != null) {
            body = RequestBody.create(new com.google.gson.Gson().toJson(
                new PayResultRequest(reservationId, this.feeIds)),
                MediaType.parse("application/json;charset=UTF-8"));
        } else {
            body = RequestBody.create(new com.google.gson.Gson().toJson(
                new PayResultRequest(reservationId, new ArrayList<>())),
                MediaType.parse("application/json;charset=UTF-8"));
        }

        // Unlike the pay requests, no loading view is shown; errors show a toast, while a failed
        // response or null data stays silent.
        ApiService.service.findPaymentFlag(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<FindPaymentFlagBean>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(FindPaymentFlagBean response) {
                    if (response.isSuccess()) {
                        if (response.mData == null) {
                            return;
                        }
                        StarryApplication sa = StarryApplication.getApplication();
                        sa.openUniMP();
                        StarryApplication.uniCallBack();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToast(ErrorUi.getErrorMessage(context, e));
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Posts the intention-money pay request. Unlike the reservation version there is no payStatus
     * check: any successful response with data goes straight to the channel launch. Nothing is
     * sent when intentionId is empty.
     */
    private void requestIntentionPay(String mchId, String channelId) {
        if (TextUtils.isEmpty(intentionId)) {
            return;
        }
        // The body holds intentionId and the checked channel's mchId and channelId, with no fee
        // list.
        RequestBody body = RequestBody.create(
            new com.google.gson.Gson().toJson(new PayIntentionOrderRequest(intentionId, mchId, channelId)),
            MediaType.parse("application/json;charset=UTF-8"));
        ApiService.service
            .payIntentionMoneyOrder(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .doOnTerminate(this::dismissLoading)
            .subscribe(new Observer<PayIntentOrder>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(PayIntentOrder response) {
                    if (response.isSuccess()) {
                        if (response.mData == null) {
                            return;
                        }

                        if (TextUtils.equals(channelId, "ALIPAY_MOBILE")) {
                            // For Alipay, payParams is read as a string and used as the PayTask
                            // order info, as in the reservation path.
                            startAlipayPay(PayActivity.this, response.mData.payParams.getAsString());
                        } else if (TextUtils.equals(channelId, "WX_APP")) {
                            // 微信支付
                            PayOrderBean.PayParamBean payParamBean = GsonProvider.getGson().fromJson(
                                response.mData.payParams, PayOrderBean.PayParamBean.class);
                            // An empty appId in the parsed parameters skips the WeChat launch
                            // without a message.
                            if (!TextUtils.isEmpty(payParamBean.appId)) {
                                startWxPay(PayActivity.this, payParamBean, payParamBean.appId);
                            }
                        } else if (TextUtils.equals(channelId, "UNIONPAY_ALIPAY_MOBILE")) {
                            // The union-pay request is read from payObj, not from payParams, and
                            // its trimmed text goes to UnifyPayPlugin.
                            String unionPayRequest = response.mData.payObj.unionPayAppPayRequest.toString().trim();
                            sendUnionPayRequest(PayActivity.this, unionPayRequest);
                        }
                    } else {
                        // A failed response is shown in a reminder dialog if the server sent a
                        // message.
                        showMessage(PayActivity.this, response.mMessage);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                    showToast(ErrorUi.getErrorMessage(context, e));
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
    }

    /**
     * Texts for the errCode values checked in handlePayCallback and onResult(data, errCode); "0000" is
     * SUCCESS_CODE.
     */
    private void initErrorMessages() {
        errorMessages.put("0000", "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        errorMessages.put("1000", "用户取消支付");
        errorMessages.put("1001", "参数错误");
        errorMessages.put("1002", "网络连接错误");
        errorMessages.put("1003", "支付客户端未安装");
        // "2001" has a text here, but onResult and handlePayCallback check it as a success code
        // first, so this text is not shown by them.
        errorMessages.put("2001", "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        errorMessages.put("2002", "订单号重复");
        errorMessages.put("2003", "订单支付失败");
        errorMessages.put("9999", "其他支付错误");
    }

    /**
     * Reads errCode from the query of the intent's data URI and maps it the same way as onResult.
     * A null intent shows a not-available toast; an intent without a data URI throws inside the
     * try and is only logged.
     */
    private void handlePayCallback(Intent intent) {
        if (intent != null) {
            try {
                Uri data = intent.getData();
                String fullUrl = data.toString();
                String errCode = data.getQueryParameter("errCode");
                String errStr = data.getQueryParameter("errStr");
                // SUCCESS_CODE, "2001" and "6004" lead to the server status query, so the server
                // flag, not the callback, decides whether the order is paid.
                if (TextUtils.equals(errCode, SUCCESS_CODE)
                    || TextUtils.equals(errCode, "2001")
                    || TextUtils.equals(errCode, "6004")) {
                    if (target == 4) {
                        queryIntentionPaymentStatusInternal();
                    } else {
                        queryReservationPaymentStatus();
                    }
                } else if (TextUtils.equals(errCode, "1000")) {
                    showToast(getString(R.string.cancel_pay));
                } else if (TextUtils.equals(errCode, "2003")) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(getErrorMessage(errCode))) {
                        showToast(getErrorMessage(errCode));
                    }
                }
            } catch (Exception e) {
                CrashLogger.log(e);
            }
        } else {
            showToast(getString(R.string.not_available_content));
        }
    }

    /**
     * A non-empty code is trimmed before lookup, so " 1002 " finds the "1002" text. A null or
     * empty code, or a code without an entry, gives the generic error string.
     */
    private String getErrorMessage(String errCode) {
        if (!TextUtils.isEmpty(errCode)) {
            errCode = errCode.trim();
        }
        String error = errorMessages.get(errCode);
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.pay_unify_status_err);
        }
        return error;
    }

    /**
     * Called by UnifyPayPlugin through the listener set in initData; the code mapping is the same
     * as in handlePayCallback. data is not read.
     */
    @Override
    public void onResult(String data, String errCode) {
        if (TextUtils.equals(errCode, SUCCESS_CODE)
            || TextUtils.equals(errCode, "2001")
            || TextUtils.equals(errCode, "6004")) {
            if (target == 4) {
                queryIntentionPaymentStatusInternal();
            } else {
                queryReservationPaymentStatus();
            }
        } else if (TextUtils.equals(errCode, "1000")) {
            showToast(getString(R.string.cancel_pay));
        } else if (TextUtils.equals(errCode, "2003")) {
            finish();
        } else {
            if (!TextUtils.isEmpty(getErrorMessage(errCode))) {
                showToast(getErrorMessage(errCode));
            }
        }
    }

    /**
     * Nothing needs to run before the base setup.
     */
    @Override
    public void preInit() {

    }

    @Override
    public void initTitleView(TitleView titleView) {
        // Sets a fitted status bar with this screen's color and dark icons before the title is
        // set.
        ImmersionBar
            .with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.color_statusBar)
            .statusBarDarkFont(true)
            .init();
        titleView.setTitle(R.string.starry_pay);
        titleView.setDividerGone();
        // The title back button shows the same leave dialog as the system back button.
        titleView.setBackListener(v -> showLeaveDialog());
    }


    /**
     * Unregisters the receiver and cancels the timer before the base teardown, so neither a
     * broadcast nor the timer's onFinish reaches a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(payResultReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * A callback intent delivered to the running activity is handled before the base class
     * processes it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handlePayCallback(intent);
        super.onNewIntent(intent);
    }

    /**
     * Cancels the intention-money order for the id given; it does not query
     * payment status.
     */
    public static void cancelIntentionMoneyOrder(PayActivity payActivity, String intentionId) {
        payActivity.cancelIntentionMoneyOrder(intentionId);
    }

    /**
     * Forwards to the private reservation status query; the broadcast receiver uses it.
     */
    public static void queryReservationPaymentStatusNow(PayActivity payActivity) {
        payActivity.queryReservationPaymentStatus();
    }

    public static String getSignFrom(PayActivity payActivity) {
        // Returns the source mark that decides whether the reservation countdown runs.
        return payActivity.signFrom;
    }

    /**
     * Sends the reservation-deposit cancel request for the given id.
     */
    public static void cancelReservationDeposit(PayActivity payActivity, String reservationId) {
        // Forwards to the private cancel request, which sends the id as the deposit's order id.
        payActivity.cancelReservationDepositRequest(reservationId);
    }

    public static String getReservationId(PayActivity payActivity) {
        return payActivity.reservationId;
    }

    /**
     * Stores the given timer on the activity and returns that same timer so the caller can chain
     * calls on it.
     */
    public static CountDownTimer setCountDownTimer(PayActivity payActivity, CountDownTimer countDownTimer) {
        payActivity.countDownTimer = countDownTimer;
        return countDownTimer;
    }

    public static CountDownTimer getCountDownTimer(PayActivity payActivity) {
        return payActivity.countDownTimer;
    }

    public static PayTypeAdapter getAdapter(PayActivity payActivity) {
        return payActivity.payTypeAdapter;
    }

    /**
     * Overwrites cancelTime, which the intention mini-program path appends to its URL, and returns
     * the value given.
     */
    public static String setCancelTime(PayActivity payActivity,String cancelTime){
        payActivity.cancelTime = cancelTime;
        return cancelTime;
    }

    public static void showMessage(PayActivity payActivity, String message) {
        // Forwards to the reminder dialog, which ignores empty messages.
        payActivity.showCommonMessageDialog(message);
    }

    /**
     * The parameter is sent as the intention-money order id. The only caller passes intentionId.
     */
    private void cancelIntentionMoneyOrder(String intentionId) {
        ApiService.service
            .cancelIntentionMoneyOrder(intentionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .doOnTerminate(this::dismissLoading)
            .subscribe(new Observer<BaseResponse>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    // Only a failed response is shown; success is silent, and the caller shows the
                    // timeout dialog separately.
                    if (!baseResponse.isSuccess()) {
                        ErrorUi.showToast(context, baseResponse.mCode, baseResponse.mMessage);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors from the request show the network error text after the loading view
                    // is dismissed.
                    dismissLoading();
                    showToast(ErrorUi.getErrorMessage(context, e));
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
    }

    /**
     * Sends orderId wrapped in a CancelReservationDepositRequest as JSON. A failed response or an
     * error shows a toast, and success shows nothing.
     */
    private void cancelReservationDepositRequest(String orderId) {
        RequestBody body = RequestBody.create(
            new com.google.gson.Gson().toJson(new CancelReservationDepositRequest(orderId)),
            MediaType.parse("application/json;charset=UTF-8"));
        ApiService.service
            .cancelReservationDeposit(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(disposable -> showLoading())
            .doOnTerminate(this::dismissLoading)
            .subscribe(new Observer<BaseResponse>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(BaseResponse response) {
                    if (!response.isSuccess()) {
                        ErrorUi.showToast(context, response.mCode, response.mMessage);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                    showToast(ErrorUi.getErrorMessage(context, e));
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
    }

    /**
     * Handles the local "action_starry_pay_result_msg" broadcast. A true "extra_boolean_result"
     * starts the server status query for the current target; false or a missing extra finishes the
     * screen. Broadcasts arriving while the activity is finishing are ignored, and exceptions are
     * logged.
     */
    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("action_starry_pay_result_msg".equals(action)) {
                    boolean isSuccess = intent.getBooleanExtra("extra_boolean_result", false);
                    // A finishing activity starts no query and does not call finish again.
                    if (!isFinishing()) {
                        if (isSuccess) {
                            if (getTarget(PayActivity.this) == 4) {
                                queryIntentionPaymentStatus(PayActivity.this);
                            } else {
                                queryReservationPaymentStatusNow(PayActivity.this);
                            }
                        } else {
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
                CrashLogger.log(e);
            }
        }
    }
}
