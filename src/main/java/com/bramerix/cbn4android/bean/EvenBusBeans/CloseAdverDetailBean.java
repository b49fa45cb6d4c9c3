package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 中间页收起弹幕输入框
* */
public class CloseAdverDetailBean {
}
