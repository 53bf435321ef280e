package com.lanvoza;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lanvoza";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "website";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final boolean REMOTE_SPONSOR_ENABLED = true;

  public static final String DISTRIBUTION_CHANNEL = "website";
}
