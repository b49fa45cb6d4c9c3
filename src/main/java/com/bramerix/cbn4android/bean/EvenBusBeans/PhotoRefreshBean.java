package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 重新选择表情刷新数据
* */
public class PhotoRefreshBean {
}
