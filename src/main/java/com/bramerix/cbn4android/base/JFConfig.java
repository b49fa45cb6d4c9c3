/*
 * Holds relative endpoint paths for the server's API as string constants. They are grouped by
 * login, user profile, call records, contacts, calls, sync and upload, and callers pass a constant
 * to their request code instead of spelling out the path. Nothing here builds a URL, so the code
 * that uses each path decides how it is joined to a host.
 */
package com.bramerix.cbn4android.base;

public class JFConfig {

    public static final String GET_MANY_CONTACTS = "vm/getManyContacts";//分页查询通讯录

    public static final String VM_GETCONFIG = "vm/getConfig";//获取JF通讯配置

    public static final String VM_GETLOGINSTATUS = "vm/getLoginStatus";//查询扫码登录状态



    public static final String VM_VERIFYCODE = "vm/verifyCode";//发送验证码
    public static final String VM_LOGIN = "vm/login";//手机号登录/注册
    public static final String VM_LOGOUT = "vm/logout";//登出
    public static final String VM_GETQRCODE = "vm/getQRcode";//获取登录二维码
    /**
     * Unlike the vm/ paths, this one starts with a slash, so code that concatenates it onto a base
     * address gets a different join than it does for those entries.
     */
    public static final String SENDMESSAGETOAPI = "/sendMessageToApi";//发送消息

    public static final String VM_GETUSERINFO = "vm/getUserInfo";//查询用户详情
    public static final String VM_UPDATEUSERINFO = "vm/updateUserInfo";//修改用户信息

    public static final String VM_GETRECORDLIST = "vm/getRecordList";//查询通话记录列表
    public static final String VM_GETRECORD = "vm/getRecord";//查询通话详情
    public static final String VM_DELETERECORD = "vm/deleteRecord";//删除通话记录


    //--------------------------通讯录-----------------------------

    public static final String VM_GETCONTACTSLIST = "vm/getContactsList";//通讯录列表

    public static final String VM_GETCONTACT = "vm/getContact";//通讯录详情

    public static final String VM_ADDCONTACT = "vm/addContact";//增加通讯录联系人

    public static final String VM_UPDATECONTACTINFO = "vm/updateContactInfo";//编辑通讯录联系人

    public static final String VM_DELETECONTACT = "vm/deleteContact";//删除通讯录联系人
    public static final String VM_SYNCUSER = "vm/syncUser";//同步用户数据

    public static final String VM_CREATEMULTIPERSONCALL = "vm/createMultiPersonCall";//创建多人通话

    public static final String VM_FINISHCALL = "vm/finishCall";//结束通话

    public static final String VM_SYNCTHIRDSDK = "vm/syncThirdSdk";//同步第三方SDK数据
    public static final String VM_GETUSERINFOBYPHONE = "vm/getUserInfoByPhone";//根据手机号获取用户信息
    public static final String VM_SENDREPLYMSG = "vm/sendReplyMsg";//发送回复消息

    /**
     * Has neither the vm/ prefix nor a leading slash, which makes it a third path form beside the
     * others.
     */
    public static final String SYNS_DATA_FROM_APP = "syncDataFromApp";//数据同步
    public static final String VM_GETSEARCHLIST = "vm/getSearchList";//关键词搜索

    public static final String BASE_QINIUUPTOKEN = "/base/qiNiuUpToken";//获取七牛云token
}
