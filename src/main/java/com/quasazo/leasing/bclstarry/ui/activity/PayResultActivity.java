/*
 * Shows a payment result and, while the status is 1 (shown as paying), asks the server again every
 * 10 s until it reports another status. The status starts from the intent (default 2, success) and
 * onResume draws it through updatePayView: 1 schedules the next query, and any other value stops
 * polling. pollRunnable runs on the main-thread handler and queries one of two endpoints depending
 * on destination. A reply comes back as an MSG_STATUS message that sets payStatus and redraws, and
 * a failure sends MSG_POLL to try again after the interval. onPause clears the handler, and both
 * back paths go through navigateToOrder.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import app.activity.ActivityRouter;
import app.activity.ActivityStack;
import app.api.ApiService;
import com.quasazo.leasing.bclstarry.app.model.FindPaymentFlagBean;
import com.quasazo.leasing.bclstarry.app.model.request.PayResultRequest;
import com.quasazo.leasing.bclstarry.databinding.ActivityPayResultBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayResultActivity extends BaseActivity<ActivityPayResultBinding> {
    /**
     * MSG_STATUS carries a status in arg1; MSG_POLL only schedules another query after the
     * interval.
     */
    public static final int MSG_STATUS = 0X01;
    public static final int MSG_POLL = 0X02;
    public static final long POLL_INTERVAL_MS = 10000; /*轮询间隔10s*/
    /**
     * Chooses the query endpoint (4 uses the intention-money query, other values the body query)
     * and the page navigateToOrder opens (only 4, 5 and 6 open a page).
     */
    public int destination;
    public int payStatus;
    public String reservationId;
    /**
     * Sent in the body query; when it is null an empty list is sent instead.
     */
    public ArrayList payItems; /*支付项*/
    /**
     * Gate checked by both the handler and the runnable; once it is false, late replies and
     * pending runs are dropped.
     */
    public boolean polling = true;
    /**
     * Built with the no-argument constructor while the activity is being created, so it uses that
     * thread's looper, and every status update and poll runs there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply still in flight after stopPolling is ignored, so it cannot overwrite a final
            // status.
            if (!polling) {
                return;
            }
            switch (msg.what) {
                case MSG_STATUS:
                    payStatus = msg.arg1; /*status*/
                    updatePayView();
                    break;
                case MSG_POLL:
                    // Retry step: wait POLL_INTERVAL_MS, then run one more query.
                    handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
                    break;
            }
        }
    };
    /**
     * Runs one query. The next run is scheduled when the reply is status 1 again (via
     * updatePayView and startPolling), or when the query fails (MSG_POLL), so each run is one step
     * of the loop.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!polling) {
                return;
            }
            // While the activity is finishing, pending runs are removed and no query is sent.
            if (isFinishing()) {
                if (handler != null) {
                    handler.removeCallbacks(pollRunnable);
                }
                return;
            }
            // Without a reservation id no query is sent and nothing schedules another run, so the
            // loop ends here.
            if (TextUtils.isEmpty(reservationId)) {
                return;
            }
            if (destination == 4) {
                queryPaymentStatus();/*intention pay*/
            } else {
                queryPaymentStatusWithBody();/*other pays*/
            }
        }
    };

    @Override
    public void preInit() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void queryPaymentStatus() {
        if (TextUtils.isEmpty(reservationId)) {
            return;
        }

        ApiService.service.findIntentionMoneyOrderPaymentFlag(reservationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FindPaymentFlagBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FindPaymentFlagBean result) {
                        // This reply's success flag is not checked. A reply without data sends no
                        // message, so no further run is scheduled.
                        if (result.mData == null)
                            return;
                        Message msg = new Message();
                        msg.what = MSG_STATUS;
                        msg.arg1 = result.mData.status; /*status*/
                        handler.sendMessage(msg);
                    }

                    // A failed query keeps the loop going: the next poll comes 10 s later.
                    @Override
                    public void onError(Throwable e) {
                        handler.sendEmptyMessage(MSG_POLL);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void queryPaymentStatusWithBody() {
        if (TextUtils.isEmpty(reservationId)) {
            return;
        }
        String strEntity;
        Gson gson = new Gson();
        // The request body is PayResultRequest(reservationId, items) serialised by Gson and sent
        // as UTF-8 JSON.
        if (payItems != null) {
            strEntity = gson.toJson(new PayResultRequest(reservationId, payItems));
        } else {
            strEntity = gson.toJson(new PayResultRequest(reservationId, new ArrayList()));
        }

        RequestBody body = RequestBody.create(
                strEntity,
                MediaType.parse("application/json;charset=UTF-8"));

        ApiService.service.findPaymentFlag(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FindPaymentFlagBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FindPaymentFlagBean result) {
                        if (result.isSuccess()) {
                            if (result.mData == null)
                                return;
                            Message msg = new Message();
                            msg.what = MSG_STATUS;
                            msg.arg1 = result.mData.status; /*status*/
                            handler.sendMessage(msg);
                        } else {
                            // An unsuccessful result is handled like a network error: try again
                            // after the interval.
                            handler.sendEmptyMessage(MSG_POLL);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handler.sendEmptyMessage(MSG_POLL);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void updatePayView() {
        // Status mapping: 2 shows success and stops polling, 1 shows paying and schedules the next
        // query, and any other value, for example 0 or 3, shows failure and stops.
        if (payStatus == 2) {
            binding.ivResult.setImageResource(R.drawable.icon_pay_success);
            binding.tvResult.setText(R.string.pay_success);
            stopPolling();
        } else if (payStatus == 1) {
            binding.ivResult.setImageResource(R.drawable.icon_pay_success);
            binding.tvResult.setText(R.string.paying);
            // For example, resuming with status 1 schedules a query at +10 s. A reply of 1
            // schedules another at +20 s, and a reply of 2 stops the loop.
            startPolling();
        } else {
            binding.ivResult.setImageResource(R.drawable.icon_pay_failed);
            binding.tvResult.setText(R.string.pay_failed);
            stopPolling();
        }
    }

    public void stopPolling() {
        // The flag is cleared before the handler is emptied, so a query already running cannot
        // restart the loop through its reply.
        polling = false;
        removePolling();
    }

    public void startPolling() {
        // Turning the flag back on lets onResume restart a loop that stopPolling ended earlier.
        polling = true;
        postPollDelayed();
    }

    @Override
    public void bindListeners() {
        binding.btnBack.setOnClickListener(v -> {
            navigateToOrder();
        });
    }

    @Override
    public ActivityPayResultBinding createBinding() {
        return ActivityPayResultBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_statusBar).statusBarDarkFont(true).init();
        titleView.setTitle(R.string.starry_pay);
        titleView.setDividerGone();
        titleView.setBackListener(v -> {
            navigateToOrder();
        });
    }

    private void navigateToOrder() {
        if (destination == 4) {
            // Each handled destination clears the activity stack before opening its web page with
            // a localized title. For any other destination nothing happens, so back and the button
            // leave the user on this screen.
            ActivityStack.getInstance().finishAll();
            String title = context.getResources().getString(R.string.intention_order);
            String url = "https://portal.example/h5/earnestMoney";
            ActivityRouter.openPdfTypeNo(context, title, url);

        } else if (destination == 5) {
            ActivityStack.getInstance().finishAll();
            String title = context.getResources().getString(R.string.concrat_bill);
            // Only destination 5 adds the reservation id to the page address.
            String url = "https://portal.example/h5/concratBill?reservationId=" + reservationId;
            ActivityRouter.openPdfTypeNo(context, title, url);

        } else if (destination == 6) {
            ActivityStack.getInstance().finishAll();
            String title = context.getResources().getString(R.string.concrat_bill);
            String url = "https://portal.example/h5/centerBill";
            ActivityRouter.openPdfTypeNo(context, title, url);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back never simply closes this screen; it always goes
        // through navigateToOrder.
        navigateToOrder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops both pending runs and queued messages but leaves polling true, so onResume can
        // start the loop again from the last payStatus.
        removePolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing the view here also decides polling. With the default status of 2 no query is
        // ever sent.
        updatePayView();
    }

    @Override
    public void readIntentExtras() {
        try {
            if (getIntent() != null) {
                destination = getIntent().getIntExtra("extra_int_to", 0);
                // A missing status extra defaults to 2, which is shown as success.
                payStatus = getIntent().getIntExtra("extra_int_status", 2);
                reservationId = getIntent().getStringExtra("extra_string_reservation_id");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    public void postPoll() {
        if (handler != null) {
            // Queues a run right away, without the 10 s wait used by postPollDelayed.
            handler.post(pollRunnable);
        }
    }

    public void postPollDelayed() {
        if (handler != null) {
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
    }

    public void removePolling() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
