// Stand-in for lzyzsd JsBridge: BridgeHandler (native code that answers a named call from the page's JavaScript).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
