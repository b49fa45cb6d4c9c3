package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 修改用户信息及关注人数
* */
public class ChangeUserData {
}
