package com.pellaro.base;

public final class R {
    public static final class anim {
        public static final int android_xzry_anim = 2130968576;
        public static final int base_progress_round = 2130968581;
        public static final int dialog_loading_progress_anim2 = 2130968585;
    }
    public static final class attr {
        public static final int behindOffset = 2130771971;
        public static final int behindScrollScale = 2130771973;
        public static final int behindWidth = 2130771972;
        public static final int fadeDegree = 2130771979;
        public static final int fadeEnabled = 2130771978;
        public static final int mode = 2130771968;
        public static final int selectorDrawable = 2130771981;
        public static final int selectorEnabled = 2130771980;
        public static final int shadowDrawable = 2130771976;
        public static final int shadowWidth = 2130771977;
        public static final int touchModeAbove = 2130771974;
        public static final int touchModeBehind = 2130771975;
        public static final int viewAbove = 2130771969;
        public static final int viewBehind = 2130771970;
    }
    public static final class color {
        public static final int android_xzry_public_depart_color = 2131230786;
        public static final int android_xzry_search_bg_color = 2131230733;
        public static final int android_xzry_title_btn_click_color = 2131230773;
        public static final int android_xzry_top_rg_color = 2131230785;
        public static final int android_xzry_user_build_depart_color = 2131230787;
        public static final int base_end_color_default = 2131230739;
        public static final int base_end_color_pressed = 2131230737;
        public static final int base_start_color_default = 2131230738;
        public static final int base_start_color_pressed = 2131230736;
        public static final int bg_color = 2131230769;
        public static final int bg_color_f0 = 2131230777;
        public static final int bg_color_f8 = 2131230776;
        public static final int bg_color_list = 2131230770;
        public static final int bule_bg_theme = 2131230788;
        public static final int call_log_list_click = 2131230752;
        public static final int color_black = 2131230746;
        public static final int common_hint = 2131230735;
        public static final int connect_department_item_bg = 2131230734;
        public static final int detail_title_color = 2131230778;
        public static final int detail_title_line_color = 2131230779;
        public static final int div_color_deep = 2131230771;
        public static final int div_color_light = 2131230772;
        public static final int divier_color = 2131230742;
        public static final int incall_bg = 2131230755;
        public static final int item_rl_bg_color = 2131230744;
        public static final int key_word = 2131230747;
        public static final int location_bg = 2131230756;
        public static final int meeting_rb_text_blue = 2131230784;
        public static final int person_select_bto_color = 2131230783;
        public static final int phone_meeting_code = 2131230780;
        public static final int phone_meeting_time = 2131230781;
        public static final int popuwindow_click = 2131230753;
        public static final int popuwindow_close = 2131230754;
        public static final int search_bg_color = 2131230745;
        public static final int text_color_black = 2131230758;
        public static final int text_color_blue_06c = 2131230765;
        public static final int text_color_blue_358 = 2131230764;
        public static final int text_color_default = 2131230740;
        public static final int text_color_gray_3 = 2131230763;
        public static final int text_color_gray_5 = 2131230762;
        public static final int text_color_gray_8 = 2131230760;
        public static final int text_color_gray_ad = 2131230759;
        public static final int text_color_gray_b1 = 2131230775;
        public static final int text_color_gray_c1 = 2131230782;
        public static final int text_color_gray_d = 2131230761;
        public static final int text_color_gray_d7 = 2131230774;
        public static final int text_color_green = 2131230766;
        public static final int text_color_orange = 2131230768;
        public static final int text_color_pressed = 2131230741;
        public static final int text_color_red = 2131230767;
        public static final int text_color_white = 2131230757;
        public static final int title_text_color = 2131230743;
        public static final int txt_color_missed = 2131230751;
        public static final int txt_color_subject1 = 2131230748;
        public static final int txt_color_subject2 = 2131230749;
        public static final int txt_color_subject3 = 2131230750;
    }
    public static final class dimen {
        public static final int largetext = 2131361796;
        public static final int midtext = 2131361797;
        public static final int smalltext = 2131361798;
        public static final int title = 2131361795;
        public static final int title21 = 2131361799;
    }
    public static final class drawable {
        public static final int android_base_btn_left_selector = 2130837504;
        public static final int android_base_btn_right_selector = 2130837505;
        public static final int android_xzry_dialog_bg = 2130837506;
        public static final int android_xzry_dialog_cancle = 2130837507;
        public static final int android_xzry_dialog_cancle_selector = 2130837508;
        public static final int android_xzry_head_btn_back_selector = 2130837509;
        public static final int android_xzry_head_btn_bg_selector = 2130837510;
        public static final int android_xzry_loading_1 = 2130837511;
        public static final int android_xzry_loading_10 = 2130837512;
        public static final int android_xzry_loading_11 = 2130837513;
        public static final int android_xzry_loading_12 = 2130837514;
        public static final int android_xzry_loading_2 = 2130837515;
        public static final int android_xzry_loading_3 = 2130837516;
        public static final int android_xzry_loading_4 = 2130837517;
        public static final int android_xzry_loading_5 = 2130837518;
        public static final int android_xzry_loading_6 = 2130837519;
        public static final int android_xzry_loading_7 = 2130837520;
        public static final int android_xzry_loading_8 = 2130837521;
        public static final int android_xzry_loading_9 = 2130837522;
        public static final int base_btn_left = 2130837544;
        public static final int base_btn_left_click = 2130837545;
        public static final int base_btn_right = 2130837546;
        public static final int base_btn_right_click = 2130837547;
        public static final int base_dialog_bg = 2130837548;
        public static final int base_head_btn_back = 2130837549;
        public static final int base_head_btn_back_click = 2130837550;
        public static final int base_head_btn_bg = 2130837551;
        public static final int base_head_btn_bg_click = 2130837552;
        public static final int base_head_icon_man = 2130837553;
        public static final int base_ic_launcher = 2130837554;
        public static final int base_jg_hbg1 = 2130837555;
        public static final int base_loading_background = 2130837556;
        public static final int base_person_selected_click = 2130837557;
        public static final int base_person_selected_normal = 2130837558;
        public static final int base_progress_1 = 2130837559;
        public static final int base_progress_2 = 2130837560;
        public static final int base_progress_3 = 2130837561;
        public static final int base_progress_4 = 2130837562;
        public static final int base_progress_5 = 2130837563;
        public static final int base_progress_6 = 2130837564;
        public static final int base_progress_7 = 2130837565;
        public static final int base_progress_8 = 2130837566;
        public static final int base_progress_9 = 2130837567;
        public static final int base_web_bg = 2130837568;
        public static final int ic_toast_bg = 2130837913;
        public static final int loading_1 = 2130838125;
        public static final int loading_10 = 2130838126;
        public static final int loading_11 = 2130838127;
        public static final int loading_12 = 2130838128;
        public static final int loading_2 = 2130838129;
        public static final int loading_3 = 2130838130;
        public static final int loading_4 = 2130838131;
        public static final int loading_5 = 2130838132;
        public static final int loading_6 = 2130838133;
        public static final int loading_7 = 2130838134;
        public static final int loading_8 = 2130838135;
        public static final int loading_9 = 2130838136;
        public static final int loading_anim = 2130838137;
        public static final int logo_loading = 2130838144;
        public static final int new_loading_1 = 2130838154;
        public static final int new_loading_10 = 2130838155;
        public static final int new_loading_11 = 2130838156;
        public static final int new_loading_12 = 2130838157;
        public static final int new_loading_2 = 2130838158;
        public static final int new_loading_3 = 2130838159;
        public static final int new_loading_4 = 2130838160;
        public static final int new_loading_5 = 2130838161;
        public static final int new_loading_6 = 2130838162;
        public static final int new_loading_7 = 2130838163;
        public static final int new_loading_8 = 2130838164;
        public static final int new_loading_9 = 2130838165;
    }
    public static final class id {
        public static final int basePopOneButtonTrueId = 2131428213;
        public static final int basePopTowButtonCancleId = 2131428215;
        public static final int basePopTowButtonTrueId = 2131428216;
        public static final int base_selected_view = 2131427332;
        public static final int dialog_view = 2131428168;
        public static final int fullscreen = 2131427331;
        public static final int id_tv_loadingmsg = 2131428173;
        public static final int img = 2131428169;
        public static final int iv_anmi = 2131428227;
        public static final int left = 2131427328;
        public static final int ll_close = 2131427660;
        public static final int ll_view = 2131428214;
        public static final int loadingImageView = 2131427618;
        public static final int logo_loading = 2131427617;
        public static final int margin = 2131427330;
        public static final int pop_layout = 2131428199;
        public static final int progressBar1 = 2131428228;
        public static final int right = 2131427329;
        public static final int slidingmenumain = 2131428174;
        public static final int tipTextView = 2131428170;
        public static final int tv_msg = 2131428200;
        public static final int tv_text = 2131428229;
        public static final int tv_title = 2131427357;
    }
    public static final class layout {
        public static final int activity123_main = 2130903080;
        public static final int android_xzry_loading_normal = 2130903167;
        public static final int base_customprogressdialog = 2130903169;
        public static final int base_slidingmenumain = 2130903170;
        public static final int custom_popwindow_simple_sure = 2130903182;
        public static final int custom_popwindow_sure_cancle = 2130903183;
        public static final int custom_popwindow_sure_cancle2 = 2130903184;
        public static final int dl_loading2 = 2130903189;
        public static final int dl_loading_base = 2130903190;
    }
    public static final class string {
        public static final int base_app_name = 2131296343;
        public static final int base_contacts_unit_person = 2131296344;
        public static final int base_message_prompt = 2131296345;
        public static final int base_pop_cancle = 2131296347;
        public static final int base_pop_close = 2131296348;
        public static final int base_pop_sure = 2131296346;
    }
    public static final class style {
    	public static final int Base_AppBaseTheme = 2131165203;
        public static final int Base_AppTheme = 2131165204;
        public static final int Base_CustomDialog = 2131165205;
        public static final int Base_CustomProgressDialog = 2131165206;
        public static final int android_base_title_btn_left = 2131165207;
        public static final int android_base_title_btn_right = 2131165208;
        public static final int android_xzry_Dialog_Fullscreen = 2131165209;
        public static final int base_Dialog_Fullscreen = 2131165210;
        public static final int dialog_style = 2131165211;
        public static final int dialog_style_transparent = 2131165212;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = { 
        		 	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
        		 	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    }
}
