/*
 * Connects the views of the activity_pi_ride_control layout to typed final fields. Among them are
 * a map, a surface view, a pager with an indicator, connection tip icons and ride record texts.
 * Both inflate overloads inflate the layout and hand the root to bind. bind looks up twenty-five
 * required children in field order and builds a nested title bar binding from the included view.
 * It constructs the object only when every lookup succeeded. A missing view stops the lookups, and
 * its resource name is thrown in a NullPointerException, so a layout change that drops one of
 * these ids fails as soon as the screen is bound.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, because the constructor is private. Each public field is final
 * and assigned exactly once, so a caller can keep any of these references for as long as it keeps
 * the binding.
 */
public final class ActivityPiRideControlBinding implements ViewBinding {
    /**
     * The field is private and returned by getRoot. It is the view bind received, cast to
     * ConstraintLayout, and every bound child below is found somewhere under it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bigSurfaceLayout;

    /**
     * A ConstraintLayout Group is a helper element with its own id, so bind finds and checks it
     * the same way as the visible views.
     */
    @NonNull
    public final Group groupVideoLive;

    /**
     * Holds the nested binding for the included title bar, not the included view itself.
     */
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    @NonNull
    public final ImageView ivConnectedTipBattery;

    @NonNull
    public final ImageView ivConnectedTipBle;

    @NonNull
    public final ImageView ivConnectedTipGps;

    @NonNull
    public final ImageView ivConnectedTipRadar;

    @NonNull
    public final ImageView ivConnectedTipTf;

    @NonNull
    public final ImageView ivConnectedTipWifi;

    @NonNull
    public final ImageView ivPiRideControl;

    @NonNull
    public final ImageView ivProgressBg;

    @NonNull
    public final ImageView ivRecordStatus;

    @NonNull
    public final LinearLayout llReportStatus;

    @NonNull
    public final VMapView mapView;

    @NonNull
    public final MagicIndicator miPiRideControl;

    @NonNull
    public final ProgressBar pbRideControl;

    @NonNull
    public final RelativeLayout rlRideTabContainer;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final TextView tvConnectedTipBattery;

    @NonNull
    public final TextView tvConnectedTipTf;

    @NonNull
    public final TextView tvProgressRideControlTip;

    @NonNull
    public final TextView tvRideRecord;

    @NonNull
    public final TextView tvRideRecordTimeCountdown;

    @NonNull
    public final TextView tvRideStartLivePlay;

    @NonNull
    public final ViewPager vpPiRideControl;

    /**
     * Takes the root plus the twenty-five views in field order, and bind passes them in exactly
     * this order. Adding or removing a view therefore means changing the field list, this
     * parameter list, the assignments and the call in bind together.
     */
    private ActivityPiRideControlBinding(@NonNull ConstraintLayout rootView,
          @NonNull LinearLayout bigSurfaceLayout, @NonNull Group groupVideoLive,
          @NonNull PartCommonTitleBackBinding includeTitleBack,
          @NonNull ImageView ivConnectedTipBattery, @NonNull ImageView ivConnectedTipBle,
          @NonNull ImageView ivConnectedTipGps, @NonNull ImageView ivConnectedTipRadar,
          @NonNull ImageView ivConnectedTipTf, @NonNull ImageView ivConnectedTipWifi,
          @NonNull ImageView ivPiRideControl, @NonNull ImageView ivProgressBg,
          @NonNull ImageView ivRecordStatus, @NonNull LinearLayout llReportStatus,
          @NonNull VMapView mapView, @NonNull MagicIndicator miPiRideControl,
          @NonNull ProgressBar pbRideControl, @NonNull RelativeLayout rlRideTabContainer,
          @NonNull SurfaceView surfaceView, @NonNull TextView tvConnectedTipBattery,
          @NonNull TextView tvConnectedTipTf, @NonNull TextView tvProgressRideControlTip,
          @NonNull TextView tvRideRecord, @NonNull TextView tvRideRecordTimeCountdown,
          @NonNull TextView tvRideStartLivePlay, @NonNull ViewPager vpPiRideControl) {
        this.rootView = rootView;
        this.bigSurfaceLayout = bigSurfaceLayout;
        this.groupVideoLive = groupVideoLive;
        this.includeTitleBack = includeTitleBack;
        this.ivConnectedTipBattery = ivConnectedTipBattery;
        this.ivConnectedTipBle = ivConnectedTipBle;
        this.ivConnectedTipGps = ivConnectedTipGps;
        this.ivConnectedTipRadar = ivConnectedTipRadar;
        this.ivConnectedTipTf = ivConnectedTipTf;
        this.ivConnectedTipWifi = ivConnectedTipWifi;
        this.ivPiRideControl = ivPiRideControl;
        this.ivProgressBg = ivProgressBg;
        this.ivRecordStatus = ivRecordStatus;
        this.llReportStatus = llReportStatus;
        this.mapView = mapView;
        this.miPiRideControl = miPiRideControl;
        this.pbRideControl = pbRideControl;
        this.rlRideTabContainer = rlRideTabContainer;
        this.surfaceView = surfaceView;
        this.tvConnectedTipBattery = tvConnectedTipBattery;
        this.tvConnectedTipTf = tvConnectedTipTf;
        this.tvProgressRideControlTip = tvProgressRideControlTip;
        this.tvRideRecord = tvRideRecord;
        this.tvRideRecordTimeCountdown = tvRideRecordTimeCountdown;
        this.tvRideStartLivePlay = tvRideStartLivePlay;
        this.vpPiRideControl = vpPiRideControl;
    }

    /**
     * Returns the view to place on screen. Removing it from its parent does not clear any of the
     * child fields.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to the three-argument overload with a null parent and no attaching, so no parent
     * is available to build the root's layout params.
     */
    @NonNull
    public static ActivityPiRideControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a non-null parent with attachToParent false lets the inflater create layout params
     * for the root from that parent while leaving the root unattached.
     */
    @NonNull
    public static ActivityPiRideControlBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pi_ride_control, parent, false);
        // The root is attached by hand after inflation and before binding. A null parent here
        // throws a NullPointerException, so a caller that asks to attach must supply one.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound whether or not it was attached, so a bind failure is thrown after the
        // view has already been added to parent.
        return bind(root);
    }

    /**
     * This can also bind a view that was inflated elsewhere, as long as the view holds all these
     * ids beneath it and is itself a ConstraintLayout.
     */
    @NonNull
    public static ActivityPiRideControlBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error below.
        int id;
        // Each id is stored before its search, so on an early exit id names the failing view. With
        // twenty-five lookups, a layout missing both iv_connected_tip_gps and vp_pi_ride_control
        // reports only iv_connected_tip_gps, because that one is checked first.
        missingId: {
            id = R.id.big_surface_layout;
            LinearLayout bigSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (bigSurfaceLayout == null) {
                break missingId;
            }

            id = R.id.group_video_live;
            Group groupVideoLive = ViewBindings.findChildViewById(rootView, id);
            if (groupVideoLive == null) {
                break missingId;
            }

            // Only the presence of the include's root view is checked here; what its children must
            // contain is decided inside PartCommonTitleBackBinding.bind on the next step.
            id = R.id.include_title_back;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.iv_connected_tip_battery;
            ImageView ivConnectedTipBattery = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedTipBattery == null) {
                break missingId;
            }

            id = R.id.iv_connected_tip_ble;
            ImageView ivConnectedTipBle = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedTipBle == null) {
                break missingId;
            }

            id = R.id.iv_connected_tip_gps;
            ImageView ivConnectedTipGps = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedTipGps == null) {
                break missingId;
            }

            id = R.id.iv_connected_tip_radar;
            ImageView ivConnectedTipRadar = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedTipRadar == null) {
                break missingId;
            }

            id = R.id.iv_connected_tip_tf;
            ImageView ivConnectedTipTf = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedTipTf == null) {
                break missingId;
            }

            id = R.id.iv_connected_tip_wifi;
            ImageView ivConnectedTipWifi = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedTipWifi == null) {
                break missingId;
            }

            id = R.id.iv_pi_ride_control;
            ImageView ivPiRideControl = ViewBindings.findChildViewById(rootView, id);
            if (ivPiRideControl == null) {
                break missingId;
            }

            id = R.id.iv_progress_bg;
            ImageView ivProgressBg = ViewBindings.findChildViewById(rootView, id);
            if (ivProgressBg == null) {
                break missingId;
            }

            id = R.id.iv_record_status;
            ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordStatus == null) {
                break missingId;
            }

            id = R.id.ll_report_status;
            LinearLayout llReportStatus = ViewBindings.findChildViewById(rootView, id);
            if (llReportStatus == null) {
                break missingId;
            }

            id = R.id.map_view;
            // ViewBindings.findChildViewById is generic and its result is cast to the receiving
            // variable's type, so an element with this id but of another class fails with a
            // ClassCastException here instead of returning null.
            VMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.mi_pi_ride_control;
            MagicIndicator miPiRideControl = ViewBindings.findChildViewById(rootView, id);
            if (miPiRideControl == null) {
                break missingId;
            }

            id = R.id.pb_ride_control;
            ProgressBar pbRideControl = ViewBindings.findChildViewById(rootView, id);
            if (pbRideControl == null) {
                break missingId;
            }

            id = R.id.rl_ride_tab_container;
            RelativeLayout rlRideTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlRideTabContainer == null) {
                break missingId;
            }

            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_connected_tip_battery;
            TextView tvConnectedTipBattery = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectedTipBattery == null) {
                break missingId;
            }

            id = R.id.tv_connected_tip_tf;
            TextView tvConnectedTipTf = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectedTipTf == null) {
                break missingId;
            }

            id = R.id.tv_progress_ride_control_tip;
            TextView tvProgressRideControlTip = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressRideControlTip == null) {
                break missingId;
            }

            id = R.id.tv_ride_record;
            TextView tvRideRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvRideRecord == null) {
                break missingId;
            }

            id = R.id.tv_ride_record_time_countdown;
            TextView tvRideRecordTimeCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvRideRecordTimeCountdown == null) {
                break missingId;
            }

            id = R.id.tv_ride_start_live_play;
            TextView tvRideStartLivePlay = ViewBindings.findChildViewById(rootView, id);
            if (tvRideStartLivePlay == null) {
                break missingId;
            }

            id = R.id.vp_pi_ride_control;
            ViewPager vpPiRideControl = ViewBindings.findChildViewById(rootView, id);
            if (vpPiRideControl == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups are non-null. The cast of rootView is the
            // last step that can fail.
            return new ActivityPiRideControlBinding((ConstraintLayout) rootView, bigSurfaceLayout,
                    groupVideoLive, binding_includeTitleBack, ivConnectedTipBattery,
                    ivConnectedTipBle, ivConnectedTipGps, ivConnectedTipRadar, ivConnectedTipTf,
                    ivConnectedTipWifi, ivPiRideControl, ivProgressBg, ivRecordStatus,
                    llReportStatus, mapView, miPiRideControl, pbRideControl, rlRideTabContainer,
                    surfaceView, tvConnectedTipBattery, tvConnectedTipTf, tvProgressRideControlTip,
                    tvRideRecord, tvRideRecordTimeCountdown, tvRideStartLivePlay, vpPiRideControl);
        }
        // Resolving the name needs the view's resources; the result has the form package:id/entry,
        // for example ending in id/surface_view when that view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Null checks are the only kind of failure reported this way; a wrong view class surfaces
        // earlier as a ClassCastException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
