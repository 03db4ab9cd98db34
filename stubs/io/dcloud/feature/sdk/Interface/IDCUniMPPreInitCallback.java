// Stand-in for the DCloud uni mini-program engine's IDCUniMPPreInitCallback (io.dcloud.feature.sdk.Interface):
// told when the engine has started.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
