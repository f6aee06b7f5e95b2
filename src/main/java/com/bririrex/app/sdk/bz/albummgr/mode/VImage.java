/*
 * Represents a JPG photo in an album, taking its type code and capture time from the file name
 * when the name fits the camera pattern, and from the file itself otherwise. Every constructor
 * routes through the name-and-directory constructor. The File and Device constructors then add
 * size and thumbnail data or device data. updateCacheImgUrl finds or builds the thumbnail, and
 * updateThumbAndMeta calls it.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.FisheyeImgChecker;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片文件实体
 *
 */
public class VImage extends VBaseFile{
	
	/**
	 * Group 1 is the tag letter and group 2 the 14-digit yyyyMMddHHmmss timestamp. Group 11 holds
	 * up to five digits after the first optional underscore.
	 */
	private static final String NAME_PATTERN = "(G|N|A|ST|ND|R|U|C|D|H|X|V|I)_((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))((_)?)([0-9]{0,5})((_)?)(([0-9]{0,5})?)((_)?)((L|X|D)?).JPG";
	public static final String PREFIX_1="ST_";
	public static final String SUFFIX_1=".JPG";
	public static final String SUFFIX_2=".jpg";
	private static final String TAG = "VImage";

	public VVideo attachVideo = null;//附属的视频文件实体
	public String attachVideoUrl=null;
	public String attachImgUrl;

	public VImage() {
		super();
	}

	private void initWhenDownloaded(File file) {
		localUrl = file.getAbsolutePath();
		fileSize = file.length();
		updateThumbAndMeta();
	}

	public VImage(File file) {
		// The directory is the parent's absolute path plus "/". Size, thumbnail and meta text are
		// filled only when the file exists on disk.
		this(file.getName(), file.getParentFile().getAbsoluteFile() + "/");
		if (file.exists()) {
			initWhenDownloaded(file);
		}
	}

	public VImage(String name, Device device) {
		// Uses the device's trunk path at index 0 as the directory, so a device-named image gets a
		// local path even before it is downloaded.
		this(name, StorageMgr.getTrunkPath(device, 0));
		if (device != null) {
			updateByDev(device);
		}
	}

	public VImage(String name, String dirPath) {
		this.name = name;
		localUrl = dirPath + this.name;
		albumsId = VAlbum.getIdByPath(localUrl);
		
		Pattern p = Pattern.compile(NAME_PATTERN);   
		// The name is upper-cased first, so lowercase ".jpg" names match the pattern too.
		Matcher m = p.matcher(name.toUpperCase(Locale.getDefault()));
		boolean matched = m.matches();
		if (matched) {
			String tag = m.group(1);
			if (tag.equals("G")||tag.equals("U")||tag.equals("V")) {
				type = 0;
			} else if (tag.equals("N")||tag.equals("R")||tag.equals("C")|| tag.equals("D") || tag.equals("I")) {
				type = 1;
			} else if (tag.equals("H")||tag.equals("X")){
				type = 9;
			} else if (tag.equals("A")) {
				type = 2;
			} else {
				type = 4;
			}
			DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			try {
				Date date = format.parse(m.group(2));
				createTime = date.getTime();
			} catch (ParseException e) {
				createTime = System.currentTimeMillis();
				VLog.e(TAG, e);
			}
			
			// The digit group counts seconds and is added in milliseconds, so "_15" moves
			// createTime forward by 15000 ms. An empty group is skipped.
			if (!StringUtils.isEmpty(m.group(11))){
				try {
					int gapTime = Integer.parseInt(m.group(11))*1000;
					createTime = createTime+gapTime;
				} catch (Exception e) {}
			}
		} else {
			// A name that does not match takes the file's last-modified time, or the current time
			// if the file is missing.
			File file = new File(localUrl);
			if(file.exists()){
				createTime = file.lastModified();
			} else {
				createTime = System.currentTimeMillis();
			}
			type = 4;
		}
	}

	@Override
	protected boolean isFlatCaptureAllowed() {
		// Flat capture needs both a finished download and an image that FisheyeImgChecker reports
		// as plain-sized.
		return isDownFinish && FisheyeImgChecker.isPlainSizedImage(localUrl);
	}

	@Override
	public boolean isVideoFile() {
		return false;
	}

	@Override
	public boolean delete() {
		return FileUtils.deleteFile(localUrl);
	}

	public boolean deleteLocal(){
		// The cached thumbnail is also removed, but the result reflects only the main file.
		boolean deleted = FileUtils.deleteFile(localUrl);
		if (cacheImgUrl != null)
			FileUtils.deleteFile(cacheImgUrl);
		return deleted;
	}
	
	public static String makeImgLoaderUrl(String imgPath){
		if(imgPath!=null){
			return "file://"+imgPath;
		}
		return "";
	}
	/**
	 * 根据图片文件名匹配文件的类型
	 */
	public int findTypeByName(String name)
	{
		// Uses the same tag-to-type mapping as the constructor; any name that does not match
		// returns 4.
		int ret = 4;
		Pattern p = Pattern.compile(NAME_PATTERN);   
		Matcher m = p.matcher(name.toUpperCase(Locale.getDefault()));
		boolean matched = m.matches();
		if (matched) {
			String tag = m.group(1);
			if (tag.equals("G")||tag.equals("U")||tag.equals("V")) {
				ret = 0;
			} else if (tag.equals("N")||tag.equals("R")||tag.equals("C")|| tag.equals("D") || tag.equals("I")) {
				ret = 1;
			} else if (tag.equals("H")||tag.equals("X")){
				ret = 9;
			} else if (tag.equals("A")) {
				ret = 2;
			} else {
				ret = 4;
			}
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return "VImage [attachVideo=" + attachVideo + ", attachVideoUrl=" + attachVideoUrl + ", id=" + id + ", localUrl="
				+ localUrl + ", remoteUrl=" + remoteUrl + ", name=" + name + ", fileAttr=" + fileAttr + ", isNeedDelete="
				+ isNeedDelete + ", fileSize=" + fileSize + ", type=" + type + ", albumsId=" + albumsId + ", isNew="
				+ isNew + ", isFave=" + isFave + ", isDeleted=" + isDeleted + ", location=" + location + ", longitude="
				+ longitude + ", latitude=" + latitude + ", createTime=" + createTime + ", metaInfo=" + metaInfo
				+ ", cacheImgUrl=" + cacheImgUrl + ", isCheck=" + isCheck + "]";
	}
	
	@Override
	public void updateCacheImgUrl() {
		// An existing thumbnail at either candidate path is reused. If neither exists, cacheImgUrl
		// is left on the second path, and a bitmap is written there only after the download
		// finishes.
		cacheImgUrl = createThumbPath(false);
		if (new File(cacheImgUrl).exists())
			return;
		cacheImgUrl = createThumbPath(true);
		if (new File(cacheImgUrl).exists())
			return;
		FileUtils.createIfNoExists(FileUtils.getFileUrlNoName(cacheImgUrl));
		if (isDownFinish) {
			// Screen level 1 gets 640x360 thumbnails; any other level gets 320x180.
			if(PhoneMgr.screenLevel == 1) {
				ImgUtils.saveBitmapToFile(ImgUtils.getImageThumbnail(localUrl, 640, 360, false), cacheImgUrl);
			} else {
			    ImgUtils.saveBitmapToFile(ImgUtils.getImageThumbnail(localUrl, 320, 180, false), cacheImgUrl);
			}
		}
	}
	
	public void updateThumbAndMeta() {
		
		// Without a local path, there is no file to read a thumbnail or size from.
		if(StringUtils.isEmpty(localUrl)) {
			return;
		}

		if(StringUtils.isEmpty(name)) {
			name = FileUtils.getFileName(localUrl);
		}

		updateCacheImgUrl();
		File tf = new File(localUrl);
		// metaInfo is a leading space followed by the size text from SystemUtils.storageSize2Kb.
		metaInfo = " "+ SystemUtils.storageSize2Kb(tf.length());
	}
}
