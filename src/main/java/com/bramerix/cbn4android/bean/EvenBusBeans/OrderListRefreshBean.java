/*
 * Carries one type string, set at construction, with a getter only.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class OrderListRefreshBean {
    private String type;
    public String getType() {
        return type;
    }

    public OrderListRefreshBean(String type) {
        this.type = type;
    }
}
