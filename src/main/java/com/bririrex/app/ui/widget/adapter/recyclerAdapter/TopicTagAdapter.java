/*
 * Shows topics as multi-select tags. dataList holds every topic given to updateTopicBeans, and
 * selectedList holds the chosen ones. The selection is set from ids by updateSelectedList or
 * toggled by tapping a tag. After each change the adapter posts whether anything is selected to
 * hasTopic, and whether any selected topic has enableVote to supportVote. updateSelectedList
 * matches ids only against topics already in dataList, so updateTopicBeans has to come first.
 */
package com.bririrex.app.ui.widget.adapter.recyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.ui.onroad.bean.TopicBean;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicTagAdapter extends RecyclerView.Adapter<TopicTagAdapter.TopicViewHolder> {

    private final List<TopicBean> dataList = new ArrayList<>();
    /**
     * Membership is checked with contains and remove, so it relies on TopicBean equality.
     */
    private final List<TopicBean> selectedList = new ArrayList<>();

    private final MutableLiveData<Boolean> hasTopic;
    private final MutableLiveData<Boolean> supportVote;

    public TopicTagAdapter(MutableLiveData<Boolean> hasTopic, MutableLiveData<Boolean> supportVote) {
        this.hasTopic = hasTopic;
        this.supportVote = supportVote;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private boolean isSupportVote() {
        for (TopicBean topic : getSelectedTopics()) {
            if (topic.enableVote) {
                return true;
            }
        }
        return false;
    }

    public List<TopicBean> getSelectedTopics() {
        // A read-only view of the live selection, so it reflects later changes.
        return Collections.unmodifiableList(selectedList);
    }

    public void updateSelectedList(List<Long> selectedTopicIdList, boolean selectFirstWhenEmpty) {
        selectedList.clear();
        boolean hasVoteTopic = false;
        for (TopicBean t : dataList) {
            // Ids with no matching topic in dataList are ignored; the contains check keeps a topic
            // from being added twice.
            if (selectedTopicIdList.contains(t.id) && !selectedList.contains(t)) {
                if (t.enableVote) {
                    hasVoteTopic = true;
                }
                selectedList.add(t);
            }
        }
        // Used as a fallback only; the chosen first topic is counted in hasVoteTopic as well.
        if (selectFirstWhenEmpty && selectedList.isEmpty() && !dataList.isEmpty()) {
            selectedList.add(dataList.get(0));
            hasVoteTopic = dataList.get(0).enableVote;
        }
        // postValue delivers later on the main thread; if several values are posted before that,
        // observers see only the last.
        hasTopic.postValue(!selectedList.isEmpty());
        supportVote.postValue(hasVoteTopic);
        notifyDataSetChanged();
    }

    public void updateTopicBeans(List<TopicBean> topics) {
        dataList.clear();
        dataList.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        final TopicBean topic = dataList.get(position);
        if (topic != null) {
            holder.titleView.setText(topic.title);
            holder.itemView.setSelected(selectedList.contains(topic));
            // The listener captures the position at bind time and refreshes only that row after
            // toggling.
            holder.itemView.setOnClickListener(v -> {
                if (selectedList.contains(topic)) {
                    selectedList.remove(topic);
                } else {
                    selectedList.add(topic);
                }
                hasTopic.postValue(!selectedList.isEmpty());
                supportVote.postValue(isSupportVote());
                notifyItemChanged(position);
            });
        }
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_story_topic_tag, parent, false);
        // The selector background follows the selected state set in onBindViewHolder.
        itemView.setBackgroundResource(R.drawable.bg_topic_tag_round_edit_selector);
        return new TopicViewHolder(itemView);
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root view must itself be a TextView for this cast.
            titleView = (TextView) itemView;
        }
    }
}
