/*
 * Holds references to the FrameLayout root of btn_pop_operate_collections and its three TextViews.
 * inflate builds the tree and passes it to bind, which resolves the delete, download and share
 * views in that order. bind throws a NullPointerException naming the first view that is missing.
 * No click handling is set here; callers reach the views through the public fields.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * 弹出操作按钮（删除/下载/分享）
 */
@SuppressWarnings("ALL")
public final class BtnPopOperateCollectionsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnPopDelete;

    @NonNull
    public final TextView btnPopDownload;

    @NonNull
    public final TextView btnPopShare;

    private BtnPopOperateCollectionsBinding(@NonNull FrameLayout rootView,
            @NonNull TextView btnPopDelete, @NonNull TextView btnPopDownload,
            @NonNull TextView btnPopShare) {
        this.rootView = rootView;
        this.btnPopDelete = btnPopDelete;
        this.btnPopDownload = btnPopDownload;
        this.btnPopShare = btnPopShare;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BtnPopOperateCollectionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BtnPopOperateCollectionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only shapes layout params. A null parent combined
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.btn_pop_operate_collections, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BtnPopOperateCollectionsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The labelled block lets every failed lookup jump to one shared error path. id is updated
        // before each lookup so that path knows which view was absent.
        missingId: {
            id = R.id.btn_pop_delete;
            TextView btnPopDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnPopDelete == null) {
                break missingId;
            }

            id = R.id.btn_pop_download;
            TextView btnPopDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnPopDownload == null) {
                break missingId;
            }

            id = R.id.btn_pop_share;
            TextView btnPopShare = ViewBindings.findChildViewById(rootView, id);
            if (btnPopShare == null) {
                break missingId;
            }

            // The FrameLayout cast applies to the root only and runs after all three lookups; a
            // root of another type throws ClassCastException here.
            return new BtnPopOperateCollectionsBinding((FrameLayout) rootView, btnPopDelete, btnPopDownload, btnPopShare);
        }
        // Example: with btn_pop_delete present but btn_pop_download missing, the block exits at
        // the second lookup. btn_pop_share is never searched for, and the message names
        // btn_pop_download.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
