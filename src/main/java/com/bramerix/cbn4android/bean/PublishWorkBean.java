/*
 * Empty class with no members; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean;

public class PublishWorkBean {

}
