package com.jaldaro.mobilebank;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "am.vtb.mobilebank";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionApi21";
  public static final int VERSION_CODE = 200499;
  public static final String VERSION_NAME = "2.2.145";
  // Fields from product flavor: productionApi21
  public static final String FLAVOR_environment = "production";
  public static final String FLAVOR_minApi = "api21";
}
