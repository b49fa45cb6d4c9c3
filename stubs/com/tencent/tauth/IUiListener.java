// Stand-in for QQ Connect's com.tencent.tauth.IUiListener (result of a QQ login).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
