/*
 * Holds typed references to ten parts of the activity_light_setting layout, with a
 * ConstraintLayout as the layout root, and one of those parts is an included sub-layout wrapped in
 * its own binding. inflate inflates the layout and defers to bind. bind checks each ID in order,
 * turns the included view into a PartCommonTitleBackBinding, and passes everything to the private
 * constructor. A missing ID ends bind with an exception that names that ID, so a binding that is
 * returned has every field set.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ActivityLightSettingBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a View but the binding of a nested layout, built by passing the view with ID
     * include_title_back to PartCommonTitleBackBinding.bind; that layout's own views are reached
     * through this object.
     */
    @NonNull
    public final PartCommonTitleBackBinding includeTitleBack;

    @NonNull
    public final LinearLayout llSceneAiSentry;

    @NonNull
    public final LinearLayout llSceneAuth;

    @NonNull
    public final LinearLayout llSceneBoot;

    @NonNull
    public final LinearLayout llSceneCrash;

    @NonNull
    public final LinearLayout llSceneEmerg;

    @NonNull
    public final LinearLayout llSceneNormal;

    @NonNull
    public final LinearLayout llSceneParking;

    @NonNull
    public final LinearLayout llScenePilinking;

    @NonNull
    public final TextView tvTips;

    /**
     * Private, so bind is the only way to build one; arguments are stored as given and must stay
     * in step with the call in bind.
     */
    private ActivityLightSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull PartCommonTitleBackBinding includeTitleBack,
            @NonNull LinearLayout llSceneAiSentry, @NonNull LinearLayout llSceneAuth,
            @NonNull LinearLayout llSceneBoot, @NonNull LinearLayout llSceneCrash,
            @NonNull LinearLayout llSceneEmerg, @NonNull LinearLayout llSceneNormal,
            @NonNull LinearLayout llSceneParking, @NonNull LinearLayout llScenePilinking,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.includeTitleBack = includeTitleBack;
        this.llSceneAiSentry = llSceneAiSentry;
        this.llSceneAuth = llSceneAuth;
        this.llSceneBoot = llSceneBoot;
        this.llSceneCrash = llSceneCrash;
        this.llSceneEmerg = llSceneEmerg;
        this.llSceneNormal = llSceneNormal;
        this.llSceneParking = llSceneParking;
        this.llScenePilinking = llScenePilinking;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLightSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * otherwise.
     */
    @NonNull
    public static ActivityLightSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here stops the inflater from attaching, so the check below is the only place the
        // root is added to parent.
        View root = inflater.inflate(R.layout.activity_light_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ten IDs in declaration order and stops at the first one missing. Example: if
     * ll_scene_auth is absent, the include and ll_scene_ai_sentry lookups succeed and the
     * exception names ll_scene_auth.
     */
    @NonNull
    public static ActivityLightSettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.include_title_back;
            // Found as a plain View because only the nested binding needs its concrete type.
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            // The nested bind runs before the LinearLayout lookups below, so anything it throws
            // comes before those views are checked.
            PartCommonTitleBackBinding binding_includeTitleBack = PartCommonTitleBackBinding.bind(includeTitleBack);

            id = R.id.ll_scene_ai_sentry;
            LinearLayout llSceneAiSentry = ViewBindings.findChildViewById(rootView, id);
            if (llSceneAiSentry == null) {
                break missingId;
            }

            id = R.id.ll_scene_auth;
            LinearLayout llSceneAuth = ViewBindings.findChildViewById(rootView, id);
            if (llSceneAuth == null) {
                break missingId;
            }

            id = R.id.ll_scene_boot;
            LinearLayout llSceneBoot = ViewBindings.findChildViewById(rootView, id);
            if (llSceneBoot == null) {
                break missingId;
            }

            id = R.id.ll_scene_crash;
            LinearLayout llSceneCrash = ViewBindings.findChildViewById(rootView, id);
            if (llSceneCrash == null) {
                break missingId;
            }

            id = R.id.ll_scene_emerg;
            LinearLayout llSceneEmerg = ViewBindings.findChildViewById(rootView, id);
            if (llSceneEmerg == null) {
                break missingId;
            }

            id = R.id.ll_scene_normal;
            LinearLayout llSceneNormal = ViewBindings.findChildViewById(rootView, id);
            if (llSceneNormal == null) {
                break missingId;
            }

            id = R.id.ll_scene_parking;
            LinearLayout llSceneParking = ViewBindings.findChildViewById(rootView, id);
            if (llSceneParking == null) {
                break missingId;
            }

            id = R.id.ll_scene_pilinking;
            LinearLayout llScenePilinking = ViewBindings.findChildViewById(rootView, id);
            if (llScenePilinking == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Assumes the layout root is a ConstraintLayout; another root class fails here with
            // ClassCastException instead of the missing-view message.
            return new ActivityLightSettingBinding((ConstraintLayout) rootView,
                    binding_includeTitleBack, llSceneAiSentry, llSceneAuth, llSceneBoot,
                    llSceneCrash, llSceneEmerg, llSceneNormal, llSceneParking, llScenePilinking,
                    tvTips);
        }
        // id still holds the ID whose lookup failed; its resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
