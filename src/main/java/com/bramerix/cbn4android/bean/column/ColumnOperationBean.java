/*
 * Describes one block of an operated page, tagged by kind with a raw JSON payload. getItemType
 * turns the tag into one of the int view-type constants, which a BaseRecyclerViewAdapterHelper
 * multi-type adapter uses to pick a layout. The payload stays a JsonElement until a view type
 * needs it. Only the related-group case parses it here, on each call.
 */
package com.bramerix.cbn4android.bean.column;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonElement;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.group.HomeGroupBean;

public class ColumnOperationBean implements MultiItemEntity {
    //对应后台返回的
    // lunbo 轮播
    // jingang
    // hot-info
    // org-structure
    // related-group
    //column-item插入内容
    //column-content栏目内容
    //直播，column-live
    public static final int BANNER = 0;
    public static final int HOT_INFO = 1;
    public static final int ORG_STRUCTURE = 2;
    public static final int JIN_GANG = 3;
    public static final int GROUP = 4;
    public static final int CONTENT = 5;
    public static final int DEFAULT = -1;

    private String operateId;
    private String name;
    private String tag;
    private String showTitle;
    private JsonElement data;
    private String userId;

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        // Tags are matched with case-sensitive equals called on the literal, so a null or unknown
        // tag falls through every branch to DEFAULT (-1).
        if ("lunbo".equals(getTag())) {
            return BANNER;
        } else if ("hot-info".equals(getTag())) {
            return HOT_INFO;
        } else if ("org-structure".equals(getTag())) {
            return ORG_STRUCTURE;
        } else if ("jingang".equals(getTag())) {
            return JIN_GANG;
        } else if ("related-group".equals(getTag())) {
            // The payload is parsed into a HomeGroupBean list on every call. An empty list gives
            // DEFAULT, so a group block with no groups gets no group layout; one or more groups
            // give GROUP (4).
            if (GsonUtil.jsonToList(HomeGroupBean.class, getData().toString()).size() > 0) {
                return GROUP;
            } else {
                return DEFAULT;
            }
        } else if ("column-item".equals(getTag()) || "column-content".equals(getTag()) || "column-live".equals(getTag())) {
            return CONTENT;
        } else {
            return DEFAULT;
        }

    }
}
