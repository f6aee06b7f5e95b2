/*
 * Binds the adas_smart_setting_layout tree to eighteen typed view references, covering the adas
 * switch, the high and low check boxes with their rows and labels, and the sensitivity,
 * guide-install and advanced-settings sections. inflate builds the tree and delegates to bind,
 * which looks up every view by id in one fixed order and calls the private constructor only once
 * all are found; otherwise an exception names the missing id. getRoot returns the top
 * ConstraintLayout, which bind obtains by casting the view it receives.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

public final class AdasSmartSettingLayoutBinding implements ViewBinding {
    /**
     * Not a public field like the others; getRoot is the only way out, and its ConstraintLayout
     * return type saves callers a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adasModeTitle;

    @NonNull
    public final SwitchButton adasSwitch;

    /**
     * cbAdasHigh and cbAdasLow are independent CheckBox views; nothing in this class links their
     * checked states, so any exclusivity has to be enforced by the code that uses the binding.
     */
    @NonNull
    public final CheckBox cbAdasHigh;

    @NonNull
    public final CheckBox cbAdasLow;

    /**
     * Holding the cl containers lets callers change visibility or click handling of a whole row
     * through one reference rather than each child.
     */
    @NonNull
    public final ConstraintLayout clAdasAdvancedSettings;

    @NonNull
    public final ConstraintLayout clAdasHigh;

    @NonNull
    public final ConstraintLayout clAdasLow;

    @NonNull
    public final ConstraintLayout clAdasTitle;

    @NonNull
    public final ConstraintLayout clGuideInstall;

    @NonNull
    public final ConstraintLayout clSensitivity;

    /**
     * Typed as plain View, so any widget carrying divider_adas_switch satisfies the lookup in
     * bind.
     */
    @NonNull
    public final View dividerAdasSwitch;

    @NonNull
    public final TextView tvAdasHigh;

    @NonNull
    public final TextView tvAdasLow;

    @NonNull
    public final TextView tvAdasSwitchDes;

    @NonNull
    public final TextView tvAdvancedSettingsTitle;

    @NonNull
    public final TextView tvGuideInstallArrowRight;

    @NonNull
    public final TextView tvGuideInstallTitle;

    @NonNull
    public final TextView tvTitleSensitivity;

    /**
     * Arguments arrive in the same order as the lookups in bind; the constructor only stores them,
     * so non-null values are guaranteed by bind, not checked here.
     */
    private AdasSmartSettingLayoutBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull TextView adasModeTitle, @NonNull SwitchButton adasSwitch,
                                          @NonNull CheckBox cbAdasHigh, @NonNull CheckBox cbAdasLow,
                                          @NonNull ConstraintLayout clAdasAdvancedSettings,
                                          @NonNull ConstraintLayout clAdasHigh, @NonNull ConstraintLayout clAdasLow,
                                          @NonNull ConstraintLayout clAdasTitle, @NonNull ConstraintLayout clGuideInstall,
                                          @NonNull ConstraintLayout clSensitivity, @NonNull View dividerAdasSwitch,
                                          @NonNull TextView tvAdasHigh, @NonNull TextView tvAdasLow,
                                          @NonNull TextView tvAdasSwitchDes, @NonNull TextView tvAdvancedSettingsTitle,
                                          @NonNull TextView tvGuideInstallArrowRight, @NonNull TextView tvGuideInstallTitle,
                                          @NonNull TextView tvTitleSensitivity) {
        this.rootView = rootView;
        this.adasModeTitle = adasModeTitle;
        this.adasSwitch = adasSwitch;
        this.cbAdasHigh = cbAdasHigh;
        this.cbAdasLow = cbAdasLow;
        this.clAdasAdvancedSettings = clAdasAdvancedSettings;
        this.clAdasHigh = clAdasHigh;
        this.clAdasLow = clAdasLow;
        this.clAdasTitle = clAdasTitle;
        this.clGuideInstall = clGuideInstall;
        this.clSensitivity = clSensitivity;
        this.dividerAdasSwitch = dividerAdasSwitch;
        this.tvAdasHigh = tvAdasHigh;
        this.tvAdasLow = tvAdasLow;
        this.tvAdasSwitchDes = tvAdasSwitchDes;
        this.tvAdvancedSettingsTitle = tvAdvancedSettingsTitle;
        this.tvGuideInstallArrowRight = tvGuideInstallArrowRight;
        this.tvGuideInstallTitle = tvGuideInstallTitle;
        this.tvTitleSensitivity = tvTitleSensitivity;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdasSmartSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root is created detached and without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdasSmartSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only so the inflater can build the root's layout params; attachToRoot
        // stays false so the root, not parent, is returned, and the addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.adas_smart_setting_layout, parent, false);
        // parent is dereferenced only on this branch, so a null parent is accepted when
        // attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdasSmartSettingLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Every lookup writes id first, so a break leaves id naming the view that failed; with
        // eighteen sequential checks, a missing tv_adas_low is reported even if later ids such as
        // tv_title_sensitivity are also absent, and those later ones are never searched.
        missingId: {
            id = R.id.adas_mode_title;
            TextView adasModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (adasModeTitle == null) {
                break missingId;
            }

            id = R.id.adas_switch;
            // The lookup's generic result is cast to SwitchButton at this assignment, so a
            // different widget type under adas_switch fails here with ClassCastException rather
            // than returning null.
            SwitchButton adasSwitch = ViewBindings.findChildViewById(rootView, id);
            if (adasSwitch == null) {
                break missingId;
            }

            id = R.id.cb_adas_high;
            CheckBox cbAdasHigh = ViewBindings.findChildViewById(rootView, id);
            if (cbAdasHigh == null) {
                break missingId;
            }

            id = R.id.cb_adas_low;
            CheckBox cbAdasLow = ViewBindings.findChildViewById(rootView, id);
            if (cbAdasLow == null) {
                break missingId;
            }

            id = R.id.cl_adas_advanced_settings;
            ConstraintLayout clAdasAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (clAdasAdvancedSettings == null) {
                break missingId;
            }

            id = R.id.cl_adas_high;
            ConstraintLayout clAdasHigh = ViewBindings.findChildViewById(rootView, id);
            if (clAdasHigh == null) {
                break missingId;
            }

            id = R.id.cl_adas_low;
            ConstraintLayout clAdasLow = ViewBindings.findChildViewById(rootView, id);
            if (clAdasLow == null) {
                break missingId;
            }

            id = R.id.cl_adas_title;
            ConstraintLayout clAdasTitle = ViewBindings.findChildViewById(rootView, id);
            if (clAdasTitle == null) {
                break missingId;
            }

            id = R.id.cl_guide_install;
            ConstraintLayout clGuideInstall = ViewBindings.findChildViewById(rootView, id);
            if (clGuideInstall == null) {
                break missingId;
            }

            id = R.id.cl_sensitivity;
            ConstraintLayout clSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (clSensitivity == null) {
                break missingId;
            }

            id = R.id.divider_adas_switch;
            View dividerAdasSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dividerAdasSwitch == null) {
                break missingId;
            }

            id = R.id.tv_adas_high;
            TextView tvAdasHigh = ViewBindings.findChildViewById(rootView, id);
            if (tvAdasHigh == null) {
                break missingId;
            }

            id = R.id.tv_adas_low;
            TextView tvAdasLow = ViewBindings.findChildViewById(rootView, id);
            if (tvAdasLow == null) {
                break missingId;
            }

            id = R.id.tv_adas_switch_des;
            TextView tvAdasSwitchDes = ViewBindings.findChildViewById(rootView, id);
            if (tvAdasSwitchDes == null) {
                break missingId;
            }

            id = R.id.tv_advanced_settings_title;
            TextView tvAdvancedSettingsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAdvancedSettingsTitle == null) {
                break missingId;
            }

            id = R.id.tv_guide_install_arrow_right;
            TextView tvGuideInstallArrowRight = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideInstallArrowRight == null) {
                break missingId;
            }

            id = R.id.tv_guide_install_title;
            TextView tvGuideInstallTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideInstallTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_sensitivity;
            TextView tvTitleSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSensitivity == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded; the cast assumes the root is a
            // ConstraintLayout and throws ClassCastException for any other root passed to bind.
            return new AdasSmartSettingLayoutBinding((ConstraintLayout) rootView, adasModeTitle,
                    adasSwitch, cbAdasHigh, cbAdasLow, clAdasAdvancedSettings, clAdasHigh, clAdasLow,
                    clAdasTitle, clGuideInstall, clSensitivity, dividerAdasSwitch, tvAdasHigh,
                    tvAdasLow, tvAdasSwitchDes, tvAdvancedSettingsTitle, tvGuideInstallArrowRight,
                    tvGuideInstallTitle, tvTitleSensitivity);
        }
        // Runs only after a break; getResourceName resolves the int id to its package:type/name
        // string so the message reads as a layout id, not a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
