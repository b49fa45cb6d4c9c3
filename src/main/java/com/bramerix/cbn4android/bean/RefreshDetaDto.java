/*
 * Empty class with no fields or methods; only its type matters.
 */
package com.bramerix.cbn4android.bean;

public class RefreshDetaDto {

}
