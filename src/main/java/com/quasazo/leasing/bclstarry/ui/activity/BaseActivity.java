/*
 * Base for the app's activities, fixing the order in which subclasses set up. onCreate inflates a
 * shared layout with a title bar and a network-error view, asks the subclass to inflate its own
 * binding into it, then calls the subclass hooks in a fixed sequence. The current MainActivity
 * lives in a static field, while other activities are pushed onto ActivityStack and finish through
 * it. Shared helpers manage one loading dialog, toasts, message dialogs and a CompositeDisposable
 * that is disposed with the activity.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import com.quasazo.leasing.bclstarry.databinding.ActivityBaseBinding;
import com.quasazo.leasing.bclstarry.ui.widget.LoadingDialog;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;

import app.activity.ActivityStack;
import app.util.CrashLogger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The type parameter is the subclass's view binding, which createBinding returns and binding
 * holds.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * 作用：管理请求的一些任务，方便 activity 页面销毁的时候，
     * 管理释放
     **/
    public CompositeDisposable disposables;
    public ActivityBaseBinding baseBinding;

    public Context context;
    public LoadingDialog loadingDialog;
    public T binding;

    /**
     * Static, so it holds the last created MainActivity until that one is destroyed. MainActivity
     * is never pushed onto ActivityStack.
     */
    public static MainActivity mainActivity;

    /**
     * 描述：作为activity 的入口，按顺序调用子类中必须实现的各个方法
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // MainActivity is kept aside instead of on the stack, which is why finish() treats it
            // differently.
            if (this instanceof MainActivity) {
                mainActivity = (MainActivity) this;
            } else {
                ActivityStack.getInstance().pushActivity(this);
            }
        context = this;
        //回调统一设置
        preInit();
        baseBinding = ActivityBaseBinding.inflate(getLayoutInflater());
        setContentView(baseBinding.getRoot());
        // Subclasses inflate into baseBinding's root, so this must follow setContentView; binding
        // is null before this line.
        binding = createBinding();
        // Created after createBinding, so a disposable added from preInit or createBinding is
        // dropped by addDisposable's null check. Hooks called later can add disposables normally.
        disposables = new CompositeDisposable();
        // 获取界面请求参数
        readIntentExtras();
        // 初始化各项
        initTitleView(baseBinding.titleView);
        initViews();
        // 绑定
        bindListeners();
        // 初始化数据
        initData(savedInstanceState);
    }

    /**
     * 作用：统一管理 Rx 的任务集合;
     * 释放 RxJava 任务持有
     */
    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        // Clears the static field only if it still points at this instance, so a newer
        // MainActivity created before this one is destroyed stays reachable.
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    public void onContextAttached(Context context) {

    }

    public void onContextDetached(Context context) {

    }

    public abstract void preInit();

    public abstract T createBinding();

    public abstract void initTitleView(TitleView titleView);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void readIntentExtras();

    public abstract void bindListeners();

    public abstract void initViews();

    public MainActivity getMainActivity(){
        return mainActivity;
    }

    /**
     * 统一结束界面的调用
     */
    @Override
    public void finish() {
        if (this instanceof MainActivity) {
            super.finish();
        } else {
            // Non-main activities close through ActivityStack rather than super.finish(). Use
            // finishActivity to bypass the stack.
            ActivityStack.getInstance().removeActivity(this);
        }
    }

    /**
     * 统一结束界面的调用
     * 不统一处理，直接调用
     */
    public void finishActivity() {
        super.finish();
    }

    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_statusBar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 打开等待进度条
     */
    public void showLoading() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                // One dialog per activity, created lazily and not cancelable, so the user cannot
                // dismiss it while a request runs.
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 带文字的等待进度条
     */
    public void showLoadingWithText() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Must come after show(), because setLoadingText only updates a dialog that is already
            // showing.
            setLoadingText(getString(R.string.generating));
        }
    }

    /**
     * 关闭等待进度条
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            CrashLogger.log(e);
        } finally {
            // The dialog is dropped even if dismiss threw, so the next showLoading builds a fresh
            // one and repeated calls are harmless.
            loadingDialog = null;
        }
    }

    public void addDisposable(Disposable disposable) {
        // After onDestroy the set is null, so late subscriptions are simply not tracked.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public void setNetErrorVisible(boolean show){
        if (show){
            baseBinding.layoutNetError.llFailedToLoad.setVisibility(View.VISIBLE);
        }else{
            baseBinding.layoutNetError.llFailedToLoad.setVisibility(View.GONE);
        }
    }
    //修改正在显示的进度条文字
    public void setLoadingText(String txt){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.setLoadingTxt(txt);
        }
    }

    /**
     * 弹窗展示
     */
    public void showMessageDialog(String msg) {
        // Empty or null messages show nothing.
        if(TextUtils.isEmpty(msg)) return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.reminder)
                .setMessage(msg)
                .setPositiveButton(R.string.i_know, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * toast 的展示
     */
    public void showToast(String msg) {
        if(!TextUtils.isEmpty(msg) && !isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default Configuration is applied to the resources on every call, so values such
        // as font scale are reset to defaults whatever the system settings are.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
