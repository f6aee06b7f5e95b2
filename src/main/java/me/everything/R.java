package me.everything;

public final class R {
    private R() {}

    public static final class attr {
        public static int alpha = 2130968633;
        public static int fastScrollEnabled = 2130969120;
        public static int fastScrollHorizontalThumbDrawable = 2130969121;
        public static int fastScrollHorizontalTrackDrawable = 2130969122;
        public static int fastScrollVerticalThumbDrawable = 2130969123;
        public static int fastScrollVerticalTrackDrawable = 2130969124;
        public static int font = 2130969161;
        public static int fontProviderAuthority = 2130969163;
        public static int fontProviderCerts = 2130969164;
        public static int fontProviderFetchStrategy = 2130969166;
        public static int fontProviderFetchTimeout = 2130969167;
        public static int fontProviderPackage = 2130969168;
        public static int fontProviderQuery = 2130969169;
        public static int fontStyle = 2130969171;
        public static int fontVariationSettings = 2130969172;
        public static int fontWeight = 2130969173;
        public static int layoutManager = 2130969332;
        public static int recyclerViewStyle = 2130969714;
        public static int reverseLayout = 2130969724;
        public static int spanCount = 2130969887;
        public static int stackFromEnd = 2130969966;
        public static int ttcIndex = 2130970206;
        private attr() {}
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100742;
        public static int notification_icon_bg_color = 2131100743;
        public static int ripple_material_light = 2131100776;
        public static int secondary_text_default_material_light = 2131100793;
        private color() {}
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165301;
        public static int compat_button_inset_vertical_material = 2131165302;
        public static int compat_button_padding_horizontal_material = 2131165303;
        public static int compat_button_padding_vertical_material = 2131165304;
        public static int compat_control_corner_material = 2131165305;
        public static int compat_notification_large_icon_max_height = 2131165306;
        public static int compat_notification_large_icon_max_width = 2131165307;
        public static int fastscroll_default_thickness = 2131165401;
        public static int fastscroll_margin = 2131165402;
        public static int fastscroll_minimum_range = 2131165403;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165445;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165446;
        public static int item_touch_helper_swipe_escape_velocity = 2131165447;
        public static int notification_action_icon_size = 2131165849;
        public static int notification_action_text_size = 2131165850;
        public static int notification_big_circle_margin = 2131165851;
        public static int notification_content_margin_start = 2131165852;
        public static int notification_large_icon_height = 2131165853;
        public static int notification_large_icon_width = 2131165854;
        public static int notification_main_column_padding_top = 2131165855;
        public static int notification_media_narrow_margin = 2131165856;
        public static int notification_right_icon_size = 2131165857;
        public static int notification_right_side_padding_top = 2131165858;
        public static int notification_small_icon_background_padding = 2131165859;
        public static int notification_small_icon_size_as_large = 2131165860;
        public static int notification_subtext_size = 2131165861;
        public static int notification_top_pad = 2131165862;
        public static int notification_top_pad_large_text = 2131165863;
        private dimen() {}
    }

    public static final class drawable {
        public static int notification_action_background = 2131233748;
        public static int notification_bg = 2131233749;
        public static int notification_bg_low = 2131233750;
        public static int notification_bg_low_normal = 2131233751;
        public static int notification_bg_low_pressed = 2131233752;
        public static int notification_bg_normal = 2131233753;
        public static int notification_bg_normal_pressed = 2131233754;
        public static int notification_icon_background = 2131233755;
        public static int notification_template_icon_bg = 2131233757;
        public static int notification_template_icon_low_bg = 2131233758;
        public static int notification_tile_bg = 2131233759;
        public static int notify_panel_notification_icon_bg = 2131233760;
        private drawable() {}
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131296294;
        public static int accessibility_custom_action_0 = 2131296295;
        public static int accessibility_custom_action_1 = 2131296296;
        public static int accessibility_custom_action_10 = 2131296297;
        public static int accessibility_custom_action_11 = 2131296298;
        public static int accessibility_custom_action_12 = 2131296299;
        public static int accessibility_custom_action_13 = 2131296300;
        public static int accessibility_custom_action_14 = 2131296301;
        public static int accessibility_custom_action_15 = 2131296302;
        public static int accessibility_custom_action_16 = 2131296303;
        public static int accessibility_custom_action_17 = 2131296304;
        public static int accessibility_custom_action_18 = 2131296305;
        public static int accessibility_custom_action_19 = 2131296306;
        public static int accessibility_custom_action_2 = 2131296307;
        public static int accessibility_custom_action_20 = 2131296308;
        public static int accessibility_custom_action_21 = 2131296309;
        public static int accessibility_custom_action_22 = 2131296310;
        public static int accessibility_custom_action_23 = 2131296311;
        public static int accessibility_custom_action_24 = 2131296312;
        public static int accessibility_custom_action_25 = 2131296313;
        public static int accessibility_custom_action_26 = 2131296314;
        public static int accessibility_custom_action_27 = 2131296315;
        public static int accessibility_custom_action_28 = 2131296316;
        public static int accessibility_custom_action_29 = 2131296317;
        public static int accessibility_custom_action_3 = 2131296318;
        public static int accessibility_custom_action_30 = 2131296319;
        public static int accessibility_custom_action_31 = 2131296320;
        public static int accessibility_custom_action_4 = 2131296321;
        public static int accessibility_custom_action_5 = 2131296322;
        public static int accessibility_custom_action_6 = 2131296323;
        public static int accessibility_custom_action_7 = 2131296324;
        public static int accessibility_custom_action_8 = 2131296325;
        public static int accessibility_custom_action_9 = 2131296326;
        public static int action_container = 2131296347;
        public static int action_divider = 2131296349;
        public static int action_image = 2131296351;
        public static int action_text = 2131296366;
        public static int actions = 2131296374;
        public static int async = 2131296522;
        public static int blocking = 2131296604;
        public static int chronometer = 2131296927;
        public static int dialog_button = 2131297308;
        public static int forever = 2131297708;
        public static int icon = 2131297864;
        public static int icon_group = 2131297865;
        public static int info = 2131297974;
        public static int italic = 2131298002;
        public static int item_touch_helper_previous_elevation = 2131298008;
        public static int line1 = 2131298573;
        public static int line3 = 2131298575;
        public static int normal = 2131299149;
        public static int notification_background = 2131299151;
        public static int notification_main_column = 2131299152;
        public static int notification_main_column_container = 2131299153;
        public static int right_icon = 2131299599;
        public static int right_side = 2131299602;
        public static int tag_accessibility_actions = 2131300226;
        public static int tag_accessibility_clickable_spans = 2131300227;
        public static int tag_accessibility_heading = 2131300228;
        public static int tag_accessibility_pane_title = 2131300229;
        public static int tag_screen_reader_focusable = 2131300233;
        public static int tag_transition_group = 2131300235;
        public static int tag_unhandled_key_event_manager = 2131300236;
        public static int tag_unhandled_key_listeners = 2131300237;
        public static int text = 2131300264;
        public static int text2 = 2131300266;
        public static int time = 2131300309;
        public static int title = 2131300324;
        private id() {}
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131361844;
        private integer() {}
    }

    public static final class layout {
        public static int custom_dialog = 2131493146;
        public static int notification_action = 2131493670;
        public static int notification_action_tombstone = 2131493671;
        public static int notification_template_custom_big = 2131493678;
        public static int notification_template_icon_group = 2131493679;
        public static int notification_template_part_chronometer = 2131493683;
        public static int notification_template_part_time = 2131493684;
        private layout() {}
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131758281;
        private string() {}
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131821019;
        public static int TextAppearance_Compat_Notification_Info = 2131821020;
        public static int TextAppearance_Compat_Notification_Line2 = 2131821022;
        public static int TextAppearance_Compat_Notification_Time = 2131821025;
        public static int TextAppearance_Compat_Notification_Title = 2131821027;
        public static int Widget_Compat_NotificationActionContainer = 2131821374;
        public static int Widget_Compat_NotificationActionText = 2131821375;
        private style() {}
    }

    public static final class styleable {
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968633, 2130969318};
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;
        public static int[] FontFamily = {2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969161, 2130969171, 2130969172, 2130969173, 2130970206};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969332, 2130969724, 2130969887, 2130969966};
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        private styleable() {}
    }
}
