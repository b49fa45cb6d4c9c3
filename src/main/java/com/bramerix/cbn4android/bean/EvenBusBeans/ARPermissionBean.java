package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 授权AR相关信息消息
* */
public class ARPermissionBean {
}
