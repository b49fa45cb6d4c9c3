/*
 * Groups a shop's id, name and logo, held in the nested ShopInfo, with a list of GoodsBean. Both
 * getters return the stored references, and either may be null.
 */
package com.bramerix.cbn4android.bean;

import com.bramerix.cbn4android.bean.column.GoodsBean;

import java.util.List;

public class ShopsBean {
    private ShopInfo shopInfo;
    private List<GoodsBean> data;

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public List<GoodsBean> getData() {
        return data;
    }

    /**
     * Static nested, so it can exist without an enclosing ShopsBean instance.
     */
    public static class ShopInfo {
        private int shopId;
        private String name;
        private String logo;

        public int getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
