/*
 * Holds two parallel sets of string constants that identify pages for analytics. NameNumber gives
 * each page a numeric code from "1" to "45", stored as a String. Name gives the page's Chinese
 * label, paired by field name. For example, NameNumber.forty_one is "41" and Name.forty_one is
 * 聊天室. Both are static nested classes holding only constants, so callers read them through the
 * class names, such as Page.NameNumber.seven, without creating any instance.
 */
package com.bramerix.cbn4android.statistics;

/**
 * 友盟统计页面String常量
 */

public class Page {

    /**
     * Codes are Strings, not ints, so compare them with equals; they run without gaps from "1" to
     * "45" in declaration order.
     */
    public static final class NameNumber{
        /**
         * Field names spell out the number in English words, so a page's code is found by its
         * number; for example, twenty_three is "23".
         */
        public static final String one = "1";//关注话题
        public static final String two = "2";//关注用户
        public static final String three = "3";//关注影片
        public static final String four = "4";//推荐
        public static final String five = "5";//发现
        public static final String six = "6";//我的
        public static final String seven = "7";//电影详情页
        public static final String eight = "8";//话题详情页
        public static final String nine = "9";//内容详情页
        public static final String ten = "10";//发布页
        public static final String eleven = "11";//搜索页面
        public static final String twelve = "12";//我的发布
        public static final String thirteen = "13";//我的评论
        public static final String fourteen = "14";//我的关注
        public static final String fiveteen = "15";//我的粉丝
        public static final String sixthteen = "16";//设备列表
        public static final String seventeen = "17";//我的话题
        public static final String eightteen = "18";//我的影片
        public static final String nineteen = "19";//我的收藏
        public static final String twenty = "20";//设置
        public static final String twenty_one = "21";//他的主页
        public static final String twenty_two = "22";//录制视频后话题搜索
        public static final String twenty_three = "23";//关注
        public static final String twenty_four = "24";//关于我们
        public static final String twenty_five = "25";//登录页面
        public static final String twenty_six = "26";//扫描界面
        public static final String twenty_seven = "27";//分享界面
        public static final String twenty_eight = "28";//启动页
        public static final String twenty_nine = "29";//扫描结果页
        /**
         * Code "30" sits under the field thrity, and codes 31 to 39 use the same spelling with a
         * suffix.
         */
        public static final String thrity = "30";//推荐下内容页面
        public static final String thrity_one = "31";//全部话题
        public static final String thrity_two = "32";//所有评论
        public static final String thrity_three = "33";//搜索视频
        public static final String thrity_four = "34";//搜索用户
        public static final String thrity_five = "35";//搜索话题
        public static final String thrity_six = "36";//搜索影片
        public static final String thrity_seven = "37";//账号与绑定
        public static final String thrity_eight = "38";//手机号绑定
        public static final String thrity_nine = "39";// 确定绑定手机号
        public static final String forty = "40";//绑定手机号成功
        public static final String forty_one = "41";//聊天室
        public static final String forty_two = "42";//通话记录
        public static final String forty_three = "43";//通讯录
        public static final String forty_four = "44";//我的二维码
        public static final String forty_five = "45";//我的群组

    }

    /**
     * The labels here are full page names, and several differ in wording from the NameNumber
     * comments; for example, ten is 发布界面 while code 10 is commented 发布页.
     */
    public static final class Name{
      /**
       * Labels for codes 1 to 3 add 关注下, naming the tab in which each list appears.
       */
      public static final String one = "关注下话题";
      public static final String two = "关注下用户";
      public static final String three = "关注下影片";
      public static final String four = "推荐";
      public static final String five = "发现";
      public static final String six = "我的";
      public static final String seven = "电影详情页";
      public static final String eight = "话题详情页";
      public static final String nine = "内容详情页";
      public static final String ten = "发布界面";
      public static final String eleven = "搜索界面";
      public static final String twelve = "我的发布";
      public static final String thirteen = "我的评论";
      public static final String fourteen = "我的关注";
      public static final String fiveteen = "我的粉丝";
      public static final String sixthteen = "设备列表";
      public static final String seventeen = "我的话题";
      public static final String eightteen = "我的影片";
      public static final String nineteen = "我的收藏";
      public static final String twenty = "设置";
      public static final String twenty_one = "他的主页";
      public static final String twenty_two = "录制视频后话题搜索";
      public static final String twenty_three = "关注";
      public static final String twenty_four = "关于我们";
      public static final String twenty_five = "登录界面";
      public static final String twenty_six = "扫描界面";
      public static final String twenty_seven = "分享界面";
      public static final String twenty_eight = "启动页";
      public static final String twenty_nine = "扫描结果页";
      /**
       * Name.thrity pairs with NameNumber.thrity, code "30".
       */
      public static final String thrity = "推荐下内容页面";
      public static final String thrity_one = "全部话题";
      public static final String thrity_two = "所有评论";
      public static final String thrity_three = "搜索视频";
      public static final String thrity_four = "搜索用户";
      public static final String thrity_five = "搜素话题";
      public static final String thrity_six = "搜索影片";
      public static final String thrity_sevev = "账号与绑定";
      public static final String thrity_eight = "手机号绑定";
      public static final String thrity_nine = "确定绑定手机号";
      public static final String forty = "绑定手机号成功";
      public static final String forty_one = "聊天室";
      public static final String forty_two = "通话记录";
      public static final String forty_three = "通讯录";
      public static final String forty_four = "我的二维码";
      public static final String forty_five = "我的群组";
    }
}
