package com.prilanor.android.social.douyin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.prilanor.android.social.douyin";
  public static final String BUILD_TYPE = "release";
  public static final String DOUYIN_CLIENT_KEY = "YOUR_DOUYIN_CLIENT_KEY";
}
