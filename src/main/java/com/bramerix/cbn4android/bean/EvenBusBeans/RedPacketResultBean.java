/*
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class RedPacketResultBean {
}
