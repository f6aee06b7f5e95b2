/*
 * Binds the views of the R.layout.local_player_osd_layout layout to typed fields, so callers reach
 * each control without their own id lookups. Callers either call an inflate overload, which
 * inflates the layout and passes the new tree to bind, or call bind directly on a tree they
 * already inflated. bind resolves each required id under the root, wraps the seekbar container in
 * its own LayoutLocalPlayerProgressBinding, and passes everything to the private constructor. A
 * missing id ends in a NullPointerException naming that id, so a partly filled binding is never
 * returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.SRProgressView;
import com.bririrex.vcameraclient.R;

public final class LocalPlayerOsdLayoutBinding implements ViewBinding {
    /**
     * Same object as rlPlayerOsdRoot; it is kept private and reached through getRoot, which the
     * ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView btnPlayerDownload;
    @NonNull
    public final ImageView btnPlayerMore;
    @NonNull
    public final ImageView btnPlayerShare;
    @NonNull
    public final SRProgressView btnPlayerSr;
    @NonNull
    public final ImageView btnResetVrView;
    @NonNull
    public final ImageView btnSwitch360Mode;
    @NonNull
    public final ImageView btnToggleGyro;
    @NonNull
    public final ImageView btnWatermarkLand;
    @NonNull
    public final ImageView fullSrceenAdaterImg;
    @NonNull
    public final LinearLayout llLandscapeButtonLayout;
    @NonNull
    public final LinearLayout llLandscapeLeftColumn;
    /**
     * A nested binding rather than a plain view: bind passes the view with id ll_seekbar_container
     * to LayoutLocalPlayerProgressBinding.bind, so that view's children are reached through this
     * field.
     */
    @NonNull
    public final LayoutLocalPlayerProgressBinding llSeekbarContainer;
    @NonNull
    public final ImageView menuSnapshot;
    @NonNull
    public final ImageView pause;
    /**
     * Not looked up by id: bind fills it by casting the root itself, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rlPlayerOsdRoot;
    @NonNull
    public final RelativeLayout rlPlayerTitleBar;
    @NonNull
    public final ImageView titleBack;
    @NonNull
    public final TextView tvCurrentRecordTime;
    @NonNull
    public final TextView tvTransportRate;

    /**
     * Private so that instances come only from bind, which has already null-checked every view it
     * passes in.
     */
    private LocalPlayerOsdLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnPlayerDownload, @NonNull ImageView btnPlayerMore,
            @NonNull ImageView btnPlayerShare, @NonNull SRProgressView btnPlayerSr,
            @NonNull ImageView btnResetVrView, @NonNull ImageView btnSwitch360Mode,
            @NonNull ImageView btnToggleGyro, @NonNull ImageView btnWatermarkLand,
            @NonNull ImageView fullSrceenAdaterImg, @NonNull LinearLayout llLandscapeButtonLayout,
            @NonNull LinearLayout llLandscapeLeftColumn,
            @NonNull LayoutLocalPlayerProgressBinding llSeekbarContainer,
            @NonNull ImageView menuSnapshot, @NonNull ImageView pause,
            @NonNull ConstraintLayout rlPlayerOsdRoot, @NonNull RelativeLayout rlPlayerTitleBar,
            @NonNull ImageView titleBack, @NonNull TextView tvCurrentRecordTime,
            @NonNull TextView tvTransportRate) {
        this.rootView = rootView;
        this.btnPlayerDownload = btnPlayerDownload;
        this.btnPlayerMore = btnPlayerMore;
        this.btnPlayerShare = btnPlayerShare;
        this.btnPlayerSr = btnPlayerSr;
        this.btnResetVrView = btnResetVrView;
        this.btnSwitch360Mode = btnSwitch360Mode;
        this.btnToggleGyro = btnToggleGyro;
        this.btnWatermarkLand = btnWatermarkLand;
        this.fullSrceenAdaterImg = fullSrceenAdaterImg;
        this.llLandscapeButtonLayout = llLandscapeButtonLayout;
        this.llLandscapeLeftColumn = llLandscapeLeftColumn;
        this.llSeekbarContainer = llSeekbarContainer;
        this.menuSnapshot = menuSnapshot;
        this.pause = pause;
        this.rlPlayerOsdRoot = rlPlayerOsdRoot;
        this.rlPlayerTitleBar = rlPlayerTitleBar;
        this.titleBack = titleBack;
        this.tvCurrentRecordTime = tvCurrentRecordTime;
        this.tvTransportRate = tvTransportRate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a container and is returned
     * detached; the caller must add it to a window or view group.
     */
    @NonNull
    public static LocalPlayerOsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalPlayerOsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while leaving the view detached, and the inflater returns the inflated view
        // itself rather than the parent, so bind always receives this layout's root.
        View root = inflater.inflate(R.layout.local_player_osd_layout, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of this layout and a ConstraintLayout, or the casts in this method
     * throw ClassCastException.
     */
    @NonNull
    public static LocalPlayerOsdLayoutBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id left in `id`.
        int id;
        // Example of the fixed lookup order: if btn_player_more is absent, btn_player_download is
        // found first, id then becomes R.id.btn_player_more, the lookup returns null, and the
        // exception names btn_player_more; the views after it are never looked up.
        missingId: {
            id = R.id.btn_player_download;
            // ViewBindings.findChildViewById searches below the root, not the root itself, and
            // returns null rather than throwing when nothing matches, which is what each null
            // check relies on.
            ImageView btnPlayerDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayerDownload == null) {
                break missingId;
            }

            id = R.id.btn_player_more;
            ImageView btnPlayerMore = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayerMore == null) {
                break missingId;
            }

            id = R.id.btn_player_share;
            ImageView btnPlayerShare = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayerShare == null) {
                break missingId;
            }

            id = R.id.btn_player_sr;
            SRProgressView btnPlayerSr = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayerSr == null) {
                break missingId;
            }

            id = R.id.btn_reset_vr_view;
            ImageView btnResetVrView = ViewBindings.findChildViewById(rootView, id);
            if (btnResetVrView == null) {
                break missingId;
            }

            id = R.id.btn_switch_360_mode;
            ImageView btnSwitch360Mode = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitch360Mode == null) {
                break missingId;
            }

            id = R.id.btn_toggle_gyro;
            ImageView btnToggleGyro = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleGyro == null) {
                break missingId;
            }

            id = R.id.btn_watermark_land;
            ImageView btnWatermarkLand = ViewBindings.findChildViewById(rootView, id);
            if (btnWatermarkLand == null) {
                break missingId;
            }

            id = R.id.full_srceen_adater_img;
            ImageView fullSrceenAdaterImg = ViewBindings.findChildViewById(rootView, id);
            if (fullSrceenAdaterImg == null) {
                break missingId;
            }

            id = R.id.ll_landscape_button_layout;
            LinearLayout llLandscapeButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLandscapeButtonLayout == null) {
                break missingId;
            }

            id = R.id.ll_landscape_left_column;
            LinearLayout llLandscapeLeftColumn = ViewBindings.findChildViewById(rootView, id);
            if (llLandscapeLeftColumn == null) {
                break missingId;
            }

            id = R.id.ll_seekbar_container;
            View llSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (llSeekbarContainer == null) {
                break missingId;
            }
            // The container's own child lookups are left to LayoutLocalPlayerProgressBinding.bind;
            // only the nested binding is kept, not the raw View.
            LayoutLocalPlayerProgressBinding binding_llSeekbarContainer = LayoutLocalPlayerProgressBinding.bind(llSeekbarContainer);

            id = R.id.menu_snapshot;
            ImageView menuSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (menuSnapshot == null) {
                break missingId;
            }

            id = R.id.pause;
            ImageView pause = ViewBindings.findChildViewById(rootView, id);
            if (pause == null) {
                break missingId;
            }

            // The root has no lookup of its own because findChildViewById only searches below it;
            // the root itself serves as rlPlayerOsdRoot.
            ConstraintLayout rlPlayerOsdRoot = (ConstraintLayout) rootView;

            id = R.id.rl_player_title_bar;
            RelativeLayout rlPlayerTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (rlPlayerTitleBar == null) {
                break missingId;
            }

            id = R.id.title_back;
            ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = R.id.tv_current_record_time;
            TextView tvCurrentRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentRecordTime == null) {
                break missingId;
            }

            id = R.id.tv_transport_rate;
            TextView tvTransportRate = ViewBindings.findChildViewById(rootView, id);
            if (tvTransportRate == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is passed twice, once as rootView
            // for getRoot and once as rlPlayerOsdRoot.
            return new LocalPlayerOsdLayoutBinding((ConstraintLayout) rootView, btnPlayerDownload,
                    btnPlayerMore, btnPlayerShare, btnPlayerSr, btnResetVrView, btnSwitch360Mode,
                    btnToggleGyro, btnWatermarkLand, fullSrceenAdaterImg, llLandscapeButtonLayout,
                    llLandscapeLeftColumn, binding_llSeekbarContainer, menuSnapshot, pause,
                    rlPlayerOsdRoot, rlPlayerTitleBar, titleBack, tvCurrentRecordTime,
                    tvTransportRate);
        }
        // Turns the numeric id into its full resource name, so the message identifies which view
        // the inflated tree lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning, so every @NonNull field of a returned binding is set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
