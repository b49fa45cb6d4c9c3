/*
 * A prize's ID, name, image, sponsor and exchange date as a long, all read-only. It is
 * Serializable so it can be passed between screens.
 */
package com.bramerix.cbn4android.bean.red;

import java.io.Serializable;

public class PrizeInfoBean implements Serializable {
    private int prizeId;
    private String name;
    private String img;
    private String sponsor;
    private long exchangeDate;

    public int getPrizeId() {
        return prizeId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSponsor() {
        return sponsor;
    }

    public long getExchangeDate() {
        return exchangeDate;
    }
}
