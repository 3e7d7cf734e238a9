package com.welterel.lmejs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.welterel.lmejs";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "oppo";

  public static final int VERSION_CODE = 100;

  public static final String VERSION_NAME = "1.0.0";

  public static final String OPERATION_BASE_URL = "http://203.0.113.73:8081/";

  public static final boolean ENABLE_PAYMENT = false;

  public static final boolean ENABLE_WECHAT_LOGIN = false;
}
