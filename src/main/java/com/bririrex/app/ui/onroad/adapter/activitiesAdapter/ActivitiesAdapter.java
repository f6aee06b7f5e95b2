/*
 * Shows activity beans as cards (cover image, title, subtitle) whose width depends on how many
 * beans there are. updateBeans stores the list and computes itemWidth, onCreateViewHolder applies
 * that width to each newly inflated card, and onBindViewHolder picks a cover image by list size.
 * The list and itemWidth are shared by these methods, and holders already created keep their old
 * width. A click on the cover hands the bean to the registered listener and then adds a report
 * event.
 */
package com.bririrex.app.ui.onroad.adapter.activitiesAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.paiyouq.model.ActivitiesBean;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.vcameraclient.R;

import java.util.List;

public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ViewHolder> {
    private List<ActivitiesBean> activitiesBeanList;
    private final Context mContext;
    /**
     * Card width in pixels, set by updateBeans and read only when a holder is created.
     */
    private int itemWidth;

    public ActivitiesAdapter(Context context, List<ActivitiesBean> list) {
        mContext = context;
        // The width calculation runs here, so the context must be set before it and the list must
        // not be null.
        updateBeans(list);
    }

    @NonNull
    @Override
    public ActivitiesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.onroad_activities_item, parent, false);
        // A width of zero or less would come from a screen narrower than the margins, so the
        // layout's own width is kept then.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = itemWidth;
            view.setLayoutParams(lp);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivitiesAdapter.ViewHolder holder, int position) {
        ActivitiesBean activitiesBean = activitiesBeanList.get(position);
        // Every bean needs at least one path, and a second one whenever the list holds more than
        // two beans.
        String imgUrl = activitiesBean.getCDNFilePath().get(0); //竖方框精彩活动图
        // The choice depends on the list size, not on the bean, so all cards switch image
        // together.
        if (activitiesBeanList.size() > 2) {
            imgUrl = activitiesBean.getCDNFilePath().get(1); //长横条精彩活动图
        }
        GlideUtils.loadImage(mContext, imgUrl, holder.iv);
        holder.tvTitle.setText(activitiesBean.getTitle());
        holder.tvSubtitle.setText(activitiesBean.getSubtitle());
    }

    @Override
    public int getItemCount() {
        return activitiesBeanList != null ? activitiesBeanList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final TextView tvTitle;
        private final TextView tvSubtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_activities_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);

            iv.setOnClickListener(v -> {
                // This reads the adapter position at click time, so it follows later moves; a
                // position of NO_POSITION during a layout change is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ActivitiesBean activitiesBean = activitiesBeanList.get(position);
                if (activitiesBean != null && onClickListener != null) {
                    onClickListener.onActivitiesClick(activitiesBean);
                    // The position is read a second time, after the listener has run, and that
                    // later value is what gets reported.
                    AppLib.getInstance().reportService.addEvent(CollectionFactory.createPopularizeLinkEvent(1, 1, activitiesBean.getId(), getAdapterPosition(), 3));
                }
            });
        }
    }

    public interface OnActivitiesClickListener {
        void onActivitiesClick(ActivitiesBean activitiesBean);
    }

    /**
     * Stays null until set; clicks before then only read the bean and do nothing else.
     */
    private OnActivitiesClickListener onClickListener;

    public void setOnActivitiesClickListener(OnActivitiesClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /*
     * 更新adapter里面的List，并按数量计算item宽度
     */
    public void updateBeans(List<ActivitiesBean> list) {
        activitiesBeanList = list;
        // A null list throws here.
        int dataCount = activitiesBeanList.size();
        if (dataCount > 2) {
            // More than two beans: for example, on a 1080 px screen where dip2px gives 90 px for
            // 30 dp, the width is (1080 - 90) / 2.15, about 460 px. That shows two cards and part
            // of a third.
            itemWidth = (int) ((DisplayUtils.getDisplaySize(mContext).widthPixels - DisplayUtils.dip2px(mContext, 30)) * 1f / 2.15f);
        } else if (dataCount == 2) {
            // Exactly two beans: the screen width minus 36 dp of margin is split evenly. For
            // example, with 108 px of margin on 1080 px, each card is 486 px.
            itemWidth = (DisplayUtils.getDisplaySize(mContext).widthPixels - DisplayUtils.dip2px(mContext, 28 + 8)) / dataCount;
        } else {
            // With one bean or none, the same half-width formula is used, so a single card takes
            // about half the screen.
            itemWidth = (DisplayUtils.getDisplaySize(mContext).widthPixels - DisplayUtils.dip2px(mContext, 28 + 8)) / 2;
        }
    }
}
