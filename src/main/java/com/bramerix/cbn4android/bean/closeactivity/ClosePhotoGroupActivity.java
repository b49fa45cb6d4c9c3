package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 关闭图文板块详情界面
 */

public class ClosePhotoGroupActivity {
}
