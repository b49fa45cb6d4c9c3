package com.bramerix.cbn4android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bramerix.cbn4android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 2706;
  public static final String VERSION_NAME = "2.7.6";
  public static final boolean isDebug = false;
  public static final String BaseUrl = "https://api.v2.example/";
  public static final String LogBaseUrl = "http://log.example/hsp/phone/log";
}
