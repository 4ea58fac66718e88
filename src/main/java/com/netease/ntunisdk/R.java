package com.netease.ntunisdk;

public final class R {
    public static final class style {
        public static final int NeteaseMpayAAS = 2131230737;
        public static final int NeteaseMpayAAS_Dialog = 2131230738;
        public static final int NeteaseMpayAAS_Window = 2131230739;
        public static final int NeteaseUniSDK = 2131230720;
        public static final int NeteaseUniSDK_AlertDialog = 2131230724;
        public static final int NeteaseUniSDK_AntiAddiction = 2131230730;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme = 2131230731;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H13 = 2131230732;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H15 = 2131230733;
        public static final int NeteaseUniSDK_FontTheme = 2131230725;
        public static final int NeteaseUniSDK_FontTheme_H15 = 2131230726;
        public static final int NeteaseUniSDK_FontTheme_H16 = 2131230727;
        public static final int NeteaseUniSDK_Shadow = 2131230728;
        public static final int NeteaseUniSDK_Shadow_02 = 2131230729;
        public static final int NeteaseUniSDK_Window = 2131230721;
        public static final int NeteaseUniSDK_Window_02 = 2131230722;
        public static final int NeteaseUniSDK_Window_02_Dialog = 2131230723;
        public static final int unisdk_protocol_dialog = 2131230734;
        public static final int unisdk_webview_dialog = 2131230735;
    }

    public static final class string {
        public static final int netease_mpay_ps_aas__external_error = 2131165276;
        public static final int netease_mpay_ps_aas__force_quit_msg = 2131165277;
        public static final int netease_mpay_ps_aas__i_know = 2131165278;
        public static final int netease_mpay_ps_aas__internal_error = 2131165279;
        public static final int netease_mpay_ps_aas__net_err_default = 2131165280;
        public static final int netease_mpay_ps_aas__quit_game = 2131165281;
        public static final int netease_mpay_ps_aas__tip = 2131165282;
        public static final int unisdk_alert_dialog_info = 2131165185;
        public static final int unisdk_alert_dialog_positive = 2131165186;
        public static final int unisdk_alert_dialog_tips = 2131165184;
        public static final int unisdk_protocol_accept = 2131165189;
        public static final int unisdk_protocol_confirm = 2131165188;
        public static final int unisdk_protocol_reject = 2131165190;
        public static final int unisdk_protocol_reject_confirm_back = 2131165192;
        public static final int unisdk_protocol_reject_confirm_msg = 2131165191;
        public static final int unisdk_protocol_reject_confirm_ok = 2131165193;
        public static final int unisdk_protocol_title = 2131165187;
    }

    public static final class layout {
        public static final int netease_mpay_ps_aas__countdown_toast = 2130903055;
        public static final int netease_mpay_ps_aas__dialog = 2130903056;
        public static final int unisdk_alert_dialog_view = 2130903041;
        public static final int unisdk_protocol_view = 2130903042;
        public static final int unisdk_webview_progressdialog = 2130903043;
    }

    public static final class id {
        public static final int fl_countdown_toast_layout = 2131296353;
        public static final int netease_mpay__alert_btn_divider = 2131296354;
        public static final int netease_mpay__alert_dialog_selector = 2131296355;
        public static final int netease_mpay__alert_message = 2131296356;
        public static final int netease_mpay__alert_negative = 2131296357;
        public static final int netease_mpay__alert_positive = 2131296358;
        public static final int netease_mpay__alert_title = 2131296359;
        public static final int progressBar1 = 2131296286;
        public static final int protocol_agree_tv = 2131296281;
        public static final int protocol_center_layout = 2131296282;
        public static final int tv_left_time_less_than_15_minutes = 2131296360;
        public static final int unisdk__alert_btn_divider = 2131296268;
        public static final int unisdk__alert_dialog_footer = 2131296263;
        public static final int unisdk__alert_dialog_selector = 2131296266;
        public static final int unisdk__alert_message = 2131296265;
        public static final int unisdk__alert_negative = 2131296267;
        public static final int unisdk__alert_positive = 2131296269;
        public static final int unisdk__alert_title = 2131296264;
        public static final int unisdk_protocol_accept_btn = 2131296280;
        public static final int unisdk_protocol_accept_ll = 2131296279;
        public static final int unisdk_protocol_botttom_layout = 2131296274;
        public static final int unisdk_protocol_confirm_btn = 2131296276;
        public static final int unisdk_protocol_confirm_ll = 2131296275;
        public static final int unisdk_protocol_left_btn = 2131296283;
        public static final int unisdk_protocol_logo_iv = 2131296271;
        public static final int unisdk_protocol_page_tv = 2131296273;
        public static final int unisdk_protocol_reject_btn = 2131296278;
        public static final int unisdk_protocol_reject_ll = 2131296277;
        public static final int unisdk_protocol_right_btn = 2131296284;
        public static final int unisdk_protocol_title_tv = 2131296272;
        public static final int unisdk_protocol_top_layout = 2131296270;
        public static final int unisdk_protocol_tv = 2131296285;
    }

    public static final class drawable {
        public static final int netease_mpay_ps_aas__bg_toast_left_time = 2130837547;
        public static final int netease_mpay_ps_aas__btn_red = 2130837548;
        public static final int netease_mpay_ps_aas__btn_red_state_normal = 2130837549;
        public static final int netease_mpay_ps_aas__btn_red_state_pressed = 2130837550;
        public static final int netease_mpay_ps_aas__btn_white = 2130837551;
        public static final int netease_mpay_ps_aas__btn_white_state_normal = 2130837552;
        public static final int netease_mpay_ps_aas__btn_white_state_pressed = 2130837553;
        public static final int unisdk_alert_dialog__img_bg = 2130837507;
        public static final int unisdk_alert_dialog__negative_btn = 2130837508;
        public static final int unisdk_alert_dialog__negative_btn_normal = 2130837509;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 2130837510;
        public static final int unisdk_alert_dialog__positive_btn = 2130837511;
        public static final int unisdk_alert_dialog__positive_btn_normal = 2130837512;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 2130837513;
        public static final int unisdk_protocol_green_btn_selector = 2130837514;
        public static final int unisdk_protocol_left = 2130837515;
        public static final int unisdk_protocol_left_white = 2130837516;
        public static final int unisdk_protocol_line = 2130837517;
        public static final int unisdk_protocol_logo = 2130837518;
        public static final int unisdk_protocol_logo_envoy = 2130837519;
        public static final int unisdk_protocol_logo_long = 2130837520;
        public static final int unisdk_protocol_red_btn_selector = 2130837521;
        public static final int unisdk_protocol_right = 2130837522;
        public static final int unisdk_protocol_right_white = 2130837523;
        public static final int unisdk_webview_close = 2130837524;
    }

    public static final class dimen {
        public static final int netease_mpay_ps_aas__btn_01_height = 2131099674;
        public static final int netease_mpay_ps_aas__btn_01_width = 2131099675;
        public static final int netease_mpay_ps_aas__font_01 = 2131099676;
        public static final int netease_mpay_ps_aas__font_02 = 2131099677;
        public static final int netease_mpay_ps_aas__font_03 = 2131099678;
        public static final int netease_mpay_ps_aas__font_04 = 2131099679;
        public static final int netease_mpay_ps_aas__font_05 = 2131099680;
        public static final int netease_mpay_ps_aas__space_10 = 2131099681;
        public static final int netease_mpay_ps_aas__space_15 = 2131099682;
        public static final int netease_mpay_ps_aas__space_1_no_scale = 2131099683;
        public static final int netease_mpay_ps_aas__space_20 = 2131099684;
        public static final int netease_mpay_ps_aas__space_3 = 2131099685;
        public static final int netease_mpay_ps_aas__space_30 = 2131099686;
        public static final int netease_mpay_ps_aas__space_5 = 2131099687;
        public static final int netease_mpay_ps_aas__space_6 = 2131099688;
        public static final int netease_mpay_ps_aas__window_01_content_max_height = 2131099689;
        public static final int netease_mpay_ps_aas__window_01_content_min_height = 2131099690;
        public static final int netease_mpay_ps_aas__window_01_height = 2131099691;
        public static final int netease_mpay_ps_aas__window_01_width = 2131099692;
        public static final int netease_mpay_ps_aas__window_02_max_width_landscape = 2131099693;
        public static final int netease_mpay_ps_aas__window_02_max_width_portrait = 2131099694;
        public static final int unisdk__anti_addiction_dialog_width = 2131099663;
        public static final int unisdk__anti_addiction_font_13 = 2131099664;
        public static final int unisdk__anti_addiction_font_15 = 2131099665;
        public static final int unisdk__btn_02_height = 2131099659;
        public static final int unisdk__btn_02_width = 2131099658;
        public static final int unisdk__dialog_content_max_height = 2131099655;
        public static final int unisdk__font_h15 = 2131099656;
        public static final int unisdk__font_h16 = 2131099657;
        public static final int unisdk__shadow_btn_02_landscape_height = 2131099660;
        public static final int unisdk__space_10 = 2131099651;
        public static final int unisdk__space_15 = 2131099652;
        public static final int unisdk__space_20 = 2131099653;
        public static final int unisdk__space_5 = 2131099648;
        public static final int unisdk__space_53 = 2131099654;
        public static final int unisdk__space_6 = 2131099649;
        public static final int unisdk__space_9 = 2131099650;
        public static final int unisdk__window_inner_02_height = 2131099662;
        public static final int unisdk__window_inner_02_width = 2131099661;
        public static final int unisdk_protocol_view_bottom_height = 2131099667;
        public static final int unisdk_protocol_view_btn_width = 2131099668;
        public static final int unisdk_protocol_view_top_height = 2131099666;
    }

    public static final class color {
        public static final int netease_mpay_ps_aas__font_01 = 2131034138;
        public static final int netease_mpay_ps_aas__font_02 = 2131034139;
        public static final int netease_mpay_ps_aas__font_03 = 2131034140;
        public static final int netease_mpay_ps_aas__font_04 = 2131034141;
        public static final int netease_mpay_ps_aas__font_05 = 2131034142;
        public static final int netease_mpay_ps_aas__red_31 = 2131034143;
        public static final int netease_mpay_ps_aas__red_4f = 2131034144;
        public static final int netease_mpay_ps_aas__white = 2131034145;
        public static final int netease_mpay_ps_aas__white_fa = 2131034146;
        public static final int unisdk__anti_addiction_font_13 = 2131034116;
        public static final int unisdk__anti_addiction_font_15 = 2131034117;
        public static final int unisdk__font_h15 = 2131034113;
        public static final int unisdk__font_h15_pressed = 2131034114;
        public static final int unisdk__font_h16 = 2131034115;
        public static final int unisdk__transparent = 2131034112;
        public static final int unisdk_alert_dialog__selector_font_h15 = 2131034123;
        public static final int unisdk_protocol_color_dark_green = 2131034120;
        public static final int unisdk_protocol_color_dark_red = 2131034122;
        public static final int unisdk_protocol_color_light_green = 2131034119;
        public static final int unisdk_protocol_color_light_red = 2131034121;
        public static final int unisdk_protocol_color_white = 2131034118;
    }

    public static final class bool {
        public static final int unisdk__config_landscape = 2130968576;
        public static final int unisdk_common_isTablet = 2130968577;
    }
}
