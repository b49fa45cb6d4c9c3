/*
 * Three balances kept as Strings, so they must be parsed before any arithmetic.
 */
package com.bramerix.cbn4android.bean.my;

public class WalletBean {
    private String flowerCoin;
    private String gifts;
    private String score;

    public String getFlowerCoin() {
        return flowerCoin;
    }

    public String getGifts() {
        return gifts;
    }

    public String getScore() {
        return score;
    }
}
