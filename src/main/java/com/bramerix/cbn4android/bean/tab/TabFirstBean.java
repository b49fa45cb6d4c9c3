/*
 * A tab's title, check type and nested column data. DataBean is Serializable too, because Java
 * serialization of TabFirstBean writes its data field as well. A non-serializable field would
 * throw NotSerializableException.
 */
package com.bramerix.cbn4android.bean.tab;

import java.io.Serializable;

public class TabFirstBean implements Serializable {
    private String title;
    private int checkType;
    private DataBean data;

    public String getTitle() {
        return title;
    }

    public int getCheckType() {
        return checkType;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int columnId;
        private String name;
        private String logo;

        public int getColumnId() {
            return columnId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
