/*
 * Carries no fields; only its class identifies it, so an instance serves purely as a typed signal.
 */
package com.bramerix.cbn4android.bean;

public class HideFloatingWinBean {
    //需要隐藏小窗
}
