/*
 * AI search over the connected camera's album. onCreate needs a connected device, otherwise it
 * finishes. It embeds an AlbumListDisplay in AI search mode for that device. The keyboard action,
 * a history row and a suggestion all go through search. search moves the query to the front of the
 * history, stores it and starts the album search. The display reports the result count back
 * through showResultCount. showHistory switches the screen between the history list and the
 * results.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityAiSearchBinding;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机相册的 AI 搜索：输入一句描述（为空时用相册页带来的 search_hint），由当前连接的相机按文字检索相册，结果列在
 * AlbumListDisplay 里。搜过的词留在本机的搜索历史中。
 */
public class AiSearchActivity extends AbsActionbarActivity {
    private static final String TAG = "AiSearchActivity";
    /**
     * The history is stored under this key as a JSON array of strings, most recent first.
     */
    private static final String KEY_HISTORY = "ai_search_history_tagstring";
    /**
     * Example: with 10 entries, a new query goes to index 0 and the oldest, pushed to index 10, is
     * dropped.
     */
    private static final int HISTORY_MAX = 10;

    private ActivityAiSearchBinding binding;
    /**
     * This field is separate from the base class's private field of the same name, which only
     * setAlbumListDisplay fills, and this class does not call it.
     */
    private AlbumListDisplay albumListDisplay;
    private final List<String> history = new ArrayList<>();
    private final HistoryAdapter historyAdapter = new HistoryAdapter();
    private String searchHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAiSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Device device = AppLib.getInstance().devMgr.getCurConnectDev();
        // Without a connected camera there is nothing to search, so the screen closes before any
        // view is wired; onDestroy then finds albumListDisplay null.
        if (device == null) {
            VLog.e(TAG, "no connected device");
            finish();
            return;
        }
        searchHint = getIntent().getStringExtra("search_hint");
        // A missing or empty extra leaves the layout's own hint.
        if (!StringUtils.isEmpty(searchHint)) {
            binding.etSearch.setHint(String.format(getString(R.string.ai_search_hint_format), searchHint));
        }

        // The intent is never started; it only carries the arguments that AlbumListDisplay.init
        // reads: the device's album id, the AI search flag and the device's identifiers.
        Intent albumIntent = new Intent();
        albumIntent.putExtra("file_list_key", VAlbum.getIdByDevice(device));
        albumIntent.putExtra("is_ai_search", true);
        albumIntent.putExtra("devUuid", device.devUuid);
        albumIntent.putExtra("bssid", device.bssid);
        albumListDisplay = new AlbumListDisplay(this);
        albumListDisplay.init(albumIntent);
        binding.flAlbumListContainer.addView(albumListDisplay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // showResultCount posts its work through runOnUi, so it can be called from any thread, and
        // after onDestroy its work is dropped.
        albumListDisplay.setOnAiSearchResultListener(this::showResultCount);
        albumListDisplay.setOnAiSearchSuggestionClickListener(suggestion -> {
            binding.etSearch.setText(suggestion);
            search(suggestion);
        });

        binding.etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Returning true consumes the action, so the keyboard does not also run its default.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String text = binding.etSearch.getText().toString().trim();
                // Example: an empty box with search_hint set searches the hint; with no hint
                // either, search returns at once.
                search(StringUtils.isEmpty(text) ? searchHint : text);
                return true;
            }
            return false;
        });
        binding.ivClear.setOnClickListener(v -> {
            binding.etSearch.setText("");
            // Clearing the text goes back to the history view but does not call albumListDisplay.
            showHistory(true);
        });
        binding.tvCancel.setOnClickListener(v -> finish());
        binding.tvClearHistory.setOnClickListener(v -> {
            // Storing the emptied list persists an empty array, so the history stays empty after a
            // restart.
            history.clear();
            saveHistory();
            showHistory(true);
        });
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHistory.setAdapter(historyAdapter);
        // Loaded before the first showHistory so the saved entries decide whether the history
        // section appears.
        loadHistory();
        showHistory(true);
    }

    private void search(String query) {
        if (StringUtils.isEmpty(query)) {
            return;
        }
        VLog.v(TAG, "search: " + query);
        // Removing first keeps each query only once: searching "cat" with history [dog, cat] gives
        // [cat, dog].
        history.remove(query);
        history.add(0, query);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        saveHistory();
        hideKeyboard();
        showHistory(false);
        // The keyword view holds the query so showResultCount can read it back when the count
        // arrives.
        binding.tvSearchKeyword.setText(query);
        // The previous header stays hidden until the new count arrives.
        binding.tvSearchResultHeader.setVisibility(View.GONE);
        albumListDisplay.startAiSearch(query);
    }

    private void showResultCount(int resultCount) {
        runOnUi(() -> {
            if (isDestroy()) {
                return;
            }
            String query = binding.tvSearchKeyword.getText().toString();
            // Example: 3 results for "cat" use the count format with 3 and "cat"; 0 results use
            // the no-result format with the query alone.
            binding.tvSearchResultHeader.setText(resultCount > 0
                    ? getString(R.string.ai_search_result_count_format, resultCount, query)
                    : getString(R.string.ai_search_no_result_format, query));
            binding.tvSearchResultHeader.setVisibility(View.VISIBLE);
        });
    }

    /** 历史和搜索结果互斥显示 */
    private void showHistory(boolean show) {
        // The history section shows only when requested and non-empty, while the results and
        // keyword follow show alone; with show true and an empty history, all of them are hidden.
        boolean hasHistory = show && !history.isEmpty();
        binding.tvHistoryTitle.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        binding.tvClearHistory.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        binding.rvHistory.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        binding.flAlbumListContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.tvSearchKeyword.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            binding.tvSearchResultHeader.setVisibility(View.GONE);
        }
        // The whole list is refreshed because search and the clear button change it in place.
        historyAdapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
        }
    }

    private void loadHistory() {
        history.clear();
        // A missing value defaults to empty and leaves the history empty.
        String saved = VParams.getParamString(KEY_HISTORY, "");
        if (StringUtils.isEmpty(saved)) {
            return;
        }
        // A malformed value is logged; entries read before the failure stay in the list.
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    private void saveHistory() {
        // The list order is kept in the array, so the stored history stays most recent first.
        VParams.putParamString(KEY_HISTORY, new JSONArray(history).toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (albumListDisplay != null) {
            albumListDisplay.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (albumListDisplay != null) {
            albumListDisplay.onDestroy();
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform layout's root view is a TextView, which the cast in onBindViewHolder
            // relies on.
            View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String query = history.get(position);
            ((TextView) holder.itemView).setText(query);
            // Each row captures its own query, so a tap searches it again and moves it to the top.
            holder.itemView.setOnClickListener(v -> {
                binding.etSearch.setText(query);
                search(query);
            });
        }

        @Override
        public int getItemCount() {
            return history.size();
        }
    }
}
