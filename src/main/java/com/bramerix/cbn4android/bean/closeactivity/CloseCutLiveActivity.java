package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 删除竖屏LiveVideoActivity中的伪全屏
 */

public class CloseCutLiveActivity {}
