/*
 * Shows a bottom sheet where the user picks between sharing a normal video or a 360 panorama
 * video, with the same cover image in both previews. The constructor inflates the layout, loads
 * both covers, wires the clicks, then calls updateSelection(false), so the normal option starts
 * selected. Row taps only move the selection kept in panoramaSelected. Confirm dismisses the sheet
 * first and then reports the choice through the listener.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririrex.vcameraclient.R;

/**
 * 全景回看分享方式选择弹窗。
 */
public class PanoramaShareTypeDialog extends BottomDialog {
    /**
     * Receives the confirmed choice; one method fires per confirm, and only when a listener was
     * passed in.
     */
    public interface OnShareTypeSelectedListener {
        void onNormalVideoSelected();
        void onPanoramaVideoSelected();
    }

    private final OnShareTypeSelectedListener listener;
    private final View normalPreview;
    private final View panoramaPreview;
    private final TextView confirmView;
    /**
     * True while the 360 option is highlighted; confirmSelection reads it to pick which callback
     * to call.
     */
    private boolean panoramaSelected;

    public PanoramaShareTypeDialog(Activity context, String coverUrl, OnShareTypeSelectedListener listener) {
        super(context, View.inflate(context, R.layout.dialog_panorama_share_type, null));
        this.listener = listener;
        normalPreview = showView.findViewById(R.id.fl_panorama_share_normal_preview);
        panoramaPreview = showView.findViewById(R.id.fl_panorama_share_360_preview);
        confirmView = showView.findViewById(R.id.tv_panorama_share_confirm);
        ImageView normalCover = showView.findViewById(R.id.iv_panorama_share_normal_cover);
        ImageView panoramaCover = showView.findViewById(R.id.iv_panorama_share_360_cover);
        Glide.with(context).load(coverUrl).centerCrop().into(normalCover);
        Glide.with(context).load(coverUrl).centerCrop().into(panoramaCover);

        showView.findViewById(R.id.iv_panorama_share_close).setOnClickListener(view -> dismiss());
        showView.findViewById(R.id.ll_panorama_share_normal).setOnClickListener(view -> updateSelection(false));
        showView.findViewById(R.id.ll_panorama_share_360).setOnClickListener(view -> updateSelection(true));
        confirmView.setOnClickListener(view -> confirmSelection());
        setOutsideTouchDismiss(true);
        setFocusable(true);
        setOnBackActionCancel(true);
        setClippingEnabled(false);
        // Sets the starting state so the backgrounds, the confirm text and panoramaSelected agree
        // before the first show.
        updateSelection(false);
    }

    /**
     * The sheet is dismissed before the null check, so confirm closes it even when no listener was
     * given.
     */
    private void confirmSelection() {
        dismiss();
        if (listener == null) {
            return;
        }
        if (panoramaSelected) {
            listener.onPanoramaVideoSelected();
        } else {
            listener.onNormalVideoSelected();
        }
    }

    /**
     * The two backgrounds are swapped as a pair so exactly one preview shows the selected
     * drawable. The confirm text follows the choice: true shows the share-to-friend text, false
     * the save-to-album text.
     */
    private void updateSelection(boolean selectPanoramaVideo) {
        panoramaSelected = selectPanoramaVideo;
        normalPreview.setBackgroundResource(selectPanoramaVideo
                ? R.drawable.bg_panorama_share_preview_normal
                : R.drawable.bg_panorama_share_preview_selected);
        panoramaPreview.setBackgroundResource(selectPanoramaVideo
                ? R.drawable.bg_panorama_share_preview_selected
                : R.drawable.bg_panorama_share_preview_normal);
        confirmView.setText(selectPanoramaVideo ? R.string.panorama_share_to_friend : R.string.play_save_to_album);
    }
}
