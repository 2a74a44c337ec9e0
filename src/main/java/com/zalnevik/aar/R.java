package com.zalnevik.aar;

public final class R {
  private R() {}

  public static final class array {
    public static final int com_google_android_gms_fonts_certs = 0x7f030000;

    public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;

    public static final int preloaded_fonts = 0x7f030003;

    private array() {}
  }

  public static final class color {
    public static final int black = 0x7f060036;

    public static final int black_alpha_20 = 0x7f060037;

    public static final int black_alpha_30 = 0x7f060038;

    public static final int black_alpha_5 = 0x7f060039;

    public static final int black_alpha_50 = 0x7f06003a;

    public static final int black_alpha_60 = 0x7f06003b;

    public static final int black_alpha_80 = 0x7f06003c;

    public static final int black_with_alpha = 0x7f06003d;

    public static final int colorAccent = 0x7f06004e;

    public static final int colorAds = 0x7f06004f;

    public static final int colorBackground = 0x7f060050;

    public static final int colorDisable = 0x7f060051;

    public static final int colorGrayAds = 0x7f060052;

    public static final int colorPrimary = 0x7f060053;

    public static final int colorPrimaryDark = 0x7f060054;

    public static final int colorWhite = 0x7f060055;

    public static final int color_3346F1 = 0x7f060056;

    public static final int color_9E9E9E = 0x7f060057;

    public static final int color_FFA510 = 0x7f060058;

    public static final int color_bg_main = 0x7f060059;

    public static final int color_main = 0x7f06005a;

    public static final int colorindicator = 0x7f06005b;

    public static final int gntAdGreen = 0x7f06006f;

    public static final int gntBlack = 0x7f060070;

    public static final int gntBlue = 0x7f060071;

    public static final int gntGray = 0x7f060072;

    public static final int gntGreen = 0x7f060073;

    public static final int gntOutline = 0x7f060074;

    public static final int gntRed = 0x7f060075;

    public static final int gntTestBackgroundColor = 0x7f060076;

    public static final int gntTestBackgroundColor2 = 0x7f060077;

    public static final int gntWhite = 0x7f060078;

    public static final int lightTransparent = 0x7f060085;

    public static final int purple_200 = 0x7f06010e;

    public static final int purple_500 = 0x7f06010f;

    public static final int purple_700 = 0x7f060110;

    public static final int stockeCard = 0x7f060118;

    public static final int teal_200 = 0x7f06011f;

    public static final int teal_700 = 0x7f060120;

    public static final int textColor = 0x7f060121;

    public static final int text_exit = 0x7f060122;

    public static final int white = 0x7f060134;

    public static final int whiteBlur = 0x7f060135;

    public static final int yellow = 0x7f060136;

    private color() {}
  }

  public static final class drawable {
    public static final int ad_png = 0x7f08005a;

    public static final int ads_icon = 0x7f08005e;

    public static final int ads_progress_drawable = 0x7f08005f;

    public static final int adx_bg_native_home = 0x7f080060;

    public static final int adx_bg_native_language = 0x7f080061;

    public static final int adx_border_cta_native_language = 0x7f080062;

    public static final int bg_ads_fallback_light = 0x7f080097;

    public static final int bg_ads_icon_blue = 0x7f080098;

    public static final int bg_ads_icon_light_blue = 0x7f080099;

    public static final int bg_ads_icon_orange = 0x7f08009a;

    public static final int bg_ads_icon_red = 0x7f08009b;

    public static final int bg_ads_icon_transparent = 0x7f08009c;

    public static final int bg_ads_icon_yellow = 0x7f08009d;

    public static final int bg_ads_puzzle_icon = 0x7f08009e;

    public static final int bg_btn_bg002_01 = 0x7f08009f;

    public static final int bg_btn_bg002_02 = 0x7f0800a0;

    public static final int bg_btn_bg005_01 = 0x7f0800a1;

    public static final int bg_btn_bg005_02 = 0x7f0800a2;

    public static final int bg_btn_bg005_03 = 0x7f0800a3;

    public static final int bg_btn_install = 0x7f0800a4;

    public static final int bg_btn_merc_single_install_1 = 0x7f0800a5;

    public static final int bg_btn_orange = 0x7f0800a6;

    public static final int bg_button_app_transparent = 0x7f0800a7;

    public static final int bg_capture_button = 0x7f0800a8;

    public static final int bg_conner_home = 0x7f0800a9;

    public static final int bg_custom_progressbar = 0x7f0800aa;

    public static final int bg_dialog_number_ads = 0x7f0800ab;

    public static final int bg_duration = 0x7f0800ac;

    public static final int bg_gradient = 0x7f0800ad;

    public static final int bg_gradient_ads = 0x7f0800ae;

    public static final int bg_gradient_darkgreen = 0x7f0800af;

    public static final int bg_gradient_get_started = 0x7f0800b0;

    public static final int bg_gradient_green = 0x7f0800b1;

    public static final int bg_green_border = 0x7f0800b2;

    public static final int bg_icon_down = 0x7f0800b3;

    public static final int bg_layout_ad_icon_merc_single_install_1 = 0x7f0800b4;

    public static final int bg_layout_ad_info_merc_single_install_1 = 0x7f0800b5;

    public static final int bg_layout_ad_info_puzzle = 0x7f0800b6;

    public static final int bg_orange_border = 0x7f0800b7;

    public static final int bg_puzzle_button = 0x7f0800b8;

    public static final int bg_tim_count_square = 0x7f0800b9;

    public static final int bg_transparent_mrec = 0x7f0800ba;

    public static final int bg_txt_time_count = 0x7f0800bb;

    public static final int border_active = 0x7f0800bc;

    public static final int border_done = 0x7f0800bd;

    public static final int border_fs_01 = 0x7f0800be;

    public static final int border_fs_02 = 0x7f0800bf;

    public static final int border_fs_white = 0x7f0800c0;

    public static final int border_overlay_01 = 0x7f0800c1;

    public static final int border_overlay_bg002002_02 = 0x7f0800c2;

    public static final int border_overlay_bg002_01 = 0x7f0800c3;

    public static final int border_overlay_bg005_01 = 0x7f0800c4;

    public static final int border_overlay_bg005_02 = 0x7f0800c5;

    public static final int btn_close_transparent = 0x7f0800ca;

    public static final int btn_cta_blue = 0x7f0800cb;

    public static final int btn_cta_green = 0x7f0800cc;

    public static final int btn_cta_light_blue = 0x7f0800cd;

    public static final int btn_cta_orange = 0x7f0800ce;

    public static final int btn_cta_red = 0x7f0800cf;

    public static final int btn_cta_rounded_light_blue = 0x7f0800d0;

    public static final int btn_cta_white = 0x7f0800d1;

    public static final int btn_overlay_gradient_01 = 0x7f0800d2;

    public static final int ic_launcher_background = 0x7f0800ee;

    public static final int ic_launcher_foreground = 0x7f0800ef;

    public static final int icon_ad = 0x7f0800f1;

    public static final int icon_ad_bg = 0x7f0800f2;

    public static final int icon_close = 0x7f0800f3;

    public static final int icon_close_no_circle = 0x7f0800f4;

    public static final int icon_down = 0x7f0800f5;

    public static final int icon_down_no_circle = 0x7f0800f6;

    public static final int icon_help = 0x7f0800f7;

    public static final int icon_info = 0x7f0800f8;

    public static final int icon_skip = 0x7f0800f9;

    public static final int icon_star = 0x7f0800fa;

    public static final int icon_star_outline = 0x7f0800fb;

    public static final int img = 0x7f080107;

    public static final int img_on_boarding_1 = 0x7f080108;

    public static final int img_on_boarding_2 = 0x7f080109;

    public static final int img_on_boarding_3 = 0x7f08010a;

    public static final int img_on_boarding_welcome = 0x7f08010b;

    public static final int img_rate = 0x7f08010c;

    public static final int img_rating_app_v2 = 0x7f08010d;

    public static final int logo_camera_filter = 0x7f08010e;

    private drawable() {}
  }

  public static final class font {
    public static final int cucho = 0x7f090000;

    public static final int cucho_bold = 0x7f090001;

    public static final int cucho_ornament = 0x7f090002;

    public static final int inter = 0x7f090003;

    public static final int inter_bold = 0x7f090004;

    public static final int inter_medium = 0x7f090005;

    public static final int saira_condensed_black = 0x7f090006;

    public static final int saira_condensed_bold = 0x7f090007;

    private font() {}
  }

  public static final class id {
    public static final int adContainer = 0x7f0a0043;

    public static final int adContainer2 = 0x7f0a0044;

    public static final int adCounterText = 0x7f0a0045;

    public static final int adProgressBar = 0x7f0a0046;

    public static final int ad_advertiser = 0x7f0a0047;

    public static final int ad_app_icon = 0x7f0a0048;

    public static final int ad_attribution = 0x7f0a0049;

    public static final int ad_body = 0x7f0a004a;

    public static final int ad_call_to_action = 0x7f0a004b;

    public static final int ad_choices_container = 0x7f0a004c;

    public static final int ad_choices_media = 0x7f0a004d;

    public static final int ad_close_button = 0x7f0a004e;

    public static final int ad_description = 0x7f0a0051;

    public static final int ad_headline = 0x7f0a0052;

    public static final int ad_media = 0x7f0a0053;

    public static final int ad_unit_content = 0x7f0a0056;

    public static final int bottom_section = 0x7f0a008a;

    public static final int btnChangeScene = 0x7f0a0094;

    public static final int btnCount = 0x7f0a0095;

    public static final int btnShowMultipleAds = 0x7f0a0096;

    public static final int btnShowSequenceAds = 0x7f0a0097;

    public static final int btn_collapsed = 0x7f0a0098;

    public static final int btn_one_ad = 0x7f0a0099;

    public static final int cardView = 0x7f0a00a1;

    public static final int close_container = 0x7f0a00ac;

    public static final int fan_media_view = 0x7f0a00d9;

    public static final int guideline = 0x7f0a00e4;

    public static final int img_background = 0x7f0a00f4;

    public static final int img_view_demo = 0x7f0a00f5;

    public static final int linearLayout = 0x7f0a0109;

    public static final int linearLayout2 = 0x7f0a010a;

    public static final int linearLayout3 = 0x7f0a010b;

    public static final int linearLayout4 = 0x7f0a010c;

    public static final int main = 0x7f0a0143;

    public static final int media_border = 0x7f0a0201;

    public static final int native_ad_view = 0x7f0a020a;

    public static final int native_overlay_tag = 0x7f0a0210;

    public static final int progress_loading = 0x7f0a0230;

    public static final int textView = 0x7f0a0287;

    public static final int textView2 = 0x7f0a0288;

    public static final int textView3 = 0x7f0a0289;

    public static final int txt_loading = 0x7f0a0294;

    public static final int txt_time_count = 0x7f0a0295;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 0x7f0d001c;

    public static final int activity_multiple_native_ads_full_screen = 0x7f0d001d;

    public static final int activity_playgame = 0x7f0d001e;

    public static final int activity_sequence_native_ads = 0x7f0d001f;

    public static final int activity_single_native_ad_full_screen = 0x7f0d0020;

    public static final int activity_single_transparent_native_ad_full_screen = 0x7f0d0021;

    public static final int bn_single_01_collapsed = 0x7f0d0025;

    public static final int bn_single_01_expanded = 0x7f0d0026;

    public static final int bn_single_bgp002002_01_collapsed = 0x7f0d0027;

    public static final int bn_single_bgp002002_01_expanded = 0x7f0d0028;

    public static final int bn_single_transparent_01_collapsed = 0x7f0d0029;

    public static final int bn_single_transparent_01_expanded = 0x7f0d002a;

    public static final int bn_single_transparent_02_collapsed = 0x7f0d002b;

    public static final int bn_single_transparent_03_collapsed = 0x7f0d002c;

    public static final int fs_multi_01 = 0x7f0d0031;

    public static final int fs_sequence_01 = 0x7f0d0032;

    public static final int fs_single_bg002_01 = 0x7f0d0033;

    public static final int fs_single_bg002_02 = 0x7f0d0034;

    public static final int fs_single_bg002_03 = 0x7f0d0035;

    public static final int fs_single_transparent_001 = 0x7f0d0036;

    public static final int fs_single_transparent_002 = 0x7f0d0037;

    public static final int fs_single_transparent_bg002 = 0x7f0d0038;

    public static final int fs_single_transparent_bgp002002 = 0x7f0d0039;

    public static final int fs_single_transparent_bgp002002_02 = 0x7f0d003a;

    public static final int fs_single_universal_01 = 0x7f0d003b;

    public static final int fs_single_universal_02 = 0x7f0d003c;

    public static final int fs_single_universal_03 = 0x7f0d003d;

    public static final int fs_single_universal_04 = 0x7f0d003e;

    public static final int fs_single_universal_05 = 0x7f0d003f;

    public static final int fs_single_universal_06 = 0x7f0d0040;

    public static final int layout_native_banner_loading = 0x7f0d0043;

    public static final int mrec_single_01_45_bottom = 0x7f0d0092;

    public static final int mrec_single_02_45_bottom = 0x7f0d0093;

    public static final int mrec_single_03_45_bottom = 0x7f0d0094;

    public static final int mrec_single_04_45_bottom = 0x7f0d0095;

    public static final int mrec_single_bgp002002_01_bottom_35 = 0x7f0d0096;

    public static final int mrec_single_bgp002002_01_bottom_45 = 0x7f0d0097;

    public static final int mrec_single_bgp002002_01_loading = 0x7f0d0098;

    public static final int mrec_single_bgp002002_01_top_35 = 0x7f0d0099;

    public static final int mrec_single_bgp002002_01_top_45 = 0x7f0d009a;

    public static final int mrec_single_bgp002002_02_bottom_45 = 0x7f0d009b;

    public static final int mrec_single_manual_01 = 0x7f0d009c;

    public static final int mrec_single_transparent_auto_bg002_01 = 0x7f0d009d;

    public static final int mrec_single_transparent_auto_bg002_03 = 0x7f0d009e;

    public static final int mrec_single_transparent_auto_bg005_01 = 0x7f0d009f;

    public static final int mrec_single_transparent_auto_bg005_02 = 0x7f0d00a0;

    public static final int mrec_single_transparent_auto_bg005_03 = 0x7f0d00a1;

    public static final int mrec_single_transparent_auto_bg005_04 = 0x7f0d00a2;

    public static final int mrec_single_transparent_auto_bg005_05 = 0x7f0d00a3;

    public static final int mrec_single_transparent_auto_bgp002002_01 = 0x7f0d00a4;

    public static final int mrec_single_transparent_auto_bgp002002_02 = 0x7f0d00a5;

    public static final int mrec_single_transparent_manual_bg002_01 = 0x7f0d00a6;

    public static final int mrec_single_transparent_manual_bg005_01 = 0x7f0d00a7;

    public static final int mrec_single_transparent_manual_bg005_02 = 0x7f0d00a8;

    public static final int mrec_single_transparent_manual_bg005_03 = 0x7f0d00a9;

    public static final int mrec_single_transparent_manual_bg005_04 = 0x7f0d00aa;

    public static final int mrec_single_transparent_manual_bg005_05 = 0x7f0d00ab;

    public static final int mrec_single_transparent_manual_bgp002002_01 = 0x7f0d00ac;

    public static final int mrec_single_transparent_manual_bgp002002_02 = 0x7f0d00ad;

    public static final int mrec_single_transparent_manual_bgp005_05 = 0x7f0d00ae;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0002;

    public static final int ic_launcher_round = 0x7f0f0003;

    private mipmap() {}
  }

  public static final class raw {
    public static final int anim_gif_hand_json = 0x7f100000;

    public static final int handtouch_pointer = 0x7f100006;

    public static final int loading_color = 0x7f100008;

    private raw() {}
  }

  public static final class string {
    public static final int EMU_SAMSUNG = 0x7f110001;

    public static final int REDMI_NOTE_12_TURBO = 0x7f110007;

    public static final int UNKNOWN = 0x7f110008;

    public static final int ZTE_BLADE_A55 = 0x7f110009;

    public static final int admob_app_id = 0x7f110025;

    public static final int admob_app_open = 0x7f110026;

    public static final int admob_banner = 0x7f110027;

    public static final int admob_interstitial = 0x7f110028;

    public static final int admob_native_image = 0x7f110029;

    public static final int admob_native_video = 0x7f11002a;

    public static final int admob_rewarded = 0x7f11002b;

    public static final int app_name = 0x7f11002d;

    public static final int get_started = 0x7f110068;

    public static final int language = 0x7f11006d;

    public static final int next = 0x7f1100bc;

    public static final int please_select_language = 0x7f1100c8;

    public static final int txt_continue = 0x7f11014e;

    public static final int txt_denie = 0x7f11014f;

    public static final int txt_do_you_like_our_app = 0x7f110150;

    public static final int txt_later = 0x7f110151;

    public static final int txt_rate_5_star = 0x7f110152;

    public static final int txt_request_record_permission = 0x7f110153;

    public static final int txt_subtext_onboarding_1 = 0x7f110154;

    public static final int txt_subtext_onboarding_2 = 0x7f110155;

    public static final int txt_subtext_onboarding_3 = 0x7f110156;

    public static final int txt_subtext_onboarding_welcome = 0x7f110157;

    public static final int txt_thanks_you_for_rating = 0x7f110158;

    public static final int txt_title_onboarding_1 = 0x7f110159;

    public static final int txt_title_onboarding_2 = 0x7f11015a;

    public static final int txt_title_onboarding_3 = 0x7f11015b;

    public static final int txt_title_onboarding_welcome = 0x7f11015c;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f120006;

    public static final int Theme_Transparent = 0x7f120116;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f140000;

    public static final int data_extraction_rules = 0x7f140002;

    public static final int gma_ad_services_config = 0x7f140004;

    private xml() {}
  }
}
