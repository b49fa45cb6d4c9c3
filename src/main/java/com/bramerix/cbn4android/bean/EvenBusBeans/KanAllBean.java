package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 去看直播vip访问加载状态
* */
public class KanAllBean {
}
