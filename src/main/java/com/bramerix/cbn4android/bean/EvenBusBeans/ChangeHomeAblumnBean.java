package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 修改首页
* */
public class ChangeHomeAblumnBean {
}
