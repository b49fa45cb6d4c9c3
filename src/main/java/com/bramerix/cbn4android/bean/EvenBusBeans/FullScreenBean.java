package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 全屏横向左右滑动
* */
public class FullScreenBean {
}
