package com.bramerix.cbn4android.bean.ad;

/**
 * 广告次数变化
 */

public class RefreshAdNumber {
}
