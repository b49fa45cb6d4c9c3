/*
 * An image reference plus two flags. me and select have setters, so callers can change them after
 * creation, such as on selection.
 */
package com.bramerix.cbn4android.bean.my;

public class UserAblumnBean {
    private String img;
    private boolean me;
    private boolean select;

    public String getImg() {
        return img;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
