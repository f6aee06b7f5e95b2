/*
 * Shows topics in a two-column grid with an empty-state view. refreshTopicList first fills the
 * adapter from the local cache, then posts the city from the location cache to the topic-list API.
 * On success it updates the empty view, the adapter and the cache. The adapter hides topic id 2,
 * the same-city topic, when no location is cached, and it labels each card from the server time
 * against the topic's start and end times. A "refresh_square_tab" event scrolls the grid to the
 * top and refetches only for TYPE_TOPIC_LIST.
 */
package com.bririrex.app.ui.onroad.fragment;

import android.content.Context;
import android.content.res.Resources;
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

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.onroad.bean.TopicBean;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.onroad.utils.OnRoadStartHelper;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.NetworkKtUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.transform.GlideRoundTransform;
import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.app.ui.widget.listview.recyclerview.FirstRowDecoration;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends AbsFragment {
    private static final String TAG = TopicFragment.class.getSimpleName();
    /**
     * These are set in onCreateView and onViewCreated, and refreshTopicList depends on both
     * adapter and emptyView being set first.
     */
    private RecyclerView rvTopic;
    private TopicAdapter adapter;
    private CommonEmptyView emptyView;

    private void refreshTopicList() {
        // The cached list is shown before the network reply. The cache key must match the one used
        // by putList below.
        VCacheUtil.getList("cache_obj_on_road_topic_list", TopicBean.class, topicList -> {
            adapter.updateTopics(topicList);
        });

        final VLocationInfo locationCache = VCacheUtil.getLocationCache();
        PostRequestParams requestParams = NetRequestUtils.getPostParams();
        if (locationCache != null) {
            // The city is sent only when a location is cached; otherwise the request carries only
            // the common post params.
            requestParams.setParams("location", locationCache.city);
        }

        HttpHelper.getInstance().post(TAG, ServerApiV1.ON_ROAD_TOPIC_LIST, requestParams, new RawStringCallback() {
            @Override
            public void onSuccess(String content) {
                // Parses the raw body as a list of TopicBean. On failure or a null result nothing
                // changes, so the cached or previous list stays on screen.
                ServerRst serverRst = ServerRst.makeListObj(HttpURLConnection.HTTP_OK, content, TopicBean.class);
                if (serverRst.isSuccess() && serverRst.result != null) {
                    showOrHideEmptyView((List<TopicBean>) serverRst.result);
                    adapter.updateTopics((List<TopicBean>) serverRst.result);
                    //实时更新 缓存话题列表
                    VCacheUtil.putList("cache_obj_on_road_topic_list", (List) serverRst.result);
                }
            }
        });


    }

    /**
     * If the network is down, the error text is shown even when the list has items. If the network
     * is up but the list is null or empty, the no-message text is shown. Only a non-empty list
     * with network hides the view.
     */
    private void showOrHideEmptyView(List<TopicBean> topicList) {
        final Context context = requireContext();
        boolean netWorkAvailable = NetworkKtUtils.isNetworkAvailable(context);
        if (CollectionUtils.isNullOrEmpty(topicList) || !netWorkAvailable) {
            emptyView.showNoNetWork(true);
            if (!netWorkAvailable) {
                emptyView.setContent(R.string.common_empty_network_error);
            } else {
                emptyView.setContent(R.string.title_ips_no_msg);
            }
        } else {
            emptyView.hideEmpty();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        rvTopic = view.findViewById(R.id.rv_topic);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // The same column count drives the item-width math, the layout manager and both
        // decorations, so all of them stay in step.
        final int spanCount = 2;
        adapter = new TopicAdapter(context, spanCount);
        rvTopic.setAdapter(adapter);
        rvTopic.setLayoutManager(new GridLayoutManager(context, spanCount));
        // This is the same divider dimension TopicAdapter subtracts when it computes itemWidth.
        int spacing = (int) context.getResources().getDimension(R.dimen.topic_fragment_divider_width);

        rvTopic.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        rvTopic.addItemDecoration(new FirstRowDecoration(spanCount, DisplayUtils.dip2px(context, 13)));

        emptyView.setAnchorView(rvTopic);
        // Passing an empty list shows the empty state at first, until a successful server reply
        // decides otherwise.
        showOrHideEmptyView(new ArrayList<>());
        refreshTopicList();


        // Every event scrolls to the top, but a refetch happens only when the posted mode equals
        // TYPE_TOPIC_LIST; a null mode only scrolls.
        LiveEventBusUtils.observeInt(getViewLifecycleOwner(), "refresh_square_tab", mode -> {
            rvTopic.scrollToPosition(0);
            if (mode != null && mode == OnRoadRequest.TYPE_TOPIC_LIST) {
                refreshTopicList();
            }
        });

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    static class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
        private final List<TopicBean> topics = new ArrayList<>();
        private final Context context;
        private final int itemWidth;

        /**
         * The item width is the screen width minus both side paddings and the gaps between
         * columns, split evenly. The padding is cast to int before it is doubled. For example, a
         * 1080px screen with a 10px divider and a 16px padding gives (1080 - 32 - 10) / 2 = 519px.
         */
        public TopicAdapter(Context context, int spanCount) {
            this.context = context;
            Resources res = context.getResources();
            //用 [手机屏幕宽高] ➖ [间隔宽] - [项目左右边距] 得到[整个内容所占宽度]
            float decorationWidth = (spanCount - 1) * res.getDimension(R.dimen.topic_fragment_divider_width);
            int paddingWidth = (int) res.getDimension(R.dimen.topic_fragment_padding) * 2;
            this.itemWidth = (int) ((DisplayUtils.getDisplaySize(context).widthPixels - paddingWidth - decorationWidth) / spanCount);
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        /**
         * The elements are copied into the adapter's own list. The same-city filter is applied
         * only at this point, so if the location becomes known later, that topic appears only
         * after the next update.
         */
        public void updateTopics(List<TopicBean> topics) {
            this.topics.clear();
            VLocationInfo locationInfo = VCacheUtil.getLocationCache();
            if (locationInfo != null) {
                this.topics.addAll(topics);
            } else {
                // without a known location the same-city topic is hidden
                this.topics.addAll(CollectionUtils.filter(topics, bean -> bean.id != 2L));
            }

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
            // Null entries get no binding at all.
            final TopicBean bean = topics.get(position);
            if (bean == null) {
                return;
            }

            GlideUtils.loadImage(context, holder.ivBg, bean.thumbCoverPath,
                    new BitmapTransformation[]{new GlideRoundTransform(4)});
            // Topic id 2 is the same-city topic. With a location, it uses the city in its title
            // (or a generic label if the city is empty) and passes the city on click. The branch
            // without a location runs only if the location cache was cleared after the last
            // updateTopics, since that method filters this topic out otherwise.
            if (bean.id == 2L) {
                VLocationInfo locationInfo = VCacheUtil.getLocationCache();
                if (locationInfo != null) {
                    final String currentCity = locationInfo.city;
                    if (currentCity != null && !currentCity.isEmpty()) {
                        holder.tvTitle.setText(context.getString(R.string.same_city, currentCity));
                    } else {
                        holder.tvTitle.setText(context.getString(R.string.same_city_label));
                    }
                    DrawableUtils.updateLeftDrawable(context, holder.tvTitle, R.drawable.icon_same_city_location);
                    holder.itemView.setOnClickListener(v -> OnRoadStartHelper.routeToTopicDetail(context, bean.id, bean.type, currentCity, 2));
                } else {
                    holder.tvTitle.setText(bean.title);
                    DrawableUtils.updateLeftDrawable(context, holder.tvTitle, R.drawable.icon_same_city_location);
                    holder.itemView.setOnClickListener(v -> OnRoadStartHelper.routeToTopicDetail(context, bean.id, bean.type, 2));
                }
            } else {
                holder.tvTitle.setText(bean.title);
                DrawableUtils.updateLeftDrawable(context, holder.tvTitle, R.drawable.ic_topic_big);
                holder.itemView.setOnClickListener(v -> OnRoadStartHelper.routeToTopicDetail(context, bean.id, bean.type, 2));
            }

            // Status is chosen by server time. With start 100 and end 200, a time of 50 shows the
            // countdown to start, 150 shows in progress, and 200 or later shows ended, because the
            // end bound is exclusive.
            long currentTime = AppLib.getInstance().userMgr.getServerTime();
            long startTime = bean.activityStartTime;
            long endTime = bean.activityEndTime;

            final String state;
            if (currentTime < startTime) {
                state = context.getString(R.string.common_time_to_start_format, TimeUtils.getDeadlineStr(context, startTime));
            } else if (currentTime < endTime) {
                state = context.getString(R.string.common_in_progress);
            } else {
                state = context.getString(R.string.common_expired_end);
            }

            ViewUtils.fillVisibleOrGone(!TextUtils.isEmpty(state), holder.tvStatus);
            holder.tvStatus.setText(state);

            // Shows the story count and the view count, each formatted by NumUtil.
            holder.tvDesc.setText(context.getString(R.string.content_and_scan_num,NumUtil.formatNum(context,bean.storyCount),NumUtil.formatNum(context,bean.viewCount)));
        }

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the view the parent's layout
            // params, which are then resized. Height is 1.05 times the width, so a 519px item is
            // 544px tall after truncation.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = (int) (itemWidth * 1.05);
            itemView.setLayoutParams(lp);

            return new TopicViewHolder(itemView);
        }

        /**
         * Looks up the four child views once per holder, so onBindViewHolder can reuse them.
         */
        static class TopicViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivBg;
            public TextView tvTitle;
            public TextView tvDesc;
            public TextView tvStatus;

            public TopicViewHolder(@NonNull View itemView) {
                super(itemView);
                ivBg = itemView.findViewById(R.id.iv_topic_bg);
                tvTitle = itemView.findViewById(R.id.tv_topic_title);
                tvDesc = itemView.findViewById(R.id.tv_topic_desc);
                tvStatus = itemView.findViewById(R.id.tv_topic_status);
            }
        }
    }
}
