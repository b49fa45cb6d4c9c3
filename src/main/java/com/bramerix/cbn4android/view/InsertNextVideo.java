/*
 * Finds the next video to start after the current one. nextVideoInAttentPage requests
 * recommendations for the content ID. When they arrive, it takes the first one if the caller's
 * list is empty, or else the first one whose content ID is not already in that list. The choice
 * goes to the NextVideoDto set with setNextVideoDto. Nothing is reported on an empty response, on
 * an HTTP error, or when every recommendation is already listed.
 */
package com.bramerix.cbn4android.view;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

/**
 * 启播下一部视频
 */
public class InsertNextVideo implements IInsertNextVideo {

    /**
     * Receiver of the chosen video; read only when the response arrives, so it may be set after
     * the request starts.
     */
    private NextVideoDto nextVideoDto;

    /**
     * @param contentId       视频ID
     * @param contentDtoList 当前已有的列表
     */
    @Override
    public void nextVideoInAttentPage(String contentId, final List<AttentionBean> contentDtoList) {
        // Requests recommendations with the stored check type and the arguments 0 and 20; the
        // comparison with the list happens only in the asynchronous response.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVideoRecomend(AppSharePreferences.getCheckType(), contentId, 0, 20)
                //设置线程调度
                .compose(TransformUtils.<BaseData<List<ContentDto>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ContentDto>>() {

                    @Override
                    public void onSuccess(BaseData<List<ContentDto>> listBaseData) {
                        List<ContentDto> contentDtoList1 = listBaseData.getData();
                        if (null != contentDtoList1 && contentDtoList1.size() > 0) {
                            if (null == contentDtoList || contentDtoList.size() == 0) {
                                ContentDto contentDto = contentDtoList1.get(0);
                                notifyNextDto(contentDto);
                            } else {
                                // Example: recommendations A, B, C against a list already holding
                                // A report B and return, so at most one video is reported per
                                // request.
                                for (int i = 0; i < contentDtoList1.size(); i++) {
                                    ContentDto contentDtoNow = contentDtoList1.get(i);
                                    if (!isContain(contentDtoList, contentDtoNow)) {
                                        notifyNextDto(contentDtoNow);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 当前列表是否包含这条视频
     */
    private boolean isContain(List<AttentionBean> contentDtoList, ContentDto contentDtoNow) {
        // Only entries with resType 3 are compared: their data is turned into a string and parsed
        // as JSON into a ContentDto, and a matching content ID counts as contained. A null or
        // empty list contains nothing.
        if (null != contentDtoList && contentDtoList.size() > 0) {
            for (int i = 0; i < contentDtoList.size(); i++) {
                Object o = contentDtoList.get(i);
                if(o instanceof AttentionBean){
                    AttentionBean attentionBean = (AttentionBean) o;
                    if(attentionBean.getResType() == 3){
                        ContentDto contentDto = GsonUtil.fromJson(attentionBean.getData().toString(), ContentDto.class);
                        if (null != contentDto && contentDtoNow.getContentId().equals(contentDto.getContentId())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setNextVideoDto(NextVideoDto nextVideoDto) {
        this.nextVideoDto = nextVideoDto;
    }

    /**
     * Does nothing while no receiver is set.
     */
    private void notifyNextDto(ContentDto contentDto) {
        if (null != nextVideoDto) {
            nextVideoDto.nextDto(contentDto);
        }
    }

    public interface NextVideoDto {
        void nextDto(ContentDto contentDto);
    }
}
