/*
 * Uploads one local file to Qiniu cloud storage and reports its progress to an OnLoadListener.
 * Upload checks the token, the file and the key first, then reports onStart with a LoadInfo that
 * holds the file size, local path and remote path. It then hands the file to IO.putFile with a
 * JSONObjectRet callback. That callback writes progress, failure and success into the same
 * LoadInfo instance. The description travels as the custom parameter "x:a".
 */
package com.beltetix.cloudutils.qiniu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;
import com.beltetix.cloudutils.VTokenQiniu;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class QiniuUploadMgr {
    private Context     context;
    
    public QiniuUploadMgr(Context context){
        this.context = context;
    }

    /**
     * Null or empty input becomes "desc_empty_" followed by the current millisecond time, so the
     * parameter is never empty.
     */
    private String describeOrDefault(String description) {
    	if(TextUtils.isEmpty(description)){
    		description = "desc_empty_" + System.currentTimeMillis();
    	}
    	return description;
    }
    
    public void upload(VTokenQiniu tokenInfo, final File uptFile, String description, String key
    		, final OnLoadListener loadListener){
    	// Each of the three checks reports code 256 and returns before onStart, so a listener sees
    	// onError without onStart. With a null listener, the call just returns.
    	if(tokenInfo == null || !tokenInfo.isOk()){
    		if(loadListener != null){
				loadListener.onError(256, new IllegalArgumentException("tonken is null or is invalid. VTokenQiniu:"+tokenInfo));
			}
    		return ;
    	}
    	
    	if(uptFile == null || !uptFile.exists()){
    		if(loadListener != null){
				loadListener.onError(256, new IllegalArgumentException("file not exists:"+uptFile));
			}
    		return ;
    	}
		
		if(TextUtils.isEmpty(key)){
			if(loadListener != null){
				loadListener.onError(256, new IllegalArgumentException("relativePath is empty."));
			}
			return ;
		}
		
		final LoadInfo loadInfo = new LoadInfo();
		loadInfo.length = uptFile.length();
		loadInfo.locaPath = uptFile.getAbsolutePath();
		// The remote path is the token's prefix joined directly to the key, e.g. prefix "img/" and
		// key "a.jpg" give "img/a.jpg".
		loadInfo.remotePath = tokenInfo.downPrePath + key;

		if(loadListener != null){
			loadListener.onStart(loadInfo);
		}
		
		JSONObjectRet ret = new JSONObjectRet() {
            
            @Override
            public void onProcess(long current, long total) {
                // The SDK's total replaces the file length recorded before the upload.
                loadInfo.length = total;
                loadInfo.loadSize = current;
                if(loadListener != null){
                    loadListener.onLoad(loadInfo, total, current);
                }
            }
            
            @Override
            public void onFailure(Exception ex) {
            	if(loadListener != null){
                    // Upload failures use code 0, apart from the 256 used for rejected input.
                    loadListener.onError(0, ex);
                }
            }
            
            @Override
            public void onSuccess(JSONObject resp) {
            	Log.v("QiniuUploadMgr.onSuccess", "onSuccess: "+resp);
                // The average colour is read only when the response holds an "imageAve" object;
                // otherwise imageAve keeps its prior value.
                JSONObject imageAve = resp.optJSONObject("imageAve");
                if(imageAve != null)
                	loadInfo.imageAve = imageAve.optString("RGB");
                
                // Marks the transfer as fully loaded whatever the last progress report said.
                loadInfo.loadSize = loadInfo.length;
                if(loadListener != null){
                    loadListener.onSuccess(loadInfo);
                }
            }
        };
        
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		extra.params.put("x:a", describeOrDefault(description));
        IO.putFile(tokenInfo.token, key, uptFile, extra, ret);
    }
    
}
