/*
 * Downloads a file over HTTP with OkHttpUtils into a chosen directory and file name, configured
 * through chained setters on a shared instance. A caller sets context, url, fileDir and fileName,
 * and params if needed, then calls download, which shows a non-cancellable progress dialog, or
 * downloadSilently, which shows nothing. Both methods check connectivity first, then report either
 * the saved file's absolute path or a localized error text through the DownloadCallback. Settings
 * live in instance fields, so values from an earlier configuration stay on the shared instance
 * until they are overwritten.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;

import com.quasazo.leasing.bclstarry.R;

import app.config2.AppConstants;
import app.util.NetworkUtils2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;

/**
 *  下载文件工具类
 */
public class FileDownloader {
    /**
     * These fields carry the pending request from the setters to the download methods. Each setter
     * rejects null or empty input with NullPointerException, so these defaults remain only when a
     * setter is never called.
     */
    public Context              context  = null;
    public Map                  params  = null;
    public String               url     = "";
    public String               fileDir = "";
    public String               fileName = "";
    public String               tag     = "";
    public ProgressDialog       progressDialog;

    public static FileDownloader instance;

    public FileDownloader setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * An address starting with http, which also covers https, is kept as given; anything else is
     * appended to the default host, so /files/a.pdf becomes the host followed by /files/a.pdf.
     */
    public FileDownloader setUrl(String url) {
        if (url == null || "".equals(url)) {
            throw new NullPointerException("url not null || url.length() == 0");
        }
        if( url.startsWith("http")){
            this.url = url;
        }else {
            this.url = "https://app.rental.example" + url;
        }
        return this;
    }

    /**
     * Returns the shared instance, creating it when none exists yet.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                instance = new FileDownloader();
            }
        }
        return instance;
    }

    public FileDownloader setContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Context not null!");
        }
        this.context = context;
        return this;
    }

    public FileDownloader setParams(final Map params) {
        if (params == null) {
            throw new NullPointerException("request params not null!");
        }
        this.params = params;
        return this;
    }

    public FileDownloader setFileName(final String fileName) {
        if (fileName == null || fileName.equals("")) {
            throw new NullPointerException("filePath not null || filePath.length() == 0");
        }
        this.fileName = fileName;
        return this;
    }

    public FileDownloader setFileDir(String fileDir) {
        if (fileDir == null || fileDir.equals("")) {
            throw new NullPointerException("filePath not null || filePath.length() == 0");
        }
        this.fileDir = fileDir;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * If no network is available, the network error text is sent to onError and the method returns
     * before any dialog or request is created.
     */
    public void download(final DownloadCallback callback) {
        if (context == null) {
            throw new NullPointerException("Context not null!");
        }
        if (NetworkUtils2.getNetworkType(context) == NetworkUtils2.NETWORK_NONE) {
            callback.onError(context.getString(R.string.tips_net_error),"");
            return;
        }
        // setMax(100) pairs with inProgress, which scales the 0-to-1 progress fraction to a
        // percentage. Because of setCancelable(false), only the error or response callback closes
        // the dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(context.getString(R.string.downloading));
        progressDialog.setMessage(context.getString(R.string.plz_wait));
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Tagging the request with context groups it under that context for OkHttpUtils tag-based
        // cancellation. The connect timeout is 20 s, read and write use timeoutMs (30 s), and
        // FileCallBack writes the body to fileName inside fileDir.
        OkHttpUtils.get().url(url).tag(context).params(params).build()
                .connTimeOut(20000L).readTimeOut(AppConstants.timeoutMs).writeTimeOut(AppConstants.timeoutMs)
                .execute(new FileCallBack(fileDir, fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // For example, a progress of 0.42 sets the bar to 42.
                        progressDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // SocketTimeoutException is not a SocketException subclass, so the branch
                        // order does not matter. Any other exception is reported as a failed operation.
                        if(e instanceof SocketException){
                            // The localized text is passed as the first argument and the second is
                            // left empty, so receivers find the message in the first parameter.
                            callback.onError(context.getString(R.string.server_error),"");
                        }else if(e instanceof SocketTimeoutException){
                            callback.onError(context.getString(R.string.net_time_out),"");
                        }else {
                            callback.onError(context.getString(R.string.tips_exception),"");
                        }
                        progressDialog.cancel();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        // The dialog is closed before onSuccess runs, whereas on error it is
                        // closed after the callback.
                        progressDialog.cancel();
                        callback.onSuccess(file.getAbsolutePath());
                    }
                });
    }

    /**
     * Sends the same request as download but without the dialog; progress still reaches
     * FileCallBack but is not shown anywhere.
     */
    public void downloadSilently(final DownloadCallback callback) {
        if (context == null) {
            throw new NullPointerException("Context not null!");
        }
        if (NetworkUtils2.getNetworkType(context) == NetworkUtils2.NETWORK_NONE) {
            callback.onError(context.getString(R.string.tips_net_error),"");
            return;
        }

        OkHttpUtils.get().url(url).tag(context).params(params).build()
                .connTimeOut(20000L).readTimeOut(AppConstants.timeoutMs).writeTimeOut(AppConstants.timeoutMs)
                .execute(new FileCallBack(fileDir, fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same mapping as in download.
                        if(e instanceof SocketException){
                            callback.onError(context.getString(R.string.server_error),"");
                        }else if(e instanceof SocketTimeoutException){
                            callback.onError(context.getString(R.string.net_time_out),"");
                        }else {
                            callback.onError(context.getString(R.string.tips_exception),"");
                        }
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onSuccess(file.getAbsolutePath());
                    }
                });
    }
}
