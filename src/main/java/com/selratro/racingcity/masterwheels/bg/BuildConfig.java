package com.selratro.racingcity.masterwheels.bg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selratro.racingcity.masterwheels.bg";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 224;
  public static final String VERSION_NAME = "2.2.4";
}
