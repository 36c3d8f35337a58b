package jedi.cabbagesdk.module;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.intiny.hd5.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaoyou_intiny";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean SWITCH_PAY = true;
}
