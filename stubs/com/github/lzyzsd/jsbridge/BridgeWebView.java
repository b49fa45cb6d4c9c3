// Stand-in for lzyzsd JsBridge: BridgeWebView (a WebView that passes named messages and their answers between native handlers and the page's JavaScript).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page sees {@code window.WebViewJavascriptBridge} with {@code init(handler)},
 * {@code registerHandler(name, handler)}, {@code callHandler(name, data, callback)} and
 * {@code send(data, callback)}, and gets a {@code WebViewJavascriptBridgeReady} document event.
 * Messages are JSON objects: {@code handlerName}, {@code data} and {@code callbackId} for a call,
 * {@code responseId} and {@code responseData} for an answer. The page posts them through a
 * JavaScript interface; native code posts them with {@code javascript:} URLs.
 */
public class BridgeWebView extends WebView {

    private static final String JS_INTERFACE = "AndroidJsBridge";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,receive=null,queue=[];"
            + "function post(message,callback){if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();"
            + "callbacks[id]=callback;message.callbackId=id;}" + JS_INTERFACE + ".send(JSON.stringify(message));}"
            + "function dispatch(json){var message=JSON.parse(json);"
            + "if(message.responseId){var cb=callbacks[message.responseId];"
            + "if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
            + "var respond=message.callbackId?function(data){post({responseId:message.callbackId,responseData:data});}:function(){};"
            + "var handler=message.handlerName?handlers[message.handlerName]:receive;"
            + "if(handler){handler(message.data,respond);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){receive=handler;var pending=queue;queue=null;"
            + "for(var i=0;i<pending.length;i++){dispatch(pending[i]);}},"
            + "send:function(data,callback){post({data:data},callback);},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){post({handlerName:name,data:data},callback);},"
            + "_handleMessageFromNative:function(json){if(queue){queue.push(json);}else{dispatch(json);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages for the page held until the bridge script is in the current page. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handler for the page's {@code callHandler(name, ...)}; the name "" also takes the page's {@code send(...)}. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the handler the page registered under this name; its answer goes to the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message.toString());
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:") && startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    void onPageStarting() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    /** Puts the bridge script into the page that just loaded and sends what waited for it. */
    void injectBridge() {
        super.loadUrl("javascript:" + BRIDGE_JS);
        List<String> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (String message : pending) {
                dispatchToPage(message);
            }
        }
    }

    private void queueMessage(String messageJson) {
        if (startupMessages != null) {
            startupMessages.add(messageJson);
        } else {
            dispatchToPage(messageJson);
        }
    }

    private void dispatchToPage(String messageJson) {
        super.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(messageJson) + ");");
    }

    /** A message from the page: an answer to one of our calls, or a call of a registered handler. */
    void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction responder = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                queueMessage(response.toString());
            }
        };
        BridgeHandler handler = messageHandlers.get(message.optString("handlerName", ""));
        if (handler != null) {
            handler.handler(text(message, "data"), responder);
        }
    }

    private static String text(JSONObject message, String name) {
        Object value = message.opt(name);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private class JsInterface {
        @JavascriptInterface
        public void send(final String messageJson) {
            // Called on the WebView's JavaScript thread; handlers run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(messageJson);
                }
            });
        }
    }
}
