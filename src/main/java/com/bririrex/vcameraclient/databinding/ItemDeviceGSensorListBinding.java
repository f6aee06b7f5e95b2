package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * G-Sensor 列表项布局的 ViewBinding 类。
 * 此类为 item_device_g_sensor_list.xml 布局文件提供直接的视图访问，
 * 避免了使用 findViewById() 的需求。
 */
public final class ItemDeviceGSensorListBinding implements ViewBinding {
    // 根视图，即整个 G-Sensor 列表项的父布局（一个 CardView）
    @NonNull
    private final CardView rootView;

    /**
     * 布局的根 CardView，与 rootView 是同一个视图。
     */
    @NonNull
    public final CardView deviceLayout;

    /**
     * 箭头图标 ImageView。
     */
    @NonNull
    public final ImageView ivArrow;

    /**
     * G-Sensor 图标 ImageView。
     */
    @NonNull
    public final ImageView ivGSensorIcon;

    /**
     * 显示 G-Sensor 标题的 TextView。
     */
    @NonNull
    public final TextView tvGSensorTitle;

    /**
     * 显示 G-Sensor 值的 TextView。
     */
    @NonNull
    public final TextView tvGSensorValue;

    /**
     * 私有构造函数。
     * ViewBinding 实例通过 inflate() 或 bind() 方法创建。
     *
     * @param rootView        此 ViewBinding 对象的根视图 (R.layout.item_device_g_sensor_list 的根)。
     * @param deviceLayout    根 CardView，与 rootView 相同。
     * @param ivArrow         绑定到 'iv_arrow' 视图的 ImageView。
     * @param ivGSensorIcon   绑定到 'iv_g_sensor_icon' 视图的 ImageView。
     * @param tvGSensorTitle  绑定到 'tv_g_sensor_title' 视图的 TextView。
     * @param tvGSensorValue  绑定到 'tv_g_sensor_value' 视图的 TextView。
     */
    private ItemDeviceGSensorListBinding(
        @NonNull CardView rootView,
        @NonNull CardView deviceLayout,
        @NonNull ImageView ivArrow,
        @NonNull ImageView ivGSensorIcon,
        @NonNull TextView tvGSensorTitle,
        @NonNull TextView tvGSensorValue
    ) {
        // The constructor only stores references and checks nothing, so every lookup must already
        // have succeeded in bind(). That is why it stays private and is reached only through
        // bind().
        this.rootView = rootView;
        this.deviceLayout = deviceLayout;
        this.ivArrow = ivArrow;
        this.ivGSensorIcon = ivGSensorIcon;
        this.tvGSensorTitle = tvGSensorTitle;
        this.tvGSensorValue = tvGSensorValue;
    }

    /**
     * The root is the same CardView instance that is exposed as deviceLayout. Changing the root
     * through either reference affects the other.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * 将 item_device_g_sensor_list.xml 布局文件充气到新的 View 实例中，
     * 并返回绑定到布局视图的 ItemDeviceGSensorListBinding 实例。
     * <p>
     * 此版本不附加到父视图组。
     *
     * @param inflater 要使用的 LayoutInflater。
     * @return 新视图的 ItemDeviceGSensorListBinding 实例。
     */
    @NonNull
    public static ItemDeviceGSensorListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build LayoutParams from. Any layout_*
        // attributes on the root CardView are ignored until a parent assigns its own params.
        return inflate(inflater, null, false);
    }

    /**
     * 将 item_device_g_sensor_list.xml 布局文件充气到新的 View 实例中，
     * 并返回绑定到新布局视图的 ItemDeviceGSensorListBinding 实例。
     *
     * @param inflater 要使用的 LayoutInflater。
     * @param parent   充气后视图将附加到的可选视图组。
     * @param attachToParent 是否应将充气的视图附加到 {@code parent} 参数。
     *                       即使 attachToParent 为 false，{@code parent} 也用于创建正确的 {@link ViewGroup.LayoutParams} 子类。
     * @return 新视图的 ItemDeviceGSensorListBinding 实例。
     */
    @NonNull
    public static ItemDeviceGSensorListBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is always called with attachToParent=false so it returns the inflated root
        // and not the parent. bind() needs that root. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_device_g_sensor_list, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this line throws NullPointerException.
            // Callers must pass a non-null parent whenever they ask to attach.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将新充气的布局视图绑定到 ItemDeviceGSensorListBinding 实例。
     *
     * @param rootView 布局视图的根视图。
     * @return ItemDeviceGSensorListBinding 实例的新实例。
     */
    @NonNull
    public static ItemDeviceGSensorListBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view passed in is not a CardView. It does not
        // rely on a resource ID, so the root needs no android:id for binding.
        CardView deviceLayoutInstance = (CardView) rootView; // rootView 也是我们需要的 CardView 实例

        int iconId = R.id.iv_arrow;
        // findChildViewById looks only below rootView, never at rootView itself. A child must
        // carry this ID for the lookup to succeed.
        ImageView ivArrowInstance = ViewBindings.findChildViewById(rootView, iconId); // 在子视图中按 ID 查找视图
        if (ivArrowInstance == null) {
            // getResourceName turns the numeric ID into a readable package:type/name string for
            // the message. The checks run in the order of the fields, so only the first missing
            // view is reported.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(iconId)));
        }

        int gSensorIconId = R.id.iv_g_sensor_icon;
        ImageView ivGSensorIconInstance = ViewBindings.findChildViewById(rootView, gSensorIconId);
        if (ivGSensorIconInstance == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gSensorIconId)));
        }

        int titleId = R.id.tv_g_sensor_title;
        TextView tvGSensorTitleInstance = ViewBindings.findChildViewById(rootView, titleId);
        if (tvGSensorTitleInstance == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(titleId)));
        }

        int valueId = R.id.tv_g_sensor_value;
        TextView tvGSensorValueInstance = ViewBindings.findChildViewById(rootView, valueId);
        if (tvGSensorValueInstance == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(valueId)));
        }

        // 根 CardView 同时作为 rootView 和 deviceLayout 传入
        return new ItemDeviceGSensorListBinding(
            deviceLayoutInstance, // 根视图
            deviceLayoutInstance, // deviceLayout
            ivArrowInstance, // R.id.iv_arrow
            ivGSensorIconInstance, // R.id.iv_g_sensor_icon
            tvGSensorTitleInstance, // R.id.tv_g_sensor_title
            tvGSensorValueInstance  // R.id.tv_g_sensor_value
        );
    }
}
