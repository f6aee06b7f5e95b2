/*
 * Holds typed references to every view of the remote playback screen layout, so callers can use
 * them without repeated id lookups. Instances come only from bind, which both inflate overloads
 * call after inflating R.layout.activity_remote_playback_tutk. bind looks up each required view by
 * id under the given root and passes them all to the private constructor. If any lookup fails, no
 * binding is built and a NullPointerException naming the missing id is thrown. All fields are
 * final, so a binding always reflects the view tree it was bound to.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.RemoteLiveTipsView;
import com.bririrex.app.ui.widget.tutk.playback.CameraPlaybackView;
import com.bririrex.vcameraclient.R;

/**
 * 回放界面
 */
public final class ActivityRemotePlaybackTutkBinding implements ViewBinding {
    /** 根布局 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 播放控件 */
    @NonNull
    public final CameraPlaybackView cameraPlaybackView;

    /** 录播预览 */
    @NonNull
    public final ConstraintLayout clRecordPreview;

    /** 对讲 */
    @NonNull
    public final ConstraintLayout clSpeak;

    /**
     * Binding of the included title bar layout. It is created by passing the included view to that
     * layout's own bind method, so the raw view is not kept.
     */
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    /** 截图预览 */
    @NonNull
    public final ImageView ivCapturePreview;

    /** 录播预览 */
    @NonNull
    public final ImageView ivRecordPreview;

    /** 录像开关 */
    @NonNull
    public final ImageView ivRecordSwitch;

    /** 截图 */
    @NonNull
    public final ImageView ivRemoteCapture;

    /** 对讲开关 */
    @NonNull
    public final ImageView ivSpeakSwitch;

    /** 对讲开关 */
    @NonNull
    public final ImageView ivSpeakSwitchIcon;

    /** 小贴士icon */
    @NonNull
    public final ImageView ivTipsHelp;

    /** tips内容 */
    @NonNull
    public final LinearLayout llTipsContainer;

    /**
     * Tips view found under R.id.rltv_finish_count_down; like every field here, it is set once in
     * bind and never replaced.
     */
    @NonNull
    public final RemoteLiveTipsView rltvFinishCountDown;

    /**
     * Tips view found under R.id.rltv_record.
     */
    @NonNull
    public final RemoteLiveTipsView rltvRecord;
    /**
     * The same object as rootView: bind casts the root view itself into this field instead of
     * looking it up, so this field and getRoot both give the layout's top-level ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    /** 调试 */
    @NonNull
    public final TextView tvDebugInfo;

    /** 流量和速度 */
    @NonNull
    public final TextView tvFlowAndSpeed;

    /** 录像时长 */
    @NonNull
    public final TextView tvRecordDuration;

    /** 录像开关文字 */
    @NonNull
    public final TextView tvRecordSwitch;

    /** 远程截图 */
    @NonNull
    public final TextView tvRemoteCapture;

    /** 对讲时长 */
    @NonNull
    public final TextView tvSpeakDuration;

    /** 对讲开关文字 */
    @NonNull
    public final TextView tvSpeakSwitch;

    /**
     * Private so that only bind can create a binding, which guarantees every argument has already
     * been found and is non-null. The arguments follow the field order, and rootView and root
     * receive the same view.
     */
    private ActivityRemotePlaybackTutkBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull CameraPlaybackView cameraPlaybackView,
                                              @NonNull ConstraintLayout clRecordPreview,
                                              @NonNull ConstraintLayout clSpeak,
                                              @NonNull PartCommonTitleBackBinding includeTitleBack,
                                              @NonNull ImageView ivCapturePreview,
                                              @NonNull ImageView ivRecordPreview,
                                              @NonNull ImageView ivRecordSwitch,
                                              @NonNull ImageView ivRemoteCapture,
                                              @NonNull ImageView ivSpeakSwitch,
                                              @NonNull ImageView ivSpeakSwitchIcon,
                                              @NonNull ImageView ivTipsHelp,
                                              @NonNull LinearLayout llTipsContainer,
                                              @NonNull RemoteLiveTipsView rltvFinishCountDown,
                                              @NonNull RemoteLiveTipsView rltvRecord,
                                              @NonNull ConstraintLayout root,
                                              @NonNull TextView tvDebugInfo,
                                              @NonNull TextView tvFlowAndSpeed,
                                              @NonNull TextView tvRecordDuration,
                                              @NonNull TextView tvRecordSwitch,
                                              @NonNull TextView tvRemoteCapture,
                                              @NonNull TextView tvSpeakDuration,
                                              @NonNull TextView tvSpeakSwitch) {
        // Plain assignments with no checks; all null checks happen in bind before this call.
        this.rootView = rootView;
        this.cameraPlaybackView = cameraPlaybackView;
        this.clRecordPreview = clRecordPreview;
        this.clSpeak = clSpeak;
        this.includeTitleBack = includeTitleBack;
        this.ivCapturePreview = ivCapturePreview;
        this.ivRecordPreview = ivRecordPreview;
        this.ivRecordSwitch = ivRecordSwitch;
        this.ivRemoteCapture = ivRemoteCapture;
        this.ivSpeakSwitch = ivSpeakSwitch;
        this.ivSpeakSwitchIcon = ivSpeakSwitchIcon;
        this.ivTipsHelp = ivTipsHelp;
        this.llTipsContainer = llTipsContainer;
        this.rltvFinishCountDown = rltvFinishCountDown;
        this.rltvRecord = rltvRecord;
        this.root = root;
        this.tvDebugInfo = tvDebugInfo;
        this.tvFlowAndSpeed = tvFlowAndSpeed;
        this.tvRecordDuration = tvRecordDuration;
        this.tvRecordSwitch = tvRecordSwitch;
        this.tvRemoteCapture = tvRemoteCapture;
        this.tvSpeakDuration = tvSpeakDuration;
        this.tvSpeakSwitch = tvSpeakSwitch;
    }

    /**
     * Returns the top-level ConstraintLayout, which is what a caller passes to setContentView or
     * returns as a fragment's view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root view is not attached anywhere and its own layout_
     * attributes get no container to apply to; the caller must add it, for example through
     * setContentView.
     */
    @NonNull
    public static ActivityRemotePlaybackTutkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the new view is added to it
     * directly.
     */
    @NonNull
    public static ActivityRemotePlaybackTutkBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // root from the parent's type without adding it yet. Adding it separately below keeps the
        // returned view the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_remote_playback_tutk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a failed lookup throws while the view is already added
        // to parent.
        return bind(root);
    }

    /**
     * Works on any view whose tree contains the required ids, including one inflated elsewhere.
     * The root itself must be a ConstraintLayout, or the cast further down throws
     * ClassCastException.
     */
    @NonNull
    public static ActivityRemotePlaybackTutkBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id is missing.
        int id;
        missingId:
        {
            // id is updated before each lookup so the failure path still knows which id failed.
            // Lookups run in field order. For example, if cl_speak is missing,
            // camera_playback_view and cl_record_preview have already been found, id holds
            // R.id.cl_speak, the break skips all later lookups, and the message names cl_speak.
            id = R.id.camera_playback_view;
            // findChildViewById searches the descendants of rootView for the id and yields null
            // when none match. The target type comes from the variable, so a view of another class
            // under this id fails here with ClassCastException rather than later at use.
            CameraPlaybackView cameraPlaybackView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPlaybackView == null) {
                break missingId;
            }

            id = R.id.cl_record_preview;
            ConstraintLayout clRecordPreview = ViewBindings.findChildViewById(rootView, id);
            if (clRecordPreview == null) {
                break missingId;
            }

            id = R.id.cl_speak;
            ConstraintLayout clSpeak = ViewBindings.findChildViewById(rootView, id);
            if (clSpeak == null) {
                break missingId;
            }

            // Fetched as a plain View because the next line wraps the include's root in its own
            // binding instead of storing it directly.
            id = R.id.include_title_back;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            // If this nested bind throws, the exception leaves this method before any of the
            // remaining lookups run.
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.iv_capture_preview;
            ImageView ivCapturePreview = ViewBindings.findChildViewById(rootView, id);
            if (ivCapturePreview == null) {
                break missingId;
            }

            id = R.id.iv_record_preview;
            ImageView ivRecordPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordPreview == null) {
                break missingId;
            }

            id = R.id.iv_record_switch;
            ImageView ivRecordSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordSwitch == null) {
                break missingId;
            }

            id = R.id.iv_remote_capture;
            ImageView ivRemoteCapture = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoteCapture == null) {
                break missingId;
            }

            id = R.id.iv_speak_switch;
            ImageView ivSpeakSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakSwitch == null) {
                break missingId;
            }

            id = R.id.iv_speak_switch_icon;
            ImageView ivSpeakSwitchIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakSwitchIcon == null) {
                break missingId;
            }

            id = R.id.iv_tips_help;
            ImageView ivTipsHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivTipsHelp == null) {
                break missingId;
            }

            id = R.id.ll_tips_container;
            LinearLayout llTipsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTipsContainer == null) {
                break missingId;
            }

            id = R.id.rltv_finish_count_down;
            RemoteLiveTipsView rltvFinishCountDown = ViewBindings.findChildViewById(rootView, id);
            if (rltvFinishCountDown == null) {
                break missingId;
            }

            id = R.id.rltv_record;
            RemoteLiveTipsView rltvRecord = ViewBindings.findChildViewById(rootView, id);
            if (rltvRecord == null) {
                break missingId;
            }

            // The root is not looked up by id; it is the passed view itself, cast to
            // ConstraintLayout, so no missing-id check applies to it.
            ConstraintLayout root = (ConstraintLayout) rootView;

            // Even the debug info view is required; a layout without it makes bind throw just like
            // a missing control would.
            id = R.id.tv_debug_info;
            TextView tvDebugInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDebugInfo == null) {
                break missingId;
            }

            id = R.id.tv_flow_and_speed;
            TextView tvFlowAndSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvFlowAndSpeed == null) {
                break missingId;
            }

            id = R.id.tv_record_duration;
            TextView tvRecordDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordDuration == null) {
                break missingId;
            }

            id = R.id.tv_record_switch;
            TextView tvRecordSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordSwitch == null) {
                break missingId;
            }

            id = R.id.tv_remote_capture;
            TextView tvRemoteCapture = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoteCapture == null) {
                break missingId;
            }

            id = R.id.tv_speak_duration;
            TextView tvSpeakDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakDuration == null) {
                break missingId;
            }

            id = R.id.tv_speak_switch;
            TextView tvSpeakSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakSwitch == null) {
                break missingId;
            }

            // Reached only when all 21 id lookups succeeded. The root view is passed twice, once
            // as rootView and once as root.
            return new ActivityRemotePlaybackTutkBinding((ConstraintLayout) rootView, cameraPlaybackView,
                    clRecordPreview, clSpeak, binding_includeTitleBack, ivCapturePreview,
                    ivRecordPreview, ivRecordSwitch, ivRemoteCapture, ivSpeakSwitch,
                    ivSpeakSwitchIcon, ivTipsHelp, llTipsContainer, rltvFinishCountDown,
                    rltvRecord, root, tvDebugInfo, tvFlowAndSpeed,
                    tvRecordDuration, tvRecordSwitch, tvRemoteCapture, tvSpeakDuration,
                    tvSpeakSwitch);
        }
        // Reached only through a break, so id holds the id whose lookup returned null;
        // getResourceName turns it into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
