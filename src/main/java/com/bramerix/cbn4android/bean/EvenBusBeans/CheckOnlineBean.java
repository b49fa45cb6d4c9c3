package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 验证用户在线状态
* */
public class CheckOnlineBean {

}
