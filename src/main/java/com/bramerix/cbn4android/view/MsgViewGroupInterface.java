/*
 * Row contract that LiftMsgViewGroup implements: user info, time and error-icon visibility, and
 * access to the avatar view.
 */
package com.bramerix.cbn4android.view;

import android.view.View;

public interface MsgViewGroupInterface {
    void setUserInfo(String name, String head, String userType, int bigv);

    void setTime(String time);

    void goneTime();

    void showError();

    void goneError();

    View getHeadView();
}
