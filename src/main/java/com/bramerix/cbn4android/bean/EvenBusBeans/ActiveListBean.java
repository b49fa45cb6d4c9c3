package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 动态评论数量、点赞状态通知
* */
public class ActiveListBean {
}
