package com.bririrex.vcameraclient;

public final class R {
    private R() {}

    public static final class anim {
    public static int anim_ble_refresh=0x7f01000c;
    public static int anim_subtitle_famous_dialog_in=0x7f01000d;
    public static int anim_subtitle_famous_dialog_out=0x7f01000e;
    public static int animated_rotate_img=0x7f01000f;
    public static int bottom_in=0x7f010010;
    public static int bottom_out=0x7f010011;
    public static int bottomview_anim_enter=0x7f010012;
    public static int bottomview_anim_exit=0x7f010013;
    public static int dialog_enter=0x7f010024;
    public static int dialog_exit=0x7f010025;
    public static int dialog_from_top_to_bottom_enter=0x7f010026;
    public static int dialog_from_top_to_bottom_out=0x7f010027;
    public static int fade_in=0x7f010028;
    public static int fade_in_bottom=0x7f010029;
    public static int fade_out=0x7f01002a;
    public static int fade_out_bottom=0x7f01002b;
    public static int light_record_status=0x7f01002d;
    public static int light_ruler_hint_to_left=0x7f01002e;
    public static int light_ruler_hint_to_right=0x7f01002f;
    public static int player_alpha_fade_out=0x7f010033;
    public static int player_scale_full=0x7f010034;
    public static int pophidden_anim=0x7f010035;
    public static int popshow_anim=0x7f010036;
    public static int right_in=0x7f010037;
    public static int right_out=0x7f010038;
    public static int slide_by_left_into_show=0x7f010039;
    public static int slide_by_left_out_hide=0x7f01003a;
    public static int slide_by_right_into_show=0x7f01003b;
    public static int slide_by_right_out_hide=0x7f01003c;
    public static int slide_exit_toright=0x7f01003d;
    public static int slide_in_bottom=0x7f01003e;
    public static int slide_in_from_bottom=0x7f01003f;
    public static int slide_in_from_top=0x7f010040;
    public static int slide_in_right=0x7f010041;
    public static int slide_out_to_bottom=0x7f010042;
    public static int slide_out_to_top=0x7f010043;
    public static int slide_out_top=0x7f010044;
    public static int text_switcher_in_animation=0x7f010045;
    public static int text_switcher_out_animation=0x7f010046;
    public static int update_loading_tween=0x7f010049;
    public static int window_donot_move=0x7f01004a;
    public static int window_fade_close_enter=0x7f01004b;
    public static int window_fade_close_exit=0x7f01004c;
    public static int window_fade_open_enter=0x7f01004d;
    public static int window_fade_open_exit=0x7f01004e;
    public static int window_horizontal_close_enter=0x7f01004f;
    public static int window_horizontal_close_exit=0x7f010050;
    public static int window_horizontal_open_enter=0x7f010051;
    public static int window_horizontal_open_exit=0x7f010052;
    public static int window_vertical_close_enter=0x7f010053;
    public static int window_vertical_close_exit=0x7f010054;
    public static int window_vertical_open_enter=0x7f010055;
    public static int window_vertical_open_exit=0x7f010056;

    private anim() {}
    }
    public static final class animator {
    public static int anim_arrow_rotate_down=0x7f020000;
    public static int anim_arrow_rotate_up=0x7f020001;

    private animator() {}
    }
    public static final class array {
    public static int ai_algorithm_sensitivity_mode=0x7f030000;
    public static int ai_radar_level=0x7f030001;
    public static int ai_radar_level_des=0x7f030002;
    public static int aod_animation=0x7f030003;
    public static int aod_animation_tips=0x7f030004;
    public static int apn_auth_type=0x7f030005;
    public static int apn_protocol_type=0x7f030006;
    public static int apn_type=0x7f030007;
    public static int app_storage_available_space=0x7f030008;
    public static int automatic_screen_time=0x7f030009;
    public static int compass_direction_desc=0x7f03000a;
    public static int compass_direction_desc2=0x7f03000b;
    public static int crop_frame_name=0x7f03000c;
    public static int crop_frame_size=0x7f03000d;
    public static int device_pair_names=0x7f03000f;
    public static int display_modes=0x7f030010;
    public static int fetch_video_modes=0x7f030011;
    public static int filter_names=0x7f030012;
    public static int graphic_level_1080p60=0x7f030013;
    public static int graphic_level_1296p=0x7f030014;
    public static int graphic_level_2k=0x7f030015;
    public static int graphic_level_2kplus=0x7f030016;
    public static int graphic_level_hd=0x7f030017;
    public static int gravity_sensor_mode=0x7f030018;
    public static int infrared=0x7f03001a;
    public static int infrared_tips=0x7f03001b;
    public static int item_adas_advanced_setting_bg=0x7f03001c;
    public static int item_adas_advanced_setting_content=0x7f03001d;
    public static int item_adas_advanced_setting_title=0x7f03001e;
    public static int item_record_mode=0x7f03001f;
    public static int language=0x7f030020;
    public static int local_default_music_dynamic_name=0x7f030021;
    public static int local_default_music_dynamic_path=0x7f030022;
    public static int local_default_music_leisure_name=0x7f030023;
    public static int local_default_music_leisure_path=0x7f030024;
    public static int local_default_music_rejoice_name=0x7f030025;
    public static int local_default_music_rejoice_path=0x7f030026;
    public static int parking_video_mode=0x7f030029;
    public static int parking_video_mode_acc=0x7f03002a;
    public static int parking_video_mode_acc_des=0x7f03002b;
    public static int parking_video_mode_des=0x7f03002c;
    public static int power_guard_mode=0x7f03002d;
    public static int power_guard_mode_low_voltage=0x7f03002e;
    public static int power_time_mode=0x7f03002f;
    public static int ride_mode=0x7f030030;
    public static int screen_brightness_level=0x7f030031;
    public static int screen_brightness_level_s50=0x7f030032;
    public static int screen_dormant_level=0x7f030033;
    public static int special_locale_codes=0x7f030034;
    public static int special_locale_names=0x7f030035;
    public static int subtitleEn=0x7f030036;
    public static int subtitleZh=0x7f030037;
    public static int update_failed_for_ble=0x7f030038;
    public static int update_failed_for_conn=0x7f030039;
    public static int update_failed_for_downed=0x7f03003a;
    public static int update_failed_for_reboot=0x7f03003b;
    public static int update_failed_for_upload=0x7f03003c;
    public static int user_location_item=0x7f03003d;
    public static int user_sex_item=0x7f03003e;
    public static int wifi_mode=0x7f03003f;
    public static int wifi_mode_tips=0x7f030040;

    private array() {}
    }
}
