/*
 * Forwards story, comment, favorite, like, event and message calls to data-access objects, and
 * uploads locally recorded drive-data zips in the background. preInit must run first: it creates
 * every DAO and registers this object with the phone manager for code 131841. Each arrival of that
 * code may start one worker thread. The worker walks the external track directory and uploads each
 * recognised file, waiting for each upload to finish. On success it deletes the local copy and
 * points the matching track record at the remote path. The event methods change the passed
 * EventInfo in place only when the DAO reports status 0.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.dao.AddressMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.EventNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.OTONao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResCommentDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResEnshrineDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFavDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.push2.dao.UserMsgNetDao;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 云存储服务
 *
 */
public class StorageService extends AbsService implements IMsgObserver {
    private static final String TAG = "StorageService";

    /**
     * Matches a prefix of characters from space through DEL, an underscore, a 14-digit field, an
     * underscore, a 1–8 digit field, then a suffix.
     */
    public static final String UPLAOD_FILE_NAME_PATTERN    = "([ -\u007F]*)_([0-9]{14})_([0-9]{1,8})(.[ -\u007F]*)";
    /**
     * Same shape as the first pattern, with an extra 1–10 digit field between the 14-digit field
     * and the final 1–8 digit field.
     */
    public static final String UPLAOD_FILE_NAME_PATTERN2    = "([ -\u007F]*)_([0-9]{14})_([0-9]{1,10})_([0-9]{1,8})(.[ -\u007F]*)";

    public ResFragDao          fragDao;
    public ResFragMsgDao       fragMsgDao;
    /**
     * Guards the drive-data upload so at most one worker thread runs at a time. It is volatile
     * because msgArrival reads it outside the lock as a cheap pre-check.
     */
    private volatile boolean   isUploadGpsSensorData = false;
    public ResCommentDao       commentDao;
    public ResFavDao           favDao;
    public AddressMsgDao       addrDao;
    public LocNao              locDao;
    public UserMsgNetDao       msgNao;
    public ResEnshrineDao      enshrineDao;
    public OTONao              oToDao;
    public EventNao            eventNao;

    /**
     * The account service argument is not kept. Every DAO field stays null until preInit runs, so
     * calling a query method earlier throws NullPointerException.
     */
    public StorageService(Context context, AccountService accountService) {
        super(context);
    }

    @Override
    public void preInit() {
        fragDao = new ResFragDao();
        fragMsgDao = new ResFragMsgDao();
        commentDao = new ResCommentDao();
        favDao = new ResFavDao();
        addrDao = new AddressMsgDao();
        locDao = new LocNao();
        enshrineDao = new ResEnshrineDao();
        oToDao = new OTONao();
        eventNao = new EventNao();
        msgNao = new UserMsgNetDao();

        // This registration is what routes code 131841 to msgArrival below.
        AppLib.getInstance().phoneMgr.register(131841, 1000, this);
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Only code 131841 is handled, and false is returned for every code.
        switch (what) {
        case 131841:
            //更新摄像头RAW数据到私有云（包括Gps、陀螺仪等）
            if(!isUploadGpsSensorData && AppLib.getInstance().configMgr.isAllowCollectDriveData()){
                new VRunnable("upload_camera_gps_sensor_2svr") {
                    @Override
                    public void vrun() {
                        // Checking and setting the flag under the lock stops two close arrivals
                        // from both running an upload. The outer check only avoids creating
                        // threads that would exit at once.
                        synchronized (StorageService.this) {
                            if(isUploadGpsSensorData){
                                return;
                            }
                            isUploadGpsSensorData = true;
                        }
                        try {
                            doUploadDriveData();
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                        // Clearing the flag after the pass, even after a logged exception, lets
                        // the next arrival start a new pass.
                        isUploadGpsSensorData = false;
                    }
                }.start();
            }

            break;
        }
        return false;
    }

    @SuppressWarnings("resource")
    private void doUploadDriveData() {
        // Expects two levels under the track root: one folder per date, holding the data files
        // directly.
        File trackRootDir = new File(StorageMgr.getExtTrackDir());
        File[] dateDirs = trackRootDir.listFiles();
        // listFiles returns null for a missing or non-directory path, so the pass simply ends.
        if (!trackRootDir.isDirectory() || null == dateDirs || dateDirs.length == 0) {
            return;
        }

        for (File dateDir : dateDirs) {
            File[] dataFiles = dateDir.listFiles();
            if (!dateDir.isDirectory() || null == dataFiles || dataFiles.length == 0) {
                continue;
            }
            for (File dataFile : dataFiles) {
                if (!dataFile.isFile()) {
                    continue;
                }
                //判断文件是否可上传
                if (!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                    return;//网络状态没连接,不上传
                }
                //重命名文件
                int rst = isGpsAndSensorFileName(dataFile);
                String type = null;
                if (rst == 0) {
                    type = UploadInfo.getTypePath(5);
                }else if (rst == 1) {
                    type = UploadInfo.getTypePath(7);
                } else {
                    continue;
                }

                //上传文件
                String fName = dataFile.getName().split("@")[0];
                MapUtils.parseCameraTimeStr(fName.substring(0, 14), true);
                //上传文件到网盘
                String remotePath =  "";
                remotePath += type + "/";
                remotePath += dataFile.getName().split("@")[1].replace(".zip", "") + "/";
                remotePath += fName.substring(0,4) + "/";
                remotePath += fName.substring(4,6) + "/";
                remotePath += fName.substring(6,8) + "/";
                remotePath += fName + ".zip";
                QQUploadListener upListener1 = new QQUploadListener() ;
                VLog.v(TAG, "驾驶数据上传路径：" + remotePath);
                AppLib.getInstance().cloudMgr.upload2ALiYun(dataFile, remotePath, upListener1, false);
                //等待上传完成
                while (true) {
                    if (upListener1.isDone()) {
                        break;
                    }
                    TimeUtils.sleep(100);
                }
                // Only a successful upload updates the database and deletes the file. After a
                // failure the local file stays and is retried on a later pass.
                if (upListener1.uploadInfo != null) {//上传成功
                    // The track row is found by the local absolute path, and its resource path is
                    // then replaced with the remote path.
                    MotionTrack track = AppLib.getInstance().storyMgr.trackDao.queryByResourcePath(dataFile.getAbsolutePath());
                    if (track != null) {
                        //更新数据库记录
                        AppLib.getInstance().storyMgr.trackDao.updateResourcePath(track.id, upListener1.uploadInfo.remotePath);
                    }
                    //清除本地上传成功的文件
                    dataFile.delete();

                    //轨迹数据直接上传原始采集文件
                    if(track != null && track.isGpsTrack()){
                        File gpsRawFile = new File(track.gpsDataPath);
                        if(gpsRawFile.exists()){
                            String rawTrackRemotePath =  "";
                            rawTrackRemotePath += type + "/";
                            rawTrackRemotePath += dataFile.getName().split("@")[1].replace(".zip", "") + "/";
                            rawTrackRemotePath += fName.substring(0, 4) + "/";
                            rawTrackRemotePath += fName.substring(4, 6) + "/";
                            rawTrackRemotePath += fName.substring(6, 8) + "/";
                            rawTrackRemotePath += gpsRawFile.getName();
                            QQUploadListener upListener2 = new QQUploadListener() {
                                @Override
                                public void onFinish(Object obj) {
                                    // super.onFinish stores the result first, so uploadInfo is set
                                    // before its remotePath is written to the track.
                                    super.onFinish(obj);
                                    AppLib.getInstance().storyMgr.trackDao.updateRemoteGpsDatas(track.id, uploadInfo.remotePath);
                                }
                            } ;
                            VLog.v(TAG, "驾驶数据上传路径2：" + rawTrackRemotePath);
                            AppLib.getInstance().cloudMgr.upload2ALiYun(gpsRawFile, rawTrackRemotePath, upListener2, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否为以下格式: 14位时间_随机数@设备标识.zip
     * @param file
     * @return int：-1_不合法,0_质保设备文件,1_其他设备文件,2_设备标识格式不符(能查到时重命名文件)
     */
    public static int isGpsAndSensorFileName(File file) {
        // Accepts names shaped "<14 digits>_<1–8 digits>@<identifier>.zip". Anything else returns
        // -1, and only the result-2 branch touches the file system.
        if (!file.getName().endsWith(".zip")) {
            return -1;
        }

        // Every ".zip" is stripped before splitting on '@'. Exactly two parts are required, so a
        // name with no '@' or with two '@' fails.
        String[] files = file.getName().replace(".zip", "").split("@");
        if (null != files && files.length == 2 && Pattern.compile("([0-9]{14})_([0-9]{1,8})").matcher(files[0]).matches()) {
            String bssid = files[1];
            // The identifier must be eight digits followed by hyphen-separated groups of 4, 4, 4
            // and 12 characters from the listed class.
            Pattern p = Pattern.compile("([0-9]{8})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})([0-9, a-z, A-Z]{8})");
            if (p.matcher(bssid).matches()) {
                // Device.isInsureDev alone decides between 0 and 1 for a well-formed identifier.
                if (Device.isInsureDev(bssid)) {
                    return 0;
                }
                else {
                    return 1;
                }
            } else {
                // The extension of the parent folder's name is looked up through devMgr. When a
                // value is found, the file is renamed to the same timestamp part joined by '@' to
                // that value. Result 2 is returned whether or not the rename happened.
                String deviceUuid = FileUtils.getFileExtension(file.getParentFile().getName());
                String bssidAddr = AppLib.getInstance().devMgr.getUuidByBssidFlag(deviceUuid);
                if (bssidAddr != null) {
                    file.renameTo(new File(file.getParent(), files[0] + "@" + bssidAddr + ".zip"));
                }
                return 2;
            }
        }

        return -1;
    }

    /**
     * Passes the prepared UploadInfo and listener unchanged to the cloud manager.
     */
    public void upload(UploadInfo uploadInfo, ISvrUploadListener param) {
        AppLib.getInstance().cloudMgr.upload2ALiYun(uploadInfo, param);
    }

    // 查询评论
    /** Posts a comment on a story (parentId -1) or a reply to a comment; 0 on success. */
    public int addResComment2Svr(String content, long storyId, long parentId, long commentId) {
        // Passes its four arguments in order to insertResComment, the same DAO method
        // insertResComment2Svr uses.
        return commentDao.insertResComment(content, storyId, parentId, commentId);
    }

    public List<ResComment> queryResComments(long fragId, int gorup, int num) {
        // gorup and num are passed through as the paging arguments.
        return commentDao.queryResComments(fragId, gorup, num);
    }

    // 查询评论
    public List<ResComment> queryResComments(long fragId, long lastAddTime,
            int gorup, int num) {
        return commentDao.queryResComments(fragId, lastAddTime, gorup, num);
    }

    public SvrRstWrapper<Resfrag> queryStoryDetail(long fragId) {
        return fragDao.queryStoryDetail(fragId);
    }

    /**
     * 查找一级评论
     */
    public List<ResComment> queryFirstResComments(long fragId, long lastOrder,
            int gorup, int num) {
        return commentDao.queryFirstResComments(fragId, lastOrder, gorup, num);
    }

    // 查找二级评论
    public List<ResComment.SubComment> querySecondResComments(long fragId,
            long commentId, int gorup, int num) {
        return commentDao
                .querySecondResComments(fragId, commentId, gorup, num);
    }

    /**
     * Uploads the image with resType 6, the type path for 6, and compression off.
     * IAvatarUploadListener wraps the user and the caller's listener. An exception while preparing
     * is only logged, and the caller's listener is not called in that case.
     */
    public void updateAvatar(String path, User user, ISvrUploadListener listener) {
        try {
            UploadInfo upInfo = new UploadInfo();
            upInfo.resType = 6;
            upInfo.localPath = path;
            upInfo.des = UploadInfo.getTypePath(6);
            upInfo.createTime = System.currentTimeMillis();
            upInfo.duration = 0;
            upInfo.isAllowCompress = false;
            AppLib.getInstance().cloudMgr.upload2ALiYun(upInfo, new IAvatarUploadListener(user, listener));
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * Uses the same upload settings as updateAvatar; only the wrapping listener differs.
     */
    public void updateUserBg(String path, User user, ISvrUploadListener listener) {
        try {
            UploadInfo upInfo = new UploadInfo();
            upInfo.resType = 6;
            upInfo.localPath = path;
            upInfo.des = UploadInfo.getTypePath(6);
            upInfo.createTime = System.currentTimeMillis();
            upInfo.duration = 0;
            upInfo.isAllowCompress = false;
            AppLib.getInstance().cloudMgr.upload2ALiYun(upInfo, new IUserBgUploadListener(user, listener));
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    // 查询动态消息
    public List<ResfragMsg> queryFragMsgByUser(long userId, int group, int num,
            long lastAddTime) throws CommNetworkException {
        return fragMsgDao.queryFragMsg(userId, group, num, lastAddTime);
    }

    public long addviewCount(long fragId) {
        return fragDao.addviewCount(fragId);
    }

    // 查询热门故事
    public List<Resfrag> queryHotFragByUser(int group, int num, long lastAddTime)
            throws CommNetworkException {
        return fragDao.queryHotFrag(group, num, lastAddTime);
    }

    /**
     * 上传文件的监听器
     */
    class QQUploadListener implements ISvrUploadListener {
        UploadInfo uploadInfo;
        boolean upFailed;

        /**
         * Done after an error or after onFinish has stored a result.
         */
        boolean isDone() {
            return upFailed || null != uploadInfo;
        }

        @Override
        public void onStart(Object obj) {

        }

        @Override
        public void onUploadSize(Object obj) {

        }

        @Override
        public void onFinish(Object obj) {
            uploadInfo = (UploadInfo) obj;
        }

        @Override
        public void onUpError(Object obj, Exception e) {
            upFailed = true;
        }
    }

    // 上传资源
    public SvrRstWrapper<String> insertResFrag2Svr(Resfrag resfrag,
            List<Long> users) {
        return fragDao.insertResFrag(resfrag, users);
    }

    public Boolean delCurUserFragMsg() {
        return fragMsgDao.deleteAllCurUserFragMsg();
    }

    public int deleteResComment2Svr(long id, long fragId, long lastAddTime) {
        return commentDao.deleteResComment(id, fragId, lastAddTime);
    }

    public int insertResComment2Svr(String content,
            long id, long fragId, long lastAddTime) {
        return commentDao.insertResComment(content,
                id, fragId, lastAddTime);
    }

    // 判断是否收藏该故事
    public boolean isFavFragment(long fragId) {
        // True when the DAO finds any favorite record for the fragment.
        return favDao.queryWithFragmentId(fragId) != null ? true : false;
    }

    // 收藏或取消收藏
    public int optResFav(ResFav favor, boolean isFav, long fragId) {
        // When adding, the favor record is stored. When removing, only fragId is used and favor is
        // ignored.
        if (isFav) {// 收藏表
            return favDao.addResFav(favor);
        } else {// 取消
            return favDao.deleteResFav(fragId);
        }
    }

    public boolean isEnshrineFragment(long fragId) {
        return enshrineDao.queryWithFragmentId(fragId) != null ? true : false;
    }

    // 点赞或取消点赞
    public int optResEnshrine(ResEnshrine enshrine, boolean isEnshrine,
            long fragId) {
        // Same add/remove split as optResFav: adding stores the record, removing deletes by
        // fragId.
        if (isEnshrine) {// 添加到点赞表
            return enshrineDao.addResEnshrine(enshrine);
        } else {// 删除
            return enshrineDao.deleteResEnshrine(fragId);
        }
    }

    public List<Resfrag> queryEnshireFragByUser(int group, int num,
            long lastEnshTime) {
        return fragDao.queryEnshireFrag(group, num, lastEnshTime);
    }

    public int creatEvent(EventInfo eventInfo) {
        return eventNao.createEvent(eventInfo);
    }

    public SvrRstWrapper<Resfrag> querySingleFrag(long id) {
        return fragDao.querySingleFrag(id);
    }

    public int updateEvent(EventInfo eventInfo) {
        if (eventInfo == null) {
            // A null event returns -1 without calling the DAO; the same guard opens each event
            // method below.
            return -1;
        }
        return eventNao.updateEvent(eventInfo);
    }

    public int applyEvent(EventInfo eventInfo, String reason) {
        if (eventInfo == null) {
            return -1;
        }
        // Applies as the current user. On 0 the local object is marked applied and its join count
        // goes up by one, so callers see the change without refetching.
        int statucCode = eventNao.applyEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id, reason);
        if (statucCode == 0) {
            eventInfo.apply = 1;
            eventInfo.hasJoinUser++;
        }
        return statucCode;
    }

    // 处理申请人
    public int auditEvent(EventInfo eventInfo) {
        if (eventInfo == null) {
            return -1;
        }
        // Sets status 7 only for the update request and restores the old value on any non-zero
        // result. For example, status 5 is sent as 7, and a server code of 1 puts it back to 5.
        int tempStates = eventInfo.resfrag.status;
        eventInfo.resfrag.status = 7;
        int statusCode = eventNao.updateEvent(eventInfo);
        if (statusCode != 0) {
            eventInfo.resfrag.status = tempStates;
        }
        return statusCode;
    }

    // 删除活动
    public int delEvent(EventInfo eventInfo, String reason) {
        if (eventInfo == null) {
            return -1;
        }
        // On success the event is marked deleted and its fragment status set to 9, the same status
        // stopApplyEvent sets.
        int statusCode = eventNao.delEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id, reason);
        if (statusCode == 0) {
            eventInfo.isDelete = true;
            eventInfo.resfrag.status = 9;
        }
        return statusCode;
    }

    // 退出活动
    public int quitEvent(EventInfo eventInfo, String reason) {
        if (eventInfo == null) {
            return -1;
        }
        // Sends the same DAO delEvent request as delEvent, but on success only clears the applied
        // flag and lowers the join count by one.
        int statusCode = eventNao.delEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id, reason);
        if (statusCode == 0) {
            eventInfo.apply = 0;
            eventInfo.hasJoinUser--;
        }
        return statusCode;
    }

    // 删除申请人
    public int delApplyer(long userId, EventInfo eventInfo, String reason) {
        if (eventInfo == null) {
            return -1;
        }
        // Removes the given user. On success it lowers the join count and notifies observers with
        // code 987141, passing the user id as a Long.
        int statusCode = eventNao.delEventApplyer(userId, eventInfo.id, reason);
        if (statusCode == 0) {
            eventInfo.hasJoinUser--;
            notifyMessage(987141, Long.valueOf(userId));
        }
        return statusCode;
    }

    // 停止报名
    public int stopApplyEvent(EventInfo eventInfo) {
        if (eventInfo == null) {
            return -1;
        }
        // On success only the local fragment status changes, to 9.
        int statusCode = eventNao.stopApplyEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id);
        if (statusCode == 0) {
            eventInfo.resfrag.status = 9;
        }
        return statusCode;
    }

    // 停止审核
    public int stopAuditEvent(EventInfo eventInfo) {
        if (eventInfo == null) {
            return -1;
        }
        // Same save-and-restore as auditEvent, with status 6 used for the request.
        int tempStates = eventInfo.resfrag.status;
        eventInfo.resfrag.status = 6;
        int statusCode = eventNao.updateEvent(eventInfo);
        if (statusCode != 0) {
            eventInfo.resfrag.status = tempStates;
        }
        return statusCode;
    }
    
	/**
	 * <p>Description:组装“开启定位”通知消息</p>
	 * @param laddr
	 */
    public void buildOpenLocationMsg(String laddr){
        // The address is included in the text only when laddr is not empty.
        boolean isAddrNull = StringUtils.isEmpty(laddr);
        String addr = isAddrNull ? "请允许开启定位权限，无法定位地址将会影响质保信息判断":"请允许开启定位权限，无法定位地址将会影响到["+laddr+"]的质保信息判断";
        UserMsg msg = new UserMsg();
        msg.setUsername("default_name");
        msg.setType(40108);
        msg.setTitle("质保提示");
        msg.setContent(addr);
        msg.setTime(System.currentTimeMillis());
        // Keeps a single stored message of this type: it inserts one if none is found, otherwise
        // overwrites the existing one, so repeated calls do not pile up copies.
        if (UserMsgService.getInstance().userMsgDao.queryUserMsg(msg.getType(), 4) == null) {
            UserMsgService.getInstance().userMsgDao.insert(msg);
        }else{
            UserMsgService.getInstance().userMsgDao.update(msg, 4);
        }
    }
    
    /**
     * 刷新网络消息：现在只实现评论消息的更新
     */
    public synchronized List<UserMsg> queryNewComMsgs() {
        // Synchronized so that two concurrent refreshes cannot both insert the same network
        // message. A null fetch becomes an empty list.
        List<UserMsg> msgs = msgNao.queryNewMsgs(getContext());
        if (null == msgs) {
            return new ArrayList<UserMsg>();
        }
        for (UserMsg msg : msgs) {
            // Looks up each fetched message by its message id. A new one is inserted and an
            // observer notification with code 143400 is sent.
            UserMsg lMsg = UserMsgService.getInstance().userMsgDao.queryUserMsg(msg.getMsgId(), 2);
            if (lMsg == null) {
                VLog.i(TAG, "queryNewComMsgs insert " + msg);
                UserMsgService.getInstance().userMsgDao.insert(msg);
                AppLib.getInstance().userMsgMgr.notifyMessage(143400, null);
            }else{
                // An existing message keeps its locally stored status when the rest of it is
                // overwritten with the fetched data.
                msg.setStatus(lMsg.getStatus());
                UserMsgService.getInstance().userMsgDao.update(msg, 2);
            }
        }
        return msgs;
    }

    /**
     * 查询是否有新的消息
     */
    public boolean queryWhetherHasNewComMsg() {
        // Runs a full refresh, with its inserts and updates, and returns true whenever the fetch
        // returned any messages, even ones already stored. queryNewComMsgs never returns null.
        List<UserMsg> msgList = queryNewComMsgs();
        return msgList != null && msgList.size() != 0;
    }
}
