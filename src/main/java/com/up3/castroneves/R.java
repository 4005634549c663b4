package com.up3.castroneves;

public final class R {

    public static final class string {
        public static final int about_screen_birthdate_label=0x7f060000;
        public static final int about_screen_birthdate_value=0x7f060001;
        public static final int about_screen_birthplace_label=0x7f060002;
        public static final int about_screen_birthplace_value=0x7f060003;
        public static final int about_screen_height_label=0x7f060004;
        public static final int about_screen_height_value=0x7f060005;
        public static final int about_screen_info=0x7f060006;
        public static final int about_screen_residence_label=0x7f060007;
        public static final int about_screen_residence_value=0x7f060008;
        public static final int about_screen_weight_label=0x7f060009;
        public static final int about_screen_weight_value=0x7f06000a;
        public static final int action_championship=0x7f06000b;
        public static final int action_settings=0x7f06000c;
        public static final int app_name=0x7f06000d;
        public static final int calendar_add_all_races=0x7f06000e;
        public static final int calendar_add_all_races_confirmation_msg=0x7f06000f;
        public static final int calendar_add_this_race_confirmation_msg=0x7f060010;
        public static final int hello_world=0x7f060011;
        public static final int no_connection_msg=0x7f060012;
        public static final int points_screen_driver_name=0x7f060013;
        public static final int points_screen_position=0x7f060014;
        public static final int points_screen_title=0x7f060015;
        public static final int points_screen_total_points=0x7f060016;
        public static final int racedetails_screen_add_this_race_button=0x7f060017;
        public static final int racedetails_screen_distance_label=0x7f060018;
        public static final int racedetails_screen_distance_value=0x7f060019;
        public static final int racedetails_screen_last_winner_label=0x7f06001a;
        public static final int racedetails_screen_last_winner_value=0x7f06001b;
        public static final int racedetails_screen_title=0x7f06001c;
        public static final int racedetails_screen_track_label=0x7f06001d;
        public static final int racedetails_screen_track_value=0x7f06001e;
        public static final int racestatsbox_day=0x7f06001f;
        public static final int racestatsbox_location=0x7f060020;
        public static final int racestatsbox_month=0x7f060021;
        public static final int racestatsbox_racename=0x7f060022;
        public static final int racestatsbox_time=0x7f060023;
        public static final int sponsors_screen_contact_info=0x7f060024;
        public static final int text_about=0x7f060025;
        public static final int text_calendar=0x7f060026;
        public static final int text_loading=0x7f060027;
        public static final int text_news=0x7f060028;
        public static final int text_next_race=0x7f060029;
        public static final int text_next_race_time=0x7f06002a;
        public static final int text_none=0x7f06002b;
        public static final int text_points=0x7f06002c;
        public static final int text_race_calendar=0x7f06002d;
        public static final int text_sponsors=0x7f06002e;
        public static final int title_activity_championship=0x7f06002f;
        public static final int title_activity_main=0x7f060030;
        public static final int title_activity_upcoming_races=0x7f060031;
    }
    public static final class menu {
        public static final int championship=0x7f080000;
        public static final int main=0x7f080001;
        public static final int test_mlc=0x7f080002;
        public static final int upcoming_races=0x7f080003;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int calendar=0x7f030001;
        public static final int calendar_header=0x7f030002;
        public static final int calendar_row=0x7f030003;
        public static final int calendar_row_next_race=0x7f030004;
        public static final int main=0x7f030005;
        public static final int menu=0x7f030006;
        public static final int menu_item=0x7f030007;
        public static final int news=0x7f030008;
        public static final int news_twitter_bar=0x7f030009;
        public static final int news_webview=0x7f03000a;
        public static final int points=0x7f03000b;
        public static final int points_row=0x7f03000c;
        public static final int racedetails=0x7f03000d;
        public static final int racestats_box=0x7f03000e;
        public static final int racestats_top_bar=0x7f03000f;
        public static final int sponsors=0x7f030010;
        public static final int test_menu_item=0x7f030011;
    }
    public static final class id {
        public static final int action_settings=0x7f09003b;
        public static final int body=0x7f090007;
        public static final int calendar_add_all_races=0x7f090002;
        public static final int championship_points=0x7f090019;
        public static final int facebook_btn=0x7f090013;
        public static final int img_news_bg=0x7f09003a;
        public static final int img_racestats_center=0x7f090024;
        public static final int img_racestats_right=0x7f090034;
        public static final int img_sponsors_personal=0x7f090037;
        public static final int img_sponsors_teampenske=0x7f090038;
        public static final int img_top_bar=0x7f090035;
        public static final int instagram_btn=0x7f090014;
        public static final int menu_bar=0x7f090008;
        public static final int menu_item=0x7f09000b;
        public static final int menu_item_about=0x7f09000e;
        public static final int menu_item_bg=0x7f09000a;
        public static final int menu_item_calendar=0x7f09000c;
        public static final int menu_item_news=0x7f090009;
        public static final int menu_item_points=0x7f09000d;
        public static final int menu_item_sponsors=0x7f09000f;
        public static final int name=0x7f09001b;
        public static final int news_helio=0x7f090010;
        public static final int news_twitter_bg=0x7f090015;
        public static final int next_race_time=0x7f090036;
        public static final int points_columns_names_bar=0x7f090018;
        public static final int position=0x7f09001a;
        public static final int racedetails_add_race=0x7f09001f;
        public static final int racedetails_bg=0x7f090000;
        public static final int racedetails_body=0x7f09001d;
        public static final int racedetails_day=0x7f090021;
        public static final int racedetails_distance_divider=0x7f09002e;
        public static final int racedetails_distance_label=0x7f09002c;
        public static final int racedetails_distance_value=0x7f09002d;
        public static final int racedetails_flag=0x7f090028;
        public static final int racedetails_lastwinner_divider=0x7f090031;
        public static final int racedetails_lastwinner_label=0x7f09002f;
        public static final int racedetails_lastwinner_value=0x7f090030;
        public static final int racedetails_location=0x7f090026;
        public static final int racedetails_month=0x7f090022;
        public static final int racedetails_race_name=0x7f090025;
        public static final int racedetails_time=0x7f090023;
        public static final int racedetails_title_bg=0x7f09001e;
        public static final int racedetails_track_divider=0x7f09002b;
        public static final int racedetails_track_label=0x7f090029;
        public static final int racedetails_track_logo=0x7f090032;
        public static final int racedetails_track_map=0x7f090033;
        public static final int racedetails_track_value=0x7f09002a;
        public static final int racedetails_tv_logo=0x7f090027;
        public static final int racestats_box=0x7f090004;
        public static final int racestats_box_top=0x7f090011;
        public static final int racestats_top_bar=0x7f090005;
        public static final int racestatsbox_left=0x7f090020;
        public static final int sponsors_contact_info=0x7f090039;
        public static final int title=0x7f090001;
        public static final int top_navbar=0x7f090006;
        public static final int total=0x7f09001c;
        public static final int twitter_bar=0x7f090012;
        public static final int twitter_text=0x7f090016;
        public static final int upcoming_races_list=0x7f090003;
        public static final int webview=0x7f090017;
    }
    public static final class drawable {
        public static final int about_helio=0x7f020000;
        public static final int bg_main=0x7f020001;
        public static final int brasil=0x7f020002;
        public static final int calendar_add_events_button=0x7f020003;
        public static final int dontknow=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int maps_111=0x7f020006;
        public static final int menu_about=0x7f020007;
        public static final int menu_about_active=0x7f020008;
        public static final int menu_about_x=0x7f020009;
        public static final int menu_calendar=0x7f02000a;
        public static final int menu_calendar_active=0x7f02000b;
        public static final int menu_calendar_x=0x7f02000c;
        public static final int menu_item_bg=0x7f02000d;
        public static final int menu_item_bg_selected=0x7f02000e;
        public static final int menu_item_bg_x=0x7f02000f;
        public static final int menu_news=0x7f020010;
        public static final int menu_news_active=0x7f020011;
        public static final int menu_news_x=0x7f020012;
        public static final int menu_points=0x7f020013;
        public static final int menu_points_active=0x7f020014;
        public static final int menu_points_x=0x7f020015;
        public static final int menu_sponsors=0x7f020016;
        public static final int menu_sponsors_active=0x7f020017;
        public static final int menu_sponsors_x=0x7f020018;
        public static final int news_facebook=0x7f020019;
        public static final int news_helio=0x7f02001a;
        public static final int news_instagram=0x7f02001b;
        public static final int news_twitterbar=0x7f02001c;
        public static final int points_bg_gradient1px=0x7f02001d;
        public static final int racedetails_bg=0x7f02001e;
        public static final int racedetails_bg_big=0x7f02001f;
        public static final int racedetails_divider=0x7f020020;
        public static final int racedetailsbox=0x7f020021;
        public static final int racedetailsbox_left=0x7f020022;
        public static final int racedetailsbox_right=0x7f020023;
        public static final int racestatsbox=0x7f020024;
        public static final int racestatsbox_center=0x7f020025;
        public static final int racestatsbox_left=0x7f020026;
        public static final int racestatsbox_right=0x7f020027;
        public static final int racestatsbox_top=0x7f020028;
        public static final int sponsors_personal=0x7f020029;
        public static final int sponsors_teampenske=0x7f02002a;
        public static final int top_navbar=0x7f02002b;
        public static final int tracklogo=0x7f02002c;
        public static final int tv_logo=0x7f02002d;
        public static final int up3=0x7f02002e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int default_padding=0x7f050002;
        public static final int flag_width=0x7f050007;
        public static final int points_row_height=0x7f050003;
        public static final int textsize_big=0x7f050004;
        public static final int textsize_normal=0x7f050005;
        public static final int textsize_small=0x7f050006;
    }
    public static final class color {
        public static final int about_screen_bg_color=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class attr {
    }
}
