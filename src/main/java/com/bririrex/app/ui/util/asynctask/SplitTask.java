/*
 * Cuts a section of an audio file into targetPath with VideoLib.splitAudio and returns that call's
 * integer result. The source file is deleted whether the task finishes or is cancelled.
 */
package com.bririrex.app.ui.util.asynctask;

import android.content.Context;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.ui.bean.LocalMusicBean;

/**
 * 裁剪音频
 */
public class SplitTask extends VideoFilterAsyncTask<Object, Void, Integer> {

	private final LocalMusicBean currMusicItem;
	private final String originPath;
	private final String targetPath;
	private final long maxAudioLength;

	public SplitTask(Context context, LocalMusicBean musicItem, String originPath, String targetPath, long maxDuration) {
		super(context);
		this.currMusicItem = musicItem;
		this.originPath = originPath;
		this.targetPath = targetPath;
		this.maxAudioLength = maxDuration;
	}

	@Override
	protected Integer doInBackground(final Object... vars) {
		VLog.d("SharePrepare", "start split, originPath = " + originPath + " targetPath = " + targetPath);
		long start = currMusicItem.start;
		long end = currMusicItem.end;
		// An end of 0 means the whole maxAudioLength; otherwise the clip is capped at 30000. For
		// example, start 5000 and end 50000 give min(30000, 45000) = 30000, so fStart is 5.0 and
		// fDuration is 30.0 after dividing by 1000.
		long duration = end == 0 ? maxAudioLength : Math.min(30000L,
				end - start);
		float fStart = start / (float) 1000;
		float fDuration = duration / (float) 1000;
		// Any existing target is removed before splitting.
		FileUtils.deleteFile(targetPath);
		return VideoLib.getInstance().splitAudio(fStart, fDuration, originPath, targetPath);
	}

	@Override
	protected void onCancelled(Integer audioResult) {
		super.onCancelled(audioResult);
		FileUtils.deleteFile(originPath);
		VLog.d("SharePrepare", "split canceled");
	}

	@Override
	protected void onPostExecute(Integer audioResult) {
		super.onPostExecute(audioResult);
		FileUtils.deleteFile(originPath);
		VLog.d("SharePrepare", "split finished");
	}
}
