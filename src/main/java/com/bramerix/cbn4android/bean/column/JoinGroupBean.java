/*
 * Read-only description of a joinable group: its ids, code, colour, head image, show flag,
 * percent, captain list and a RoomInfoDto chat object. Its times are held in mixed widths.
 */
package com.bramerix.cbn4android.bean.column;

import com.bramerix.cbn4android.bean.RoomInfoDto;

import java.util.List;

public class JoinGroupBean {
    private List<CaptainMemberBean> captain;
    private RoomInfoDto chatObj;
    private String code;
    private String color;
    private int columnGroupId;
    private int configId;
    /**
     * deadline and startTime are longs but endTime is an int, so arithmetic mixing them widens
     * endTime to long. An int holds at most 2147483647.
     */
    private long deadline;
    private int endTime;
    private String headImg;
    private int isShow;
    private int groupType;
    private int percent;
    private long startTime;
    private String title;

    public List<CaptainMemberBean> getCaptain() {
        return captain;
    }

    public RoomInfoDto getChatObj() {
        return chatObj;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public int getColumnGroupId() {
        return columnGroupId;
    }

    public int getConfigId() {
        return configId;
    }

    public long getDeadline() {
        return deadline;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getPercent() {
        return percent;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }
}
