package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 隐藏loading动画
* */
public class HideLoadingBean {
}
