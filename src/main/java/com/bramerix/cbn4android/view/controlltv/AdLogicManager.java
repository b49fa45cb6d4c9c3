/*
 * Loads ad entries for screen casting and picks the ad whose display window contains a playback
 * position. Server loading reports results only through the callbacks and does not keep the list,
 * while loadWinAdData reads the stored list into the shared adEntityList field. saveWinAdData
 * writes that field back and nextAd searches it, so both depend on loadWinAdData having run first.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.bean.AdEntity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

/**
 * 投屏:
 * 广告的处理逻辑
 */
public class AdLogicManager implements IAdLogic {

    /**
     * Set only by loadWinAdData; while it is null, saveWinAdData does nothing and nextAd reports
     * no ad.
     */
    private List<AdEntity> adEntityList;

    @Override
    public void loadAdData(String resourceId, int resourceType, final AdLoadSuccess success, final AdLoadFail adLoadFail) {
        // An empty or null resourceId sends no request and calls neither callback.
        if (!TextUtils.isEmpty(resourceId)) {
            RetrofitManager
                    .getInstance()
                    .createReq(HttpService.class)
                    .getControllerAdList(resourceId, resourceType, AppSharePreferences.getCheckType())
                    .compose(TransformUtils.<BaseData<List<AdEntity>>>defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AdEntity>>() {
                        @Override
                        public void onSuccess(BaseData<List<AdEntity>> data) {
                            // Hands the response payload straight to the caller; it is not stored
                            // in adEntityList.
                            if(success != null) success.onSuccess(data.getData());
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            if(adLoadFail != null) adLoadFail.onSuccess(e);
                        }
                    });
        }
    }

    @Override
    public void loadWinAdData(AdLoadSuccess success, AdLoadFail fail) {
        adEntityList = AppSharePreferences.getLocalAdList();
        // An empty stored list counts as failure, and fail then receives null rather than an
        // exception.
        if (adEntityList != null && adEntityList.size() > 0) {
            if(success != null){                    // 成功回调
                success.onSuccess(adEntityList);
            }
        } else {
            if( fail != null) fail.onSuccess(null); // 失败回调
        }
    }

    @Override
    public void saveWinAdData() {
        if (adEntityList != null)
            AppSharePreferences.saveLocalAdList(adEntityList);
    }

    @Override
    public void nextAd(int curPos, SearchNextAdSuccess success, SearchNextAdFail fail) {
        // [showPos, showPos + showTime) 区间内的广告为当前广告
        AdEntity nextAd = null;
        if(adEntityList != null && adEntityList.size() > 0){
            for(int i = 0; i < adEntityList.size();i ++){
                AdEntity entity = adEntityList.get(i);
                if(entity != null){
                    // The window is half-open: with showPos 30 and showTime 15, positions 30 to 44
                    // match and 45 does not. The first matching entry in list order wins, so
                    // overlapping windows resolve to the earlier one.
                    if(curPos >= entity.getShowPos() && curPos < entity.getShowPos() + entity.getShowTime()){
                        nextAd = entity;
                        break;
                    }
                }
            }
        }

        if(nextAd != null){
            if(success != null) success.nextAd(nextAd);
        } else {
            if(fail != null) fail.noNextAd();
        }
    }

    public List<AdEntity> getAdEntityList() {
        return adEntityList;
    }
}
