/*
 * Converts between device protocol JSON and the app's model for live preview, recording, video
 * locks and playback. Send-side methods read a SendMsg's paramObj and return the JSON string to
 * transmit. Parse-side methods read JsonRspMsg.jsonRstData and either write results into the
 * Device (pageStatus, capacity, resStatis) or return lists. Playback file lists are sorted by
 * start time, turned into DevFileInfo and PlaybackFileInfo entries, stored through AppLib's live
 * manager, and can start thumbnail work. The mail handlers apply pushed playback changes and
 * capture results, routing files to a device chosen by cam_id or rear-camera association before
 * notifying listeners.
 */
package com.bririrex.app.sdk.bz.livemgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceCap;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state beyond the log TAG; all results go into the Device objects passed in or
 * into the AppLib managers, so one helper can serve any device.
 */
public class LiveMsgHandlerHelper {
	private static final String TAG = "LiveMsgHandlerHelper";
	
	/**发送实时预览状态信息*/
	public String setPreviewStatus(SendMsg msg){
		// paramObj must already be a JSONObject; it is sent exactly as built by the caller.
		JSONObject js = (JSONObject)msg.paramObj;
		return js.toString();
	}

	/**解析实时预览状态信息*/
	public void prasePageStatus(RspMsg msg){
		JSONObject root_jo = ((JsonRspMsg) msg).jsonRstData;
		Device dev = (Device) msg.device;
		// Only the exact string "on" turns paging on; a missing key gives an empty string and
		// therefore false.
		dev.pageStatus = root_jo.optString("page_status").equals("on");
		dev.pageTotalCount = root_jo.optInt("filenum");
	}

	/**发送录制视频状态信息*/
	public String videoRecordOperate(SendMsg msg){
		//启动录制请求格式：{“record_status”：“on”}，"record_status":“on/off”
		JSONObject root_jo = new JSONObject();
		try {
			//status 0停止 1录制
			root_jo.put("record_status", msg.paramObj.equals("0")?"off":"on");
		} catch (JSONException e) {
			VLog.e(TAG, "", e);
		}
		return root_jo.toString();
	}
	
	/**发送视频录制裁剪信息*/
	public String videoRecordClip(SendMsg msg){
		// Sends whatever paramObj's toString yields, so the caller must pass an already formatted
		// body.
		return msg.paramObj.toString();
	}

	/** 更新资源统计信息 */
	protected void updateResStatis(Device dev, JSONObject root_jo) {
		// Missing keys read as 0, so an empty response resets all three counters.
		dev.resStatis.status = root_jo.optInt("status");
		dev.resStatis.success_num = root_jo.optInt("success_num");
		dev.resStatis.total_num = root_jo.optInt("total_num");
		// 通知状态变化
		AppLib.getInstance().devMgr.notifyMessage(2097154,
				null);
	}

	/** 解析设备能力集 */
	protected DeviceCap parseDeviceCap(RspMsg msg) {
		// Writes into the device's own capacity object and returns that same instance, so callers
		// and the Device share the updated values.
		DeviceCap dc = ((Device) msg.device).capacity;
		// A non-JSON response leaves the capacity untouched and still returns it.
		if (msg instanceof JsonRspMsg) {
			JsonRspMsg rsg = (JsonRspMsg) msg;
			JSONObject root_jo = rsg.jsonRstData;
			dc.audioType = root_jo.optString("aud_pt");
			dc.bitRate = root_jo.optInt("bs_bitrat");
			dc.frameRate = root_jo.optInt("bs_frmrate");
			dc.resolutionRatio = root_jo.optString("bs_pixel");
			dc.audioSampleRate = root_jo.optInt("aud_samplerate");
		}
		return dc;
	}

	/** 解析回播列表 */
	public List<PlaybackFileInfo> firstStorageFileListQuery(RspMsg msg) {
		if (!(msg instanceof JsonRspMsg))
			return null;
		JSONObject root_jo = ((JsonRspMsg) msg).jsonRstData;
		Device dev = (Device) msg.device;
		List<PlaybackFileInfo> backList = new ArrayList<PlaybackFileInfo>();
		final List<DevFileInfo> devBackList = new ArrayList<DevFileInfo>();
		JSONArray array = root_jo.optJSONArray("file");
		// A missing or empty "file" array returns null rather than an empty list, and leaves the
		// stored first-storage file list unchanged.
		if (array == null || array.length() <= 0) {
			return null;
		}
		ArrayList<JSONObject> devList = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			devList.add(jo);
		}
		/**
		 * 升序排列
		 */
		Collections.sort(devList, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				String lhsStartTime=lhs.optString("starttime");
				String rhsStartTime=rhs.optString("starttime");
				if (lhsStartTime.compareTo(rhsStartTime) > 0) {
					return 1;
				}else if (lhsStartTime.compareTo(rhsStartTime) < 0) {
					return -1;
				}else {
					return 0;
				}
			}
		});

		// useable marks the first file, which opens the first segment; segStart, segEnd and
		// segRatio describe the segment being built, and splitTimeList collects the joins inside
		// it.
		boolean useable=true;
		String filename = "";
		long start = 0;
		long end = 0;
		float compressRatio = 1f;
		int matchval = 0;
		long segStart = 0;
		long segEnd = 0;
		float segRatio = 1f;
		List<Long> splitTimeList=new ArrayList<Long>();
		long fileSize=0;
		for (JSONObject jo : devList) {
			filename = jo.optString("name");
			// A missing or non-numeric starttime or endtime throws NumberFormatException, which
			// this method does not catch.
			start = Long.parseLong(jo.optString("starttime"));
			end = Long.valueOf(jo.optString("endtime"));
			compressRatio = PlaybackFileInfo.getCompressRaitoByName(filename);
			matchval = jo.optInt("matchval");
			long size = jo.optLong("size");
			DevFileInfo devFileInfo=new DevFileInfo();
			devFileInfo.startTime=start;
			devFileInfo.endTime=end;
			devFileInfo.name=filename;
			devFileInfo.compressRaito=compressRatio;
			devFileInfo.matchval=matchval;
			devFileInfo.fileSize=size;
			boolean hasOverlap = jo.optBoolean("has_overlap", false);
			devFileInfo.hasOverlap = hasOverlap;
			// Every file goes into devBackList, including those that overlap and are left out of
			// segment merging.
			devBackList.add(devFileInfo);
			if(useable){
				useable=false;
				segStart=start;
				segEnd=end;
				segRatio=compressRatio;
				fileSize=size;
			}else {
				// 与当前片段重叠的文件不参与合并
				if(start>=segEnd){
					// Only an exact join with the same compression ratio merges; a gap, such as
					// 200 followed by 205, or a ratio change closes the segment.
					if(start==segEnd&&compressRatio==segRatio){
						//合并
						splitTimeList.add(start);
						segEnd=end;
					}else {
						// Emits the closed segment with fileSize as it stands, which by then holds
						// the size of the file examined just before this one.
						backList.add(new PlaybackFileInfo(segStart, segEnd, segEnd-segStart, segRatio,splitTimeList,fileSize));
						fileSize=size;
						segStart=start;
						segEnd=end;
						segRatio=compressRatio;
						splitTimeList=new ArrayList<Long>();
					}
				}
				// Overwrites fileSize with each file after the first, including skipped
				// overlapping ones, so a segment carries the size of its latest file rather than a
				// sum.
				fileSize=size;
			}
		}
		// The last segment is closed with the merged segment end segEnd. Because the loop always
		// runs at least once here, segStart and segEnd are set.
		backList.add(new PlaybackFileInfo(segStart, segEnd, segEnd-segStart, segRatio,splitTimeList,fileSize));
		// Stores the raw per-file list for the device; the returned list holds the merged
		// segments.
		AppLib.getInstance().liveMgr.setFirstDevVideoFiles(dev,devBackList);
		return backList;
	}

	/**发送实时视频码流参数*/
	public String liveVideoCapSetDetail(SendMsg msg){
		DeviceCap params = (DeviceCap) msg.paramObj;
		JSONObject json = new JSONObject();
		try {
			// Sends the device's currently selected stream type and frame rate, not the maximum
			// values parsed from the capacity response.
			json.put("stream_type", params.curStreamType);
			json.put("frmrate", params.curFrameRate);
		} catch (JSONException e) {
			VLog.e(TAG, "", e);
		}
		return json.toString();
	}

	/**发送回播动作*/
	public String playbackLiveSwitch(SendMsg msg) {
		JSONObject json = (JSONObject) msg.paramObj;
		return json.toString();
	}

	/**解析实时模式类型*/
	public void liveModeQuery(RspMsg msg) {
		if (!(msg instanceof JsonRspMsg))
			return;
		JSONObject root_jo = ((JsonRspMsg) msg).jsonRstData;
		Device dev = (Device) msg.device;
		// "playback" maps to mode 2; any other value, including a missing key, maps to 1.
		dev.capacity.curLiveMode = root_jo.optString("playmode").equals("playback")?2:1;
		dev.capacity.curStreamType = root_jo.optInt("stream_type");
		dev.capacity.curFrameRate = root_jo.optInt("frmrate");
	}

	/**发送回播文件分页列表*/
	public String playbackFilePageListQuery(SendMsg msg){
		// paramObj must be a HashMap holding "startnum" and "endnum"; a missing entry gives a null
		// value, which org.json's put treats as removing that key.
		HashMap<String, Object> paramMap = (HashMap<String, Object>) msg.paramObj;
		JSONObject json = new JSONObject();
		try {
			json.put("startnum", paramMap.get("startnum"));
			json.put("endnum", paramMap.get("endnum"));
			json.put("cam_id",((Device)msg.device).camId);
		} catch (JSONException e) {
			VLog.e(TAG, "", e);
		}
		return json.toString();
	}

	/**解析回播文件列表*/
	public List<PlaybackFileInfo> playbackFilelistQuery(RspMsg msg) {
		if (!(msg instanceof JsonRspMsg))
			return null;
		JSONObject root_jo = ((JsonRspMsg) msg).jsonRstData;
		final Device dev = (Device) msg.device;
		final List<PlaybackFileInfo> backList = new ArrayList<PlaybackFileInfo>();
		final List<DevFileInfo> devBackList = new ArrayList<DevFileInfo>();
		// With paging on, the new page is appended to the lists already stored for the device, so
		// earlier pages are kept.
		if (dev.pageStatus) {
			backList.addAll(AppLib.getInstance().liveMgr.getDevPlaybackList(dev));
			devBackList.addAll(AppLib.getInstance().liveMgr.getDevVideoFiles(dev));
		}

		JSONArray array = root_jo.optJSONArray("file");
		// An empty page returns null even when cached entries were loaded above.
		if (array == null || array.length() <= 0) {
			return null;
		}
		ArrayList<JSONObject> devList = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			devList.add(jo);
		}
		/**
		 * 升序排列
		 */
		Collections.sort(devList, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				String lhsStartTime=lhs.optString("starttime");
				String rhsStartTime=rhs.optString("starttime");
				if (lhsStartTime.compareTo(rhsStartTime) > 0) {
					return 1;
				}else if (lhsStartTime.compareTo(rhsStartTime) < 0) {
					return -1;
				}else {
					return 0;
				}
			}
		});

		boolean isContainAllCamFils = false;
		for (JSONObject jo : devList) {
			String filename = jo.optString("name");
			long start = Long.parseLong(jo.optString("starttime"));
			long end = Long.valueOf(jo.optString("endtime"));
			// A start or end of 0 marks a bad record, which is dropped from both lists.
			if(start==0||end==0){
				//过滤时间错误的文件
				VLog.v(TAG, "playbackFilelistQuery file error to remove:"+filename);
				continue;
			}
			float compressRatio = PlaybackFileInfo.getCompressRaitoByName(filename);
			int matchval = jo.optInt("matchval");
			long size = jo.optLong("size");
			// An end before the start is clamped to one unit after it; start 500 with end 400
			// becomes 500-501 with duration 1.
			if(start>end)end=start+1;
			DevFileInfo devFileInfo=new DevFileInfo();
			boolean hasOverlap = jo.optBoolean("has_overlap", false);
			devFileInfo.startTime=start;
			devFileInfo.endTime=end;
			devFileInfo.name=filename;
			devFileInfo.compressRaito=compressRatio;
			devFileInfo.matchval=matchval;
			devFileInfo.fileSize=size;
			devFileInfo.camid = dev.camId;
			devFileInfo.hasOverlap = hasOverlap;
			devBackList.add(devFileInfo);
			if(devFileInfo.matchval == DevFileInfo.MATCHVAL_ALL) isContainAllCamFils = true;
			// Unlike the first-storage query, files are not merged: each valid file becomes its
			// own entry with an empty split list.
			backList.add(new PlaybackFileInfo(filename, start, end, end-start, compressRatio, new ArrayList<Long>(), size));
		}
		AppLib.getInstance().liveMgr.setDevVideoFiles(dev,devBackList);
		// One file matching all cameras is enough to mark the device as supporting the small
		// stream; the device record is saved only when that flag changes.
		if(isContainAllCamFils && !dev.isSuportSmallStream()){
			dev.capacity.isSuportSmallStream = true;
			AppLib.getInstance().devMgr.devDao.update(dev);
		}
		if(dev.capacity.isSupportThumb) {
			// Thumbnail scanning runs on the thread pool after TimeUtils.sleep(100), while
			// startDownloadThumbTask below runs at once on the calling thread.
			VThreadPool.start(new VRunnable("down_playback_thumb") {
				
				@Override
				public void vrun() 
				{
					TimeUtils.sleep(100);
					// The flag is set on the device's playback manager before scanning the
					// returned list.
					AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).isAllDownloading = true;
					AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).scanNativeThumbData(dev,
							backList);
				}
			});
		
			AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).startDownloadThumbTask(dev);
		}
		
		return backList;
	}

	public String getResEventDelDetail(SendMsg msg) {
		JSONObject json = new JSONObject();
		try {
			// paramObj must be a List of VBaseFile; only each file's name is sent, in list order.
			List<VBaseFile> list = (List<VBaseFile>) msg.paramObj;
			JSONArray array = new JSONArray();
			json.put("file", array);
			for (VBaseFile f : list) {
				array.put(f.name);
			}
		} catch (JSONException e) {
			VLog.e(TAG, "", e);
		}
		return json.toString();
	}

	/**视频锁发送锁定操作*/
	public String videoLockSwitch(SendMsg msg) {
		VVideo v = (VVideo) msg.paramObj;
		JSONObject json = new JSONObject();
		try {
			// Requests the opposite of the file's current state: a locked video is sent "unlock"
			// and an unlocked one "lock".
			json.put("switch", v.isLocked ? "unlock" : "lock");
			json.put("filename", v.name);
		} catch (JSONException e) {
			VLog.e(TAG, "", e);
		}
		return json.toString();
	}

	/**视频锁查询解析*/
	public Object videoLockQuery(RspMsg msg) {
		// Unlike the playback queries, a missing or empty "file" array yields an empty list, never
		// null.
		List<VBaseFile> list = new ArrayList<VBaseFile>();
		JSONObject root_jo = ((JsonRspMsg) msg).jsonRstData;
		JSONArray array = root_jo.optJSONArray("file");
		if (array == null || array.length() == 0) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			String filename = jo.optString("filename");
			VBaseFile vf = new VVideo(filename, (Device) msg.device);
			// Every file the device reports is taken to be locked.
			vf.isLocked = true;
			list.add(vf);
		}
		return list;
	}

	/**视频区域设置查询解析*/
	public void videoRegionQuery(RspMsg msg) {
		JSONObject root_jo = ((JsonRspMsg) msg).jsonRstData;
		// Passes the raw response JSON to listeners without parsing it here.
		AppLib.getInstance().liveMgr.notifyMessage(
				262151, root_jo);
	}

	/**回播状态信息解析*/
	public void mailHandlePlaybackStatusUpdate(Device dev, JSONObject jsonData) {
		String switchStatus = jsonData.optString("switch");
		String playTime = jsonData.optString("playtime");
		// Status for a device other than the one currently being operated is dropped.
		if(dev.getCurOprDev().equals(dev))
			AppLib.getInstance().liveMgr.updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS.getPlaybackStatus(switchStatus,playTime,dev));
	}

	/**回播文件列表更新解析*/
	public void mailHandlePlaybackListUpdate(Device dev, JSONObject jsonData) {
	      if(dev == null){
	    	  VLog.i(TAG, "mailHandlePlaybackListUpdate dev=NULL");
	    	  return;
	      }
		String action = jsonData.optString("action");
		boolean isDelete = action.equals("delete");
		// A "delete" action returns here before any work is queued; batched deletes go through
		// mailHandlePlaybackListDelete.
		if(isDelete)return;
		// Parsing and list updates run on the thread started at the end, so this method returns
		// before the lists change.
		new VRunnable("mailHandlePlaybackListUpdate") {
			
			@Override
			public void vrun() {
				boolean isAdd = jsonData.optString("action").equals("add");
				long start = Long.parseLong(jsonData.optString("starttime"));
				long end = Long.valueOf(jsonData.optString("endtime"));
				// A zero-length or reversed range, such as 300 to 300, is logged and ignored.
				if(start>=end) {
					VLog.i(TAG, "mailHandlePlaybackListUpdate date error :"+start+" "+end);
					return;
				}
				String filename = jsonData.optString("name");
				float compressRatio = PlaybackFileInfo.getCompressRaitoByName(filename);
				int matchval = jsonData.optInt("matchval");
				long size = jsonData.optLong("size");
				int camId = jsonData.optInt("cam_id");
				Device bindDev = dev;
				// A positive cam_id picks the device through the device manager; otherwise a
				// rear-camera file on a hardware-associated device moves to its first associated
				// device, when there is one.
				if(camId>0) {//camId配置了，优先使用camId
					bindDev = AppLib.getInstance().devMgr.getDevByCamId(camId, dev);
				}
				if(camId<=0 && dev.isAssociateByHard() && VBaseFile.isRearCamFile(filename)) {
					VLog.v(TAG, "this is rear cam file:"+filename);
					//关联绑定设备
					if(!dev.isAssociationDevListEmpty()) {
						VLog.v(TAG, "reset target dev");
						bindDev = dev.getFirstAssociationDev();
					}
				}
				// Finding a file that matches all cameras marks the bound device as supporting the
				// small stream, saving it only on that change.
				if(matchval == DevFileInfo.MATCHVAL_ALL && !bindDev.isSuportSmallStream()) {
					//找到了完美回放文件，且设备之前没有判断总共几个镜头时
					//直接判断是一对多设备
					bindDev.capacity.isSuportSmallStream = true;
					AppLib.getInstance().devMgr.devDao.update(bindDev);
				}
				PlaybackFileInfo playbackInfo = new PlaybackFileInfo(filename, start, end, end-start, compressRatio,size);
				if (isDelete) {
					playbackInfo.isDelete = true;
					AppLib.getInstance().liveMgr.updatePlaybackList(bindDev,playbackInfo);
					AppLib.getInstance().liveMgr.getDevPlaybackMgr(bindDev).deleteOnePlaybackFile(playbackInfo,
							false);
					if(PlaybackFileInfo.isGsensorFile(filename)) {
						VLog.i(TAG, "PlaybackListUpdate urgent delete notify, jsonData="+jsonData.toString());
						//紧急录像文件，删除强制删除下载任务
						VLog.v(TAG, "miniOne urgent file, notify delete name = " + filename);
						ArrayList<VBaseFile> urgentFiles = new ArrayList<VBaseFile>();
						if((filename.toUpperCase().endsWith(".JPG"))) {
							urgentFiles.add(new VImage(filename,bindDev));
						}else {
							urgentFiles.add(new VVideo(filename,bindDev));
						}
						AppLib.getInstance().localResMgr.downMgr.remove(urgentFiles);
						AppLib.getInstance().localResMgr.notifyMessage(197893, urgentFiles);
					}
				} else if (isAdd){
					// For "add", the entry joins the bound device's playback list and the
					// thumbnail download task starts again so the new file gets a thumbnail.
					playbackInfo.isDelete = false;
					AppLib.getInstance().liveMgr.updatePlaybackList(bindDev,playbackInfo);
					AppLib.getInstance().liveMgr.getDevPlaybackMgr(bindDev).startDownloadThumbTask(bindDev);
				}
				// Any action other than "add" skips the playback-list update but still reaches
				// this file-list update and the notification below.
				DevFileInfo devFileInfo=new DevFileInfo();
				devFileInfo.startTime = start;
				devFileInfo.endTime = end;
				devFileInfo.name = filename;
				devFileInfo.compressRaito = compressRatio;
				devFileInfo.fileSize = size;
				devFileInfo.camid = bindDev.camId;
				boolean hasOverlap = jsonData.optBoolean("has_overlap", false);
				devFileInfo.hasOverlap = hasOverlap;
				AppLib.getInstance().liveMgr.updateDevVideoFileList(bindDev,devFileInfo,isDelete);
				// The notification carries the playback list of the device that received the
				// message, not of the bound device.
				AppLib.getInstance().liveMgr.notifyPlaybackListChanged(0,
						AppLib.getInstance().liveMgr.getDevPlaybackList(dev));
			}
		}.start();
	}
	
	public void mailHandlePlaybackListDelete(Device dev, List<JSONObject> deleteList) {
    	if(dev == null) {
    		VLog.i(TAG, "mailHandlePlaybackListUpdate dev=NULL");
    		return;
    	}
        
        // A child that is associated with itself is handled through its parent, so routing and the
        // final notification use the parent.
        Device parentDev = dev;
        if(dev.isAssociaChildSelf()) {
        	parentDev = dev.getParentDev();
        }
        // Entries are grouped per bound device so each device's lists are updated once for the
        // whole batch.
        Map<Device,List<PlaybackFileInfo>> devBackList = new HashMap<Device, List<PlaybackFileInfo>>();
        Map<Device,List<DevFileInfo>> deldevBackList = new HashMap<Device, List<DevFileInfo>>();
        ArrayList<VBaseFile> urgentFiles = new ArrayList<VBaseFile>();
        for(JSONObject jsonData : deleteList) {
            String filename = jsonData.optString("name");
            float compressRatio = PlaybackFileInfo.getCompressRaitoByName(filename);
            long size = jsonData.optLong("size");
            long start = Long.parseLong(jsonData.optString("starttime"));
            long end = Long.parseLong(jsonData.optString("endtime"));
            
            int camId = jsonData.optInt("cam_id");
            Device bindDev = parentDev;
            if(camId > 0) {//camId配置了，优先使用camId
                bindDev = AppLib.getInstance().devMgr.getDevByCamId(camId, parentDev);
            }
            if(camId <= 0 && parentDev.isAssociateByHard() && VBaseFile.isRearCamFile(filename)) {
                if(!parentDev.isAssociationDevListEmpty()) {
                    bindDev = parentDev.getFirstAssociationDev();
                }
            }
            // A cam_id lookup that finds no device falls back to the parent.
            if(bindDev == null) bindDev = parentDev;
            
            PlaybackFileInfo playbackInfo = new PlaybackFileInfo(filename, start, end, end-start, compressRatio, size);
            // opt returns the raw value, so isDelete is true only when "action" is exactly the
            // string "delete".
            playbackInfo.isDelete = "delete".equals(jsonData.opt("action"));
            
            DevFileInfo devFileInfo = new DevFileInfo();
            devFileInfo.startTime = start;
            devFileInfo.endTime = end;
            devFileInfo.name = filename;
            devFileInfo.compressRaito = compressRatio;
            boolean hasOverlap = jsonData.optBoolean("has_overlap", false);
            devFileInfo.hasOverlap = hasOverlap;
            
            if(!devBackList.containsKey(bindDev)) devBackList.put(bindDev, new ArrayList<PlaybackFileInfo>());
            List<PlaybackFileInfo> listPlayback = devBackList.get(bindDev);
            listPlayback.add(playbackInfo);
            
            if(!deldevBackList.containsKey(bindDev)) deldevBackList.put(bindDev, new ArrayList<DevFileInfo>());
            List<DevFileInfo> dellistPlayback = deldevBackList.get(bindDev);
            dellistPlayback.add(devFileInfo);
            // Urgent files whose name ends in .JPG, in any case, are treated as images; all others
            // as videos.
            if(PlaybackFileInfo.isGsensorFile(filename)) {//是紧急文件
                if((filename.toUpperCase().endsWith(".JPG"))) {
                    urgentFiles.add(new VImage(filename,bindDev));
                }else {
                    urgentFiles.add(new VVideo(filename,bindDev));
                }
            }
        }
        
        for(Map.Entry<Device, List<PlaybackFileInfo>> entry : devBackList.entrySet()) {
            Device bindDev = entry.getKey();
            List<PlaybackFileInfo> listPlayback = entry.getValue();
            // Playback entries are updated and deleted before the raw file lists below.
            AppLib.getInstance().liveMgr.updatePlaybackList(bindDev,listPlayback);
            AppLib.getInstance().liveMgr.getDevPlaybackMgr(bindDev).deletePlaybackFile(listPlayback,false);
        }
        
        if(!urgentFiles.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for(VBaseFile vl : urgentFiles) {
                builder.append(vl.name);
                builder.append(',');
            }
            VLog.i(TAG, "PlaybackListDelete urgentFiles="+builder+" count="+urgentFiles.size());
            // All urgent files of the batch leave the download manager in one call and are
            // announced in one notification.
            AppLib.getInstance().localResMgr.downMgr.remove(urgentFiles);
            AppLib.getInstance().localResMgr.notifyMessage(197893, urgentFiles);
        }
        
        for(Map.Entry<Device, List<DevFileInfo>> entry : deldevBackList.entrySet()) {
            Device bindDev = entry.getKey();
            List<DevFileInfo> devFileInfo = entry.getValue();
            AppLib.getInstance().liveMgr.deleteDevVideoFileList(bindDev, devFileInfo);
        }
        // Listeners hear of the change only when the parent is the device currently being
        // operated.
        if(parentDev.equals(parentDev.getCurOprDev())) {
            AppLib.getInstance().liveMgr.notifyPlaybackListChanged(0,
                    AppLib.getInstance().liveMgr.getDevPlaybackList(parentDev));
        }
    }
	
	/**抓拍完成解析*/
	public void mailHandleCaptureDone(Device dev, JSONObject jsonData) {
		String captureImg = jsonData.optString("imgname");
		// A missing or empty image name sends nothing.
		if (StringUtils.isEmpty(captureImg)) {
			return;
		}
		// 默认服务绑定在了80端口
		captureImg = "http://" + dev.ipAddrStr + "/" + captureImg;
		RspMsg rspMsg = new RspMsg();
		// The address travels in dataStr, with the device attached so listeners know which camera
		// captured it.
		rspMsg.dataStr = captureImg;
		rspMsg.device = dev;
		AppLib.getInstance().liveMgr
				.notifyMessage(264450, rspMsg);
	}

	/**回播变化通知解析*/
	public void mailHandlePbChange(Device dev, JSONObject jsonData) {
		// Code 3 passes only the playtime string, and only for the current operated device.
		if(dev.getCurOprDev().equals(dev)) 
		AppLib.getInstance().liveMgr.notifyPlaybackListChanged(3, jsonData.optString("playtime"));
	}
	/**回放文件回放解析*/
	public void mailHandlePlaybakFileSwitch(Device dev, JSONObject jsonData) {
	      if(dev == null){
	    	  VLog.i(TAG, "mailHandlePlaybakFileSwitch dev=NULL");
	    	  return;
	      }
			String filename = jsonData.optString("name");
			long start = Long.parseLong(jsonData.optString("starttime"));
			long end = Long.valueOf(jsonData.optString("endtime"));
			// Like the list update, a zero-length or reversed range is logged and ignored.
			if(start>=end) {
				VLog.i(TAG, "mailHandlePlaybakFileSwitch date error :"+start+" "+end);
				return;
			}
			float compressRatio = PlaybackFileInfo.getCompressRaitoByName(filename);
			PlaybackFileInfo playbackFileInfo=new PlaybackFileInfo(filename,start, end, end-start,compressRatio);
			playbackFileInfo.name = filename;
			// Code 1 passes the parsed file, and only for the current operated device.
			if(dev.getCurOprDev().equals(dev))
				AppLib.getInstance().liveMgr.notifyPlaybackListChanged(1,playbackFileInfo);
	 }
}
