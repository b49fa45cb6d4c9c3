/*
 * Holds one mutable int pushType. The no-argument constructor leaves it at 0, which the field
 * comment defines as hiding the refresh.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class PushReshBean {


    /**
     * pushType为1的时候显示刷新
     * pushType为0的时候隐藏刷新
     */

    private int pushType;

    public PushReshBean() {
    }

    public PushReshBean(int pushType) {
        this.pushType = pushType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
