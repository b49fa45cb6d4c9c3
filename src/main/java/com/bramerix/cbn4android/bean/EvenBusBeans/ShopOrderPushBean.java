/*
 * Mutable goods record: a goods id, price, special image and title, all Strings set one by one
 * through setters.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ShopOrderPushBean {
    private String goodsId;
    /**
     * price is kept as a String, so it must be parsed before any arithmetic; for example, joining
     * "9.90" and "1" as Strings gives "9.901".
     */
    private String price;
    private String specialImg;
    private String title;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecialImg() {
        return specialImg;
    }

    public void setSpecialImg(String specialImg) {
        this.specialImg = specialImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
