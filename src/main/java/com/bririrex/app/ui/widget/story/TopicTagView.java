/*
 * Renders a row of topic tags inside a FlowLayout. Each update clears the previous tags and hides
 * the whole view when there is neither a topic nor a city. It then adds one tag per topic in list
 * order and appends a same-city tag last when a city is given. Every tag opens the topic detail
 * screen through OnRoadStartHelper with the caller's interFrom value. updateTopics keeps the tag
 * layout's own styling, while updateTopicsBlack also gives each tag a round background and the
 * white_full text colour.
 */
package com.bririrex.app.ui.widget.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bririrex.app.sdk.bz.paiyouq.model.TopicSimpleBean;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.onroad.utils.OnRoadStartHelper;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.FlowLayout;
import com.bririrex.vcameraclient.R;

import java.util.List;

/**
 * 话题标签view
 */
public class TopicTagView extends FrameLayout {
    private final Context context;

    /**
     * Holds the tags. It is found in init and cleared at the start of each update.
     */
    private FlowLayout topicLayout;

    public TopicTagView(@NonNull Context context) {
        this(context, null);
    }

    public TopicTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Runs from the constructor, so topicLayout is set before any update call.
     */
    private void init() {
        VViewInflate.inflate(R.layout.story_topic_view, this);
        topicLayout = findViewById(R.id.fl_story_topic);
    }

    /**
     * 给类型专用的，订阅话题或者同城话题，后者是没有topic数据的
     *
     * @param topics 话题数据
     * @param city   城市
     */
    public void updateTopics(List<TopicSimpleBean> topics, String city, @OnRoadStartHelper.Interfrom int interFrom) {
        // Clearing first means repeated calls replace the tags instead of adding to them.
        topicLayout.removeAllViews();
        boolean isNull = CollectionUtils.isNullOrEmpty(topics);
        boolean cityIsNull = StringUtils.isEmpty(city);
        // Visibility applies to the whole view. With a null or empty list and an empty city, the
        // view is hidden and nothing is added.
        ViewUtils.fillVisibleOrGone(!isNull || !cityIsNull, this);
        if (!isNull) {
            CollectionUtils.foreach(topics, (TopicSimpleBean topic) -> {
                // Each tag is a fresh view from item_story_topic_tag, and the cast assumes that
                // layout's root is a TextView.
                TextView topicView = (TextView) inflate(context, R.layout.item_story_topic_tag, null);
                // Every tag is marked selected, so any state-dependent drawables and colours in
                // the tag use their selected state.
                topicView.setSelected(true);
                topicView.setText(topic.topicName);
                DrawableUtils.updateLeftDrawable(context, topicView, R.drawable.ic_topic_selector);

                // The topic is captured per iteration, so each tag routes with its own id and
                // type.
                topicView.setOnClickListener(v ->
                        OnRoadStartHelper.routeToTopicDetail(context, topic.topicId, topic.type, interFrom));
                topicLayout.addView(topicView);
            });
        }

        //设置同城话题
        if (!cityIsNull) {
            // The city tag has no topic id, so its click passes the city string to a different
            // routeToTopicDetail overload.
            TextView topicView = (TextView) inflate(context, R.layout.item_story_topic_tag, null);
            topicView.setSelected(true);
            topicView.setText(context.getText(R.string.same_city_label));
            DrawableUtils.updateLeftDrawable(context, topicView, R.drawable.ic_topic_location_selector);
            topicView.setOnClickListener(v -> OnRoadStartHelper.routeToTopicDetail(context, city, interFrom));
            topicLayout.addView(topicView);
        }
    }

    /**
     * 给类型专用的，订阅话题或者同城话题，后者是没有topic数据的
     *
     * @param topics 话题数据
     * @param city   城市
     */
    public void updateTopicsBlack(List<TopicSimpleBean> topics, String city, @OnRoadStartHelper.Interfrom int interFrom) {
        // Follows the same flow as updateTopics, with the extra styling below applied to every
        // tag, the city tag included.
        topicLayout.removeAllViews();
        boolean isNull = CollectionUtils.isNullOrEmpty(topics);
        boolean cityIsNull = StringUtils.isEmpty(city);
        ViewUtils.fillVisibleOrGone(!isNull || !cityIsNull, this);
        // This one colour is fetched once and applied to every tag created in this call; each
        // tag gets its own background drawable.
        int color = ContextCompat.getColor(context, R.color.white_full);
        if (!isNull) {
            CollectionUtils.foreach(topics, (TopicSimpleBean topic) -> {
                TextView topicView = (TextView) inflate(context, R.layout.item_story_topic_tag, null);
                topicView.setSelected(true);
                topicView.setText(topic.topicName);
                topicView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_topic_detail_tag_round));
                topicView.setTextColor(color);
                DrawableUtils.updateLeftDrawable(context, topicView, R.drawable.ic_topic_selector);

                topicView.setOnClickListener(v ->
                        OnRoadStartHelper.routeToTopicDetail(context, topic.topicId, topic.type, interFrom));
                topicLayout.addView(topicView);
            });
        }

        //设置同城话题
        if (!cityIsNull) {
            TextView topicView = (TextView) inflate(context, R.layout.item_story_topic_tag, null);
            topicView.setSelected(true);
            topicView.setText(context.getText(R.string.same_city_label));
            topicView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_topic_detail_tag_round));
            topicView.setTextColor(color);
            DrawableUtils.updateLeftDrawable(context, topicView, R.drawable.ic_topic_location_selector);
            topicView.setOnClickListener(v -> OnRoadStartHelper.routeToTopicDetail(context, city, interFrom));
            topicLayout.addView(topicView);
        }
    }
}
