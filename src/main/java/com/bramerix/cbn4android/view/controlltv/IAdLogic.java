/*
 * Ad data operations: load ads for a type and play time, find the next ad after a time, and load
 * or save window ad data. Results are reported through success and fail callbacks.
 */
package com.bramerix.cbn4android.view.controlltv;

interface IAdLogic {
    void loadAdData(String type,int playTime,AdLoadSuccess adLoadSuccess,AdLoadFail adLoadFail);

    void nextAd(int curTime,SearchNextAdSuccess searchNextAdSuccess,SearchNextAdFail searchNextAdFail);

    void loadWinAdData(AdLoadSuccess adLoadSuccess,AdLoadFail adLoadFail);

    void saveWinAdData();
}
