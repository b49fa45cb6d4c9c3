// Stand-in for Easemob's com.hyphenate.EMValueCallBack (result of a chat call that returns a value).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
