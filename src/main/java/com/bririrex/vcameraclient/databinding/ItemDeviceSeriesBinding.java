package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * ViewBinding 类，用于 item_device_series.xml 布局文件。
 * 此类方便直接访问布局中的视图，避免了使用 findViewById()。
 */
public final class ItemDeviceSeriesBinding implements ViewBinding {
    // 根视图，即整个设备系列布局的 ConstraintLayout。
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 设备系列中特定设备的 ImageView。
     */
    @NonNull
    public final ImageView ivDevice;

    /**
     * 显示设备名称或标题的 TextView。
     */
    @NonNull
    public final TextView tvDeviceTitle;

    /**
     * 私有构造函数。
     * ViewBinding 实例不应直接创建，而应通过 static inflate() 或 bind() 方法创建。
     *
     * @param rootView 此 ViewBinding 对象的根视图。
     * @param ivDevice 绑定到设备图像的 ImageView 视图。
     * @param tvDeviceTitle 绑定到设备标题的 TextView 视图。
     */
    private ItemDeviceSeriesBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView ivDevice,
        @NonNull TextView tvDeviceTitle
    ) {
        // There is no validation here; bind() is the only caller and has already rejected missing
        // views.
        this.rootView = rootView;
        this.ivDevice = ivDevice;
        this.tvDeviceTitle = tvDeviceTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the ConstraintLayout passed to bind(), so it is also the view that was added to
        // the parent when attaching.
        return rootView;
    }

    /**
     * 将 item_device_series.xml 布局文件充气到其自己的视图中，
     * 并返回绑定到此视图的 ItemDeviceSeriesBinding 实例。
     * @param inflater 用于充气的 LayoutInflater。
     * @return 新视图所绑定的 ItemDeviceSeriesBinding 实例。
     */
    @NonNull
    public static ItemDeviceSeriesBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means any root LayoutParams from the XML are dropped.
        return inflate(inflater, null, false);
    }

    /**
     * 将 item_device_series.xml 布局文件充气到新的 View 实例中，
     * 并返回绑定到此视图的 ItemDeviceSeriesBinding 实例。
     *
     * @param inflater 用于充气的 LayoutInflater。
     * @param parent 充气后的视图将附加到的可选 ViewGroup。
     *               如果此为 null，则布局中的根 LayoutParams 不会生效。
     * @param attachToParent 是否应将充气的视图附加到 'parent' (假定 parent 非空)。
     * @return 新视图所绑定的 ItemDeviceSeriesBinding 实例。
     */
    @NonNull
    public static ItemDeviceSeriesBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater never attaches the view itself, so the returned view is the item root and
        // not the parent.
        View root = inflater.inflate(R.layout.item_device_series, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent=true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将现有 View 层次结构绑定到此类的实例。
     * 此方法可用于将已充气或找到的视图与其相应的绑定对象集成。
     *
     * @param rootView 用于绑定其视图的根视图。
     * @return 绑定到视图的 ItemDeviceSeriesBinding 实例。
     * @throws NullPointerException 如果缺少任何必要的视图，则抛出此异常。
     */
    @NonNull
    public static ItemDeviceSeriesBinding bind(@NonNull View rootView) {

        // iv_device is checked before tv_device_title, so when both are missing only iv_device
        // appears in the message.
        ImageView ivDevice = ViewBindings.findChildViewById(rootView, R.id.iv_device);
        if (ivDevice == null) {
            // The resource name is read only on failure, so successful binds do no string lookups.
            String missingId = rootView.getResources().getResourceName(R.id.iv_device);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, R.id.tv_device_title);
        if (tvDeviceTitle == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_device_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast happens last. A wrong root type shows up as ClassCastException, not as a
        // missing-view NullPointerException.
        return new ItemDeviceSeriesBinding(
            (ConstraintLayout) rootView,
            ivDevice,
            tvDeviceTitle
        );
    }
}
