/*
 * Collects the views of the item_common_share_dialog layout, a LinearLayout root holding an
 * ImageView and a TextView, into one object. Either inflate overload builds the tree and hands it
 * to bind; bind checks both children in order and constructs the holder only when both are
 * present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ItemCommonShareDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgTypeItem;

    @NonNull
    public final TextView txtTypeItem;

    private ItemCommonShareDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgTypeItem, @NonNull TextView txtTypeItem) {
        this.rootView = rootView;
        this.imgTypeItem = imgTypeItem;
        this.txtTypeItem = txtTypeItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommonShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment; the caller places the returned
        // root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommonShareDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to derive LayoutParams; attaching is left to the addView call below,
        // which needs parent to be non-null.
        View v = inflater.inflate(R.layout.item_common_share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    @NonNull
    public static ItemCommonShareDialogBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.img_type_item;
            ImageView imgTypeItem = ViewBindings.findChildViewById(rootView, id);
            if (imgTypeItem == null) {
                break missingId;
            }

            // Reached only after img_type_item was found; if txt_type_item is absent, id now names
            // it for the error.
            id = R.id.txt_type_item;
            TextView txtTypeItem = ViewBindings.findChildViewById(rootView, id);
            if (txtTypeItem == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root is not a LinearLayout.
            return new ItemCommonShareDialogBinding((LinearLayout) rootView, imgTypeItem,
                    txtTypeItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
