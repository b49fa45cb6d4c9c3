/*
 * Typed counterpart of HttpBaseResultSubscriber for BaseData<T> responses: onStart warns when
 * offline, onError forwards failures, and onNext maps each status code to exactly one of onSuccess
 * or onHttpError. Its success codes differ from the untyped subscriber; 3996 is an error here but
 * a success there. Status 2002 clears the stored login and posts AgainLoginBean.
 */
package com.bramerix.cbn4android.netUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.bean.EvenBusBeans.AgainLoginBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract  class HttpResultSubscriber<T> extends Subscriber<BaseData<T>> {

    @Override
    public void onStart() {
        super.onStart();

        if (!Utils.isNetAvailable()) {
            TipToast.longTip("网络不给力，请检查网络");
        }
    }

    /**
     * 错误的回调
     *
     * @param e 错误
     */
    @Override
    public void onError(Throwable e) {
        // Transport and parse failures arrive here and share onHttpError with rejected status
        // codes.
        onHttpError(e);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * 得到需要的数据
     *
     * @param data 服务器返回的数据
     */
    @Override
    public void onNext(BaseData<T> data) {

        // Codes 0, 1120, 3993, 4007, 4008, 4010, 4011, 4019, 4024, 4500 to 4507, 4700, 4971 to
        // 4973 and 4980 all reach onSuccess with the whole BaseData, so a subclass must check
        // getStatusCode itself to tell them apart.
        if (data.getStatusCode() == 0) {
            onSuccess(data);
        } else if (data.getStatusCode() == 2002) {
            // 登录失效：清除本地登录信息并通知重新登录
            AppSharePreferences.saveIsLoginByChinese("否");
            AppSharePreferences.logout();
            AppSharePreferences.clearUesr();
            AppSharePreferences.clearUesrId();
            EventBus.getDefault().post(new AgainLoginBean());
            // This is called only after the login data is cleared and the event is posted. The
            // message carries just the code, e.g. "errorCode=2002", not the server text.
            onHttpError(new Throwable("errorCode="+data.getStatusCode()));
        } else if (data.getStatusCode() == 3996) {
            // The message joins the code and the server text with no separator, e.g. code 3996
            // with message "x" gives "errorCode=3996msgx".
            onHttpError(new Throwable("errorCode="+data.getStatusCode()+"msg"+data.getMessage()));
        }else if(data.getStatusCode() == 1120) {
            onSuccess(data);
        }else if(data.getStatusCode() == 4007){
            onSuccess(data);
        }else if(data.getStatusCode() == 4008){
            onSuccess(data);
        }else if(data.getStatusCode() == 4010){
            onSuccess(data);
        }else if(data.getStatusCode() == 4011){
            onSuccess(data);
        }else if(data.getStatusCode() == 3993){
            onSuccess(data);
        }else if(data.getStatusCode() == 4019){
            onSuccess(data);
        }else if(data.getStatusCode() == 4024){
            onSuccess(data);
        }else if(data.getStatusCode() == 4500){
            onSuccess(data);
        } else if(data.getStatusCode() == 4501) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4502) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4503) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4504) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4505) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4506) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4507) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4700) {
            onSuccess(data);
        } else if (data.getStatusCode() == 4971) {
            onSuccess(data);
        } else if (data.getStatusCode() == 4972) {
            onSuccess(data);
        } else if (data.getStatusCode() == 4973) {
            onSuccess(data);
        } else if (data.getStatusCode() == 4980) {
            onSuccess(data);
        } else {
            // Any code not listed above fails with just the server message, not the code.
            onHttpError(new Throwable(data.getMessage()));
        }
    }

    public abstract void onSuccess(BaseData<T> data);

    public abstract void onHttpError(Throwable throwable);
}
