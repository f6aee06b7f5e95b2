/*
 * Shows a device's help and prompt cards in a RecyclerView. When attached, it works out one card
 * width from the screen size and the language. convert applies that width along with the text,
 * images, a close button and a click route that depends on the card type. Closing a card marks it
 * locally closed in the stored prompt data inside a VRunnable, then sends a device-manager
 * message. setDevice must be called before cards are tapped or closed, because those handlers read
 * device.devUuid.
 */
package com.bririrex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaItemBean;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.device.DeviceKtIntents;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.vcameraclient.R;

public class SingleDeviceHelpAdapter extends BaseQuickAdapter<DevicePromptAreaItemBean, SingleDeviceHelpAdapter.SingleDeviceHelpHolder> {
    private static final String TAG = "SingleDeviceHelpAdapter";
    private Device device;
    /**
     * Card width in pixels. It stays 0 until the adapter is attached, and while it is 0 convert
     * leaves the layout width alone.
     */
    private int itemWidth;

    public SingleDeviceHelpAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Context context = getContext();

        int defaultPadding = (int) context.getResources().getDimension(R.dimen.prompt_area_padding);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // Example: a 1080 px screen with 16 px padding gives a content width of 1048. East Asian
        // languages then get cards of 524 each, and other languages get cards of 890 (1048 × 0.85,
        // truncated).
        int contentWidth = screenWidth - defaultPadding * 2;

        boolean isEastAsianLanguages = LanguageUtils.isEastAsianLanguages();
        if (isEastAsianLanguages) {
            // 东亚语言 显示 2 个 Item
            itemWidth = contentWidth / 2;
        } else {
            // 非东亚语言 显示 1 个
            itemWidth = (int) (contentWidth * 0.85);
        }
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    protected void convert(SingleDeviceHelpHolder helper, DevicePromptAreaItemBean item) {
        if (itemWidth > 0) {
            ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
            lp.width = itemWidth;
            helper.itemView.setLayoutParams(lp);
        }

        boolean isEastAsianLanguages = LanguageUtils.isEastAsianLanguages();
        // The max line count follows the same language check: one line for East Asian languages,
        // two for all others.
        int lines = isEastAsianLanguages ? 1 : 2;
        helper.title.setMaxLines(lines);
        helper.des.setMaxLines(lines);

        helper.title.setText(item.getName());
        helper.des.setText(item.getDes());
        boolean isDesEmpty = StringUtils.isEmpty(item.getDes());
        ViewUtils.fillVisibleOrGone(!isDesEmpty, helper.des);
        GlideUtils.loadImage(getContext(), item.getBackground(), helper.background);
        // The close button appears only when the item is closable and not yet closed locally, and
        // while hidden it is invisible, so it keeps its space in the layout.
        boolean visible = item.getClosed() && !item.getLocalClosed();
        ViewUtils.fillVisibleOrInvisible(visible, helper.closeButton);
        helper.closeButton.setOnClickListener(v -> this.closeItem(device, item.getId()));
        GlideUtils.loadImage(getContext(), item.getCoverPath(), helper.image);
        helper.itemView.setOnClickListener(v -> {
            // Type 0 opens the item's ad link in a web page, type 2 opens the device guide with
            // the item's finished flag, and taps on any other type do nothing.
            switch (item.getType()) {
                case 0:
                    RouterHelper.routeToWebActivity(getContext(), item.getAdLink());
                    break;
                case 2:
                    DeviceKtIntents.routeToDeviceGuide(getContext(), device.devUuid, item.getFinished());
                    break;
                default:
                    break;
            }
        });

        // Non-guide items keep a dark description colour. Guide items (type 2) get a highlight
        // colour and override the empty-text visibility set above, so their description shows only
        // while the guide is not finished.
        if (item.getType() != 2) {
            int color = getContext().getResources().getColor(R.color.black_70);
            helper.des.setTextColor(color);
        } else {
            int color = getContext().getResources().getColor(R.color.color_5FB4FF);
            helper.des.setTextColor(color);
            boolean isFinished = !item.getFinished();
            ViewUtils.fillVisibleOrGone(isFinished, helper.des);
        }
    }

    /**
     * 本地关闭引导项，只要不清除数据，下次打开还会是关闭状态
     */
    private void closeItem(Device device, long id) {
        // The database read and write happen inside a VRunnable started here, not directly in the
        // click handler.
        new VRunnable("SingleDeviceHelpAdapter") {
            @Override
            public void vrun() {
                // 修改数据
                DevicePromptAreaBean bean = AppLib.getInstance().devMgr.devicePromptAreaBeanDao.queryByUuid(device.devUuid);
                // Every entry with the matching id is flagged, and if none matches the bean is
                // still written back unchanged.
                for (DevicePromptAreaItemBean item : bean.getDevicePromptAreaList()) {
                    if (item.getId() == id) {
                        item.setLocalClosed(true);
                    }
                }

                AppLib.getInstance().devMgr.devicePromptAreaBeanDao.update(bean);
                // The message is sent only after the update, so anything reacting to it reads the
                // saved flag.
                AppLib.getInstance().devMgr.notifyMessage(143424, null);
                VLog.d(TAG, "当前修改的设备 uuid = " + device.devUuid + "，对应的提示 devPromptAreaItemId = " + id);
            }
        }.start();
    }


    /**
     * Looks up the card's image, background, close button and text views once, for convert to
     * fill.
     */
    public static class SingleDeviceHelpHolder extends BaseViewHolder {
        ImageView image;
        ImageView background;
        ImageView closeButton;
        TextView title;
        TextView des;

        SingleDeviceHelpHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            background = itemView.findViewById(R.id.riv_bg_prompt_area);
            closeButton = itemView.findViewById(R.id.iv_close);
            title = itemView.findViewById(R.id.tv_title);
            des = itemView.findViewById(R.id.tv_des);
        }
    }
}
