/*
 * Carries an activity id and, optionally, a ColumnActivityBean, a join type and an orientation
 * flag. All of them are fixed at construction and read only through getters.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.bramerix.cbn4android.bean.column.ColumnActivityBean;

public class RedPacketDismissBean {
    private int activityId;
    private ColumnActivityBean bean;
    private int redPacketJoinType;
    private int orientation;//是否是横屏点击发红包（0：竖屏，1：横屏）

    /**
     * Only the activity id is set here, so the bean stays null, and the join type and orientation
     * stay 0; orientation 0 means portrait by the field comment.
     */
    public RedPacketDismissBean(int activityId) {
        this.activityId = activityId;
    }

    public RedPacketDismissBean(int activityId, ColumnActivityBean bean, int redPacketJoinType, int orientation) {
        this.activityId = activityId;
        this.bean = bean;
        this.redPacketJoinType = redPacketJoinType;
        this.orientation = orientation;
    }

    /**
     * Leaves every field at its default: activity id 0, a null bean, and 0 for join type and
     * orientation.
     */
    public RedPacketDismissBean() {
    }

    public ColumnActivityBean getBean() {
        return bean;
    }

    public int getRedPacketJoinType() {
        return redPacketJoinType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getActivityId() {
        return activityId;
    }
}
