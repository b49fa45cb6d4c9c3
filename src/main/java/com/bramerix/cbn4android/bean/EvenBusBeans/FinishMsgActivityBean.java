package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 团队留言用户被禁言，则强制退出团队留言
* */
public class FinishMsgActivityBean {
}
