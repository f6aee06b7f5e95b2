/*
 * Uploads a story's local files one at a time to remote storage, then submits the story to the
 * server and can pass the result on to a third-party share. startUpload builds uploadList from the
 * cover, the track image, the GPS data and each resource, fetches a storage token in the
 * background, and starts the first upload. Each outcome reaches uploadListener, which writes
 * remote paths back into fragment and calls checkSubmitResult to advance curIndex and start the
 * next item. Once the index passes the end, a background task drops resources that were not
 * uploaded and submits the story. The UI step then shows toasts, picks a share image, shares and
 * runs finishAction, while curIndex, uploadList, uploadErrMap and uploadOks hold the state shared
 * across these steps.
 */
package com.bririrex.app.ui.handlerview;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.cloud.TokenMgr;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.CityCode;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.DialogUitls;
import com.bririrex.app.ui.widget.dialog.FileOperateProgressDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 将故事上传至服务器并分享到第三方平台等<br/>
 * <b>内部会处理上传返回的thumbPath,remotePath,remotePathH265等字段</b> <br/>
 */
public class ShareUploadHandler extends AbsHandler {

	/**
	 * Values for uploadType; only UPLOAD_TYPE_REPORT changes behaviour, and only in
	 * getWaitingText.
	 */
	public static final int UPLOAD_TYPE_ONROAD = 2;
	public static final int UPLOAD_TYPE_REPORT = 4;

	private static final String TAG = "ShareUploadHandler";
	/**
	 * Used only by the submit step when isShareEvent is true, where it receives the uploaded
	 * fragment.
	 */
	private EventInfo eventInfo;
	/**
	 * Chooses the submit path: event create, audit or update when true, insertResFrag2Svr
	 * otherwise; when true it also skips the third-party share.
	 */
	private boolean isShareEvent;
	/**
	 * With isShareEvent, sends existing events to auditEvent, gives new ones status 7 and
	 * suppresses the draft toast.
	 */
	private boolean isAudit;
    private String waitingText;
	/**
	 * Working copy of the story being uploaded; upload callbacks fill its remote paths before it
	 * is submitted.
	 */
	private Resfrag fragment;
	private FileOperateProgressDialog progressDialog;
	/**
	 * Upload entry for a local cover image; a later track image or resource entry with the same
	 * path is merged into it instead of being queued again.
	 */
	private UploadInfo coverInfo;
	private Platform platform;
	/**
	 * When false, every queued item becomes mandatory, so any item that runs out of attempts stops
	 * the whole upload.
	 */
	private boolean isAllowFail;
	private boolean isAllowCompress;
	/**
	 * Copy of the caller's topic ids, passed to insertResFrag2Svr.
	 */
	private final List<Long> topicIds = new ArrayList<Long>();
	/**
	 * Selects the batch waiting text and the "index of count" progress titles.
	 */
	private boolean isMulti;
	private boolean isVideo;
	private String trafficPoliceWeibo;
	/**
	 * The shorter screen side and 9/16 of it, measured in startUpload; a third of each sizes the
	 * track-image share thumbnail.
	 */
	private int sigleWidth = 0;
	private int sigleHeight = 0;
	/**
	 * Index into uploadList of the item being uploaded; checkSubmitResult increments it, and
	 * onUpError steps it back by one to retry.
	 */
	private int curIndex = 0;
	/**
	 * Failure count per item; a success removes the entry, so after the last item it holds only
	 * the items that finally failed.
	 */
	private HashMap<UploadInfo, Integer> uploadErrMap = new HashMap<UploadInfo, Integer>();
	/**
	 * Upload order built by startUpload: cover, track image, GPS data, then for each resource its
	 * thumbnail, its resource zip and the resource itself.
	 */
	private List<UploadInfo> uploadList = new ArrayList<>();
	/**
	 * Successful results keyed by local path, in completion order; it is never cleared, so a path
	 * already uploaded through this handler is replayed from here instead of being uploaded again.
	 */
	private LinkedHashMap<String, UploadInfo> uploadOks = new LinkedHashMap<String, UploadInfo>();
	/**
	 * Items whose final failure aborts the whole upload instead of being skipped.
	 */
	private HashSet<UploadInfo> uploadMusts = new HashSet<UploadInfo>();
	/**
	 * Attempts per item: the third failure stops retrying.
	 */
	private static final int MAX_UPLOAD_ERROR_NUM = 3;
	private StorageService storageMgr;
	private long lastUploadTime; // the last accepted call's time (0: none yet)
	/**
	 * Run after a successful submit, or from the buttons of the chat-app dialog when that dialog
	 * is shown instead.
	 */
	private VoidAction finishAction;
	/**
	 * Local file path; when non-null, sharing uses a native app share of this file instead of the
	 * server link.
	 */
	private String zipPath;
	@UploadType
	private int uploadType = UPLOAD_TYPE_ONROAD;

	/**
	 * Tags the int field and parameter that take UPLOAD_TYPE_* values; it declares no members.
	 */
	private @interface UploadType{}

	/**
	 * Takes the storage service from the user manager once; every upload and the submit go through
	 * it.
	 */
	public ShareUploadHandler(Context context, View rootView) {
		super(context, rootView);
		storageMgr = AppLib.getInstance().userMgr.storageMgr;
	}
	
	/**
	 * Same as the full overload with no zipPath, so any share uses the server link.
	 */
	public synchronized void startUpload(final Resfrag resfrag, List<Long> topicIds, boolean isAllowCompress, boolean isAllowFail, VoidAction finishAction){
		startUpload(resfrag, topicIds, isAllowCompress, isAllowFail, null, finishAction);
	}

	/**
	 * Resets per-call state, builds uploadList and uploadMusts, shows the progress dialog and
	 * starts the chain from an AsyncTask, returning before any upload finishes. Both overloads and
	 * the platform accessors are synchronized on this handler.
	 */
	@SuppressLint("StaticFieldLeak")
	public synchronized void startUpload(final Resfrag resfrag, List<Long> topicIds, boolean isAllowCompress, boolean isAllowFail, String zipPath, VoidAction finishAction){
		long nowTime = System.currentTimeMillis();
		// Calls less than 1000 ms after the previous accepted call are dropped silently.
		if (nowTime - lastUploadTime < 1000){
			return;
		}
		lastUploadTime = nowTime;
		this.finishAction = finishAction;
		this.isAllowCompress = isAllowCompress;
		this.isAllowFail = isAllowFail;
		this.zipPath = zipPath;
		// fragment comes from resfrag.clone() with a fresh resobjs list filled from each ResObj's
		// clone(); callbacks and the submit step write into and prune this list, not
		// resfrag.resobjs itself.
		fragment = resfrag.clone();
		this.topicIds.clear();
		this.topicIds.addAll(topicIds);
		fragment.resobjs = new ArrayList<ResObj>();
		// getTitle and getDes read the nickname from the user attached here.
		fragment.user = AppLib.getInstance().userMgr.getUser();
		List<ResObj> resObjs = resfrag.resobjs;
		if(null != resObjs){
			for (ResObj resObj : resObjs) 
				fragment.resobjs.add(resObj.clone());
		}
		// Per-call state is reset here; uploadOks is left as it is, so results from earlier calls
		// still apply.
		curIndex = 0;
		uploadList.clear();
		uploadErrMap.clear();
		uploadMusts.clear();
		coverInfo = null;
		
		// 封面图片 (resType 1)
		if(!StringUtils.isEmpty(fragment.coverPath) && !StringUtils.isNetworkUrl(fragment.coverPath)){
			coverInfo = new UploadInfo();
			coverInfo.resType = UploadInfo.RES_TYPE_IMG;
			coverInfo.localPath = fragment.coverPath;
			coverInfo.createTime = System.currentTimeMillis();
			coverInfo.duration = 0;
			// Each entry carries its own compression decision and size cap from the helpers below.
			coverInfo.isAllowCompress = isSuportCompress(isAllowCompress, coverInfo.localPath, fragment.typeId, coverInfo.resType);
			coverInfo.compressMaxLenght = getCompressMaxLenght(fragment);
			uploadList.add(coverInfo);
			uploadMusts.add(coverInfo);
		}
		
		// 添加行车轨迹
		if (fragment.track != null) {
			// Stamps the track with the server user id before upload.
			fragment.track.userId = AppLib.getInstance().userMgr.getUser().serverUserId;
			// A missing track image aborts the call with a toast before the dialog is shown;
			// lastUploadTime is already updated, so another call within 1000 ms is ignored as
			// well.
			if (StringUtils.isEmpty(fragment.track.thumbUrl)
					|| !new File(fragment.track.thumbUrl).exists()) {
				VToast.makeLong(R.string.upload_gps_no_exit);
				return;
			}
			// 轨迹图 (resType 4)
			UploadInfo file = new UploadInfo();
			file.resType = UploadInfo.RES_TYPE_GPSIMG;
			file.localPath = fragment.track.thumbUrl;
			file.createTime = fragment.track.createTime;
			// The track's total time is scaled by 1000 for the upload duration; for example, 90
			// becomes 90000.
			file.duration = fragment.track.totalTime * 1000;
			file.isAllowCompress = isSuportCompress(isAllowCompress, file.localPath, fragment.typeId, file.resType);
			file.compressMaxLenght = getCompressMaxLenght(fragment);
			// If the cover is the track image, the cover entry takes the track image's type and
			// times, and no second entry is queued.
			if(null != coverInfo && coverInfo.localPath.equals(file.localPath)){
				coverInfo.resType = file.resType;
				coverInfo.createTime = file.createTime;
				coverInfo.duration = file.duration;
			}else{
				uploadList.add(file);
				uploadMusts.add(file);
			}

			// A missing GPS data file aborts the same way, after the track image entry has already
			// been queued.
			if (StringUtils.isEmpty(fragment.track.gpsDataPath)
					|| !new File(fragment.track.gpsDataPath).exists()) {
				VToast.makeLong(R.string.upload_gps_no_exit);
				return;
			}
			// GPS 数据文件 (resType 3)
			file = new UploadInfo();
			file.resType = UploadInfo.RES_TYPE_GPS;
			file.localPath = fragment.track.gpsDataPath;
			file.createTime = fragment.track.createTime;
			file.duration = fragment.track.totalTime * 1000;
			file.isAllowCompress = isSuportCompress(isAllowCompress, file.localPath, fragment.typeId, file.resType);
			file.compressMaxLenght = getCompressMaxLenght(fragment);
			uploadList.add(file);
			uploadMusts.add(file);
		}
		
		// 添加文件
		for (ResObj obj : fragment.resobjs) {
			UploadInfo file = new UploadInfo();
			int objType = obj.type;
			// Ride-track videos are uploaded as plain videos, so the video rules below apply to
			// them: mandatory, extra thumbnail and resource zip.
			if (objType == ResObj.Type.RIDE_TRACK_VIDEO) {
				objType = ResObj.Type.VIDEO;
			}
			file.resType = objType;
			file.localPath = obj.localPath;
			file.des = obj.des;
			file.createTime = obj.createTime;
			file.duration = obj.duration;
			file.isH265Video = obj.isH265Video;
			file.isAllowCompress = isSuportCompress(isAllowCompress, file.localPath, fragment.typeId, file.resType);
			file.compressMaxLenght = getCompressMaxLenght(fragment);
			// A resource that is also the cover is uploaded only through the cover entry, which
			// takes its type; onFinish then matches it by path and fills both the cover and the
			// resource.
			if(null != coverInfo && coverInfo.localPath.equals(file.localPath)){
				coverInfo.resType = file.resType;
				coverInfo.des = file.des;
				coverInfo.createTime = file.createTime;
				coverInfo.duration = file.duration;
				continue;
			}
			// Videos are always mandatory, even when isAllowFail is true.
			if (file.resType == UploadInfo.RES_TYPE_VIDEO) {
				file.srcVideoName = obj.name;
				uploadMusts.add(file);

				// A separate thumbnail upload is queued for a local thumbnail that differs from
				// the cover, whether or not a cover exists.
				if(!StringUtils.isEmpty(obj.thumbPath) && !StringUtils.isNetworkUrl(obj.thumbPath)
						&& (null == coverInfo || !coverInfo.localPath.equals(obj.thumbPath))){
					UploadInfo videofile = new UploadInfo();
					videofile.resType = UploadInfo.RES_TYPE_IMG;
					videofile.localPath = obj.thumbPath;
					videofile.createTime = obj.createTime;
					videofile.duration = obj.duration;
					videofile.isAllowCompress = isSuportCompress(isAllowCompress, videofile.localPath, fragment.typeId, videofile.resType);
					videofile.compressMaxLenght = getCompressMaxLenght(fragment);
					uploadMusts.add(videofile);
					uploadList.add(videofile);
				}

				// 视频附带的资源文件打包为 zip 上传 (resType 16)
				if(!StringUtils.isEmpty(obj.resourcePathLocal) && new File(obj.resourcePathLocal).exists()){
					List<File> files = new ArrayList<>();
					files.add(new File(obj.resourcePathLocal));
					// The zip is written next to the bundle, at getFileNameNoEx of its path plus
					// ".zip"; if zipping produced no file, the raw bundle path is uploaded
					// instead. The zip entry is mandatory only when isAllowFail is false.
					String resZipPath = FileUtils.getFileNameNoEx(obj.resourcePathLocal) + ".zip";
					CommonUtil.zipFiles(files, new File(resZipPath), "");
					UploadInfo ulfile = new UploadInfo();
					ulfile.resType = UploadInfo.RES_TYPE_SPORT;
					ulfile.localPath = obj.resourcePathLocal;
					ulfile.createTime = obj.createTime;
					ulfile.duration = obj.duration;
					if (new File(resZipPath).exists()) {
						ulfile.localPath = resZipPath;
					}
					uploadList.add(ulfile);
				}
			}

			// The resource itself is queued last, after any thumbnail and zip queued for it above.
			uploadList.add(file);
		}
		// With isAllowFail false this makes every entry mandatory; otherwise only the cover, track
		// image, GPS, video and video thumbnail entries are.
		if(!isAllowFail){
			for (UploadInfo objInfo : uploadList) {
				uploadMusts.add(objInfo);
			}
		}

		// The dialog text is computed now, so setUploadProgressStyle and setUploadType have to be
		// called before startUpload.
		progressDialog = DialogUitls.createUploadDialog(context, getWaitingText());
		progressDialog.show(300);

		// Independent of orientation: 1080x1920 either way gives sigleWidth 1080 and sigleHeight
		// 1080*9/16 = 607.
		DisplayMetrics outMetrics = DisplayUtils.getDisplaySize(context);
		int min = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
		int max = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
		outMetrics.widthPixels = min;
		outMetrics.heightPixels = max;
		sigleWidth = min;
		sigleHeight = min * 9 / 16;

		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Object... params) {
				// When ServerApiPre.isOnAbroad() is true no token is fetched; otherwise a null
				// token from TokenMgr fails the start, and only a network-error toast is shown.
				if(ServerApiPre.isOnAbroad()){
					return true;
				}
				return null != TokenMgr.getQiniu(null, true);
			}

			@Override
			protected void onPostExecute(Boolean tokenOk) {
				if(tokenOk){
					int uploadIndex = curIndex;
					// The index is clamped to the last item. An empty list goes straight to the
					// submit step.
					if(uploadIndex >= uploadList.size()) uploadIndex = uploadList.size() - 1;
                    if(uploadIndex < 0) {
                        checkSubmitResult();
                        return;
                    }
					UploadInfo uploadItem = uploadList.get(uploadIndex);
					// A path that already has a result in uploadOks is not uploaded again; its
					// result is fed to onFinish as if it had just finished.
					UploadInfo resultObj = uploadOks.get(uploadItem.localPath);
					if(null != resultObj){
						updateProgress(resultObj);
						uploadListener.onFinish(resultObj);
					} else{
						// onStart draws only the first progress; later items call updateProgress
						// directly in uploadNext.
						uploadListener.onStart(uploadItem);
						storageMgr.upload(uploadItem, uploadListener);
					}
				}else{
					progressDialog.dismiss();
					VToast.makeShort(R.string.svr_network_err);
				}
			}
		});
	}

	/**
	 * Uploads the item at curIndex or replays its stored result; past the end it does nothing, so
	 * the move to the submit step is made by checkSubmitResult.
	 */
	private void uploadNext(){
		if(curIndex < uploadList.size()){
			UploadInfo uploadItem = uploadList.get(curIndex);
			UploadInfo resultObj = uploadOks.get(uploadItem.localPath);
			if(null != resultObj){
				updateProgress(resultObj);
				uploadListener.onFinish(resultObj);
			} else{
				updateProgress(uploadItem);
				storageMgr.upload(uploadItem, uploadListener);
			}
		}
	}

	/**
	 * Receives the outcome of each upload; every path except a mandatory item's final failure ends
	 * in checkSubmitResult, which keeps the chain going.
	 */
	private final ISvrUploadListener uploadListener = new ISvrUploadListener() {
		@Override
		public void onUpError(Object what, Exception e) {
			UploadInfo objInfo = (UploadInfo) what;
			
			// The first failure gives 1, the second 2 and the third 3, which is not below
			// MAX_UPLOAD_ERROR_NUM, so an item gets at most three attempts.
			int errNum = 0;
			if(uploadErrMap.containsKey(objInfo))
				errNum = uploadErrMap.get(objInfo) + 1;
			else
				errNum ++ ;
			uploadErrMap.put(objInfo, errNum);
			if(errNum < MAX_UPLOAD_ERROR_NUM){
				// 回退索引，重试当前文件
				curIndex = curIndex - 1;
				// checkSubmitResult adds the one back, so the same item is uploaded again.
				checkSubmitResult();
			} else if(uploadMusts.contains(objInfo)){
				progressDialog.dismiss();
				VToast.makeShort(R.string.svr_network_err);
			} else{
				// An optional item that is out of attempts is skipped and stays in uploadErrMap,
				// where it is later counted as failed.
				checkSubmitResult();
			}
			VLog.v(TAG, "error to upload num " + errNum + " " + objInfo.localPath);
		}
		
		@Override
		public void onUploadSize(Object what) {
			UploadInfo objInfo = (UploadInfo) what;
			updateProgress(objInfo);
		}
		
		@Override
		public void onStart(Object what) {
			UploadInfo objInfo = (UploadInfo) what;
			updateProgress(objInfo);
		}
		
		// Writes the returned remote path and average colour into fragment according to the item's
		// type, then records the result and advances.
		@Override
		public void onFinish(Object what) {
			UploadInfo objInfo = (UploadInfo) what;
			// The cover check runs before the type branch, so a merged cover entry also updates
			// its resource below.
			if(null != coverInfo && coverInfo.localPath.equals(objInfo.localPath)){
				fragment.coverPath = objInfo.remotePath;
				fragment.averageColor = objInfo.imageAve;
			}
			if(objInfo.resType == UploadInfo.RES_TYPE_GPS){
				fragment.track.gpsDataPath = objInfo.remotePath;
			} else if(objInfo.resType == UploadInfo.RES_TYPE_GPSIMG){
				fragment.track.thumbUrl = objInfo.remotePath;
				fragment.track.averageColor = objInfo.imageAve;
			} else if(objInfo.resType == UploadInfo.UPLOAD_TYPE_X5P){
				for (ResObj resObj : fragment.resobjs) {
					if(resObj.type == 18){
						resObj.type = 6;
						resObj.remotePath = objInfo.remotePath;
					}
				}
			} else{
				// Other types are matched to resources by local path, by thumbnail path and, for
				// type 16, by resource bundle path.
				for (ResObj resObj : fragment.resobjs) {
					if (!StringUtils.isEmpty(resObj.localPath) && resObj.localPath.equals(objInfo.localPath)) {
						// averageColor is filled only if it is still empty and the result carries
						// one.
						if(StringUtils.isEmpty(resObj.averageColor)
								&& !StringUtils.isEmpty(objInfo.imageAve))
							resObj.averageColor = objInfo.imageAve;
						// H.265 resources also take the H.265 remote path.
						if(resObj.isH265Video){
							resObj.remotePathH265 = objInfo.remotePathH265;
						}
						resObj.remotePath = objInfo.remotePath;
						VLog.d("ShareUploadHandler","上传故事，更新远端的路径，remotePath = "+resObj.remotePath);
						//更新数据库
                        if (null != fragment.track && null != fragment.track.trackPointDatas) {
                            for (TrackPointData trackPointData : fragment.track.trackPointDatas) {
                            	String imgName = trackPointData.imgName;
                                if (imgName != null && resObj.name != null && resObj.name.equals(imgName)) {
                                    trackPointData.imgRemotePath = objInfo.remotePath;
                                    trackPointData.averageColor =  objInfo.imageAve;
                                    AppLib.getInstance().storyMgr.pointDao.update(trackPointData);
                                }
                            }
                        }
					}
					if (!StringUtils.isEmpty(objInfo.localPath) && objInfo.localPath.equals(resObj.thumbPath)) {
						if(StringUtils.isEmpty(resObj.averageColor)
								&& !StringUtils.isEmpty(objInfo.imageAve))
							resObj.averageColor = objInfo.imageAve;
						resObj.thumbPath = objInfo.remotePath;
					}
					// A type 16 result sets resourcePath only on the resource object whose bundle,
					// or the zip made from it, was uploaded.
					if(objInfo.resType == UploadInfo.RES_TYPE_SPORT && !StringUtils.isEmpty(resObj.resourcePathLocal)
							&& (objInfo.localPath.equals(resObj.resourcePathLocal)
							|| objInfo.localPath.equals(FileUtils.getFileNameNoEx(resObj.resourcePathLocal) + ".zip")))
						resObj.resourcePath = objInfo.remotePath;
				}
			}
			// Keyed by local path, so a later item or a later call with the same path reuses this
			// result.
			uploadOks.put(objInfo.localPath, objInfo);
			VLog.v(TAG, "upload success: " + objInfo.localPath);
			// Clears the earlier failures of a retried item so that it is not counted as failed.
			uploadErrMap.remove(objInfo);
			checkSubmitResult();
		}
	};

	@SuppressLint("StaticFieldLeak")
	private void checkSubmitResult() {
		curIndex++;
		if (curIndex < uploadList.size()) {
			uploadNext();
		} else if(!uploadList.isEmpty() && uploadErrMap.size() == uploadList.size()){
			progressDialog.dismiss();
			VToast.makeShort(R.string.svr_network_err);
		} else {
			SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SvrRstWrapper<String>>() {
				@Override
				protected SvrRstWrapper doInBackground(Object... params) {
					// Resources with neither remote path are dropped before the submit, so
					// optional uploads that failed do not reach the server.
					int resObjNum = fragment.resobjs.size();
					Iterator<ResObj> it = fragment.resobjs.iterator();
					while(it.hasNext()){
						ResObj resObj = it.next();
						if(StringUtils.isEmpty(resObj.remotePath)
								&& StringUtils.isEmpty(resObj.remotePathH265))
							it.remove();
					}
					// If this dropped every resource from a non-empty list, a wrapper built with
					// -1 is returned and no server call is made.
					if(fragment.resobjs.size() == 0 && resObjNum != 0)
						return new SvrRstWrapper<String>(String.valueOf(-1L), -1);
					if(isShareEvent){
						eventInfo.resfrag = fragment;
                        int ret;
						// An id of zero or less means a new event, which is created, with status 7
						// when auditing; an existing event goes to auditEvent or updateEvent.
						if(eventInfo.id <= 0){
							if(isAudit)
								eventInfo.resfrag.status = 7;
							ret = storageMgr.creatEvent(eventInfo);
                        }else {
                            if(isAudit)
                                ret = storageMgr.auditEvent(eventInfo);
                            else ret = storageMgr.updateEvent(eventInfo);
                            }
						// Only 0 counts as success; 65545 is passed on as the fault number, and
						// any other result becomes a plain -1 wrapper.
						if(ret == 0){
                            return new SvrRstWrapper<String>(String.valueOf(0L));
						} else if(ret == 65545){
                            return new SvrRstWrapper<String>(String.valueOf(-1L), ret);
                        } else{
                            return new SvrRstWrapper<String>(String.valueOf(-1L));
						}
					}else{
						// The obj of the returned wrapper is read as the share URL below.
						return storageMgr.insertResFrag2Svr(fragment, topicIds);
					}
				}

				@Override
				protected void onPostExecute(SvrRstWrapper wrapper) {
                    // This fault shows the lock tip, formatted with the user's lock time when one
                    // is known, or else the generic limit message.
                    if(65545 == wrapper.faultNo){
                        if(!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())){
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
                        }else{
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                        progressDialog.dismiss();
                        return;
                    }
					// For other faults, 217090 shows the same limit messages, 196614 a
					// forbidden-content toast, 196612 defers to
					// ShareUtils.isAllowShare2OnroadByTime, and anything else a network error; the
					// dialog closes and finishAction is not called.
					if (wrapper.faultNo != 0) {
						if(217090 == wrapper.faultNo){
							if(!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())){
								VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
							}else{
								VToast.makeLong(R.string.account_share_commit_limt_error);
							}
						}else if(196614 == wrapper.faultNo){
							VToast.makeLong(context.getString(R.string.title_send_content_forbidden));
						}else if(196612 == wrapper.faultNo){
							ShareUtils.isAllowShare2OnroadByTime();
						}else{
							VToast.makeShort(R.string.svr_network_err);
						}
						progressDialog.dismiss();
						return;
					}

					// On success the dialog switches to its finished text and closes after its
					// timeout.
					progressDialog.changeViewsWhenFinish(getString(R.string.dialog_share_finish_des));
                    progressDialog.dismissTimeOut();

                    // Event submits never share to a third party.
                    if(!isShareEvent){
                        String shareUrl = (String)wrapper.obj;
                        String title = getTitle(platform, fragment);
                        String des = getDes(platform, fragment);
                        String imgUrl = null;
                        {
                            // Picks the share image from uploadOks in completion order, among this
                            // call's list only, and the first plain image wins. A track image met
                            // first is kept as a fallback until a plain image appears, scaled to a
                            // third of the single-item size, for example 360x202 on a 1080-wide
                            // screen.
                            for(Map.Entry<String, UploadInfo> entry : uploadOks.entrySet()){
                                UploadInfo objInfo = entry.getValue();
                                if(!uploadList.contains(objInfo))
                                    continue;
                                if((objInfo.resType != UploadInfo.RES_TYPE_GPSIMG) && (objInfo.resType != UploadInfo.RES_TYPE_IMG))
                                    continue;

                                if(null == imgUrl){
                                    if(objInfo.resType == UploadInfo.RES_TYPE_GPSIMG) {
                                        // 轨迹图仅作备选，继续查找普通图片
                                        imgUrl = RemoteUtils.getImgDownUrls(objInfo.remotePath, sigleWidth / 3, sigleHeight / 3);
                                        continue;
                                    }
                                    imgUrl = objInfo.remotePath;
                                    break;
                                } else if(objInfo.resType == UploadInfo.RES_TYPE_IMG){
                                    imgUrl = objInfo.remotePath;
                                    break;
                                }
                            }
                        }

                        // Without a platform the story is only uploaded.
                        if(platform != null){
                            handleShareThirdPlatform(fragment.id, platform, title, des, shareUrl, imgUrl, fragment.trafficEvt, trafficPoliceWeibo);
                        }
                    }

					// On partial success, for example 5 queued items with 2 failed, the message is
					// formatted with 3 and 2, and the refresh signals below are skipped.
					if(uploadErrMap.size() > 0){
						VToast.makeShort(MessageFormat.format(getString(R.string.upload_p_success), uploadList.size() - uploadErrMap.size(), uploadErrMap.size()));
					}else{
						// On full success the toast is posted 500 ms later through the app's UI
						// handler: an upload toast for stories, a draft toast for events not being
						// audited, and none when auditing.
						VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(isShareEvent){
									if(!isAudit)
										VToast.makeShort(R.string.event_save_draft);
								} else{
									VToast.makeShort(R.string.upload_success);
								}
							}
						},500);
						AppLib.getInstance().userMgr.notifyMessage(983042, null);
						LiveEventBusUtils.postInt("refresh_square_tab", 1);
					}
					/*上传故事成功，记录本次分享的时间*/
					VParams.putParam("onroad_share_last_time_taglong",System.currentTimeMillis());

					// For a native share of a local file on Platform.WeChat, finishAction is left
					// to the dialog from showGotoWechatDialog, which calls it on close or on
					// confirm.
					if(zipPath != null && platform != null && platform.equals(Platform.WeChat)) return;

					if(finishAction != null){
						finishAction.invoke();
                    }
				}
			});
		}
	}

	/**
	 * Shows progress for objInfo, recreating or reshowing the dialog when needed.
	 */
	private void updateProgress(UploadInfo objInfo) {
		if(progressDialog == null){
			VLog.v(TAG, "updateProgress progressDlg == null, new progress");
			progressDialog = DialogUitls.createUploadDialog(context, getWaitingText());
		}
		if(!progressDialog.isShowing()){
			VLog.v(TAG, "updateProgress !progressDlg.isShowing(), progressDlg.show(300)");
			progressDialog.show(300);
		}
		if(0 != objInfo.total){
			// For example, current 512 of total 2048 gives 25; the multi style shows it with the
			// title "curIndex of list size".
			int percent = (int) (objInfo.current * 100 / objInfo.total);
            if(isMulti)
			    progressDialog.setProgress(percent, MessageFormat.format(getString(R.string.dialog_file_download_batch_title),
					    curIndex, uploadList.size()));
            else progressDialog.setProgress(percent, percent + "%");
		} else{
			// With no size known yet, only the first item resets the display to zero; later items
			// keep the progress last shown.
			if(curIndex == 0){
                if(isMulti)
				    progressDialog.setProgressTitle(MessageFormat.format(getString(R.string.dialog_file_download_batch_title),
					            0, uploadList.size()));
                else progressDialog.setProgress(0, "0%");
			}
		}
	}

	/**
	 * Counts the share first. With zipPath set, the local file goes out through a native app
	 * share, except on Platform.WeChat, where a dialog offers to open that app instead; an app
	 * without native share support gets nothing. Without zipPath the server link goes to
	 * ShareThirdPlatformHandler.
	 */
	private void handleShareThirdPlatform(long id, Platform platform,String title, String des, String shareUrl, String imgUrl, TrafficEvent trafficEvent, String trafficPoliceWeibo){
		statisticThirdShare(platform, true);
		if(zipPath != null){
			ShareUtils.AppInfo appInfo = ShareUtils.getInstance().getPlatformAppInfo(platform);
			if(ShareUtils.getInstance().isSupportSingleShareForNative(appInfo)) {
				if (platform.equals(Platform.WeChat)) {
					showGotoWechatDialog();
				} else {
					ShareUtils.getInstance().doSingleShareForNative(appInfo, ShareUtils.SHARE_TYPE_VIDEO, Uri.parse(VVideo.makeFileUrl(zipPath)), zipPath, "");
				}
			}
		}else{
			ShareThirdPlatformHandler.doShare(id, platform, title, des, shareUrl, imgUrl, fragment.trafficEvt, trafficPoliceWeibo);
		}
	}
	/**
	 * The report type always gets the plain uploading text; otherwise the multi style gets the
	 * batch text.
	 */
	private String getWaitingText(){
		if(uploadType == UPLOAD_TYPE_REPORT)
			return getString(R.string.nvt_device_update_uploading);
		if(isMulti){
			return MessageFormat.format(getString(R.string.dialog_operate_file_des), getString(R.string.dialog_operate_file_share));
		}
		return getString(R.string.nvt_device_update_uploading);
	}

	/**
	 * Starts from the story title, or from one ResFragDao derives from the description when the
	 * title is empty. WeChat and WeChat_Friend replace it with the description, or, when the
	 * description is empty, with a fixed title: the traffic variant for traffic events, the
	 * nickname variant otherwise.
	 */
	private String getTitle(Platform platform,Resfrag resfrag) {
		String title;
		if(StringUtils.isEmpty(resfrag.title)){
			title = ResFragDao.getResFragTitleFromDes(resfrag.des);
		}else{
			title = resfrag.title;
		}
		if(null != platform){
			switch (platform) {
			case WeChat: {//朋友圈
					if (resfrag.trafficEvt != null) {
						if (StringUtils.isEmpty(resfrag.des)) {
							title = getString(R.string.share_wechat_traffic_title);
						} else {
							title = resfrag.des;
						}
					} else if (StringUtils.isEmpty(resfrag.des)) {
						title = getString(R.string.share_wechat_title);
						title = MessageFormat.format(title, resfrag.user != null ? resfrag.user.getShowNickName() : "");
					} else {
						title = resfrag.des;
					}
			}break;
			case WeChat_Friend: {//微信好友
				if (resfrag.trafficEvt != null) {
					if (StringUtils.isEmpty(resfrag.des)) {
						title = getString(R.string.share_wechat_friend_traffic_title);
					} else {
						title = resfrag.des;
					}
				} else if (StringUtils.isEmpty(resfrag.des)) {
					title = getString(R.string.share_wechat_friend_title);
					title = MessageFormat.format(title, resfrag.user != null ? resfrag.user.getShowNickName() : "");
				} else {
					title = resfrag.des;
				}
			}break;
			default:
				break;
			}
		}
		return title;
	}

	/**
	 * Other platforms get the story's own description; WeChat always gets a single space, and
	 * WeChat_Friend gets a traffic text, a generic text when the description is empty, or a
	 * nickname line otherwise.
	 */
	private String getDes(Platform platform,Resfrag resfrag) {
		String des = resfrag.des;
		if(null != platform){
			switch (platform) {
			case WeChat: {//朋友圈
				des = " ";
			}break;
			case WeChat_Friend: {//微信好友
				if (resfrag.trafficEvt != null) {
					des = getString(R.string.share_wechat_traffic_des);
				} else if (StringUtils.isEmpty(resfrag.des)) {
					des = getString(R.string.share_wechat_des);
				} else {
					String nick = getString(R.string.share_wechat_user_des);
					des = MessageFormat.format(nick, resfrag.user != null ? resfrag.user.getShowNickName() : "");
				}
			}break;
			default:
				break;
			}
		}
		return des;
	}

	/** 上传前判断是否需要压缩 */
	private static boolean isSuportCompress(boolean isAllowCompress, String localPath, int shareType, int uploadType){
		// Checks run in order: compression must be allowed, the type must be an image type per
		// UploadInfo.isImageFile, and the file must not be a video.
		if(!isAllowCompress)
			return false;
		if(!UploadInfo.isImageFile(uploadType))
			return false;

		//视频不压缩
		if(FileUtils.isVideo(localPath)){
			return false;
		}
		// Story type 2 compresses without the next check.
		if(shareType == 2)
			return true;

		//本地导出或保存，不压缩
		if(AppLib.getInstance().localResMgr.imageDao.isContainPath(localPath) || VSingleFile.isMine(localPath)){
			return false;
		}

		return true;
	}

	private static long getCompressMaxLenght(Resfrag resfrag){
		// 1024*1024 = 1048576 bytes by default; a story whose traffic event area maps to city code
		// 315 gets 500*1024 = 512000.
		long maxLength = 1024 * 1024;
		if(null == resfrag || null == resfrag.trafficEvt)
			return maxLength;

		int sxCode = CityCode.getCityCodeFromSeverData(resfrag.trafficEvt.areaCode, true);
		
		if(sxCode == 315)
			maxLength = 500 * 1024;
		
		return maxLength;
	} 
	
	/**
	 * Offers to open the chat app after a native share; both close and confirm run finishAction,
	 * and confirm first starts the launcher activity named below in a new task.
	 */
	private void showGotoWechatDialog(){
		SimpleDialog mDialog = new SimpleDialog(context);
		mDialog.setSimpleCloseVisible(true);
		mDialog.setSimpleCancelVisible(false);
		mDialog.setSimpleDes(R.string.dialog_content_share_wechat);
		mDialog.getSimpleDes().getPaint().setFakeBoldText(true);
		mDialog.getSimpleDes().setGravity(Gravity.START);
		mDialog.setSimpleConfirmTxt(R.string.dialog_confirm_share_wechat);
		mDialog.getSimpleConfirmButton().getPaint().setFakeBoldText(true);

		mDialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
			@Override
			public void onClose(SimpleDialog dialog) {
				super.onClose(dialog);
				if(finishAction != null) finishAction.invoke();
			}

			@Override
			public void onConfirm(SimpleDialog dialog) {
				super.onConfirm(dialog);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setComponent(cmp);
				intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				if(finishAction != null) finishAction.invoke();
			}
		});

		mDialog.show();
	}

	/**
	 * Records the photo counter when isVideo is false, while statisticVideo records two counters
	 * when it is true, so each share records only one side.
	 */
	private void statisticImage(){
		if (!isVideo) {
			AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PHOTO_SHARE_SUCCESS));
		}
	}

	private void statisticVideo() {
		if (isVideo) {
			AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_TO_PHOTO_SUCCESS));
			AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_VIDEO_SUCCESS));
		}
	}

	/**
	 * Adds a per-platform counter, then the photo or video counters; QQZone adds no platform
	 * counter, OsCopy adds only the URL counter, and any other platform adds nothing.
	 */
	private void statisticThirdShare(Platform platform, boolean isStictistic) {
		if(!isStictistic){
			VLog.v(TAG, "no need 2 statistic thirdShare");
			return;
		}
		switch (platform) {
			case WeChat:// 朋友圈
				AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_FRIEND_CIRCLE));
				statisticVideo();
				statisticImage();
				break;
			case WeChat_Friend:// 微信好友
				AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_FRIEND));
				statisticVideo();
				statisticImage();
				break;
			case QQ:    //QQ
				AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_QQ));
				statisticVideo();
				statisticImage();
				break;
			case WeiBo:    //新浪微博
				AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_WEIBO));
				statisticVideo();
				statisticImage();
				break;
			case QQZone:
				statisticVideo();
				statisticImage();
				break;
			case OsCopy:
				AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_URL));
			default:
				break;
		}
	}

	/**
	 * Uses the same lock as startUpload.
	 */
	public synchronized Platform getSyncSharePlatform() {
		return platform;
	}

	public synchronized void setSyncSharePlatform(Platform platform) {
		this.platform = platform;
	}

	/**
	 * Has to be set before startUpload; it also selects the batch progress title.
	 */
	public void setUploadProgressStyle(boolean multi) {
		this.isMulti = multi;
	}

	/**
	 * Read only by getWaitingText.
	 */
	public void setUploadType(@UploadType int uploadType) {
		this.uploadType = uploadType;
	}

	/**
	 * Decides which share counters statisticThirdShare records.
	 */
	public void setVideo(boolean video) {
		isVideo = video;
	}
	
	/**
	 * Passed unchanged to ShareThirdPlatformHandler.doShare.
	 */
	public void setShareAtTrafficPoliceweibo(String trafficPoliceweibo){
		this.trafficPoliceWeibo = trafficPoliceweibo;
	}
	
	/**
	 * The lifecycle hooks do nothing, so onPause and onDestroy do not stop an upload in progress.
	 */
	@Override
	public void refreshUI() { }
	@Override
	public void onPause() { }
	@Override
	public void onResume() { }
	@Override
	public void onDestroy() { }
}
