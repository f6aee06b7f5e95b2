/*
 * Gives typed access to the popup_bottom_sub_bind_select layout, whose root is a
 * RoundConstraintLayout; it holds the same six views as the popup_bottom_sub_bind binding plus the
 * rvDevices RecyclerView. An inflate overload builds the tree and passes it to bind, which looks
 * up btn_action, iv_celebration, iv_close, rv_devices, tv_desc, tv_footer and tv_title in that
 * order and throws on the first one missing. Only a fully found set produces an instance, which
 * then just holds the references for callers.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundConstraintLayout;
import net.csdn.roundview.RoundTextView;

/**
 * Every field is final and non-null, set once by the private constructor that only bind calls.
 */
public final class PopupBottomSubBindSelectBinding implements ViewBinding {
    @NonNull
    private final RoundConstraintLayout rootView;

    @NonNull
    public final RoundTextView btnAction;

    @NonNull
    public final ImageView ivCelebration;

    @NonNull
    public final ImageView ivClose;

    /**
     * Only the reference is stored; no adapter or layout manager is set, so the list stays empty
     * until the caller provides both.
     */
    @NonNull
    public final RecyclerView rvDevices;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvFooter;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so every instance has passed all seven lookups in bind.
     */
    private PopupBottomSubBindSelectBinding(@NonNull RoundConstraintLayout rootView,
                                            @NonNull RoundTextView btnAction,
                                            @NonNull ImageView ivCelebration,
                                            @NonNull ImageView ivClose,
                                            @NonNull RecyclerView rvDevices,
                                            @NonNull TextView tvDesc,
                                            @NonNull TextView tvFooter,
                                            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.ivCelebration = ivCelebration;
        this.ivClose = ivClose;
        this.rvDevices = rvDevices;
        this.tvDesc = tvDesc;
        this.tvFooter = tvFooter;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and attachToParent false, leaving the root detached for the caller
     * to place.
     */
    @NonNull
    public static PopupBottomSubBindSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupBottomSubBindSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot stays false so the layout root, not the parent, is returned and handed to
        // bind; the parent only shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.popup_bottom_sub_bind_select, parent, false);
        // A null parent with attachToParent true fails on this call, so both must be supplied
        // together.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupBottomSubBindSelectBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a failed check it still holds the id that was
        // not found.
        int id = R.id.btn_action;
        RoundTextView btnAction = ViewBindings.findChildViewById(rootView, id);
        if (btnAction != null) {
            id = R.id.iv_celebration;
            ImageView ivCelebration = ViewBindings.findChildViewById(rootView, id);
            if (ivCelebration != null) {
                id = R.id.iv_close;
                ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                if (ivClose != null) {
                    id = R.id.rv_devices;
                    // Looked up as a RecyclerView; a view with this id but a different class fails
                    // at runtime rather than returning null.
                    RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
                    if (rvDevices != null) {
                        id = R.id.tv_desc;
                        TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
                        if (tvDesc != null) {
                            id = R.id.tv_footer;
                            TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
                            if (tvFooter != null) {
                                id = R.id.tv_title;
                                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                if (tvTitle != null) {
                                    // The root cast requires a RoundConstraintLayout; any other
                                    // root type throws ClassCastException here.
                                    return new PopupBottomSubBindSelectBinding(
                                            (RoundConstraintLayout) rootView,
                                            btnAction,
                                            ivCelebration,
                                            ivClose,
                                            rvDevices,
                                            tvDesc,
                                            tvFooter,
                                            tvTitle
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if rv_devices is absent, the three earlier lookups succeed, id stays
        // R.id.rv_devices, and the exception names rv_devices even if tv_footer is also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
