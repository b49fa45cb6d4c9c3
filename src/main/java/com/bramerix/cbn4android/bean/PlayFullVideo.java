/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.bramerix.cbn4android.bean;

public class PlayFullVideo {
}
