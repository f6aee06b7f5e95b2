/*
 * Lists usage guides for one device model in a four-column grid, grouped under section titles. The
 * model and the screen title come from the launching intent. loadData asks DeviceGuideViewModel
 * for that model's guides. The observer on getTitleBeanList turns each UsageGuideTitleBean into a
 * TitleNode holding one ItemNode per guide. GridItemAdapter picks TitleProvider or ItemProvider by
 * node type, with titles spanning the full row, and tapping an item opens its link in a web
 * activity.
 */
package com.bririrex.app.ui.device.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.device.guide.bean.UsageGuideItemBean;
import com.bririrex.app.ui.device.guide.bean.UsageGuideTitleBean;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class UsageGuideActivity extends BaseAbsActivity {

    private static final String TAG = "UsageGuideActivity";
    private DeviceGuideViewModel deviceGuideViewModel;
    private GridItemAdapter adapter;
    private String model, title;

    @Override
    protected String genTitle() {
        return getString(R.string.user_guidance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usage_guide;
    }

    @Override
    public boolean initVariants(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        model = intent.getStringExtra("model");
        title = intent.getStringExtra("title");
        deviceGuideViewModel = ViewModelUtils.getViewModel(this, DeviceGuideViewModel.class);
        // Returns false when the model extra is missing or empty, since no guides can be queried
        // without it.
        return !TextUtils.isEmpty(model);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        super.initView();
        RecyclerView rvUsageGuide = findViewById(R.id.rv_usage_guide);
        TextView commonTitle = findViewById(R.id.common_title);
        commonTitle.setText(title);

        adapter = new GridItemAdapter();
        // Four columns per row. Title rows still take the whole width because TitleProvider is
        // added as a full-span provider.
        rvUsageGuide.setLayoutManager(new GridLayoutManager(this, 4));
        rvUsageGuide.setAdapter(adapter);

        // Rebuilds the whole tree on each emission. Every title becomes a TitleNode whose children
        // are one ItemNode per guide.
        deviceGuideViewModel.getTitleBeanList().observe(this, titleBean -> {
            List<BaseNode> nodes = new ArrayList<>();
            for (UsageGuideTitleBean titleBeanItem : titleBean) {
                List<UsageGuideItemBean> guides = titleBeanItem.getGuides();
                List<BaseNode> items = new ArrayList<>();
                // A title without a guide list gets no items.
                if (guides != null) for (UsageGuideItemBean itemBean : guides) {
                    items.add(new ItemNode(itemBean));
                }
                nodes.add(new TitleNode(titleBeanItem, items));
            }
            // setNewInstance replaces the previous tree rather than appending to it.
            adapter.setNewInstance(nodes);
        });
    }

    @Override
    public void loadData() {
        // The query result is not returned here; it arrives through the getTitleBeanList observer
        // set up in initView.
        deviceGuideViewModel.queryUsageGuide(model);
    }

    /**
     * Adapter that maps TitleNode to the title view type and every other node to the item view
     * type.
     */
    private static class GridItemAdapter extends BaseNodeAdapter {
        @Override
        protected int getItemType(List list, int position) {
            BaseNode node = (BaseNode) list.get(position);
            // A null entry is treated as a title so it still resolves to a registered provider.
            if (node != null) {
                if (node instanceof TitleNode) {
                    return GRID_ITEM_TYPE_TITLE;
                } else {
                    return GRID_ITEM_TYPE_ITEM;
                }
            } else {
                return GRID_ITEM_TYPE_TITLE;
            }
        }

        private GridItemAdapter() {
            // Each provider's getItemViewType must return the value that getItemType gives for its
            // nodes, or rows find no provider.
            addFullSpanNodeProvider(new TitleProvider());
            addNodeProvider(new ItemProvider());
        }
    }


    private static class TitleProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return GRID_ITEM_TYPE_TITLE;
        }

        @Override
        public int getLayoutId() {
            // No layout id is needed because onCreateViewHolder inflates the row itself.
            return 0;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_usage_guide_title,
                    parent, false);
            return new TitleHolder(view);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
            // The cast holds because this provider's onCreateViewHolder always creates a
            // TitleHolder.
            TitleHolder holder = (TitleHolder) helper;
            holder.updateView(item);
        }

        private static class TitleHolder extends BaseViewHolder {

            private final TextView tvTitle;


            public TitleHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }

            void updateView(BaseNode baseNode) {
                // The type check means a node of any other type leaves the previous text in place.
                if (baseNode instanceof TitleNode) {
                    UsageGuideTitleBean titleBean = ((TitleNode) baseNode).getTitleBean();
                    tvTitle.setText(titleBean.getName());
                }
            }
        }
    }

    private static class ItemProvider extends BaseNodeProvider {
        @Override
        public int getItemViewType() {
            return GRID_ITEM_TYPE_ITEM;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_usage_guide_item,
                    parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
            ItemHolder holder = (ItemHolder) helper;
            holder.updateView(item);
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
            // The cast assumes only ItemNode rows reach this provider, which getItemType
            // guarantees for non-title nodes.
            UsageGuideItemBean itemBean = ((ItemNode)data).getItemBean();
            RouterHelper.routeToWebActivity(context, itemBean.getLink());
        }

        private static class ItemHolder extends BaseViewHolder {

            private final TextView tvName;
            private final ImageView ivPic;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                ivPic = itemView.findViewById(R.id.iv_pic);
            }

            void updateView(BaseNode baseNode){
                if (baseNode instanceof ItemNode){
                    UsageGuideItemBean itemBean = ((ItemNode)baseNode).getItemBean();
                    tvName.setText(itemBean.getName());
                    // The cover image is loaded with the view's own context, since the holder has
                    // no other reference to one.
                    GlideUtils.loadImage(ivPic.getContext(), itemBean.getCoverPath(), ivPic);
                }
            }
        }
    }

    /**
     * Section node. Its children are the guide items shown under the title in the grid.
     */
    private static class TitleNode extends BaseExpandNode{

        private final UsageGuideTitleBean titleBean;
        private final List<BaseNode> baseNodeList = new ArrayList<>();

        public TitleNode(UsageGuideTitleBean titleBean, List<BaseNode> items){
            this.titleBean = titleBean;
            // The items are copied into this node's own list, so later changes to the caller's
            // list do not affect it.
            baseNodeList.clear();
            baseNodeList.addAll(items);
        }

        public UsageGuideTitleBean getTitleBean() {
            return titleBean;
        }

        @Nullable
        @Override
        public List<BaseNode> getChildNode() {
            return baseNodeList;
        }
    }

    private static class ItemNode extends BaseNode{

        private final UsageGuideItemBean itemBean;

        public ItemNode(UsageGuideItemBean itemBean) {
            this.itemBean = itemBean;
        }

        public UsageGuideItemBean getItemBean() {
            return itemBean;
        }

        @Nullable
        @Override
        public List<BaseNode> getChildNode() {
            // A null child list marks this node as a leaf.
            return null;
        }
    }

    /**
     * These values link getItemType to the providers; both providers must keep returning these
     * exact numbers.
     */
    private static final int GRID_ITEM_TYPE_TITLE = 0;
    private static final int GRID_ITEM_TYPE_ITEM = 1;
}
