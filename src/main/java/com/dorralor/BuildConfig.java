package com.dorralor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorralor.plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "plugin";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "1.56-plugin";
}
