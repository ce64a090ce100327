package dorneno.mobileapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dorneno.mobileapp.neas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gym_ne_Config";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "2.4";
}
