/*
 * Shows one image from an intent URL under a title, both read from extras by readIntentExtras.
 * initTitleView puts the title in the title bar and styles the status bar, and initViews loads the
 * image with Picasso.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.databinding.ActivityBrowserPictureBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.squareup.picasso.Picasso;

/**
 * 浏览图片
 *
 */

public class BrowsePictureActivity extends BaseActivity<ActivityBrowserPictureBinding> {
    //<editor-fold desc="Intent params">
    public String title; //标题
    public String url; //图片地址
    //</editor-fold>

    @Override
    public void preInit() {

    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true).init();//设置状态栏样式
        // A missing extra leaves title null, and null is what reaches setTitle.
        titleView.setTitle(title);
        titleView.setDividerGone();
        titleView.setBackListener(v -> {
            BrowsePictureActivity.this.finish();
        });
    }

    @Override
    public void initViews() {
        // A null or empty url skips loading, so the image view keeps whatever the layout gives it;
        // otherwise the banner placeholder shows until Picasso finishes.
        if(!TextUtils.isEmpty(url)){
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.icon_banner_default)
                    .into(binding.activityBrowserPic);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void readIntentExtras() {
        // Exceptions are only logged, so title and url stay null and the page still opens.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("extra_string_title");
                url = intent.getStringExtra("extra_string_url");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public ActivityBrowserPictureBinding createBinding() {
        return ActivityBrowserPictureBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }
}
