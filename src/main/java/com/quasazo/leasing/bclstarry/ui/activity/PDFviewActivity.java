/*
 * Displays a contract PDF, either from a file URL given in the intent or, when none is given, from
 * file info looked up by reservation id and contract type. initData picks the path: with a URL it
 * goes straight to requestPermission, otherwise fetchFileInfo fills fileId, fileName, fileUrl and
 * the title and then calls requestPermission. Once storage write permission is granted,
 * downloadFile saves the file into the PDF download directory, stores filePath and calls showPdf.
 * showPdf renders the file and adds a share button that shares filePath. The fields are shared
 * state, written by the intent, the lookup and the download, in that order.
 */
package com.quasazo.leasing.bclstarry.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.gyf.immersionbar.ImmersionBar;
import com.quasazo.leasing.bclstarry.R;
import app.api.ApiService;
import com.quasazo.leasing.bclstarry.app.api.DownloadHelper;
import app.common.util.PermissionDialogs;
import app.config2.AppConstants;
import com.quasazo.leasing.bclstarry.app.model.EcontractFileBean;
import app.network.http.ErrorUi;
import app.util.AppHelper;
import app.util.NetworkUtils2;
import com.quasazo.leasing.bclstarry.databinding.ActivityPluginBinding;
import com.quasazo.leasing.bclstarry.ui.widget.TitleView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.blankj.utilcode.util.FileUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PDFviewActivity extends BaseActivity<ActivityPluginBinding> implements OnLoadCompleteListener {
    public static final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Comes from the intent or the lookup; it is the title and, through baseName, the saved file's
     * name.
     */
    public String fileName;
    public String reservationId;
    public String contractType;
    public String fileId;
    public String fileUrl;
    /**
     * Set only after a download completes; the share button reads it.
     */
    public String filePath;
    public PDFView pdfView;
    public TitleView titleView;

    @Override
    public void preInit() {
    }

    @Override
    public void readIntentExtras() {
        // An exception here is logged and leaves the fields null, which initData then treats as
        // having neither a URL nor an id.
        try {
            Intent mIntent = getIntent();
            if (mIntent != null) {
                reservationId = mIntent.getStringExtra("extra_string_id");
                contractType = mIntent.getStringExtra("extra_string_contract_type");
                fileId = mIntent.getStringExtra("extra_string_file_id");
                fileUrl = mIntent.getStringExtra("extra_string_file_url");
                fileName = mIntent.getStringExtra("extra_string_file_name");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        pdfView = binding.pdfView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With a URL the lookup is skipped; with neither a URL nor a reservation id there is
        // nothing to load, so an error toast is shown and the screen closes.
        if (!TextUtils.isEmpty(fileUrl)) {
            requestPermission();
        } else {
            if (TextUtils.isEmpty(reservationId)) {
                showToast(getString(R.string.tips_exception_pdf));
                finish();
                return;
            }
            fetchFileInfo();
        }
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public ActivityPluginBinding createBinding() {
        return ActivityPluginBinding.inflate(getLayoutInflater(), baseBinding.getRoot(), true);
    }

    @Override
    public void initTitleView(TitleView titleView) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_statusBar).statusBarDarkFont(true).init();
        this.titleView = titleView;
        this.titleView.setTitle(fileName);
        this.titleView.setDividerGone();
        this.titleView.setBackListener(v -> finish());
    }

    private void requestPermission() {
        // Below API 23 permissions are granted at install time, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);

            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            downloadFile();
                        } else {
                            // When permission is refused the dialog is shown and no download takes
                            // place.
                            PermissionDialogs.showDeniedForeverDialog();
                        }
                    });
        } else {
            downloadFile();
        }
    }

    private void fetchFileInfo() {
        // The query is built by plain concatenation of reservationId and contractType.
        String url = "https://portal.example/api-order/order/contracts/findFileAttachmentInfo?reservationId=" + reservationId + "&fileType=" + contractType;
        ApiService.service.fetchEcontractPdf(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .doOnTerminate(this::dismissLoading)
                .subscribe(new Observer<EcontractFileBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EcontractFileBean result) {
                        if (result.isSuccess()) {
                            // A successful reply without data ends the flow silently; the loading
                            // indicator is still closed by the terminate and complete hooks.
                            if (result.mData == null)
                                return;
                            fileId = result.mData.fileId;
                            fileName = result.mData.fileName;
                            fileUrl = result.mData.fileUrl;
                            // The title changes from the intent's name to the name returned by the
                            // lookup.
                            titleView.setTitle(result.mData.fileName);
                            requestPermission();
                        } else {
                            ErrorUi.showToast(context, result.mCode, result.mMessage);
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

    private void setShareButton() {
        // The title bar's right button is labelled "分享" (share), in colour 333333 at size 14, and
        // shares whatever filePath holds at the time of the tap.
        baseBinding.titleView.setRightButtonText("分享", getResources().getColor(R.color.color_333333), 14,
                v -> {
                    AppHelper.sharePdfFile(PDFviewActivity.this, filePath);
                });
    }

    public void showPdf(String path) {
        // An empty path returns before anything is loaded or the share button is added.
        if (path.isEmpty()) {
            return;
        }
        // Vertical scrolling from page 0 with double-tap zoom, annotations drawn, no scroll handle
        // and no gap between pages; onLoad(this) routes the page count to loadComplete, which does
        // nothing with it.
        pdfView.fromFile(new File(path)).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(true).scrollHandle(
                null).spacing(0).nightMode(false).onLoad(this).load();
        pdfView.zoomTo(1f);// 设置缩放倍数
        pdfView.setMaxZoom(3f);// 设置最大的放大倍数
        pdfView.setMinZoom(0.8f);//设置最小的缩小倍数
        // The share button is added only here, so it appears only after a file has been handed to
        // the viewer, when filePath is already set.
        setShareButton();
    }

    @Override
    public void loadComplete(int pages) {
    }

    public void downloadFile() {
        // The directory is ensured before the network check. With no network a toast is shown and
        // the method returns, so neither filePath nor the viewer is set.
        FileUtils.createOrExistsDir(AppConstants.pdfDownloadDir);
        if (NetworkUtils2.getNetworkType(context) == NetworkUtils2.NETWORK_NONE) {
            showToast(getString(R.string.tips_net_error));
            return;
        }

        final String name = baseName(fileName);
        // The relative path given to DownloadHelper and the path built from
        // AppConstants.pdfDownloadDir on completion are assembled separately, and showPdf opens
        // the latter. Both use the same name, for example fileName "docs/lease" gives "lease" and
        // then "lease.pdf".
        new DownloadHelper(this).startDownload(fileUrl,
                "/starry/download/pdf/" + name + ".pdf", new DownloadHelper.DownloadCallback() {
                    @Override
                    public void onComplete() {
                        filePath = AppConstants.pdfDownloadDir + name + ".pdf";
                        showPdf(filePath);
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure only the generic PDF error toast is shown; filePath stays
                        // unset and no share button appears.
                        showToast(getString(R.string.tips_exception_pdf));
                    }
                });
    }

    private static String baseName(String name) {
        // Keeps only the last path segment, for example "a/b/c.pdf" becomes "c.pdf", so a name
        // containing directories cannot move the saved file; null stays null.
        return name == null ? null : new File(name).getName();
    }
}
