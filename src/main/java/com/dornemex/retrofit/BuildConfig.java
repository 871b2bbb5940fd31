package com.dornemex.retrofit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dornemex.retrofit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.1.0";
}
