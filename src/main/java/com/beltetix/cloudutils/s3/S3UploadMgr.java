/*
 * Uploads a list of S3 put requests one after another through a replaceable AmazonS3Client. One
 * progress listener is rebound to each request in turn. Its event handling sets each request's
 * completed flag and loaded byte count. Upload stops at the first request left incomplete, then
 * reports success or that request. sumBytes totals sizes across the list for percentage reporting.
 */
package com.beltetix.cloudutils.s3;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3Client;
import com.beltetix.cloudutils.OnLoadListener;
import com.beltetix.cloudutils.Utils;

import java.util.List;

public class S3UploadMgr {
    private AmazonS3Client      client;
    
    public S3UploadMgr(AmazonS3Client client){
        this.client = client;
    }
    
    public void updateS3Clent(AmazonS3Client client){
        this.client = client;
    }
    
    public boolean upload(List<VPupObjectRequest> requests, OnLoadListener loadListener){
    	try {
    		// An empty list makes get(0) throw, which the catch below reports as onError, and the
    		// method returns false. onStart and onSuccess both receive the first request's
    		// LoadInfo.
    		final BaseProgressListener listener = new PercentProgressListener(this, requests.get(0), requests, loadListener);
    		
    		if(loadListener != null){
    			loadListener.onStart(requests.get(0).loadInfo);
    		}
    		Utils.sleep(100);
    		
    		for (VPupObjectRequest request : requests) {
    			// Rebinds the listener and zeros its byte count before each request is sent.
    			listener.reset(request);
    			request.putRequest.setGeneralProgressListener(listener);
    			client.putObject(request.putRequest);
    			Utils.sleep(100);
    			
    			// A request the listener never marked complete ends the loop, so later requests
    			// are not sent.
    			if(!request.completed){
    				break;
    			}
    		}
    		
    		VPupObjectRequest error = null;
    		// The second pass finds the first incomplete request, including any the loop above
    		// skipped.
    		for (VPupObjectRequest request : requests) {
    			if(!request.completed){
    				error = request;
    				break;
    			}
    		}
    		if(loadListener != null){
    			if(error == null){
    				loadListener.onSuccess(requests.get(0).loadInfo);
    				return true;
    			}else{
    				loadListener.onError(0, new RuntimeException("some one upload failed. \n" + error));
    			}
    		}
    		// Without a listener the result is only the return value.
    		return error == null;
        }catch (Exception e) {
            if(loadListener != null){
                loadListener.onError(0, e);
            }
        }
    	return false;
    }

    
    /**
     * With total set, sums lengths; otherwise sums loadSize. E.g. requests of 100 and 300 bytes
     * with 100 and 50 loaded give 400 and 150.
     */
    final long sumBytes(List requests, boolean total){
		long ret = 0;
		for (VPupObjectRequest request : (List<VPupObjectRequest>)requests) {
			ret += total ? request.loadInfo.length : request.loadInfo.loadSize;
		}
		return ret;
	}

    
    /**
     * Non-static inner class, so subclasses are built with an outer instance, as in
     * uploadMgr.super(request).
     */
    abstract class BaseProgressListener implements ProgressListener{
    	public VPupObjectRequest request;
		
    	long transferred;
    	
    	public BaseProgressListener(VPupObjectRequest request){
    		reset(request);
    	}

		public void reset(VPupObjectRequest request) {
			this.request = request;
			this.transferred = 0;
		}
		

	    public void progressChanged(ProgressEvent event) {
	    	int code = event.getEventCode();
	    	
	    	// 32 and 2 restart the count, 4 marks the request complete, 0 carries transferred bytes
	    	switch (code) {
	    	case 32:
	    	case 2:
	    		transferred = 0;
	    		if(request != null){
	    			request.loadInfo.loadSize = 0;
	    		}
	    		onProgressUpdate(request);
	    		break;
	    	case 4:
	    		if(request != null){
	    			// Completion does not call onProgressUpdate, so the jump to full length
	    			// reaches the listener only through onSuccess.
	    			request.completed = true;
	    			request.loadInfo.loadSize = request.loadInfo.length;
	    			
	    		}
	    		break;
	    	case 0:
	    		// Bytes accumulate across events until the next reset or restart code.
	    		transferred += event.getBytesTransferred();
	    		if(request != null){
	    			request.loadInfo.loadSize = transferred;
	    		}
	    		onProgressUpdate(request);
	    		break;
	    	default:
	    		break;
	    	}
	    }
	    
	    public abstract void onProgressUpdate(VPupObjectRequest request);
    }
}
