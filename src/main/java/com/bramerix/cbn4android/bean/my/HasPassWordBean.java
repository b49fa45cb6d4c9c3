/*
 * Mutable holder for one int flag with a plain getter and setter. The flag's values are not
 * interpreted here.
 */
package com.bramerix.cbn4android.bean.my;

public class HasPassWordBean {
    //是否已设置支付密码
    private int hasPayPassword;

    public int getHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(int hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }
}
