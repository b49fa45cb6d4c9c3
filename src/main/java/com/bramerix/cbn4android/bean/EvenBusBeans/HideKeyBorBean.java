package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 隐藏评论弹窗
* */
public class HideKeyBorBean {
}
