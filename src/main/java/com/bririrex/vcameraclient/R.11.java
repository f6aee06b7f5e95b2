package com.bririrex.vcameraclient;

public final class R {

	public static final class styleable {

		public static int[] SRGSensorTailView = { 2130968664, 2130970104 };
		public static int SRGSensorTailView_backgroundColor = 0;// 背景色
		public static int SRGSensorTailView_textGravity = 0x1;

		public static int[] SRCircleRotateView = { 2130968715, 2130968822,
				2130970182 };
		public static int SRCircleRotateView_bottomText = 0x0;
		public static int SRCircleRotateView_circleBgColor = 0x1;
		public static int SRCircleRotateView_topDrawableId = 0x2;

		public static int[] SRTrackView = { 2130969963, 2130969964,
				2130969965 };
		public static int SRTrackView_srtvLocation = 0x0;
		public static int SRTrackView_srtvTrackBgColor = 0x1;
		public static int SRTrackView_srtvTrackColor = 0x2;

		public static int[] SRRide2ProgressView = { 2130969960,
				2130969961, 2130969962 };
		public static int SRRide2ProgressView_srr2pvBgColor = 0x0;
		public static int SRRide2ProgressView_srr2pvEndColor = 0x1;
		public static int SRRide2ProgressView_srr2pvStartColor = 0x2;

		public static int[] angleview = new int[] { 2130968700 };
		public static int angleview_bgColor = 0;

		public static int[] SwitchItemView = new int[] {
				2130969873, 2130969874, 2130969875,
				2130969876, 2130969877 };

		public static int SwitchItemView_sivDes = 0;
		public static int SwitchItemView_sivDesTextSize = 1;
		public static int SwitchItemView_sivIsOn = 2;
		public static int SwitchItemView_sivTitle = 3;
		public static int SwitchItemView_sivTitleTextSize = 4;

		public static int[] DriveScoreView = new int[] {
				2130968945, 2130969034,
				2130969035, 2130969036, 2130969037,
				2130969038, 2130969039, 2130969040,
				2130969041, 2130970232 };

		public static int[] AdasItemView = new int[] { 2130968621,
				2130968624, 2130968625 };

		public static int[] ApnItemView = new int[] { 2130968620,
				2130968622, 2130968623 };

		public static int[] CropImageView = new int[] {
				2130968651, 2130968652,
				2130969129, 2130969192 };

		public static int[] RoundAngleImageView = new int[] {
				2130969738, 2130969743 };
		public static int RoundAngleImageView_roundHeight = 0;
		public static int RoundAngleImageView_roundWidth = 1;

		public static int[] DisplayItemView = new int[] {
				2130968993, 2130968994,
				2130968995, 2130968996,
				2130968997, 2130968998,
				2130968999 };

		public static int[] CommonArcProgressView = new int[] {
				2130968685, 2130968702,
				2130969648, 2130969974,
				2130970005, 2130970207 };

		public static int[] SwitchButton = { 2130969296,
				2130969297, 2130969298,
				2130969299, 2130969300, 2130969301,
				2130969302, 2130969303, 2130969304,
				2130969305, 2130969306,
				2130969307, 2130969308,
				2130969309, 2130969310,
				2130969311, 2130969312,
				2130969313, 2130969314,
				2130969315, 2130969316,
				2130969317 };
		public static int SwitchButton_kswAnimationDuration = 0;
		public static int SwitchButton_kswBackColor = 1;
		public static int SwitchButton_kswBackDrawable = 2;
		public static int SwitchButton_kswBackRadius = 3;
		public static int SwitchButton_kswFadeBack = 4;
		public static int SwitchButton_kswTextAdjust = 5;
		public static int SwitchButton_kswTextExtra = 6;
		public static int SwitchButton_kswTextOff = 7;
		public static int SwitchButton_kswTextOn = 8;
		public static int SwitchButton_kswTextThumbInset = 9;
		public static int SwitchButton_kswThumbColor = 10;
		public static int SwitchButton_kswThumbDrawable = 11;
		public static int SwitchButton_kswThumbHeight = 12;
		public static int SwitchButton_kswThumbMargin = 13;
		public static int SwitchButton_kswThumbMarginBottom = 14;
		public static int SwitchButton_kswThumbMarginLeft = 15;
		public static int SwitchButton_kswThumbMarginRight = 16;
		public static int SwitchButton_kswThumbMarginTop = 17;
		public static int SwitchButton_kswThumbRadius = 18;
		public static int SwitchButton_kswThumbRangeRatio = 19;
		public static int SwitchButton_kswThumbWidth = 20;
		public static int SwitchButton_kswTintColor = 21;

		public static int[] RoundItemTabLayout = new int[] {
				2130970014, 2130970015,
				2130970017, 2130970023,
				2130970026, 2130970028,
				2130970029, 2130970031, 2130970032,
				2130970033, 2130970034,
				2130970035, 2130970036,
				2130970039, 2130970041,
				2130970042 };
		public static int RoundItemTabLayout_tabBackground = 0;
		public static int RoundItemTabLayout_tabContentStart = 1;
		public static int RoundItemTabLayout_tabGravityRIT = 2;
		public static int RoundItemTabLayout_tabIndicatorColor = 3;
		public static int RoundItemTabLayout_tabIndicatorHeight = 4;
		public static int RoundItemTabLayout_tabMaxWidth = 5;
		public static int RoundItemTabLayout_tabMinWidth = 6;
		public static int RoundItemTabLayout_tabModeRIT = 7;

		public static int RoundItemTabLayout_tabPadding = 8;
		public static int RoundItemTabLayout_tabPaddingBottom = 9;
		public static int RoundItemTabLayout_tabPaddingEnd = 10;
		public static int RoundItemTabLayout_tabPaddingStart = 11;
		public static int RoundItemTabLayout_tabPaddingTop = 12;

		public static int RoundItemTabLayout_tabSelectedTextColor = 13;

		public static int RoundItemTabLayout_tabTextAppearance = 14;

		public static int RoundItemTabLayout_tabTextColor = 15;

		public static int[] RoundNumbersIndicatorView = { 2130969725,
				2130969726, 2130969727, 2130969728 };
		public static int RoundNumbersIndicatorView_riBgColor = 0;
		public static int RoundNumbersIndicatorView_riRadius = 1;
		public static int RoundNumbersIndicatorView_riTextColor = 2;
		public static int RoundNumbersIndicatorView_riTextSize = 3;

		public static int[] RoundProgressBar = { 2130969645,
				2130969646, 2130969647,
				2130969737, 2130969740, 2130969741,
				2130969742, 2130969987, 2130970113 };
		public static int RoundProgressBar_progressTextColor = 0;
		public static int RoundProgressBar_progressTextSize = 1;
		public static int RoundProgressBar_progressTextUnit = 2;
		public static int RoundProgressBar_roundColor = 3;
		public static int RoundProgressBar_roundProgressColor = 4;
		public static int RoundProgressBar_roundProgressMax = 5;
		public static int RoundProgressBar_roundProgressWidth = 6;
		public static int RoundProgressBar_style = 7;
		public static int RoundProgressBar_textIsDisplayable = 8;

		public static int[] TopBar = { 2130968641,
				2130969262, 2130969414, 2130969415,
				2130969416, 2130969729, 2130969730,
				2130969731, 2130969779,
				2130969780, 2130970171,
				2130970172 };

		public static int TopBar_apnTitle = 0;
		public static int TopBar_iseditable = 1;
		public static int TopBar_leftBackground = 2;
		public static int TopBar_leftText = 3;
		public static int TopBar_leftTextColor = 4;
		public static int TopBar_rightBackground = 5;
		public static int TopBar_rightText = 6;
		public static int TopBar_rightTextColor = 7;
		public static int TopBar_setleftvisibility = 8;
		public static int TopBar_setrightvisibility = 9;
		public static int TopBar_titleTextColorNew = 10;
		public static int TopBar_titleTextSize = 11;

		public static int[] CircleCompletedView = new int[] {
				2130970045, 2130970046,
				2130970047, 2130970048,
				2130970049, 2130970050 };

		public static int[] DownPlaybackSeekBar = { 2130968670,
				2130968952, 2130968953,
				2130968954, 2130968955,
				2130969183, 2130969510, 2130969639,
				2130969642, 2130969643,
				2130969644, 2130969746, 2130969766,
				2130969767 };

		public static int[] DeviceStoragePieChartView = new int[] {
				2130969235, 2130969236,
				2130969721, 2130970248,
				2130970249 };

		public static int[] RulerViewMusic = new int[] {
				2130968701, 2130969127,
				2130969257, 2130969322,
				2130969323, 2130969519,
				2130969527, 2130969528, 2130969531,
				2130969722, 2130969723,
				2130969744, 2130969745,
				2130969748, 2130969750, 2130969751,
				2130969752, 2130969753,
				2130969864, 2130969880,
				2130969881, 2130970233, 2130970234,
				2130970235 };

		public static int RulerViewMusic_bgColorMusic = 0;

		public static int RulerViewMusic_firstScale = 1;
		public static int RulerViewMusic_isBgRoundRect = 2;
		public static int RulerViewMusic_largeScaleColor = 3;
		public static int RulerViewMusic_largeScaleStroke = 4;
		public static int RulerViewMusic_maxScale = 5;// 刻度最大值
		public static int RulerViewMusic_midScaleColor = 6;
		public static int RulerViewMusic_midScaleStroke = 7;
		public static int RulerViewMusic_minScale = 8;// 刻度最小值
		public static int RulerViewMusic_resultNumColor = 9;// 结果数字颜色
		public static int RulerViewMusic_resultNumTextSize = 10;// 结果数字大小
		public static int RulerViewMusic_rulerHeight = 11;
		public static int RulerViewMusic_rulerToResultgap = 12;// 刻度结果距离刻度尺间距
		public static int RulerViewMusic_scaleCount = 13;
		public static int RulerViewMusic_scaleGap = 14;// 刻度之间的间距
		public static int RulerViewMusic_scaleLimit = 15;// 刻度是否受控

		public static int RulerViewMusic_scaleNumColor = 16;// 刻度数字颜色
		public static int RulerViewMusic_scaleNumTextSize = 17;// 刻度数字大小
		public static int RulerViewMusic_showScaleResult = 18;// 是否显示刻度结果
		public static int RulerViewMusic_smallScaleColor = 19;
		public static int RulerViewMusic_smallScaleStroke = 20;
		public static int RulerViewMusic_unit = 21;
		public static int RulerViewMusic_unitColor = 22;// 单位颜色
		public static int RulerViewMusic_unitTextSize = 23;// 单位大小

		public static int[] VLoadStatusView = { 2130969981 };
		public static int VLoadStatusView_status = 0;

		public static int[] Theme = { 2130970009,
				2130970010 };
		/**
		 * SwitchPreference的style属性配置
		 */
		public static int Theme_switchPreferenceStyle = 0;
		/**
		 * Switch的style属性配置
		 */
		public static int Theme_switchStyle = 1;

		public static int[] SmartRefreshLayout = { 16842986, 16842987,
				2130969902, 2130969904, 2130969905, 2130969906,
				2130969913, 2130969914,
				2130969915, 2130969916,
				2130969917, 2130969918, 2130969919,
				2130969922, 2130969923,
				2130969924, 2130969925,
				2130969926, 2130969927,
				2130969928, 2130969929,
				2130969930, 2130969931, 2130969933, 2130969934,
				2130969935, 2130969936,
				2130969937, 2130969938,
				2130969939, 2130969940, 2130969941, 2130969942,
				2130969943, 2130969944, 2130969945, 2130969946 };
		public static int SmartRefreshLayout_android_clipChildren = 0;
		public static int SmartRefreshLayout_android_clipToPadding = 1;
		public static int SmartRefreshLayout_srlAccentColor = 2;
		public static int SmartRefreshLayout_srlDisableContentWhenLoading = 3;
		public static int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;
		public static int SmartRefreshLayout_srlDragRate = 5;
		public static int SmartRefreshLayout_srlEnableAutoLoadMore = 6;
		public static int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;
		public static int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;
		public static int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;
		public static int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;
		public static int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;
		public static int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;
		public static int SmartRefreshLayout_srlEnableLoadMore = 13;
		public static int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;
		public static int SmartRefreshLayout_srlEnableNestedScrolling = 15;
		public static int SmartRefreshLayout_srlEnableOverScrollBounce = 16;
		public static int SmartRefreshLayout_srlEnableOverScrollDrag = 17;
		public static int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;
		public static int SmartRefreshLayout_srlEnablePureScrollMode = 19;
		public static int SmartRefreshLayout_srlEnableRefresh = 20;
		public static int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;
		public static int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;
		public static int SmartRefreshLayout_srlFixedFooterViewId = 23;
		public static int SmartRefreshLayout_srlFixedHeaderViewId = 24;
		public static int SmartRefreshLayout_srlFooterHeight = 25;
		public static int SmartRefreshLayout_srlFooterInsetStart = 26;
		public static int SmartRefreshLayout_srlFooterMaxDragRate = 27;
		public static int SmartRefreshLayout_srlFooterTranslationViewId = 28;
		public static int SmartRefreshLayout_srlFooterTriggerRate = 29;
		public static int SmartRefreshLayout_srlHeaderHeight = 30;
		public static int SmartRefreshLayout_srlHeaderInsetStart = 31;
		public static int SmartRefreshLayout_srlHeaderMaxDragRate = 32;
		public static int SmartRefreshLayout_srlHeaderTranslationViewId = 33;
		public static int SmartRefreshLayout_srlHeaderTriggerRate = 34;
		public static int SmartRefreshLayout_srlPrimaryColor = 35;
		public static int SmartRefreshLayout_srlReboundDuration = 36;

		public static int[] SmartRefreshLayout_Layout = { 2130969410,
				2130969411 };
		public static int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
		public static int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;

		public static int[] GradientTextView = { 2130969188, 2130969189, 2130969190 };

		public static int[] HealthStatusView = { 2130969196, 2130969197 };

		public static int[] Emojicon = { 2130969054 };

		public static int[] DriveScoreCircleProgress = { 2130968827, 2130968983,
				2130968984, 2130968985, 2130968986, 2130969128,
				2130969755, 2130969756, 2130969757, 2130969758,
				2130969765, 2130970137 };

		public static int[] MarqueeView = { 2130968990, 2130969261, 2130969472,
				2130969888, 2130969973, 2130970123, 2130970127 };

		public static int[] EVWheel = { 2130969090 };

		public static int[] ProgressWheel = { 2130968682, 2130968683, 2130968684,
				2130968823, 2130968828, 2130968929, 2130968930, 2130968979,
				2130969732, 2130969733, 2130969890, 2130970054, 2130970098,
				2130970122
		};
		public static int ProgressWheel_textColor = 12;
		public static int ProgressWheel_textSize = 13;

		public static int[] PointsCenterItemView = { 2130969626, 2130969627 };

		public static int[] FlowLayout = { 2130969215, 2130969284, 2130969428,
				2130970245 };

		public static int[] EffectiveShapeView = { 2130968973, 2130968974, 2130969704,
				2130969705, 2130969782, 2130969869 };

		public static int[] ExpandableTextView = { 2130969065, 2130969066,
				2130969067, 2130969068, 2130969069, 2130969070,
				2130969071, 2130969072, 2130969073, 2130969074,
				2130969075, 2130969076, 2130969077, 2130969078,
				2130969079, 2130969080, 2130969081, 2130969082
		};

		public static int[] ViewFlow = { 2130969868 };
		public static int ViewFlow_sidebuffer = 0;

		public static int[] CircleFlowIndicator = { 2130968616, 2130968617, 2130968618, 2130968826,
				2130969118, 2130969239, 2130969240, 2130970246, 2130970247 };

		public static int[] CircleNetworkImageView = { 2130968850, 2130968851,
				2130968852 };

		public static int[] OnRoadIndicatorView = { 2130969248, 2130969249 };

		public static int[] AppStoragePieChartView = { 2130968643, 2130968644, 2130968645,
				2130968646, 2130969591, 2130969592, 2130969720 };

		public static int[] PagerSlidingTabStrip = { 2130969649, 2130969650,
				2130969651, 2130969652, 2130969653, 2130969654,
				2130969655, 2130969656, 2130969657, 2130969658,
				2130969659, 2130969660 };

		public static int[] PiStoreSaleView = { 2130969661, 2130969662, 2130969663 };

		public static int[] PullToRefresh = { 2130969664, 2130969665,
				2130969666, 2130969667, 2130969668, 2130969669,
				2130969670, 2130969671, 2130969672, 2130969673, 2130969674,
				2130969675, 2130969676, 2130969677,
				2130969678, 2130969679, 2130969680,
				2130969681, 2130969682 };
		public static int PullToRefresh_ptrAdapterViewBackground = 0;
		public static int PullToRefresh_ptrAnimationStyle = 1;
		public static int PullToRefresh_ptrDrawable = 2;
		public static int PullToRefresh_ptrDrawableBottom = 3;
		public static int PullToRefresh_ptrDrawableEnd = 4;
		public static int PullToRefresh_ptrDrawableStart = 5;
		public static int PullToRefresh_ptrDrawableTop = 6;
		public static int PullToRefresh_ptrHeaderBackground = 7;
		public static int PullToRefresh_ptrHeaderSubTextColor = 8;
		public static int PullToRefresh_ptrHeaderTextAppearance = 9;
		public static int PullToRefresh_ptrHeaderTextColor = 10;
		public static int PullToRefresh_ptrListViewExtrasEnabled = 11;
		public static int PullToRefresh_ptrMode = 12;
		public static int PullToRefresh_ptrOverScroll = 13;
		public static int PullToRefresh_ptrRefreshableViewBackground = 14;
		public static int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
		public static int PullToRefresh_ptrShowIndicator = 17;
		public static int PullToRefresh_ptrSubHeaderTextAppearance = 18;

		public static int[] AsyncImageView = { 2130968977, 2130969238, 2130970238 };

		public static int[] CircleImageView = { 2130968675, 2130968707, 2130968708
				,2130969697,2130969698 };

		public static int[] SwitchPreference = { 2130968991,
				2130970003, 2130970004, 2130970012,
				2130970013 };
		public static int SwitchPreference_disableDependentsState = 0;
		public static int SwitchPreference_summaryOff = 1;
		public static int SwitchPreference_summaryOn = 2;
		public static int SwitchPreference_switchTextOff = 3;
		public static int SwitchPreference_switchTextOn = 4;

		public static int[] Switch = { 2130970007, 2130970008,
				2130970011, 2130970116, 2130970117, 2130970138, 2130970144, 2130970188 };
		public static int Switch_switchMinWidth = 0;
		public static int Switch_switchPadding = 1;
		public static int Switch_switchTextAppearance = 2;
		public static int Switch_textOff = 3; // 关闭的背景字体
		public static int Switch_textOn = 4; // 打开的背景字体
		public static int Switch_thumb = 5;
		public static int Switch_thumbTextPadding = 6;
		public static int Switch_track = 7;

		public static int[] DividerView = new int[] { 2130969000,
				2130969001, 2130969002,
				2130969003, 2130969004,
				2130969005, 2130969006 };

		public static int[] Android = { 16842901, 16842902, 16842903, 16842904,
				16842905, 16842906, 16842907 };

		public static int[] CircleProgress = { 2130968787, 2130968837, 2130969116,
				2130969117, 2130969119, 2130969125, 2130969174, 2130969175,
				2130969176, 2130969177, 2130969178, 2130969179, 2130969185,
				2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
				2130969426, 2130969429, 2130969582, 2130969603, 2130969703,
				2130969771, 2130969772, 2130969773, 2130969774, 2130969775,
				2130969885, 2130969886, 2130969985, 2130969986, 2130970167,
				2130970184, 2130970236, 2130970255, 2130970258, 2130970259,
				2130970260, 2130970261, 2130970262, 2130970263 };

		public static int[] ClassicsFooter = { 2130969902, 2130969903, 2130969907,
				2130969908, 2130969909, 2130969910, 2130969911, 2130969912,
				2130969932, 2130969945, 2130969948, 2130969949, 2130969950,
				2130969951, 2130969952, 2130969953, 2130969954, 2130969957 };

		public static int[] ClassicsHeader = { 2130969902, 2130969903, 2130969907,
				2130969908, 2130969909, 2130969910, 2130969911, 2130969912,
				2130969921, 2130969932, 2130969945, 2130969948, 2130969949,
				2130969950, 2130969952, 2130969953, 2130969954, 2130969955,
				2130969956, 2130969957, 2130969958, 2130969959 };

		public static int[] LoadingView = { 2130969450 };

		public static int[] RulerView = { 2130968634, 2130969420, 2130969422,
				2130969423, 2130969424, 2130969425, 2130969427, 2130969430,
				2130969520, 2130969534, 2130969615, 2130969715, 2130969778,
				2130970100, 2130970115, 2130970124 };
		public static int RulerView_alphaEnable = 0;
		public static int RulerView_lineColor = 1;
		public static int RulerView_lineMaxHeight = 2;
		public static int RulerView_lineMaxHeightMarginTop = 3;
		public static int RulerView_lineMidHeight = 4;
		public static int RulerView_lineMinHeight = 5;
		public static int RulerView_lineSpaceWidth = 6;
		public static int RulerView_lineWidthRulerView = 7;
		public static int RulerView_maxValue = 8;
		public static int RulerView_minValue = 9;
		public static int RulerView_perValue = 10;
		public static int RulerView_redLineWidthRulerView = 11;
		public static int RulerView_selectorValue = 12;
		public static int RulerView_textColorRulerView = 13;
		public static int RulerView_textMarginTop = 14;
		public static int RulerView_textSizeRulerView = 15;

		public static int[] SideBarList = { 2130970126, 2130970128, 2130970129 };
		public static int SideBarList_textcolor = 0;
		public static int SideBarList_textpresscolor = 1;
		public static int SideBarList_textsize = 2;

		public static int[] SimpleLineChartAttrs = { 2130969431, 2130969432,
				2130969470, 2130969471 };
		public static int SimpleLineChartAttrs_line_distan = 0;
		public static int SimpleLineChartAttrs_line_num = 1;
		public static int SimpleLineChartAttrs_margin_left = 2;
		public static int SimpleLineChartAttrs_margin_right = 3;

		private styleable() {
		}
	}

	public static final class xml {
		private xml() {
		}

		public static int bd_file_paths = 2131951617;
		public static int errcode_string_de_de = 2131951619;
		public static int errcode_string_en_us = 2131951620;
		public static int errcode_string_es_es = 2131951621;
		public static int errcode_string_fr_fr = 2131951622;
		public static int errcode_string_it_it = 2131951623;
		public static int errcode_string_ko_kr = 2131951624;
		public static int errcode_string_pt_pt = 2131951625;
		public static int errcode_string_ru_ru = 2131951626;
		public static int errcode_string_th_th = 2131951627;
		public static int errcode_string_zh_cn = 2131951628;
		public static int errcode_string_zh_tw = 2131951629;
		public static int file_paths = 2131951630;
		public static int network_security_config = 2131951631;
		public static int part_single_device_new_scene = 2131951632;
		public static int recommended_operators = 2131951633;
	}
}
