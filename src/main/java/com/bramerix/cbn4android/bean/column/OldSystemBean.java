/*
 * Wraps one DataBean that describes an activity entry: ids, name, content, count, link, start
 * image, status, title and type. Only the nested DataBean is Serializable and the outer wrapper is
 * not, so pass the DataBean itself when a serialized copy is needed.
 */
package com.bramerix.cbn4android.bean.column;

import java.io.Serializable;

public class OldSystemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so a DataBean holds no reference to an outer OldSystemBean and serializes on
     * its own. All its fields are primitives or Strings.
     */
    public static class DataBean implements Serializable {
        private int activityId;
        private String activityName;
        private int columnId;
        private String content;
        private int count;
        private int infoId;
        private String link;
        private String startImg;
        private int status;
        private String title;
        private int type;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        /**
         * columnId has no setter, unlike most fields here, so it keeps whatever value the bean was
         * filled with.
         */
        public int getColumnId() {
            return columnId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getStartImg() {
            return startImg;
        }

        public void setStartImg(String startImg) {
            this.startImg = startImg;
        }

        /**
         * status is the other read-only field in DataBean, alongside columnId.
         */
        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
