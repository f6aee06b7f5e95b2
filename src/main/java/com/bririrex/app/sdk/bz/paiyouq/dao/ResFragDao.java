/*
 * Handles the story server's HTTP calls for shared posts ("frags"). It creates, updates, deletes
 * and fetches single posts, pages through post, user and location lists, reads and reports counts,
 * and files reports. Each method builds an HttpRequest, most attach the session cookie from
 * getCookie, send an optional JSON body, log the exchange through VLog, and turn the status and
 * body into a model, list, count or status value. Several read paths pass results through
 * fillFragExtInfo, which derives a missing title from the description. Before a post is sent,
 * insertResFrag and updateResFrag resolve image coordinates into addresses through
 * GpsUtils.transLocation. insertResFrag also rewrites raw track endpoints and, once the server
 * accepts the post, records one upload statistic.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.ActivitiesBean;
import com.bririrex.app.sdk.bz.paiyouq.model.BannerData;
import com.bririrex.app.sdk.bz.paiyouq.model.HeadlinesBean;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精选集DAO
 * 
 */
public class ResFragDao extends AbsSrvDao {
    /**
     * Used for the error logs. The verbose request logs below pass the same text as a literal.
     */
    private static final String TAG = "ResFragDao";

    /**
     * The most characters kept from the description when a title is derived. Longer text is cut to
     * this length and the two-character "……" is appended, so a derived title is at most 12
     * characters long.
     */
    private static final int TITLE_LENGTH = 10;

    /**
     * 填充精选的扩展信息
     */
    private Resfrag fillFragExtInfo(Resfrag resfrag) {
        // A null frag is returned as it came, so callers can pass list elements or freshly parsed
        // bodies without checking them first.
        if (resfrag == null)
            return resfrag;
        // A title is derived only when the title is empty and the description is not, so a title
        // sent by the server is never overwritten. The object is changed in place and the same
        // reference is returned.
        if (StringUtils.isEmpty(resfrag.title) && !StringUtils.isEmpty(resfrag.des)) {
            resfrag.title = getResFragTitleFromDes(resfrag.des);
        }
        return resfrag;
    }

    /**
     * Converts emoji markup with StringUtils.phraseStr2EmojiText before measuring, so the limit
     * applies to the converted text. For example, a converted text of 15 characters returns its
     * first 10 characters followed by "……". A 7-character text is returned unchanged, and null
     * gives "".
     */
    public static String getResFragTitleFromDes(String des) {
        if (des != null) {
            String title = StringUtils.phraseStr2EmojiText(des).toString();
            if (title.length() > TITLE_LENGTH) {
                title = title.substring(0, TITLE_LENGTH) + "……";
            }
            return title;
        }
        return "";
    }

    /* 统计上传精选的次数 */
    private void statisticResfrag(boolean isTrack, Resfrag resfrag) {
        // Picks a content kind. contentType 1 with typeId 2 counts as traffic, contentType 1 with
        // any other typeId counts as video, and contentType 0 counts as a picture. Any other
        // contentType matches none of these.
        boolean isUploadTraffic = resfrag.contentType == 1 && resfrag.typeId == 2;
        boolean isUploadVideo = !isUploadTraffic && resfrag.contentType == 1;
        boolean isUploadPic = resfrag.contentType == 0;
        StatisticService statisticMgr = AppLib.getInstance().statisticMgr;
        // A track upload takes precedence over the content kind, and each branch returns at once,
        // so at most one event is recorded per call. For example, isTrack false with contentType 1
        // and typeId 2 records only CONTENT_TRAFFIC.
        if (isTrack) {
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_TRACK));
            return;
        }
        if (isUploadTraffic) {
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_TRAFFIC));
            return;
        }
        if (isUploadVideo) {
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_VIDEO));
            return;
        }
        if (isUploadPic) {
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_PICTURE));
            return;
        }
    }

    /* 更新文章中图片地址 */
    private void updateImgLocation(List<ResObj> resobjs) {
        // Only objects whose type is 1 are processed, and each one is changed in place. The list
        // must not be null; callers check it before calling.
        for (ResObj obj : resobjs) {
            if (obj.type != 1)
                continue;
            VLatLng pos = obj.getLatLng();
            // Skips objects without valid coordinates and objects that already have an address, so
            // calling this again does not repeat lookups for entries already resolved.
            if (pos != null && pos.isValid() && StringUtils.isEmpty(obj.getAddress())) {
                // A failure in the lookup or the local save is swallowed for that object alone, so
                // the remaining objects are still processed and the upload that follows still
                // runs.
                try {
                    VLocationInfo newLocation = GpsUtils.transLocation(pos);
                    // 本地图片数据,需要保存
                    if (newLocation != null) {
                        // Writes the resolved location both onto the object and onto the local
                        // image record keyed by its localPath. This keeps the stored copy in step
                        // with what is uploaded.
                        ResObj.formatLocation(obj, newLocation.toLocation(), newLocation.getLatLng());
                        AppLib.getInstance().localResMgr.imageDao.updateLocationByPath(obj.localPath, newLocation.toLocation());
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 增加精选视频的观看次数
     */
    public long addviewCount(long storyId) {
        // A plain GET with the story id formatted into the URL and no body. A 200 reply returns
        // the server's "count", or 0 when that field is absent. Any other status, or an exception,
        // returns -1, which keeps failure apart from a real count of zero.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_FRAGMENT_ADD_VIEW_COUNT, storyId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao",
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_ADD_VIEW_COUNT, "storyId:" + storyId, code, body));
            if (code == 200) {
                JSONObject countJsonobj = new JSONObject(body);
                return countJsonobj.optLong("count", 0);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 删除精选
     */
    public int deleteFrag(long fragid) {
        // Sends a DELETE to the single-post URL. On 200 it passes message 655617 and the id to
        // userMgr.notifyMessage and returns 0. Any other status runs handleErrRsp on the body and
        // returns the HTTP status itself. An exception returns -1.
        HttpRequest request = HttpRequest.delete(String.format(ServerApiV1.STO_FRAGMENT_SINGLE_OPT, fragid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FRAGMENT_SINGLE_OPT, "fragid:" + fragid, body));

            if (code == 200) {
                AppLib.getInstance().userMgr.notifyMessage(655617, fragid);
                return 0;
            } else {
                ServerUtils.handleErrRsp(body);
                return code;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 插入一段故事
     *
     */
    public SvrRstWrapper<String> insertResFrag(Resfrag resfrag, List<Long> topicsIds) {
        // 更新图片位置
        List<ResObj> resObjs = resfrag.resobjs;
        // Image addresses are resolved first, so the serialized copy made below already carries
        // them.
        if (resObjs != null && resObjs.size() > 0) {
            updateImgLocation(resObjs);
        }
        MotionTrack oldTrack = null;
        // Whether a track is attached decides both the endpoint rewrite below and which statistic
        // is recorded on success.
        boolean isUploadTrack = resfrag.track != null;
        if (isUploadTrack) {
            try {
                // Loads the locally stored track with the same id, so its cover, gps data path and
                // any rewritten endpoints can be carried over to it.
                oldTrack = AppLib.getInstance().storyMgr.trackDao.queryById(resfrag.track.id);

                // An endpoint containing "////" holds raw coordinates. Its first and second split
                // parts are passed to VLatLng and resolved into a formatted location. If either
                // part is missing, for example when only one endpoint uses the separator, the
                // exception is caught below and the endpoints stay as they were.
                if (resfrag.track.startPos.contains("////") || resfrag.track.endPos.contains("////")) {
                    String[] startPos = resfrag.track.startPos.split("////");
                    String[] endPos = resfrag.track.endPos.split("////");
                    VLocationInfo newStartLocation = GpsUtils.transLocation(new VLatLng(startPos[0], startPos[1], 0));
                    VLocationInfo newEndLocation = GpsUtils.transLocation(new VLatLng(endPos[0], endPos[1], 0));
                    // Both endpoints are replaced only when both lookups succeed. The local track
                    // is updated as well, so the stored copy matches what is uploaded.
                    if (newStartLocation != null && newEndLocation != null) {
                        resfrag.track.startPos = newStartLocation.toLocation();
                        resfrag.track.endPos = newEndLocation.toLocation();
                        if (oldTrack != null) {
                            oldTrack.startPos = resfrag.track.startPos;
                            oldTrack.endPos = resfrag.track.endPos;
                            // 更新存储
                            AppLib.getInstance().storyMgr.trackDao.update(oldTrack);
                        }


                    }
                }
            } catch (Exception e) {
                // Track problems are logged only, and the post is still uploaded with whatever
                // track data it has.
                VLog.e(TAG, e);
            }
        }

        // 文章剔除本地id
        ResLocation cleanResfrag = resfrag.clone().cleanLocalIds();
        // 关联轨迹，封面和gps文件
        if (isUploadTrack && oldTrack != null) {
            // Copies the stored cover and gps data path from the local track onto the post's
            // track, and only when a local copy was found.
            resfrag.track.thumbUrl = oldTrack.thumbUrl;
            resfrag.track.gpsDataPath = oldTrack.gpsDataPath;
        }
        //获取城市
        String cityName = null ;
        // The city comes from the cleaned copy's coordinates. When the lookup yields nothing,
        // cityName stays null and the field is left out of the request.
        VLocationInfo info = GpsUtils.transLocation(cleanResfrag.getLatlng());
        if(info!=null){
            cityName = info.city;
        }

        HttpRequest request = HttpRequest.post(ServerApiV1.ON_ROAD_STORY_CREATE);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            // The body is the cleaned copy serialized with GsonUtils.getKeepSecretGson, then
            // merged with the "topics" array and the optional "cityName" by insertPostParams.
            // logArgs is filled as the call proceeds, so a single log line records the URL,
            // parameters, status and body.
            String json = GsonUtils.getKeepSecretGson().toJson(cleanResfrag);
            Object[] logArgs = new Object[4];
            logArgs[0] = ServerApiV1.ON_ROAD_STORY_CREATE;
            PostRequestParams params = NetRequestUtils.getPostParams();
            JSONArray jsonArray = new JSONArray(topicsIds);
            params.setParams("topics", jsonArray);
            if(cityName!=null && !cityName.isEmpty()) {
                params.setParams("cityName", cityName);
            }

            String param = NetRequestUtils.insertPostParams(json, params);
            logArgs[1] = param;
            request.send(param);

            int code = request.code();
            String body = request.body();
            logArgs[2] = code;
            logArgs[3] = body;
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", logArgs));
            if (code == 200) {
                JSONObject rsJobj = ServerUtils.handleBodyRsp(body);
                // A 200 reply whose body handleBodyRsp cannot turn into an object is treated as a
                // generic failure (-1).
                if (rsJobj == null) {
                    return new SvrRstWrapper<String>(String.valueOf(-1), -1);
                }
                // The server's "error_code" field decides the outcome; 0 means the post was
                // created. On success the new post's details arrive under "error_info".
                int stortId = rsJobj.optInt("error_code", 0);

                if (stortId == 0) {
                    // The statistic is recorded only after the server accepts the post, so failed
                    // uploads are never counted.
                    statisticResfrag(isUploadTrack, resfrag);
                    JSONObject errorinfo = rsJobj.optJSONObject("error_info");
                    long id = errorinfo.optLong("id");
                    // The default share link is SHARE_URL_PRE followed by the new id. For example,
                    // id 42 gives the prefix followed by "42".
                    String shareUrl = ServerApiV1.SHARE_URL_PRE + id;
                    // In BelteTix mode a non-null remoteLink from the server replaces the default
                    // share url built from the new id.
                    if (GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
                        if (!errorinfo.isNull("remoteLink")) {
                            String location2 = ServerApiPre.SERVER_URL_SHARE + errorinfo.optString("remoteLink");
                            shareUrl = location2;
                        }
                    }

                    return new SvrRstWrapper<String>(shareUrl, 0);
                } else {
                    ServerUtils.handleErrRsp(body);
                    // Error codes 65545, 196612 and 196614 are returned as both the value and the
                    // code, so the caller can tell them apart. Every other server error becomes
                    // -1.
                    if (stortId == 65545 ||
                            stortId == 196612 || stortId == 196614) {
                        return new SvrRstWrapper<String>(String.valueOf(stortId), stortId);
                    } else {
                        return new SvrRstWrapper<String>(String.valueOf(-1), -1);
                    }
                }
            } else {
                if (code == 400) {
                    JSONObject rsJobj = new JSONObject(body);
                    int errorCode = rsJobj.optInt("error_code");
                }
                // For any status other than 200, the value is "-1" and the code is whatever
                // handleErrRsp returns for the body.
                return new SvrRstWrapper<String>(String.valueOf(-1), ServerUtils.handleErrRsp(body));
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // Reached only after an exception, which gives the same -1 result as an unrecognised
        // failure.
        return new SvrRstWrapper<String>(String.valueOf(-1), -1);
    }

    /**
     * 精选是否还存在
     */
    public boolean isResFragmentExist(long fragid) {
        // The answer defaults to true. Only a non-200 reply whose body handleErrRsp maps to 196609
        // returns false. Other errors, network failures and exceptions all report the post as
        // still existing.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_FRAGMENT_SINGLE_EXIST_OPT, fragid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_SINGLE_EXIST_OPT, "fragid:" + fragid, code, body));
            if (code == 200) {
                return true;
            } else {
                int errorcode = ServerUtils.handleErrRsp(body);
                if (errorcode == 196609) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return true;
    }

    /**
     * 查询有奖活动列表
     */
    public List<ActivitiesBean> queryActivitiesData(String location) {
        // Sent without the session cookie. The body carries every device model from devMgr under
        // "models" and the caller's location string. Returns null unless ServerRst reports success
        // with a non-null list.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_ACTIVITIES);
        request.contentType("application/json");
        try {
            JSONObject jsobj = new JSONObject();
            JSONArray modelArray = new JSONArray(AppLib.getInstance().devMgr.getModels());
            jsobj.put("models", modelArray);
            jsobj.put("location", location);
            request.send(jsobj.toString());

            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_ACTIVITIES, jsobj.toString(), code, body));
            ServerRst rst = ServerRst.makeListObj(code, body, ActivitiesBean.class);
            if (rst.isSuccess() && rst.result != null) {
                return (List<ActivitiesBean>) rst.result;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询有奖活动列表
     */
    public List<ActivitiesBean> queryActivitiesType2Data(String location) {
        // The same request as queryActivitiesData, but sent to the V1 endpoint with "type" set to
        // 2.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_ACTIVITIES_V1);
        request.contentType("application/json");
        try {
            JSONObject jsobj = new JSONObject();
            JSONArray modelArray = new JSONArray(AppLib.getInstance().devMgr.getModels());
            jsobj.put("models", modelArray);
            jsobj.put("location", location);
            jsobj.put("type", 2);
            request.send(jsobj.toString());

            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao",
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_ACTIVITIES_V1, jsobj.toString(), code, body));
            ServerRst rst = ServerRst.makeListObj(code, body, ActivitiesBean.class);
            if (rst.isSuccess() && rst.result != null) {
                return (List<ActivitiesBean>) rst.result;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询广告条数据
     */
    public List<BannerData> queryBannerData(String location) {
        // Built and parsed like the activity queries, with no cookie, the device models and the
        // location. It returns BannerData items, or null on any failure.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_BANNER);
        request.contentType("application/json");
        try {
            JSONObject jsobj = new JSONObject();
            JSONArray modelArray = new JSONArray(AppLib.getInstance().devMgr.getModels());
            jsobj.put("models", modelArray);
            jsobj.put("location", location);
            request.send(jsobj.toString());

            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_BANNER, jsobj.toString(), code, body));
            ServerRst rst = ServerRst.makeListObj(code, body, BannerData.class);
            if (rst.isSuccess() && rst.result != null) {
                return (List<BannerData>) rst.result;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询热门标签id的精选分页
     */
    public List<Resfrag> queryCategoryById(int page, long startId, int number, int categoryId) throws CommNetworkException {
        // Paged by page_num and page_size. "start_id" is sent only when startId is 0 or more, so a
        // negative value leaves it out. A non-200 reply returns null after handleErrRsp.
        // Exceptions are rethrown as CommNetworkException.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_CATEGORY_ID);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsobj = new JSONObject();
            jsobj.put("page_num", page);
            jsobj.put("page_size", number);
            jsobj.put("category_id", categoryId);
            if (startId >= 0) {
                jsobj.put("start_id", startId);
            }

            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao",
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_CATEGORY_ID, jsobj.toString(), code, body));

            if (code == 200) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, Resfrag.class);
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 查询热门标签列表
     */
    public List<ResfragCategory> queryCategorys() throws CommNetworkException {
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_CATEGORY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            // The body sends the app language, "version" 1 when ServerApiPre.isOnAbroad is true
            // and 0 otherwise, and the last logged-in device's model ("" when there is none). It
            // also sends every known model under "all".
            Device mainDev = AppLib.getInstance().devMgr.getLastLoginDev();
            JSONObject jsobj = new JSONObject();
            jsobj.put("language", LanguageUtils.getAppLanStr());
            jsobj.put("version", (ServerApiPre.isOnAbroad()) ? 1 : 0);
            jsobj.put("model", (mainDev != null) ? mainDev.model : "");
            JSONArray modelArray = new JSONArray(AppLib.getInstance().devMgr.getModels());
            jsobj.put("all", modelArray);
            request.send(jsobj.toString());

            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_CATEGORY, jsobj.toString(), code, body));

            if (code == 200) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, ResfragCategory.class);
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 查询指定id的收藏精选
     */
    public List<Resfrag> queryEnshireFrag(int page, int number, long userid) {
        // Unlike most list queries here, exceptions are logged and turned into null rather than
        // thrown.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_ENSHIRE_QUERY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsobj = new JSONObject();
            jsobj.put("page_num", page);
            jsobj.put("page_size", number);
            jsobj.put("user_id", userid);
            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao",
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_ENSHIRE_QUERY, jsobj.toString(), code, body));
            if (code == 200) {
                // Each returned post gets a derived title when it lacks one. An empty or null list
                // is returned as it is, with no further work.
                List<Resfrag> resflist = JsonUtils.toObjectList(omapper, body, ArrayList.class, Resfrag.class);
                if (resflist != null && resflist.size() > 0) {
                    for (Resfrag frag : resflist) {
                        fillFragExtInfo(frag);
                    }

                    // The collect list in storyMgr is refreshed only when the queried user is the
                    // logged-in user. Looking at another user's favourites leaves it unchanged.
                    User curuser = AppLib.getInstance().userMgr.getUser();
                    if (curuser != null && userid == curuser.id) {
                        // 更新收藏状态
                        AppLib.getInstance().storyMgr.updateCollectList(resflist);
                    }
                }
                return resflist;
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询指点点ID的精选收藏用户分页
     */
    public List<User> queryFavUser(long id, int page, int number) throws CommNetworkException {
        // Pages through the users who collected a post. "fragId" is sent only when id is 0 or
        // more.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FAVUSER_OPT_QUERY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject jsobj = new JSONObject();
            jsobj.put("page_num", page);
            jsobj.put("page_size", number);
            if (id >= 0) {
                jsobj.put("fragId", id);
            }
            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FAVUSER_OPT_QUERY, jsobj.toString(), body));
            if (code == 200) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, User.class);
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 查询热门精选分页
     */
    public List<Resfrag> queryHotFrag(long id, int page, int number, long userid) throws CommNetworkException {
        // The same paging rules as queryCategoryById: start_id is sent only for non-negative ids,
        // and user_id is always sent. Each returned post gets a derived title when it lacks one.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_HOT_QUERY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject jsobj = new JSONObject();
            jsobj.put("page_num", page);
            jsobj.put("page_size", number);
            jsobj.put("user_id", userid);
            if (id >= 0) {
                jsobj.put("start_id", id);
            }
            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_HOT_QUERY, jsobj.toString(), code, body));

            if (code == 200) {
                List<Resfrag> resflist = JsonUtils.toObjectList(omapper, body, ArrayList.class, Resfrag.class);
                if (resflist != null && resflist.size() > 0) {
                    for (Resfrag frag : resflist) {
                        fillFragExtInfo(frag);
                    }
                }

                return resflist;
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    public List<Resfrag> queryHotFrag(int page, int number, long userid) throws CommNetworkException {
        // Passes -1 as the start id, so "start_id" is left out and paging begins at the first page
        // the server returns.
        return queryHotFrag(-1l, page, number, userid);
    }

    /**
     * 查询附近有精选的位置
     *
     */
    public List<ResLocation> queryNearbyLocs(double lat1, double lng1, double lat2, double lng2, int num) throws CommNetworkException {
        // Sends two corner points, (lat1, lng1) as the start and (lat2, lng2) as the end, together
        // with the maximum number of locations, "num".
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_NEARBY_LOC);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject jsobj = new JSONObject();
            jsobj.put("latitude_start", lat1);
            jsobj.put("longitude_start", lng1);
            jsobj.put("latitude_end", lat2);
            jsobj.put("longitude_end", lng2);
            jsobj.put("num", num);

            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_CATEGORY_ID, jsobj.toString(), code, body));

            if (code == 200) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, ResLocation.class);
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 查询新闻数据
     */
    public List<HeadlinesBean> queryNewsData() {
        // A plain GET without the session cookie or a body. The result is parsed with ServerRst
        // like the activity and banner lists, and null is returned on failure.
        HttpRequest request = HttpRequest.get(ServerApiV1.STO_FRAGMENT_NEWS);
        request.contentType("application/json");
        try {
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_NEWS, code, body));
            ServerRst rst = ServerRst.makeListObj(code, body, HeadlinesBean.class);
            if (rst.isSuccess() && rst.result != null) {
                return (List<HeadlinesBean>) rst.result;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询指点点ID的精选
     */
    public SvrRstWrapper<Resfrag> querySingleFrag(long fragid) {
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_FRAGMENT_SINGLE_OPT, fragid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_SINGLE_OPT, "fragid:" + fragid, code, body));

            if (code == 200) {
                // Parsed with omapper, then given a derived title if it needs one.
                Resfrag resfrag = omapper.readValue(body, Resfrag.class);
                Resfrag resfragsucc = fillFragExtInfo(resfrag);
                return new SvrRstWrapper<Resfrag>(resfragsucc);
            } else {
                // Every non-200 reply returns a null post with the code from handleErrRsp. An
                // exception returns a null post with code 7340032.
                return new SvrRstWrapper<Resfrag>(null, ServerUtils.handleErrRsp(body));
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return new SvrRstWrapper<Resfrag>(null, 7340032);
        }
    }

    /**
     * 获取精选详情
     */
    public SvrRstWrapper<Resfrag> queryStoryDetail(long storyId) {
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STORY_DETAIL, storyId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STORY_DETAIL, "storyId:" + storyId, code, body));

            if (code == 200) {
                JSONObject json = new JSONObject(body);
                // A 200 reply succeeds only when "error_code" is 0. The post is then read from the
                // "error_info" string with Gson. Otherwise control falls through to handleErrRsp
                // below.
                if (json.optInt("error_code")==0) {
                    String story = json.optString("error_info");
                    Resfrag resfrag = GsonUtils.getGson().fromJson(story, Resfrag.class);
                    Resfrag resfragsucc = fillFragExtInfo(resfrag);
                    return new SvrRstWrapper<Resfrag>(resfragsucc);
                }
            }
            return new SvrRstWrapper<Resfrag>(null, ServerUtils.handleErrRsp(body));
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // After an exception this method returns null rather than a wrapper, so callers must check
        // for null as well as the wrapped code.
        return null;
    }

    /**
     * 推荐或置顶精选集查询，返回最新或置顶的num个精选集
     */
    public List<Resfrag> queryTopFrag(int num) throws CommNetworkException {
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FRAGMENT_TOP_QUERY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject jsobj = new JSONObject();
            // Only the requested count is sent; the server chooses which posts come back. Each
            // returned post gets a derived title when it lacks one.
            jsobj.put("num", num);

            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_TOP_QUERY, jsobj.toString(), code, body));

            if (code == 200) {
                List<Resfrag> resflist = JsonUtils.toObjectList(omapper, body, ArrayList.class, Resfrag.class);
                if (resflist != null && resflist.size() > 0) {
                    for (Resfrag frag : resflist) {
                        fillFragExtInfo(frag);
                    }
                }
                return resflist;
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 查询游记
     */
    public Resfrag queryTravelFrag(long startId) throws CommNetworkException {
        HttpRequest request;
        // A startId of -1 selects the detail URL, which takes no id. Any other value is formatted
        // into the query URL.
        if (startId == -1) {
            request = HttpRequest.get(ServerApiV1.STO_RESFRAG_QUERY_DETAIL_TTAVEL);
        } else {
            request = HttpRequest.get(String.format(ServerApiV1.STO_RESFRAG_QUERY_TTAVEL, startId));
        }
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            if (startId == -1) {
                VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_QUERY_DETAIL_TTAVEL, startId, code, body));
            } else {
                VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_RESFRAG_QUERY_TTAVEL, "[]", body));
            }

            if (code == 200) {
                // A 200 body of two characters or fewer, such as "{}" or "[]", counts as no
                // result. handleErrRsp runs on it and null is returned.
                if (body != null && !StringUtils.isEmpty(body) && body.length() > 2) {
                    return JsonUtils.toObject(omapper, Resfrag.class, body);
                } else {
                    ServerUtils.handleErrRsp(body);
                }
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 查询用户在视界的收藏总量
     */
    public int queryUserEnshriseCount(long userid) throws CommNetworkException {
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_FRAGMENT_COUNT, userid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        // code starts at 200, so an exception raised before the status is read does not trigger
        // the throw in finally; it returns 0 instead. A non-200 status makes the finally block
        // throw CommNetworkException, which replaces any return value.
        int code = 200;
        try {
            code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_COUNT, "userId:" + userid, code, body));

            if (code == 200) {
                JSONObject countjson = new JSONObject(body);
                // The count arrives as a string. When it is absent or empty after removeNull, the
                // result is 0. A value that is not a number throws, which is caught and logged,
                // and 0 is returned.
                String count_enshrise = StringUtils.removeNull(countjson.optString("count_enshrise"));

                if (!StringUtils.isEmpty(count_enshrise)) {
                    return Integer.parseInt(count_enshrise);
                }
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            if (code != 200) {
                throw new CommNetworkException();
            }
        }
        return 0;
    }

    /**
     * 查询用户在视界的分享总量
     */
    public int queryUserFragCount(long userid) throws CommNetworkException {
        // The same endpoint and error rules as queryUserEnshriseCount, but this reads
        // "count_share" instead of "count_enshrise".
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_FRAGMENT_COUNT, userid));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        int code = 200;
        try {
            code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_COUNT, "userId:" + userid, code, body));

            if (code == 200) {
                JSONObject countjson = new JSONObject(body);
                String count_enshrise = StringUtils.removeNull(countjson.optString("count_share"));

                if (!StringUtils.isEmpty(count_enshrise)) {
                    return Integer.parseInt(count_enshrise);
                }
            } else {
                ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            if (code != 200) {
                throw new CommNetworkException();
            }
        }
        return 0;
    }

    /**
     * 举报内容
     */
    public int reportFrag(long fragId, int type) {
        // Both the post id and the report type are formatted into the GET URL. The body is never
        // read: 200 returns 0 and anything else returns -1.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_RESFRAG_REPORT, fragId, type));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_REPORT, fragId + "&" + type, code, code));

            if (code == 200) {
                return 0;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 修改一段故事
     *
     */
    public int updateResFrag(Resfrag resfrag) {

        // 更新图片位置
        List<ResObj> resObjs = resfrag.resobjs;
        if (resObjs != null && resObjs.size() > 0) {
            updateImgLocation(resObjs);
        }

        // Unlike insertResFrag, the whole post object is serialized with omapper and sent by PUT.
        // It sends no topics or city, and local ids are not stripped.
        HttpRequest request = HttpRequest.put(ServerApiV1.STO_FRAGMENT);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            String json = omapper.writeValueAsString(resfrag);
            request.send(json);

            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FRAGMENT, json, body));
            if (code == 200) {
                // On 200 the post takes the "id" from the parsed reply. If the reply has no "id",
                // getLong throws, and the method returns -1 from the catch block.
                JSONObject rsJobj = ServerUtils.handleBodyRsp(body);
                if (rsJobj != null) {
                    resfrag.id = rsJobj.getLong("id");
                }
                return 0;
            } else {
                // Any other status returns the code that handleErrRsp derives from the body.
                return ServerUtils.handleErrRsp(body);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * 上传视件链接分享次数
     */
    public boolean uploadShareStoryCount(long userId, long storyId) {
        HttpRequest request = HttpRequest.post(ServerApiV1.STORY_SHARE_UPLOAD_COUNT);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsobj = new JSONObject();
            jsobj.put("userId", userId);
            jsobj.put("storyId", storyId);
            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STORY_SHARE_UPLOAD_COUNT, jsobj.toString(), body));

            // Returns true only for a 200 reply whose "error_code" is 0. optInt defaults to 0, so
            // a 200 body without that field also returns true.
            if (code == 200) {
                JSONObject json = new JSONObject(body);
                return json.optInt("error_code")==0;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    /**
     * 查询指点点ID的精选收藏用户分页
     */
    public List<User> queryFavUser(long id, int page, int number, int isUpdateAttention) throws CommNetworkException {
        // Like the three-argument queryFavUser, but it also sends "isUpateAttention", spelled as
        // the server key. A non-200 reply returns null without calling handleErrRsp.
        HttpRequest request = HttpRequest.post(ServerApiV1.STO_FAVUSER_OPT_QUERY);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {

            JSONObject jsobj = new JSONObject();
            jsobj.put("page_num", page);
            jsobj.put("page_size", number);
            jsobj.put("isUpateAttention", isUpdateAttention);
            if (id >= 0) {
                jsobj.put("fragId", id);
            }
            request.send(jsobj.toString());
            int code = request.code();
            String body = request.body();
            VLog.v("ResFragDao", String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FAVUSER_OPT_QUERY, jsobj.toString(), body));
            if (code == 200) {
                // A 200 body of two characters or fewer is treated as empty: handleErrRsp runs on
                // it and null is returned.
                if (body != null && !StringUtils.isEmpty(body) && body.length() > 2) {
                    return JsonUtils.toObjectList(omapper, body, ArrayList.class, User.class);
                } else {
                    ServerUtils.handleErrRsp(body);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            throw new CommNetworkException(e);
        }
        return null;
    }

}
