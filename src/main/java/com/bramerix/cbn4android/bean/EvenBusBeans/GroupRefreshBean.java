package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * Has no fields, so the event type alone is the whole message.
 */
public class GroupRefreshBean {
    /* 1、在邀请好友加入团队&创建团队之后，频道>我的团队模块信息>添加，团队大厅之后
        2、解散团队
        3、退出团队
        4、被踢、禁言、解封、
        5、添加管理员、取消管理员
        6、转让团队*/
}
