/*
 * Extends an audio clip to cover a video's length by joining copies of it, running in the
 * background under the shared waiting dialog. doInBackground builds a target path in the temp
 * cache, writes repeated copies there when the audio is shorter, and otherwise, or when joining
 * throws, renames the source to the target name. onPostExecute passes the path to the ResultAction
 * if that file exists, or shows an error toast, and deletes the source path in both cases.
 * setResultAction must be called before an existing output is delivered.
 */
package com.bririrex.app.ui.util.asynctask;

import android.content.Context;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.video.VideoConcatUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 如果音频长度小于视频长度，则复制音频拼接成视频时长
 */
public class ConcatTask extends VideoFilterAsyncTask<Object, Void, String> {
	/**
	 * Source audio path. It is deleted after the task finishes or is cancelled, and may be renamed
	 * to the target name.
	 */
	private final String splitAudioPath;
	private final long currentAudioDuration;
	private final long currentVideoDuration;
	private ResultAction<String> resultAction;

	public ConcatTask(Context context, String originPath,
					  long currentAudioDuration, long currentVideoDuration) {
		super(context);
		this.currentAudioDuration = currentAudioDuration;
		this.currentVideoDuration = currentVideoDuration;
		this.splitAudioPath = originPath;
	}

	/**
	 * Renames the source to the target's pure name and refreshes media for both paths on success.
	 * It returns the target path whether or not the rename worked, so onPostExecute's existence
	 * check is what catches a failed rename.
	 */
	private String rename(String concatTargetPath) {
		String videoPath = LocalMediaUtils.getMediaPureName(concatTargetPath);
		// 将源音频重命名为目标文件名
		boolean renamed = LocalMediaUtils.changeNameFromFile(new File(splitAudioPath), videoPath);
		if (renamed) {
			LocalMediaUtils.refreshMedia((Context) contextRef.get(), splitAudioPath);
			LocalMediaUtils.refreshMedia((Context) contextRef.get(), concatTargetPath);
		}
		return concatTargetPath;
	}

	private void routeToSaveAndShareActivity(String concatTargetPath) {
		// 进入“保存和分享”
		resultAction.invoke(concatTargetPath);
	}

	@Override
	protected String doInBackground(final Object... vars) {
		boolean exist = FileUtils.isFileExist(splitAudioPath);
		VLog.d("SharePrepare", "start concat, splitAudioPath = " + splitAudioPath + " exist? " + exist);
		// With a source file name of a.aac, the target becomes CACHE_TEMP_CACHE + "concat_a.aac".
		String concatTargetPath = "concat_" + FileUtils.getFileName(splitAudioPath);
		concatTargetPath = StorageMgr.CACHE_TEMP_CACHE + concatTargetPath;
		if (currentAudioDuration < currentVideoDuration) {
			// Integer division floors, so one extra copy is added. For example, video 25000 and
			// audio 10000 give 2, and the loop adds 3 copies, covering 30000 ≥ 25000.
			int concatTimes = (int) (currentVideoDuration / currentAudioDuration);
			ArrayList<String> concatPathList = new ArrayList<>();
			for (int i = 0; i < concatTimes + 1; i++) {
				concatPathList.add(splitAudioPath);
			}
			try {
				VideoConcatUtil.concatMusic(concatPathList, concatTargetPath);
			} catch (Exception e) {
				VLog.d("SharePrepare", "音频处理失败，拼接出错");
				// A partly written target is removed, and the renamed source is used instead.
				FileUtils.deleteFile(concatTargetPath);
				concatTargetPath = rename(concatTargetPath);
			}
		} else {
			concatTargetPath = rename(concatTargetPath);
		}
		return concatTargetPath;
	}

	@Override
	protected void onCancelled(String concatTargetPath) {
		super.onCancelled(concatTargetPath);
		// A cancelled run leaves neither the source nor the target behind.
		FileUtils.deleteFile(splitAudioPath);
		FileUtils.deleteFile(concatTargetPath);
		VLog.d("SharePrepare", "concat canceled");
	}

	@Override
	protected void onPostExecute(String concatTargetPath) {
		super.onPostExecute(concatTargetPath);
		if (concatTargetPath != null) {
			File outputFile = new File(concatTargetPath);
			if (outputFile.exists()) {
				routeToSaveAndShareActivity(concatTargetPath);
			} else {
				VToast.makeLong(R.string.audio_error_output_not_exist);
			}
		}
		FileUtils.deleteFile(splitAudioPath);
		VLog.d("SharePrepare", "concat finished");
	}

	public void setResultAction(ResultAction<String> resultAction) {
		this.resultAction = resultAction;
	}
}
