package com.talmelia.myarena;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talmelia.myarena";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ProductionConfig";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "4.3";
}
