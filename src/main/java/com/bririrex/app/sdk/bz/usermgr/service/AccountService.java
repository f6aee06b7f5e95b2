/*
 * Keeps the signed-in community account and talks to the account server for it. init restores the
 * stored user as logged out and starts doAutoLogon, which logs in through logonServer when the
 * network allows. logonServer stores the session cookie and clock offset, then starts a chain of
 * profile, device and config syncs. A global HTTP hook re-runs the login shortly before the
 * session times out and moves the refresh time forward after each accepted request. Almost every
 * other method reads `user` and `cookie`, sends one request and maps the reply to a value or an
 * error code; preInit must run before anything else.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.cloud.model.CdnModel;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceModuleState;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService;
import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.policy.bs.PolicyMgr;
import com.bririrex.app.sdk.bz.policy.model.PolicyInfo;
import com.bririrex.app.sdk.bz.push.service.VPushService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.BankCardInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.BindAccount;
import com.bririrex.app.sdk.bz.usermgr.model.account.Coupon;
import com.bririrex.app.sdk.bz.usermgr.model.account.Designation;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.Role;
import com.bririrex.app.sdk.bz.usermgr.model.account.SecrecyInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.Tag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.account.UserBadge;
import com.bririrex.app.sdk.bz.usermgr.model.db.AttentionNao;
import com.bririrex.app.sdk.bz.usermgr.model.db.QRCodeNao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserPointNao;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.extentions._StringKt;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.OnHttpRequestCreateListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.RomUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区云账号服务
 */
public class AccountService extends AbsService implements IMsgObserver {
    /**
     * Public type codes, one per media kind, with the distinct values 1 to 5; nothing in this
     * class reads them.
     */
    public static final int AUDIO_TYPE_QQCloud = 3;
    public static final int FILE_TYPE_QQCloud = 1;
    public static final int OTHER_TYPE_QQCloud = 5;
    public static final int PHOTO_TYPE_QQCloud = 2;
    public static final int VIDEO_TYPE_QQCloud = 4;

    private static final String TAG         = "AccountService";
    /**
     * Current account, or null until init finds a stored row or a login or registration sets it.
     * Its isLogon flag is the login state that isLogon(), the request hook, doAutoLogon and most
     * query methods check. logonServer replaces the object through queryAndUpdateSelfUser, so
     * callers holding an older reference can see stale fields.
     */
    private              User   user;

    /**
     * Set only when submitFeedbackStatistics finishes all three of its submissions. The task
     * started after login skips the resubmission while this is true, and nothing in this class
     * clears it.
     */
    private boolean         isAlreadyFeedback = false;
    /**
     * 订阅能力检查是否已执行
     */
    private volatile boolean isAlreadyCheckSubscribeCap = false;

    /**
     * Session header sent with nearly every request. It stays empty until logonServer sets it to
     * "JSESSIONID=" followed by the session value from the login reply. The response hook compares
     * a request's Cookie header with it, so only requests made with the current session count as
     * session activity. logoutServer leaves it unchanged.
     */
    public String                             cookie = "";
    public TerminalDevice                     termDev;
    public TerminalClient                     termClient;
    public UserDao                            userDao;
    public UserPointNao                       userPointNao;
    public QRCodeNao                          qrCodeNao;
    public AttentionNao                       attentionNao;
    /**
     * Result of the last querryDevsAlarmInfos, keyed by device UUID. The whole contents are
     * replaced on each query.
     */
    public HashMap<String, List<String>>      devModuleAlarmInfos;
    /**
     * Third-party account types that can be bound. It is created empty in preInit and filled with
     * 1 and 2 by initThirdSup during init, so reading it before init gives an empty list.
     */
    public List<Integer>                      curSupportBindThirdTypes;
    /**
     * Lock for logonServer. The request hook and the auto-logon runnable can both call
     * logonServer, and the lock lets only one login exchange and its follow-up syncs run at a
     * time.
     */
    private Object                            logonLock;
    /**
     * Set after a successful device list or module status post. doAutoLogon checks them so it does
     * not post the same device data again on each network message.
     */
    private boolean                           isAlreadySendDeviceInofListToServer;
    private boolean                           isAlreadySendDeviceModuleInfoToServer;
    /**
     * 登录会话超时时间，登录成功后由服务器返回值更新
     */
    private static long LOGON_SESSION_TIMEOUT                     = 3 * 60 * 1000L;
    /**
     * Guards for the three background jobs in doAutoLogon. Each is set before its job starts and
     * cleared when the job ends, so repeated network messages do not start duplicate jobs.
     * isAutoSubmitStati is cleared only in the statistics task's doPost.
     */
    private        boolean isAutoQueryDevsStatus                    = false;
    private        boolean isAutoLogon                              = false;
    private        boolean isAutoSubmitStati                        = false;
    /**
     * 是否正在执行requestUpdateSessionAndLogin()中的登录
     */
    private        boolean isDoLogoning                             = false;
    private    PhoneMgr      phoneMgr;
    private    FeedBackService    fbMgr;
    private    ObjectMapper  omapper;
    /**
     * Sub-services built with this instance. preInit, init and initData call storageMgr and
     * gradeMgr in that order.
     */
    public     StorageService storageMgr = new StorageService(mContext, this);
    public     CloudService   cloudMgr;
    public     TaskService    taskMgr = new TaskService(this);
    public     GradeService    gradeMgr = new GradeService(mContext, this);

    /** 分享间隔，登录后由queryConfig同步 */
    private static long                                 SHARE_SPAN_TIME                            = 60;

    /**
     * Only passes the context up. Every collaborator and collection is created in preInit, so
     * calls made before preInit hit null fields.
     */
    public AccountService(Context context) {
        super(context);
    }

    /**
     * Appends to the list created in preInit. After one init the list is [1, 2].
     */
    private void initThirdSup() {
        curSupportBindThirdTypes.add(1);
        curSupportBindThirdTypes.add(2);
    }

    @Override
    public void preInit() {
        // Sets up the shared managers, lock, mapper, DAOs and collections that later methods use
        // without null checks. It then registers for message type 131841, which msgArrival uses to
        // restart auto logon, and runs preInit on the two sub-services.
        this.phoneMgr = AppLib.getInstance().phoneMgr;
        this.fbMgr = AppLib.getInstance().fbserver;
        this.cloudMgr = AppLib.getInstance().cloudMgr;
        this.logonLock = new Object();
        this.omapper = JsonUtils.getObjectMapper();
        this.devModuleAlarmInfos = new HashMap<>();
        this.curSupportBindThirdTypes = new ArrayList<>();
        this.userDao = new UserDao(mContext);
        this.userPointNao = new UserPointNao();
        this.qrCodeNao = new QRCodeNao();
        this.attentionNao = new AttentionNao();
        this.phoneMgr.register(131841,this);
        storageMgr.preInit();
        gradeMgr.preInit();
    }


    @Override
    public void init() {
        // Restores only the first stored user and forces isLogon to false. The cookie is still
        // empty at this point, so a new login is needed. doAutoLogon starts that login unless the
        // user logged out by hand. The request hook is registered last, after the user is in
        // place.
        List<User> users = userDao.queryAll();
        if (users != null && !users.isEmpty()) {
            user = users.get(0);
            user.isLogon = false;
        }

        storageMgr.init();
        gradeMgr.init();

        initThirdSup();
        doAutoLogon();

        initHttpRequestCreateListener();
    }

    @Override
    public void initData() {
        // Does nothing when community support is off. Otherwise the storage and grade data loads
        // run on a separate runnable so the caller does not wait for them.
        if (!GlobalConfig.isSupportBeltetixCommunity()) return;
        new VRunnable("StorageService_initData") {
            @Override
            public void vrun() {
                storageMgr.initData();
                gradeMgr.initData();
            }
        }.start();
    }

    public User getUser() {
        return this.user;
    }

    public boolean isLogon() {
        // False when no user is loaded, even if a cookie is still held.
        return this.user != null ? this.user.isLogon : false;
    }

    public long getServerTime() {
        // Adds the clock offset that queryAndUpdateSelfUser stored, which is the server time from
        // the login reply minus the local time. Example: the server reported 1,000,500 while the
        // local clock read 1,000,000, so the delay is 500, and a later local 1,002,000 becomes
        // 1,002,500. With no logged-in user or a zero delay, the local time is returned.
        long now = System.currentTimeMillis();
        if (this.user != null && this.user.isLogon) {
            long delay = this.user.lastLoginServerLocalDelay;
            if (delay != 0) {
                now += delay;
            }
        }
        return now;
    }

    public long getShareToOnroadTimeSpan() {
        // Defaults to 60. queryConfig overwrites it with the server's storySubmitPeriod after each
        // login attempt, and a missing field gives 0.
        return SHARE_SPAN_TIME;
    }

    public List<Points> getTopPointInfo(int page, int limit) {
        // Returns null when the points query raises a network exception, so callers must tell null
        // apart from an empty page.
        try {
            return userPointNao.queryTopPoint(page, limit);
        } catch (CommNetworkException e) {
            return null;
        }
    }

    public boolean isAdmin(User auser) {
        // True when any role's text equals "admin" exactly, including case. A null or empty role
        // set gives false. A role whose role text is null would throw, because equals is called on
        // that text.
        if (auser == null) {
            return false;
        }
        Set<Role> roles = auser.roles;
        if (roles != null && roles.size() > 0) {
            for (Role role : auser.roles) {
                if (role.role.equals("admin")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOfficial(Attention auser) {
        // A tag of type 1 marks an official account, and one such tag is enough. The three
        // overloads that follow apply the same test to User, comment author and reply author
        // objects. Null input or missing tags give false.
        if (auser == null) {
            return false;
        }
        List<Tag> tags = auser.tags;
        if (tags != null && tags.size() > 0) {
            for (Tag tag : auser.tags) {
                if (tag.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOfficial(User auser) {
        if (auser == null) {
            return false;
        }
        List<Tag> tags = auser.tags;
        if (tags != null && tags.size() > 0) {
            for (Tag tag : auser.tags) {
                if (tag.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOfficial(ResComment.User commentUser) {
        if (commentUser == null) {
            return false;
        }
        List<Tag> tags = commentUser.tags;
        if (tags != null && tags.size() > 0) {
            for (Tag tag : commentUser.tags) {
                if (tag.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOfficial(ResComment.ReplyUser replyUser) {
        if (replyUser == null) {
            return false;
        }
        List<Tag> tags = replyUser.tags;
        if (tags != null && tags.size() > 0) {
            for (Tag tag : replyUser.tags) {
                if (tag.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getUserTag(Attention auser) {
        // Returns only the first tag's name. Null input, a null tag list or an empty one all give
        // null.
        if (auser == null) {
            return null;
        }
        List<Tag> tags = auser.tags;
        if (tags != null && tags.size() > 0) {
            return auser.tags.get(0).getName();
        }
        return null;
    }
    public String getUserTag(User auser) {
        if (auser == null) {
            return null;
        }
        List<Tag> tags = auser.tags;
        if (tags != null && tags.size() > 0) {
            return auser.tags.get(0).getName();
        }
        return null;
    }

    public void deleteAllUser() {
        // The stored rows are deleted only when a user is in memory. If user is already null, the
        // database is left as it is.
        if (this.user != null) {
            this.userDao.deleteAllUser();
            this.user = null;
        }
    }

    private void initHttpRequestCreateListener() {
        // Hooks every request to the three server prefixes. Before a request it logs in again when
        // the last refresh is older than the session timeout minus 15 s. After a 200 reply sent
        // with this instance's cookie it records the current time as the last refresh. Example:
        // timeout 180,000 ms and last refresh 170 s ago gives 170,000 ≥ 165,000, so logonServer
        // runs before the request. Each call adds another listener to HttpRequest.
        List<String> urlPrefixes = new ArrayList<>();
        urlPrefixes.add(ServerApiPre.SERVER_URL_PRE);
        urlPrefixes.add(ServerApiPre.SERVER_URL_SSL_PRE);
        urlPrefixes.add(ServerApiPre.SERVER_MICRO_URL_PRE);
        OnHttpRequestCreateListener onHttpRequestCreateListener = new OnHttpRequestCreateListener(urlPrefixes) {
            // True while the hook's own logonServer call runs. The profile and sync requests
            // inside that login pass through this hook too, and the flag keeps them from starting
            // a nested login or touching the refresh time.
            boolean isRefreshing = false;
            @Override
            public void onRequestCreate(int requestID, String api, String method) {
                // The do-while(false) only gives a block that break can leave. Here break and
                // return both end the callback, and the request goes ahead either way.
                do{
                    if (isRefreshing) {
                        break;
                    }
                    if(user == null){
                        return;
                    }
                    // Login and logout requests are skipped so a refresh cannot loop on itself. A
                    // manual logout also turns off silent re-login.
                    if (user.isManualLogout || ServerApiV1.SERVER_LOGIN.equals(api) || ServerApiV1.SERVER_LOGOUT.equals(api)) {
                        return;
                    }
                    // The 15-second margin starts the refresh before the server drops the session,
                    // not after.
                    if ((System.currentTimeMillis() - user.lastSessionRefreshData < AccountService.LOGON_SESSION_TIMEOUT - 15000)) {
                        return;
                    }
                    // When offline the request goes ahead with the old cookie, and no login is
                    // tried.
                    if (!phoneMgr.netMgr.isInternetConnected()) return;
                    isRefreshing = true;
                    // A failed refresh is only logged. The pending request still runs with
                    // whatever cookie is set.
                    try {
                        logonServer(user);
                    } catch (Exception e) {
                        VLog.e(AccountService.TAG, e);
                    } finally {
                        isRefreshing = false;
                    }
                }while (false);
            }

            @Override
            public void onResponseCode(int requestID, String api, String method, int responseCode, HttpURLConnection connection) {
                do{
                    // Only successful replies count as session activity. The cookie check below
                    // ignores requests made before login or with an older session value.
                    if (responseCode != 200) {
                        break;
                    }
                    if (isRefreshing) {
                        break;
                    }
                    if(user == null){
                        return;
                    }
                    if (user.isManualLogout || ServerApiV1.SERVER_LOGIN.equals(api) || ServerApiV1.SERVER_LOGOUT.equals(api)) {
                        break;
                    }
                    String cookie = connection.getRequestProperty("Cookie");
                    if(cookie==null){
                        break;
                    }
                    if (AccountService.this.cookie != null && AccountService.this.cookie.equals(cookie)) {
                        user.lastSessionRefreshData = System.currentTimeMillis();
                    }
                }while (false);
            }

            @Override
            public void onResponseBody(int requestID, String api, String method, String response) {

            }
        };
        HttpRequest.addOnHttpRequestCreateListener(onHttpRequestCreateListener);
    }

    /**
     * Status 4 with a lockTime in the future means posting is blocked. Example: lockTime = now +
     * 3,600,000 returns true. Once lockTime has passed, status and lockTime are reset to 0 and
     * saved, so later checks skip the time test. Status 4 with lockTime 0 counts as not banned,
     * and a logged-out user is never banned.
     */
    public boolean isBannedToPost() {
        if (isLogon()) {
            if (user.status == 4) {// 账户冻结
                if (user.lockTime == 0) return false;
                long seven_hours = user.lockTime - System.currentTimeMillis();
                if (seven_hours > 0) {
                    VLog.v(AccountService.TAG, "user.lockTime=" + user.lockTime);
                    return true;
                } else {
                    user.status = 0;
                    user.lockTime = 0;
                    userDao.update(user);
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * Needs a non-null user. It returns the formatted lock end while it is still in the future,
     * and an empty string once it has passed.
     */
    public String getLockTime() {
        long seven_hours = user.lockTime - System.currentTimeMillis();
        if (seven_hours > 0) {
            return TimeUtils.formatFull(user.lockTime, true);
        }
        return "";
    }

    public boolean bindThirdAccount(String account, int type) {
        // The account and type go into the URL as one path segment. Example: account "abc" and
        // type 2 give "abc/2". Only HTTP 200 counts as bound, and the body is only logged.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_THIRD_ACCOUNT_BIND, account + "/" + type));
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        int rc = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",
                ServerApiV1.USER_OPT, "[]", rbody));
        return rc == 200;
    }

    public boolean unbindThirdAccount(int type) {
        // Same pattern as binding: a GET with the type in the path, and true only on HTTP 200.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_THIRD_ACCOUNT_UNBIND, type));
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        int rc = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",
                ServerApiV1.USER_OPT, "[]", rbody));
        return rc == 200;
    }

    public int updateUser(User auser) {
        // Returns 0 on HTTP 200 and the code from handleErrRsp for other statuses. It returns -1
        // when serializing or sending throws. The body is written with the keep-secret Gson, the
        // same one registerUser uses.
        int rst = -1;
        String url = ServerApiV1.USER_OPT;
        HttpRequest request = HttpRequest.put(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            String json = GsonUtils.getKeepSecretGson().toJson(auser);
            request.send(json);
            int rcode = request.code();
            String rbody = request.body();

            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",
                    url, json, rcode));
            if (rcode == 200) {
                return 0;
            } else {
                rst = ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return rst;
    }

    /**
     * Always replaces auser.point with a new object, and missing fields become 0. A null pointsObj
     * makes optLong throw. In both query methods that exception lands in their catch, so fields
     * after the points block keep their old values.
     */
    private void updateUserPointByJson(JSONObject pointsObj, User auser) {
        Points points = new Points();
        points.id = pointsObj.optLong("id");
        points.totalPoints = pointsObj.optInt("totalPoints");
        points.lastSyncPoints = pointsObj.optInt("lastSyncPoints");
        points.lastWeekPoints = pointsObj.optInt("lastWeekPoints");
        points.curWeekPoints = pointsObj.optInt("curWeekPoints");
        points.curWeekSort = pointsObj.optInt("curWeekSort");
        auser.point = points;
    }

    /** Reads the user's points again from the cloud (with the rest of the profile); 0 on success. */
    public int updateUserPoints(User auser) {
        // Changes the caller's object in place through queryUser; the return value only reports
        // whether that worked. A non-200 reply and a network error both become -1.
        try {
            queryUser(auser);
            return 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
    }

    /** 获取用户个人信息 **/
    public User queryUser(User auser) throws Exception {
        // Fills the given user in place and returns the same object. A non-200 reply throws after
        // handleErrRsp, which stops logonServer's success path. A parse error is only logged, so
        // fields read before it keep their new values. Name, login name, phone and temporary
        // contact arrive encrypted and are decoded with aesDecrypt. Both thirdCoverPath and
        // coverPath take the coverPath field.
        String url = ServerApiV1.USER_QUERY_OPT;
        HttpRequest request = HttpRequest.get(String.format(url, auser.id));
        request.contentType("application/json");
        request.header("Cookie", this.cookie);

        int rc = request.code();
        String rinfo = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                url, auser.id, rc, rinfo));
        if (rc != 200) {
            ServerUtils.handleErrRsp(rinfo);
            throw new Exception("queryUser info failed");
        }
        try {
            JSONObject jsonObj = new JSONObject(rinfo);

            auser.thirdCoverPath = StringUtils.removeNull(jsonObj
                    .optString("coverPath"));

            auser.nickName = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj
                    .optString("name")));

            auser.loginName = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj
                    .optString("loginName")));

            auser.location = StringUtils.removeNull(jsonObj
                    .optString("location"));

            auser.sex = jsonObj.optInt("sex");

            auser.phoneNo = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj
                    .optString("phoneNo")));
            auser.temporaryContact = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj
                    .optString("temporaryContact")));

            auser.des = StringUtils.removeNull(jsonObj.optString("des"));

            auser.coverPath = StringUtils.removeNull(jsonObj
                    .optString("coverPath"));

            auser.backgroundPath = StringUtils.removeNull(jsonObj
                    .optString("backgroundPath"));
            auser.points = jsonObj.optInt("points");
            auser.fromWhere = jsonObj.optInt("fromWhere");
            auser.loginDays = jsonObj.optInt("loginDays");

            auser.status = jsonObj.optInt("status");
            auser.lockTime = jsonObj.optLong("lockTime");

            auser.badges = JsonUtils.toObjectList(omapper, jsonObj
                    .optString("badges"), ArrayList.class, UserBadge.class);
            auser.avatarPendant = jsonObj.optString("avatarPendant", "");
            // bindAccount is read only when the key is present. getJSONObject throws if the value
            // is not an object, and the outer catch handles that.
            if (jsonObj.has("bindAccount")) {
                auser.bindAccount = omapper.readValue(jsonObj.getJSONObject("bindAccount").toString(), BindAccount.class);
            }
            // Designation, role and tag lists are replaced only when the reply has a non-empty
            // array. An empty or missing array leaves the previous values on the object.
            // Designation entries without id or type get -1.
            JSONArray designationArray = jsonObj.optJSONArray("designation");
            if (designationArray != null && designationArray.length() > 0) {
                List<Designation> designationList = new ArrayList<>();
                for (int i = 0; i < designationArray.length(); i++) {
                    JSONObject jsonObject = designationArray.getJSONObject(i);
                    Designation designation = new Designation();
                    designation.id = jsonObject.optInt("id",-1);
                    designation.type = jsonObject.optInt("type",-1);
                    designation.des = jsonObject.optString("des");
                    designationList.add(designation);
                }
                auser.designation = designationList;
            }
            auser.cloudName = jsonObj.optString("cloudName");
            auser.cloudPassword = jsonObj.optString("cloudPassword");
            JSONArray rolesArray = jsonObj.optJSONArray("roles");
            if (rolesArray != null && rolesArray.length() > 0) {
                Set<Role> rolesList = new HashSet<>();
                for (int i = 0; i < rolesArray.length(); i++) {
                    JSONObject jsonObject = rolesArray.getJSONObject(i);
                    Role role = new Role();
                    role.id = jsonObject.optLong("id",-1);
                    role.role = jsonObject.optString("role");
                    role.roleDes = jsonObject.optString("roleDes");
                    rolesList.add(role);
                }
                auser.roles = rolesList;
            }
            JSONArray tagsArray = jsonObj.optJSONArray("tags");
            if (tagsArray != null && tagsArray.length() > 0) {
                List<Tag> tagsList = new ArrayList<>();
                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject jsonObject = tagsArray.getJSONObject(i);
                    Tag tag = new Tag();
                    tag.setType(jsonObject.optInt("type"));
                    tag.setSubgroup(jsonObject.optString("subgroup"));
                    tag.setName(jsonObject.optString("name"));
                    tagsList.add(tag);
                }
                auser.tags = tagsList;
            }
            // Points parsing comes before grade. If pointsObj is absent, the exception skips the
            // grade update.
            JSONObject  jsonObject = jsonObj.optJSONObject("pointsObj");
            updateUserPointByJson(jsonObject,auser);

            // has() alone would accept a JSON null. optJSONObject returns null for it, and the
            // null check then leaves the old grade in place.
            if(jsonObj.has("grade")){
                JSONObject gradeObj = jsonObj.optJSONObject("grade");
                if(gradeObj!=null) {
                    GradeInfo gradeInfo = omapper.readValue(gradeObj.toString(), GradeInfo.class);
                    auser.grade = gradeInfo;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return auser;
    }

    public int[] queryAttentonNums(User auser) {
        // Index 0 becomes inviteNum and index 1 followNum. A null result leaves both counts
        // unchanged and is passed back to the caller.
        if (auser == null)
            return null;
        int[] rst = attentionNao.queryAttentonNums(auser.id).obj;
        if (rst != null) {
            auser.inviteNum = rst[0];
            auser.followNum = rst[1];
        }
        return rst;
    }

    /**
     * 获得关注情况
     */
    public Attention queryAttentonInfo(User fuser) {
        // When not logged in, the given user is wrapped as it is. When logged in, a fresh profile
        // is fetched and the original id is put back before wrapping, so the attention state comes
        // from the server.
        if (fuser == null) {
            return null;
        }

        Attention auser = null;
        if (!isLogon()) {
            auser = new Attention(fuser);
        } else {
            User tuser = queryUserById(fuser.id);
            tuser.id = fuser.id;
            auser = new Attention(tuser);
        }

        return auser;
    }

    /** 获取别人简单信息(仅供显示) **/
    public User queryUserById(long uid) {
        // Never returns null. On any failure it returns a User with only the id set. Unlike
        // queryUser it builds a new object, also reads attentionType, and skips loginDays, cloud
        // credentials and thirdCoverPath. A missing avatarPendant becomes the empty string through
        // optString.
        String url;
        String rinfo;
        int rc;
        User auser = new User();

        url = ServerApiV1.USER_QUERY_OPT;
        HttpRequest request = HttpRequest.get(String.format(url, uid));
        request.contentType("application/json");
        request.header("Cookie", this.cookie);

        auser.id = uid;
        rc = request.code();
        rinfo = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                url, auser.id, rc, rinfo));
        if (rc == 200) {
            try {
                JSONObject jsonObj = new JSONObject(rinfo);

                auser.nickName = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj.optString("name")));
                auser.loginName = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj.optString("loginName")));

                auser.location = StringUtils.removeNull(jsonObj.optString("location"));

                auser.sex = jsonObj.optInt("sex");

                auser.phoneNo = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj.optString("phoneNo")));
                auser.temporaryContact = _StringKt.aesDecrypt(StringUtils.removeNull(jsonObj.optString("temporaryContact")));

                auser.des = StringUtils.removeNull(jsonObj.optString("des"));
                auser.coverPath = StringUtils.removeNull(jsonObj.optString("coverPath"));
                auser.backgroundPath = StringUtils.removeNull(jsonObj.optString("backgroundPath"));
                auser.points = jsonObj.optInt("points");
                auser.fromWhere = jsonObj.optInt("fromWhere");
                auser.attentionType = jsonObj.optInt("attentionType");

                auser.status = jsonObj.optInt("status");
                auser.lockTime = jsonObj.optLong("lockTime");

                auser.badges = JsonUtils.toObjectList(omapper, jsonObj
                        .optString("badges"), ArrayList.class, UserBadge.class);
                auser.avatarPendant = jsonObj.optString("avatarPendant");
                if (jsonObj.has("bindAccount")) {
                    auser.bindAccount = omapper.readValue(jsonObj.getJSONObject("bindAccount").toString(), BindAccount.class);
                }
                JSONArray designationArray = jsonObj.optJSONArray("designation");
                if (designationArray != null && designationArray.length() > 0) {
                    List<Designation> designationList = new ArrayList<>();
                    for (int i = 0; i < designationArray.length(); i++) {
                        JSONObject jsonObject = designationArray.getJSONObject(i);
                        Designation designation = new Designation();
                        designation.id = jsonObject.optInt("id",-1);
                        designation.type = jsonObject.optInt("type",-1);
                        designation.des = jsonObject.optString("des");
                        designationList.add(designation);
                    }
                    auser.designation = designationList;
                }
                JSONArray rolesArray = jsonObj.optJSONArray("roles");
                if (rolesArray != null && rolesArray.length() > 0) {
                    Set<Role> rolesList = new HashSet<>();
                    for (int i = 0; i < rolesArray.length(); i++) {
                        JSONObject jsonObject = rolesArray.getJSONObject(i);
                        Role role = new Role();
                        role.id = jsonObject.optLong("id",-1);
                        role.role = jsonObject.optString("role");
                        role.roleDes = jsonObject.optString("roleDes");
                        rolesList.add(role);
                    }
                    auser.roles = rolesList;
                }
                JSONArray tagsArray = jsonObj.optJSONArray("tags");
                if (tagsArray != null && tagsArray.length() > 0) {
                    List<Tag> tagsList = new ArrayList<>();
                    for (int i = 0; i < tagsArray.length(); i++) {
                        JSONObject jsonObject = tagsArray.getJSONObject(i);
                        Tag tag = new Tag();
                        tag.setType(jsonObject.optInt("type"));
                        tag.setSubgroup(jsonObject.optString("subgroup"));
                        tag.setName(jsonObject.optString("name"));
                        tagsList.add(tag);
                    }
                    auser.tags = tagsList;
                }
                JSONObject  jsonObject = jsonObj.optJSONObject("pointsObj");
                updateUserPointByJson(jsonObject,auser);
                if(jsonObj.has("grade")){
                    JSONObject gradeObj = jsonObj.optJSONObject("grade");
                    if(gradeObj!=null) {
                        GradeInfo gradeInfo = omapper.readValue(gradeObj.toString(), GradeInfo.class);
                        auser.grade = gradeInfo;
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        } else {
            ServerUtils.handleErrRsp(rinfo);
        }

        return auser;
    }

    public boolean reportUser(long cuserId) {
        // Posts the reported id with type 1 to the report URL, formatted with an empty path part.
        // Only HTTP 200 gives true. Any other status is passed to handleErrRsp, and any exception
        // also gives false.
        int rst = -1;

        String url = ServerApiV1.USER_REPORT_OPT;
        HttpRequest request = HttpRequest.post(String.format(url,
                ""));
        request.contentType("application/json");
        request.header("Cookie", this.cookie);

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("id", cuserId);
            jsonObj.put("type", 1);

            request.send(jsonObj.toString());

            rst = request.code();
            String rinfo = request.body();
            VLog.v(
                    TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                            url, cuserId, rst, rinfo));

            if(rst == 200){
                return true;
            }else{
                ServerUtils.handleErrRsp(rinfo);
            }
        } catch (Exception e) {
            rst = -1;
            VLog.e(TAG, e);
        }


        return false;
    }

    /**
     * 查询银行卡信息
     */
    public BankCardInfo queryBankCardInfo(String cardNo) {
        // An empty card number returns null without a request. The number goes into the query
        // string of an external card-info service, and the JSON reply is mapped to BankCardInfo. A
        // non-200 reply or a mapping failure gives null.
        if (StringUtils.isEmpty(cardNo)) {
            return null;
        }
        String url = String.format("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=%s&cardBinCheck=true", cardNo);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rc = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rc, rbody));
        if (rc == 200) {
            try {
                return omapper.readValue(rbody, BankCardInfo.class);
            } catch (Exception e) {
                VLog.e(TAG, e);
                return null;
            }
        }
        return null;
    }
    
    public Map<String, List<String>> querryDevsAlarmInfos(){
        // Loops over a copy of the device list so changes made by devMgr during the loop do not
        // disturb it. It sends one GET per device with the UUID and app language. Every value in
        // the reply object is cast to String, and the non-empty ones are collected. Devices with
        // nothing collected get no map entry.
        Map<String, List<String>> devsAlarmInfos = new HashMap<>();
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        List<Device> tempDevs = new ArrayList<>();
        tempDevs.addAll(devs);
        for (Device dev : tempDevs) {
            List<String> infos = new ArrayList<>();
            String url = ServerApiV1.SERVER_QUERRY_ALARM_INFO;
            HttpRequest request = HttpRequest.get(String.format(url, dev.devUuid, LanguageUtils.getAppLanStr()));
            request.contentType("application/json");
            request.header("Cookie", this.cookie);

            int rc = request.code();
            String rinfo = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, dev.devUuid, rc, rinfo));
            if (rc == 200) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(rinfo);
                    
                    Iterator<String> iterator = jsonObject.keys();
                    while( iterator.hasNext()) {
                        String key = iterator.next();
                        String info = (String) jsonObject.get(key);
                        VLog.v(TAG, "info=" + info);
                        if (!StringUtils.isEmpty(info)) {
                            infos.add(info);
                        }
                    }
                    
                } catch (JSONException e) {
                    VLog.e(TAG, e);
                }
                
            }
            if(infos.size()>0){
                devsAlarmInfos.put(dev.devUuid, infos);
            }
        }

        // Fills the shared field in place and returns the field itself, so callers holding it see
        // later queries too.
        devModuleAlarmInfos.clear();
        devModuleAlarmInfos.putAll(devsAlarmInfos);
        return devModuleAlarmInfos;
    }

    public ArrayList<DeviceModuleState> getTerminalDevicesModuleStatus(){
        // Only a device equal to devMgr's last login device, and with non-empty module JSON, is
        // kept. The device's own moduleState object is tagged with the UUID and added, so the list
        // entries are the same objects the devices hold.
        ArrayList<DeviceModuleState> list = new ArrayList<>();
        List<Device> allDevs = AppLib.getInstance().devMgr.getDevs();
        for (Device d : allDevs) {
            if (!AppLib.getInstance().devMgr.getLastLoginDev().equals(d)) continue;
            if (StringUtils.isEmpty(d.moduleState.getJsonStr())) continue;
            DeviceModuleState deviceModuleState = d.moduleState;
            deviceModuleState.uuid = d.devUuid;
            list.add(deviceModuleState);
        }
        return list;
    }

    public TerminalDevice getLastConnectedTerminalDevice() {
        // Picks the device with the largest lastAccessDate, and on a tie the earlier one in the
        // list stays. An empty list or an invalid pick logs a warning and returns null.
        Device dev = null;
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        for (Device tdev : devs) {
            if (dev == null || dev.lastAccessDate < tdev.lastAccessDate) {
                dev = tdev;
            }
        }

        if(dev!=null&&dev.isValid()){
            VLog.v(TAG, "getLastConnectedTerminalDevice："+dev.toString());
            return TerminalDevice.getRemoterTerminalDevice(dev, user);
        }
        VLog.w(TAG, "getLastConnectedTerminalDevice error："+dev);
        return null;
    }

    /**
     * 根据选择的设备生成远程终端设备信息
     */
    public TerminalDevice getTerminalDeviceBySelect(Device terminalDevice) {

        // Builds the remote descriptor for the given device and the current user, and returns null
        // for a null device. Unlike getLastConnectedTerminalDevice it does not check isValid.
        if(terminalDevice!=null){
            VLog.w(TAG, "getTerminalDeviceBySelect ");
            return TerminalDevice.getRemoterTerminalDevice(terminalDevice, user);

        }

        return null;
    }

    public TerminalClient getTerminalClient() {
        // Built once and cached. Device, app, push and user fields set in the first block keep the
        // values from that first call, including the user reference. countryCode, location and
        // useTime are refreshed on every call.
        if (termClient == null) {
            termClient = new TerminalClient();
            termClient.type = (phoneMgr.isTablet() ? 1 : 0);
            termClient.imei = phoneMgr.getImei();
            termClient.model = phoneMgr.getModelName();
            termClient.systemInfo = phoneMgr.getSystemVerInfo();
            termClient.appUseCount = AppLib.getInstance().configMgr.config.appUseTimes;
            termClient.crashNum = AppLib.getInstance().configMgr.config.crashNum;
            termClient.appVersion = AppLib.getInstance().appVer;
            termClient.pushType = getPushType();
            termClient.user = this.user;
            termClient.pushId = AppLib.getInstance().pushMgr.getPushId();
            termClient.sysType = 0;
            termClient.language = LanguageUtils.getAppLanStr();
        }

        termClient.countryCode = AppLib.getInstance().devnetMgr.getCountryCode();

        if(user != null && !StringUtils.isEmpty(user.location)){
            termClient.location = user.location;
            // Location separators "·" become "/", so "A·B" is sent as "A/B". The location changes
            // only when the user has a non-empty one.
            int tt = termClient.location.indexOf("·");
            if(tt != -1){
                termClient.location = termClient.location.replaceAll("·","/");
            }
        }
        // The stored running time is in milliseconds and is sent in seconds: 90,000 becomes 90.
        // Callers clear the stored value after a successful submission.
        termClient.useTime = (Long) VParams.getParam("app_last_running_time_taglong",
                0L) / 1000;

        return this.termClient;
    }

    private int getPushType() {
        // ROMs are checked in this order. Oppo and OnePlus share 3, while Xiaomi and any unmatched
        // ROM give 0.
        int push_type = 0;
        if (RomUtils.isVivo()) {
            push_type = 6;
        } else if (RomUtils.isOppo()) {
            push_type = 3;
        } else if (RomUtils.isOneplus()) {
            push_type = 3;
        }else if(RomUtils.isXiaomi()){
            push_type = 0;
        }else if(RomUtils.isHuawei()){
            push_type = 4;
        }else if(RomUtils.isHonor()){
            push_type = 5;
        }
        return push_type;
    }

    public int submitDeviceListInfo() {
        // Posts each valid device that has a UUID, and stops at the first non-200 reply, returning
        // its server error code. The result is 0 when every post succeeds, including when there is
        // nothing to send. The sent flag is set after each successful post, so it can be true even
        // when a later device failed. Any exception gives -1.
        int rst = -1;
        try {
            List<Device> devs = AppLib.getInstance().devMgr.getDevs();
            List<Device> devs_copy = new ArrayList<>(devs);
            boolean allSent = true;
            for(Device dev : devs_copy){
                if(!dev.isValid() || StringUtils.isEmpty(dev.devUuid))continue;

                TerminalDevice termDev = TerminalDevice.getRemoterTerminalDevice(dev, user);
                String url = ServerApiV1.TERMINAL_DEVICE_OPT;
                HttpRequestInternet request = HttpRequestInternet.post(String.format(
                        url, ""));
                request.contentType("application/json");
                request.header("Cookie", cookie);

                String param = GsonUtils.getKeepSecretGson().toJson(termDev);
                request.send(param);

                int rc = request.code();
                String rbody = request.body();
                VLog.v(TAG,
                        String.format("url:%s|param:%s|rsp:%s",
                                url, omapper.writeValueAsString(termDev), rc + ", " + rbody));

                if (rc != 200) {
                    rst = ServerUtils.handleErrRsp(rbody);
                    allSent = false;
                }

                if(!allSent)break;
                isAlreadySendDeviceInofListToServer = true;
            }
            if (allSent){
                rst = 0;
            }
        } catch (Exception e) {
            rst = -1;
        }

        return rst;
    }
    
    public int submitDeviceModuleStatus() {
        // Sends only the first entry from getTerminalDevicesModuleStatus. With nothing to send it
        // returns 0 without setting the sent flag, so doAutoLogon tries again next time.
        int rst = -1;
        try {
            ArrayList<DeviceModuleState> list = getTerminalDevicesModuleStatus();
            if(list==null || list.isEmpty())return 0;
            DeviceModuleState statu = list.get(0);

            String url = ServerApiV1.TERMINAL_DEVICE_STATUS;
            HttpRequest request = HttpRequest.post(String.format(
                    url, ""));
            request.contentType("application/json");
            request.header("Cookie", cookie);

            request.send(statu.getSendString());

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                            url, statu.getSendString(), rc, rbody));

            if (rc != 200) {
                rst = ServerUtils.handleErrRsp(rbody);
            } else {
                rst = 0;
                isAlreadySendDeviceModuleInfoToServer = true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            rst = -1;
        }

        return rst;
    }

    /**
     * 提交反馈的客户端状态信息
     */
    public int submitFeedbackStatistics() {
        // Runs three steps in order: the client descriptor (skipped with a warning when the IMEI
        // is empty), the device list, then the module status. The first non-zero result stops the
        // chain and is returned. isAlreadyFeedback is set only when all three succeed.
        try {
            TerminalClient termClient = getTerminalClient();
            VLog.v(TAG, "terminalClient " + termClient);
            if (!StringUtils.isEmpty(termClient.imei)) {
                String url = ServerApiV1.TERMINAL_CLIENT_OPT;
                HttpRequest request = HttpRequest.post(String.format(url, ""));
                request.contentType("application/json");
                request.header("Cookie", cookie);
                request.send(GsonUtils.getKeepSecretGson().toJson(termClient));
                int rc = request.code();
                String rbody = request.body();
                VLog.v(TAG,
                        String.format("url:%s|rsp:%s", url, " rbody:"+rbody+" rcode:"+rc));

                if (rc != 200) {
                    return ServerUtils.handleErrRsp(rbody);
                }
            } else {
                VLog.w(TAG, "the client's imei is null");
            }
            int listRst = submitDeviceListInfo();
            if(listRst != 0){
                return listRst;
            }
            int moduleRst = submitDeviceModuleStatus();
            if(moduleRst != 0){
                return moduleRst;
            }
            isAlreadyFeedback = true;
            return 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
    }
    /**
     * 获取注册验证码
     */
    public int getRegisterVercode(String loginID, int type) {
        // Success comes from error_code in the body, not the HTTP status. A body without
        // error_code, or one that is not JSON, throws and gives -1. For type 1 an error_info with
        // hasRegistered 1 turns the 0 into 65537.
        String url = ServerApiV1.REGISTER_VCODE_GET;
        HttpRequestInternet request = HttpRequestInternet.post(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("pcode", GlobalConfig.appMode.pcode);
            jsonObj.put("phone", _StringKt.aesEncrypt(loginID));
            jsonObj.put("type", type);

            String param = jsonObj.toString();
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                            url, param, rc, rbody));

            JSONObject verinfo = new JSONObject(rbody);
            int re_code = verinfo.getInt("error_code");
            if (re_code == 0) {  //服务器返回状态码：ok
                if (type == 1) {
                    verinfo = verinfo.optJSONObject("error_info");
                    int hasRegistered = verinfo.optInt("hasRegistered");
                    if (hasRegistered == 1) { //账号已注册
                        return 65537;
                    }
                }
                return 0;
            } else {  //服务器返回状态码：other
                re_code = ServerUtils.handleErrRsp(rbody);
                return re_code;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取验证码
     */
    public int requestVertifyCode(String phoneNo) {
        // The phone number goes into the URL path. HTTP 200 gives 0, and any other status gives
        // the handleErrRsp code.
        String url = ServerApiV1.USER_VCODE_QUERY;
        HttpRequest request = HttpRequest.get(String.format(url, phoneNo));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rc = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                phoneNo, rc, rbody));
        if (rc != 200) {
            return ServerUtils.handleErrRsp(rbody);
        }
        return 0;
    }

    /**
     * 获取邮箱验证码
     */
    public int requestEmailVertifyCode(String address, int type) {
        // The reply is parsed as JSON before the status is checked, so a non-JSON error body gives
        // -1 instead of the handleErrRsp code. Only the encrypted address is logged.
        String url = ServerApiV1.USER_EMAIL_VCODE_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            JSONObject jsonObj = new JSONObject();
            String email = _StringKt.aesEncrypt(address);
            jsonObj.put("email", email);
            jsonObj.put("type", type);
            jsonObj.put("language", LanguageUtils.getAppLanStr());
            jsonObj.put("pcode", GlobalConfig.appMode.pcode);

            request.send(jsonObj.toString());
            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    email, rc, rbody));
            JSONObject verinfo = new JSONObject(rbody);
            if (rc != 200) {
                return ServerUtils.handleErrRsp(rbody);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public void queryAndUpdateSelfUser(User curUser) throws Exception {
        // queryUser returns the same object, so tuser is curUser. The server time that logonServer
        // put in lastLoginDate becomes the clock offset here. A stored row found by the decoded
        // login name gets its session fields, password and pendant updated; with no row the whole
        // user is inserted. this.user changes only after both steps, and an exception from
        // queryUser leaves the previous user in place.
        if (curUser == null) {
            VLog.e(TAG, "fuser == null");
            return;
        }
        User tuser = queryUser(curUser);
        tuser.serverUserId = curUser.id;
        tuser.isLogon = true;
        tuser.isManualLogout = false;
        tuser.lastSessionRefreshData = System.currentTimeMillis();
        tuser.lastLoginServerLocalDelay = curUser.lastLoginDate
                - System.currentTimeMillis();

        //从数据库获取当前用户。
        User dbUser = userDao.queryByLoginName(tuser.loginName);
        if (dbUser != null) {
            boolean isSvrDirty = dbUser.isSvrDirty;

            dbUser.lastLoginDate = tuser.lastLoginDate;
            dbUser.lastLoginServerLocalDelay = tuser.lastLoginServerLocalDelay;
            dbUser.isManualLogout = tuser.isManualLogout;
            dbUser.plainPassword = tuser.plainPassword;
            dbUser.avatarPendant = tuser.avatarPendant;
            userDao.update(dbUser);
        }else {
            //数据库不存在，则添加用户数据
            userDao.insert(tuser);
        }

        //判断用户是否升级
        GradeInfo grade = tuser.grade;
        // dbUser.grade still holds the stored grade because the copy above leaves grade alone.
        // Example: stored level 3 and server level 4 set the level-up flag. A user with no stored
        // row never triggers it.
        if(grade != null && dbUser != null){
            GradeInfo dbGrade = dbUser.grade;

            if(dbGrade != null){
                if(grade.level > dbGrade.level){
                    gradeMgr.setUserLevelUp(true);
                }
            }
        }

        //赋值给当前用户。
        this.user = tuser;
    }

    /** 社区云登录 */
    public int logonServer(User curUser) {
        // The lock is held for the whole exchange, follow-up syncs included. A second caller waits
        // for all of it, not just the HTTP login.
        synchronized (this.logonLock) {
            String url = ServerApiV1.SERVER_LOGIN;
            HttpRequest request = HttpRequest.post(url);
            request.contentType("application/x-www-form-urlencoded");
            String name;
            String pwd;
            String client;
            int from = 0;
            Map<String, String> form = new HashMap<>();

            // authType other than -1 means a third-party login. The uid is sent with a fixed
            // placeholder password and a from code from getAuthtypeCode, for example authType 3
            // gives 13. Otherwise the login name and plain password are sent with from 2.
            if(-1 != curUser.authType){
                name = curUser.uid;
                pwd = "noneed";
                from = getAuthtypeCode(curUser.authType);
                form.put("from",String.valueOf(from));
            }else {
                name = curUser.loginName;
                pwd = curUser.plainPassword;
                from = 2;
                form.put("from", String.valueOf(from));
            }
            // Username and password are both encrypted with aesEncrypt before going into the form.
            // pcode and client are sent as they are.
            name = _StringKt.aesEncrypt(name);
            pwd = _StringKt.aesEncrypt(pwd);
            client = "app";


            form.put("username", name);
            form.put("password", pwd);
            form.put("pcode", GlobalConfig.appMode.pcode);
            form.put("client", client);

            try {
                request.form(form);

                int rc = request.code();
                String rbody = request.body();
                VLog.v(TAG,
                        String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                                name, rc, rbody));
                // A non-200 login returns the handleErrRsp code with the extra true flag. The
                // finally block still runs queryConfig.
                if (rc != 200) {
                    return ServerUtils.handleErrRsp(rbody,true);
                }
                try {
                    JSONObject jsonObject = new JSONObject(rbody);

                    // user_id must parse as an int. session_timeout is in seconds and becomes the
                    // shared timeout in milliseconds, so "1800" gives 1,800,000 ms. The cookie
                    // must be set before queryAndUpdateSelfUser, because that profile request
                    // sends it.
                    curUser.id = Integer.parseInt(jsonObject
                            .getString("user_id"));
                    curUser.lastLoginDate = jsonObject.optLong("system_time",System.currentTimeMillis());
                    this.LOGON_SESSION_TIMEOUT = Integer.valueOf(jsonObject.getString("session_timeout")) * 1000;
                    this.cookie = "JSESSIONID="+ new JSONObject(jsonObject.optString("error_info")).optString("session");
                    queryAndUpdateSelfUser(curUser);
                    // The cached car list is emptied in place.
                    List<CarInfo> allCars = AppLib.getInstance().reportMgr.getAllCars();
                    if(allCars!=null){
                        allCars.clear();
                    }

                    // The follow-up steps read this.user, which queryAndUpdateSelfUser has just
                    // replaced. Message 655361 goes out after the avatar, privacy, push switch and
                    // auto-report queries, and 655620 follows when the temporary contact is empty.
                    updateUserAvatar(this.user);
                    queryUserSecreInfo();
                    queryPushSwitch();
                    queryAllDeviceAutoReportStatus();
                    notifyMessage(655361, this.user);
                    if(StringUtils.isEmpty(this.user.getTemporaryContact())) {
                        //打开绑定手机页面
                        VLog.v(TAG, "notify_SVR_USER_FORCE_BIND_PHONE");
                        notifyMessage(655620, null);
                    }
                    if (VPushService.getInstance() != null) {
                        VPushService.getInstance().bindAlias(mContext);
                    }
                    fbMgr.queryNewInteractions();
                    AppLib.getInstance().devnetMgr.syncCloudDevice(true);
                    /*更新设备的在线状态。*/
                    AppLib.getInstance().devnetMgr.refreshDevnetStatus(true);
                    //登录成功后，需要同步VOD依赖的推送id.
                    AppLib.getInstance().vodService.updateServerPushId();
                    AppLib.getInstance().reportMgr.queryCarBrandFileMd5();
                    AppLib.getInstance().userMgr.gradeMgr.queryAllLevel();
                    AppLib.getInstance().userMgr.gradeMgr.queryAllExpRule();
                    AppLib.getInstance().userMgr.gradeMgr.queryAllPrivilege();
                    //同时查询一遍奖品
                    AppLib.getInstance().goodsService.quertPrizesJson();
                    //同时查询一遍收件人地址
                    AppLib.getInstance().goodsService.queryReceiverAddrs();
                    AppLib.getInstance().reportMgr.queryTraEventRules(true,340);
                    //尚未提交过时，补交一次客户端统计信息
                    new VTask<Object,Object>(){
                        @Override
                        protected Object doBackground(Object input) {
                            if(!isAlreadyFeedback) {
                                if(submitFeedbackStatistics() == 0){
                                    VParams.putParam("app_last_running_time_taglong", 0L);
                                    VLog.v("VTask", "submit app running time successed!!  clear app_last_running_time");
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void doPost(Object result) {
                        }
                    };
                    //查询cdn动态配置表
                    requestCdnMapping();

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    return ServerUtils.handleErrRsp(rbody,true);
                }
            } catch (Exception e) {
                // Any exception during the request itself, outside the parse block, gives 7340032.
                VLog.e(TAG, e);
                return 7340032;
            }finally {
                // queryConfig runs on every path, failures included. When the login failed, the
                // request carries whatever cookie was already there.
                queryConfig();
            }
            return 0;
        }
    }

    public int logoutServer() {
        // HTTP 200 or 302 counts as logged out. The user is marked as manually logged out and
        // saved, which turns off both auto logon and the hook's re-login. The cookie is kept. The
        // push alias is removed and the feedback data is reset.
        String url = ServerApiV1.SERVER_LOGOUT;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        int rc = request.code();
        VLog.v(TAG,
                String.format("url:%s|param:%s|rsp:%s", url, "[]", rc));
        if (rc == 200 || rc == 302) {
            if (this.user != null) {
                this.user.isLogon = false;
                this.user.isManualLogout = true;
                this.userDao.update(this.user);
            }
            notifyMessage(655362, null);
            if (VPushService.getInstance() != null) {
                VPushService.getInstance().unBindAlias(mContext);
            }

            fbMgr.reInitData();
            return 0;
        }
        return -1;
    }

    /**
     * 社区云注册
     */
    public int registerUser(User auser) {
        // On HTTP 200 the reply becomes a new User. Only a positive id counts as success; that
        // user is stored and becomes current without isLogon being set. A 200 without a valid id,
        // or any exception, gives -1.
        int rst = -1;
        String url = ServerApiV1.USER_OPT;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            String json = GsonUtils.getKeepSecretGson().toJson(auser);
            request.send(json);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, json,
                            rcode, rbody));
            if (rcode == 200) {                         //返回账户信息
                auser = GsonUtils.getKeepSecretGson().fromJson(rbody, User.class);
                if (auser != null && auser.id > 0) {
                    this.user = auser;
                    userDao.insert(auser);
                    rst = 0;
                }
            } else {
                rst = ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return rst;
    }

    /**
     * 社区云邮箱注册
     */
    public int registerUserByEmail(User auser, String betaCode) {
        // getNewsPolicyInfo() is used on the first termscode put, so policy info must be loaded
        // (for example by queryPolicy) beforehand; otherwise the catch returns -1. When
        // isUserClickAuthor is set, the same key is written again. Success needs HTTP 200 and
        // error_code 0. The caller's object, not a server copy, then becomes the current user and
        // is inserted.
        String url = ServerApiV1.USER_EAMIL_OPT;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            JSONObject jsonObject = new JSONObject();
            String loginName = auser.loginName;
            String pwd = auser.plainPassword;
            loginName = _StringKt.aesEncrypt(loginName);
            pwd = _StringKt.aesEncrypt(pwd);

            jsonObject.put("username", loginName);
            jsonObject.put("password", pwd);
            jsonObject.put("language", auser.language);
            jsonObject.put("verifyCode", auser.vcode);
            jsonObject.put("termscode", PolicyMgr.getNewsPolicyInfo().termscode);
            jsonObject.put("pcode", GlobalConfig.appMode.pcode);

            if (betaCode != null && !betaCode.isEmpty()) {
                jsonObject.put("betaCode", betaCode);
            }

            if (PolicyMgr.isUserClickAuthor) {
                if (PolicyMgr.getNewsPolicyInfo() != null) {
                    jsonObject.put("termscode", PolicyMgr.getNewsPolicyInfo().termscode);
                    VLog.v(TAG, "jsonObject.put(\"termscode\" : " + PolicyMgr.getNewsPolicyInfo().termscode);
                }else {
                    VLog.v(TAG, "PolicyMgr.getNewsPolicyInfo() == null");
                }
            }

            request.send(jsonObject.toString());
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s", url, jsonObject.toString(),
                            rbody));
            if (rcode == 200) {
                JSONObject jsonObject1 = new JSONObject(rbody);
                int error_code = jsonObject1.optInt("error_code");
                if(error_code != 0) {
                    return error_code;
                } else {
                    this.user = auser;
                    userDao.insert(auser);
                    return 0;
                }
            } else {
                return ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /** 注销账户 */
    public boolean closeAccount() {
        // Only HTTP 200 counts as closed. A request exception gives false, and the local user and
        // cookie are not changed here.
        String url = ServerApiV1.CLOSE_ACCOUNT_URL;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        int rc;
        try {
            rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rc,
                    rbody));
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        }

        return rc == 200;
    }

    /**
     * 更改密码使用的接口
     */
    public int modifyPwd(String oldPassw, String newPassw) {
        // Username and verifyCode are sent empty with type "2", and the passwords are encrypted.
        // An error_code of 65541 or 0 is returned as it is. Other codes go through handleErrRsp,
        // and a missing or non-JSON body gives -1.
        String url = ServerApiV1.USER_PWD_MODIFY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("username", "");
            jsonObj.put("newPassword", _StringKt.aesEncrypt(newPassw));
            jsonObj.put("verifyCode", "");
            jsonObj.put("oldPassword", _StringKt.aesEncrypt(oldPassw));
            jsonObj.put("type", "2");

            String param = jsonObj.toString();
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    param, rc, rbody));

            JSONObject verinfo = new JSONObject(rbody);
            int er_give = verinfo.getInt("error_code");
            if (er_give == 65541) {
                return 65541;
            } else if (er_give == 0) {
                return 0;
            }
            er_give = ServerUtils.handleErrRsp(rbody);
            return er_give;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 设置新密码使用的接口
     */
    public int resetUserPwd(String phone,String pass,String code) {
        // Phone and new password are encrypted, and the code is sent as it is. HTTP 200 gives 0,
        // other statuses the handleErrRsp code, and exceptions -1.
        String url = ServerApiV1.USER_PWD_RESET;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("phoneNo", _StringKt.aesEncrypt(phone));
            jsonObj.put("pwd", _StringKt.aesEncrypt(pass));
            jsonObj.put("vcode", code);

            String param = jsonObj.toString();
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    param, rc, rbody));
            if (rc == 200) {
                return 0;
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 忘记密码使用的接口
     */
    public int resetEmailPwd(String address ,String code,String language,String vcode) {
        // The second argument is sent, encrypted, as the new password, and vcode as the
        // verification code. On HTTP 200 the error_code from the body handleBodyRsp returns is
        // passed back; when that body is null the handleErrRsp code is used.
        String url = ServerApiV1.RESET_PASSWORD_EMAIL;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("username", _StringKt.aesEncrypt(address));
            jsonObj.put("password", _StringKt.aesEncrypt(code));
            jsonObj.put("language", language);
            jsonObj.put("pcode", GlobalConfig.appMode.pcode);
            jsonObj.put("verifyCode", vcode);

            String param = jsonObj.toString();
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    param, rc, rbody));
            if (rc == 200) {
                JSONObject jsonObject = ServerUtils.handleBodyRsp(rbody);
                if (jsonObject != null) {
                    return jsonObject.getInt("error_code");
                }
                return ServerUtils.handleErrRsp(rbody);
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * Success returns 200 rather than 0, unlike most methods here. Every failure, status or
     * exception, gives -1.
     */
    public int openCoupon(long couponId) {
        String url = ServerApiV1.OPEN_COUPON;
        HttpRequest request = HttpRequest.get(String.format(url, couponId));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rc;
        String rbody;
        try {
            rc = request.code();
            rbody = request.body();

            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", String.format(url, couponId), rc,
                    rbody));

            if (rc == 200) {
                return 200;
            }

            return -1;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
    }

    public int verificationEmailCode(String address ,String vcode) {
        // Success comes from error_code 0 in the body. Other codes go through handleErrRsp, and a
        // body that is not JSON or lacks error_code gives -1.
        String url = ServerApiV1.USER_EMAIL_VCODE_OPT;
        HttpRequestInternet request = HttpRequestInternet.post(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("email", _StringKt.aesEncrypt(address));
            jsonObj.put("verifyCode", vcode);

            String param = jsonObj.toString();
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    param, rc, rbody));
            JSONObject verinfo = new JSONObject(rbody);
            int re_code = verinfo.getInt("error_code");
            if (re_code == 0) {  //服务器返回状态码：ok
                return 0;
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            return -1;
        }
    }

    /** 手机验证码校验 */
    public int verificationCode(String phoneNo, String vcode) {
        // Same flow as the email check, with the encrypted phone number as the key.
        String url = ServerApiV1.VERIFICATION_VCODE_OPT;
        HttpRequestInternet request = HttpRequestInternet.post(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("phone", _StringKt.aesEncrypt(phoneNo));
            jsonObj.put("verifyCode", vcode);

            String param = jsonObj.toString();
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    param, rc, rbody));
            JSONObject verinfo = new JSONObject(rbody);
            int re_code = verinfo.getInt("error_code");
            if (re_code == 0) {  //服务器返回状态码：ok
                return 0;
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            return -1;
        }
    }

    public int cancleAuthor() {
        String url;
        String param;
        int rc = -1;

        // Needs a user in memory but sends no body; the server works from the session cookie. HTTP
        // 200 or 302 gives 0, everything else -1.
        if (user == null) {
            VLog.v(TAG, "cancleAuthor user == null.");
            return -1;
        }

        url = ServerApiV1.USER_CANCLE_AUTHOR;
        param = "[]";
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        rc = request.code();

        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",
                url, param, rc));

        if (rc == 200 || rc == 302) {
            return 0;
        }

        return -1;
    }

    public int cancleAuthorWithNotLogin(User user) throws JSONException {
        // Names the account in the body for use without a session. Third-party users send authType
        // and uid, and others send loginName; termstoken comes from PolicyMgr. A JSONException
        // from building the body reaches the caller.
        if (user == null) {
            VLog.v(TAG, "cancleAuthor user == null.");
            return -1;
        }
        String url = ServerApiV1.USER_CANCLE_AUTHOR;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        JSONObject jsonObject = new JSONObject();
        if(user.authType != -1) {
            jsonObject.put("authType",user.authType);
            jsonObject.put("username",user.uid);
        }else {
            jsonObject.put("username",user.loginName);
        }
        jsonObject.put("termstoken",PolicyMgr.termstoken);
        request.send(jsonObject.toString());
        int rc = request.code();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s",
                url, jsonObject.toString(), rc));

        if (rc == 200 || rc == 302) {
            return 0;
        }

        return -1;

    }

    private int getAuthtypeCode(int authType){
        // Maps an account authType to the login form's from code: 1 to 11, 2 to 12, 3 to 13, 5 to
        // 14, 4 to 15. Any other value gives 0.
        if(authType == 1) return 11;
        else if(authType == 2) return 12;
        else if(authType == 3) return 13;
        else if(authType == 5) return 14;
        else if(authType == 4) return 15;
        return 0;
    }

    /**
     * 关注或取消关注
     */
    public int doAttentionOpt(User user, boolean mutualAdd,boolean added) {
        // Wraps the user in an Attention, runs the shared operation, and copies the new
        // attentionType back only when it returns 0.
        if (user == null) {
            return -1;
        }

        Attention cuser = new Attention(user);

        int rst = doAttentionOpt(cuser, mutualAdd,added);
        if(rst==0){
            user.attentionType = cuser.attentionType;
        }
        return rst;
    }
    /**
     * 关注或取消关注
     */
    public int doAttentionOpt(Attention auser, boolean mutualAdd,boolean added) {
        // Needs a login, and mutualAdd picks add or cancel. On success the current user's
        // followNum moves by one. With added, an add turns 0 into 2 or increases the type (1 to
        // 2), and a cancel decreases it (2 to 1). Without added, an add sets 1 and a cancel sets
        // 0. Message 987140 then carries the updated attention.
        if (auser == null) {
            return -1;
        }

        if (!isLogon()) {
            return -1;
        }
        int rst = -1;
        if(mutualAdd) {
            rst = attentionNao.doAttentionAdd(this.user.id, auser.id);
        }else{
            rst = attentionNao.doAttentionCancel(this.user.id, auser.id);
        }

        if (rst == 0) {
            if(mutualAdd) {
                user.followNum++;
                user.followList.contains(auser);
                if(added){

                    if(auser.attentionType == 0){
                        auser.attentionType = 2;
                    }else{
                        auser.attentionType = auser.attentionType + 1;
                    }

                }else {
                    auser.attentionType = 1;
                }

                // The type is capped at 2, so repeated adds with added never go above it.
                auser.attentionType = Math.min(auser.attentionType, 2);

                VLog.v(TAG, "auser.attentionType=" + auser.attentionType);
                }else{//取消关注
                    user.followNum--;

                if (added) {
                    auser.attentionType--;
                } else {
                    auser.attentionType = 0;
                }
            }
            notifyMessage(987140,auser);
        }

        return rst;
    }

    /**
     * 已关注列表
     */
    public List<Attention> queryAttentonFollow(User user, int page, int limit) {
        // Returns the list from the DAO result as it is, and null for a null user.
        if (user == null) {
            return null;
        }

        List<Attention> ce_list = attentionNao.queryAttentonFollow(user.id, page, limit).obj;

        return ce_list;
    }

    /**
     * 粉丝列表
     */
    public List<Attention> queryAttentonFans(User user, int page, int limit) {
        // Same as the follow list, for the fans endpoint.
        if (user == null) {
            return null;
        }

        List<Attention> ce_list = attentionNao.queryAttentonFans(user.id, page, limit).obj;

        return ce_list;
    }

    /**
     * 查询用户配置（分享间隔）
     */
    public void queryConfig() {
        // Uses id -1 when no user is loaded. A 200 reply without storySubmitPeriod sets the
        // interval to 0 through optInt. Errors are only logged, and the interval then keeps its
        // old value.
        try {
            String url = ServerApiV1.USER_CONFIG;

            long appId = user == null ? -1 : user.id;
            HttpRequest request = HttpRequest.get(String.format(url, appId));
            request.contentType("application/json");
            request.header("Cookie", this.cookie);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    url, "[]", rc, rbody));
            if (rc == 200) {
                JSONObject jsonObj = new JSONObject(rbody);
                SHARE_SPAN_TIME = jsonObj.optInt("storySubmitPeriod");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 查询优惠券
     */
    public List<Coupon> queryCoupons(int pageNum, int pageSize, int category) {
        // Sends page number, page size and category in the body. A 200 reply is mapped straight to
        // a Coupon list. Any other status or error gives null.
        String url = ServerApiV1.QUERY_USER_COUPON;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("pageNum", pageNum);
            jsonObj.put("pageSize", pageSize);
            jsonObj.put("category", category);
            request.send(jsonObj.toString());
            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",
                    String.format(url), rc,
                    rbody));
            if (rc == 200) {
                return JsonUtils.toObjectList(omapper, rbody,
                        ArrayList.class, Coupon.class);
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 消费金币
     */
    public int expenseGold() {
        // Sends the fixed argument 4010 in the URL and returns the reply's gold field. Failures
        // return 0, the same as a zero balance.
        int rst = 0;
        String url = ServerApiV1.EXPENSE_GOLD;
        HttpRequest request = HttpRequest.get(String.format(url, 4010));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",
                    url, rc, rbody));

            if (rc == 200) {
                JSONObject jsonObject = new JSONObject(rbody);
                rst = jsonObject.optInt("gold");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }

        return rst;
    }

    /**
     * 0:金币1:卡券
     */
    public int[] queryGoldAndCouponNums() {
        // Returns null when not logged in or when the request fails. Otherwise index 0 is gold and
        // index 1 coupons, and the coupon count is also stored on the user.
        if (!isLogon()) {
            return null;
        }

        int[] rst = null;
        String url = ServerApiV1.QUERY_GOLD_COUPON_NUM;
        HttpRequest request = HttpRequest.get(String.format(url, 0));
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",
                    url, rc, rbody));

            if (rc == 200) {
                rst = new int[2];
                JSONObject jsonObject = new JSONObject(rbody);
                rst[0] = jsonObject.optInt("gold");
                rst[1] = jsonObject.optInt("coupon");
                user.couponNum = rst[1];
                VLog.v(TAG, "rst[0]=" + rst[0] + ",rst[1]=" + rst[1]);
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return rst;
    }

    /**
     * 查询当前服务器的用户服务条款
     */
    public int queryPolicy() {
        // Fills PolicyMgr with the current terms code and link, which registerUserByEmail needs. A
        // 200 reply without error_info goes through handleErrRsp, and exceptions give -1.
        String url = ServerApiV1.USER_QUERY_POLICY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", this.cookie);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("language", LanguageUtils.getAppLanStr());
            jsonObj.put("pcode", GlobalConfig.appMode.pcode);
            request.send(jsonObj.toString());

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, jsonObj.toString(),
                            rc, rbody));
            if (rc == 200) {
                JSONObject jsonObject = new JSONObject(rbody);
                JSONObject error_info = jsonObject.optJSONObject("error_info");
                if (error_info == null){
                    return ServerUtils.handleErrRsp(rbody);
                }
                String termsCode = error_info.optString("termscode");
                String termsLink = error_info.optString("termslink");
                PolicyMgr.setNewsPolicyInfo(new PolicyInfo(termsCode, termsLink));
                VLog.v(TAG, "PolicyMgr.getNewsPolicyInfo() = " + PolicyMgr.getNewsPolicyInfo());
                return 0;
            } else {
                return ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 查询推送开关
     */
    public void queryPushSwitch() {
        // Does nothing when not logged in. A successful reply sets the user's pushSwitch and saves
        // it; errors are only logged.
        if (!isLogon()) {
            return;
        }
        String url = ServerApiV1.DEV_STATUS_PUSH_SWITCH_QUERY;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rc, rbody));

            ServerRst temp_rst = ServerRst.makeJson(rc, rbody);
            if (temp_rst.isSuccess()) {
                int pushSwitch = ((JSONObject) temp_rst.result).optInt("pushSwitch");
                user.pushSwitch = pushSwitch;
                userDao.update(user);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 保存推送开关
     */
    public boolean savePushSwitch(boolean isPushOpen) {
        // Sends 1 or 0 and saves the local switch only after the server accepts it. The result is
        // built with makeString here, while queryPushSwitch uses makeJson. A null user raises an
        // exception inside the try, which gives false.
        String url = ServerApiV1.DEV_STATUS_PUSH_SWITCH_SAVE;
        HttpRequestInternet request = HttpRequestInternet.post(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("pushSwitch", isPushOpen ? 1 : 0);

            request.send(jsonObj.toString());
            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rc, rbody));

            ServerRst temp_rst = ServerRst.makeString(rc, rbody);
            if (temp_rst.isSuccess()) {
                user.pushSwitch = isPushOpen ? 1 : 0;
                userDao.update(user);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    /*** 是否有设备需要重新检查订阅能力 ***/
    private boolean hasDeviceNeedSubscribeCapCheck() {
        return false;
    }

    @Override
    public boolean msgArrival(int type, Object arg) {
        // Handles only type 131841, and only while requestUpdateSessionAndLogin is not running. It
        // schedules doAutoLogon two seconds later on the global handler and always returns false.
        if(type == 131841 && !isDoLogoning){
            if(hasDeviceNeedSubscribeCapCheck()) {
                isAlreadyCheckSubscribeCap = false;
            }
            //延迟2秒后重新触发一次自动登录流程
            AppLib.getInstance().globalHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    doAutoLogon();
                }
            }, 2000);


        }
        return false;
    }

    /**
     * Synchronized, so checking and setting the guard flags happen as one step. It starts up to
     * three background jobs: device data sync, client statistics with the CDN query, and auto
     * login. Each job needs internet and its flag to be clear. The login job runs only for a
     * loaded user who did not log out by hand and is not logged in.
     */
    private synchronized void doAutoLogon() {
        if(!GlobalConfig.isSupportBeltetixCommunity()) return;
        if(isDoLogoning){
            return;
        }
        if(!isAutoQueryDevsStatus){
            if (phoneMgr.netMgr.isInternetConnected()) {
                isAutoQueryDevsStatus = true;
                new VRunnable("query_devs_status") {
                    @Override
                    public void vrun() {
                        // Device data is posted only until the first success. The alarm and
                        // auto-report queries run on every pass.
                        if(!isAlreadySendDeviceInofListToServer){
                            submitDeviceListInfo();
                        }

                        if(!isAlreadySendDeviceModuleInfoToServer){
                            submitDeviceModuleStatus();
                        }
                        querryDevsAlarmInfos();
                        queryAllDeviceAutoReportStatus();
                    }

                    @Override
                    protected void onFinished() {
                        isAutoQueryDevsStatus = false;
                    }
                }.start();
            }
        }
        if(!isAutoSubmitStati){
            if (phoneMgr.netMgr.isInternetConnected()) {
                isAutoSubmitStati = true;
                new VTask<Object,Integer>() {
                    @Override
                    protected Integer doBackground(Object param) {
                        return submitFeedbackStatistics();
                    }

                    @Override
                    protected void doPost(Integer result) {
                        if(result == 0) {
                            //提交用户使用app时间，提交完成，清零重新计算
                            VParams.putParam("app_last_running_time_taglong", 0L);
                            VLog.v("VTask", "submit app running time successed!!  clear app_last_running_time");
                        }
                        isAutoSubmitStati = false;
                    }

                };
                requestCdnMapping();
            }
        }
        if (user != null && !user.isManualLogout) {
            if((!isAutoLogon) && (!user.isLogon)){
                // When offline the method returns here. This is the last step, so the earlier jobs
                // are not affected.
                if (!phoneMgr.netMgr.isInternetConnected()) return;
                isAutoLogon = true;
                new VRunnable("doAutoLogon()") {
                    @Override
                    public void vrun() {
                        requestUpdateSessionAndLogin(user);
                    }

                    @Override
                    protected void onFinished() {
                        isAutoLogon = false;
                    }
                }.start();
            }
        }
    }

    public int requestUpdateSessionAndLogin(User curUser){
        // isDoLogoning stays true for the whole login so msgArrival and doAutoLogon ignore new
        // triggers. The finally block clears it even when logonServer throws.
        try{
            isDoLogoning = true;
            return logonServer(curUser);
        }finally {
            isDoLogoning = false;
        }
    }

    public void queryAllDeviceAutoReportStatus() {
        // Loops over a copy of the device list and asks for auto-report status only for devices
        // that support 4G.
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        List<Device> tempDevs = new ArrayList<>();
        tempDevs.addAll(devs);
        for(Device dev : tempDevs) {
            if (!dev.isSupport4G()) continue;
            AppLib.getInstance().reportMgr.queryDevAutoReportStatus(dev);
        }
    }

    /**
     * 查询cdn动态配置表
     */
    public void requestCdnMapping() {
        // The reply arrives in a callback. Mappings are keyed by their original host, so with
        // duplicates the later entry wins. The map and the raw JSON are handed to cloudMgr
        // together. A reply without error_info or data changes nothing.
        GetRequestParams getParams = NetRequestUtils.getGetParams();
        HttpHelper.getInstance().get(TAG, ServerApiV1.CDN_CONFIG_MAPPING, getParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONObject errorInfo = jsonObject.optJSONObject("error_info");
                if (errorInfo != null) {
                    JSONArray data = errorInfo.optJSONArray("data");
                    if (data != null) {
                        List<CdnModel.CdnMapping> mappings = (List<CdnModel.CdnMapping>) GsonUtils.fromJson(data.toString(),
                                new TypeToken<ArrayList<CdnModel.CdnMapping>>() {}.getType());
                        Map<String, CdnModel.CdnMapping> mappingMap = new HashMap<>();
                        for (CdnModel.CdnMapping mapping : mappings) {
                            mappingMap.put(mapping.getOhost(), mapping);
                        }
                        CdnModel cdnModel = new CdnModel();
                        cdnModel.setCdnMappingList(mappingMap);
                        cloudMgr.setCdnModel(cdnModel, jsonObject.toString());
                    }
                }
            }
        });
    }

    /**更新用户头像*/
    public void updateUserAvatar(final User user) {
        // Same as calling the two-argument form with forceUpdate false.
        updateUserAvatar(user, false);
    }

    public void updateUserAvatar(final User user, boolean forceUpdate) {
        // Does nothing when the user has no cover path. Otherwise the cover is downloaded on the
        // thread pool to the user's default local path; forceUpdate is not read.
        if(StringUtils.isEmpty(user.coverPath)) return;
        final File coverFile = new File(user.getLocalDftCoverPath());
        DownloadProgressListener downloadListener = new DownloadProgressListener() {

            @Override
            public void onStart(long fileSize) {
            }

            @Override
            public void onFinish(String path) {
                // After the download the local path is recorded on the user, saved, and announced
                // with message 655363.
                user.localCoverPath = user.getLocalDftCoverPath();
                userDao.update(user);
                notifyMessage(655363, user);
            }

            @Override
            public void onDownloadSize(long size) {
            }

            @Override
            public void onStopped(String path) {
            }

            @Override
            public void onDownError(TransportException e) {
                // The partial file is deleted after a failed download. An IOException from
                // downloadFile is dropped without running this callback.
                FileUtils.deleteFile(coverFile.getAbsolutePath());
            }

            @Override
            public boolean isInterrupt() {
                return false;
            }
        };

        VThreadPool.start(new VRunnable(
                "download_user_cover_thread") {
            @Override
            public void vrun() {
                HttpDownloader downloader = new HttpDownloader();
                try {
                    downloader.downloadFile(user.coverPath,
                            coverFile,
                            downloadListener,
                            false);
                } catch (IOException e) {
                }
            }

        });
    }

    /**
     * 查询用户隐私信息
     */
    public SecrecyInfo queryUserSecreInfo() {
        // When not logged in, the cached info is returned, or null without a user. Otherwise a 200
        // reply replaces and saves it. The method returns the cached value either way, so a failed
        // request returns the previous info.
        if (!isLogon()) {
            return (user == null ? null : user.secrecyInfo);
        }

        String url = ServerApiV1.QUERY_USER_SECRE_INFO;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rc = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, rc, rbody));

        if (rc == 200) {
            try {
                SecrecyInfo temp_info = GsonUtils.getKeepSecretGson().fromJson(rbody, SecrecyInfo.class);
                user.secrecyInfo = temp_info;
                userDao.update(user);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        return user.secrecyInfo;
    }

    /**
     * 更新用户隐私信息
     */
    public int updateUserSecreInfo(SecrecyInfo userInfo) {
        // Needs a login and non-null info. The local copy is replaced and saved only after HTTP
        // 200. Any other status or exception gives -1.
        if (!isLogon() || userInfo == null) {
            return -1;
        }

        String url = ServerApiV1.UPDATE_USER_SECRE_INFO;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            String param = GsonUtils.getKeepSecretGson().toJson(userInfo);
            request.send(param);

            int rc = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url,
                    param, rc, rbody));
            if (rc == 200) {
                try {
                    user.secrecyInfo = userInfo;
                    userDao.update(user);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return 0;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public boolean queryWhetherHasNewMsg() {
        // Returns false without asking when logged out or offline. The feedback check runs only
        // when the storage check found nothing, because || stops at the first true.
        boolean rst = false;
        if (this.user == null || !this.user.isLogon || !phoneMgr.netMgr.isInternetConnected()) {
            return rst;
        }

        if (storageMgr.queryWhetherHasNewComMsg() || fbMgr.queryWhetherHasNewFeedbackMsg()) {
            rst = true;
        }

        return rst;
    }

    public void checkAndCacheSubscribeCap() {
        checkAndCacheSubscribeCap(null);
    }

    public void checkAndCacheSubscribeCap(String serviceNoForDetail) {
        try {
            if (!isLogon()) {
                VLog.w(TAG, "checkAndCacheSubscribeCap: not logged in, skip");
                return;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    public void checkSubscribeCapAfterDevSync() {
    }
}
