/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean;

public class ShowPhoneBean {

}
