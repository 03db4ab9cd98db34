// Stand-in for the DCloud uni mini-program engine's ICallBack (io.dcloud.common.DHInterface): the result of
// releaseWgtToRunPath (code 1 = released). The app's callers answer nothing, so it returns void here.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    void onCallBack(int code, Object pArgs);
}
