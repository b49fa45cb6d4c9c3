package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 设置页的广播与聊天室公告导航传递
* */
public class HideNoticeBean {
}
