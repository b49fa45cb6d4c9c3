package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 绑定 tv 弹窗显示
 */
public class ShowBindAndLanDialog {
    /**
     * Empty marker with no state; instances are interchangeable with one another.
     */
    public ShowBindAndLanDialog() {
    }
}
