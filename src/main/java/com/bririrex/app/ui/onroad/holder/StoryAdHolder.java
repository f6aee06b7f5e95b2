/*
 * Holds the container view for an ad row in a RecyclerView, plus a public field where binding code
 * can keep the native ad object shown in it.
 */
package com.bririrex.app.ui.onroad.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.ad.VYNativeAd;
import com.bririrex.vcameraclient.R;

/**
 * 广告业务
 */
public class StoryAdHolder extends RecyclerView.ViewHolder{

    public FrameLayout adLayout;
    public VYNativeAd nativeAd;

    public StoryAdHolder(@NonNull View itemView) {
        super(itemView);
        adLayout = itemView.findViewById(R.id.express_ad_container);
    }
}
