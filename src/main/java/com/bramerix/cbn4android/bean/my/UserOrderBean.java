/*
 * List item for a multi-type adapter. orderType doubles as the MultiItemEntity item type, so each
 * order type can get its own layout, while data keeps the raw JSON payload unparsed. getData turns
 * that payload back into JSON text, leaving each view type to parse it.
 */
package com.bramerix.cbn4android.bean.my;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonElement;

public class UserOrderBean implements MultiItemEntity {
    /*订单类型，同时作为列表条目类型*/
    private int orderType ;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * data.toString() is called unguarded, so this throws NullPointerException if setData was
     * never called or was given null. Otherwise JsonElement.toString yields the element serialized
     * as JSON text.
     */
    public String getData() {
        return data.toString();
    }

    private JsonElement data;

    public void setData(JsonElement data) {
        this.data = data;
    }

    /**
     * Returns orderType unchanged, so setOrderType must run before the item is bound, or the item
     * reports type 0.
     */
    @Override
    public int getItemType() {
        return orderType;
    }

    /**
     * Static nested holder for a card's id, name, link, images and status. It can be built without
     * an outer UserOrderBean and has no link to the data field.
     */
    public static class DataBean {

        private int orderCardId;
        private String name;
        private String link;
        private String bgImg;
        private String bgLogo;
        private int status;

        public int getOrderCardId() {
            return orderCardId;
        }

        public void setOrderCardId(int orderCardId) {
            this.orderCardId = orderCardId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getBgLogo() {
            return bgLogo;
        }

        public void setBgLogo(String bgLogo) {
            this.bgLogo = bgLogo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
