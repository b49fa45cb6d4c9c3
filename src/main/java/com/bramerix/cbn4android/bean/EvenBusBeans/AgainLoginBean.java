package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 消息加载重试
* */
public class AgainLoginBean {
}
