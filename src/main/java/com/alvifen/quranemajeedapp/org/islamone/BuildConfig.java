package com.alvifen.quranemajeedapp.org.islamone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvifen.quranemajeedapp.org.islamone";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "11.9";
}
