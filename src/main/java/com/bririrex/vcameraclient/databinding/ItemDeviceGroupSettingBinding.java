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
 * ViewBinding 类，用于 item_device_group_setting.xml 布局文件。
 * 此类方便直接访问此布局中的视图。
 */
public final class ItemDeviceGroupSettingBinding implements ViewBinding {
    // 根视图，即整个设备组设置项的父布局。
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 箭头图标的 ImageView。
     */
    @NonNull
    public final ImageView ivArrow;

    /**
     * 显示设备图片或图标的 ImageView。
     */
    @NonNull
    public final ImageView ivDevice;

    /**
     * 显示设备位置的 ImageView。
     */
    @NonNull
    public final ImageView ivDevicePosition;

    /**
     * 显示设备名称的 TextView。
     */
    @NonNull
    public final TextView tvDevice;

    /**
     * 私有构造函数。
     * ViewBinding 实例通过其 static inflate() 或 bind() 方法获取，不能直接实例化。
     *
     * @param rootView         此 ViewBinding 对象的根视图。
     * @param ivArrow          绑定到 'iv_arrow' 视图的 ImageView。
     * @param ivDevice         绑定到 'iv_device' 视图的 ImageView。
     * @param ivDevicePosition 绑定到 'iv_device_position' 视图的 ImageView。
     * @param tvDevice         绑定到 'tv_device' 视图的 TextView。
     */
    private ItemDeviceGroupSettingBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView ivArrow,
        @NonNull ImageView ivDevice,
        @NonNull ImageView ivDevicePosition,
        @NonNull TextView tvDevice
    ) {
        // No checks are done here. bind() has already guaranteed that every argument is non-null
        // and found under the root.
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivDevice = ivDevice;
        this.ivDevicePosition = ivDevicePosition;
        this.tvDevice = tvDevice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The returned root is the ConstraintLayout cast in bind(), so it is the view that was
        // passed to bind().
        return rootView;
    }

    /**
     * 将 item_device_group_setting.xml 布局文件充气到其自己的视图中，
     * 并返回绑定到此布局的视图的绑定对象。
     *
     * @param inflater 要使用的 LayoutInflater。
     * @return 新视图的 ItemDeviceGroupSettingBinding 实例。
     */
    @NonNull
    public static ItemDeviceGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // parent is null here, so the root layout_* attributes get no matching LayoutParams until
        // the view is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * 将 item_device_group_setting.xml 布局文件充气到指定的 parent ViewGroup，
     * 并返回绑定到此布局添加到 parent 的视图的绑定对象。
     *
     * @param inflater       用于充气视图的 LayoutInflater。
     * @param parent         充气视图将附加到的可选视图组。
     * @param attachToParent 是否应将充气的视图附加到 parent。
     * @return 新视图的 ItemDeviceGroupSettingBinding 实例。
     */
    @NonNull
    public static ItemDeviceGroupSettingBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false is passed so inflate returns the item's own root, which bind() expects. Passing
        // true would return the parent instead.
        View root = inflater.inflate(R.layout.item_device_group_setting, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent=true throws NullPointerException at this
            // call.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将现有的充气视图绑定到此布局。
     *
     * @param rootView 此布局的根视图。
     * @return 绑定到布局视图的 ItemDeviceGroupSettingBinding 实例。
     * @throws NullPointerException 如果布局中缺少任何必需的视图。
     */
    @NonNull
    public static ItemDeviceGroupSettingBinding bind(@NonNull View rootView) {
        // id is assigned only on the failing branch. Its only purpose is to name the missing view
        // in the exception text.
        int id;
        // Views are looked up in a fixed order: arrow, device, position, then name. If several
        // views are missing, only the first one in this order is reported.
        ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
        if (ivArrow == null) {
            id = R.id.iv_arrow;
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivDevice = ViewBindings.findChildViewById(rootView, R.id.iv_device);
        if (ivDevice == null) {
            id = R.id.iv_device;
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        ImageView ivDevicePosition = ViewBindings.findChildViewById(rootView, R.id.iv_device_position);
        if (ivDevicePosition == null) {
            id = R.id.iv_device_position;
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        TextView tvDevice = ViewBindings.findChildViewById(rootView, R.id.tv_device);
        if (tvDevice == null) {
            id = R.id.tv_device;
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast throws ClassCastException if the layout root is not a ConstraintLayout. It runs
        // only after all four children are found.
        return new ItemDeviceGroupSettingBinding(
            (ConstraintLayout) rootView, // 此处 rootView 参数已经是根视图
            ivArrow,
            ivDevice,
            ivDevicePosition,
            tvDevice
        );
    }
}
