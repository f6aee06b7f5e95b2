/*
 * Reports progress as whole-percent steps across all requests of one S3 upload batch. It totals
 * bytes with S3UploadMgr.sumBytes and notifies the listener only when the combined percentage
 * rises.
 */
package com.beltetix.cloudutils.s3;

import com.beltetix.cloudutils.OnLoadListener;

import java.util.List;

class PercentProgressListener extends S3UploadMgr.BaseProgressListener {
	
	final OnLoadListener listener;
	final List requests;
	final S3UploadMgr uploadMgr;
	
	long lastPercent = 0;
	PercentProgressListener(S3UploadMgr uploadMgr, VPupObjectRequest request, List requests, OnLoadListener listener) {
		uploadMgr.super(request);
		this.uploadMgr = uploadMgr;
		this.requests = requests;
		this.listener = listener;
	}
	
	@Override
	public void onProgressUpdate(VPupObjectRequest request) {
		long total = uploadMgr.sumBytes(requests, true);
		long load  = uploadMgr.sumBytes(requests, false);
		// For example, 250 bytes loaded of 1000 in total gives 25; a later 25 or lower is not
		// reported.
		long percent = 100 * load / total;
		if(percent > lastPercent){
			if(listener != null){
				// lastPercent advances only when a listener exists.
				lastPercent = percent;
				listener.onLoad(request.loadInfo, total, load);
			}
		}
	}

}
