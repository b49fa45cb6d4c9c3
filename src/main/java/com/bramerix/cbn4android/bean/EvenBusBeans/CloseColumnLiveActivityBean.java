package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 关闭频道详情页
* */
public class CloseColumnLiveActivityBean {
}
