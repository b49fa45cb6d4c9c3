package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 切换电视台的时候，关闭所有webActivity
 */

public class CloseWebActivity {
}
