/*
 * Binds the widgets of one inflated layout to typed final fields, so the code that shows this
 * screen can reach each view without repeated lookups. A caller either goes through inflate, which
 * always inflates detached and then optionally adds the result to a parent, or passes an
 * already-inflated view to bind. bind looks up every child by id in a fixed sequence, wraps the
 * included title-back layout in its own binding, and throws on the first id it cannot find. The
 * resulting instance is filled once by the private constructor and never changes; getRoot hands
 * back the top ConstraintLayout.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.bririrex.app.ui.widget.RemoteLiveTipsView;
import com.bririrex.app.ui.widget.SpeakPressImageView;
import com.bririrex.app.ui.widget.tutk.CameraLivePlayView;
import com.bririrex.vcameraclient.R;

/**
 * Instances exist only through bind, since the constructor is private and inflate ends in bind, so
 * every field was found non-null before the object was built.
 */
public final class ActivityRemoteLiveTutkBinding implements ViewBinding {
    /**
     * Top-level view of the layout, returned by getRoot; bind passes the same object here and to
     * the public root field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Custom widget type; bind assigns whatever view carries this id to it, so a view of another
     * class in the layout fails with ClassCastException rather than returning null.
     */
    @NonNull
    public final CameraLivePlayView cameraLivePlayView;

    @NonNull
    public final ConstraintLayout clRecordPreview;

    @NonNull
    public final ConstraintLayout clSpeak;

    @NonNull
    public final View divider;

    /**
     * Held as a nested binding instead of a View: bind finds the included layout's top view and
     * passes it to PartCommonTitleBackBinding.bind, whose own lookups reach its inner widgets.
     */
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    @NonNull
    public final ImageView ivCapturePreview;

    @NonNull
    public final ImageView ivPlaybackDiamond;

    @NonNull
    public final ImageView ivRecordPreview;

    @NonNull
    public final ImageView ivRecordSwitch;

    @NonNull
    public final ImageView ivRemoteCapture;

    /**
     * Custom widget type like cameraLivePlayView, found and cast the same way in bind.
     */
    @NonNull
    public final SpeakPressImageView ivSpeakPress;

    @NonNull
    public final ImageView ivSpeakPressAnime;

    @NonNull
    public final ImageView ivSpeakSwitch;

    @NonNull
    public final ImageView ivSpeakSwitchIcon;

    @NonNull
    public final ImageView ivTipsHelp;

    @NonNull
    public final LinearLayout llTipsContainer;

    /**
     * rltvFinishCountDown and rltvRecord share the RemoteLiveTipsView type but are two separate
     * views with separate ids.
     */
    @NonNull
    public final RemoteLiveTipsView rltvFinishCountDown;

    @NonNull
    public final RemoteLiveTipsView rltvRecord;

    /**
     * Not found by id: bind fills it by casting rootView itself, so it is the very object that
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeLinearLayout sllCarLocation;

    @NonNull
    public final ShapeLinearLayout sllPlayback;

    @NonNull
    public final TextView tvDebugInfo;

    @NonNull
    public final TextView tvFlowAndSpeed;

    @NonNull
    public final TextView tvRecordDuration;

    @NonNull
    public final TextView tvRecordStatus;

    @NonNull
    public final TextView tvRecordSwitch;

    @NonNull
    public final TextView tvRemoteCapture;

    @NonNull
    public final TextView tvSpeakDuration;

    @NonNull
    public final TextView tvSpeakPressDuration;

    @NonNull
    public final TextView tvSpeakStatus;

    @NonNull
    public final TextView tvSpeakSwitch;

    /**
     * Takes views already checked by bind in the same order as the fields; nothing here checks for
     * null, so any other caller would have to supply non-null views itself.
     */
    private ActivityRemoteLiveTutkBinding(@NonNull ConstraintLayout rootView,
            @NonNull CameraLivePlayView cameraLivePlayView, @NonNull ConstraintLayout clRecordPreview,
            @NonNull ConstraintLayout clSpeak, @NonNull View divider,
            @NonNull PartCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivCapturePreview,
            @NonNull ImageView ivPlaybackDiamond, @NonNull ImageView ivRecordPreview, @NonNull ImageView ivRecordSwitch,
            @NonNull ImageView ivRemoteCapture, @NonNull SpeakPressImageView ivSpeakPress,
            @NonNull ImageView ivSpeakPressAnime, @NonNull ImageView ivSpeakSwitch,
            @NonNull ImageView ivSpeakSwitchIcon, @NonNull ImageView ivTipsHelp, @NonNull LinearLayout llTipsContainer,
            @NonNull RemoteLiveTipsView rltvFinishCountDown, @NonNull RemoteLiveTipsView rltvRecord,
            @NonNull ConstraintLayout root, @NonNull ShapeLinearLayout sllCarLocation,
            @NonNull ShapeLinearLayout sllPlayback, @NonNull TextView tvDebugInfo, @NonNull TextView tvFlowAndSpeed,
            @NonNull TextView tvRecordDuration, @NonNull TextView tvRecordStatus, @NonNull TextView tvRecordSwitch,
            @NonNull TextView tvRemoteCapture, @NonNull TextView tvSpeakDuration,
            @NonNull TextView tvSpeakPressDuration, @NonNull TextView tvSpeakStatus, @NonNull TextView tvSpeakSwitch) {
        // rootView and root receive the same ConstraintLayout when called from bind.
        this.rootView = rootView;
        this.cameraLivePlayView = cameraLivePlayView;
        this.clRecordPreview = clRecordPreview;
        this.clSpeak = clSpeak;
        this.divider = divider;
        this.includeTitleBack = includeTitleBack;
        this.ivCapturePreview = ivCapturePreview;
        this.ivPlaybackDiamond = ivPlaybackDiamond;
        this.ivRecordPreview = ivRecordPreview;
        this.ivRecordSwitch = ivRecordSwitch;
        this.ivRemoteCapture = ivRemoteCapture;
        this.ivSpeakPress = ivSpeakPress;
        this.ivSpeakPressAnime = ivSpeakPressAnime;
        this.ivSpeakSwitch = ivSpeakSwitch;
        this.ivSpeakSwitchIcon = ivSpeakSwitchIcon;
        this.ivTipsHelp = ivTipsHelp;
        this.llTipsContainer = llTipsContainer;
        this.rltvFinishCountDown = rltvFinishCountDown;
        this.rltvRecord = rltvRecord;
        this.root = root;
        this.sllCarLocation = sllCarLocation;
        this.sllPlayback = sllPlayback;
        this.tvDebugInfo = tvDebugInfo;
        this.tvFlowAndSpeed = tvFlowAndSpeed;
        this.tvRecordDuration = tvRecordDuration;
        this.tvRecordStatus = tvRecordStatus;
        this.tvRecordSwitch = tvRecordSwitch;
        this.tvRemoteCapture = tvRemoteCapture;
        this.tvSpeakDuration = tvSpeakDuration;
        this.tvSpeakPressDuration = tvSpeakPressDuration;
        this.tvSpeakStatus = tvSpeakStatus;
        this.tvSpeakSwitch = tvSpeakSwitch;
    }

    /**
     * Required by ViewBinding; returns the view that bind was given, already cast to
     * ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // No lookup here; the reference was fixed at construction.
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching, so the layout's root gets no layout
     * params from a parent.
     */
    @NonNull
    public static ActivityRemoteLiveTutkBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the addView branch in the overload is skipped.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, otherwise the addView
     * call throws NullPointerException.
     */
    @NonNull
    public static ActivityRemoteLiveTutkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; a non-null parent is still passed so the
        // root's layout params are generated for it, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_remote_live_tutk, parent, false);
        if (attachToParent) {
            // Adding happens before bind, so if a view is then missing, the exception is thrown
            // with the root already inside parent.
            parent.addView(root);
        }
        // Shares the same lookup path as callers who inflated the layout themselves.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a ConstraintLayout, or the casts near the end throw
     * ClassCastException once all earlier lookups have passed. Example: a layout missing only
     * tv_speak_status gets through every earlier step and fails there with that id's name in the
     * message.
     */
    @NonNull
    public static ActivityRemoteLiveTutkBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id left in "id" for the error message.
        int id;
        // Every successful path returns from inside this labeled block, so the code after it runs
        // only after a break, with id still holding the id of the lookup that failed.
        missingId: {
            id = R.id.camera_live_play_view;
            // findChildViewById searches the views under rootView for the id; its generic return
            // type lets the result be assigned to CameraLivePlayView, with the cast checked at
            // this assignment.
            CameraLivePlayView cameraLivePlayView = ViewBindings.findChildViewById(rootView, id);
            if (cameraLivePlayView == null) {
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

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.include_title_back;
            // Fetched as a plain View because the included layout is wrapped in a binding on the
            // next step rather than stored directly.
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind always receives a real
            // view; any failure inside it comes from that class's bind, not from this method's
            // message.
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.iv_capture_preview;
            ImageView ivCapturePreview = ViewBindings.findChildViewById(rootView, id);
            if (ivCapturePreview == null) {
                break missingId;
            }

            id = R.id.iv_playback_diamond;
            ImageView ivPlaybackDiamond = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaybackDiamond == null) {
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

            id = R.id.iv_speak_press;
            SpeakPressImageView ivSpeakPress = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakPress == null) {
                break missingId;
            }

            id = R.id.iv_speak_press_anime;
            ImageView ivSpeakPressAnime = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakPressAnime == null) {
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

            // The cast sits between lookups, so a wrong root type is only reported after the views
            // found before it, up to rltv_record, were all present.
            ConstraintLayout root = (ConstraintLayout) rootView;

            // Lookups resume after the root cast in the same one-id-at-a-time pattern.
            id = R.id.sll_car_location;
            ShapeLinearLayout sllCarLocation = ViewBindings.findChildViewById(rootView, id);
            if (sllCarLocation == null) {
                break missingId;
            }

            id = R.id.sll_playback;
            ShapeLinearLayout sllPlayback = ViewBindings.findChildViewById(rootView, id);
            if (sllPlayback == null) {
                break missingId;
            }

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

            id = R.id.tv_record_status;
            TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordStatus == null) {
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

            id = R.id.tv_speak_press_duration;
            TextView tvSpeakPressDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakPressDuration == null) {
                break missingId;
            }

            id = R.id.tv_speak_status;
            TextView tvSpeakStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakStatus == null) {
                break missingId;
            }

            id = R.id.tv_speak_switch;
            TextView tvSpeakSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakSwitch == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list exactly, since many
            // neighbouring parameters share a type and a swap would compile yet bind fields to the
            // wrong views.
            return new ActivityRemoteLiveTutkBinding((ConstraintLayout) rootView, cameraLivePlayView,
                    clRecordPreview, clSpeak, divider, binding_includeTitleBack, ivCapturePreview, ivPlaybackDiamond,
                    ivRecordPreview, ivRecordSwitch, ivRemoteCapture, ivSpeakPress, ivSpeakPressAnime, ivSpeakSwitch,
                    ivSpeakSwitchIcon, ivTipsHelp, llTipsContainer, rltvFinishCountDown, rltvRecord, root,
                    sllCarLocation, sllPlayback, tvDebugInfo, tvFlowAndSpeed, tvRecordDuration, tvRecordStatus,
                    tvRecordSwitch, tvRemoteCapture, tvSpeakDuration, tvSpeakPressDuration, tvSpeakStatus,
                    tvSpeakSwitch);
        }
        // Turns the numeric id left by the failed lookup into its full resource name, one ending
        // in id/ and the entry name, so the message names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name; for a missing tv_debug_info it
        // ends with id/tv_debug_info.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
