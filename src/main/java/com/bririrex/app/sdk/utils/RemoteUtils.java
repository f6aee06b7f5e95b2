/*
 * Builds remote URLs for images and videos: thumbnail query suffixes, CDN path replacement through
 * AppLib's cloudMgr, host rewriting for legacy file URLs, and a timestamp read from a video file
 * name. One method also fetches a remote file's size and compares it with a bundled asset.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteUtils {

	private static final String TAG = "RemoteUtils";

	/**
	 * 获取图片缩略图地址
	 * 
	 * @param width
	 *            缩略图的宽度
	 * @param height
	 *            缩略图的高度
	 */
	public static String getImageThumPic(String ImageUrl, int width, int height) {
		if (TextUtils.isEmpty(ImageUrl)) {
			return null;
		}

		StringBuilder b = new StringBuilder();
		b.append(ImageUrl);
		// Width and height are inserted as integers, so 200 and 100 append
		// ?imageView2/1/w/200/h/100 to the URL.
		b.append(String.format("?imageView2/1/w/%d/h/%d", width, height));

		return b.toString();
	}

	/**
	 * 获取图片地址
	 */
	public static String getImgDownUrls(String VideoUrl) {
		// Zero width and height are passed through to replaceCdnPath unchanged.
		return getImgDownUrls(VideoUrl, 0, 0);
	}

	public static String getImgDownUrls(String VideoUrl, int width, int height) {
		if (StringUtils.isEmpty(VideoUrl)) {
			return null;
		}
		return AppLib.getInstance().cloudMgr.replaceCdnPath(VideoUrl, width, height);
	}

	/**
	 * 七牛旧地址转换为新地址
	 */
	public static String getQiniuRemoteUrl(String remoteUrl){
		if(isQiniuRemoteUrl(remoteUrl)) {
			// Every occurrence of the old host text is replaced, not only the first.
			remoteUrl = remoteUrl.replace("legacy-cdn.example", "files.example");
		}
		return remoteUrl;
	}

	public static boolean isQiniuRemoteUrl(String remoteUrl){
		// A null URL throws NullPointerException.
		return remoteUrl.contains("legacy-cdn.example");
	}

	/**
	 * 获取视频缩略图
	 * 
	 * @param videoUrl
	 *            视频远程地址
	 */

	public static String getVideoThumPic(String videoUrl) {
		if (TextUtils.isEmpty(videoUrl)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(videoUrl);
		// The frame suffix is fixed, so every video URL gets the same offset and size.
		sb.append("?vframe%2fjpg%2foffset%2f1%2fw%2f480%2fh%2f210");

		return sb.toString();
	}

	/**
	 * 获取视频时间戳
	 */
	public static Long getVideoTs(String videoUrl) {
		// The last "_"-separated part of the file name is read as seconds and converted to
		// milliseconds, so a name ending in "_1234" gives 1234000; a last part that is not a plain
		// number throws NumberFormatException.
		String[] fileName = FileUtils.getUrlFileName(videoUrl).split("_");
		return fileName.length > 0 ? Long.parseLong(fileName[fileName.length - 1]) * 1000
				: 0;
	}

	/**
	 * 获取服务端图片备份文件大小，与本地文件对比
	 */
	public static boolean getRemoteFileContentLength(Context context,String headPicRemotePath){
		HttpURLConnection conn = null;
		InputStream is = null;
		try{
			// getContentLength performs the request on the calling thread and returns -1 when the
			// server sends no length.
			conn = (HttpURLConnection) new URL(headPicRemotePath).openConnection();
			is = context.getAssets().open("wx_headpic_expire.png");
			VLog.v(TAG,"getRemoteFileContentLength，远程文件大小:"+conn.getContentLength()+"本地失效图片大小"+is.available());
			// True only when the remote length equals the byte count available from the freshly
			// opened asset; any error is logged and yields false.
			return is.available() == conn.getContentLength();
		}catch (Exception e){
			VLog.e(TAG,e.getMessage());
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}
}
