package com.bririrex.app.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.beltetix.cloudutils.Utils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.vcameraclient.R;

public class RemoteImageActivity extends AbsMediaPageActivity implements View.OnClickListener{
    
    private static final String TAG = "RemoteImageActivity";
    
    private ImageView ivImage;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on the root layout closes the viewer.
        if (v.getId() == R.id.root) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_image);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.comm_text_color_black));

        // Portrait is locked on every API level except 26 (Android O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        ivImage = (ImageView) findViewById(R.id.iv_image);
        LayoutParams params = ivImage.getLayoutParams();
        DisplayMetrics metrics = DisplayUtils.getDisplaySize(this);
        params.width = LayoutParams.MATCH_PARENT;
        // The height is set from the screen width at a 16:9 ratio. For example, a width of 1080 px
        // gives 1080 * 9 / 16 = 607 px.
        params.height = metrics.widthPixels * 9 / 16;
        ivImage.setLayoutParams(params);
        
        String t = getIntent().getStringExtra("url_thumb");
        String f = getIntent().getStringExtra("url_fhd");

        VLog.v(TAG, "thumb = " + t + ", fhd = " + f);
        GlideUtils.loadImage(this, t, ivImage);
        // The thumbnail is loaded first. The full-size image is only requested when the thumbnail
        // value is a network URL, and it then replaces the thumbnail in the same view.
        if(Utils.isNetworkUrl(t)){
            GlideUtils.loadImage(this, f, ivImage);
        }
        
        findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
    
    
}
