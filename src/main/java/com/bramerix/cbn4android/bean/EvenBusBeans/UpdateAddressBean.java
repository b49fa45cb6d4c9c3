/*
 * Pairs an int type with a UserAddress. There is no explicit constructor, so a new instance has
 * type 0 and a null address until the setters are called.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.bramerix.cbn4android.bean.my.UserAddress;

/**
 * @Description 更新地址
 */
public class UpdateAddressBean {
    private int type;
    private UserAddress userAddress;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }
}
