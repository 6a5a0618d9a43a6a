package com.brivobex.cf4.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivobex.cf4.game";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.9.47";
  public static final int VERSION_CODE = 15640;
}
