/*
 * Read-only details of one prize: prize and activity ids, name, description, intro, remark, image,
 * link, sponsor and sponsor logo, price text, an exchange status and two long dates.
 */
package com.bramerix.cbn4android.bean;

public class PrizeDetailBean {
    private int activityId;
    /**
     * convertDate and exchangeDate are separate longs; this class never compares or derives them,
     * so a caller must pick the one it needs.
     */
    private long convertDate;
    private String desc;
    private long exchangeDate;
    private int exchangeStatus;
    private String img;
    private String intro;
    private String link;
    private String name;
    /**
     * Kept as text, so numeric use needs parsing; a missing value reads as null, not 0.
     */
    private String price;
    private int prizeId;
    private String remark;
    private String sponsor;
    private String sponsorLogo;

    public int getActivityId() {
        return activityId;
    }

    public long getConvertDate() {
        return convertDate;
    }

    public String getDesc() {
        return desc;
    }

    public long getExchangeDate() {
        return exchangeDate;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public String getRemark() {
        return remark;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }
}
