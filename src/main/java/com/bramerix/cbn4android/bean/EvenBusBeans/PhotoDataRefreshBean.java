package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 表情聊天室PhotoInputLayout普通转表情，并同步
* */
public class PhotoDataRefreshBean {
}
