package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 首页标签刷新
* */
public class LabelRefreshBean {
}
