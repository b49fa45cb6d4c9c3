/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.bramerix.cbn4android.bean.my;

public class SetOrChangePassBean {
}
