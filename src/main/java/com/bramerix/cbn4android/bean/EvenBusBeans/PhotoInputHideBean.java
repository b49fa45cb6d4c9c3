package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 去除表情聊天室PhotoInputLayout的弹窗
* */
public class PhotoInputHideBean {
}
