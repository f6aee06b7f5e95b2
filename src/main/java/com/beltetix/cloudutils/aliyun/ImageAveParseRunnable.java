/*
 * Parses the average-colour response into LoadInfo.imageAve and then reports the upload as
 * successful.
 */
package com.beltetix.cloudutils.aliyun;

import android.util.Log;

import com.beltetix.cloudutils.OnLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

// 在主线程上派发图片识别场景的响应回调。
class ImageAveParseRunnable implements Runnable {
    final ImageAveCallback parent;
    final String ave;

    ImageAveParseRunnable(ImageAveCallback parent, String ave) {
        this.parent = parent;
        this.ave = ave;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(ave);
            // If the body is not JSON or has no RGB field, the error is only logged and imageAve
            // is left unchanged, but onSuccess still fires.
            parent.info.imageAve = jsonObject.getString("RGB");
        } catch (JSONException e) {
            Log.e("ALiYunUploadMgr", e.toString());
        }
        OnLoadListener listener = parent.listener;
        if (listener != null) listener.onSuccess(parent.info);
    }
}
