package com.welvorio;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welvorio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hair";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "3.0.0";
}
