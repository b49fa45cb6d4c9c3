/*
 * Groups a list of TopicDetailDto entries under a category name; getTopicList returns the stored
 * list itself, so changes made through it alter this object.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class CapTopicDto {
    private String categoryName;
    private List<TopicDetailDto> topicList;

    public String getCategoryName() {
        return categoryName;
    }

    public List<TopicDetailDto> getTopicList() {
        return topicList;
    }
}
