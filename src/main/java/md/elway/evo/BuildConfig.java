package md.elway.evo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "chat.gpt.open.ai";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2001;
  public static final String VERSION_NAME = "20.0";
  public static final String ADMOB_APP_START_ID = "YOUR_ADMOB_APP_START_AD_UNIT_ID";
  public static final String ADMOB_FALLBACK_INTERSTITIAL_ID = "YOUR_ADMOB_FALLBACK_INTERSTITIAL_AD_UNIT_ID";
  public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
  public static final String ADMOB_NO_TOKENDS_ID = "YOUR_ADMOB_NO_TOKENS_AD_UNIT_ID";
  public static final String ADMOB_TOKEN_REWARD_ID = "YOUR_ADMOB_TOKEN_REWARD_AD_UNIT_ID";
}
