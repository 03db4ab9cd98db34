// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge), which the registry does not serve:
// handles one message from the page; function sends the answer back to it.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
