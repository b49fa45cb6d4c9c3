/*
 * Success callback receiving the ad list loaded from the server or local storage.
 */
package com.bramerix.cbn4android.view.controlltv;

import com.bramerix.cbn4android.bean.AdEntity;

import java.util.List;

interface AdLoadSuccess{
    // 广告加载成功
    void onSuccess(List<AdEntity> adEntityList);
}
