/*
 * Read-only goods description: name, title, description, remark, image, link, sponsor name and
 * logo, a convert date and a minimum price. All ten fields are Strings with only getters, so each
 * stays null unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class GoodsInfoBean {
    private String convertDate;
    private String des;
    private String img;
    private String link;
    /**
     * minPrice is a String; parse it before comparing prices, because as text "100" sorts before
     * "20".
     */
    private String minPrice;
    private String name;
    private String remark;
    private String sponsor;
    private String sponsorLogo;
    private String title;

    public String getConvertDate() {
        return convertDate;
    }

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getName() {
        return name;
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

    public String getTitle() {
        return title;
    }
}
