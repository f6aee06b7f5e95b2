/*
 * Converts audio to AAC and trims it in a single audioToAAC call, returning the path that call
 * gives back. The source file is deleted whether the task finishes or is cancelled.
 */
package com.bririrex.app.ui.util.asynctask;

import android.content.Context;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.util.LocalMediaUtils;

// 音频只处理转码和裁剪
public class TransAndSplitTask extends VideoFilterAsyncTask<Object, Void, String> {
	private final LocalMusicBean currMusicItem;
	private final String originPath;
	private final String targetPath;
	private final long maxAudioLength;

	public TransAndSplitTask(Context context, LocalMusicBean musicItem,
							 String originPath, String targetPath, long maxDuration) {
		super(context);
		this.currMusicItem = musicItem;
		this.originPath = originPath;
		this.targetPath = targetPath;
		this.maxAudioLength = maxDuration;
	}

	@Override
	protected String doInBackground(final Object... vars) {
		VLog.d("SharePrepare", "start trans and split, originPath = " + originPath + " targetPath = " + targetPath);
		long tempStart = currMusicItem.start;
		long end = currMusicItem.end;
        // Unlike SplitTask there is no 30000 cap, and start and duration are passed without
        // dividing by 1000. For example, start 5000 and end 50000 give duration 45000; an end of 0
        // uses maxAudioLength.
        long duration = end == 0 ? maxAudioLength : end - tempStart;
		String aacFileName = targetPath;
		// The returned name comes from audioToAAC and is not necessarily targetPath.
		aacFileName = LocalMediaUtils.audioToAAC(originPath, aacFileName, tempStart, duration);
		return aacFileName;
	}


	@Override
	protected void onCancelled(String audioResult) {
		super.onCancelled(audioResult);
		FileUtils.deleteFile(originPath);
		VLog.d("SharePrepare", "trans and split canceled");
	}

	@Override
	protected void onPostExecute(String audioResult) {
		super.onPostExecute(audioResult);
		FileUtils.deleteFile(originPath);
		VLog.d("SharePrepare", "trans and split finished");
	}
}
