/*
 * Binds the view_single_device_wrap layout, whose NestedScrollView root holds a child bound as a
 * single-device layout and a ViewStub. bind finds that child and hands it to
 * ViewSingleDeviceBinding.bind to get a nested binding, then finds the stub. The inflate overloads
 * pass the newly inflated root into bind. A missing view at either level ends in a
 * NullPointerException that names the absent id.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class ViewSingleDeviceWrapBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Nested binding whose root is the container_single_device child, so
     * containerSingleDevice.getRoot() is a view inside this binding's root. Its nineteen fields
     * reach the inner views.
     */
    @NonNull
    public final ViewSingleDeviceBinding containerSingleDevice;

    /**
     * Keeps the ViewStub object itself. An Android ViewStub replaces itself in the hierarchy when
     * it is inflated, so after that this field no longer points at a displayed view.
     */
    @NonNull
    public final ViewStub stubRecommendProduct;

    private ViewSingleDeviceWrapBinding(@NonNull NestedScrollView rootView,
        @NonNull ViewSingleDeviceBinding containerSingleDevice,
        @NonNull ViewStub stubRecommendProduct) {
        this.rootView = rootView;
        this.containerSingleDevice = containerSingleDevice;
        this.stubRecommendProduct = stubRecommendProduct;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSingleDeviceWrapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSingleDeviceWrapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so that bind gets the NestedScrollView root and not the
        // parent.
        View root = inflater.inflate(R.layout.view_single_device_wrap, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSingleDeviceWrapBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.container_single_device;
            View containerSingleDevice = ViewBindings.findChildViewById(rootView, id);
            if (containerSingleDevice == null) {
                break missingId;
            }
            // The inner bind runs before the stub lookup. If the child lacks one of its own views,
            // the inner NullPointerException propagates from here and names the inner id, and the
            // stub check never runs. The child must also be a RelativeLayout.
            ViewSingleDeviceBinding binding_containerSingleDevice = ViewSingleDeviceBinding.bind(containerSingleDevice);

            id = R.id.stub_recommend_product;
            ViewStub stubRecommendProduct = ViewBindings.findChildViewById(rootView, id);
            if (stubRecommendProduct == null) {
                break missingId;
            }

            return new ViewSingleDeviceWrapBinding((NestedScrollView) rootView,
                binding_containerSingleDevice, stubRecommendProduct);
        }
        // Reached only through a break at this level. In that case id is either
        // container_single_device or stub_recommend_product.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
