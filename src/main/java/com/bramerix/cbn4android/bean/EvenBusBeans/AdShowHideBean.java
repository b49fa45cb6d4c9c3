package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 全局广告显示隐藏状态
* */
public class AdShowHideBean {
}
