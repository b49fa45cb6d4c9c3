/*
 * Carries one mutable boolean, read with isShowOrHide and changed with setShowOrHide. There is no
 * no-argument constructor, so every instance starts with an explicit value.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

//外层recyclerView是否隐藏
public class MessageViewHideOrShow {

    private boolean showOrHide;

    public MessageViewHideOrShow(boolean showOrHide) {
        this.showOrHide = showOrHide;
    }

    public boolean isShowOrHide() {
        return showOrHide;
    }

    public void setShowOrHide(boolean showOrHide) {
        this.showOrHide = showOrHide;
    }

}
