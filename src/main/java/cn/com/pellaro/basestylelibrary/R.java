package cn.com.pellaro.basestylelibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        /** 右侧拉出
         */
        public static final int android_xzry_anim=0x7f040000;
        public static final int base_progress_round=0x7f040005;
        public static final int dialog_enter_anim=0x7f040006;
        public static final int dialog_exit_anim=0x7f040007;
        public static final int dialog_loading_progress_anim2=0x7f040009;
        public static final int pop_enter_anim=0x7f04000c;
        public static final int pop_exit_anim=0x7f04000d;
    }
    public static final class array {
        /** 
         * 百分比数组
         */
        public static final int percent = 0x7f0c0000;
    }
    public static final class attr {
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int isChecked=0x7f01000e;
        public static final int mode=0x7f010000;
        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
    }
    public static final class color {
        /** 搜索框背景色
         */
        public static final int android_xzry_search_bg_color=0x7f08000d;
        /** 标题按钮点击颜色
         */
        public static final int android_xzry_title_btn_click_color=0x7f080035;
        /** 最上方RadioGroup选择字体颜色
         */
        public static final int android_xzry_top_rg_color=0x7f080041;
        /** 获取通讯录时,公共部门显示的颜色
         */
        public static final int android_xzry_public_depart_color=0x7f080042;
        /** 获取通讯录时,用户自建部门显示的颜色
         */
        public static final int android_xzry_user_build_depart_color=0x7f080043;
        public static final int app_rb_select=0x7f080051;
        /** 黑色
         */
        public static final int black_deep=0x7f080053;
        public static final int base_end_color_default=0x7f080013;
        public static final int base_end_color_pressed=0x7f080011;
        public static final int base_start_color_default=0x7f080012;
        public static final int base_start_color_pressed=0x7f080010;
        public static final int bg_color_f0=0x7f080039;
        public static final int bg_color_f8=0x7f080038;
        /** 偏深分割线颜色
         */
        public static final int div_color_deep=0x7f080033;
        /** 偏浅分割线颜色
         */
        public static final int div_color_light=0x7f080034;
        /** 分割线
         */
        public static final int divier_color=0x7f080016;
        public static final int incall_bg=0x7f080023;
        public static final int location_bg=0x7f080024;
        public static final int search_bg_color=0x7f080019;
        public static final int text_color_black=0x7f080026;
        public static final int text_color_default=0x7f080014;
        public static final int text_color_pressed=0x7f080015;
        /** 点击颜色
         */
        public static final int title_btn_click_color=0x7f08004c;
        /** Title text颜色
         */
        public static final int title_text_color=0x7f080017;
        public static final int person_select_bto_color=0x7f08003f;
        public static final int phone_meeting_code=0x7f08003c;
        public static final int phone_meeting_time=0x7f08003d;
        public static final int text_color_gray_c1=0x7f08003e;
        public static final int sdk_base_bg_click=0x7f080056;
        public static final int popuwindow_click=0x7f080021;
        public static final int popuwindow_close=0x7f080022;
        public static final int call_log_list_click=0x7f080020;
        public static final int text_color_white=0x7f080025;
        public static final int text_color_gray_ad=0x7f080027;
        public static final int text_color_gray_8=0x7f080028;
        public static final int text_color_gray_d=0x7f080029;
        public static final int text_color_gray_3=0x7f08002b;
        public static final int text_color_gray_5=0x7f08002a;
        public static final int text_color_blue_358=0x7f08002c;
        public static final int text_color_blue_06c=0x7f08002d;
        public static final int text_color_red=0x7f08002f;
        public static final int text_color_green=0x7f08002e;
        public static final int text_color_orange=0x7f080030;
        public static final int rg_text_color_33_blue_selector=0x7f080117;
        public static final int text_color_gray_b1=0x7f080037;
        public static final int bg_color=0x7f080031;
        public static final int bg_color_list=0x7f080032;
        public static final int text_color_gray_d7=0x7f080036;
        /** 蓝色背景
         */
        public static final int blue_bg=0x7f080050;
        /** 我的分享，点击列表的颜色
         */
        public static final int list_click_bg_d9=0x7f080048;
        /** 灰色分隔线的颜色
         */
        public static final int line_color_c1=0x7f08004b;
        /** 灰色文字颜色
         */
        public static final int text_color_gray_f8=0x7f080046;
        /** 红色文字色
         */
        public static final int text_color_rea1=0x7f080047;
        /** 选择切换时选择背景色
         */
        public static final int title_bg=0x7f08004f;
        /** 灰色分割线
         */
        public static final int black_divider=0x7f080052;
        public static final int bule_bg_theme=0x7f080044;
        /** 字体灰色
         */
        public static final int text_color_gray_c3=0x7f080045;
        /** 绿色状态
         */
        public static final int text_color_green_status=0x7f080049;
        public static final int dialog_bg_color=0x7f08004a;
        public static final int item_rl_bg_color=0x7f080018;
        public static final int text_color_gray_f7=0x7f080054;
        /** 上窗，绿色背景
         */
        public static final int pay_bg_green=0x7f080055;
        public static final int click_color_all=0x7f08004d;
        public static final int color_black=0x7f08001a;
        public static final int common_hint=0x7f08000f;
        public static final int connect_department_item_bg=0x7f08000e;
        public static final int detail_title_color=0x7f08003a;
        public static final int detail_title_line_color=0x7f08003b;
        public static final int key_word=0x7f08001b;
        public static final int meeting_rb_text_blue=0x7f080040;
        public static final int rg_text_clcik_color=0x7f08004e;
        public static final int rg_text_color_selector=0x7f080118;
        public static final int text_app_rb_selector=0x7f08011e;
        public static final int text_color_selector_3=0x7f080122;
        public static final int text_color_selector_5=0x7f080123;
        public static final int text_color_selector_8=0x7f080124;
        public static final int text_color_selector_ad=0x7f080125;
        public static final int text_color_selector_black=0x7f080126;
        public static final int text_color_selector_blue=0x7f080127;
        public static final int text_color_selector_c1=0x7f080128;
        public static final int text_color_selector_d7=0x7f080129;
        public static final int text_color_selector_green=0x7f08012a;
        public static final int text_color_selector_orange=0x7f08012b;
        public static final int text_color_selector_red=0x7f08012c;
        public static final int txt_color_missed=0x7f08001f;
        public static final int txt_color_subject1=0x7f08001c;
        public static final int txt_color_subject2=0x7f08001d;
        public static final int txt_color_subject3=0x7f08001e;
    }
    public static final class dimen {
        public static final int largetext = 0x7f0a0004;
        /** 标题有图标公用
         */
        public static final int line_ex=0x7f0a0008;
        public static final int menu_textsize = 0x7f0a000b;
        /** 公共
         */
        public static final int midtext=0x7f0a0005;
        /** 公共
         */
        public static final int smalltext=0x7f0a0006;
        public static final int smalltext_12 = 0x7f0a000e;
        /** 直播里面聊天字体
         */
        public static final int text_ex=0x7f0a0009;
        /** 标题栏字体
         */
        public static final int title=0x7f0a0003;
        public static final int title21 = 0x7f0a0007;
        /** 标题高度
         */
        public static final int title_high=0x7f0a000a;
        public static final int titletext = 0x7f0a000c;
        public static final int titletextoperate = 0x7f0a000d;
        public static final int slidingmenu_offset = 0x7f0a000f;
    }
    public static final class drawable {
        /** 下一步提交背景点击
         */
        public static final int android_base_btn_left_selector=0x7f020000;
        /** 下一步提交背景点击
         */
        public static final int android_base_btn_right_selector=0x7f020001;
        /** dialog 背景
         */
        public static final int android_xzry_dialog_bg=0x7f020002;
        /** dialog 中退出按钮背景
         */
        public static final int android_xzry_dialog_cancle=0x7f020003;
        public static final int android_xzry_dialog_cancle_selector=0x7f020004;
        public static final int android_xzry_head_btn_back_selector=0x7f020005;
        public static final int android_xzry_head_btn_bg_selector=0x7f020006;
        public static final int android_xzry_loading_1=0x7f020007;
        public static final int android_xzry_loading_10=0x7f020008;
        public static final int android_xzry_loading_11=0x7f020009;
        public static final int android_xzry_loading_12=0x7f02000a;
        public static final int android_xzry_loading_2=0x7f02000b;
        public static final int android_xzry_loading_3=0x7f02000c;
        public static final int android_xzry_loading_4=0x7f02000d;
        public static final int android_xzry_loading_5=0x7f02000e;
        public static final int android_xzry_loading_6=0x7f02000f;
        public static final int android_xzry_loading_7=0x7f020010;
        public static final int android_xzry_loading_8=0x7f020011;
        public static final int android_xzry_loading_9=0x7f020012;
        public static final int approval_corner_bot_bg=0x7f020018;
        public static final int approval_corner_bot_bg_click=0x7f020019;
        /** BTO按钮背景
         */
        public static final int approval_corner_bto=0x7f02001a;
        /** BTO按钮背景点击 中部
         */
        public static final int approval_corner_center=0x7f02001b;
        public static final int approval_corner_center_bg=0x7f02001c;
        public static final int approval_corner_center_bg_click=0x7f02001d;
        public static final int approval_corner_top=0x7f02001e;
        public static final int approval_corner_top_bg=0x7f02001f;
        public static final int approval_corner_top_bg_click=0x7f020020;
        public static final int base_btn_left=0x7f020028;
        public static final int base_btn_left_click=0x7f020029;
        public static final int base_btn_right=0x7f02002a;
        public static final int base_btn_right_click=0x7f02002b;
        public static final int base_dialog_bg=0x7f02002c;
        public static final int base_head_btn_back=0x7f02002d;
        public static final int base_head_btn_back_click=0x7f02002e;
        public static final int base_head_btn_bg=0x7f02002f;
        public static final int base_head_btn_bg_click=0x7f020030;
        public static final int base_head_icon_man=0x7f020031;
        public static final int base_ic_launcher=0x7f020032;
        public static final int base_jg_hbg1=0x7f020033;
        public static final int base_loading_background=0x7f020034;
        /** 上次选择按钮颜色
         */
        public static final int base_person_selected_click=0x7f020035;
        /** 上次选择按钮颜色
         */
        public static final int base_person_selected_normal=0x7f020036;
        public static final int base_progress_1=0x7f020037;
        public static final int base_progress_2=0x7f020038;
        public static final int base_progress_3=0x7f020039;
        public static final int base_progress_4=0x7f02003a;
        public static final int base_progress_5=0x7f02003b;
        public static final int base_progress_6=0x7f02003c;
        public static final int base_progress_7=0x7f02003d;
        public static final int base_progress_8=0x7f02003e;
        public static final int base_progress_9=0x7f02003f;
        public static final int base_web_bg=0x7f020040;
        public static final int bg_app_rb_left_selector=0x7f020041;
        public static final int bg_app_rb_right_selector=0x7f020042;
        public static final int bg_attchment_click_color_selector=0x7f020043;
        /** 添加联系人背景色
         */
        public static final int bg_btn_add_person_selector=0x7f020051;
        public static final int bg_btn_app_send_click=0x7f020052;
        public static final int bg_btn_app_send_normal=0x7f020053;
        public static final int bg_btn_app_send_selector=0x7f020054;
        public static final int bg_btn_blue=0x7f020055;
        /** 发起按钮背景共用
         */
        public static final int bg_btn_blue_click=0x7f020056;
        public static final int bg_btn_blue_selector=0x7f020057;
        public static final int bg_btn_cancle_selector=0x7f020058;
        public static final int bg_btn_choices_selector=0x7f020059;
        public static final int bg_btn_red_click=0x7f02005d;
        public static final int bg_btn_red_normal=0x7f02005e;
        public static final int bg_btn_red_selector=0x7f02005f;
        public static final int bg_btn_surver_selector=0x7f020060;
        public static final int bg_btn_title_selector=0x7f020066;
        public static final int bg_btn_white=0x7f020067;
        public static final int bg_btn_white_click=0x7f020068;
        public static final int bg_btn_white_selector=0x7f020069;
        public static final int bg_bto_btn=0x7f02006d;
        public static final int bg_click_color_selector=0x7f020074;
        public static final int bg_click_color_selector_operate=0x7f020076;
        public static final int bg_click_color_selector_white=0x7f020077;
        /** dialog 中确定按钮背景
         */
        public static final int bg_dialog=0x7f02007e;
        public static final int bg_dialog_btn_selector=0x7f02007f;
        public static final int bg_im_dialog_left_selector=0x7f02008c;
        public static final int bg_im_dialog_right_selector=0x7f02008d;
        public static final int bg_new_time=0x7f020097;
        public static final int bg_news_periodical_other_selector=0x7f020098;
        public static final int bg_operate_pop=0x7f020099;
        public static final int bg_pop_dialog_operate=0x7f02009b;
        public static final int bg_rb_left_normal=0x7f02009d;
        public static final int bg_rb_left_select=0x7f02009e;
        public static final int bg_rb_right_normal=0x7f02009f;
        public static final int bg_rb_right_select=0x7f0200a0;
        public static final int bg_switchbutton_blue=0x7f0200a8;
        /** 灰色背景色
         */
        public static final int bg_switchbutton_gray=0x7f0200a9;
        public static final int bg_switchbutton_toggle=0x7f0200aa;
        public static final int bg_time_corner_news8=0x7f0200ab;
        public static final int ic_add=0x7f020127;
        public static final int ic_arrow_right=0x7f02012c;
        public static final int ic_guide_bround=0x7f02014b;
        public static final int ic_guide_pinglun=0x7f02014c;
        public static final int ic_guide_sco=0x7f02014d;
        public static final int ic_guide_scope=0x7f02014e;
        public static final int ic_guide_scope2=0x7f02014f;
        public static final int ic_launcher=0x7f020161;
        public static final int ic_no_data=0x7f020173;
        public static final int ic_nodata_curve=0x7f020178;
        public static final int ic_toast_bg=0x7f020199;
        public static final int icon_add_person_click=0x7f0201af;
        public static final int icon_add_person_normal=0x7f0201b0;
        public static final int icon_app_gxzd=0x7f0201b5;
        public static final int icon_app_mb=0x7f0201b6;
        public static final int icon_app_shuming=0x7f0201b7;
        public static final int icon_arrow_left=0x7f0201b8;
        public static final int icon_attachment_doc=0x7f0201b9;
        public static final int icon_attachment_gif=0x7f0201ba;
        public static final int icon_attachment_jpg=0x7f0201bb;
        public static final int icon_attachment_pdf=0x7f0201bc;
        public static final int icon_attachment_png=0x7f0201bd;
        public static final int icon_attachment_ppt=0x7f0201be;
        public static final int icon_attachment_psd=0x7f0201bf;
        public static final int icon_attachment_rar=0x7f0201c0;
        public static final int icon_attachment_txt=0x7f0201c1;
        public static final int icon_attachment_unknow=0x7f0201c2;
        public static final int icon_attachment_xls=0x7f0201c3;
        public static final int icon_blue_arrow_down=0x7f0201c4;
        public static final int icon_blue_arrow_up=0x7f0201c5;
        public static final int icon_btn_close=0x7f0201c9;
        public static final int icon_btn_open=0x7f0201ca;
        public static final int icon_cancle_click=0x7f0201cb;
        /** dialog 中取消右箭头
         */
        public static final int icon_cancle_normal=0x7f0201cc;
        public static final int icon_head_man=0x7f0201d6;
        public static final int icon_head_woman=0x7f0201d7;
        public static final int icon_im_dialog_left=0x7f0201d8;
        public static final int icon_im_dialog_left_click=0x7f0201d9;
        public static final int icon_im_dialog_right=0x7f0201da;
        public static final int icon_im_dialog_right_click=0x7f0201db;
        public static final int icon_modle_nav_left=0x7f0201e4;
        public static final int icon_modle_nav_right=0x7f0201e5;
        public static final int icon_more_about=0x7f0201e6;
        public static final int icon_more_center=0x7f0201e7;
        public static final int icon_more_help=0x7f0201e8;
        public static final int icon_more_name=0x7f0201e9;
        public static final int icon_more_notice=0x7f0201ea;
        public static final int icon_more_ques=0x7f0201eb;
        public static final int icon_more_search=0x7f0201ec;
        public static final int icon_more_tuijian=0x7f0201ed;
        public static final int icon_news_normal=0x7f0201ef;
        public static final int icon_no=0x7f0201f1;
        public static final int icon_rem_down=0x7f020202;
        public static final int icon_rem_up=0x7f020203;
        public static final int icon_search=0x7f020206;
        public static final int icon_search_clean=0x7f020207;
        public static final int icon_time_dialog_blue=0x7f020212;
        public static final int icon_unread_red_circle=0x7f020213;
        public static final int icon_xlistview_arrow=0x7f020218;
        public static final int icon_yes=0x7f020219;
        public static final int item_news_periodical_other_bg=0x7f020220;
        public static final int item_news_periodical_other_bg_click=0x7f020221;
        public static final int loading_1=0x7f02026d;
        public static final int loading_10=0x7f02026e;
        public static final int loading_11=0x7f02026f;
        public static final int loading_12=0x7f020270;
        public static final int loading_2=0x7f020271;
        public static final int loading_3=0x7f020272;
        public static final int loading_4=0x7f020273;
        public static final int loading_5=0x7f020274;
        public static final int loading_6=0x7f020275;
        public static final int loading_7=0x7f020276;
        public static final int loading_8=0x7f020277;
        public static final int loading_9=0x7f020278;
        public static final int loading_anim=0x7f020279;
        public static final int logo_loading=0x7f020280;
        public static final int multiple_choice_checked=0x7f020288;
        /** 选择按钮，正常状态
         */
        public static final int multiple_choice_normal=0x7f020289;
        public static final int new_loading_1=0x7f02028a;
        public static final int new_loading_10=0x7f02028b;
        public static final int new_loading_11=0x7f02028c;
        public static final int new_loading_12=0x7f02028d;
        public static final int new_loading_2=0x7f02028e;
        public static final int new_loading_3=0x7f02028f;
        public static final int new_loading_4=0x7f020290;
        public static final int new_loading_5=0x7f020291;
        public static final int new_loading_6=0x7f020292;
        public static final int new_loading_7=0x7f020293;
        public static final int new_loading_8=0x7f020294;
        public static final int new_loading_9=0x7f020295;
        public static final int nothing=0x7f020298;
        public static final int progress_style_delet=0x7f0202ad;
        public static final int progressbar_style=0x7f0202af;
        public static final int sdk_base_sel_bg_click=0x7f0202c6;
        public static final int seekbar_background=0x7f0202cd;
        public static final int survey_noselect=0x7f0202f4;
        public static final int survey_select=0x7f0202f5;
        public static final int thumb_bar=0x7f0202fa;
    }
    public static final class id {
        public static final int bar1=0x7f0b0386;
        public static final int basePopOneButtonTrueId=0x7f0b0375;
        public static final int basePopTowButtonCancleId=0x7f0b0377;
        public static final int basePopTowButtonTrueId=0x7f0b0378;
        public static final int base_selected_view=0x7f0b0004;
        public static final int btn_confirm=0x7f0b002a;
        public static final int btn_confirm_more=0x7f0b0086;
        public static final int btn_loading=0x7f0b008e;
        public static final int btn_loading2=0x7f0b008f;
        public static final int btn_loading3=0x7f0b0090;
        public static final int btn_loading4=0x7f0b0091;
        public static final int btn_opreate=0x7f0b008d;
        public static final int btn_select=0x7f0b0087;
        public static final int btn_select2=0x7f0b0088;
        public static final int btn_select3=0x7f0b0089;
        public static final int btn_toast1=0x7f0b008a;
        public static final int btn_toast2=0x7f0b008b;
        public static final int btn_toast3=0x7f0b008c;
        public static final int button_cancle=0x7f0b036a;
        public static final int button_confirm=0x7f0b0488;
        public static final int button_ok=0x7f0b0369;
        public static final int dialog_view=0x7f0b0348;
        public static final int dpw=0x7f0b0485;
        public static final int fullscreen=0x7f0b0003;
        public static final int id_tv_loadingmsg=0x7f0b034d;
        public static final int imc=0x7f0b0381;
        public static final int imc_2=0x7f0b0382;
        public static final int img=0x7f0b0349;
        public static final int iv_anmi=0x7f0b0383;
        public static final int iv_box=0x7f0b0391;
        public static final int iv_curve=0x7f0b0394;
        public static final int left=0x7f0b0000;
        public static final int lin_no_data=0x7f0b0393;
        public static final int ll_cancle=0x7f0b0484;
        public static final int ll_close=0x7f0b014c;
        public static final int ll_message=0x7f0b0395;
        public static final int ll_no_list7=0x7f0b0390;
        public static final int ll_view=0x7f0b0376;
        public static final int loadingImageView=0x7f0b0122;
        public static final int logo_loading=0x7f0b0121;
        public static final int lv_poplist=0x7f0b0491;
        public static final int lv_select=0x7f0b0387;
        public static final int margin=0x7f0b0002;
        public static final int pb_bar=0x7f0b03e4;
        public static final int pop_layout=0x7f0b0367;
        public static final int progressBar1=0x7f0b0384;
        public static final int pv_one=0x7f0b0486;
        public static final int pv_two=0x7f0b0487;
        public static final int right=0x7f0b0001;
        public static final int rl_guide=0x7f0b0380;
        public static final int selected_view=0x7f0b0005;
        public static final int slidingmenumain=0x7f0b034e;
        public static final int tipTextView=0x7f0b034a;
        public static final int tpw=0x7f0b0489;
        public static final int tv_agree=0x7f0b04bb;
        public static final int tv_cancle=0x7f0b00f2;
        public static final int tv_content=0x7f0b006a;
        public static final int tv_disagree=0x7f0b04bc;
        public static final int tv_input = 0x7f0b0379;
        public static final int tv_left=0x7f0b0389;
        public static final int tv_message=0x7f0b0396;
        public static final int tv_more=0x7f0b0085;
        public static final int tv_msg=0x7f0b0368;
        public static final int tv_no=0x7f0b037a;
        public static final int tv_null=0x7f0b02ea;
        public static final int tv_operate=0x7f0b0084;
        public static final int tv_right=0x7f0b0065;
        public static final int tv_select=0x7f0b0388;
        public static final int tv_suggest=0x7f0b0392;
        public static final int tv_text=0x7f0b0385;
        public static final int tv_title=0x7f0b001d;
        public static final int tv_yes=0x7f0b037c;
        public static final int v_line=0x7f0b00bc;
        public static final int v_tog=0x7f0b04bd;
        public static final int v_vertical=0x7f0b037b;
        public static final int xlistview_footer_content=0x7f0b054f;
        public static final int xlistview_footer_goning=0x7f0b0551;
        public static final int xlistview_footer_progressbar=0x7f0b0550;
        public static final int xlistview_header_arrow=0x7f0b0556;
        public static final int xlistview_header_content=0x7f0b0552;
        public static final int xlistview_header_hint_textview=0x7f0b0554;
        public static final int xlistview_header_progressbar=0x7f0b0557;
        public static final int xlistview_header_text=0x7f0b0553;
        public static final int xlistview_header_time=0x7f0b0555;
    }
    public static final class layout {
        public static final int ac_main=0x7f03000f;
        public static final int activity123_main=0x7f030028;
        public static final int android_xzry_loading_normal=0x7f03007f;
        public static final int base_customprogressdialog=0x7f030081;
        public static final int base_slidingmenumain=0x7f030082;
        public static final int custom_popwindow_simple_sure=0x7f03008e;
        public static final int custom_popwindow_sure_cancle=0x7f03008f;
        public static final int custom_popwindow_sure_cancle2=0x7f030090;
        public static final int dl_confirm=0x7f030091;
        public static final int dl_guide_scope=0x7f030093;
        public static final int dl_loading=0x7f030094;
        public static final int dl_loading2=0x7f030095;
        public static final int dl_loading_base=0x7f030096;
        public static final int dl_loading_tag2=0x7f030097;
        public static final int dl_progress=0x7f030098;
        public static final int dl_select=0x7f030099;
        public static final int dl_select_item=0x7f03009a;
        public static final int dl_toast=0x7f03009b;
        public static final int dlg_confirm2=0x7f03009c;
        public static final int inc_no_data=0x7f0300a0;
        public static final int inc_no_data_2=0x7f0300a1;
        public static final int include_null_date=0x7f0300a4;
        public static final int item_modle_list=0x7f0300c5;
        public static final int item_modle_rb=0x7f0300c6;
        public static final int pop_dialog_confirm=0x7f030109;
        public static final int pop_dialog_nowifi=0x7f03010a;
        public static final int pop_dialog_operate_progress=0x7f03010b;
        public static final int pop_dialog_selet=0x7f03010c;
        public static final int pop_dialog_setdate=0x7f03010d;
        public static final int pop_dialog_setnumber=0x7f03010e;
        public static final int pop_dialog_settime=0x7f03010f;
        public static final int pop_menu=0x7f030113;
        public static final int switch_button=0x7f030127;
        public static final int xlistview_footer=0x7f030153;
        public static final int xlistview_header=0x7f030154;
    }
    public static final class string {
        public static final int app_name=0x7f09005d;
        public static final int axlistview_header_last_time=0x7f090063;
        /** APP名称
         */
        public static final int base_app_name=0x7f090057;
        /** 位联系人
         */
        public static final int base_contacts_unit_person=0x7f090058;
        /** 通用消息提示
         */
        public static final int base_message_prompt=0x7f090059;
        /** 通用取消
         */
        public static final int base_pop_cancle=0x7f09005b;
        public static final int base_pop_close=0x7f09005c;
        /** 通用确定
         */
        public static final int base_pop_sure=0x7f09005a;
        public static final int modle_title=0x7f09005e;
        public static final int xlistview_footer_hint_normal=0x7f09005f;
        public static final int xlistview_footer_hint_ready=0x7f090064;
        public static final int xlistview_header_hint_loading=0x7f090062;
        public static final int xlistview_header_hint_normal=0x7f090060;
        /** 加载状态-释放开始加载
         */
        public static final int xlistview_header_hint_ready=0x7f090061;
    }
    public static final class style {
        public static final int Base_AppBaseTheme=0x7f070013;
        public static final int Base_AppTheme=0x7f070014;
        public static final int Base_CustomDialog=0x7f070015;
        public static final int Base_CustomProgressDialog=0x7f070016;
        /** 下一步提交背景点击
         */
        public static final int android_base_title_btn_left=0x7f070017;
        /** 下一步提交背景点击
         */
        public static final int android_base_title_btn_right=0x7f070018;
        public static final int android_xzry_Dialog_Fullscreen=0x7f070019;
        public static final int arrow_right_style=0x7f07002c;
        public static final int base_Dialog_Fullscreen=0x7f07001a;
        public static final int basestyle_title_right_add=0x7f07002b;
        /** BTO按钮
         */
        public static final int bg_bto_btn=0x7f070021;
        /** 发起按钮背景共用
         */
        public static final int bg_btn_blue=0x7f070024;
        public static final int bg_btn_red=0x7f070023;
        public static final int bg_btn_white=0x7f070022;
        public static final int dialogWindowAnim=0x7f07001f;
        public static final int dialog_fullscreen=0x7f07001d;
        public static final int dialog_fullscreen2=0x7f07001e;
        /** dialog 背景
         */
        public static final int dialog_style=0x7f07001b;
        /** dialog 背景透明
         */
        public static final int dialog_style_transparent=0x7f07001c;
        public static final int line_view=0x7f07002a;
        public static final int pop_menu_sigle=0x7f070028;
        public static final int popupWindowAnim=0x7f070020;
        public static final int rg_rb_app_time=0x7f070027;
        public static final int rg_rb_top=0x7f070026;
        /** 标题字体，颜色选择
         */
        public static final int title_text=0x7f070025;
        public static final int v_view=0x7f070029;
        public static final int sdk_base_dialog_style=0x7f07002d;
    }
    public static final class styleable {
        /** Sliding menu attributes
         */
        public static final int SlidingMenu_behindOffset=3;
        public static final int SlidingMenu_behindScrollScale=5;
        public static final int SlidingMenu_behindWidth=4;
        public static final int SlidingMenu_fadeDegree=11;
        public static final int SlidingMenu_fadeEnabled=10;
        public static final int SlidingMenu_mode=0;
        public static final int SlidingMenu_selectorDrawable=13;
        public static final int SlidingMenu_selectorEnabled=12;
        public static final int SlidingMenu_shadowDrawable=8;
        public static final int SlidingMenu_shadowWidth=9;
        public static final int SlidingMenu_touchModeAbove=6;
        public static final int SlidingMenu_touchModeBehind=7;
        public static final int SlidingMenu_viewAbove=1;
        public static final int SlidingMenu_viewBehind=2;
        public static final int[] SlidingMenu = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d
		};
        public static final int TouchButton_isChecked=0;
        public static final int[] TouchButton = {
			0x7f01000e
		};
    }
}
