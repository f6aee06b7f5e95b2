/*
 * Defines the statistic keys as enums: each counted event pairs its server name with a numeric
 * code, each setting state also carries a type, and three small enums give the string values a
 * state may report. StatisticCountInfo and StatisticStatusInfo copy the name and code from these
 * constants when they are built.
 */
package com.bririrex.app.sdk.bz.statistic.model;

/**
 * The usage statistics the app reports: counted events (STATISTIC_COUNT_INFO), setting states
 * (STATISTIC_STATUS_INFO, type 1 the app's, type 2 a camera's) and the values of those states.
 */
public class StatisticConstant {

    /** Counted events; the name is the key sent to the server. */
    public enum STATISTIC_COUNT_INFO {
        /**
         * Codes run from 1 to 62 with no gaps and follow the alphabetical order of the constant
         * names; each code is a literal, so a new event needs its own explicit and unique code.
         */
        APP_SCREEN_AD_SHOW("appScreenAdShow", 1),
        CAMERA_CONNECT_COUNT("cameraConnectCount", 2),
        COMMUNITY_ATTENTION("communityAttention", 3),
        COMMUNITY_COMMENT("communityComment", 4),
        COMMUNITY_DOWNLOAD_PICTURE("communityDownloadPicture", 5),
        CONTENT_PICTURE("contentPicture", 6),
        CONTENT_TRACK("contentTrack", 7),
        CONTENT_TRAFFIC("contentTraffic", 8),
        CONTENT_VIDEO("contentVideo", 9),
        MAIN_FUNCTION_AXIS_BEGIN_DOWNLOAD("mainFunctionAxisBeginDownload", 10),
        MAIN_FUNCTION_AXIS_DOWNLOAD("mainFunctionAxisDownload", 11),
        MAIN_FUNCTION_AXIS_FINISH_TOTAL_DOWNLOAD("mainFunctionAxisFinishTotalDownload", 12),
        MAIN_FUNCTION_CUT("mainFunctionCut", 13),
        MAIN_FUNCTION_DELETE_LOCATION("mainFunctionDeleteLocation", 14),
        MAIN_FUNCTION_EDIT_FRIEND("mainFunctionEditFriend", 15),
        MAIN_FUNCTION_EDIT_FRIEND_CIRCLE("mainFunctionEditFriendCircle", 16),
        MAIN_FUNCTION_EDIT_ONROAD("mainFunctionEditOnroad", 17),
        MAIN_FUNCTION_EDIT_OTHER("mainFunctionEditOther", 18),
        MAIN_FUNCTION_EDIT_QQ("mainFunctionEditQq", 19),
        MAIN_FUNCTION_EDIT_SHARE_NUM("mainFunctionEditShareNum", 20),
        MAIN_FUNCTION_EDIT_VIDEO("mainFunctionEditVideo", 21),
        MAIN_FUNCTION_EDIT_WEIBO("mainFunctionEditWeibo", 22),
        MAIN_FUNCTION_EVENT_DOWNLOAD("mainFunctionEventDownload", 23),
        MAIN_FUNCTION_PLAYBACK("mainFunctionPlayback", 24),
        MAIN_FUNCTION_PLAYBACK_CUT("mainFunctionPlaybackCut", 25),
        MAIN_FUNCTION_PLAYBACK_CUT_SUCCESS("mainFunctionPlaybackCutSuccess", 26),
        MAIN_FUNCTION_PREVIEW("mainFunctionPreview", 27),
        MAIN_FUNCTION_PREVIEW_PHONE("mainFunctionPreviewPhone", 28),
        MAIN_FUNCTION_PREVIEW_PHONE_SUCCESS("mainFunctionPreviewPhoneSuccess", 29),
        MAIN_FUNCTION_SHARE_ONROAD_BEFORE("mainFunctionShareOnroadBefore", 30),
        MAIN_FUNCTION_SHARE_ONROAD_TOTAL("mainFunctionShareOnroadTotal", 31),
        MAIN_FUNCTION_SHARE_PAGE("mainFunctionSharePage", 32),
        MAIN_FUNCTION_SHARE_PHOTO_CUT("mainFunctionSharePhotoCut", 33),
        MAIN_FUNCTION_SHARE_PHOTO_FILTER("mainFunctionSharePhotoFilter", 34),
        MAIN_FUNCTION_SHARE_PHOTO_GO_SHARE("mainFunctionSharePhotoGoShare", 35),
        MAIN_FUNCTION_SHARE_PHOTO_SHARE("mainFunctionSharePhotoShare", 36),
        MAIN_FUNCTION_SHARE_PHOTO_SHARE_SUCCESS("mainFunctionSharePhotoShareSuccess", 37),
        MAIN_FUNCTION_SHARE_PHOTO_SUBTITLE("mainFunctionSharePhotoSubtitle", 38),
        MAIN_FUNCTION_SHARE_PHOTO_USE_EDIT("mainFunctionSharePhotoUseEdit", 39),
        MAIN_FUNCTION_SHARE_VIDEO_DOWNLOAD("mainFunctionShareVideoDownload", 40),
        MAIN_FUNCTION_SHARE_VIDEO_GO_SHARE("mainFunctionShareVideoGoShare", 41),
        MAIN_FUNCTION_SHARE_VIDEO_SHARE("mainFunctionShareVideoShare", 42),
        MAIN_FUNCTION_SHARE_VIDEO_SUCCESS("mainFunctionShareVideoSuccess", 43),
        MAIN_FUNCTION_SHARE_VIDEO_TO_PHOTO_SUCCESS("mainFunctionShareVideoToPhotoSuccess", 44),
        MAIN_FUNCTION_SHARE_VIDEO_USE_EDIT("mainFunctionShareVideoUseEdit", 45),
        MAIN_FUNCTION_UPDATE_COVER("mainFunctionUpdateCover", 46),
        /**
         * The duration buckets are listed alphabetically, so 120_TO_150 comes before 30_TO_60, and
         * their codes 47 to 52 follow that listing rather than the numeric order of the ranges.
         */
        MAIN_FUNCTION_VIDEO_DURATION_RANGE_0_TO_30("mainFunctionVideoDurationRange0To30", 47),
        MAIN_FUNCTION_VIDEO_DURATION_RANGE_120_TO_150("mainFunctionVideoDurationRange120To150", 48),
        MAIN_FUNCTION_VIDEO_DURATION_RANGE_150_TO_180("mainFunctionVideoDurationRange150To180", 49),
        MAIN_FUNCTION_VIDEO_DURATION_RANGE_30_TO_60("mainFunctionVideoDurationRange30To60", 50),
        MAIN_FUNCTION_VIDEO_DURATION_RANGE_60_TO_90("mainFunctionVideoDurationRange60To90", 51),
        MAIN_FUNCTION_VIDEO_DURATION_RANGE_90_TO_120("mainFunctionVideoDurationRange90To120", 52),
        REMOTE_PREVIEW("remotePreview", 53),
        REMOTE_PREVIEW_SUCCESS("remotePreviewSuccess", 54),
        REMOTE_SPECIAL_CHECK("remoteSpecialCheck", 55),
        REMOTE_SPECIAL_MONITORING("remoteSpecialMonitoring", 56),
        REMOTE_SPECIAL_PHOTO("remoteSpecialPhoto", 57),
        SHARE_FRIEND("shareFriend", 58),
        SHARE_FRIEND_CIRCLE("shareFriendCircle", 59),
        SHARE_QQ("shareQq", 60),
        SHARE_URL("shareUrl", 61),
        SHARE_WEIBO("shareWeibo", 62);

        /**
         * Unlike code, this field is not final, because setStatisticName can replace it at run
         * time.
         */
        private String statisticName;
        public final int code;

        STATISTIC_COUNT_INFO(String statisticName, int code) {
            this.statisticName = statisticName;
            this.code = code;
        }

        public String getStatisticName() {
            return statisticName;
        }

        /** Names an event per model or kind (e.g. cameraConnectCount_MODEL). */
        public void setStatisticName(String statisticName) {
            // An enum constant is one shared instance, so this rename holds for every later
            // getStatisticName call on the constant, from any caller, until it is set again; a
            // StatisticCountInfo built afterwards copies the new name, while one built earlier
            // keeps the old one.
            this.statisticName = statisticName;
        }
    }

    /** Setting states; type 1 for the app, 2 for a camera. */
    public enum STATISTIC_STATUS_INFO {
        /**
         * All eight states here carry type 2 and have codes 1 to 8; StatisticStatusInfo copies the
         * code into both code and configType.
         */
        DEV_BOOTPROMPT_TONE("devBootpromptTone", 1, 2),
        DEV_CAMERA_RELATED_TIME("devCameraRelatedTime", 2, 2),
        DEV_CAMERA_RELATED_VIDEO("devCameraRelatedVideo", 3, 2),
        DEV_PARKING_MONITORING("devParkingMonitoring", 4, 2),
        DEV_PHOTOGRAPHY_MODE("devPhotographyMode", 5, 2),
        DEV_RECORDING_SESSION("devRecordingSession", 6, 2),
        DEV_TIME_WATERMARK("devTimeWatermark", 7, 2),
        DEV_UPDATE_PASSWORD("devUpdatePassword", 8, 2);

        /**
         * Every field here is final, unlike in the count enum, so a state's name cannot change at
         * run time.
         */
        public final String statisticName;
        public final int code;
        public final int type;

        STATISTIC_STATUS_INFO(String statisticName, int code, int type) {
            this.statisticName = statisticName;
            this.code = code;
            this.type = type;
        }
    }

    /**
     * The values are strings because they are stored as the configValue text of a state: OFF is
     * "0" and ON is "1".
     */
    public enum STATUS_ON_OFF {
        OFF("0"), ON("1");

        public final String value;

        STATUS_ON_OFF(String value) {
            this.value = value;
        }
    }

    public enum STATUS_DISPLAY_MODE {
        /**
         * NOT_SUPPORT_SETTING uses "-1", so a camera that lacks the setting still reports a value
         * that differs from both modes.
         */
        FULL_SCREEN("0"), BLUE_CINEMA("1"), NOT_SUPPORT_SETTING("-1");

        public final String value;

        STATUS_DISPLAY_MODE(String value) {
            this.value = value;
        }
    }

    public enum STATUS_CAMERA_PASSWORD {
        /**
         * The only value is "1"; this enum has no constant for an unchanged password.
         */
        CHANGE("1");

        public final String value;

        STATUS_CAMERA_PASSWORD(String value) {
            this.value = value;
        }
    }
}
