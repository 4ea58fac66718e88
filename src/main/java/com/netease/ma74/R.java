package com.netease.ma74;

public final class R {
	public static final class attr {
	}
	public static final class bool {
		public static final int unisdk__config_landscape=0x7f040000;
		public static final int unisdk_common_isTablet=0x7f040001;
	}
	public static final class color {
		public static final int unisdk__anti_addiction_font_13=0x7f050004;
		public static final int unisdk__anti_addiction_font_15=0x7f050005;
		public static final int unisdk__font_h15=0x7f050001;
		public static final int unisdk__font_h15_pressed=0x7f050002;
		public static final int unisdk__font_h16=0x7f050003;
		public static final int unisdk__transparent=0x7f050000;
		public static final int unisdk_alert_dialog__selector_font_h15=0x7f05000b;
		public static final int unisdk_protocol_color_dark_green=0x7f050008;
		public static final int unisdk_protocol_color_dark_red=0x7f05000a;
		public static final int unisdk_protocol_color_light_green=0x7f050007;
		public static final int unisdk_protocol_color_light_red=0x7f050009;
		public static final int unisdk_protocol_color_white=0x7f050006;
	}
	public static final class dimen {
		public static final int unisdk__anti_addiction_dialog_width=0x7f06000f;
		public static final int unisdk__anti_addiction_font_13=0x7f060010;
		public static final int unisdk__anti_addiction_font_15=0x7f060011;
		public static final int unisdk__btn_02_height=0x7f06000b;
		public static final int unisdk__btn_02_width=0x7f06000a;
		public static final int unisdk__dialog_content_max_height=0x7f060007;
		public static final int unisdk__font_h15=0x7f060008;
		public static final int unisdk__font_h16=0x7f060009;
		public static final int unisdk__shadow_btn_02_landscape_height=0x7f06000c;
		public static final int unisdk__space_10=0x7f060003;
		public static final int unisdk__space_15=0x7f060004;
		public static final int unisdk__space_20=0x7f060005;
		public static final int unisdk__space_5=0x7f060000;
		public static final int unisdk__space_53=0x7f060006;
		public static final int unisdk__space_6=0x7f060001;
		public static final int unisdk__space_9=0x7f060002;
		public static final int unisdk__window_inner_02_height=0x7f06000e;
		public static final int unisdk__window_inner_02_width=0x7f06000d;
		public static final int unisdk_protocol_view_bottom_height=0x7f060013;
		public static final int unisdk_protocol_view_btn_width=0x7f060014;
		public static final int unisdk_protocol_view_top_height=0x7f060012;
	}
	public static final class drawable {
		public static final int app_banner=0x7f020000;
		public static final int app_icon=0x7f020001;
		public static final int netease_mpay__assistant_background=0x7f020002;
		public static final int unisdk_alert_dialog__img_bg=0x7f020003;
		public static final int unisdk_alert_dialog__negative_btn=0x7f020004;
		public static final int unisdk_alert_dialog__negative_btn_normal=0x7f020005;
		public static final int unisdk_alert_dialog__negative_btn_pressed=0x7f020006;
		public static final int unisdk_alert_dialog__positive_btn=0x7f020007;
		public static final int unisdk_alert_dialog__positive_btn_normal=0x7f020008;
		public static final int unisdk_alert_dialog__positive_btn_pressed=0x7f020009;
		public static final int unisdk_protocol_green_btn_selector=0x7f02000a;
		public static final int unisdk_protocol_left=0x7f02000b;
		public static final int unisdk_protocol_left_white=0x7f02000c;
		public static final int unisdk_protocol_line=0x7f02000d;
		public static final int unisdk_protocol_logo=0x7f02000e;
		public static final int unisdk_protocol_logo_envoy=0x7f02000f;
		public static final int unisdk_protocol_logo_long=0x7f020010;
		public static final int unisdk_protocol_red_btn_selector=0x7f020011;
		public static final int unisdk_protocol_right=0x7f020012;
		public static final int unisdk_protocol_right_white=0x7f020013;
		public static final int unisdk_webview_close=0x7f020014;
	}
	public static final class id {
		public static final int permission_cancel=0x7f090004;
		public static final int permission_center_flag=0x7f090003;
		public static final int permission_func=0x7f090002;
		public static final int permission_go_next=0x7f090006;
		public static final int permission_notification=0x7f090001;
		public static final int permission_setting=0x7f090005;
		public static final int permission_title=0x7f090000;
		public static final int progressBar1=0x7f09001e;
		public static final int protocol_agree_tv=0x7f090019;
		public static final int protocol_center_layout=0x7f09001a;
		public static final int unisdk__alert_btn_divider=0x7f09000c;
		public static final int unisdk__alert_dialog_footer=0x7f090007;
		public static final int unisdk__alert_dialog_selector=0x7f09000a;
		public static final int unisdk__alert_message=0x7f090009;
		public static final int unisdk__alert_negative=0x7f09000b;
		public static final int unisdk__alert_positive=0x7f09000d;
		public static final int unisdk__alert_title=0x7f090008;
		public static final int unisdk_protocol_accept_btn=0x7f090018;
		public static final int unisdk_protocol_accept_ll=0x7f090017;
		public static final int unisdk_protocol_botttom_layout=0x7f090012;
		public static final int unisdk_protocol_confirm_btn=0x7f090014;
		public static final int unisdk_protocol_confirm_ll=0x7f090013;
		public static final int unisdk_protocol_left_btn=0x7f09001b;
		public static final int unisdk_protocol_logo_iv=0x7f09000f;
		public static final int unisdk_protocol_page_tv=0x7f090011;
		public static final int unisdk_protocol_reject_btn=0x7f090016;
		public static final int unisdk_protocol_reject_ll=0x7f090015;
		public static final int unisdk_protocol_right_btn=0x7f09001c;
		public static final int unisdk_protocol_title_tv=0x7f090010;
		public static final int unisdk_protocol_top_layout=0x7f09000e;
		public static final int unisdk_protocol_tv=0x7f09001d;
	}
	public static final class layout {
		public static final int permission_notification=0x7f030000;
		public static final int unisdk_alert_dialog_view=0x7f030001;
		public static final int unisdk_protocol_view=0x7f030002;
		public static final int unisdk_webview_progressdialog=0x7f030003;
	}
	public static final class string {
		public static final int app_name=0x7f07000a;
		public static final int unisdk_alert_dialog_info=0x7f070001;
		public static final int unisdk_alert_dialog_positive=0x7f070002;
		public static final int unisdk_alert_dialog_tips=0x7f070000;
		public static final int unisdk_protocol_accept=0x7f070005;
		public static final int unisdk_protocol_confirm=0x7f070004;
		public static final int unisdk_protocol_reject=0x7f070006;
		public static final int unisdk_protocol_reject_confirm_back=0x7f070008;
		public static final int unisdk_protocol_reject_confirm_msg=0x7f070007;
		public static final int unisdk_protocol_reject_confirm_ok=0x7f070009;
		public static final int unisdk_protocol_title=0x7f070003;
	}
	public static final class style {
		public static final int NeteaseUniSDK=0x7f080000;
		public static final int NeteaseUniSDK_AlertDialog=0x7f080004;
		public static final int NeteaseUniSDK_AntiAddiction=0x7f08000a;
		public static final int NeteaseUniSDK_AntiAddiction_FontTheme=0x7f08000b;
		public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H13=0x7f08000c;
		public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H15=0x7f08000d;
		public static final int NeteaseUniSDK_FontTheme=0x7f080005;
		public static final int NeteaseUniSDK_FontTheme_H15=0x7f080006;
		public static final int NeteaseUniSDK_FontTheme_H16=0x7f080007;
		public static final int NeteaseUniSDK_Shadow=0x7f080008;
		public static final int NeteaseUniSDK_Shadow_02=0x7f080009;
		public static final int NeteaseUniSDK_Window=0x7f080001;
		public static final int NeteaseUniSDK_Window_02=0x7f080002;
		public static final int NeteaseUniSDK_Window_02_Dialog=0x7f080003;
		public static final int unisdk_protocol_dialog=0x7f08000e;
		public static final int unisdk_webview_dialog=0x7f08000f;
	}
}
