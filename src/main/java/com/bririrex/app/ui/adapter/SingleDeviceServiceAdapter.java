/*
 * Binds the service rows of one device's page: each row's integer type picks its icon, text and
 * click target, and the warranty row (-1) also shows a remaining-time label and an optional red
 * activity tip. setDevice must run before setList, because setList reads the device's warranty
 * rule to seed warrantyRemainTime and the bind code reads device for navigation. While less than a
 * day of warranty is left, binding the warranty row posts a one-minute task that lowers that
 * countdown and rebinds the row. Every click handler passes its navigation to the
 * disconnect-and-use-4G dialog helper.
 */
package com.bririrex.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceServiceBean;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.device.DeviceIntents;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.app.ui.util.DeviceConnectUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SingleDeviceServiceAdapter
        extends BaseQuickAdapter<DeviceServiceBean.DeviceServiceAreaListBean, BaseViewHolder> {
    /**
     * Device whose services are listed. setList and every click handler read it, so setDevice must
     * give it a non-null value before either runs.
     */
    private Device device;
    /**
     * Warranty time left, copied from the device's repair rule in setList and lowered by 60,000
     * each minute by warrantyCountdownTask. It is shown, formatted, only when less than one day
     * remains.
     */
    private long warrantyRemainTime;
    private WaitingDialog mWaitingDialog;
    /**
     * The one-minute countdown callback currently posted on the global UI handler, kept so the
     * next bind can remove it before posting a new one.
     */
    private Runnable warrantyCountdownTask;

    public SingleDeviceServiceAdapter() {
        // The layout is chosen once, from the language at construction time. convert checks the
        // language again on each bind to position the title.
        super(LanguageUtils.isEastAsianLanguages() ? R.layout.item_device_service : R.layout.item_device_service_not_east_asian_languages);
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void setList(@Nullable Collection<? extends DeviceServiceBean.DeviceServiceAreaListBean> list) {
        super.setList(list);
        // With no rule or no repair data, warrantyRemainTime keeps whatever value it held before.
        if (device.getWareActivityRule() != null
                && device.getWareActivityRule().repair != null) {
            warrantyRemainTime = device.getWareActivityRule().repair.warrantyRemainTime;
        }

    }

    private void dismissDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void updateRepairCarView(TextView tvRedTips, TextView tvRemainDay, DeviceServiceBean.DeviceServiceAreaListBean bean) {
        List<Device> repairDevs = new ArrayList<>();
        repairDevs.add(device);
        if (CollectionUtils.isNullOrEmpty(repairDevs)) {
            return;
        }
        //计算最接近到保修时间的设备
        long remainDay = WareUtil.getMinRepairRemainDay(repairDevs);
        // remainDay is handled as milliseconds below: it is divided by one day's 86,400,000 ms and
        // compared with 30 days' worth.
        tvRemainDay.setVisibility(View.VISIBLE);
        Resources resources = getContext().getResources();
        WareActivityRule wareActivityRule = device.getWareActivityRule();

        /* 保修规则为负相关涉及多时间点的情况
         * 一：不显示红点，显示过保修
         * 二：不显示红点，显示在保修*/
        if (wareActivityRule != null && wareActivityRule.repair != null
                && wareActivityRule.repair.isBelowTheLineDevice()) {
            // Below-the-line devices have only two states: zero or less reads as over warranty in
            // red, and anything positive reads as in warranty in gray.
            boolean overWarranty = remainDay <= 0;
            tvRemainDay.setTextColor(resources.getColor(overWarranty ? R.color.red : R.color.gray_6d));
            tvRemainDay.setText(overWarranty ? R.string.over_guarantee : R.string.in_guarantee);
        } else {
            // Whole days by integer division: 2.5 days (216,000,000 ms) gives 2. Anything under a
            // day, zero or negative gives 0 or less, and all of these take red, because only more
            // than 7 days turns gray.
            long remainDays = remainDay / (24 * 60 * 60 * 1000);
            tvRemainDay.setTextColor(resources.getColor(remainDays > 7 ? R.color.gray_6d : R.color.red));
            // Only the last 30 days show a count. For example, 10 days left prints 10 in the
            // coupon_remaintime format, 45 days falls to the in-warranty text, and 0 or less
            // prints over warranty.
            if (remainDay > 0 && remainDay <= 30L * 24 * 60 * 60 * 1000) {
                if (remainDays >= 1) {
                    tvRemainDay.setText(String.format(getContext().getString(R.string.coupon_remaintime), remainDays));
                } else {
                    // Under one full day, the label shows the residual tag plus warrantyRemainTime
                    // formatted as hours and minutes, not the remainDay that chose this branch.
                    tvRemainDay.setText(getContext().getString(R.string.device_storage_residual_tag) + TimeUtils.formatDateHourMinute(warrantyRemainTime));
                    // Each bind replaces the pending one-minute callback that rebinds the row, so
                    // the countdown keeps itself going with a single callback at a time.
                    VApplication.getApplication().globalUiHanlder.removeCallbacks(warrantyCountdownTask);
                    warrantyCountdownTask = () -> {
                        // Each tick subtracts one minute and rebinds this row by its current
                        // position. If the row still lands in this branch, the rebind schedules
                        // the next tick.
                        warrantyRemainTime -= 60 * 1000;
                        notifyItemChanged(getItemPosition(bean));
                    };
                    VApplication.getApplication().globalUiHanlder.postDelayed(warrantyCountdownTask, 60 * 1000);
                }
            } else if (remainDay <= 0) {
                tvRemainDay.setText(R.string.over_guarantee);
            } else {
                tvRemainDay.setText(R.string.in_guarantee);
            }
        }

        //显示红点
        if (wareActivityRule != null
                && wareActivityRule.repair != null
                && !wareActivityRule.repair.isBelowTheLineDevice()) {
            // The tip comes from the rule's supporting activity. With no activity the tip is
            // hidden; otherwise its label is shown, and the label's emptiness sets its visibility
            // through fillVisibleOrGone.
            WareActivityInfo wareActivityById = wareActivityRule.findSupportActivity();
            if (wareActivityById == null) {
                tvRedTips.setVisibility(View.GONE);
                return;
            }
            String activityTips = wareActivityById.getLabel();
            tvRedTips.setText(activityTips);
            ViewUtils.fillVisibleOrGone(!StringUtils.isEmpty(activityTips), tvRedTips);
        } else {
            tvRedTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceServiceBean.DeviceServiceAreaListBean item) {
        boolean notEastAsianLanguages = !LanguageUtils.isEastAsianLanguages();
        View titleView = holder.findView(R.id.tv_electronic_warranty_title);
        TextView remainDayTextView = holder.findView(R.id.tv_repair_remain_day);
        // Rows are recycled, so the red tip is hidden on every bind and only the warranty branch
        // may show it again.
        holder.getView(R.id.tv_red_tips).setVisibility(View.GONE);
        holder.setText(R.id.tv_electronic_warranty_title, item.getName());
        // The divider is used only in the non-East-Asian layout and is hidden under the last row.
        holder.setVisible(R.id.view_device_service_divider, notEastAsianLanguages && getData().size() - 1 != getItemPosition(item));
        switch (item.getType()) {
            /*
            * 后端接口类型
            * 1、联网指引
            * 0、其他活动广告
            * -1、质保服务
            * -2、帮助与请求
            * */
            case -2:
                //帮助与请求
                GlideUtils.loadImage(R.drawable.ic_device_help, holder.getView(R.id.iv_electronic_warranty_title));
                // Help rows clear the background image and the remain-day text, so the title
                // layout below centers the title on its icon.
                holder.setImageDrawable(R.id.iv_service_bg, null);
                holder.setText(R.id.tv_repair_remain_day, "");
                holder.itemView.setOnClickListener(v -> DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() ->
                        DeviceKtIntents.routeToServiceAndFeedback(getContext(), device.isSupportPiRide(), true, device.devUuid)));
                break;
            case -1:
                // The warranty row fills the remain-day label and the red tip from the device's
                // repair rule, then sets its fixed icon.
                updateRepairCarView((TextView) holder.getView(R.id.tv_red_tips), (TextView) holder.getView(R.id.tv_repair_remain_day), item);
                GlideUtils.loadImage(R.drawable.ic_device_security_warranty, holder.getView(R.id.iv_electronic_warranty_title));
                holder.setImageDrawable(R.id.iv_service_bg, null);
                // The context is cast to Activity for the logon check. The repair page opens for
                // the device's devUuid when onLogon is called.
                holder.itemView.setOnClickListener(v -> DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() ->
                        ServerUiUtils.checkLogonAndDoSomething((Activity) getContext(),
                                new ServerUiUtils.OnLogonCallback() {
                                    @Override
                                    public void onLogon(boolean isLogon) {
                                        DeviceIntents.routeToRepair(getContext(), device.devUuid);
                                    }
                                })));
                break;
            case 0:
                // Ad rows take their text, icon and background from the server item, and open its
                // adLink in a web page titled with the item name.
                holder.setText(R.id.tv_repair_remain_day, item.getDes());
                GlideUtils.loadImage(item.getCoverPath(), holder.getView(R.id.iv_electronic_warranty_title));
                GlideUtils.loadImage(item.getBackground(), holder.getView(R.id.iv_service_bg));
                holder.itemView.setOnClickListener(v -> DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() ->
                        RouterHelper.routeToWebActivity(getContext(), item.getAdLink(), item.getName())));
                break;
            case 1:
                // Usage-guide rows open the guide for the device's model, titled with the item
                // name.
                holder.itemView.setOnClickListener(v -> DeviceConnectUtils.showDisconnectAndUse4GDialogAndDisconnect(() ->
                        DeviceIntents.routeToUsageGuide(getContext(), device.model, item.getName())));
                holder.setText(R.id.tv_repair_remain_day, item.getDes());
                GlideUtils.loadImage(item.getCoverPath(), holder.getView(R.id.iv_electronic_warranty_title));
                GlideUtils.loadImage(item.getBackground(), holder.getView(R.id.iv_service_bg));
                break;
            default:
        }
        // In the non-East-Asian layout, the title's vertical constraints follow the remain-day
        // text set above. Empty text centers the title on its icon by pinning its top and bottom
        // to the icon; otherwise the title runs from the parent top down to just above that text.
        if (notEastAsianLanguages) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            if (StringUtils.isEmpty(remainDayTextView.getText().toString())) {
                layoutParams.bottomToBottom = R.id.iv_electronic_warranty_title;
                layoutParams.topToTop = R.id.iv_electronic_warranty_title;
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            } else {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToTop = R.id.tv_repair_remain_day;
            }
            titleView.setLayoutParams(layoutParams);
        }
    }
}
