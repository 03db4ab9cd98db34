// Stand-in for the DCloud uni mini-program engine's DCUniMPSDK (io.dcloud.feature.sdk), a host program that
// no registry serves. It runs no mini program: it remembers which were opened, starts activities asked for in
// the mini-program task, releases a wgt when its file exists, and hands events from a mini program
// (fireUniMPEvent) to the registered callback, as the engine would.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context appContext;
    private IOnUniMPEventCallBack eventCallBack;
    private final List<String> openedAppids = new ArrayList<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /** Starts the engine afresh: nothing is open and no event callback is set. */
    public synchronized void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        appContext = context.getApplicationContext();
        eventCallBack = null;
        openedAppids.clear();
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public synchronized void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    public synchronized void openUniMP(Context context, String appid) throws Exception {
        openedAppids.add(appid);
    }

    /** The appids opened since initialize, oldest first. */
    public synchronized List<String> getOpenedAppids() {
        return new ArrayList<>(openedAppids);
    }

    /**
     * The appid is ignored and the intent starts from the application context in a new task,
     * unlike the DCloud engine, which opens it in that mini program's task.
     */
    public void startActivityForUniMPTask(String appid, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /** Answers code 1 when configuration.wgtPath names an existing file, otherwise -1. */
    public void releaseWgtToRunPath(String appid, UniMPReleaseConfiguration configuration, ICallBack callBack) {
        // Only the file's presence is checked; nothing is unpacked to the run path, unlike the
        // DCloud engine, which extracts the wgt there.
        boolean exists = configuration.wgtPath != null && new File(configuration.wgtPath).isFile();
        if (callBack != null) {
            callBack.onCallBack(exists ? 1 : -1, exists ? null : "wgt file not found: " + configuration.wgtPath);
        }
    }

    /**
     * The mini program's side: delivers event (with its data) from mini program appid to the callback set by
     * setOnUniMPEventCallBack; answers given through jsCallback go back to the mini program.
     */
    public void fireUniMPEvent(String appid, String event, Object data, DCUniMPJSCallback jsCallback) {
        IOnUniMPEventCallBack callBack;
        synchronized (this) {
            callBack = eventCallBack;
        }
        if (callBack != null) {
            callBack.onUniMPEventReceive(appid, event, data, jsCallback);
        }
    }
}
