/*
 * Wraps a list of TopicDetailDto; getData returns it as stored, possibly null.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class RecomendTopic {
    private List<TopicDetailDto> data;

    public List<TopicDetailDto> getData() {
        return data;
    }
}
