package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 活动参与的账号绑定
* */
public class ActiveBindBean {
}
