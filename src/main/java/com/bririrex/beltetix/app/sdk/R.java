package com.bririrex.beltetix.app.sdk;

public final class R {
    private R() {
    }

    public static final class array {
        public static int device_img_ids = 2130903054;
        public static int parking_record_duration = 2130903079;
        public static int parking_record_duration_acc_connect = 2130903080;
        private array() {
        }
    }

    public static final class attr {
        public static int ielToastWhenIntercept = 2130969226;
        private attr() {
        }
    }

    public static final class color {
        public static int common_bg_primary_color = 2131100114;
        public static int common_bg_secondary_color = 2131100115;
        public static int common_bg_tertiary_color = 2131100116;
        public static int common_black_color = 2131100117;
        public static int common_button_disable_color = 2131100118;
        public static int common_button_text_primary_color = 2131100119;
        public static int common_button_text_primary_unselected_color = 2131100120;
        public static int common_button_text_secondary_color = 2131100121;
        public static int common_button_unselected_bg_color = 2131100122;
        public static int common_divider_color = 2131100123;
        public static int common_green_color = 2131100135;
        public static int common_line_color = 2131100136;
        public static int common_red_color = 2131100137;
        public static int common_stroke_color = 2131100138;
        public static int common_text_disable_color = 2131100139;
        public static int common_text_error_color = 2131100140;
        public static int common_text_primary_color = 2131100141;
        public static int common_text_primary_light_color = 2131100142;
        public static int common_text_quaternary_color = 2131100143;
        public static int common_text_secondary_color = 2131100144;
        public static int common_text_tertiary_color = 2131100145;
        public static int common_transparent_color = 2131100146;
        public static int common_white_color = 2131100147;
        public static int common_yellow_bg_color = 2131100148;
        public static int common_yellow_dark_bg_color = 2131100149;
        public static int common_yellow_high_light_color = 2131100150;
        public static int common_yellow_light_bg_color = 2131100151;
        public static int common_yellow_light_bg_secondary_color = 2131100152;
        public static int selector_common_primary_btn_text_color = 2131100796;
        private color() {
        }
    }

    public static final class dimen {
        public static int common_round_btn_radius = 2131165299;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int a2 = 2131230726;
        public static int bg_float_ball_bubble = 2131230981;
        public static int e3 = 2131231391;
        public static int ic_common_content_clear = 2131232784;
        public static int ic_common_content_hide = 2131232785;
        public static int ic_common_content_show = 2131232786;
        public static int m4 = 2131233644;
        public static int m5 = 2131233645;
        public static int m5s = 2131233646;
        public static int m6 = 2131233647;
        public static int m6p = 2131233648;
        public static int mini = 2131233709;
        public static int mini2 = 2131233710;
        public static int mini2_black = 2131233711;
        public static int mini2s = 2131233712;
        public static int mini2s_tf = 2131233713;
        public static int mini3 = 2131233714;
        public static int mini3p_gray = 2131233715;
        public static int mini5 = 2131233716;
        public static int mini_nightvision = 2131233717;
        public static int minione = 2131233718;
        public static int minione_nightversion = 2131233719;
        public static int minise = 2131233720;
        public static int mix1 = 2131233721;
        public static int mix3 = 2131233722;
        public static int mola_n3 = 2131233723;
        public static int mola_z5 = 2131233724;
        public static int q2s = 2131234055;
        public static int q3 = 2131234056;
        public static int q5 = 2131234057;
        public static int rearview_mirror_compound_frame = 2131234081;
        public static int rearview_mirror_compound_mask = 2131234082;
        public static int s1000 = 2131234131;
        public static int s5 = 2131234132;
        public static int s601 = 2131234133;
        public static int s800 = 2131234134;
        public static int s801 = 2131234135;
        public static int selector_common_primary_btn_bg_color = 2131234156;
        public static int x2 = 2131234656;
        public static int x3pro = 2131234657;
        public static int z40 = 2131234672;
        private drawable() {
        }
    }

    public static final class id {
        public static int click_trigger = 2131297039;
        public static int tv_cancel = 2131300693;
        public static int tv_confirm = 2131300748;
        public static int tv_content = 2131300765;
        public static int tv_title = 2131301845;
        private id() {
        }
    }

    public static final class layout {
        public static int popup_common_confirm_sdk = 2131493771;
        private layout() {
        }
    }

    public static final class string {
        public static int adas_high = 2131755110;
        public static int adas_high_des = 2131755111;
        public static int adas_low = 2131755121;
        public static int adas_low_des = 2131755122;
        public static int adas_middle = 2131755123;
        public static int adas_middle_des = 2131755124;
        public static int adas_off = 2131755125;
        public static int adas_on = 2131755126;
        public static int agent_bind_device_action = 2131755210;
        public static int agent_bind_device_msg = 2131755211;
        public static int agent_collision_driving = 2131755218;
        public static int agent_collision_front_photo = 2131755219;
        public static int agent_collision_front_video = 2131755220;
        public static int agent_collision_inside_photo = 2131755221;
        public static int agent_collision_inside_video = 2131755222;
        public static int agent_collision_rear_photo = 2131755223;
        public static int agent_collision_rear_video = 2131755224;
        public static int agent_confirm_battery_low_warning = 2131755225;
        public static int agent_confirm_battery_set_warning = 2131755226;
        public static int agent_confirm_change_action = 2131755227;
        public static int agent_delete_breakdown_wrap = 2131755231;
        public static int agent_delete_channel_front = 2131755232;
        public static int agent_delete_channel_interior = 2131755233;
        public static int agent_delete_channel_rear = 2131755234;
        public static int agent_delete_confirm_action = 2131755235;
        public static int agent_delete_confirm_warning = 2131755236;
        public static int agent_delete_part_record = 2131755237;
        public static int agent_delete_part_snapshot = 2131755238;
        public static int agent_delete_part_urgent = 2131755239;
        public static int agent_delete_question = 2131755240;
        public static int agent_device_select_subtitle = 2131755242;
        public static int agent_device_select_subtitle_view_status = 2131755243;
        public static int agent_device_select_title = 2131755244;
        public static int agent_device_select_title_view_status = 2131755245;
        public static int agent_device_status_remote = 2131755246;
        public static int agent_device_status_remote_parking = 2131755247;
        public static int agent_device_status_remote_standby = 2131755248;
        public static int agent_duration_days = 2131755249;
        public static int agent_duration_hours = 2131755250;
        public static int agent_duration_minutes = 2131755251;
        public static int agent_duration_never = 2131755252;
        public static int agent_floating_ball_bubble = 2131755267;
        public static int agent_format_confirm_action = 2131755268;
        public static int agent_format_confirm_msg = 2131755269;
        public static int agent_format_confirm_question_external = 2131755270;
        public static int agent_format_confirm_question_internal = 2131755271;
        public static int agent_format_remind_days = 2131755272;
        public static int agent_format_remind_off = 2131755273;
        public static int agent_gsensor_level_high = 2131755276;
        public static int agent_gsensor_level_low = 2131755277;
        public static int agent_gsensor_level_mid = 2131755278;
        public static int agent_gsensor_level_mid_high = 2131755279;
        public static int agent_gsensor_level_mid_low = 2131755280;
        public static int agent_gsensor_level_off = 2131755281;
        public static int agent_ota_confirm_action = 2131755301;
        public static int agent_ota_confirm_msg = 2131755302;
        public static int agent_overlay_permission_go = 2131755303;
        public static int agent_overlay_permission_later = 2131755304;
        public static int agent_overlay_permission_msg = 2131755305;
        public static int agent_overlay_permission_title = 2131755306;
        public static int agent_overlay_permission_toast = 2131755307;
        public static int agent_picker_battery_voltage_high = 2131755309;
        public static int agent_picker_battery_voltage_low = 2131755310;
        public static int agent_picker_battery_voltage_mid = 2131755311;
        public static int agent_picker_battery_voltage_prompt = 2131755312;
        public static int agent_picker_format_remind_prompt = 2131755313;
        public static int agent_picker_parking_duration_prompt = 2131755314;
        public static int agent_picker_resolution_prompt = 2131755316;
        public static int ar_navigation = 2131755636;
        public static int before_days = 2131755685;
        public static int before_hours = 2131755686;
        public static int before_mins = 2131755687;
        public static int before_month = 2131755688;
        public static int before_year = 2131755689;
        public static int common_all_right = 2131755966;
        public static int common_bluetooth = 2131755971;
        public static int common_bluetooth_switch_content = 2131755972;
        public static int common_bluetooth_switch_title = 2131755973;
        public static int common_camera = 2131755974;
        public static int common_cancel = 2131755975;
        public static int common_change = 2131755976;
        public static int common_confirm = 2131755979;
        public static int common_define = 2131755982;
        public static int common_exit = 2131755987;
        public static int common_go_setting = 2131755991;
        public static int common_i_know = 2131756007;
        public static int common_install = 2131756011;
        public static int common_into = 2131756012;
        public static int common_location = 2131756018;
        public static int common_location_service_content = 2131756019;
        public static int common_location_service_title = 2131756020;
        public static int common_not_open_yet = 2131756023;
        public static int common_notification = 2131756024;
        public static int common_permission_explain_bluetooth = 2131756032;
        public static int common_permission_explain_camera = 2131756033;
        public static int common_permission_explain_location = 2131756034;
        public static int common_permission_explain_notification = 2131756035;
        public static int common_permission_explain_record_audio = 2131756036;
        public static int common_permission_explain_storage = 2131756037;
        public static int common_permission_explain_title = 2131756038;
        public static int common_permission_format = 2131756039;
        public static int common_permission_hint = 2131756040;
        public static int common_permission_not_grant = 2131756041;
        public static int common_permission_reject_format = 2131756042;
        public static int common_permission_reopen = 2131756043;
        public static int common_record_audio = 2131756054;
        public static int common_reject = 2131756056;
        public static int common_storage = 2131756066;
        public static int common_to_open = 2131756068;
        public static int common_today = 2131756069;
        public static int common_unit_billion = 2131756070;
        public static int common_unit_ten_thousand = 2131756071;
        public static int common_update = 2131756072;
        public static int common_yesterday = 2131756074;
        public static int common_yesterday_short = 2131756075;
        public static int day_unit = 2131756126;
        public static int device_connected = 2131756183;
        public static int device_disconnected = 2131756186;
        public static int device_setting_hicar_parking_close_monitoring = 2131756296;
        public static int device_setting_hicar_parking_miniature_video = 2131756297;
        public static int device_setting_hicar_parking_sleep = 2131756298;
        public static int device_setting_parking_miniature_video = 2131756309;
        public static int device_setting_parking_normal_video = 2131756311;
        public static int device_setting_parking_sleep = 2131756312;
        public static int g4_dev_status_onffline = 2131756702;
        public static int g4_dev_status_online = 2131756703;
        public static int g4_dev_status_standby = 2131756704;
        public static int gsensor_level_close = 2131756720;
        public static int gsensor_level_close_desc = 2131756721;
        public static int gsensor_level_custom = 2131756722;
        public static int gsensor_level_high = 2131756723;
        public static int gsensor_level_high_desc = 2131756724;
        public static int gsensor_level_low = 2131756725;
        public static int gsensor_level_low_desc = 2131756726;
        public static int gsensor_level_middle = 2131756727;
        public static int gsensor_level_middle_desc = 2131756728;
        public static int gsensor_level_middle_high = 2131756729;
        public static int gsensor_level_middle_high_desc = 2131756730;
        public static int gsensor_level_middle_low = 2131756731;
        public static int gsensor_level_middle_low_desc = 2131756732;
        public static int gsensor_parking_level_high_desc = 2131756733;
        public static int gsensor_parking_level_high_desc_drc = 2131756734;
        public static int gsensor_parking_level_low_desc = 2131756735;
        public static int gsensor_parking_level_middle_desc = 2131756736;
        public static int gsensor_parking_level_middle_desc_drc = 2131756737;
        public static int gsensor_parking_level_middle_high_desc = 2131756738;
        public static int gsensor_parking_level_middle_high_desc_drc = 2131756739;
        public static int gsensor_parking_level_middle_low_desc = 2131756740;
        public static int hour_unit = 2131756844;
        public static int just_now = 2131756923;
        public static int length_unit_english_foot = 2131757141;
        public static int length_unit_english_mile = 2131757142;
        public static int length_unit_english_mile_h = 2131757143;
        public static int length_unit_metric_km = 2131757144;
        public static int length_unit_metric_km_h = 2131757145;
        public static int length_unit_metric_meter = 2131757146;
        public static int minute_unit = 2131757312;
        public static int parking_duration_12h = 2131757603;
        public static int parking_duration_15m = 2131757604;
        public static int parking_duration_1h = 2131757605;
        public static int parking_duration_24h = 2131757606;
        public static int parking_duration_48h = 2131757607;
        public static int parking_duration_6h = 2131757608;
        public static int parking_duration_infinite = 2131757609;
        public static int parking_mode_hibernate = 2131757610;
        public static int parking_mode_hibernate_desc = 2131757611;
        public static int parking_mode_normal = 2131757612;
        public static int parking_mode_normal_desc = 2131757613;
        public static int parking_mode_shutdown = 2131757614;
        public static int parking_mode_shutdown_desc = 2131757615;
        public static int parking_mode_timelapse = 2131757616;
        public static int parking_mode_timelapse_aov = 2131757617;
        public static int parking_mode_timelapse_aov_desc = 2131757618;
        public static int parking_mode_timelapse_desc = 2131757619;
        public static int parking_monitor = 2131757620;
        public static int parking_power_mode_12_hour = 2131757621;
        public static int parking_power_mode_24_hour = 2131757622;
        public static int parking_power_mode_48_hour = 2131757623;
        public static int sdk_app_name_cn = 2131757924;
        public static int sdk_app_name_en = 2131757925;
        public static int second_unit = 2131757929;
        public static int setting_lable_camera_close_mode = 2131757977;
        public static int setting_lable_camera_normal_mode = 2131757980;
        public static int setting_lable_camera_sleep_mode = 2131757986;
        public static int setting_lable_camera_timerec_mode = 2131757988;
        public static int svr_network_err = 2131758457;
        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131820562;
        public static int AppTheme = 2131820564;
        private style() {
        }
    }

    public static final class styleable {
        public static int[] InterceptEventsLayout = {R.attr.ielToastWhenIntercept};
        public static int InterceptEventsLayout_ielToastWhenIntercept = 0;
        private styleable() {
        }
    }

    public static final class xml {
        public static int bank_name = 2131951616;
        private xml() {
        }
    }
}
