/*
 * Base RxJava subscriber for untyped BaseData responses. Subclasses supply onSuccess and
 * onHttpError, and onNext sorts each response by its status code into exactly one of them.
 * Transport failures reach onHttpError through onError. Status 2002 also wipes the stored login
 * state and posts AgainLoginBean on the EventBus.
 */
package com.bramerix.cbn4android.netUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.bean.EvenBusBeans.AgainLoginBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract  class HttpBaseResultSubscriber extends Subscriber<BaseData> {

    @Override
    public void onStart() {
        super.onStart();

        // This only shows a toast; nothing unsubscribes, so the request still runs when the
        // network is down.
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
        // Network and parsing failures share this callback with server-side error codes, so
        // subclasses handle both in one place.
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
    public void onNext(BaseData data) {

        // Codes 0, 1120, 3996, 4971 to 4974 and 5001 go to onSuccess with the full BaseData. Codes
        // 2002, 4606, 4607 and any unlisted code go to onHttpError with the server message.
        if (data.getStatusCode() == 0) {
            onSuccess(data);
        } else if (data.getStatusCode() == 2002) {
            // 登录失效：清除本地登录信息并通知重新登录
            onHttpError(new Throwable(data.getMessage()));
            // This runs after onHttpError has already been called, so the subclass sees the error
            // before the local login data is cleared.
            AppSharePreferences.saveIsLoginByChinese("否");
            AppSharePreferences.logout();
            AppSharePreferences.clearUesr();
            AppSharePreferences.clearUesrId();
            EventBus.getDefault().post(new AgainLoginBean());
        } else if (data.getStatusCode() == 1120) {
            onSuccess(data);
        } else if(data.getStatusCode() == 4606){
            onHttpError(new Throwable(data.getMessage()));
        }else if(data.getStatusCode() == 4607){
            onHttpError(new Throwable(data.getMessage()));
        }else if(data.getStatusCode() == 3996){
            onSuccess(data);
        }else if(data.getStatusCode() == 4974){
            onSuccess(data);
        }else if (data.getStatusCode() == 4971) {
            onSuccess(data);
        }else if (data.getStatusCode() == 4972) {
            onSuccess(data);
        }else if (data.getStatusCode() == 4973) {
            onSuccess(data);
        } else if(data.getStatusCode() == 5001){
            onSuccess(data);
        } else {
            onHttpError(new Throwable(data.getMessage()));
        }
    }

    public abstract void onSuccess(BaseData baseData);

    public abstract void onHttpError(Throwable throwable);
}
