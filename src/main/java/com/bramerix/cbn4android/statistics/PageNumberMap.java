/*
 * Builds a HashMap of analytics parameters with a "type" entry and a "uId" entry. Values are set
 * on the Builder and put into the map by the private constructor, so build() is the only way to
 * get an instance. A value left unset goes in as null.
 */
package com.bramerix.cbn4android.statistics;

import java.util.HashMap;

public class PageNumberMap extends HashMap {
    private String type;//类型
    private String uId;//当前用户Id

    private PageNumberMap(Builder builder){
    put("type",builder.type);
    put("uId",builder.uId);
    }
    public static final class Builder {
        private String type;//页面类型
        private String uId;
        public Builder() {
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder uId(String val) {
            uId = val;
            return this;
        }

        public PageNumberMap build() {
            return new PageNumberMap(this);
        }
    }
}
