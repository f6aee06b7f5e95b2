/*
 * Shows download progress for a remote file and, once the file is fetched, copies it to the DCIM
 * location and records it with the local resource manager. startDownload downloads into a temp
 * file on an AsyncTask. The DownloadProgressListener callbacks run on that worker and post
 * MSG_DOWN_* messages to mUiHandler, whose handlers update progress, report errors and notify the
 * optional OnFileDownloadedListener. mFileSize is shared: onStart sets it, and both the progress
 * math and the result checks read it. setBandWidthMode must be called before startDownload, which
 * copies the mode into the downloader.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.file.FileCompatUtils;
import com.bririrex.app.sdk.utils.file.FilePathUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;

/**
 * 下载截图对话框
 */
public class CaptureProgressDialog extends FileOperateProgressDialog {
	/*内部定义*/
	public interface OnFileDownloadedListener{
		void onDownloaded(String filePath);
	}
	
	public interface OnLivePlayerFileDownloadedListener extends OnFileDownloadedListener{
	    void onDownloadedError();
	}
	
	/**
	 * what codes for mUiHandler, each with its payload in obj: progress carries a Long byte count,
	 * finish carries the target path, and error carries the file name.
	 */
	private static final int MSG_DOWN_START = 1;				// 下载开始
	private static final int MSG_DOWN_PROGRESS = 2;				// 下载进度
	private static final int MSG_DOWN_FINISH = 3;				// 下载完成
	private static final int MSG_DOWN_ERROR = 4;				// 下载错误
	
	/*自定义成员变量*/
	private OnFileDownloadedListener mOnFileDownloadedListener;
	
	/**
	 * Total size reported by onStart; progress percentages divide by it and the post-download
	 * checks compare against it.
	 */
	private long mFileSize;										// 文件大小
	/**
	 * Copied into each new HttpDownloader's bandwidthMode at the start of startDownload.
	 */
	private int mBandWidthMode = 2;
	/**
	 * Delivers the worker's messages to the handler's thread, where the matching on* method
	 * updates the dialog.
	 */
	private WeakHandler<FileOperateProgressDialog> mUiHandler = new WeakHandler<FileOperateProgressDialog>(this){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_DOWN_START:
			    onDownStart();
				break;
			case MSG_DOWN_PROGRESS:
			    // The boxed Long that onDownloadSize placed in obj is unboxed here.
			    onDownProgress((long)msg.obj);
				break;
			case MSG_DOWN_FINISH:
			    onDownFinish((String)msg.obj);
				break;
			case MSG_DOWN_ERROR:
			    onDownError((String)msg.obj);
				break;
		    default:
		    	break;
			}
		}
	};
	
	public CaptureProgressDialog(Context context) {
		super(context);
	}
	
	private void onDownStart() {
	    setProgress(0, MessageFormat.format(mContext.getString(R.string.operate_file_percent), 0));
	}
	
	/**
	 * Dismisses first, then shows the toast; only a listener of the live-player subtype is told
	 * about the failure, while a plain OnFileDownloadedListener gets no callback.
	 */
	private void onDownError(String fileName){
	    dismiss();
	    VToast.makeLong(MessageFormat.format(mContext.getString(R.string.down_remote_file_failed),
	    		fileName));
	    if(mOnFileDownloadedListener != null && mOnFileDownloadedListener instanceof OnLivePlayerFileDownloadedListener){
	        OnLivePlayerFileDownloadedListener listener = (OnLivePlayerFileDownloadedListener) mOnFileDownloadedListener;
	        listener.onDownloadedError();
	    }
	}
	
	private void onDownFinish(String filePath){
	    // The listener is called only when a file exists at the final filePath; in either case the
	    // dialog moves to its finished state.
	    if (mOnFileDownloadedListener != null) {
            File file = new File(filePath);
            if (file.exists()) {
                mOnFileDownloadedListener.onDownloaded(filePath);
            }
        }
	    
	    setProgress(100);
        changeViewsWhenFinish(R.string.dialog_save_to_local_album_des);
        dismissTimeOut();
	}
	
	private void onDownProgress(long recivedSize){
	    // Multiplying before dividing keeps integer precision: 512000 of 2048000 bytes gives
	    // 51200000 / 2048000 = 25. A zero mFileSize here would throw ArithmeticException.
	    int progress = (int)(recivedSize * 100 / mFileSize);
        setProgress(progress, MessageFormat.format(mContext.getString(R.string.operate_file_percent),progress));
	}
	
	public void setBandWidthMode(int mode) {
		mBandWidthMode = mode;
	}
	
	// 文件下载完成回调
	public void setOnFileDownloadedListener(OnFileDownloadedListener listener){
		mOnFileDownloadedListener = listener;
	}

	/**
	 * 
	 * 方法功能: 开始下载，下载完成后回调OnFileDownloadedListener.onDownloaded.<br/>
	 */
	public void startDownload(String url, String filePath, boolean needSaveThumb, @Nullable Device device){
		// type stays 0 for a null device or one that VerConstant.isModelMatch rejects, and becomes
		// 2 on a match; it is passed on to saveDownFile.
		int type = 0;
		if (device != null){
			if (VerConstant.isModelMatch("BelteTix X5Pro",device)){
				type = 2;
			}
		}
		
		startDownload(url,filePath,needSaveThumb,type,device);
	}
	public void startDownload(String url, String filePath, boolean needSaveThumb, int type, Device device){
		show();
		HttpDownloader downloader = new HttpDownloader(true, 25);
		final String fileName = FileUtils.getFileName(filePath);
		// Downloads go to a temp file named after the target's file name; the target path only
		// receives the copy made in onFinish.
		final String tempPath = FilePathUtils.getTemp() + fileName;
		final File tempFile = new File(tempPath);
		// mBandWidthMode is read now, so later setBandWidthMode calls do not affect this download.
		downloader.bandwidthMode = mBandWidthMode;
		final DownloadProgressListener linstener = new DownloadProgressListener() {
			
			@Override
			public void onStopped(String status) {
			}
			
			@Override
			public void onStart(long fileSize) {
				mFileSize = fileSize;
				mUiHandler.sendEmptyMessage(MSG_DOWN_START);
			}
			
			@Override
			public void onFinish(String downloadedPath) {
				File file = new File(filePath);
				android.net.Uri newFile = FileCompatUtils.copyToDCIMSpecified(downloadedPath, filePath);
                // A null copy result, a size under 1000 bytes, or a temp file whose length differs
                // from mFileSize counts as a failure.
                if (newFile == null || mFileSize < 1000 || (tempFile.exists() && tempFile.length() != mFileSize)) {
                    // This call resolves to the listener's own onDownError(TransportException),
                    // since that member hides the dialog's method of the same name; the failure
                    // therefore reaches mUiHandler as MSG_DOWN_ERROR with fileName.
                    onDownError(null);
                    if (tempFile.exists()) {
                    	tempFile.delete();
                    }
                    return;
                }
                // filePath, not the returned Uri, is what onDownFinish checks and passes to the
                // listener.
                Message msg = mUiHandler.obtainMessage(MSG_DOWN_FINISH, filePath);
                mUiHandler.sendMessage(msg);
                // Files whose name, taken from the url, is accepted by
                // PlaybackFileInfo.isGsensorFile are saved as urgent files; all others go through
                // saveDownFile with type.
                if (PlaybackFileInfo.isGsensorFile(FileUtils.getFileName(url))) {
                    AppLib.getInstance().localResMgr.saveDownload2UrgentFile(file, needSaveThumb,device,true);
                }else {
                    AppLib.getInstance().localResMgr.saveDownFile(file, needSaveThumb,type,device);
                }
			}
			
			@Override
			public void onDownloadSize(long loadedSize) {
				Message msg = Message.obtain();
				msg.what = MSG_DOWN_PROGRESS;
				msg.obj = loadedSize;
				mUiHandler.sendMessage(msg);
			}
			
			@Override
			public boolean isInterrupt() {
				// Always false, so this listener never asks the downloader to interrupt.
				return false;
			}
			@Override
			public void onDownError(TransportException e) {
				Message msg = Message.obtain();
				msg.what = MSG_DOWN_ERROR;
				msg.obj = fileName;
				mUiHandler.sendMessage(msg);
			}
		};
		
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Object[] params) {
				try{
					downloader.downloadFile(url, tempFile,linstener, false);
				}catch(Exception e){
					VLog.e("VDialog", e.toString());
					// Any exception is reported through the listener's error path, and returning
					// false makes onPostExecute delete the temp file.
					linstener.onDownError(null);
					return false;
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				// A failed run, a size under 1000 bytes or a temp file whose length differs from the
				// reported size removes the temp file; the listener has already reported the failure.
				if (!result || mFileSize < 1000 || (tempFile.exists() && tempFile.length() != mFileSize)){
					tempFile.delete();
				}
			}
		});
	}
}
