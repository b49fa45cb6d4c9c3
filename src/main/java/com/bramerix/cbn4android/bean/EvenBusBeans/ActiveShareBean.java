package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 分享完成提示去奖励倒计时
* */
public class ActiveShareBean {
}
