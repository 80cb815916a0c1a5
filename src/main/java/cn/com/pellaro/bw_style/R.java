package cn.com.pellaro.bw_style;

public final class R {

    public static final class anim {
        public static final int anim_select_time_dialog_in = 2130968579;
        public static final int anim_select_time_dialog_out = 2130968580;
        public static final int dialog_enter_anim = 2130968582;
        public static final int dialog_exit_anim = 2130968583;
        public static final int modify_head_dialog_enter = 2130968586;
        public static final int modify_head_dialog_exit = 2130968587;
    }

    public static final class color {
        public static final int text_color_white = 2131230757;
        public static final int text_color_black = 2131230758;
        public static final int text_color_gray_8 = 2131230760;
        public static final int text_color_gray_3 = 2131230763;
        public static final int text_color_gray_c1 = 2131230782;
        public static final int line_color_c1 = 2131230795;
        public static final int text_color_red = 2131230767;
        public static final int text_color_orange = 2131230768;
        public static final int dialog_bg_color = 2131230794;
        public static final int text_color_green_status = 2131230793;
        public static final int rg_text_clcik_color = 2131230798;
        public static final int text_color_black_new = 2131230816;
        public static final int bg_color_grey = 2131230817;
        public static final int bg_color_white = 2131230818;
        public static final int text_color_light_grey = 2131230823;
        public static final int text_color_blue_new = 2131230822;
        public static final int bg_color_top_green = 2131230824;
        public static final int blue_light = 2131230825;
        public static final int error_bg = 2131230826;
        public static final int bg_btn_grey = 2131230832;
        public static final int color_title_text_click_selector = 2131230994;
        public static final int text_color_white_enable_selector = 2131231021;
        public static final int text_color_black_enable_selector = 2131231007;
        public static final int text_color_grey_3_enable_selector = 2131231008;
        public static final int blue_bg = 2131230800;
        public static final int bg_no_intent_setting = 2131230828;
        public static final int bg_no_intent_setting_click = 2131230829;
        public static final int bg_word_pressed = 2131230820;
        public static final int bg_word_selected = 2131230819;
        public static final int click_color_all = 2131230797;
        public static final int list_click_bg_d9 = 2131230792;
        public static final int right_bg = 2131230827;
        public static final int slidingmenu_color = 2131230830;
        public static final int slidingmenu_color_click = 2131230831;
        public static final int title_bg = 2131230799;
        public static final int title_btn_click_color = 2131230796;
        public static final int transparent = 2131230821;
    }

    public static final class attr {
        public static final int border_thickness = 2130771983;
        public static final int border_inside_color = 2130771984;
        public static final int border_outside_color = 2130771985;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837857;
        public static final int ic_logo = 2130837861;
        public static final int ic_logo_text = 2130837862;
        public static final int ic_main_welcome_bg = 2130837870;
        public static final int ic_main_welcome_text = 2130837871;
        public static final int ic_main_login_account = 2130837865;
        public static final int ic_main_login_password = 2130837867;
        public static final int ic_main_login_clean = 2130837866;
        public static final int ic_main_search_school = 2130837869;
        public static final int ic_menu = 2130837872;
        public static final int ic_menu_click = 2130837873;
        public static final int ic_add = 2130837799;
        public static final int ic_add_click = 2130837800;
        public static final int bg_word_choice = 2130837677;
        public static final int ic_select = 2130837896;
        public static final int ic_nodata_2 = 2130837878;
        public static final int bg_btn_white = 2130837607;
        public static final int bg_btn_white_unenable = 2130837612;
        public static final int ic_nodata_bw = 2130837879;
        public static final int bg_btn_grey_selector = 2130837594;
        public static final int bg_btn_grey_shape_selector = 2130837595;
        public static final int bg_btn_white_shape_selector = 2130837610;
        public static final int ic_title_search_clean_click = 2130837912;
        public static final int ic_title_search_clean = 2130837911;
        public static final int ic_scan_result = 2130837893;
        public static final int bg_btn_no_intent_selector = 2130837596;
        public static final int bg_btn_title_search_clean_selector = 2130837604;
        public static final int ic_arrow_left = 2130837802;
        public static final int ic_arrow_left_click = 2130837803;
        public static final int icon_search = 2130838022;
        public static final int bg_btn_title_search_selector = 2130837605;
        public static final int bg_btn_title_selector = 2130837606;
        public static final int bg_btn_white_click = 2130837608;
        public static final int bg_btn_white_selector = 2130837609;
        public static final int bg_btn_title_arrow_selector = 2130837602;
        public static final int bg_btn_title_add_selector = 2130837601;
        public static final int bg_btn_title_menu_selector = 2130837603;
        public static final int icon_search_click = 2130838024;
        public static final int bg_slidingmenu_color_grey_selector = 2130837670;
        public static final int bg_slidingmenu_tab_selector = 2130837671;
        public static final int ic_slidingmenu_homework_bg = 2130837905;
        public static final int ic_books = 2130837809;
        public static final int ic_books_already_add = 2130837810;
        public static final int circle = 2130837727;
        public static final int progress_bg_circle_selector = 2130838188;
        public static final int ic_arrow_right = 2130837804;
        public static final int ic_arrow_down = 2130837801;
        public static final int bg_edit_focus_change_selector = 2130837635;
        public static final int bg_im_input_edittext_grey = 2130837647;
        public static final int ic_arrow_up = 2130837806;
        public static final int ic_arrow_right_black = 2130837805;
        public static final int ic_unread = 2130837918;
        public static final int bg_click_color_selector = 2130837620;
        public static final int ic_wifi = 2130837929;
        public static final int blue_btn_selector = 2130837680;
        public static final int bg_im_input_edittext = 2130837646;
        public static final int login_shape = 2130838142;
        public static final int login_btn_selector = 2130838141;
        public static final int green_btn_selector = 2130837749;
        public static final int bg_dialog_btn_selector = 2130837631;
        public static final int ic_video_pause = 2130837919;
        public static final int ic_homework_nodata = 2130837846;
        public static final int ic_remaind_clock = 2130837890;
        public static final int ic_qiandao_bg = 2130837885;
        public static final int ic_faile = 2130837833;
        public static final int ic_homework_finish = 2130837841;
        public static final int ic_homework_timu = 2130837847;
        public static final int ic_homework_finish_nodata2 = 2130837843;
        public static final int ic_homework_finish_wrong = 2130837845;
        public static final int ic_homework_finish_right = 2130837844;
        public static final int ic_homework_finish_nodata = 2130837842;
        public static final int ic_homework_unfinish_suggest_hand = 2130837850;
        public static final int ic_homework_unfinish_nodata_circle = 2130837849;
        public static final int ic_homework_unfinish_nodata = 2130837848;
        public static final int ic_video_play = 2130837920;
        public static final int ic_video_seekbar_thumb2 = 2130837922;
        public static final int ic_video_seekbar_thumb = 2130837921;
        public static final int video_sound_progress_style = 2130838413;
        public static final int ic_video_sound_down = 2130837923;
        public static final int ic_video_sound_up = 2130837924;
        public static final int video_progress_style = 2130838407;
        public static final int video_progress_style3 = 2130838409;
        public static final int video_progress_style2 = 2130838408;
        public static final int ic_main_find_password_phone = 2130837863;
        public static final int ic_main_find_password_yanzhengma = 2130837864;
        public static final int ic_main_login_school = 2130837868;
    }

    public static final class id {
        public static final int tv_msg = 2131428200;
        public static final int tv_title = 2131427357;
        public static final int v_line = 2131427516;
        public static final int tv_books_num3 = 2131428221;
        public static final int down_now = 2131428222;
        public static final int down_sum = 2131428223;
        public static final int books_progressBar = 2131428135;
        public static final int tv_input = 2131428217;
        public static final int v_vertical = 2131428219;
        public static final int tv_no = 2131428218;
        public static final int tv_yes = 2131428220;
        public static final int lin_no_data = 2131428243;
        public static final int iv_box = 2131428241;
        public static final int tv_suggest = 2131428242;
        public static final int tv_message = 2131428246;
        public static final int btn_refresh = 2131428247;
    }

    public static final class dimen {
        public static final int menu_text = 2131361814;
        public static final int switch_button_width = 2131361815;
        public static final int switch_button_height = 2131361816;
        public static final int divider_height = 2131361817;
        public static final int divider_height_high = 2131361818;
        public static final int activity_margin = 2131361819;
        public static final int list_height_single = 2131361820;
        public static final int list_height_double = 2131361821;
        public static final int list_double_space = 2131361822;
        public static final int list_pic_size_double = 2131361823;
        public static final int tab_height = 2131361824;
        public static final int btn_height = 2131361825;
        public static final int btn_height_small = 2131361826;
        public static final int dialog_padding = 2131361827;
        public static final int dialog_content_height = 2131361828;
        public static final int title_back_width = 2131361829;
        public static final int largetext = 2131361796;
        public static final int midtext = 2131361797;
        public static final int smalltext = 2131361798;
        public static final int smalltext_12 = 2131361806;
        public static final int title_high = 2131361802;
        public static final int titletext = 2131361804;
        public static final int study_king_margin_top = 2131361835;
        public static final int activity_horizontal_margin = 2131361813;
        public static final int setting_text_margin = 2131361830;
        public static final int no_date_padding_bottom = 2131361831;
        public static final int line_space_defult = 2131361832;
        public static final int scroll_bar_height = 2131361834;
        public static final int title_large_text = 2131361833;
        public static final int huge_text = 2131361836;
        public static final int progressBar_height = 2131361837;
    }

    public static final class string {
        public static final int app_name = 2131296349;
        public static final int hello_world = 2131296364;
        public static final int action_settings = 2131296365;
    }

    public static final class style {
        public static final int basestyle_title_right_tv = 2131165243;
        public static final int basestyle_title_right_add = 2131165227;
        public static final int title_text = 2131165221;
        public static final int v_view = 2131165225;
        public static final int basestyle_title_right_search = 2131165244;
        public static final int dialog_style = 2131165211;
        public static final int basestyle_title_left_ll = 2131165241;
        public static final int basestyle_title_left_iv = 2131165242;
        public static final int AppBaseTheme = 2131165239;
        public static final int AppTheme = 2131165240;
        public static final int listview_defult = 2131165245;
        public static final int modify_headpic_anim = 2131165247;
        public static final int anim_select_time_dialog = 2131165246;
        public static final int dialogWindowAnim = 2131165215;
        public static final int bg_btn_white = 2131165218;
        public static final int dialog_fullscreen = 2131165213;
    }

    public static final class styleable {
        public static final int[] roundedimageview = {R.attr.border_thickness, R.attr.border_inside_color, R.attr.border_outside_color};
        public static final int roundedimageview_border_thickness = 0;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
    }

    public static final class layout {
        public static final int dl_confirm = 2130903185;
        public static final int dl_down = 2130903186;
        public static final int inc_no_data_bw = 2130903202;
        public static final int inc_no_internet = 2130903203;
        public static final int view_no_intent_listview_headview = 2130903376;
    }
}
