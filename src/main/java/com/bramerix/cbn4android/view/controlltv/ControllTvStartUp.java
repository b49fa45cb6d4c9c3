/*
 * Declares how the casting controller is set up for LiveDto, ContentDto and MovieDetailDto
 * content, each call carrying a position, its data object, a reference string and a showAd flag;
 * searchAd takes only a position.
 */
package com.bramerix.cbn4android.view.controlltv;

import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;

interface ControllTvStartUp {
    void setLiveControll(int position, LiveDto data, String reference, boolean showAd);

    void setSvControll(int position, ContentDto data, String reference, String formId, boolean isAutoPlay, boolean showAd, boolean backTimeState);

    void setLvControll(int position, MovieDetailDto data, String reference, boolean isMu, int skipStart, boolean showAd);

    void searchAd(int position);
}
