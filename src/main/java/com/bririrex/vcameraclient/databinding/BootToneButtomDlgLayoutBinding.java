/*
 * Binds the boot_tone_buttom_dlg_layout layout: a RelativeLayout root holding three ImageViews, a
 * RecordView and five TextViews, all resolved by id. inflate creates the view tree and delegates
 * to bind. bind fetches the nine children in field order and stops at the first absent one,
 * throwing a NullPointerException that names it. The resulting object only holds references; it
 * sets no listeners and keeps no state besides these views.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.RecordView;
import com.bririrex.vcameraclient.R;

/**
 * 开机提示音录制BottomDialog
 */
@SuppressWarnings("ALL")
public final class BootToneButtomDlgLayoutBinding implements ViewBinding {
    /**
     * The same object bind received, kept with its narrowed RelativeLayout type so getRoot returns
     * it without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBootTonePlayOrPauseRecord;

    @NonNull
    public final ImageView ivBootToneRecordExit;

    @NonNull
    public final ImageView ivBootToneTouchRecord;

    /**
     * The lookup result is cast to RecordView on assignment. A view with this id but of another
     * class therefore fails with ClassCastException, not with the missing-view message.
     */
    @NonNull
    public final RecordView recordview;

    @NonNull
    public final TextView tvBootToneBottomFinish;

    @NonNull
    public final TextView tvBootToneBottomRecordRestart;

    @NonNull
    public final TextView tvBootToneRecordTime;

    @NonNull
    public final TextView tvBootToneRecordTip;

    @NonNull
    public final TextView tvBootToneRecordTitle;

    private BootToneButtomDlgLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivBootTonePlayOrPauseRecord, @NonNull ImageView ivBootToneRecordExit,
            @NonNull ImageView ivBootToneTouchRecord, @NonNull RecordView recordview,
            @NonNull TextView tvBootToneBottomFinish,
            @NonNull TextView tvBootToneBottomRecordRestart, @NonNull TextView tvBootToneRecordTime,
            @NonNull TextView tvBootToneRecordTip, @NonNull TextView tvBootToneRecordTitle) {
        this.rootView = rootView;
        this.ivBootTonePlayOrPauseRecord = ivBootTonePlayOrPauseRecord;
        this.ivBootToneRecordExit = ivBootToneRecordExit;
        this.ivBootToneTouchRecord = ivBootToneTouchRecord;
        this.recordview = recordview;
        this.tvBootToneBottomFinish = tvBootToneBottomFinish;
        this.tvBootToneBottomRecordRestart = tvBootToneBottomRecordRestart;
        this.tvBootToneRecordTime = tvBootToneRecordTime;
        this.tvBootToneRecordTip = tvBootToneRecordTip;
        this.tvBootToneRecordTitle = tvBootToneRecordTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BootToneButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root's
        // layout_ attributes go unused until the view is placed in one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BootToneButtomDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, even when asked to; addView does it afterwards, and a null
        // parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.boot_tone_buttom_dlg_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BootToneButtomDlgLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step sets id, looks the view up below rootView and breaks out of this labelled
        // block on null. Reaching the return means all nine views were found.
        missingId: {
            id = R.id.iv_boot_tone_play_or_pause_record;
            ImageView ivBootTonePlayOrPauseRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivBootTonePlayOrPauseRecord == null) {
                break missingId;
            }

            id = R.id.iv_boot_tone_record_exit;
            ImageView ivBootToneRecordExit = ViewBindings.findChildViewById(rootView, id);
            if (ivBootToneRecordExit == null) {
                break missingId;
            }

            id = R.id.iv_boot_tone_touch_record;
            ImageView ivBootToneTouchRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivBootToneTouchRecord == null) {
                break missingId;
            }

            id = R.id.recordview;
            RecordView recordview = ViewBindings.findChildViewById(rootView, id);
            if (recordview == null) {
                break missingId;
            }

            id = R.id.tv_boot_tone_bottom_finish;
            TextView tvBootToneBottomFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvBootToneBottomFinish == null) {
                break missingId;
            }

            id = R.id.tv_boot_tone_bottom_record_restart;
            TextView tvBootToneBottomRecordRestart = ViewBindings.findChildViewById(rootView, id);
            if (tvBootToneBottomRecordRestart == null) {
                break missingId;
            }

            id = R.id.tv_boot_tone_record_time;
            TextView tvBootToneRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvBootToneRecordTime == null) {
                break missingId;
            }

            id = R.id.tv_boot_tone_record_tip;
            TextView tvBootToneRecordTip = ViewBindings.findChildViewById(rootView, id);
            if (tvBootToneRecordTip == null) {
                break missingId;
            }

            id = R.id.tv_boot_tone_record_title;
            TextView tvBootToneRecordTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBootToneRecordTitle == null) {
                break missingId;
            }

            // The root cast happens only here, so a root that is not a RelativeLayout throws
            // ClassCastException, and only after every child lookup succeeded.
            return new BootToneButtomDlgLayoutBinding((RelativeLayout) rootView, ivBootTonePlayOrPauseRecord, ivBootToneRecordExit, ivBootToneTouchRecord, recordview, tvBootToneBottomFinish, tvBootToneBottomRecordRestart, tvBootToneRecordTime, tvBootToneRecordTip, tvBootToneRecordTitle);
        }
        // Example: if the first eight lookups succeed and tv_boot_tone_record_title is absent, id
        // still holds R.id.tv_boot_tone_record_title. The exception text is then the fixed prefix
        // followed by that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
