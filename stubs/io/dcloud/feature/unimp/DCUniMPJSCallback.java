// Stand-in for the DCloud uni mini-program engine's DCUniMPJSCallback (io.dcloud.feature.unimp): carries the
// host app's answer back to the mini program that sent an event.
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
