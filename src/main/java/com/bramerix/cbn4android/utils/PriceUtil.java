/*
 * Pads a price string to at least two decimal places without parsing it as a number.
 */
package com.bramerix.cbn4android.utils;

public class PriceUtil {
    /**
     * "0" gives "0.00", "12" gives "12.00" and "12.5" gives "12.50". "12.345" and "12." come back
     * unchanged, because split drops the trailing empty part of "12.". A null price throws at
     * contains.
     */
    public static String formatPrice(String price) {
        String priceStr;
        if ("0".equals(price)) {
            priceStr = "0.00";
        } else {
            if (!price.contains(".")) {
                priceStr = price + ".00";
            }else {
                //判断小数点后面是否 为1位
                String[] differentPrice = price.split("\\.");
                if (differentPrice.length > 1) {
                    if (differentPrice[1].length() == 1) {
                        priceStr = price + "0";
                    } else {
                        priceStr = price;
                    }
                } else {
                    priceStr = price;
                }
            }
        }
        return priceStr;
    }
}
