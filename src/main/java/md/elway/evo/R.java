package md.elway.evo;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int enter_from_left = 2130771996;

    public static int enter_from_right = 2130771997;

    public static int exit_to_left = 2130771998;

    public static int exit_to_right = 2130771999;

    public static int fragment_fade_in = 2130772000;

    public static int fragment_fade_out = 2130772001;
  }

  public static final class color {
    private color() {}

    public static int ai_message_ava_bg = 2131034139;

    public static int ai_message_bg = 2131034140;

    public static int black = 2131034147;

    public static int chat_bg = 2131034166;

    public static int chat_list_item_ai_icon_bg = 2131034167;

    public static int chat_list_item_delimiter = 2131034168;

    public static int chat_list_item_user_icon_bg = 2131034169;

    public static int ic_launcher_background = 2131034229;

    public static int input_filed_bg = 2131034230;

    public static int market_window_bg = 2131034666;

    public static int market_window_border = 2131034667;

    public static int md_theme_dark_background = 2131034832;

    public static int md_theme_dark_error = 2131034833;

    public static int md_theme_dark_errorContainer = 2131034834;

    public static int md_theme_dark_inverseOnSurface = 2131034835;

    public static int md_theme_dark_inversePrimary = 2131034836;

    public static int md_theme_dark_inverseSurface = 2131034837;

    public static int md_theme_dark_onBackground = 2131034838;

    public static int md_theme_dark_onError = 2131034839;

    public static int md_theme_dark_onErrorContainer = 2131034840;

    public static int md_theme_dark_onPrimary = 2131034841;

    public static int md_theme_dark_onPrimaryContainer = 2131034842;

    public static int md_theme_dark_onSecondary = 2131034843;

    public static int md_theme_dark_onSecondaryContainer = 2131034844;

    public static int md_theme_dark_onSurface = 2131034845;

    public static int md_theme_dark_onSurfaceVariant = 2131034846;

    public static int md_theme_dark_onTertiary = 2131034847;

    public static int md_theme_dark_onTertiaryContainer = 2131034848;

    public static int md_theme_dark_outline = 2131034849;

    public static int md_theme_dark_outlineVariant = 2131034850;

    public static int md_theme_dark_primary = 2131034851;

    public static int md_theme_dark_primaryContainer = 2131034852;

    public static int md_theme_dark_scrim = 2131034853;

    public static int md_theme_dark_secondary = 2131034854;

    public static int md_theme_dark_secondaryContainer = 2131034855;

    public static int md_theme_dark_shadow = 2131034856;

    public static int md_theme_dark_surface = 2131034857;

    public static int md_theme_dark_surfaceTint = 2131034858;

    public static int md_theme_dark_surfaceVariant = 2131034859;

    public static int md_theme_dark_tertiary = 2131034860;

    public static int md_theme_dark_tertiaryContainer = 2131034861;

    public static int session_card_bg = 2131034933;

    public static int store_bg = 2131034934;

    public static int token_text = 2131034941;

    public static int toolbar_bg = 2131034942;

    public static int user_message_bg = 2131034945;

    public static int white = 2131034948;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 2131099794;
  }

  public static final class drawable {
    private drawable() {}

    public static int add_24px = 2131165303;

    public static int add_48px = 2131165304;

    public static int ai_message_bg = 2131165308;

    public static int app_logo = 2131165309;

    public static int auto_fix_48px = 2131165310;

    public static int brush_24px = 2131165313;

    public static int chat_bubble_48px = 2131165322;

    public static int chat_input_bg = 2131165323;

    public static int close_24px = 2131165324;

    public static int close_48px = 2131165325;

    public static int content_copy_24px = 2131165345;

    public static int content_copy_48px = 2131165346;

    public static int download_24px = 2131165352;

    public static int error_message_bg = 2131165353;

    public static int fast_forward_24px = 2131165354;

    public static int flag_2_24px = 2131165355;

    public static int history_48px = 2131165358;

    public static int ic_launcher_foreground = 2131165369;

    public static int imgph = 2131165378;

    public static int lan_48px = 2131165380;

    public static int leave_feedback_img = 2131165381;

    public static int market_button = 2131165393;

    public static int market_button_hl = 2131165394;

    public static int market_button_selected = 2131165395;

    public static int market_button_selector = 2131165396;

    public static int market_button_selector_hl = 2131165397;

    public static int market_window_bg = 2131165398;

    public static int menu_48px = 2131165409;

    public static int message_ava_bg = 2131165410;

    public static int mic_24px = 2131165411;

    public static int mic_48px = 2131165412;

    public static int onboarding_chat = 2131165466;

    public static int onboarding_image = 2131165467;

    public static int onboarding_rate = 2131165468;

    public static int paper_plane_vector = 2131165469;

    public static int paywall_logo = 2131165470;

    public static int promt_message_bg = 2131165471;

    public static int refresh_24px = 2131165472;

    public static int refresh_48px = 2131165473;

    public static int send_48px = 2131165474;

    public static int share_24px = 2131165475;

    public static int share_app_img = 2131165476;

    public static int stop_circle_24px = 2131165477;

    public static int token_48px = 2131165479;

    public static int user_message_bg = 2131165482;

    public static int volume_off_48px = 2131165483;

    public static int volume_up_24px = 2131165484;

    public static int volume_up_48px = 2131165485;
  }

  public static final class id {
    private id() {}

    public static int actionBtn = 2131230769;

    public static int action_copy = 2131230782;

    public static int action_dictation = 2131230783;

    public static int action_generate_image = 2131230785;

    public static int action_remove = 2131230792;

    public static int action_spell = 2131230793;

    public static int buy_25k_tokens_btn = 2131230836;

    public static int buy_5k_tokens_btn = 2131230837;

    public static int container = 2131230866;

    public static int content = 2131230867;

    public static int continue_btn = 2131230870;

    public static int copy_message_btn = 2131230873;

    public static int dictation_input_btn = 2131230895;

    public static int download_image_btn = 2131230903;

    public static int download_qai_art_btn = 2131230904;

    public static int enable_notifications_reward_btn = 2131230923;

    public static int flag_btn = 2131230943;

    public static int hint = 2131230963;

    public static int home_screen_layout = 2131230966;

    public static int image = 2131230976;

    public static int image_gen_input_btn = 2131230977;

    public static int inputBottomBar = 2131230982;

    public static int insert_input_btn = 2131230983;

    public static int loader = 2131231002;

    public static int messageInput = 2131231030;

    public static int message_view = 2131231031;

    public static int messages_view = 2131231032;

    public static int new_session_btn = 2131231076;

    public static int open_evo_art = 2131231091;

    public static int qai_art_label = 2131231127;

    public static int rate_app_btn = 2131231129;

    public static int rate_app_reward_btn = 2131231130;

    public static int regenerate_btn = 2131231133;

    public static int remove_session_btn = 2131231134;

    public static int retry_btn = 2131231136;

    public static int reward_tokens_btn = 2131231138;

    public static int send_message_btn = 2131231167;

    public static int send_message_input_btn = 2131231168;

    public static int session_items_list = 2131231169;

    public static int share_app_btn = 2131231170;

    public static int share_app_reward_btn = 2131231171;

    public static int share_message_btn = 2131231172;

    public static int spell_message_btn = 2131231190;

    public static int stop_inference_input_btn = 2131231208;

    public static int subscription_btn = 2131231212;

    public static int subtitle = 2131231213;

    public static int text = 2131231231;

    public static int title = 2131231248;

    public static int titleGroup = 2131231250;

    public static int token_indicator_btn = 2131231253;

    public static int toolbar_view = 2131231254;

    public static int turn_on_notification_btn = 2131231269;

    public static int view_pager = 2131231278;
  }

  public static final class layout {
    private layout() {}

    public static int activity_chat = 2131427356;

    public static int activity_onboarding = 2131427357;

    public static int enable_notifications_fragment = 2131427377;

    public static int fragment_onboarding_step_four = 2131427378;

    public static int fragment_onboarding_step_one = 2131427379;

    public static int fragment_onboarding_step_three = 2131427380;

    public static int fragment_onboarding_step_two = 2131427381;

    public static int rate_app_fragment = 2131427442;

    public static int share_app_fragment = 2131427446;

    public static int token_market_fragment = 2131427448;

    public static int view_ai_message = 2131427449;

    public static int view_error_message = 2131427450;

    public static int view_history_list_item = 2131427451;

    public static int view_user_message = 2131427452;
  }

  public static final class menu {
    private menu() {}

    public static int insert_input_action_menu = 2131558400;

    public static int message_action_menu = 2131558401;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class string {
    private string() {}

    public static int alert_network_error = 2131820571;

    public static int alert_unknown_error = 2131820572;

    public static int app_name = 2131820574;

    public static int cancel = 2131820590;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820597;

    public static int default_notification_channel_id = 2131820618;

    public static int default_web_client_id = 2131820620;

    public static int gcm_defaultSenderId = 2131820631;

    public static int google_api_key = 2131820632;

    public static int google_app_id = 2131820633;

    public static int google_crash_reporting_api_key = 2131820634;

    public static int google_storage_bucket = 2131820635;

    public static int history = 2131820637;

    public static int new_session = 2131820803;

    public static int no = 2131820804;

    public static int project_id = 2131820822;

    public static int title_activity_paywall = 2131820847;

    public static int yes = 2131820851;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_EVO = 2131886169;

    public static int ThemeOverlay_AppTheme_BottomSheetDialog = 2131886728;

    public static int Theme_EVO = 2131886637;

    public static int Theme_EVO2 = 2131886639;

    public static int Theme_EVO_Onboarding = 2131886638;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017154;

    public static int filepaths = 2132017155;
  }
}
