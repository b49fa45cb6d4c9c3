/*
 * Contract for finding the next video to play after a given content ID.
 */
package com.bramerix.cbn4android.view;

import com.bramerix.cbn4android.bean.AttentionBean;

import java.util.List;

/**
 * 启播下一部视频
 */
interface IInsertNextVideo {
    public void nextVideoInAttentPage(String contentId, List<AttentionBean> contentDtoList);
}
