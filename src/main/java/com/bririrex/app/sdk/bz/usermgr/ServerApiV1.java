/*
 * Collects the request addresses the client sends to its back-end services, each built by joining
 * one of the server prefixes inherited from ServerApiPre with a fixed path. A few non-final base
 * fields (plain, SSL, v2, v3, quality and account bases) are set first, and the final endpoint
 * constants are concatenated from them once, when the class is initialised, in declaration order.
 * Because the finals are computed only then, changing a base field after the class has loaded
 * leaves every endpoint already built from it as it was. Endpoints containing %s or %d are
 * templates in java.util.Formatter syntax, each marker taking one argument in order, and a few
 * absolute addresses ignore the prefixes entirely.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * Declares only static String fields and no methods or constructors, reading the prefixes
 * SERVER_URL_PRE, SERVER_URL_SSL_PRE and SERVER_MICRO_URL_PRE by simple name through its
 * superclass. Static initialisers run top to bottom, so each base field has to appear above any
 * constant that concatenates it; Java rejects a simple-name forward reference inside a static
 * initialiser.
 */
public class ServerApiV1 extends ServerApiPre {
	/**
	 * Public, static and non-final like the API bases below, and it ends in a slash, so a suffix
	 * joined to it must not start with one: "x" gives ".../beltetix/res/x".
	 */
	public static String SHARE_URL_PRE = SERVER_URL_PRE + "/beltetix/res/";
	/**
	 * This is the main v1 base, ending in a slash. Paths appended to it must not start with a
	 * slash. For example, "storage/res/fragment" gives ".../beltetix/api/v1/storage/res/fragment".
	 */
	public static String API_VER_PRE = SERVER_URL_PRE + "/beltetix/api/v1/";
	/**
	 * Same /beltetix/api/v1/ path as API_VER_PRE but joined to SERVER_URL_SSL_PRE, so
	 * "account/user" on this base and "attention/add" on API_VER_PRE reach two different prefixes.
	 * Account, feedback submit, point, upload-token, termclient, termdev, traffic car and SIM
	 * addresses below are built on it.
	 */
	public static String API_VER_SSL_PRE = SERVER_URL_SSL_PRE + "/beltetix/api/v1/";
	/**
	 * Version-2 base under /beltetix on the plain prefix; within this class the two STATISTIC
	 * status addresses and QUERY_DEVICES are built on it.
	 */
	public static String API_VER_V2_PRE = SERVER_URL_PRE + "/beltetix/api/v2/";
	/**
	 * Version-3 base under /beltetix; USER_CANCLE_AUTHOR is the one constant in this class that
	 * uses it.
	 */
	public static String API_VER_V3_PRE = SERVER_URL_PRE + "/beltetix/api/v3/";
	/**
	 * Joined to the micro-service prefix rather than SERVER_URL_PRE, and rooted at /quality
	 * instead of /beltetix. Endpoints built on it therefore reach a different base from those built
	 * on API_VER_V2_PRE.
	 */
	public static String API_VER_V2_PORT_PRE = SERVER_MICRO_URL_PRE + "/quality/api/v2/";
	/**
	 * Account base rooted at /account on the SSL prefix. Only USER_EAMIL_OPT,
	 * USER_EMAIL_VCODE_QUERY and USER_QUERY_POLICY use it; the other /account/api/v3 addresses in
	 * this class spell that path out on SERVER_MICRO_URL_PRE, so they reach a different prefix
	 * despite the matching path.
	 */
	public static String API_VER_ACOUNT_PRE = SERVER_URL_SSL_PRE + "/account/api/v3/";
	//统计上报
	public static String STATISTIC_APP_COUNT = SERVER_MICRO_URL_PRE + "/appstats/api/v2/function/app/use/count";
	/**
	 * Non-final, unlike the endpoint constants further down. Its value is taken from
	 * API_VER_V2_PRE when the class loads, giving ".../beltetix/api/v2/app/config", so reassigning
	 * API_VER_V2_PRE later leaves it unchanged, though the field itself can be overwritten. The
	 * use-count address above instead goes to /appstats on the micro prefix.
	 */
	public static String STATISTIC_APP_STATUS = API_VER_V2_PRE + "app/config";
	/**
	 * Same base and same load-time rule as the app status address, differing only in the
	 * device/config suffix.
	 */
	public static String STATISTIC_DEV_STATUS = API_VER_V2_PRE + "device/config";
	//	通过CDN厂商以及应用号获取CDN域名
	public static final String CDN_CONFIG_MAPPING = SERVER_MICRO_URL_PRE + "/staticData/api/v1/cdnconfig/mapping";

	/** 获取视频列表 */
	public static final String STO_FRAGMENT = API_VER_PRE+"storage/res/fragment";
	/** 获取视频分类列表 */
	public static final String STO_FRAGMENT_CATEGORY = API_VER_PRE+"storage/res/category";
	/** 获取视频Banner列表 */
	public static final String STO_FRAGMENT_BANNER = SERVER_URL_PRE+"/onroad/api/v2/banner/list";
	/** 获取视频活动列表 */
	public static final String STO_FRAGMENT_ACTIVITIES = SERVER_URL_PRE+"/onroad/api/v2/activity/list";
	/**
	 * Same activity list path as STO_FRAGMENT_ACTIVITIES but with v1 in place of v2; both sit on
	 * the /onroad root of SERVER_URL_PRE rather than under /beltetix.
	 */
	public static final String STO_FRAGMENT_ACTIVITIES_V1 = SERVER_URL_PRE+"/onroad/api/v1/activity/list";
	/**
	 * Plain onroad v1 address with no markers, unlike GET_PRODUCT_INFO below, whose single %s
	 * fills one path segment: "7" gives ".../onroad/api/v1/product/list/7".
	 */
	public static final String ON_ROAD_PRO_EXPLAIN_INFO = SERVER_URL_PRE+"/onroad/api/v1/proExplain/info";
	/** 获取产品配置说明 */
	public static final String GET_PRODUCT_INFO = SERVER_URL_PRE+"/onroad/api/v1/product/list/%s";
	/**
	 * Topic list on the onroad v2 path, alongside the v2 banner and activity lists above.
	 */
	public static final String ON_ROAD_TOPIC_LIST = SERVER_URL_PRE+"/onroad/api/v2/topic/list";

	/** 获取视频分类id列表 */
	public static final String STO_FRAGMENT_CATEGORY_ID = API_VER_PRE+"storage/res/category/fragments";

	/**
	 * Message service on SERVER_URL_PRE; the later unread-message address uses the same
	 * /msg/api/v1 path on this prefix, and the message-detail address uses it on the micro prefix.
	 */
	public static final String STO_FRAGMENT_PRIVATE_MSG = SERVER_URL_PRE+"/msg/api/v1/chat/app/list";
	/**
	 * Reply counterpart to the chat list, on the same /msg/api/v1/chat/app path with no markers.
	 */
	public static final String STO_FRAGMENT_REPLY_MSG = SERVER_URL_PRE+"/msg/api/v1/chat/app/reply";
	/** 创建故事接口  */
	public static final String ON_ROAD_STORY_CREATE = SERVER_URL_PRE+"/onroad/api/v1/story/create";
	/** 全景去秀去 */
	public static final String PANORAMA_SHARE_DETAIL_ADD= SERVER_MICRO_URL_PRE+"/staticData/api/v1/sdata/share/detail/add";
	/** 秀去专题列表接口  */
	public static final String ON_ROAD_STORY_LIST = SERVER_URL_PRE+"/onroad/api/v1/story/list";
	/** 关注我的故事分享接口 */
	public static final String ON_ROAD_STORY_ATTENTION_SHARE= SERVER_URL_PRE+"/onroad/api/v1/story/attention/share";
	/** 秀去主题列表 */
	public static final String ON_ROAD_STORY_LIST_BY_TOPIC= SERVER_URL_PRE+"/onroad/api/v1/story/listByTopic";
	/** 秀去附近列表 */
	public static final String ON_ROAD_STORY_LIST_BY_LOCATION= SERVER_URL_PRE+"/onroad/api/v1/story/listByLocation";
	/** 获取资讯列表  */
	public static final String STO_FRAGMENT_NEWS = SERVER_URL_PRE+"/onroad/api/v1/news/list";
	/**
	 * Has no marker, so the voted story is not named in the path itself.
	 */
	public static final String ON_ROAD_STORY_VOTE_ITEM = SERVER_URL_PRE+"/onroad/api/v1/vote/voteStory";
	/** 获取评论列表  */
	public static final String STO_STORY_COMMENTS_1 = SERVER_URL_PRE+"/onroad/api/v1/comment/story/%s";
	/** 获取评论的回复  */
	public static final String STO_STORY_COMMENTS_2 = SERVER_URL_PRE+"/onroad/api/v1/comment/%s";
	/**
	 * Two markers filled in order: "12" and "34" give ".../comment/fav/12/34". With fewer
	 * arguments java.util.Formatter throws MissingFormatArgumentException; extra arguments are
	 * ignored.
	 */
	public static final String STORY_COMMENTS_LIKE = SERVER_URL_PRE+"/onroad/api/v1/comment/fav/%s/%s";
	/**
	 * Same two-marker shape as the like address, with unFav as the action segment.
	 */
	public static final String STORY_COMMENTS_UNLIKE = SERVER_URL_PRE+"/onroad/api/v1/comment/unFav/%s/%s";
	/**
	 * Three-marker form; filling it with only the two arguments that STORY_COMMENTS_LIKE takes
	 * throws, since the third %s has nothing to consume.
	 */
	public static final String STORY_SUB_COMMENTS_LIKE= SERVER_URL_PRE+"/onroad/api/v1/comment/fav/%s/%s/%s";
	/**
	 * Three-marker unFav form matching STORY_SUB_COMMENTS_LIKE.
	 */
	public static final String STORY_SUB_COMMENTS_UNLIKE = SERVER_URL_PRE+"/onroad/api/v1/comment/unFav/%s/%s/%s";
	/**
	 * Two markers after report, filled in order, like the fragment and camera report addresses
	 * further down.
	 */
	public static final String STORY_COMMENT_REPORT= SERVER_URL_PRE+"/onroad/api/v1/comment/report/%s/%s";
	/**
	 * Location-based fragment lookup on the v1 storage path; it takes no markers.
	 */
	public static final String STO_FRAGMENT_NEARBY_LOC = API_VER_PRE+"storage/res/loc/fragments";
	/**
	 * Shares the oto/shops path on API_VER_PRE with QUERY_DEVICE_PRODUCT further down.
	 */
	public static final String STO_OTO_NEARBY_SERVER_POINT_LOC =  API_VER_PRE+"oto/shops/gps";
	/**
	 * Shares the traffic/ path on the plain v1 base with the rule, event detail and address
	 * lookups, not with the SSL traffic addresses.
	 */
	public static final String STO_NEARBY_TRAFFICEVENT_POINT_LOC =  API_VER_PRE+"traffic/gps";
	/**
	 * One marker after wfrule: "5" gives ".../beltetix/api/v1/traffic/wfrule/5".
	 */
	public static final String STO_TRAFFICEVENT_RULE =  API_VER_PRE+"traffic/wfrule/%s";
	/**
	 * Single-fragment template with the value in the last segment; the exist address below puts
	 * /exist after the same value, and STO_FRAGMENT_COMMENTS puts /comments after it.
	 */
	public static final String STO_FRAGMENT_SINGLE_OPT = API_VER_PRE+"storage/res/fragment/%s";
	public static final String STO_FRAGMENT_SINGLE_EXIST_OPT = API_VER_PRE+"storage/res/fragment/%s/exist";

	/**
	 * The %s follows count/, so one value fills the final segment.
	 */
	public static final String STO_FRAGMENT_COUNT = API_VER_PRE+"storage/res/fragment/count/%s";
	/** 视频点击统计：数据库视频播放量字段 + 1  */
	public static final String STO_FRAGMENT_ADD_VIEW_COUNT = API_VER_PRE+"storage/res/fragment/addviewcount/%s";
	/** 根据URL查询视频的评论列表 */
	public static final String STO_FRAGMENT_COMMENTS = API_VER_PRE+"storage/res/fragment/%s/comments";

	//秀去分享上传次数
	public static final String STORY_SHARE_UPLOAD_COUNT = SERVER_URL_PRE+"/onroad/api/v1/story/share/count";
	/** 单条秀去获取接口  */
	public static final String STORY_DETAIL = SERVER_URL_PRE+"/onroad/api/v1/story/%s";

	/**
	 * The reply addresses grow by one marker per level: one for a comment, two for a first-level
	 * reply, three for a second-level reply, so "a", "b", "c" give ".../comment/reply/a/b/c".
	 */
	public static final String STORY_COMMENT= SERVER_URL_PRE+"/onroad/api/v1/comment/reply/%s";// 评论
	public static final String STORY_REPLAY = SERVER_URL_PRE+"/onroad/api/v1/comment/reply/%s/%s";// 回复一层
	public static final String STORY_REPLAY_TWO = SERVER_URL_PRE+"/onroad/api/v1/comment/reply/%s/%s/%s";// 回复二层
	/**
	 * Both delete addresses carry no markers, so the comment to delete is not encoded in the path.
	 */
	public static final String STORY_DELETE_COMMENT = SERVER_URL_PRE+"/onroad/api/v1/comment/deleteFirstLevelComment";//删除一层
	public static final String STORY_DELETE_COMMENT_TWO = SERVER_URL_PRE+"/onroad/api/v1/comment/deleteSecondLevelComment";//删除二层

	/**
	 * Rooted at /onroad like the story addresses but joined to SERVER_MICRO_URL_PRE, so it reaches
	 * a different prefix from the SERVER_URL_PRE onroad addresses above.
	 */
	public static final String STORY_BLOCK_STORY = SERVER_MICRO_URL_PRE+"/onroad/api/v1/operate/block/story";//不感兴趣
	// 收藏夹相关接口
	/** 是否已收藏  */
	public static final String STO_IS_FAV = API_VER_PRE+"storage/res/fav/%s/fragment";
	/** 添加到收藏夹  */
	public static final String STO_FAV_OPT_ADD = API_VER_PRE+"storage/res/resfav";
	/** 从收藏夹删除  */
	public static final String STO_FAV_OPT_DEL = API_VER_PRE+"storage/res/resfav/%s";

	//点赞相关接口
	/** 是否点赞  */
	public static final String STO_IS_ENSHRINE = API_VER_PRE+"storage/res/enshrine/%s/fragment";
	/** 添加点赞  */
	public static final String STO_ENSHRINE_OPT_ADD = API_VER_PRE+"storage/res/enshrine";
	/** 取消点赞  */
	public static final String STO_ENSHRINE_OPT_DEL = API_VER_PRE+"storage/res/enshrine/%s";

	/** 收藏夹操作者查询 */
	public static final String STO_FAVUSER_OPT_QUERY = API_VER_PRE+"storage/res/resfav/user";
	/** 收藏夹消息查询 */
	public static final String STO_RESFRAG_MSG_QUERY = API_VER_PRE+"storage/res/msg/resfrag";
	/** 清空收藏夹消息 */
	public static final String STO_RESFRAG_MSG_DEL_ALL = API_VER_PRE+"storage/res/msg/resfrag/del";
	/** 查询旅行数据时间点 */
	public static final String STO_RESFRAG_QUERY_TTAVEL = API_VER_PRE+"storage/res/stroy/travelinfo/%s";
	/** 查询旅行数据最新一天详情信息 */
	public static final String STO_RESFRAG_QUERY_DETAIL_TTAVEL = API_VER_PRE+"storage/res/stroy/travelinfo/lastest";
	/** 举报 */
	public static final String STO_RESFRAG_REPORT = API_VER_PRE+"storage/res/fragment/report/%s/%s";
	// 服务器端返回热门事件详细信息
	public static final String STO_QUERRY_TRAFFIC_EVENT_DETAIL = API_VER_PRE + "traffic/evt/%s";

	/** 获取用户未读消息 */
	public static final String STO_QUERRY_NEW_MSG = SERVER_URL_PRE+"/msg/api/v1/msg/queryAll";

	/** 刷新uuid */
	public static final String FACT_FETCH_UUID = API_VER_PRE+"tool/uuid/free";

	/** 查询字幕接口 */
	public static final String SUBTITLES_QUERY = API_VER_PRE+"subtitles/list";

	/**
	 * 上报终端设备状态
	 */
	public static final String TERMINAL_DEVICE_STATUS = API_VER_PRE+"termdev/status";
	/**
	 * Two markers after termdev/status, whereas the status report address above takes none.
	 */
	public static final String SERVER_QUERRY_ALARM_INFO = API_VER_PRE+"termdev/status/%s/%s";

	/** 上报功能使用频率次数 */
	public static final String SERVER_UPDATE_STATISTIC = API_VER_PRE+"function/statistics/frequency";

	/**
	 * Joined straight to SERVER_URL_PRE with no /api/vN path, as is SERVER_LOGOUT.
	 */
	public static final String SERVER_LOGIN = SERVER_URL_PRE+"/login";

	/**
	 * 注册提交接口
	 */
	public static final String USER_OPT = ServerApiV1.API_VER_SSL_PRE + "account/user";
	/**
	 * 邮箱注册接口
	 */
	public static final String USER_EAMIL_OPT = ServerApiV1.API_VER_ACOUNT_PRE + "account/register/email";

	/**
	 * 上报反馈
	 */
	public static final String SERVER_COMMIT_FEEDBACK = ServerApiV1.API_VER_SSL_PRE + "feedback";

	/**
	 * Plain prefix, while the account and feedback-submit addresses around it use the SSL base.
	 */
	public static final String SERVER_LOGOUT = SERVER_URL_PRE+"/logout";

	/**
	 * The feedback constants below repeat the /beltetix/api/v1/ path in full instead of using
	 * API_VER_PRE. So they stay on SERVER_URL_PRE, even if API_VER_PRE is reassigned at runtime.
	 */
	public static final String SERVER_QUERRY_FEEDBACKS = SERVER_URL_PRE+"/beltetix/api/v1/feedback/all";
	public static final String SERVER_QUERRY_FEEDBACK_REPLYS = SERVER_URL_PRE+"/beltetix/api/v1/feedback/msg/new";
	/**
	 * One marker, in the last segment here and before /msgs in SERVER_QUERRY_FEEDBACK_ALLMSG.
	 */
	public static final String SERVER_QUERRY_FEEDBACK_DETAIL = SERVER_URL_PRE+"/beltetix/api/v1/feedback/%s";
	/**
	 * Same string as SERVER_QUERRY_FEEDBACK_SETSTATU below, so the URL alone does not tell the two
	 * apart.
	 */
	public static final String SERVER_COMMIT_FEEDBACK_MSG = SERVER_URL_PRE+"/beltetix/api/v1/feedback/msg";
	public static final String SERVER_QUERRY_FEEDBACK_ALLMSG = SERVER_URL_PRE+"/beltetix/api/v1/feedback/%s/msgs";
	public static final String SERVER_QUERRY_FEEDBACK_SETSTATU = SERVER_URL_PRE+"/beltetix/api/v1/feedback/msg";

	/** 举报用户接口 */
	public static final String USER_REPORT_OPT = ServerApiV1.API_VER_SSL_PRE + "account/user/report";
	/**
	 * One marker after account/user, on the SSL base like the report address above.
	 */
	public static final String USER_QUERY_OPT = ServerApiV1.API_VER_SSL_PRE + "account/user/%s";
	/**
	 * One marker after account/vcode on the SSL v1 base; the email and phone code addresses below
	 * use other bases and take no marker.
	 */
	public static final String USER_VCODE_QUERY = ServerApiV1.API_VER_SSL_PRE + "account/vcode/%s";
	public static final String USER_EMAIL_VCODE_QUERY = ServerApiV1.API_VER_ACOUNT_PRE + "account/sendVerifyCode/email";

	/**
	 * Written on SERVER_MICRO_URL_PRE although its path follows the API_VER_ACOUNT_PRE layout; the
	 * email code send address just above uses API_VER_ACOUNT_PRE and therefore the SSL prefix.
	 */
	public static final String USER_EMAIL_VCODE_OPT =  SERVER_MICRO_URL_PRE + "/account/api/v3/account/checkVerify/email";

	/**
	 * Account v1 path on the micro prefix, as is ACCOUNT_BLOCK_USER further down; the other
	 * account paths use v3 or the SSL v1 base.
	 */
	public static final String REGISTER_VCODE_GET = SERVER_MICRO_URL_PRE + "/account/api/v1/account/verify/sendPhoneVerifyCode";
	public static final String VERIFICATION_VCODE_OPT =  SERVER_MICRO_URL_PRE + "/account/api/v3/account/check/verifyCode";
	/**
	 * Reset on the SSL v1 base, while RESET_PASSWORD_EMAIL below goes to the account v3 path on
	 * the micro prefix.
	 */
	public static final String USER_PWD_RESET = ServerApiV1.API_VER_SSL_PRE + "account/reset";
	/**
	 * Built on API_VER_V3_PRE, which sits under /beltetix. It is not the /account v3 base used by
	 * USER_QUERY_POLICY on the next line.
	 */
	public static final String USER_CANCLE_AUTHOR = API_VER_V3_PRE + "account/terms/withdraw";
	public static final String USER_QUERY_POLICY = ServerApiV1.API_VER_ACOUNT_PRE + "account/terms/query";
	/**
	 * Path resetPassword on the SSL v1 base, beside account/reset above.
	 */
	public static final String USER_PWD_MODIFY = ServerApiV1.API_VER_SSL_PRE + "account/resetPassword";
	public static final String RESET_PASSWORD_EMAIL = SERVER_MICRO_URL_PRE + "/account/api/v3/account/resetPassword/email";
	/** 用户点数更新 */
	public static final String USER_POINT_UPDATE = API_VER_SSL_PRE + "point/points";
	/** 用户积分总排行 */
	public static final String USER_POINT_TOTAL_SORT = API_VER_SSL_PRE + "point/top/total/%s";
	/** 用户积分每周排行 */
	public static final String USER_POINT_CURWEEK_SORT = API_VER_SSL_PRE + "point/top/curweek/%s";
	/** 上传文件获取七牛up token */
	public static final String STO_UPTOKEN_QINIU = ServerApiV1.API_VER_SSL_PRE + "storage/qiniuuptoken";
	/** 上传文件获取qq up token */
	public static final String STO_UPTOKEN_QQ = ServerApiV1.API_VER_SSL_PRE + "storage/qquptoken";
	/**
	 * One marker after termclient on the SSL base; TERMINAL_DEVICE_OPT further down has the same
	 * shape with termdev.
	 */
	public static final String TERMINAL_CLIENT_OPT = ServerApiV1.API_VER_SSL_PRE + "termclient/%s";

	/** 上传文件获取阿里云 up token */
	public static final String STO_UPTOKEN_ALIYUN = ServerApiV1.API_VER_SSL_PRE + "storage/uptoken";
	public static final String TERMINAL_DEVICE_OPT = ServerApiV1.API_VER_SSL_PRE + "termdev/%s";

	/** 查询附近的交通事件地址 */
	public static final String TRAFFIC_ADDR_NEARBY_QUERY = API_VER_PRE + "traffic/addr";
	/** 关注相关接口 */
	public static final String ATTENTION_ADD = API_VER_PRE + "attention/add";
	/**
	 * No attention address takes a marker, so the target user is not part of the path.
	 */
	public static final String ATTENTION_CANCEL = API_VER_PRE + "attention/cancel";
	public static final String ATTENTION_QURRY_ATTENYION_LIST = API_VER_PRE + "attention/follow";
	public static final String ATTENTION_QURRY_FANS_LIST = API_VER_PRE + "attention/fans";
	public static final String ATTENTION_QURRY_ATTENYION_COUNT = API_VER_PRE + "attention/count";
	public static final String ATTENTION_QURRY_ATTENYION_INFO = API_VER_PRE + "attention/already";
	public static final String ATTENTION_QURRY_ATTENYION_RECOMMEND = API_VER_PRE + "attention/referrer";
	/** 活动相关接口  */
	public static final String EVENT_CREATE = API_VER_PRE + "active/create";
	/**
	 * Update, cancel, detail, participate and join all sit under active/ on the plain v1 base
	 * without markers.
	 */
	public static final String EVENT_UPDATE = API_VER_PRE + "active/update";
	public static final String EVENT_DEL = API_VER_PRE + "active/cancel";
	public static final String EVENT_QURRY_DETAIL = API_VER_PRE + "active/detail";
	public static final String EVENT_QURRY_APPLY_LIST = API_VER_PRE + "active/participate";
	public static final String EVENT_APPLY = API_VER_PRE + "active/join";
	/** 收藏夹活动列表 */
	public static final String EVENT_QURRY_COLLECT = API_VER_PRE + "active/collect";
	public static final String EVENT_QURRY_RECOMEND = API_VER_PRE + "active/referrer";
	/** 视频详情基本信息， 用户保密信息 */
	public static final String USER_CONFIG  = API_VER_PRE+"config/%s";
	/**
	 * Secrecy addresses use the SSL v1 base; QUERY_SECRECY further down reaches the account v3
	 * path on the micro prefix instead.
	 */
	public static final String UPDATE_USER_SECRE_INFO = API_VER_SSL_PRE + "account/secrecy/add";
	public static final String QUERY_USER_SECRE_INFO = API_VER_SSL_PRE + "account/secrecy/info";

	/**
	 * Two more active/ paths without markers, alongside the activity addresses above.
	 */
	public static final String EVENT_DEL_APPLYER = API_VER_PRE + "active/out";
	public static final String EVENT_STOP_APPLY = API_VER_PRE + "active/stop";
	// 添加修改车辆信息
	public static final String UPDATE_CAR_INFO = API_VER_SSL_PRE + "traffic/car/add";
	// 查询车辆管家信息
	public static final String QUERRY_CARS_INFO = API_VER_SSL_PRE + "traffic/detail";
	/**
	 * Car delete on the SSL traffic base, as are the car add and detail addresses above.
	 */
	public static final String QUERRY_CAR_DEL = API_VER_SSL_PRE + "traffic/car/delete";
	//查询积分规则api
	public static final String GRADE_QUERRY_RULES = API_VER_PRE + "grade/rules/%s";
	/**
	 * Same grade/rules path as GRADE_QUERRY_RULES without the trailing marker, so it needs no
	 * argument.
	 */
	public static final String GRADE_QUERRY_EXP_RULES = API_VER_PRE + "grade/rules";
	//等级规则查询
	public static final String GRADE_QUERRY_LEVELS = API_VER_PRE + "grade/experience/rank";
	//上报用户经验值
	public static final String GRADE_ADD_EXPERIENCE = API_VER_PRE + "grade/add/experience";
	// 支持的省份查询
	public static final String QUERRY_SUPORT_PROVINCE = API_VER_SSL_PRE + "traffic/province";
	// 支持的城市查询
	public static final String QUERRY_SUPORT_CITY = API_VER_SSL_PRE + "traffic/city";
	// 未处理违章请求
	public static final String QUERRY_UN_HANDLE_VIOLATIONS = API_VER_SSL_PRE + "traffic/record";
	// 已处理违章请求
	public static final String QUERRY_HANDLE_VIOLATIONS = API_VER_SSL_PRE + "traffic/car/handle";

	/**
	 * Same traffic/carOwner/need path as ORDER_OWNER_INFO further down, but this one is on the SSL
	 * base and that one on API_VER_PRE, so they reach different prefixes.
	 */
	public static final String QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER_NEED = API_VER_SSL_PRE + "traffic/carOwner/need";

	public static final String QUERRY_UN_HANDLE_VIOLATIONS_CREATE_ORDER =  API_VER_SSL_PRE + "traffic/create/order";

	public static final String QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER =  API_VER_SSL_PRE + "traffic/carOwner/info";

	/**
	 * One marker after traffic/rules on the SSL base.
	 */
	public static final String QUERRY_UN_HANDLE_VIOLATIONS_FAVORABLE =  API_VER_SSL_PRE + "traffic/rules/%s";
	//查询支持地区
	public static final String QUERY_SUPPORT_AREA = API_VER_SSL_PRE + "traffic/querySupportArea";
	/**
	 * Plain v1 base, unlike the SSL traffic addresses just above.
	 */
	public static final String QUERY_RESOURCE  = API_VER_PRE + "resource/getResource";
	//上传手机能力
	public static final String UPLOAD_PHONE_ABILITY  = API_VER_PRE + "phoneAbility/uploadPhoneAbility";
	//获取手机能力
	public static final String QUERY_PHONE_ABILITY  = API_VER_PRE + "phoneAbility/queryPhoneAbility";
	//转码
	public static final String TRANS_CODING_VIDEO  = API_VER_PRE + "phoneAbility/transcodingVideo";
	public static final String QUERRY_CAR_BRAND_MD5 = API_VER_PRE + "traffic/all/car/info";

	/**
	 * Car-owner and order addresses from here to the order-by-violation lookup use the plain v1
	 * base, whereas the violation addresses above use the SSL one; none takes a marker.
	 */
	public static final String ADD_CAR_OWNER_INFO = API_VER_PRE + "traffic/carOwner/add";
	public static final String ORDER_OWNER_INFO = API_VER_PRE + "traffic/carOwner/need";
	public static final String QUERY_ORDER_lIST   = API_VER_PRE + "traffic/order/list";
	public static final String QUERY_ORDER_DETAIL   = API_VER_PRE + "traffic/order/detail";

	public static final String DELETE_ORDER   = API_VER_PRE + "traffic/order/delete";

	public static final String APPLY_REFUND   = API_VER_PRE + "traffic/apply/refund";

	public static final String QUERY_ORDER_DETAIL_BY_VIOID   = API_VER_PRE + "traffic/order/detail/byVioId";
	//查询视频列表id
	public static final String STO_FRAGMENT_TOP_QUERY = API_VER_PRE + "storage/res/top/fragments";
	/**
	 * Hot list beside the top list above and the enshrine list below, all under storage/res on the
	 * plain v1 base.
	 */
	public static final String STO_FRAGMENT_HOT_QUERY = API_VER_PRE + "storage/res/hot/fragments";
	public static final String STO_FRAGMENT_ENSHIRE_QUERY = API_VER_PRE + "storage/res/enshrine/fragments";

	/** 用户优惠券查询 */
	public static final String QUERY_USER_COUPON =	API_VER_PRE + "grade/coupon";
	/**开启优惠券 */
	public static final String OPEN_COUPON =API_VER_PRE + "grade/coupon/status/%d";

	/**查询用户任务列表 */
	public static final String QUERY_USER_TASK = API_VER_PRE + "grade/task/list";

	/**完成用户任务 */
	public static final String COMPLETED_TASK =	API_VER_PRE + "grade/task/finish";

	/**查询收货地址*/
	public static final String QUERY_RECEIVER_ADDRESS=	API_VER_PRE + "item/receiver/address";
	/**添加/修改收货地址*/
	public static final String ADD_UPDATE_ADDRESS=API_VER_PRE + "item/update/address";

	/**
	 * One marker in the final segment; the query and add/update addresses above take none.
	 */
	public static final String DELETE_ADDRESS=API_VER_PRE + "item/delete/address/%s";

	/**查询金币优惠券数量*/
	public static final String QUERY_GOLD_COUPON_NUM=API_VER_PRE + "item/order/coupon/%s";


	/**查询奖品列表*/
	public static final String QUERY_PRIZES=API_VER_PRE + "item/query/prize";


	/**查询金币商城产品详情*/
	public static final String QUERY_GOODINFO=API_VER_PRE + "item/detail/info/%s";
	/**消费金币*/
	public static final String EXPENSE_GOLD=API_VER_PRE + "item/expense/gold/%s";
	/**保存商品订单*/
	public static final String SAVE_UPDATE_ORDER=API_VER_PRE + "item/save/order";
	/*获取首页订单列表*/
	public static final String QUERY_GOODS_LIST=API_VER_PRE + "item/order/list";

	//查询 、修改终端上报配置
	public static final String QUERRY_DEV_AUTO_REPORT_STATUS = API_VER_PRE + "traffic/autoswitch/%s";
	/**
	 * Same traffic/autoswitch path as the query address above, without its trailing marker.
	 */
	public static final String UPDATE_DEV_AUTO_REPORT_STATUS = API_VER_PRE + "traffic/autoswitch";


	/**增加型格裁剪结果 */
	public static final String TRACK_SAVE =	API_VER_PRE + "track/save";
	/**更新裁剪结果结果 */
	public static final String TRACK_UPDATE =	API_VER_PRE + "track/update/list";

	/**查询裁剪结果结果 */
	public static final String TRACK_QUERY =	API_VER_PRE + "track/list/info";

	/**
	 * One marker after track/delete; TRACK_DELETE_LIST below takes none.
	 */
	public static final String TRACK_DELETE =	API_VER_PRE + "track/delete/%s";

	public static final String TRACK_DELETE_LIST =	API_VER_PRE + "track/delete/list";

	public static final String TRACK_GRADE =	API_VER_PRE + "track/query/grade";

	/**
	 * One marker after track/find.
	 */
	public static final String TRACK_FIND =	API_VER_PRE + "track/find/%s";

	public static final String TRACK_TOTAL =	API_VER_PRE + "track/total/info";

	/**
	 * First of the yaccount addresses on the plain v1 base; it takes no marker.
	 */
	public static final String TOPVDN_MSG_SER_CALLBACK = API_VER_PRE + "yaccount/sendMsg";
	/** 云实时绑定摄像头  */
	public static final String VOD_BIND_CAMERA = API_VER_PRE + "yaccount/camara/bind";
	/** 云实时解绑摄像头  */
	public static final String VOD_UNBIND_CAMERA = API_VER_PRE + "yaccount/camara/unbind";
	/** 修改摄像头信息 */
	public static final String VOD_UPDATE_CAMERA_INFO = API_VER_PRE + "yaccount/camara/%s/%s";
	/** 修改摄像头公开状态 */
	public static final String VOD_UPDATE_CAMERA_PUBLIC_STATE = API_VER_PRE + "yaccount/camara/publicStatus/%s/%s";
	/** 当前观看用户列表  */
	public static final String VOD_WATCHING_USERS_INFO = API_VER_PRE + "yaccount/livePersons/%s";
	/** 获取云实时摄像头的总观看数（包括开始直播和结束直播之间的所有观看者数量  */
	public static final String VOD_DEV_TOTAL_WATCHED_NUM = API_VER_PRE + "yaccount/totalWatchers/%s";
	/** 附近速拍热点  */
	public static final String VOD_ADDR_NEARBY_QUERY = API_VER_PRE + "yaccount/gps";

	/**
	 * One marker after liveUrl.
	 */
	public static final String VOD_QUERY_RTMP = API_VER_PRE + "yaccount/liveUrl/%s";

	/**
	 * The add and leave watcher addresses take no markers.
	 */
	public static final String VOD_WATCH_USER_ADD = API_VER_PRE + "yaccount/addWatcher";

	public static final String VOD_WATCH_USER_LEAVE = API_VER_PRE + "yaccount/leaveWatcher";

	public static final String VOD_UPDATE_SHARED_URL = API_VER_PRE + "yaccount/camara/shareStatus";

	/**
	 * Three markers after fwLive, filled in order: "a", "b", "c" give ".../yaccount/fwLive/a/b/c".
	 */
	public static final String VOD_SHARING_URL = API_VER_PRE + "yaccount/fwLive/%s/%s/%s";

	public static final String VOD_QUERY_SHARED_URL = API_VER_PRE + "yaccount/camara/sfORsp/%s";
	/** 查询是否能执行restful  */
	public static final String VOD_QUERY_HEAT_INFO = API_VER_PRE + "yaccount/checkHeart/%s";

	/**
	 * Two markers after report, like the other report addresses in this class.
	 */
	public static final String VOD_REPORT_CAMERA = API_VER_PRE + "yaccount/report/%s/%s";

	/**
	 * One marker after unbind; the bind address below has the same shape.
	 */
	public static final String USER_THIRD_ACCOUNT_UNBIND = API_VER_PRE + "yaccount/unbind/%s";
	public static final String USER_THIRD_ACCOUNT_BIND = API_VER_PRE + "yaccount/bind/%s";

	/**
	 * Same string as VOD_QUERY_HEAT_INFO above: both are yaccount/checkHeart/%s on API_VER_PRE.
	 */
	public static final String QUERY_REMOTE_DEVICE_WORKING_STATUS = API_VER_PRE + "yaccount/checkHeart/%s";

	//商城相关接口
	public static final String QUERY_WARE_LIST_BY_TYPE = SERVER_MICRO_URL_PRE + "/market/api/v1/ware/getWareByType";
	/**
	 * Market addresses on the micro prefix mix v1, v2 and v3 paths, so each constant fixes its own
	 * version. In this block only the address deletion takes a marker.
	 */
	public static final String QUERY_WARE_DETAIL = SERVER_MICRO_URL_PRE + "/market/api/v1/ware/getWareDetail";
	public static final String QUERY_WARE_DETAIL_PRICE = SERVER_MICRO_URL_PRE + "/market/api/v3/order/queryWareDetailPrice";
	/**
	 * Same order/createByWare path as MARKET_ORDER_CREATE_BY_WARE further down, but v3 where that
	 * one is v2.
	 */
	public static final String CREATE_BY_WARE_ORDER = SERVER_MICRO_URL_PRE + "/market/api/v3/order/createByWare";
	public static final String PI_STORE_BANNER_LIST = SERVER_MICRO_URL_PRE + "/market/api/v1/banner/list";
	/**
	 * Same string as PURCHASE_RECOMMEND_WARE further down.
	 */
	public static final String QUERY_DEVICE_RECOMMEND = SERVER_MICRO_URL_PRE + "/market/api/v1/ware/getRecommendWare";
	public static final String QUERY_EXPAND_LIST = SERVER_MICRO_URL_PRE + "/market/api/v3/expand/manage/queryExpandList";
	public static final String QUERY_UNLOCKED_WARE = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/getUnlockedWare";
	public static final String UNLOCK_BY_POINTS = SERVER_MICRO_URL_PRE + "/market/api/v1/ware/unlockByPoints";
	public static final String ACTIVE_WARE = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/updateWareConfig";
	public static final String REMOVE_AVATAR_PENDANT = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/remove/avatarPendant";
	public static final String QUERY_USER_POINTS = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/queryUserPoints";
	public static final String QUERY_USER_POINTS_RECORD = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/queryUserPointsRecord";
	public static final String QUERY_USER_TASK_NEW = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/queryUserPointsTask";
	public static final String QUERY_DURATION_TASK = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/queryDurationTask";
	public static final String SUBMIT_POINTS_TASK = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/submitPointsTask";
	/**
	 * Goes to /onroad on the micro prefix, unlike the market task addresses around it.
	 */
	public static final String SUBMIT_TASK = SERVER_MICRO_URL_PRE + "/onroad/api/v1/promptArea/manage/submitTask";
	public static final String SUBMIT_DURATION_TASK = SERVER_MICRO_URL_PRE + "/market/api/v1/usermgr/submitDurationTask";
	public static final String QUERY_USER_ADDRESS = SERVER_MICRO_URL_PRE + "/market/api/v1/userAddress/queryUserAddress";
	public static final String ADD_USER_ADDRESS = SERVER_MICRO_URL_PRE + "/market/api/v1/userAddress/addUserAddress";
	/**
	 * One value in the final segment.
	 */
	public static final String DELETE_USER_ADDRESS = SERVER_MICRO_URL_PRE + "/market/api/v1/userAddress/deleteUserAddress/%s";
	public static final String UPDATE_USER_ADDRESS = SERVER_MICRO_URL_PRE + "/market/api/v1/userAddress/updateUserAddress";
	public static final String QUERY_MINE_ORDER_LIST = SERVER_MICRO_URL_PRE + "/market/api/v2/order/getByUserself";
	public static final String APPLY_SERVICE = SERVER_MICRO_URL_PRE + "/market/api/v3/orderAfterSale/saveOrderAfterSales";
	public static final String QUERY_SERVICE_APPLY_LIST = SERVER_MICRO_URL_PRE + "/market/api/v3/orderAfterSale/queryAfterSaleList";
	public static final String QUERY_SERVICE_APPLY_DETAIL = SERVER_MICRO_URL_PRE + "/market/api/v3/orderAfterSale/queryAfterSaleByCode";
	public static final String CANCEL_SERVICE_APPLY = SERVER_MICRO_URL_PRE + "/market/api/v3/orderAfterSale/cancelOrderAfterSales";
	public static final String SUBMIT_SERVICE_APPLY_RETURN = SERVER_MICRO_URL_PRE + "/market/api/v3/orderAfterSale/saveAfterSalesAddress";
	public static final String QUERY_EXPRESS_COMPANY = SERVER_MICRO_URL_PRE + "/market/api/v3/orderAfterSale/getLogisticsCompany";
	public static final String QUERY_MINE_COUPON_LIST = SERVER_MICRO_URL_PRE + "/market/api/v1/coupon/manage/queryCouponList";
	public static final String QUERY_MINE_COUPON_NUM = SERVER_MICRO_URL_PRE + "/market/api/v1/coupon/manage/couponShow";
	public static final String QUERY_MINE_AVAILABLE_COUPON = SERVER_MICRO_URL_PRE + "/market/api/v1/coupon/manage/queryCanGiveAwayCoupon";
	public static final String RECEIVE_COUPON = SERVER_MICRO_URL_PRE + "/market/api/v1/coupon/manage/receiveCoupon";
	public static final String EXCHANGE_COUPON = SERVER_MICRO_URL_PRE + "/market/api/v1/coupon/exchangeTicketCode";

	/**
	 * SIM addresses use the SSL v1 base and take no markers.
	 */
	public static final String SIM_QUERY_PURCHASE_RATEPLAN = API_VER_SSL_PRE + "sim/queryPurchasedRatePlan";
	public static final String SIM_QUERY_RATEPLAN_DISCOUNT = API_VER_SSL_PRE + "sim/queryDiscount";
	public static final String SIM_BUY_REATEPLAN_PRE_ORDER = API_VER_SSL_PRE + "sim/createOrder";
	public static final String SIM_QUERY_PURCHASE_FLOW_LIMIT = API_VER_SSL_PRE + "sim/queryLimitFlow";
	/**
	 * Back on the plain v1 base, with the grade addresses above.
	 */
	public static final String GRADE_QUERRY_PRIVILEGE = API_VER_PRE + "grade/privilege";

	public static final String TRACK_DAY_SCORE = API_VER_PRE + "track/day/score";

	/** 查询排名  */
	public static final String RANKS_QUERY = API_VER_PRE + 	"track/rank";

	/**上报终端PuchId */
	public static final String UPDATE_SERVER_PUSHID = API_VER_PRE + "termdev/authorityMgr/editDevsPushId";
	/**查询水印数据库，用于本地安装未安装提示  */
	public static final String QUERY_WATERMARK_LIST = API_VER_PRE + "sport/query";

	/**
	 * Shares oto/shops with the nearby service-point lookup near the top.
	 */
	public static final String QUERY_DEVICE_PRODUCT = API_VER_PRE + "oto/shops/products";
	//质保相关接口
	public static final String SAVE_REPAIR = API_VER_V2_PORT_PRE + "quality/save";
	/**
	 * Built on API_VER_V2_PORT_PRE, so it resolves to SERVER_MICRO_URL_PRE plus
	 * "/quality/api/v2/quality/accessories", as the save address above does with its own suffix.
	 */
	public static final String QUERY_ACCESSORIES = API_VER_V2_PORT_PRE + "quality/accessories";
	/**
	 * Built on API_VER_V2_PRE, rooted at /beltetix. The other quality constants here use
	 * API_VER_V2_PORT_PRE on the micro prefix, rooted at /quality.
	 */
	public static final String QUERY_DEVICES = API_VER_V2_PRE + "quality/list";
	public static final String QUERY_DEVICE_DETAIL = API_VER_V2_PORT_PRE + "quality/devHistoryList";
	/**
	 * The trailing slash leaves the last segment open: joining "X1" gives
	 * ".../quality/queryDetail/X1", with no formatting step.
	 */
	public static final String QUERY_LOGISTIC_DETAIL = API_VER_V2_PORT_PRE + "quality/queryDetail/";
	public static final String SAVE_LOGISTIC_ADDRESS = API_VER_V2_PORT_PRE + "quality/saveAddress";
	public static final String SN_MATCHES = API_VER_V2_PORT_PRE + "quality/matchs";
	public static final String QUERY_SN_STATUS = API_VER_V2_PORT_PRE + "quality/querySnStatus";
	//设备状态推送开关
	public static final String DEV_STATUS_PUSH_SWITCH_QUERY = API_VER_PRE + "pushSwitch/getPushSwitch";
	public static final String DEV_STATUS_PUSH_SWITCH_SAVE = API_VER_PRE + "pushSwitch/changePushSwitch";
	//云相册相关接口
	public static final String GET_CLOUDALBUM_LIST_URL = SERVER_MICRO_URL_PRE + "/device/api/v2/device2c/queryCloudSpaceList";
	/**
	 * Cloud album and travel story addresses go to /device/api/v2 on the micro prefix; the 4G
	 * report addresses below use /device/api/v1.
	 */
	public static final String DEL_CLOUDALBUM_LIST_URL = SERVER_MICRO_URL_PRE + "/device/api/v2/device2c/deleteCloudSpaceMsg";
	public static final String GET_COLLECTIONS_LIST_URL = SERVER_MICRO_URL_PRE + "/device/api/v2/device2c/queryTravelStoryPage";
	public static final String DEL_COLLECTION_URL = SERVER_MICRO_URL_PRE + "/device/api/v2/device2c/deleteTravelStory";
	public static final String GET_COLLECTION_DESC_URL = SERVER_MICRO_URL_PRE + "/device/api/v2/device2c/queryTravelStoryById";
	public static final String GET_COLLECTION_NEW_MSG = SERVER_MICRO_URL_PRE + "/device/api/v2/device2c/countCloudSpaceList";
	public static final String REPORT_EVENT_DEVICE_4G = SERVER_MICRO_URL_PRE + "/device/api/v1/data/collect/remote";
	public static final String REPORT_DEVICE_4G_LOG = SERVER_MICRO_URL_PRE + "/device/api/v1/data/collect/device/anomaly/file";
	/**
	 * Lower-case name, but a static final String built the same way as the others.
	 */
	public static final String update_version_check = SERVER_MICRO_URL_PRE + "/version/api/v2/version/checkVersion";
	public static final String CLOSE_ACCOUNT_URL = SERVER_MICRO_URL_PRE + "/account/api/v3/account/destroy";
	public static final String ACCOUNT_BLOCK_USER = SERVER_MICRO_URL_PRE + "/account/api/v1/operate/block/user";
	public static final String GET_UPLOAD_TOKEN = SERVER_MICRO_URL_PRE + "/staticData/api/v1/cloud/mgr/getUploadToken";
	/**
	 * One marker after msg/query, on the micro prefix.
	 */
	public static final String QUERY_MESSAGE_DETAIL_URL = SERVER_MICRO_URL_PRE + "/msg/api/v1/msg/query/%s";
	public static final String SERVER_FEEDBACK_TYPE_LIST = SERVER_MICRO_URL_PRE + "/feedback/api/v2/feedback/findFeedbackTypeList";
	public static final String MAP_UGC_CHECK_AUTHORIZED = SERVER_MICRO_URL_PRE + "/device/api/v1/mapugc/checkAuthorized";
	public static final String MAP_UGC_SET_AUTHORIZED = SERVER_MICRO_URL_PRE + "/device/api/v1/mapugc/setAuthorized";
	//埋点数据上报
	public static final String BURIED_POINT_UPLOAD_EVENT = SERVER_URL_PRE + "/bigdata/api/v1/data/upload";
	/**
	 * The three buried-point upload addresses use SERVER_URL_PRE, not the micro prefix, under
	 * /bigdata/api/v1/data.
	 */
	public static final String BURIED_POINT_UPLOAD_EVENT_TRANSITION = SERVER_URL_PRE + "/bigdata/api/v1/data/uploadData";
	public static final String BURIED_POINT_UPLOAD_COLLECT_DATA = SERVER_URL_PRE + "/bigdata/api/v1/data/collectData";
	/**
	 * Order creation at v2 here and at v3 in CREATE_BY_WARE_ORDER; the remake and pay-info
	 * addresses below use v3 and the order-detail address v2.
	 */
	public static final String MARKET_ORDER_CREATE_BY_WARE = SERVER_MICRO_URL_PRE + "/market/api/v2/order/createByWare";
	public static final String MARKET_ORDER_REMAKE = SERVER_MICRO_URL_PRE + "/market/api/v3/order/remake";
	public static final String MARKET_ORDER_GET_PAY_INFO = SERVER_MICRO_URL_PRE + "/market/api/v3/order/getPayInfo";
	public static final String MARKET_GET_ORDER_DETAIL = SERVER_MICRO_URL_PRE + "/market/api/v2/order/getByOrderId";
	/**
	 * Joined to the micro-service prefix while still under the /beltetix/api/v2 path.
	 */
	public static final String QUERY_QUALITY_CAR_LIST = SERVER_MICRO_URL_PRE + "/beltetix/api/v2/quality/card/list";
	/**
	 * Same /beltetix/api/v2/quality layout on the micro prefix as QUERY_QUALITY_CAR_LIST.
	 */
	public static final String QUALITY_SUCCESS = SERVER_MICRO_URL_PRE + "/beltetix/api/v2/quality/flush";
	public static final String SHOPPING_WARE_ACTIVITY = SERVER_MICRO_URL_PRE + "/market/api/v1/activity/getByWares";
	public static final String PURCHASE_USER_LIST = SERVER_MICRO_URL_PRE + "/market/api/v1/ware/purchase/user/list";
	/**
	 * Same string as QUERY_DEVICE_RECOMMEND in the market block.
	 */
	public static final String PURCHASE_RECOMMEND_WARE = SERVER_MICRO_URL_PRE + "/market/api/v1/ware/getRecommendWare";
	//骑行轨迹相关接口
	public static final String PI_RIDE_TRACK_SAVE = SERVER_MICRO_URL_PRE + "/device/api/v1/track/save";
	/**
	 * Ride track addresses use /device/api/v1/track on the micro prefix, apart from the track/
	 * addresses on API_VER_PRE.
	 */
	public static final String PI_RIDE_TRACK_UPDATE = SERVER_MICRO_URL_PRE + "/device/api/v1/track/update/list";
	public static final String PI_RIDE_CURRENT_MONTH_TRACK = SERVER_MICRO_URL_PRE + "/device/api/v1/track/currentMonthTrack";
	public static final String PI_RIDE_MONTH_TRACK = SERVER_MICRO_URL_PRE + "/device/api/v1/track/monthTrack";
	public static final String QUERY_YEAR_MONTH_RECORD = SERVER_MICRO_URL_PRE + "/device/api/v1/track/queryYearMonthRecord";
	public static final String PI_RIDE_SAVE_USER_INFORMATION = SERVER_MICRO_URL_PRE + "/device/api/v1/track/savePersionInformation";
	public static final String PI_RIDE_QUERY_USER_INFORMATION = SERVER_MICRO_URL_PRE + "/device/api/v1/track/queryPersionInformation";

	/**查询地球活动专区列表 */
	public static final String QUERY_APP_PROMPT_AREA_LIST=	SERVER_MICRO_URL_PRE + "/onroad/api/v1/promptArea/manage/queryAppPromptAreaList";
	/**查询服务活动专区列表 */
	public static final String QUERY_APP_SERVICE_LIST=	SERVER_MICRO_URL_PRE + "/onroad/api/v1/serviceArea/manage/queryAppServiceAreaList";

	/**
	 * Onroad v1 on the micro prefix, like the prompt and service area lists above.
	 */
	public static final String APP_RES_GET_MATCH_ONE=	SERVER_MICRO_URL_PRE + "/onroad/api/v1/appRes/getMatchOne";

	/**查询设备相关引导 */
	public static final String QUERY_DEVICE_GUIDE = SERVER_MICRO_URL_PRE + "/onroad/api/v1/devGuide/getMatchOne";

	public static final String USAGE_GUIDE = SERVER_MICRO_URL_PRE + "/onroad/api/v1/usageGuide/list";
	//设备检测
	public static final String DEV_FAQ_LIST =	SERVER_MICRO_URL_PRE + "/staticData/api/v1/devFaq/list";
	/**视频模板列表**/
	public static final String TEMPLATE_LIST = SERVER_MICRO_URL_PRE + "/staticData/api/v1/video/template/list";
	//等待码验证
	public static final String CHECK_BETA_CODE = SERVER_MICRO_URL_PRE + "/account/api/v3/account/check/betaCode";

	/**
	 * Account v3 on the micro prefix, as are the beta code and secrecy checks on either side.
	 */
	public static final String IDENTITY_CHECK = SERVER_MICRO_URL_PRE + "/account/api/v3/account/identityCheck";
	//查询保密账号信息
	public static final String QUERY_SECRECY = SERVER_MICRO_URL_PRE + "/account/api/v3/account/checkSecrecy";
	//逆地理查询
	public static final String QUERY_LOCATION_GEOCODER = SERVER_MICRO_URL_PRE + "/staticData/api/v1/region/geocoder";
	//静态接口网关地址
	public static final String ON_STATIC_REGION_SEARCH_IP = "http://appgw.dashcam.example:18080/staticData/api/v1/region/searchIp";

	/**
	 * Absolute OAuth2 authorise address that ignores the server prefixes. Its {0} placeholder is
	 * in java.text.MessageFormat syntax, unlike the %s templates elsewhere. Its redirect is
	 * already percent-encoded, so String.format would treat those escapes as format specifiers and
	 * throw.
	 */
	public static final String WEIXIN_SHARE_RRL = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3A%2F%2Fwww.dashcam.example/appweb/active/smAct.html&response_type=code&scope=snsapi_userinfo&state={0}#wechat_redirect";
	//查询评价弹框文案
	public static final String QUERY_RATINGPOPUP = SERVER_MICRO_URL_PRE + "/onroad/api/v1/ad/ratingPopup";

	/** 信用卡接口  */
	public static final String QUERRY_BANK_LOGO = "https://apimg.alipay.com/combo.png?d=cashier&t=%s";
	/**信用卡信息查询**/
	public static final String QUERRY_BANK_CARD_INFO = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=%s&cardBinCheck=true";

	//权益相关API
	//查询权益列表
	public static final String SUBSCRIPTION_PLANS = SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/plans";
	//购买套餐校验
	public static final String SUBSCRIPTION_VERIFY =   SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/verify";
	//查询权益套餐
	public static final String SUBSCRIPTION_STATUS =   SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/status";
	//绑定权益套餐
	public static final String SUBSCRIPTION_ENTITLEMENT_BIND  =   SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/entitlement/bind";
	//解绑权益套餐
	public static final String SUBSCRIPTION_ENTITLEMENT_UNBIND =   SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/entitlement/unbind";

	//查询历史计费
	public static final String SUBSCRIPTION_HISTORY =   SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/history";

	/**
	 * Playback quota and report sit under subscription/playback on the micro prefix, beside the
	 * plan, status and entitlement addresses above.
	 */
	public static final String SUBSCRIPTION_PLAYBACK_QUOTA = SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/playback/quota";
	public static final String SUBSCRIPTION_PLAYBACK_REPORT = SERVER_MICRO_URL_PRE + "/subscription/api/v1/subscription/playback/report";
	/**
	 * Goes to /device/api/v1 rather than /subscription, though it is grouped with the subscription
	 * addresses.
	 */
	public static final String SUBSCRIBE_CAP_CHECK =   SERVER_MICRO_URL_PRE + "/device/api/v1/device/subscribeCap/check";
	//AI助手相关接口
	public static final String QUERY_AGENT_APIKEY = SERVER_MICRO_URL_PRE + "/aigc/api/v1/aigc/key/get";
	/**
	 * Agent config on /aigc/api/v1/aigc, the same path family as the key address above; neither
	 * takes a marker.
	 */
	public static final String QUERY_AGENT_CONFIG = SERVER_MICRO_URL_PRE + "/aigc/api/v1/aigc/agent/config";
}
