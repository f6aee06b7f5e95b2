/*
 * Builds a warranty badge panel in one of three layouts picked by showType: another user's badge
 * with a link to a web page, the user's own badge naming their covered devices, or a grey no-badge
 * state that lists devices through WarrantyDeviceAdapter. setParameters must run before
 * createContentView, because the view is built once from showType and dataList and is not updated
 * afterwards. Each layout method toggles the two slogan containers and sets the icon, badge text
 * colour and list visibility for its state. Both the web link and a device-row tap first invoke
 * the inherited resultAction with null, then navigate.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.ui.activity.OrderDetailActivity;
import com.bririrex.app.ui.adapter.extendwarranty.WarrantyDeviceAdapter;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.span.SpanOptions;
import com.bririrex.app.ui.util.span.SpanUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 延保徽章列表碎片
 */
public class WarrantyBadgeFragment extends SingleCancelFragment<Device> {
    /**
     * Set by setParameters and read only by the two own-badge layouts; showType 1 dereferences it
     * directly, so it must be non-null there.
     */
    private List<Device> dataList;
    private RecyclerView rvDeviceList;
    //展示类型：0代表其他人，1代表自己没有徽章，2代表自己有徽章
    private int showType = 0;

    //徽章区域
    private ImageView ivBadgeIcon;
    private TextView tvSecurityBadge;
    private TextView tvSecurityDesc;
    private TextView tvCheck;
    private ConstraintLayout clWarrantySlogan;
    private ConstraintLayout clHasBuyWarrantySlogan;

    /**
     * Joins the names with a full-width comma and, past 30 characters, keeps the first 30 and
     * appends "..."; a 42-character join becomes 33 characters, while exactly 30 is returned
     * unchanged.
     */
    private String getDeviceNames(List<Device> data) {
        String deviceNames = TextUtils.join("，", CollectionUtils.map(data, d -> d.getName()));
        return deviceNames.length() > 30 ? deviceNames.substring(0, 30) + "..." : deviceNames;
    }

    /**
     * The route call always runs first; resultAction is invoked with null only if one was set.
     */
    private void toNavigationWebView() {
        RouterHelper.routeToWebActivity(getContext(), "https://cdn.warranty.example/h5/market/warranty/yanbao.html?appjs=input");
        if (resultAction != null) {
            resultAction.invoke(null);
        }
    }

    /**
     * Layout for showType 0: hides the description and the device list, and turns the go-check
     * label into an underlined blue link that calls toNavigationWebView.
     */
    private void updateOtherUserView() {
        //显示布局
        clWarrantySlogan.setVisibility(View.VISIBLE);
        clHasBuyWarrantySlogan.setVisibility(View.GONE);
        ivBadgeIcon.setImageResource(R.drawable.extend_warranty_badge);
        tvSecurityBadge.setTextColor(ContextCompat.getColor(activity, R.color.color_FFA708));
        tvSecurityDesc.setVisibility(View.GONE);
        rvDeviceList.setVisibility(View.GONE);
        tvCheck.setVisibility(View.VISIBLE);

        //设置查看蓝色字体点击事件
        SpanOptions spanOptions = new SpanOptions.Builder()
                .setForegroundSpanColor(Color.parseColor("#188AE2"))//高亮颜色
                .setHasUnderline(true)//有下划线
                .setClickListener(view -> toNavigationWebView())//高亮字体点击事件
                .build();
        // The label is passed both as the full text and as the only fragment to highlight, so the
        // span options apply to that label.
        SpanUtils.setClickSpan(tvCheck, getStrings(R.string.label_go_check),
                spanOptions, new String[]{getStrings(R.string.label_go_check)});
    }

    /**
     * Layout for showType 2: shows the purchased slogan, fills the description format with the
     * truncated device names, and keeps the list hidden.
     */
    private void updateSelfHasBadgeView() {
        //显示布局
        clWarrantySlogan.setVisibility(View.GONE);
        clHasBuyWarrantySlogan.setVisibility(View.VISIBLE);
        ivBadgeIcon.setImageResource(R.drawable.extend_warranty_badge);
        tvSecurityBadge.setTextColor(ContextCompat.getColor(activity, R.color.color_FFA708));
        tvSecurityDesc.setText(String.format(getStrings(R.string.label_security_device_list),
                getDeviceNames(dataList)));
        rvDeviceList.setVisibility(View.GONE);
    }

    /**
     * Layout for showType 1: grey icon and badge colour, a description chosen by whether dataList
     * is empty, and a vertical device list whose row taps lead to ordering screens.
     */
    private void updateSelfNotBadgeView() {
        //显示布局
        clWarrantySlogan.setVisibility(View.VISIBLE);
        clHasBuyWarrantySlogan.setVisibility(View.GONE);
        ivBadgeIcon.setImageResource(R.drawable.ic_warranty_badge_no);
        tvSecurityBadge.setTextColor(ContextCompat.getColor(activity, R.color.color_c2c2c1));
        tvSecurityDesc.setText(dataList.isEmpty() ?
                getStrings(R.string.label_no_device_buy_warranty) : getStrings(R.string.label_buy_warranty_has_badge));
        rvDeviceList.setVisibility(View.VISIBLE);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        WarrantyDeviceAdapter adapter = new WarrantyDeviceAdapter(activity, dataList);
        // resultAction is invoked with null before any routing, and nothing is routed when the row
        // data or its WareActivityRule is null.
        adapter.setResultAction(data -> {
            if (resultAction != null) {
                resultAction.invoke(null);
            }
            if (data != null && data.getWareActivityRule() != null) {
                WareActivityRule wareActivityRule = data.getWareActivityRule();
                // Rule type -1 opens the store's place-order screen with orderDetailBean; any
                // other type opens order details with activityDataBean.
                if (wareActivityRule.getActivityRuleType() == -1) {
                    PiStoreIntents.routeToPiStorePlaceOrder(getActivity(), wareActivityRule.orderDetailBean);
                } else {
                    OrderDetailActivity.startOrderDetailActivity(getActivity(), wareActivityRule.activityDataBean);
                }
            }
        });
        rvDeviceList.setAdapter(adapter);
        //如果多于一台，列表高度需要固定
        if (dataList.size() > 1) {
            // With two or more devices the list is pinned to 130 dp converted to pixels; with zero
            // or one it keeps the height from the layout XML.
            ViewGroup.LayoutParams layoutParams = rvDeviceList.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(activity, 130);
            rvDeviceList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates with a null parent, so the root's layout_ attributes from XML are not applied, then
     * picks one layout from showType; values outside 0 to 2 leave the views as inflated.
     */
    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_warranty_badge_devices_list, null);
        rvDeviceList = view.findViewById(R.id.rv_device_list);
        ivBadgeIcon = view.findViewById(R.id.iv_badge_icon);
        tvSecurityBadge = view.findViewById(R.id.tv_security_badge);
        tvSecurityDesc = view.findViewById(R.id.tv_security_desc);
        tvCheck = view.findViewById(R.id.tv_go_to_check);
        clWarrantySlogan = view.findViewById(R.id.cl_warranty_slogan_contain);
        clHasBuyWarrantySlogan = view.findViewById(R.id.cl_hans_buy_warranty_slogan_contain);
        switch (showType) {
            case 0: //其他人的设备徽章
                updateOtherUserView();
                break;
            case 1: //展示没有徽章
                updateSelfNotBadgeView();
                break;
            case 2: //展示有徽章
                updateSelfHasBadgeView();
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Must be called before createContentView; it only stores the values and does not rebuild a
     * view that already exists.
     */
    public void setParameters(int showType, List<Device> dataList) {
        this.showType = showType;
        this.dataList = dataList;
    }
}
