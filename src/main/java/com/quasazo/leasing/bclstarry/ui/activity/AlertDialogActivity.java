/*
 * Sizes its window as a centered dialog narrower than the screen. It then opens the
 * system-notification web page from initViews and calls finish() on itself in the same step, all
 * within onCreate.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.databinding.ActivityDialogBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityRouter;

public class AlertDialogActivity extends BaseActivity<ActivityDialogBinding> {

    public int dialogWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleView(TitleView titleView) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public ActivityDialogBinding createBinding() {
        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.dp_96);
        // Width is the screen width minus the margin dimension; for example, a 1080px screen with
        // a 288px margin gives a 792px window. It is set here because createBinding runs before
        // the layout is inflated into the window.
        dialogWidth = getResources().getDisplayMetrics().widthPixels - horizontalMargin;
        //设置弹窗大小
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置在屏幕中展示
        getWindow().setGravity(Gravity.CENTER);
        return ActivityDialogBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initViews() {
        binding.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String title = context.getResources().getString(R.string.system_notification);
        String url = "https://portal.example/h5/SystemNotification";
        // Runs during onCreate, so the page opens as soon as this activity is created, and the
        // finish() that follows goes through BaseActivity.finish.
        ActivityRouter.openWebPage(context,title,url);
        finish();
    }

    @Override
    public void preInit() {

    }
}
