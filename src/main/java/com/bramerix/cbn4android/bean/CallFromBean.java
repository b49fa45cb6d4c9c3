/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.bramerix.cbn4android.bean;

public class CallFromBean {
}
