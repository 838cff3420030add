package md.elway.evoasist;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "chat.gpt.open.ai";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "2.1";
  public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
  public static final String ADMOB_REWARD_ID = "YOUR_ADMOB_REWARD_UNIT_ID";
}
