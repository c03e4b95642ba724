package com.belsatia.mylib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade_in_from_bottom=0x7f040000;
        public static final int fade_in_from_top=0x7f040001;
        public static final int fadein=0x7f040002;
        public static final int fadeinhome=0x7f040003;
        public static final int fadeout=0x7f040004;
        public static final int fadeoutcrystal=0x7f040005;
        public static final int fadeouthome=0x7f040006;
        public static final int grow_from_bottom=0x7f040007;
        public static final int grow_from_top=0x7f040008;
        public static final int intro_anim=0x7f040009;
        public static final int lefttorightanim=0x7f04000a;
        public static final int lefttorightanimreturn=0x7f04000b;
        public static final int righttoleftanim=0x7f04000c;
        public static final int righttoleftanimreturn=0x7f04000d;
        public static final int rotate_down=0x7f04000e;
        public static final int rotate_up=0x7f04000f;
        public static final int slide_in_up=0x7f040010;
        public static final int slide_out_up=0x7f040011;
        public static final int spinner=0x7f040012;
        public static final int tween=0x7f040013;
        public static final int tween1=0x7f040014;
        public static final int zoom_enter=0x7f040015;
        public static final int zoom_exit=0x7f040016;
    }
    public static final class color {
        public static final int White=0x7f070002;
        public static final int black=0x7f070003;
        public static final int blue=0x7f070001;
        public static final int brown=0x7f070005;
        public static final int buttondisabled=0x7f07000d;
        public static final int chatTextBG=0x7f070008;
        public static final int grey=0x7f07000c;
        public static final int lightblack=0x7f070006;
        public static final int logintext=0x7f070007;
        public static final int pink=0x7f070000;
        public static final int red=0x7f070004;
        public static final int secondary_text=0x7f07000a;
        public static final int solid_white=0x7f070009;
        public static final int translucent_black=0x7f07000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int badge_spacing=0x7f080014;
        public static final int bounceTravelDistance=0x7f08001b;
        public static final int button_padding=0x7f080006;
        public static final int card_inset=0x7f080018;
        public static final int chevron_padding=0x7f080019;
        public static final int divider_thickness=0x7f08000d;
        public static final int font_size_default=0x7f080008;
        public static final int font_size_large=0x7f080007;
        public static final int font_size_small=0x7f080009;
        public static final int font_size_xsmall=0x7f08000a;
        /**  Defines spacing for icons
         */
        public static final int icon_spacing=0x7f080015;
        public static final int image_margin_right=0x7f080017;
        public static final int image_margin_top=0x7f080016;
        public static final int inline_map_height=0x7f08000e;
        public static final int list_preferred_height=0x7f08000c;
        public static final int list_row_padding=0x7f080004;
        public static final int map_height=0x7f08000f;
        public static final int mini_user_image_size=0x7f080003;
        public static final int onebox_news_image=0x7f08001a;
        public static final int photo_attachment_size=0x7f080010;
        public static final int reply_to_height=0x7f080011;
        public static final int standard_spacing=0x7f080005;
        public static final int tap_to_refresh_height=0x7f08001c;
        public static final int text_single_line_height=0x7f08000b;
        public static final int toolbar_button_width=0x7f080012;
        public static final int user_image_size=0x7f080002;
        public static final int widget_header_height=0x7f080013;
    }
    public static final class drawable {
        public static final int alertbg=0x7f020000;
        public static final int cancel=0x7f020010;
        public static final int cancel_hover=0x7f020011;
        public static final int continue_hover=0x7f02001d;
        public static final int ic_pull_arrow=0x7f02002b;
        public static final int ic_pull_arrow_up=0x7f02002c;
        public static final int iphone_style_button=0x7f02002f;
        public static final int no_photo=0x7f02003a;
        public static final int ok=0x7f02003c;
        public static final int progress_hud_bg=0x7f02003d;
        public static final int spinner_0=0x7f020044;
        public static final int spinner_1=0x7f020045;
        public static final int spinner_10=0x7f020046;
        public static final int spinner_11=0x7f020047;
        public static final int spinner_2=0x7f020048;
        public static final int spinner_3=0x7f020049;
        public static final int spinner_4=0x7f02004a;
        public static final int spinner_5=0x7f02004b;
        public static final int spinner_6=0x7f02004c;
        public static final int spinner_7=0x7f02004d;
        public static final int spinner_8=0x7f02004e;
        public static final int spinner_9=0x7f02004f;
    }
    public static final class id {
        public static final int alert_wrapper=0x7f050019;
        public static final int alert_wrapper1=0x7f05001d;
        public static final int dialog_message=0x7f05001b;
        public static final int dialog_title=0x7f05001a;
        public static final int message=0x7f050032;
        public static final int ok=0x7f05001c;
        public static final int progressBar1=0x7f050030;
        public static final int refresh_divider=0x7f050036;
        public static final int refresh_icon=0x7f050035;
        public static final int refresh_loading=0x7f050034;
        public static final int refresh_text=0x7f050033;
        public static final int spinnerImageView=0x7f050031;
    }
    public static final class integer {
        public static final int bounceAnimTime=0x7f090004;
        public static final int full_name_max_length=0x7f090002;
        public static final int hideAnimTime=0x7f090001;
        public static final int revealAnimTime=0x7f090000;
        public static final int rotateAnimTime=0x7f090003;
    }
    public static final class layout {
        public static final int error_dialog=0x7f030003;
        public static final int iosalert=0x7f030005;
        public static final int main=0x7f030009;
        public static final int progress_hud=0x7f03000a;
        public static final int pull_to_refresh=0x7f03000b;
        public static final int pull_to_refresh_bottom=0x7f03000c;
    }
    public static final class string {
        public static final int action_settings=0x7f060012;
        public static final int app_name=0x7f060011;
        public static final int error_title=0x7f060016;
        public static final int hello_world=0x7f060013;
        public static final int internetError=0x7f060014;
        public static final int loading=0x7f06001b;
        public static final int locationError=0x7f060015;
        public static final int menu_refresh=0x7f060017;
        public static final int refresh_pull_down=0x7f060019;
        public static final int refresh_pull_up=0x7f06001c;
        public static final int refresh_release=0x7f06001a;
        public static final int title_activity_test=0x7f060018;
    }
    public static final class style {
        public static final int ProgressHUD=0x7f0a0000;
    }
}
