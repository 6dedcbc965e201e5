package com.belrorix.adkit.distribution;

public final class R {
    private R() {}

    public static final class attr {
        public static final int layout_constraintBottom_toBottomOf = 0x7f03016a;
        public static final int layout_constraintBottom_toTopOf = 0x7f03016b;
        public static final int layout_constraintEnd_toEndOf = 0x7f030170;
        public static final int layout_constraintEnd_toStartOf = 0x7f030171;
        public static final int layout_constraintStart_toEndOf = 0x7f030183;
        public static final int layout_constraintStart_toStartOf = 0x7f030184;
        public static final int layout_constraintTop_toBottomOf = 0x7f030187;
        public static final int layout_constraintTop_toTopOf = 0x7f030188;
        public static final int layout_constraintVertical_chainStyle = 0x7f03018a;

        private attr() {}
    }

    public static final class color {
        public static final int adkit_color_black = 0x7f05001b;
        public static final int adkit_color_blue = 0x7f05001c;
        public static final int adkit_color_green = 0x7f05001d;
        public static final int adkit_color_white = 0x7f05001e;
        public static final int black = 0x7f050033;
        public static final int black_fifty_opacity = 0x7f050034;
        public static final int black_seventy_five_opacity = 0x7f050035;
        public static final int chrome_view_icon_circle_border_color = 0x7f050047;
        public static final int chrome_view_subtitle_text_color = 0x7f050048;
        public static final int chrome_view_title_text_color = 0x7f050049;
        public static final int grey = 0x7f050079;
        public static final int light_charcoal = 0x7f050091;
        public static final int light_grey = 0x7f050092;
        public static final int page_address_text_color = 0x7f0500c9;
        public static final int page_title_text_color = 0x7f0500ca;
        public static final int progress_bar_color = 0x7f0500d4;
        public static final int progress_bar_treatment2_color = 0x7f0500d5;
        public static final int white = 0x7f050126;
        public static final int white_seventy_opacity = 0x7f050127;

        private color() {}
    }

    public static final class dimen {
        public static final int action_button_margin_right = 0x7f06004e;
        public static final int action_button_padding_left = 0x7f06004f;
        public static final int adkit_ad_icon_end_margin = 0x7f060052;
        public static final int adkit_ad_info_gap_start_end = 0x7f060053;
        public static final int adkit_ad_text_icon_size = 0x7f060054;
        public static final int adkit_ad_text_size = 0x7f060055;
        public static final int adkit_ad_text_size_small = 0x7f060056;
        public static final int adkit_app_install_end_card_icon_size = 0x7f060057;
        public static final int adkit_app_install_end_card_install_button_padding = 0x7f060058;
        public static final int adkit_app_install_end_card_install_button_top_margin = 0x7f060059;
        public static final int adkit_app_install_end_card_install_icon_bottom_margin = 0x7f06005a;
        public static final int adkit_bottom_card_button_height = 0x7f06005b;
        public static final int adkit_bottom_card_button_width = 0x7f06005c;
        public static final int adkit_bottom_card_height = 0x7f06005d;
        public static final int adkit_bottom_card_icon_size = 0x7f06005e;
        public static final int adkit_bottom_card_name_top_margin = 0x7f06005f;
        public static final int adkit_close_icon_padding_start = 0x7f060060;
        public static final int adkit_close_icon_size = 0x7f060061;
        public static final int adkit_close_icon_top_margin = 0x7f060062;
        public static final int adkit_default_gap = 0x7f060063;
        public static final int adkit_default_gap_2x = 0x7f060064;
        public static final int adkit_empty_gap = 0x7f060065;
        public static final int adkit_end_card_gap = 0x7f060066;
        public static final int adkit_end_card_install_button_end_margin = 0x7f060067;
        public static final int adkit_end_card_vertical_margin = 0x7f060068;
        public static final int adkit_grey_ad_text_icon_bottom_margin = 0x7f060069;
        public static final int adkit_grey_ad_text_icon_end_margin = 0x7f06006a;
        public static final int adkit_grey_ad_text_icon_size = 0x7f06006b;
        public static final int adkit_grey_close_icon_end_margin = 0x7f06006c;
        public static final int adkit_grey_close_icon_padding = 0x7f06006d;
        public static final int adkit_grey_close_icon_padding_start = 0x7f06006e;
        public static final int adkit_grey_close_icon_size = 0x7f06006f;
        public static final int adkit_grey_close_icon_top_margin = 0x7f060070;
        public static final int adkit_grey_info_icon_bottom_margin = 0x7f060071;
        public static final int adkit_grey_info_icon_size = 0x7f060072;
        public static final int adkit_grey_info_icon_start_margin = 0x7f060073;
        public static final int adkit_info_button_bottom_margin = 0x7f060074;
        public static final int adkit_info_icon_size = 0x7f060075;
        public static final int adkit_url_bar_title_padding_end = 0x7f060076;
        public static final int adkit_web_url_text_max_width = 0x7f060077;
        public static final int adkit_webview_title_text_max_width_without_action_button = 0x7f060078;
        public static final int alert_dialog_button_height = 0x7f060079;
        public static final int alert_dialog_button_min_width = 0x7f06007a;
        public static final int arrow_margin_top = 0x7f060087;
        public static final int banner_ad_info_clickable_area_height = 0x7f060088;
        public static final int banner_ad_info_clickable_area_height_medium_rectangle = 0x7f060089;
        public static final int banner_ad_info_clickable_area_width = 0x7f06008a;
        public static final int banner_ad_info_margin_bottom = 0x7f06008b;
        public static final int banner_ad_info_margin_bottom_medium_rectangle = 0x7f06008c;
        public static final int banner_ad_info_margin_end = 0x7f06008d;
        public static final int banner_ad_info_padding = 0x7f06008e;
        public static final int banner_ad_info_size = 0x7f06008f;
        public static final int banner_ad_info_size_medium_rectangle = 0x7f060090;
        public static final int banner_ad_slug_margin_bottom = 0x7f060091;
        public static final int banner_ad_slug_margin_bottom_medium_rectangle = 0x7f060092;
        public static final int banner_ad_slug_margin_end = 0x7f060093;
        public static final int banner_ad_slug_size = 0x7f060094;
        public static final int banner_ad_slug_size_medium_rectangle = 0x7f060095;
        public static final int bottom_navigation_control_bottom_margin = 0x7f060096;
        public static final int bottom_navigation_control_height = 0x7f060097;
        public static final int button_margin_top = 0x7f06009a;
        public static final int chrome_gap_between_icon_and_title = 0x7f06009e;
        public static final int chrome_gap_between_title_and_subtitle = 0x7f06009f;
        public static final int chrome_icon_circle_border_width = 0x7f0600a0;
        public static final int chrome_icon_size = 0x7f0600a1;
        public static final int chrome_left_margin = 0x7f0600a2;
        public static final int chrome_subtitle_text_size = 0x7f0600a3;
        public static final int chrome_title_text_size = 0x7f0600a4;
        public static final int chrome_top_margin = 0x7f0600a5;
        public static final int circular_progress_bar_text_view_size = 0x7f0600a6;
        public static final int default_gap = 0x7f0600c1;
        public static final int default_gap_2x = 0x7f0600c2;
        public static final int default_gap_3x = 0x7f0600c3;
        public static final int exit_arrow_width = 0x7f0600c7;
        public static final int exit_button_width = 0x7f0600c8;
        public static final int favicon_size = 0x7f0600f0;
        public static final int https_icon_divider_height = 0x7f0600f8;
        public static final int https_icon_divider_width = 0x7f0600f9;
        public static final int https_icon_size = 0x7f0600fa;
        public static final int loading_screen_error_button_text_size = 0x7f060128;
        public static final int loading_screen_error_header_text_size = 0x7f060129;
        public static final int loading_screen_error_sub_text_size = 0x7f06012a;
        public static final int loading_screen_horizontal_padding = 0x7f06012b;
        public static final int loading_spinner_size = 0x7f06012c;
        public static final int navigation_back_button_margin_left = 0x7f060145;
        public static final int navigation_button_size = 0x7f060146;
        public static final int navigation_forward_button_margin_left = 0x7f060147;
        public static final int progress_bar_height = 0x7f06016a;
        public static final int progress_bar_treatment1_height = 0x7f06016b;
        public static final int text_size_default = 0x7f060175;
        public static final int text_size_small = 0x7f060176;
        public static final int title_text_max_width = 0x7f060177;
        public static final int url_bar_title_height = 0x7f060184;
        public static final int url_bar_title_y = 0x7f060185;
        public static final int url_bar_url_height = 0x7f060186;
        public static final int url_text_left_margin = 0x7f060187;
        public static final int url_title = 0x7f060188;
        public static final int url_title_top_margin = 0x7f060189;
        public static final int url_title_top_new_margin = 0x7f06018a;
        public static final int v11_caption_text_size = 0x7f06018b;
        public static final int web_action_button_size = 0x7f060197;
        public static final int web_page_url_bar_height = 0x7f060198;
        public static final int web_page_url_bar_new_height = 0x7f060199;
        public static final int web_page_url_bar_v2_height = 0x7f06019a;
        public static final int web_url_text_max_width = 0x7f06019b;
        public static final int web_view_container_rounded_corner_radius = 0x7f06019c;

        private dimen() {}
    }

    public static final class drawable {
        public static final int adkit_blue_button = 0x7f070060;
        public static final int adkit_green_button = 0x7f070061;
        public static final int adkit_round_shape = 0x7f070062;
        public static final int adkit_screen_dim_black_rectangle = 0x7f070063;
        public static final int adkit_white_card = 0x7f070064;
        public static final int circle_ring_with_grey_background = 0x7f070095;
        public static final int loading_screen_button_background_selected = 0x7f070133;
        public static final int loading_screen_button_background_selector = 0x7f070134;
        public static final int loading_screen_button_background_unselected = 0x7f070135;
        public static final int loading_screen_button_text_color_selector = 0x7f070136;
        public static final int svg_ad_text_icon = 0x7f0701b6;
        public static final int svg_ad_text_icon_grey = 0x7f0701b7;
        public static final int svg_close_icon = 0x7f0701b8;
        public static final int svg_close_icon_grey = 0x7f0701b9;
        public static final int svg_down_arrow_32x32 = 0x7f0701ba;
        public static final int svg_info_icon = 0x7f0701bb;
        public static final int svg_info_icon_grey = 0x7f0701bc;
        public static final int svg_more_32x32 = 0x7f0701bd;

        private drawable() {}
    }

    public static final class id {
        public static final int action_button = 0x7f090044;
        public static final int ad_image = 0x7f090054;
        public static final int ad_info_clickable_area = 0x7f090055;
        public static final int adinfo_learn_more_button = 0x7f090059;
        public static final int adinfo_main_text = 0x7f09005a;
        public static final int adinfo_okay_button = 0x7f09005b;
        public static final int adinfo_title = 0x7f09005c;
        public static final int adkit_ad_text_bottom_right = 0x7f09005f;
        public static final int adkit_ad_text_bottom_right_grey = 0x7f090060;
        public static final int adkit_ads_container = 0x7f090061;
        public static final int adkit_ads_layout = 0x7f090062;
        public static final int adkit_app_install_end_card = 0x7f090063;
        public static final int adkit_app_install_end_card_button = 0x7f090064;
        public static final int adkit_app_install_end_card_description = 0x7f090065;
        public static final int adkit_app_install_end_card_icon = 0x7f090066;
        public static final int adkit_app_install_end_card_name = 0x7f090067;
        public static final int adkit_bottom_card = 0x7f090068;
        public static final int adkit_close_button = 0x7f090069;
        public static final int adkit_close_button_grey = 0x7f09006a;
        public static final int adkit_info_button = 0x7f09006b;
        public static final int adkit_info_button_grey = 0x7f09006c;
        public static final int banner_ad_slug = 0x7f090087;
        public static final int banner_info_button = 0x7f09008b;
        public static final int chrome_icon = 0x7f0900b8;
        public static final int chrome_subtitle = 0x7f0900b9;
        public static final int chrome_title = 0x7f0900ba;
        public static final int chrome_title_container = 0x7f0900bb;
        public static final int close_arrow_button = 0x7f0900c4;
        public static final int countdown_bar = 0x7f0900da;
        public static final int description = 0x7f0900e5;
        public static final int error_layout = 0x7f090107;
        public static final int first_frame_view = 0x7f090140;
        public static final int icon = 0x7f0901b8;
        public static final int interstitial_container = 0x7f0901d7;
        public static final int loading_error_button = 0x7f0901ef;
        public static final int loading_error_subtext = 0x7f0901f0;
        public static final int loading_error_text = 0x7f0901f1;
        public static final int name = 0x7f090258;
        public static final int packed = 0x7f0902a4;
        public static final int parent = 0x7f0902a8;
        public static final int progress_bar = 0x7f0902b4;
        public static final int progress_text = 0x7f0902b7;
        public static final int spread = 0x7f090309;
        public static final int spread_inside = 0x7f09030a;
        public static final int title_text = 0x7f09033c;
        public static final int url_text = 0x7f090418;
        public static final int video_container = 0x7f090426;
        public static final int webpage_frame_layout = 0x7f090434;
        public static final int webpage_url_bar = 0x7f090435;
        public static final int webview_container_layout = 0x7f090437;

        private id() {}
    }

    public static final class layout {
        public static final int adkit_ads_container = 0x7f0c0022;
        public static final int adkit_ads_info = 0x7f0c0023;
        public static final int adkit_app_install_end_card_view = 0x7f0c0024;
        public static final int adkit_bottom_card_view = 0x7f0c0025;
        public static final int chrome_view_layout = 0x7f0c0028;
        public static final int circular_determinate_progress_bar = 0x7f0c0029;
        public static final int interstitial_ads = 0x7f0c0054;
        public static final int retry_error = 0x7f0c00a5;
        public static final int url_bar = 0x7f0c0102;
        public static final int video_view_layout = 0x7f0c0104;
        public static final int view_banner = 0x7f0c0105;
        public static final int webpage = 0x7f0c0107;

        private layout() {}
    }

    public static final class string {
        public static final int adkit_ad_info = 0x7f11001d;
        public static final int adkit_ad_info_learn_more = 0x7f11001e;
        public static final int adkit_ad_info_okay = 0x7f11001f;
        public static final int adkit_ad_info_title = 0x7f110020;
        public static final int adkit_ad_text = 0x7f110021;
        public static final int adkit_app_install = 0x7f110022;
        public static final int adkit_disable_ads = 0x7f110023;
        public static final int adkit_more = 0x7f110024;
        public static final int default_loading_text = 0x7f110058;
        public static final int viewer_error_header_default = 0x7f11017d;
        public static final int viewer_error_header_network = 0x7f11017e;
        public static final int viewer_error_retry = 0x7f11017f;
        public static final int viewer_error_subtext_default = 0x7f110180;
        public static final int viewer_error_subtext_network = 0x7f110181;

        private string() {}
    }

    public static final class style {
        public static final int chrome_subtext = 0x7f1201d0;
        public static final int chrome_text = 0x7f1201d1;
        public static final int loading_screen_button = 0x7f1201fc;
        public static final int sc_alert_dialog_button = 0x7f120203;

        private style() {}
    }
}
