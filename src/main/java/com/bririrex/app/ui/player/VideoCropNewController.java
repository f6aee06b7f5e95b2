package com.bririrex.app.ui.player;

import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.vcameraclient.R;

/** OSD of the crop screen: shows and hides with the shared refresh loop; its pause button asks the listener. */
public class VideoCropNewController extends CommonOsdController {

    /** The crop screen plays or pauses the player itself and then sets the button's icon. */
    public interface OnVideoCropOsdListener {
        void onPause();
    }

    private final ImageView pauseBtn;
    private OnVideoCropOsdListener listener;

    public VideoCropNewController(AbsMediaPlayerLib playerLib, View osdView) {
        super(playerLib, osdView);
        pauseBtn = osdView.findViewById(R.id.pause);
        if (pauseBtn != null) {
            pauseBtn.setOnClickListener(v -> {
                refreshCount = 0;
                if (listener != null) listener.onPause();
            });
        }
    }

    public void setOnVideoCropOsdListener(OnVideoCropOsdListener listener) {
        this.listener = listener;
    }

    public void updatePauseResId(int resId) {
        if (pauseBtn != null) pauseBtn.setImageResource(resId);
    }
}
