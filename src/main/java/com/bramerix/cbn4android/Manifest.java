/*
 * Holds the app's custom permission name strings, grouped under a nested permission class.
 */
package com.bramerix.cbn4android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bramerix.cbn4android.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.bramerix.cbn4android.permission.JPUSH_MESSAGE";
  }
}
