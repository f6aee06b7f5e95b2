/*
 * Base adapter for ware lists that binds cover, name and status icon for each row and turns a tap
 * or a lookup by code into a call to the subclass's onClick. In SELECT mode the chosen ware is
 * remembered and its cover is drawn with a colored stroke. In CLICK mode, the default, nothing
 * stays selected. Subclasses supply onClick and may change the touch mode, the placeholder image
 * and the row layout.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import net.csdn.roundview.RoundImageView;

public abstract class PiStoreBaseAdapter extends BaseRecyclerAdapter<WareDetailInfoBean> {

    public enum TouchMode {
        CLICK,
        SELECT
    }
    /**
     * Set during field initialization, before any subclass constructor body runs, so an overriding
     * getTouchMode must not rely on subclass fields.
     */
    private final TouchMode touchMode = getTouchMode();

    // 默认单选
    protected TouchMode getTouchMode() {
        return TouchMode.CLICK;
    }

    /**
     * Compares by code, so a different bean instance with the same code still counts as selected.
     */
    protected boolean isSelected(WareDetailInfoBean bean) {
        return selectedBean != null && selectedBean.getCode().equals(bean.getCode());
    }

    @DrawableRes
    protected int getPlaceholderSrcId() {
        return R.drawable.ic_media_cover_default;
    }

    @Nullable
    private WareDetailInfoBean selectedBean;

    public PiStoreBaseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * An empty code picks the first ware at status 1; otherwise the first ware with an equal code
     * is picked. When nothing matches, the first ware is used, and an empty list does nothing.
     * Example: codes a, b, c with code "x" select position 0. An empty code with statuses 0, 1, 0
     * selects position 1. Either way onClick fires.
     */
    public void selectBeanByCode(String code) {
        WareDetailInfoBean defaultBean = null;
        for (int i = 0; i < mData.size(); i++) {
            WareDetailInfoBean bean = mData.get(i);
            if (i == 0) defaultBean = bean;
            if (TextUtils.isEmpty(code)) {
                if (bean.getCurrentStatus() == 1) {
                    selectBean(i, bean);
                    return;
                }
            } else if (bean.getCode().equals(code)) {
                selectBean(i, bean);
                return;
            }
        }
        if (defaultBean != null) {
            selectBean(0, defaultBean);
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private void selectBean(int position, WareDetailInfoBean bean) {
        // 如果是单选的时候, 每次传空, 重置选中状态
        selectedBean = touchMode == TouchMode.CLICK ? null : bean;
        // onClick runs before the redraw, on every selection, including those made by
        // selectBeanByCode.
        onClick(position, bean);
        notifyDataSetChanged();
    }

    protected abstract void onClick(int position, WareDetailInfoBean bean);

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convert(BaseRecyclerViewHolder baseHolder, int position, WareDetailInfoBean bean) {
        RoundImageView ivCover = (RoundImageView) baseHolder.getView(R.id.iv_cover);
        TextView tvName = (TextView) baseHolder.getView(R.id.tv_name);
        ImageView ivStatus = (ImageView) baseHolder.getView(R.id.iv_status);
        // Only SELECT mode draws the stroke; a color of 0 hides it on rows that are not selected.
        if (getTouchMode() == TouchMode.SELECT) {
            ivCover.setStrokeWidth(2.0F);
            ivCover.setStrokeColor(isSelected(bean) ? Color.parseColor("#F4A75E") : 0);
        }
        int currentStatus = bean.getCurrentStatus();
        GlideUtils.loadImageWithDiskCacheAll(mContext, bean.getCoverPath(), getPlaceholderSrcId(), ivCover);
        tvName.setText(bean.getName());
        int icon = PiStoreUtils.getWareLabel(bean.getLabel());
        // Status 1 shows the in-use icon, status 0 the label icon (a negative id becomes 0), and
        // status 2 the label icon or, if it is not positive, the lock icon. Any other status keeps
        // the recycled view's old image.
        switch (currentStatus) {
            case 1:
                ivStatus.setImageResource(R.drawable.ic_pi_store_item_use);
                break;
            case 0:
                ivStatus.setImageResource(Math.max(icon, 0));
                break;
            case 2:
                ivStatus.setImageResource(icon > 0 ? icon : R.drawable.ic_pi_store_item_lock);
            default:
                break;
        }
        baseHolder.itemView.setOnClickListener(v -> selectBean(position, bean));
    }
}
