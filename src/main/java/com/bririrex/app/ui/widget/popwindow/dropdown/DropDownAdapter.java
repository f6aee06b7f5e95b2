package com.bririrex.app.ui.widget.popwindow.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 通用下拉列表适配器
 */
public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.PopupViewHolder> {

    private List<CommonPopupData> mData;
    private onClickItemListener mListener;

    @Override
    public int getItemCount() {
        // mData is only assigned in update, so this throws until update has been called with a
        // non-null list.
        return mData.size();
    }

    public void setOnClickItemListener(onClickItemListener listener) {
        this.mListener = listener;
    }

    /**
     * A null list is ignored and the previous data is kept; a non-null list is stored by
     * reference, not copied.
     */
    public void update(List<CommonPopupData> list) {
        if (null != list) {
            mData = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final PopupViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (context == null) {
            // The inflater cannot be obtained without a context, so this fails fast instead of
            // inflating with null.
            throw new NullPointerException("Null context");
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_measure_speed_type, parent, false);
            return new PopupViewHolder(view);
        }
    }


    class PopupViewHolder extends RecyclerView.ViewHolder {

        //背景蒙层（用于标记锁定）
        View maskView;

        //左侧图标
        ImageView leftTagImage;

        //右侧锁定标识
        ImageView rightTagImage;

        //内容描述
        TextView contentText;

        private CommonPopupData data;

        PopupViewHolder(View view) {
            super(view);
            leftTagImage = view.findViewById(R.id.iv_left_tag);
            rightTagImage = view.findViewById(R.id.tv_right_tag);
            contentText = view.findViewById(R.id.tv_content_desc);
            maskView = view.findViewById(R.id.v_mask);

            // Clicks read the data bound most recently, so a recycled holder reports its current
            // item; locked items and clicks before the first bind are ignored.
            view.findViewById(R.id.ll_item_view).setOnClickListener(v -> {
                if (mListener != null && null != data && !data.isLock()) {
                    mListener.onSelectItem(data);
                }
            });
        }

        void bind(CommonPopupData data) {
            this.data = data;

            // An id of 0 means no left icon and hides the view. Because holders are recycled, the
            // view is set back to VISIBLE when the holder later binds an item that has one.
            if (this.data.getLeftDrawableResultId() != 0) {
                leftTagImage.setImageResource(this.data.getLeftDrawableResultId());
                leftTagImage.setVisibility(View.VISIBLE);
            } else {
                leftTagImage.setVisibility(View.GONE);
            }


            // The right icon shows only for a locked item that also has an icon id; the same
            // recycling rule applies, so it is made visible again whenever it is shown.
            if (this.data.isLock() && this.data.getRightDrawableResultId() != 0) {
                rightTagImage.setImageResource(this.data.getRightDrawableResultId());
                rightTagImage.setVisibility(View.VISIBLE);
            } else {
                rightTagImage.setVisibility(View.GONE);
            }
            contentText.setText(this.data.getContent());

            //是否覆盖蒙层
            maskView.setVisibility(this.data.isLock() ? View.VISIBLE : View.GONE);
        }

    }

    public interface onClickItemListener {
        void onSelectItem(CommonPopupData data);
    }

}
