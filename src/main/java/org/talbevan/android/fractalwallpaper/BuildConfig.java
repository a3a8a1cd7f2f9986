package org.talbevan.android.fractalwallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.talbevan.android.fractalwallpaperlite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lite";
  public static final int VERSION_CODE = 1100;
  public static final String VERSION_NAME = "1.1.0";
}
