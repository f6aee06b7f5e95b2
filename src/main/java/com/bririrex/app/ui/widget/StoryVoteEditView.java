/*
 * A FrameLayout for editing a story's vote options. It loads a per-user list of up to seven
 * options from preferences, or a built-in default list, and shows each option as a tag in a flow
 * layout. Tapping tags picks up to three of them, and the picked ones appear as lettered rows in a
 * RecyclerView preview. Everything is driven by LiveData: changes to the selection re-post the
 * full list, so the tags redraw with their highlights. initView must be called to supply the
 * LifecycleOwner and the FragmentManager that the add-option dialog uses, and saveVoteItemToPref
 * writes the list back.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteBean;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.dialog.InputDialog;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Description   : 编辑故事中的投票选项视图
 * PackageName   : com.bririrex.app.ui.widget
 */
public class StoryVoteEditView extends FrameLayout {

    /**
     * Cap on picked options; a tap on an unpicked tag when three are already picked shows a toast
     * instead of adding it.
     */
    private final int MAX_SELECTED_NUM = 3;

    /**
     * Cap on stored options, enforced both when adding through the dialog and when saving.
     */
    private final int MAX_VOTE_ITEM_NUM = 7;

    /**
     * Used only when no saved string exists; it is fixed-size, so init copies it into an ArrayList
     * before any add or remove.
     */
    private final List<String> defaultVoteStrList = Arrays.asList("视频车", "行人", "货车", "白色车", "电动摩托车");

    /**
     * Holds the full option list, which is mutated in place and re-posted; it also gets the
     * selection LiveData as a source in initView.
     */
    private final MediatorLiveData<List<String>> ldAllVoteStrList = new MediatorLiveData<>();

    /**
     * Stays null until the first tag tap creates the list; order matters, because each item's
     * index gives its letter prefix.
     */
    private final MutableLiveData<List<String>> ldSelectedVoteStrList = new MutableLiveData<>();

    /**
     * Posted true only when two or more options are picked.
     */
    private final MutableLiveData<Boolean> hasSelectedVote = new MutableLiveData<>();

    private FlowLayout flVote;

    private TextView tvAddVote;

    private RecyclerView rvVoteList;

    private FragmentManager fragmentManager;

    private final Context context;

    private StoryVoteAdapter adapter;

    public StoryVoteEditView(Context context) {
        this(context, null);
    }

    public StoryVoteEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryVoteEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The key carries the current user's id, so each user keeps a separate saved option list.
     */
    private String getPrefKey() {
        return "story_vote_list_" + AppLib.getInstance().userMgr.getUser().id;
    }

    private String getVoteStrFromPref() {
        return VParams.getParamString(getPrefKey(), "");
    }

    private void init() {
        VViewInflate.inflate(R.layout.layout_story_vote_edit_view, this);
        flVote = findViewById(R.id.fl_vote);
        tvAddVote = findViewById(R.id.tv_add_vote_btn);
        rvVoteList = findViewById(R.id.rv_story_vote_edit);
        adapter = new StoryVoteAdapter(context);
        rvVoteList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvVoteList.setAdapter(adapter);
        // 先获取本地的投票数据，若不存在则使用默认
        AsyncUtils.execute(this::getVoteStrFromPref, voteList -> {
            List<String> resList;
            // An empty or missing preference falls back to the defaults; otherwise the JSON array
            // written by putVoteStrToPref is parsed into a mutable ArrayList.
            if (TextUtils.isEmpty(voteList)) {
                resList = new ArrayList<>(defaultVoteStrList);
            } else {
                resList = GsonUtils.fromJson(voteList, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            ldAllVoteStrList.postValue(resList);
            // The add button is wired only after the list is loaded; until then a tap does
            // nothing.
            tvAddVote.setOnClickListener(v -> showVoteItemInput());
        });

    }

    /**
     * 将所有投票选项数据保存到SharedPref
     * @param allVoteList 所有投票选项数据
     */
    private void putVoteStrToPref(@Nullable List<String> allVoteList) {
        // Null means the list was never loaded, so nothing is written.
        if (allVoteList == null) {
            return;
        }
        // Trims in place from the front and keeps the last seven; for example, nine items lose
        // indices 0 and 1.
        if (allVoteList.size() > MAX_VOTE_ITEM_NUM) {
            allVoteList.subList(0, allVoteList.size() - MAX_VOTE_ITEM_NUM).clear();
        }
        VParams.putParamString(getPrefKey(), new JSONArray(allVoteList).toString());
    }

    private void showVoteItemInput() {
        InputDialog inputDialog = new InputDialog(context.getString(R.string.on_road_vote_add_item),
                context.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm), false, s -> {
            // A null list means loading has not finished, and the typed text is dropped.
            List<String> local = ldAllVoteStrList.getValue();
            if (local != null) {
                if (local.contains(s)) {
                    // 若已存在则不添加
                    VToast.makeShort(R.string.on_road_vote_already_exist);
                } else {
                    int localSize = local.size();
                    // 若超过最大个数，则移除最后一个
                    if (localSize >= MAX_VOTE_ITEM_NUM) {
                        String removed = local.remove(localSize - 1);
                        List<String> selected = ldSelectedVoteStrList.getValue();
                        // An evicted option that was picked is also removed from the selection,
                        // and re-posting the selection updates the preview and hasSelectedVote.
                        if (selected != null && selected.remove(removed)) {
                            ldSelectedVoteStrList.postValue(selected);
                        }
                    }
                    // 添加最新的一个
                    local.add(0, s);
                }
                // The same list instance is re-posted so observers rebuild the tags even though
                // the reference is unchanged.
                ldAllVoteStrList.postValue(local);
            }
        });
        // Relies on the FragmentManager stored by initView.
        inputDialog.show(fragmentManager, "input_dialog");
    }

    public MutableLiveData<Boolean> getHasSelectedVote() {
        return hasSelectedVote;
    }

    /**
     * Never returns null; when nothing was ever picked it hands back a new empty list that is not
     * stored.
     */
    @NonNull
    public List<String> getSelectedVoteItems() {
        List<String> value = ldSelectedVoteStrList.getValue();
        if (value == null) {
            value = new ArrayList<>();
        }
        return value;
    }

    /**
     * Must run before the mediator is active, because the option list is observed only here; the
     * selection is forwarded through the mediator, which observes its sources only while it has an
     * active observer.
     */
    public void initView(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        ldAllVoteStrList.observe(lifecycleOwner, list -> {
            int txtNum = flVote.getChildCount();
            // Removes every tag from index 1 on, so the child at index 0 survives each redraw.
            if (txtNum > 1) {
                flVote.removeViews(1, txtNum - 1);
            }
            if (list != null) {
                List<String> selectList = ldSelectedVoteStrList.getValue();
                CollectionUtils.foreach(list, text -> {
                    TextView tvVoteItem = (TextView) View.inflate(context, R.layout.item_share_vote_tag, null);
                    // Picked tags get the highlight style and a prefix from getLetterByPos at
                    // their index in the selection, matching the letters shown in the preview
                    // list.
                    if (selectList != null && !selectList.isEmpty() && selectList.contains(text)) {
                        tvVoteItem.setTextColor(context.getResources().getColor(R.color.blue_67a9e2));
                        tvVoteItem.setBackground(context.getDrawable(R.drawable.share_onroad_vote_item_select_bg));
                        tvVoteItem.setText(StringUtils.getLetterByPos(selectList.indexOf(text)) + text);
                    } else {
                        tvVoteItem.setTextColor(context.getResources().getColor(R.color.color_858585));
                        tvVoteItem.setBackground(context.getDrawable(R.drawable.share_onroad_vote_item_bg));
                        tvVoteItem.setText(text);
                    }
                    tvVoteItem.setOnClickListener(v -> {
                        // Reads the selection when tapped, not the snapshot taken when the tags
                        // were built, so toggles between redraws see fresh state.
                        List<String> curSelectList = ldSelectedVoteStrList.getValue();
                        if (curSelectList != null) {
                            // 若已存在则移除，否则添加
                            if (curSelectList.contains(text)) {
                                curSelectList.remove(text);
                            } else {
                                if (curSelectList.size() >= MAX_SELECTED_NUM) {
                                    VToast.makeShort(context.getString(R.string.on_road_vote_max_selected_format,
                                            String.valueOf(MAX_SELECTED_NUM)));
                                } else {
                                    curSelectList.add(text);
                                }
                            }
                        } else {
                            // The first tap ever creates the selection list with that one option.
                            curSelectList = new ArrayList<>();
                            curSelectList.add(text);
                        }
                        // 选中的投票项更改
                        ldSelectedVoteStrList.postValue(curSelectList);
                    });
                    flVote.addView(tvVoteItem);
                });
            }
        });

        // LiveData's addSource throws if the same source is added again with a different observer,
        // so removing it first lets initView be called more than once.
        ldAllVoteStrList.removeSource(ldSelectedVoteStrList);
        ldAllVoteStrList.addSource(ldSelectedVoteStrList, selectedItems -> {
            // 为选中的列表通知刷新视图
            ldAllVoteStrList.postValue(ldAllVoteStrList.getValue());
            // Builds preview rows in selection order, each tagged with the letter for its
            // position, for example index 0 with the first letter.
            List<StoryVoteBean.StoryVoteItemBean> storyVoteItemBeans = new ArrayList<>();
            if (selectedItems != null) {
                CollectionUtils.foreachIndexed(selectedItems, (text, position) -> {
                    String tag = StringUtils.getLetterByPos(position) + "";
                    storyVoteItemBeans.add(new StoryVoteBean.StoryVoteItemBean(tag, text));
                });
                // The preview is hidden when the selection is empty or null.
                ViewUtils.fillVisibleOrGone(!storyVoteItemBeans.isEmpty(), rvVoteList);
                adapter.updateVotes(storyVoteItemBeans);
            } else {
                ViewUtils.fillVisibleOrGone(false, rvVoteList);
            }
            // 至少选中两个
            hasSelectedVote.postValue(selectedItems != null && !selectedItems.isEmpty() && selectedItems.size() >= 2);
        });
    }

    /**
     * Persists the current full list, trimmed to the cap; it writes nothing if the list has not
     * loaded.
     */
    public void saveVoteItemToPref() {
        putVoteStrToPref(ldAllVoteStrList.getValue());
    }

    /**
     * Adapter for the read-only preview of picked options; it keeps its own copy of the rows.
     */
    private static class StoryVoteAdapter extends RecyclerView.Adapter<StoryVoteAdapter.ViewHolder> {

        private final List<StoryVoteBean.StoryVoteItemBean> voteItemBeans = new ArrayList<>();

        private final Context context;

        public StoryVoteAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return voteItemBeans.size();
        }

        /**
         * A null argument leaves the current rows unchanged; otherwise it replaces them all and
         * redraws the whole list.
         */
        public void updateVotes(List<StoryVoteBean.StoryVoteItemBean> voteItemBeans) {
            if (voteItemBeans != null) {
                this.voteItemBeans.clear();
                this.voteItemBeans.addAll(voteItemBeans);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            StoryVoteBean.StoryVoteItemBean voteItem = voteItemBeans.get(position);
            ViewHolder.getTvContent(holder).setText(voteItem.tag + "." + voteItem.name);
            // The percentage view is always hidden here, since the rows only preview the options.
            ViewUtils.fillVisibleOrGone(false, ViewHolder.getTvPercentage(holder));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_vote, parent, false));
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvContent;

            private final TextView tvPercentage;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvContent = itemView.findViewById(R.id.tv_story_vote_content);
                tvPercentage = itemView.findViewById(R.id.tv_story_vote_percentage);
            }

            static TextView getTvContent(ViewHolder holder) {
                return holder.tvContent;
            }

            static TextView getTvPercentage(ViewHolder holder) {
                return holder.tvPercentage;
            }
        }
    }

}
