package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 关闭LiveVideoActivity界面，换台的时候会用到
 */

public class CloseLiveVideoDetailActivity {
}
