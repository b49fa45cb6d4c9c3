/*
 * Carries a single int bind status, fixed at construction and replaceable by the setter; the class
 * gives the numbers no meaning and checks none of them.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 绑定 tv 弹窗显示
 */
public class ShowBindTvBean {
    private int  bindStatus;

    public ShowBindTvBean(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
