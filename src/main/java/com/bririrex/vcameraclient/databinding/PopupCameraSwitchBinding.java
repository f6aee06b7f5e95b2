/*
 * Gives typed access to the popup_camera_switch layout, a LinearLayout root holding one
 * RecyclerView, which bind finds by id or fails with that id's resource name.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class PopupCameraSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvCameraList;

    /**
     * Private, so instances only come from bind once the list has been found.
     */
    private PopupCameraSwitchBinding(@NonNull LinearLayout rootView,
                                     @NonNull RecyclerView rvCameraList) {
        this.rootView = rootView;
        this.rvCameraList = rvCameraList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupCameraSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupCameraSwitchBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the LinearLayout root that bind
        // casts.
        View root = inflater.inflate(R.layout.popup_camera_switch, parent, false);
        // A null parent here fails on addView, so attaching needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupCameraSwitchBinding bind(@NonNull View rootView) {
        int id = R.id.rv_camera_list;
        // Searches the views below the root; returns null when rv_camera_list is absent.
        RecyclerView rvCameraList = ViewBindings.findChildViewById(rootView, id);
        if (rvCameraList != null) {
            // The cast needs a LinearLayout root; any other root type throws ClassCastException.
            return new PopupCameraSwitchBinding((LinearLayout) rootView, rvCameraList);
        }
        // With a single lookup, a failure always names rv_camera_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
