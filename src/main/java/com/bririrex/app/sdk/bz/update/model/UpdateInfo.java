/*
 * One update candidate for the app or a device, with the state for two downloadable packages: a
 * main one and a "part" one. Each package has its own URL, local path, resume block markers,
 * sizes, flag and status. fileInvalid and isUdpateDowned select a package through the UpdateMgr
 * type constants, clear its fields and delete its local file. getDesByLanguage and getShowName
 * choose the text to show, and compareTo orders candidates by type and then by suggest.
 */
package com.bririrex.app.sdk.bz.update.model;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;

import java.io.File;

public class UpdateInfo implements Comparable<UpdateInfo> {
	/** 更新类型-APP **/
	public static final int UPDATE_TYPE_APP = 0;
	/** 更新类型-摄像头 **/
	public static final int UPDATE_TYPE_CAMERA = 1;
	/** 更新类型-电子狗 **/
	public static final int UPDATE_TYPE_EDOG = 2;	
	/** 更新类型-蓝牙等 **/
	public static final int UPDATE_TYPE_BLE= 3;
	/** 无效更新类型 **/
	public static final int UPDATE_TYPE_UNKNOW = -1;

	public static final String SPLIT_FLAG = ",";

	/**
	 * Levels for suggest: isAppForceUpdate reacts only to FORCE_UPDATE, and compareTo places a
	 * higher suggest earlier.
	 */
	public static final int PROMPT_UPDATE = 0;
	public static final int MUST_UPDATE = 5;
	public static final int FORCE_UPDATE = 10;
	
	/** 下载初始状态 **/
	public static final int DOWN_INIT = 4;
	/** 下载传输中状态 **/
	public static final int DOWN_GOING = 1;
	/** 下载停止状态 **/
	public static final int DOWN_STOP = 2;
	/** 下载错误状态 **/
	public static final int DOWN_ERR = 3;
	/** 下载结束状态 **/
	public static final int DOWN_FINISH = 5;

	public int id;
	public String model;
	public String deviceName;
	public String downloadUrl;
	public String downPartLoadUrl;
	public String localFilePath = "";
	public String localPartFilePath = "";
	public String fileName;
	public String filePartName;
	public String version = "";
	public String srcVersion = "";
	public String partVersion = "";

	// 下载时的块id
	public String blockId;
	public String blockPartId;

	// 下载前的截段位置
	public String blockDownSize;
	public String blockPartDownSize;
	// md5验证码
	public String md5Code = "";
	//升级包的加密版本
	public int security = 0;
	public String md5PartCode = "";

	public boolean isDownload;
	public boolean isPartDownload;
	public long fileSize = 0;
	public long partFileSize = 0;

	public long descSize = 0;
	public long descPartSize = 0;

	public long bigUpdateTime = 0;
	public long smallUpdateTime = 0;

	public int updateType = UPDATE_TYPE_UNKNOW;
	public String des;
	public String desEn;
	public String desFr;
	public String desCn;
	public String desCnt;
	public String desIt;
	public String desPt;
	public String desEs;
	public String desRu;
	public String desDe;
	public String desKr;
	public String desPl;
	public String desTh;
	public String desIl;
	public String desVn;
	public String desAe;
	public String desJp;
	public String desTr;
	public String desRo;
	public String remark = "";
	public String extend; // extra info from the server, a JSON object text

	public String sn = "";
	public String devid = "";
	public String uuid = "";
	public String iccid;

	public int downErrcode;
	public int partDownErrcode;
	public long curDownloadSize; // 下载过程中实时增加
	public long curPartDownloadSize; // 下载过程中实时增加
	/**
	 * Both packages start in DOWN_INIT, which has the value 4 and not 0.
	 */
	public int downLoadStatus = DOWN_INIT;
	public int partDownLoadStatus = DOWN_INIT;
	public boolean isNeedUpdate;
	public String modelVersion = "";
	public int suggest;

	// 删除文件重置
	public void fileInvalid(int downType) {
		// main
		if (downType == UpdateMgr.SDK_UPDATE_TYPE) {
			fileInvalidMain();
		} else if (downType == UpdateMgr.PART_UPDATE_TYPE) {
			fileInvalidPart();
		} else {
			fileInvalidMain();
			fileInvalidPart();
		}

	}

	/**
	 * Clears the resume markers and progress so the next main download starts over, and deletes
	 * the file at localFilePath if it exists.
	 */
	private void fileInvalidMain() {
		blockId = "";
		blockDownSize = "";
		File file = new File(localFilePath);
		if (file.exists()) {
			file.delete();
		}
		isDownload = false;
		curDownloadSize = 0;
	}

	private void fileInvalidPart() {
		blockPartId = "";
		blockPartDownSize = "";
		File partFile = null;
		// A null part path is skipped, so only the fields are reset.
		if (localPartFilePath != null) {
			partFile = new File(localPartFilePath);
		}
		if (partFile != null && partFile.exists()) {
			partFile.delete();
		}
		isPartDownload = false;
		curPartDownloadSize = 0;
	}

	/**
	 * 取出当前语言对应的描述字段
	 * 
	 * @return 语言对应的描述。找不到时返回默认描述
	 */
	public String getDesByLanguage() {
		// The app language string picks one localized field. A language not in the switch gets ""
		// and falls back to des. For example, "de_DE" with desDe empty also returns des.
		String des = null;
		String language = LanguageUtils.getAppLanStr();
		switch (language) {
		case "zh_CN":
			des = this.desCn;
			break;
		case "en_US":
			des = this.desEn;
			break;
		case "fr_FR":
			des = this.desFr;
			break;
		case "zh_TW":
			des = this.desCnt;
			break;
		case "it_IT":
			des = this.desIt;
			break;
		case "pt_PT":
			des = this.desPt;
			break;
		case "es_ES":
			des = this.desEs;
			break;
		case "ru_RU":
			des = this.desRu;
			break;
		case "ko_KR":
			des = this.desKr;
			break;
		case "de_DE":
			des = this.desDe;
			break;
		case "pl_PL":
			des = this.desPl;
			break;
		case "th_TH":
			des = this.desTh;
			break;
		case "iw_IL":
			des = this.desIl;
			break;
		case "vi_VN":
			des = this.desVn;
			break;
		case "ar_AE":
			des = this.desAe;
			break;
		case "tr_TR":
			des = this.desTr;
			break;
		case "ro_RO":
			des = this.desRo;
			break;
		case "ja_JP":
			des = this.desJp;
			break;
		default:
			des = "";
			break;
		}
		return StringUtils.isEmpty(des) ? this.des : des;
	}

	/**
	 * 获取当前升级展示的名称
	 */
	public String getShowName() {
		// App updates always show "App". Otherwise the resource manager's public name for the
		// model is used, falling back to the model for EDOG types, to a fixed replacement for one
		// device name, and to deviceName for the rest.
		if (updateType == UpdateInfo.UPDATE_TYPE_APP) {
			return "App";
		}
		String name = AppLib.getInstance().resMgr.getDevicePublicName(model);
		if (StringUtils.isEmpty(name)) {
			if (updateType == UpdateInfo.UPDATE_TYPE_EDOG) {
				name = model;
			} else if("BelteTix M6_Overseas".equals(deviceName)){
				name = "BelteTix M4";
			} else {
				name = deviceName;
			}
		}
		return name;
	}
	
	/**
	 * 是否APP强制更新
	 */
	public boolean isAppForceUpdate() {
		// True only for an app record that needs an update with suggest exactly 10. MUST_UPDATE
		// (5) returns false.
		return (updateType == UpdateInfo.UPDATE_TYPE_APP && isNeedUpdate && (suggest == UpdateInfo.FORCE_UPDATE));
	}
	
	/**
	 * Not read-only: when the flag is unset or the file is missing, it resets that package's state
	 * and deletes its file before returning false. An unknown downType returns false with nothing
	 * reset.
	 */
	public boolean isUdpateDowned(int downType) {
		if (downType == UpdateMgr.SDK_UPDATE_TYPE) {
			if (isDownload && (new File(localFilePath)).exists()) {
				return true;
			} else {
				fileInvalidMain();
			}
		} else if (downType == UpdateMgr.PART_UPDATE_TYPE) {
			if (isPartDownload && (new File(localPartFilePath)).exists()) {
				return true;
			} else {
				fileInvalidPart();
			}
		} else if (downType == UpdateMgr.BOTH_UPDATE_TYPE) {
			// BOTH_UPDATE_TYPE needs both packages present; if either is missing, both are reset and
			// deleted.
			if (isDownload && (new File(localFilePath)).exists() && isPartDownload && (new File(localPartFilePath)).exists()) {
				return true;
			} else {
				fileInvalid(0);
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// The output leaves out extend, sn, devid, uuid and iccid.
		return "UpdateInfo{" +
				"id=" + id +
				", model='" + model +
				", deviceName='" + deviceName + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", downPartLoadUrl='" + downPartLoadUrl + '\'' +
				", localFilePath='" + localFilePath + '\'' +
				", localPartFilePath='" + localPartFilePath + '\'' +
				", fileName='" + fileName + '\'' +
				", filePartName='" + filePartName + '\'' +
				", version='" + version + '\'' +
				", srcVersion='" + srcVersion + '\'' +
				", partVersion='" + partVersion + '\'' +
				", blockId='" + blockId + '\'' +
				", blockPartId='" + blockPartId + '\'' +
				", blockDownSize='" + blockDownSize + '\'' +
				", blockPartDownSize='" + blockPartDownSize + '\'' +
				", md5Code='" + md5Code +
				", security='" + security + '\'' +
				", md5PartCode='" + md5PartCode + '\'' +
				", isDownload=" + isDownload +
				", isPartDownload=" + isPartDownload +
				", fileSize=" + fileSize +
				", partFileSize=" + partFileSize +
				", descSize=" + descSize +
				", descPartSize=" + descPartSize +
				", bigUpdateTime=" + bigUpdateTime +
				", smallUpdateTime=" + smallUpdateTime +
				", updateType=" + updateType +
				", des='" + des + '\'' +
				", desEn='" + desEn + '\'' +
				", desFr='" + desFr + '\'' +
				", desCn='" + desCn + '\'' +
				", desCnt='" + desCnt + '\'' +
				", desIt='" + desIt + '\'' +
				", desPt='" + desPt + '\'' +
				", desEs='" + desEs + '\'' +
				", desRu='" + desRu + '\'' +
				", desDe='" + desDe + '\'' +
				", desKr='" + desKr + '\'' +
				", desPl='" + desPl + '\'' +
				", desTh='" + desTh + '\'' +
					", desIl='" + desIl + '\'' +
					", desVn='" + desVn + '\'' +
					", desAe='" + desAe + '\'' +
					", desJp='" + desJp + '\'' +
					", desTr='" + desTr + '\'' +
					", desRo='" + desRo + '\'' +
					", remark='" + remark + '\'' +
				", curDownloadSize=" + curDownloadSize +
				", curPartDownloadSize=" + curPartDownloadSize +
				", downErrcode=" + downErrcode +
				", partDownErrcode=" + partDownErrcode +
				", downLoadStatus=" + downLoadStatus +
				", partDownLoadStatus=" + partDownLoadStatus +
				", isNeedUpdate=" + isNeedUpdate +
				", modelVersion='" + modelVersion + '\'' +
				", suggest=" + suggest +
				'}';
	}

	/**
	 * Sorts by updateType ascending, then higher suggest first.
	 */
	@Override
	public int compareTo(UpdateInfo another) {
		// Example: a type 0 record sorts before any type 1 record. Among type 1 records, suggest
		// 10 sorts before suggest 0.
		if(updateType > another.updateType){
			return 1;
		}
		if(updateType < another.updateType){
			return -1;
		}
		if(suggest > another.suggest){
			return -1;
		}
		if(suggest < another.suggest){
			return 1;
		}
		return 0;
	}

}
