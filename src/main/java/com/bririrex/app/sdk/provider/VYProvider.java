/*
 * Exposes one SQLite database to content resolvers by mapping URI paths onto table names. A static
 * UriMatcher turns each incoming Uri into an integer code. query passes that code to
 * buildExpandedSelection, which accepts both whole-table and single-row Uris and adds an _id
 * filter for the latter. update and delete go through buildSimpleSelection, which accepts only
 * whole-table Uris. insert picks the table from the same code, inserts with insertOrThrow and
 * returns an item Uri built from the new row id. insert, update and delete notify observers of the
 * given Uri after writing, and applyBatch runs a list of operations inside one transaction on the
 * writable database.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bririrex.app.sdk.bz.advertising.db.AdvertisingDao;
import com.bririrex.app.sdk.bz.albummgr.db.VAlbumDao;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.collection.db.CollectionDao;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devnet.dao.ApnDao;
import com.bririrex.app.sdk.bz.devnet.dao.OfflineDao;
import com.bririrex.app.sdk.bz.factest.db.UuidDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackMsgDao;
import com.bririrex.app.sdk.bz.gpsmgr.db.MeasureSpeedLocalDao;
import com.bririrex.app.sdk.bz.gpsmgr.db.TrackDeleteDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.TrackPointDao;
import com.bririrex.app.sdk.bz.product.db.ProductInfoDao;
import com.bririrex.app.sdk.bz.push.db.InteractMsgDao;
import com.bririrex.app.sdk.bz.push2.db.UserMsgDao;
import com.bririrex.app.sdk.bz.repairmgr.db.RepairDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticCountDao;
import com.bririrex.app.sdk.bz.statistic.db.StatisticStatusDao;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.vod.db.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.db.DevUserAuthorityModelDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.bz.ware.WareDao;
import com.bririrex.app.sdk.bz.ware.WarePointsRecordDao;
import com.bririrex.app.sdk.bz.ware.WareStatusDao;

import java.util.ArrayList;

/**
 * Routes each matched code to a table by its literal name. The table names appear only in the
 * switch statements below, so renaming a table means editing buildExpandedSelection,
 * buildSimpleSelection and insert together, or the three will point at different tables.
 */
public class VYProvider extends ContentProvider {
    /**
     * Created in onCreate and used by every data method to fetch a readable or writable database
     * on each call; it stays null until onCreate has run.
     */
    private VYDatabase mOpenHelper;

    /**
     * Each table has a directory code for the whole table and an item code for one row. The codes
     * are used only as switch labels and UriMatcher results, so each must differ from every other
     * code and from UriMatcher.NO_MATCH (-1).
     */
    private static final int DEVICE = 1;
    private static final int DEVICE_ID = 2;

    /**
     * From here on the codes follow a hex pattern: low bits 0x01 mark a whole table and 0x02 a
     * single row, and the upper bits pick the table, so albums get 0x101 and 0x102. DEVICE keeps
     * the plain values 1 and 2, which cannot collide with any of these.
     */
    private static final int VALBUM = 0x101;
    private static final int VALBUM_ID = 0x102;

    private static final int VVIDEO = 0x201;
    private static final int VVIDEO_ID = 0x202;
    
    private static final int VIMAGE = 0x301;
    private static final int VIMAGE_ID = 0x302;
    
    /**
     * The URI path registered for this pair is vupdateinfo, but the table it reaches is vupdate.
     * The two names are tied together only by the UPDATE cases in the switches.
     */
    private static final int UPDATE = 0x401;
    private static final int UPDATE_ID = 0x402;
    
    private static final int CONFIG = 0x501;
    private static final int CONFIG_ID = 0x502;
    
    private static final int USER = 0x601;
    private static final int USER_ID = 0x602;

    //本地track
    private static final int TRACK = 0x801;
    private static final int TRACK_ID = 0x802;
    
    /**
     * Served under the story path and story table. insert builds its returned item Uri from
     * LocResFragDao.CONTENT_URI rather than from a constant named after story.
     */
    private static final int STORY = 0x901;
    private static final int STORY_ID = 0x902;
    
    //本地trackpoint
    private static final int TRACKPOINT = 0xE01;
    private static final int TRACKPOINT_ID = 0xE02;
    //本地measurepoint
    private static final int MEASURESPEED = 0x1801;
    /**
     * The URI path is measure_speed, with an underscore, while the table and the MIME subtype are
     * measurespeed, without one.
     */
    private static final int MEASURESPEED_ID = 0x1802;
    
    //UUID
    private static final int UUID = 0x701;
    /**
     * Reached through the devuuid path but stored in the uuid table.
     */
    private static final int UUID_ID = 0x702;
    
    //消息
    private static final int INTERACT = 0xA01;
    private static final int INTERACT_ID = 0xA02;

    //WARE
    private static final int WARE = 0x2201;
    private static final int WARE_ID = 0x2202;

    //WARE
    private static final int WARE_STATUS = 0x2301;
    private static final int WARE_STATUS_ID = 0x2302;

    //WARE
    private static final int WARE_POINTS_RECORD = 0x2401;
    private static final int WARE_POINTS_RECORD_ID = 0x2402;
    
    //push2消息
    private static final int PUSH2 = 0x2101;
    private static final int PUSH2_ID = 0x2102;
    
    //反馈最后的消息
    private static final int FEEDBACK = 0xC01;
    private static final int FEEDBACK_ID = 0xC02;
    
    //反馈的消息列表
    private static final int FEEDBACKMSG = 0xD01;
    private static final int FEEDBACKMSG_ID = 0xD02;
    
    //产品信息
    private static final int PRODUCT_INFO = 0x2001;
    private static final int PRODUCT_INFO_ID = 0x2002;
    
    //收藏夹
    private static final int COLLECTION = 0x1901;
    private static final int COLLECTION_ID = 0x1902;

    //资费套餐
    private static final int BOUGHTRATEPLAN = 0xf01;
    /**
     * The path is registered in mixed case as BoughtRatePlan, while the table is lowercase
     * boughtrateplan. UriMatcher compares path segments by exact text, so a request for
     * boughtrateplan matches nothing and ends in UnsupportedOperationException.
     */
    private static final int BOUGHTRATEPLAN_ID = 0xf02;

    //闪屏广告bean
    private static final int APPBOOTSCREEN = 0x1001;
    /**
     * Backed by the advertising table and reached through the advertising path, even though the
     * constant is named differently.
     */
    private static final int APPBOOTSCREEN_ID = 0x1002;

    // 用户操作缓存
    private static final int LOCALSAVEUSEROPTBEAN = 0x1101;
    /**
     * Like BoughtRatePlan, the paths for this pair and for DevUserAuthorityModel are mixed case
     * and must be sent with that exact casing, while their tables are all lowercase.
     */
    private static final int LOCALSAVEUSEROPTBEAN_ID = 0x1102;

    // 权限
    private static final int DEVUSERAUTHORITYMODEL = 0x1201;
    private static final int DEVUSERAUTHORITYMODEL_ID = 0x1202;

    // 本地统计
    private static final int STATISTICCOUNT = 0x1301;
    private static final int STATISTICCOUNT_ID = 0x1302;
    // 网络统计
    private static final int STATISTICSTATUS = 0x1401;
    private static final int STATISTICSTATUS_ID = 0x1402;
    
    //离线数据
    private static final int SVROFFLINEDATA = 0x1501;
    private static final int SVROFFLINEDATA_ID = 0x1502;

    private static final int TRACKDELETE = 0x1601;
    /**
     * Path and table are both trackdelete, but getType reports the MIME subtype track_delete for
     * this pair.
     */
    private static final int TRACKDELETE_ID = 0x1602;

    // 维修档案
    private static final int REPAIR = 0x1701;
    private static final int REPAIR_ID = 0x1702;

    // app apn信息
    private static final int APN = 0x2501;
    /**
     * The apn path maps to the apnconfig table.
     */
    private static final int APN_ID = 0x2502;


    /**
     * Built once when the class loads and shared by every instance. Each method turns the incoming
     * Uri into one of the codes above through it; an unknown path yields NO_MATCH (-1), which then
     * reaches the default branch of whichever switch handles the call.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Used only by query. Maps a code to a SelectionBuilder aimed at one table. For item codes it
     * also adds an _id filter taken from the Uri, so a Uri with path device/42 becomes table vdev
     * with _id=? and the argument "42". Throws for codes it has no case for.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // A new builder is made for each call, so filters added for one request never carry over
        // into the next.
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case DEVICE: {
                return builder.table("vdev");
            }
            case DEVICE_ID: {
                // getPathSegments() on a path like device/42 returns [device, 42], so index 1 is
                // the row id. The * pattern admits exactly one segment after the table path, so
                // this index exists for every item code. The value is not checked to be numeric,
                // because device/abc also matches DEVICE_ID.
                return builder.table("vdev")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case VALBUM: {
                return builder.table("valbum");
            }
            case VALBUM_ID: {
                return builder.table("valbum")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case VVIDEO: {
                return builder.table("vvideo");
            }
            case VVIDEO_ID: {
                return builder.table("vvideo")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case VIMAGE: {
                return builder.table("vimage");
            }
            case VIMAGE_ID: {
                return builder.table("vimage")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case UPDATE: {
                return builder.table("vupdate");
            }
            case UPDATE_ID: {
                return builder.table("vupdate")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case CONFIG: {
                return builder.table("vconfig");
            }
            case CONFIG_ID: {
                return builder.table("vconfig")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case USER: {
                return builder.table("user");
            }
            case USER_ID: {
                return builder.table("user")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case TRACK: {
                return builder.table("track");
            }
            case TRACK_ID: {
                return builder.table("track")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case STORY: {
                return builder.table("story");
            }
            case STORY_ID: {
                return builder.table("story")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case TRACKPOINT: {
                return builder.table("trackpoint");
            }
            // MEASURESPEED sits between the two trackpoint cases. The order of cases does not
            // matter, because each case returns at once.
            case MEASURESPEED: {
                return builder.table("measurespeed");
            }
            case TRACKPOINT_ID: {
                return builder.table("trackpoint")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case MEASURESPEED_ID:{
                return builder.table("measurespeed")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case UUID: {
                return builder.table("uuid");
            }
            case UUID_ID: {
                return builder.table("uuid")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case INTERACT: {
                return builder.table("interact");
            }
            case INTERACT_ID: {
                return builder.table("interact")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case WARE: {
                return builder.table("ware");
            }
            case WARE_ID: {
                return builder.table("ware")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case WARE_STATUS: {
                return builder.table("ware_status");
            }
            case WARE_STATUS_ID: {
                return builder.table("ware_status")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case WARE_POINTS_RECORD: {
                return builder.table("ware_points_record");
            }
            case WARE_POINTS_RECORD_ID: {
                return builder.table("ware_points_record")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case PUSH2: {
                return builder.table("push2");
            }
            case PUSH2_ID: {
                return builder.table("push2")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case FEEDBACK: {
                return builder.table("feedback");
            }
            case FEEDBACK_ID: {
                return builder.table("feedback")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case FEEDBACKMSG: {
                return builder.table("feedbackmsg");
            }
            case FEEDBACKMSG_ID: {
                return builder.table("feedbackmsg")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case PRODUCT_INFO: {
                return builder.table("product_info");
            }
            case PRODUCT_INFO_ID: {
                return builder.table("product_info")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case COLLECTION: {
                return builder.table("collection");
            }
            case COLLECTION_ID: {
                return builder.table("collection")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case BOUGHTRATEPLAN: {
                return builder.table("boughtrateplan");
            }
            case BOUGHTRATEPLAN_ID: {
                return builder.table("boughtrateplan")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case APPBOOTSCREEN: {
                return builder.table("advertising");
            }
            case APPBOOTSCREEN_ID: {
                return builder.table("advertising")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case LOCALSAVEUSEROPTBEAN: {
                return builder.table("localsaveuseroptbean");
            }
            case LOCALSAVEUSEROPTBEAN_ID: {
                return builder.table("localsaveuseroptbean")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case DEVUSERAUTHORITYMODEL: {
                return builder.table("devuserauthoritymodel");
            }
            case DEVUSERAUTHORITYMODEL_ID: {
                return builder.table("devuserauthoritymodel")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case STATISTICCOUNT: {
                return builder.table("statisticcount");
            }
            case STATISTICCOUNT_ID: {
                return builder.table("statisticcount")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case STATISTICSTATUS: {
                return builder.table("statisticstatus");
            }
            case STATISTICSTATUS_ID: {
                return builder.table("statisticstatus")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case SVROFFLINEDATA: {
                return builder.table("svrofflinedata");
            }
            case SVROFFLINEDATA_ID: {
                return builder.table("svrofflinedata")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case TRACKDELETE: {
                return builder.table("trackdelete");
            }
            case TRACKDELETE_ID: {
                return builder.table("trackdelete")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case REPAIR: {
                return builder.table("repair");
            }
            case REPAIR_ID: {
                return builder.table("repair")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            case APN: {
                return builder.table("apnconfig");
            }
            case APN_ID: {
                return builder.table("apnconfig")
                        .where("_id=?", uri.getPathSegments().get(1));
            }
            default: {
                // Reached for NO_MATCH and for any code that has no case above. The exception
                // propagates out of query to the caller.
                throw new UnsupportedOperationException("Unknown uri: "+uri);
            }
        }
    }

    /**
     * Used by update and delete. Unlike buildExpandedSelection, it matches the Uri itself and has
     * cases only for whole-table codes. An item Uri such as device/42 therefore falls to default
     * and throws, so a caller that wants one row must pass the directory Uri together with a
     * selection such as _id=?.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case DEVICE: {
                return builder.table("vdev");
            }
            case VALBUM: {
                return builder.table("valbum");
            }
            case VVIDEO: {
                return builder.table("vvideo");
            }
            case VIMAGE: {
                return builder.table("vimage");
            }
            case UPDATE: {
                return builder.table("vupdate");
            }
            case CONFIG: {
                return builder.table("vconfig");
            }
            case USER: {
                return builder.table("user");
            }
            case TRACK: {
                return builder.table("track");
            }
            case STORY: {
                return builder.table("story");
            }
            case TRACKPOINT: {
                return builder.table("trackpoint");
            }
            case MEASURESPEED:{
                return builder.table("measurespeed");
            }
            case UUID: {
                return builder.table("uuid");
            }
            case INTERACT: {
                return builder.table("interact");
            }
            case WARE: {
                return builder.table("ware");
            }
            case WARE_STATUS: {
                return builder.table("ware_status");
            }
            case WARE_POINTS_RECORD: {
                return builder.table("ware_points_record");
            }
            case PUSH2: {
                return builder.table("push2");
            }
            case FEEDBACK: {
                return builder.table("feedback");
            }
            case FEEDBACKMSG: {
                return builder.table("feedbackmsg");
            }
            case PRODUCT_INFO: {
                return builder.table("product_info");
            }
            case COLLECTION: {
                return builder.table("collection");
            }
            case BOUGHTRATEPLAN: {
                return builder.table("boughtrateplan");
            }
            case APPBOOTSCREEN: {
                return builder.table("advertising");
            }
            case LOCALSAVEUSEROPTBEAN: {
                return builder.table("localsaveuseroptbean");
            }
            case DEVUSERAUTHORITYMODEL: {
                return builder.table("devuserauthoritymodel");
            }
            case STATISTICCOUNT: {
                return builder.table("statisticcount");
            }
            case STATISTICSTATUS: {
                return builder.table("statisticstatus");
            }
            case SVROFFLINEDATA: {
                return builder.table("svrofflinedata");
            }
            case TRACKDELETE: {
                return builder.table("trackdelete");
            }
            case REPAIR: {
                return builder.table("repair");
            }
            case APN: {
                return builder.table("apnconfig");
            }
            default: {
                // The message includes the matched code. A value of -1 means the path is unknown.
                // An item code such as 2 (DEVICE_ID) means the Uri was recognised, but update and
                // delete do not accept single-row Uris.
                throw new UnsupportedOperationException("Unknown uri for "+match+": " + uri);
            }
        }
    }

    /**
     * Registers one directory pattern and one item pattern for each table, all under a single
     * authority. A Uri with any other authority matches nothing and gets NO_MATCH.
     */
    private static UriMatcher buildUriMatcher() {
        // The root code is NO_MATCH, so match returns -1 when none of the patterns registered
        // below fits the Uri.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every Uri sent to this provider, including the Dao CONTENT_URI values that insert uses
        // to build its returned Uris, must carry this same authority, or sUriMatcher will not
        // recognise it.
        final String authority = "com.vy.ddp.apps.camera.c05";

        // Each addURI pairs a path with one of the codes above. Callers must use the path text,
        // not the constant name: for example devuuid for UUID, measure_speed for MEASURESPEED and
        // apn for APN.
        matcher.addURI(authority, "device", DEVICE);
        // * matches any single path segment, so device/42 and device/abc both map to DEVICE_ID,
        // while device/42/x matches no pattern at all.
        matcher.addURI(authority, "device/*", DEVICE_ID);
        matcher.addURI(authority, "valbum", VALBUM);
        matcher.addURI(authority, "valbum/*", VALBUM_ID);
        matcher.addURI(authority, "vvideo", VVIDEO);
        matcher.addURI(authority, "vvideo/*", VVIDEO_ID);
        matcher.addURI(authority, "vimage", VIMAGE);
        matcher.addURI(authority, "vimage/*", VIMAGE_ID);
        matcher.addURI(authority, "vupdateinfo", UPDATE);
        matcher.addURI(authority, "vupdateinfo/*", UPDATE_ID);
        matcher.addURI(authority, "vconfig", CONFIG);
        matcher.addURI(authority, "vconfig/*", CONFIG_ID);
        matcher.addURI(authority, "user", USER);
        matcher.addURI(authority, "user/*", USER_ID);
        matcher.addURI(authority, "story", STORY);
        matcher.addURI(authority, "story/*", STORY_ID);
        matcher.addURI(authority, "track", TRACK);
        matcher.addURI(authority, "track/*", TRACK_ID);
        matcher.addURI(authority, "measure_speed", MEASURESPEED);
        matcher.addURI(authority, "measure_speed/*", MEASURESPEED_ID);
        matcher.addURI(authority, "trackpoint", TRACKPOINT);
        matcher.addURI(authority, "trackpoint/*", TRACKPOINT_ID);
        matcher.addURI(authority, "devuuid", UUID);
        matcher.addURI(authority, "devuuid/*", UUID_ID);
        matcher.addURI(authority, "interact", INTERACT);
        matcher.addURI(authority, "interact/*", INTERACT_ID);
        matcher.addURI(authority, "push2", PUSH2);
        matcher.addURI(authority, "push2/*", PUSH2_ID);
        matcher.addURI(authority, "feedback", FEEDBACK);
        matcher.addURI(authority, "feedback/*", FEEDBACK_ID);
        matcher.addURI(authority, "feedbackmsg", FEEDBACKMSG);
        matcher.addURI(authority, "feedbackmsg/*", FEEDBACKMSG_ID);
        matcher.addURI(authority, "BoughtRatePlan", BOUGHTRATEPLAN);
        matcher.addURI(authority, "BoughtRatePlan/*", BOUGHTRATEPLAN_ID);
        matcher.addURI(authority, "advertising", APPBOOTSCREEN);
        matcher.addURI(authority, "advertising/*", APPBOOTSCREEN_ID);
        matcher.addURI(authority, "LocalSaveUserOptBean", LOCALSAVEUSEROPTBEAN);
        matcher.addURI(authority, "LocalSaveUserOptBean/*", LOCALSAVEUSEROPTBEAN_ID);
        matcher.addURI(authority, "DevUserAuthorityModel", DEVUSERAUTHORITYMODEL);
        matcher.addURI(authority, "DevUserAuthorityModel/*", DEVUSERAUTHORITYMODEL_ID);
        matcher.addURI(authority, "statisticcount", STATISTICCOUNT);
        matcher.addURI(authority, "statisticcount/*", STATISTICCOUNT_ID);
        matcher.addURI(authority, "statisticstatus", STATISTICSTATUS);
        matcher.addURI(authority, "statisticstatus/*", STATISTICSTATUS_ID);
        matcher.addURI(authority, "svrofflinedata", SVROFFLINEDATA);
        matcher.addURI(authority, "svrofflinedata/*", SVROFFLINEDATA_ID);
        matcher.addURI(authority, "trackdelete", TRACKDELETE);
        matcher.addURI(authority, "trackdelete/*", TRACKDELETE_ID);
        matcher.addURI(authority, "repair", REPAIR);
        matcher.addURI(authority, "repair/*", REPAIR_ID);
        matcher.addURI(authority, "product_info", PRODUCT_INFO);
        matcher.addURI(authority, "product_info/*", PRODUCT_INFO_ID);
        matcher.addURI(authority, "ware", WARE);
        matcher.addURI(authority, "ware/*", WARE_ID);
        matcher.addURI(authority, "ware_status", WARE_STATUS);
        matcher.addURI(authority, "ware_status/*", WARE_STATUS_ID);
        matcher.addURI(authority, "ware_points_record", WARE_POINTS_RECORD);
        matcher.addURI(authority, "ware_points_record/*", WARE_POINTS_RECORD_ID);
        matcher.addURI(authority, "collection", COLLECTION);
        matcher.addURI(authority, "collection/*", COLLECTION_ID);
        matcher.addURI(authority, "apn", APN);
        matcher.addURI(authority, "apn/*", APN_ID);

        return matcher;
    }

    /**
     * Only constructs the helper and returns true to report a successful load. Each data method
     * then asks it for a database through getReadableDatabase or getWritableDatabase.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new VYDatabase(getContext());
        return true;
    }

    /**
     * Returns the dir MIME type for whole-table codes and the item type for single-row codes. In
     * most cases the subtype repeats the registered path. An unknown Uri goes to default and
     * throws instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case DEVICE:{
                return "vnd.android.cursor.dir/vnd.vy.app.device";
            }
            case DEVICE_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.device";
            }
            case VALBUM:{
                return "vnd.android.cursor.dir/vnd.vy.app.valbum";
            }
            case VALBUM_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.valbum";
            }
            case VVIDEO:{
                return "vnd.android.cursor.dir/vnd.vy.app.vvideo";
            }
            case VVIDEO_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.vvideo";
            }
            case VIMAGE:{
                return "vnd.android.cursor.dir/vnd.vy.app.vimage";
            }
            case VIMAGE_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.vimage";
            }
            case UPDATE:{
                return "vnd.android.cursor.dir/vnd.vy.app.vupdateinfo";
            }
            case UPDATE_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.vupdateinfo";
            }
            case CONFIG:{
                return "vnd.android.cursor.dir/vnd.vy.app.vconfig";
            }
            case CONFIG_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.vconfig";
            }
            case USER:{
                return "vnd.android.cursor.dir/vnd.vy.app.user";
            }
            case USER_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.user";
            }
            case STORY:{
                return "vnd.android.cursor.dir/vnd.vy.app.story";
            }
            case STORY_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.story";
            }
            case TRACK:{
                return "vnd.android.cursor.dir/vnd.vy.app.track";
            }
            case TRACK_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.track";
            }
            // The subtype measurespeed follows the table name, not the measure_speed path that
            // callers use.
            case MEASURESPEED:{
                return "vnd.android.cursor.dir/vnd.vy.app.measurespeed";
            }
            case MEASURESPEED_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.measurespeed";
            }
            case TRACKPOINT:{
                return "vnd.android.cursor.dir/vnd.vy.app.trackpoint";
            }
            case TRACKPOINT_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.trackpoint";
            }
            case UUID:{
                return "vnd.android.cursor.dir/vnd.vy.app.devuuid";
            }
            case UUID_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.devuuid";
            }
            case INTERACT:{
                return "vnd.android.cursor.dir/vnd.vy.app.interact";
            }
            case INTERACT_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.interact";
            }
            case PUSH2:{
                return "vnd.android.cursor.dir/vnd.vy.app.push2";
            }
            case PUSH2_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.push2";
            }
            case FEEDBACK:{
                return "vnd.android.cursor.dir/vnd.vy.app.feedback";
            }
            case FEEDBACK_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.feedback";
            }
            case FEEDBACKMSG:{
                return "vnd.android.cursor.dir/vnd.vy.app.feedbackmsg";
            }
            case FEEDBACKMSG_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.feedbackmsg";
            }
            case BOUGHTRATEPLAN:{
                return "vnd.android.cursor.dir/vnd.vy.app.BoughtRatePlan";
            }
            case BOUGHTRATEPLAN_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.BoughtRatePlan";
            }
            case APPBOOTSCREEN:{
                return "vnd.android.cursor.dir/vnd.vy.app.advertising";
            }
            case APPBOOTSCREEN_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.advertising";
            }
            case LOCALSAVEUSEROPTBEAN:{
                return "vnd.android.cursor.dir/vnd.vy.app.LocalSaveUserOptBean";
            }
            case LOCALSAVEUSEROPTBEAN_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.LocalSaveUserOptBean";
            }
            case DEVUSERAUTHORITYMODEL:{
                return "vnd.android.cursor.dir/vnd.vy.app.DevUserAuthorityModel";
            }
            case DEVUSERAUTHORITYMODEL_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.DevUserAuthorityModel";
            }
            case STATISTICCOUNT:{
                return "vnd.android.cursor.dir/vnd.vy.app.statisticcount";
            }
            case STATISTICCOUNT_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.statisticcount";
            }
            case STATISTICSTATUS:{
                return "vnd.android.cursor.dir/vnd.vy.app.statisticstatus";
            }
            case STATISTICSTATUS_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.statisticstatus";
            }
            case SVROFFLINEDATA:{
                return "vnd.android.cursor.dir/vnd.vy.app.svrofflinedata";
            }
            case SVROFFLINEDATA_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.svrofflinedata";
            }
            case TRACKDELETE:{
                // The subtype here is track_delete, while the path and table are trackdelete.
                return "vnd.android.cursor.dir/vnd.vy.app.track_delete";
            }
            case TRACKDELETE_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.track_delete";
            }
            case REPAIR:{
                return "vnd.android.cursor.dir/vnd.vy.app.repair";
            }
            case REPAIR_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.repair";
            }
            case PRODUCT_INFO:{
                return "vnd.android.cursor.dir/vnd.vy.app.product_info";
            }
            case PRODUCT_INFO_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.product_info";
            }
            case WARE:{
                return "vnd.android.cursor.dir/vnd.vy.app.ware";
            }
            case WARE_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.ware";
            }
            case WARE_STATUS:{
                return "vnd.android.cursor.dir/vnd.vy.app.ware_status";
            }
            case WARE_STATUS_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.ware_status";
            }
            case WARE_POINTS_RECORD:{
                return "vnd.android.cursor.dir/vnd.vy.app.ware_points_record";
            }
            case WARE_POINTS_RECORD_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.ware_points_record";
            }
            case COLLECTION:{
                return "vnd.android.cursor.dir/vnd.vy.app.collection";
            }
            case COLLECTION_ID:{
                return "vnd.android.cursor.item/vnd.vy.app.collection";
            }
            case APN: {
                return "vnd.android.cursor.dir/vnd.vy.app.apn";
            }
            case APN_ID: {
                return "vnd.android.cursor.item/vnd.vy.app.apn";
            }
            default: {
                // Throws for an unknown Uri instead of returning null.
                throw new UnsupportedOperationException("Unknown uri: "+uri);
            }
        }
    }

    /**
     * Reads go through buildExpandedSelection, so both directory Uris and item Uris work here. The
     * caller's projection and sortOrder pass straight on to SelectionBuilder.query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        // The Uri is matched once and the code is passed in, so an unknown Uri throws before any
        // SQL runs.
        SelectionBuilder builder = buildExpandedSelection(uri, match);
        // The caller's selection and arguments are added to the same builder after any _id filter
        // that an item Uri contributed.
        return builder.where(selection, selectionArgs).query(db, projection, sortOrder);
    }

    /**
     * Accepts only whole-table Uris. Each case inserts into its table, notifies observers of the
     * Uri the caller passed and returns that table's Dao CONTENT_URI with the new row id appended.
     * An item Uri such as device/42 has no case here and throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case DEVICE:{
                // insertOrThrow raises SQLException on a constraint violation or other failure
                // instead of returning -1. The notify and return below therefore run only after a
                // successful insert, and the id they use is never -1.
                long id = db.insertOrThrow("vdev", null, values);
                // Notifies observers registered on the Uri the caller used. Passing null as the
                // observer means no observer is skipped.
                getContext().getContentResolver().notifyChange(uri, null);
                // The returned item URI is built from the row id SQLite assigned, so it identifies
                // the new row even when the caller omits "_id".
                return DeviceDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case VALBUM:{
                long id = db.insertOrThrow("valbum", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return VAlbumDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case VVIDEO:{
                long id = db.insertOrThrow("vvideo", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return VVideoDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case VIMAGE:{
                long id = db.insertOrThrow("vimage", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return VImageDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case UPDATE:{
                long id = db.insertOrThrow("vupdate", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return UpdateDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case CONFIG:{
                long id = db.insertOrThrow("vconfig", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return VConfigDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case USER:{
                long id = db.insertOrThrow("user", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return UserDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case STORY:{
                long id = db.insertOrThrow("story", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The table is story, but the base of the returned Uri comes from
                // LocResFragDao.CONTENT_URI. The returned item Uri reaches this row through query
                // only if that base carries this authority and the story path.
                return LocResFragDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case TRACK:{
                long id = db.insertOrThrow("track", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return LocTrackDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case MEASURESPEED:{
                long id = db.insertOrThrow("measurespeed", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return MeasureSpeedLocalDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case TRACKPOINT:{
                long id = db.insertOrThrow("trackpoint", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return TrackPointDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case UUID:{
                long id = db.insertOrThrow("uuid", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return UuidDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case INTERACT:{
                long id = db.insertOrThrow("interact", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return InteractMsgDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case PUSH2:{
                long id = db.insertOrThrow("push2", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return UserMsgDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case FEEDBACK:{
                long id = db.insertOrThrow("feedback", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return FeedBackDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case FEEDBACKMSG:{
                long id = db.insertOrThrow("feedbackmsg", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return FeedBackMsgDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case BOUGHTRATEPLAN:{
                long id = db.insertOrThrow("boughtrateplan", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return BoughtRatePlanDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case APPBOOTSCREEN:{
                long id = db.insertOrThrow("advertising", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return AdvertisingDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case LOCALSAVEUSEROPTBEAN:{
                long id = db.insertOrThrow("localsaveuseroptbean", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return LocalSaveUserOptBeanDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case DEVUSERAUTHORITYMODEL:{
                long id = db.insertOrThrow("devuserauthoritymodel", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return DevUserAuthorityModelDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case STATISTICCOUNT:{
                long id = db.insertOrThrow("statisticcount", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return StatisticCountDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case STATISTICSTATUS:{
                long id = db.insertOrThrow("statisticstatus", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return StatisticStatusDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case SVROFFLINEDATA:{
                long id = db.insertOrThrow("svrofflinedata", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return OfflineDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case TRACKDELETE:{
                long id = db.insertOrThrow("trackdelete", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return TrackDeleteDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case REPAIR:{
                long id = db.insertOrThrow("repair", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return RepairDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case PRODUCT_INFO:{
                long id = db.insertOrThrow("product_info", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return ProductInfoDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case WARE:{
                long id = db.insertOrThrow("ware", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return WareDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case WARE_STATUS:{
                long id = db.insertOrThrow("ware_status", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return WareStatusDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case WARE_POINTS_RECORD:{
                long id = db.insertOrThrow("ware_points_record", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return WarePointsRecordDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            // Like the other cases, this uses the row id returned by insertOrThrow. Collection
            // inserts therefore get a correct item URI even when values carry no "_id". For
            // example, a new row with rowid 7 returns CONTENT_URI/7.
            case COLLECTION:{
                long id = db.insertOrThrow("collection", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return CollectionDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            case APN: {
                long id = db.insertOrThrow("apnconfig", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return ApnDao.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
            default:{
                // Item codes and NO_MATCH both end here, so an insert aimed at a specific row Uri
                // is rejected.
                throw new UnsupportedOperationException("Unknown uri: "+uri);
            }
        }
    }

    /**
     * Updates the rows picked by the caller's selection in the table named by a directory Uri. It
     * returns the count that SelectionBuilder.update reports.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The database is fetched before the Uri is checked, so even a Uri that will be rejected
        // gets the writable database first.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // buildSimpleSelection throws for item Uris, so a single-row update has to pass the
        // directory Uri together with a selection such as _id=?.
        SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        // Observers are notified even when retVal is 0 and no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Deletes the rows picked by the caller's selection in the table of a directory Uri and
     * returns the count SelectionBuilder.delete reports. One Uri instance is handled before any
     * database work.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This compares object identity with ==, not Uri equality. Only the exact
        // VYDdpContract.BASE_CONTENT_URI instance takes this branch; an equal Uri built elsewhere
        // goes on to buildSimpleSelection like any other Uri.
        if(uri ==  VYDdpContract.BASE_CONTENT_URI) {
            // This branch touches no table, sends no notification and reports 1 deleted row,
            // whatever the selection says.
            return 1;
        }
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // As in update, only whole-table Uris get past this call, and item Uris throw
        // UnsupportedOperationException.
        SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).delete(db);
        // Sent even when nothing matched and retVal is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Runs the operations in order inside one transaction. Each ContentProviderOperation calls
     * back into this provider's insert, update or delete (or query for assertions), and those
     * methods fetch their database from the same helper.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The transaction is opened on the helper's writable database before any operation runs,
        // so a failure part-way through can undo the earlier steps.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            // The array is filled in order and passed to each apply call together with the current
            // index. This lets a later operation use back-references to ids or counts produced by
            // earlier ones; entries at or after the current index are still null at that point.
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // If any operation throws, for example with OperationApplicationException from a
                // failed assertion or UnsupportedOperationException from an unknown Uri, the loop
                // stops. setTransactionSuccessful is then skipped, and the transaction opened
                // above is rolled back when it ends.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only after every operation has applied without throwing, which marks the
            // transaction for commit.
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Runs on success and on failure alike. Change notifications already sent by the
            // individual insert, update or delete calls are not withdrawn when the transaction
            // rolls back.
            db.endTransaction();
        }
    }
}
