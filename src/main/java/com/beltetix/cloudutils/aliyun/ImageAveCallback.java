/*
 * Receives the OkHttp response for the average-colour request made after an image upload. It hands
 * the outcome to the main thread, either as an error or as the raw body for ImageAveParseRunnable.
 */
package com.beltetix.cloudutils.aliyun;

import android.util.Log;

import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.OnLoadListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ImageAveCallback implements Callback {
    final LoadInfo info;
    final ALiYunUploadMgr aliYunUploadMgr;
    final OnLoadListener listener;

    ImageAveCallback(ALiYunUploadMgr aliYunUploadMgr, LoadInfo info, OnLoadListener listener) {
        this.aliYunUploadMgr = aliYunUploadMgr;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request is reported to the upload's listener on the main thread, with code 0.
        Log.e("ALiYunUploadMgr", e.toString());
        if (listener != null) aliYunUploadMgr.mainHandler.post(() -> listener.onError(0, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here on the OkHttp thread. The HTTP status is not checked, so any
        // response body, including an error page, goes on to parsing.
        String ave = response.body().string();
        Log.v("ALiYunUploadMgr", "onResponse ave = "+ave);
        aliYunUploadMgr.mainHandler.post(new ImageAveParseRunnable(this, ave));
    }
}
