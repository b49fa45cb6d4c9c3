package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 首页加载数据状态
* */
public class HideRemindBean {
}
