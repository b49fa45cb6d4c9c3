/*
 * Has no fields or methods, so an instance signals nothing beyond its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class MainRefreshBean {
}
