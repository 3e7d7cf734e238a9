package com.leon.base;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int anim_left=2130771980;
        public static int anim_right=2130771981;
        public static int dialog_in_anim=2130772011;
        public static int dialog_out_anim=2130772012;
        public static int dialog_top_in=2130772015;
        public static int dialog_top_out=2130772016;
        public static int down=2130772017;
        public static int up=2130772068;
    }

    public static final class color {
        private color() {}

        public static int black=2131034147;
        public static int color_101010=2131034167;
        public static int grey_A6A6A6=2131034216;
        public static int purple_200=2131034839;
        public static int purple_500=2131034840;
        public static int purple_700=2131034841;
        public static int teal_200=2131034856;
        public static int teal_700=2131034857;
        public static int transparent=2131034869;
        public static int white=2131034952;
    }

    public static final class dimen {
        private dimen() {}

        public static int dp_0=2131099798;
        public static int dp_10=2131099799;
        public static int dp_12=2131099800;
        public static int dp_15=2131099801;
        public static int dp_16=2131099802;
        public static int dp_20=2131099803;
        public static int dp_3=2131099804;
        public static int dp_30=2131099805;
        public static int dp_4=2131099806;
        public static int dp_45=2131099807;
        public static int dp_5=2131099808;
        public static int dp_50=2131099809;
        public static int dp_6=2131099810;
        public static int dp_7=2131099811;
        public static int dp_8=2131099812;
        public static int dp_80=2131099813;
        public static int home_book_margin=2131099825;
        public static int sp_16=2131100479;
        public static int sp_18=2131100480;
        public static int sp_20=2131100481;
    }

    public static final class drawable {
        private drawable() {}

        public static int ad_cover_btn_bg=2131165269;
        public static int back_black=2131165276;
        public static int bg_btn_classify_add=2131165370;
        public static int bg_edt_feedback=2131165371;
        public static int bg_jili_btn_outline=2131165373;
        public static int bg_jili_btn_primary=2131165374;
        public static int bg_jili_close_circle=2131165375;
        public static int bg_market_comment_logo_circle=2131165376;
        public static int bg_market_comment_ok=2131165377;
        public static int bg_market_comment_refuse=2131165378;
        public static int btn_bg_blue=2131165381;
        public static int btn_bg_creative=2131165382;
        public static int btn_bg_red=2131165383;
        public static int default_img=2131165397;
        public static int demo_dislike_icon=2131165398;
        public static int demo_mute=2131165399;
        public static int dialog_btn_bg=2131165405;
        public static int dislike_icon=2131165406;
        public static int loading_1=2131165767;
        public static int loading_2=2131165768;
        public static int loading_3=2131165769;
        public static int loading_4=2131165770;
        public static int loading_5=2131165771;
        public static int loading_6=2131165772;
        public static int loading_7=2131165773;
        public static int loading_8=2131165774;
        public static int loading_dialog_cycle_corner=2131165775;
        public static int loading_drawable=2131165776;
        public static int logo=2131165777;
        public static int mediation_btn_bg_creative=2131165963;
        public static int shape_corner_15_ffffff=2131166056;
        public static int shape_corner_top_12_solid_ffffff=2131166057;
        public static int shape_dialog_bg=2131166058;
        public static int shape_my_toast=2131166062;
        public static int shape_rectangle_0370ec=2131166063;
        public static int shape_rectangle_29d75d=2131166064;
        public static int shape_rectangle_999999=2131166065;
        public static int shape_rectangle_eeeeee=2131166066;
        public static int shape_rectangle_f59503=2131166067;
        public static int shape_rectangle_ffffff=2131166068;
        public static int shape_user_agree_dialog_cofirm_bg=2131166069;
        public static int splash=2131166070;
        public static int splash_bg=2131166071;
        public static int splash_progress_bg=2131166073;
        public static int tt_ad_cover_btn_begin_bg=2131166078;
        public static int tt_dislike=2131166115;
        public static int tt_mute=2131166143;
        public static int video=2131166259;
    }

    public static final class id {
        private id() {}

        public static int ad_contentPanel=2131230790;
        public static int ad_iv=2131230793;
        public static int ad_layout=2131230794;
        public static int ad_secondary_iv=2131230800;
        public static int ad_title_creative_btn_layout=2131230801;
        public static int app_info=2131230828;
        public static int app_name=2131230830;
        public static int appname=2131230835;
        public static int appversion=2131230836;
        public static int author_name=2131230840;
        public static int back_iv=2131230845;
        public static int base_content_layout=2131230850;
        public static int btn_commit=2131230874;
        public static int btn_listitem_creative=2131230875;
        public static int btn_listitem_remove=2131230876;
        public static int btn_listitem_stop=2131230877;
        public static int cancel_tv=2131230890;
        public static int close_iv=2131230913;
        public static int code_tv=2131230915;
        public static int comment_iv=2131230918;
        public static int confirm_btn_tv=2131230924;
        public static int confirm_tv=2131230926;
        public static int content_tv=2131230937;
        public static int developername=2131230964;
        public static int edt_contact=2131230990;
        public static int edt_message=2131230991;
        public static int email_tv=2131230993;
        public static int fb_iv=2131231005;
        public static int feed_type=2131231007;
        public static int fl_content=2131231016;
        public static int float_menu=2131231018;
        public static int float_menu_close_iv=2131231019;
        public static int free_time_minutes_tv=2131231025;
        public static int function_desc_url=2131231027;
        public static int guide_iv=2131231040;
        public static int header_view=2131231043;
        public static int icon_source_layout=2131231055;
        public static int img_logo=2131231061;
        public static int img_rv=2131231063;
        public static int iv_listitem_dislike=2131231095;
        public static int iv_listitem_icon=2131231098;
        public static int iv_listitem_image=2131231099;
        public static int iv_listitem_image1=2131231100;
        public static int iv_listitem_image2=2131231101;
        public static int iv_listitem_image3=2131231102;
        public static int iv_listitem_video=2131231103;
        public static int layout_image_group=2131231775;
        public static int listitem_ad_compliance_layout=2131231786;
        public static int obtain_time_close_iv=2131232081;
        public static int obtain_time_menu=2131232082;
        public static int package_size=2131232097;
        public static int permissionlist=2131232110;
        public static int permissions_content=2131232111;
        public static int permissions_url=2131232112;
        public static int permissionurl=2131232113;
        public static int privacy_agreement=2131232125;
        public static int privacyurl=2131232127;
        public static int progressBar1=2131232129;
        public static int progress_bar=2131232130;
        public static int refuse_iv=2131232167;
        public static int remove_iv=2131232168;
        public static int splash_pb_view=2131232273;
        public static int title_tv=2131232344;
        public static int toast_tv=2131232345;
        public static int tt_ad_logo=2131232361;
        public static int tv_agree=2131232394;
        public static int tv_cancel=2131232401;
        public static int tv_card_tag=2131232402;
        public static int tv_contact=2131232403;
        public static int tv_content=2131232404;
        public static int tv_listitem_ad_desc=2131232416;
        public static int tv_listitem_ad_source=2131232417;
        public static int tv_listitem_ad_title=2131232418;
        public static int tv_message=2131232421;
        public static int tv_message_number=2131232422;
        public static int tv_source_desc_layout=2131232427;
        public static int type_0_tv=2131232434;
        public static int type_1_tv=2131232435;
        public static int type_2_tv=2131232436;
        public static int type_3_tv=2131232437;
        public static int version_name=2131232449;
        public static int view_pager=2131232459;
        public static int web_view=2131232471;
    }

    public static final class layout {
        private layout() {}

        public static int activity_app_looper_ad=2131427356;
        public static int activity_base=2131427357;
        public static int activity_base_home=2131427358;
        public static int activity_base_splash=2131427359;
        public static int activity_feedback=2131427361;
        public static int activity_guide=2131427362;
        public static int activity_home=2131427363;
        public static int activity_market_comment=2131427365;
        public static int activity_splash=2131427368;
        public static int activity_web=2131427372;
        public static int dialog_ji_li_pop_ad=2131427394;
        public static int dialog_loading=2131427395;
        public static int dialog_notify=2131427396;
        public static int dialog_permission=2131427397;
        public static int dialog_user_agree=2131427398;
        public static int dialog_yes_no=2131427399;
        public static int fragment_guide=2131427401;
        public static int include_mediation_feed_extras=2131427406;
        public static int item_feedback_add=2131427407;
        public static int item_feedback_img=2131427408;
        public static int listitem_ad_compliance_layout=2131427600;
        public static int listitem_ad_download_btn_layout=2131427601;
        public static int listitem_ad_group_pic=2131427602;
        public static int listitem_ad_icon_source_layout=2131427603;
        public static int listitem_ad_large_pic=2131427604;
        public static int listitem_ad_large_video=2131427605;
        public static int listitem_ad_small_pic=2131427606;
        public static int listitem_ad_title_creative_btn_layout=2131427607;
        public static int listitem_ad_vertical_pic=2131427608;
        public static int mediation_activity_foreground=2131427675;
        public static int mediation_activity_foreground_second=2131427676;
        public static int mediation_listitem_ad_group_pic=2131427677;
        public static int mediation_listitem_ad_icon_source_layout=2131427678;
        public static int mediation_listitem_ad_large_pic=2131427679;
        public static int mediation_listitem_ad_large_video=2131427680;
        public static int mediation_listitem_ad_small_pic=2131427681;
        public static int mediation_listitem_ad_vertical_pic=2131427682;
        public static int widget_header_view=2131427800;
        public static int widget_home_float_menu=2131427801;
        public static int widget_my_toast=2131427802;
        public static int widget_obtain_time_menu=2131427803;
        public static int widget_splash_progressbar=2131427804;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int back_black=2131492864;
        public static int feedback_add_img=2131492865;
        public static int feedback_remove_img=2131492866;
        public static int float_menu=2131492867;
        public static int float_obtain_time=2131492868;
        public static int float_obtain_time_close=2131492869;
        public static int icon_exam_board=2131492874;
        public static int icon_ji_li_pop_ad_bg=2131492882;
        public static int icon_ji_li_pop_ad_btn=2131492883;
        public static int icon_ji_li_pop_ad_close=2131492884;
        public static int market_comment_bg=2131492889;
        public static int market_comment_btn=2131492890;
        public static int market_comment_close=2131492891;
        public static int market_comment_logo=2131492892;
        public static int market_comment_refuse_btn=2131492893;
        public static int market_comment_star=2131492894;
        public static int market_comment_star_alt=2131492895;
        public static int user_agree_top_bg=2131492912;
    }

    public static final class string {
        private string() {}

        public static int app_name=2131689505;
        public static int email_content=2131689550;
    }

    public static final class style {
        private style() {}

        public static int AppLooperAdTransparentTheme=2131755019;
        public static int BottomDialogAnimation=2131755288;
        public static int MyAppTheme=2131755332;
        public static int SplashTheme=2131755411;
        public static int Theme_BaseLibrary=2131755548;
        public static int TopDialogAnimation=2131755733;
        public static int TransparentTheme=2131755735;
        public static int dialog=2131756090;
        public static int loadingDialogStyle=2131756098;
        public static int splash_progress_style=2131756107;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules=2131886080;
        public static int bd_file_paths=2131886081;
        public static int data_extraction_rules=2131886082;
        public static int gdt_file_path=2131886083;
        public static int network_security_config=2131886087;
        public static int pangle_file_paths=2131886088;
        public static int provider_paths=2131886089;
    }

}
