/*
 * An activity for editing a Chinese and English subtitle pair. It fills the two editors from the
 * launching intent's "cn" and "en" extras and hands them back through the same intent when the
 * save menu item is chosen. The first time the base class reports a connection, it loads a page of
 * suggested subtitles from the server into a list. Tapping an entry copies both texts into the
 * editors, and the next-batch button fetches the following page, wrapping back to page one once a
 * later page comes back empty. A translate button fills the English field from the Chinese one in
 * the background, and both the suggestions and the translation are disabled when
 * LanguageSupportChecker reports no support.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.paiyouq.dao.SubtitlesNao;
import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitlesActivity extends InternetNeedActivity implements View.OnClickListener {

    /**
     * Number of suggestions requested per page by queryData.
     */
    private static final int SHOW_PAGE_SIZE = 6;
    private static final int SHOW_PAGE_SIZE_SINGLE_LANG = 10;

    /**
     * The launching intent, kept so saveSubtitles can put the edited texts on it and return it as
     * the result, along with any extras the caller sent.
     */
    private Intent intent;

    private EmojiconEditText zhEditText;
    private EmojiconEditText enEditText;

    private Button translateBtn;
    private Button switchNextBtn;

    private ListView subtitlsListView;
    private View waitView;
    /**
     * Backing data for the adapter and the item click listener; each non-empty page replaces its
     * whole contents.
     */
    private List<ImgSubtitles> stDataList = new ArrayList<ImgSubtitles>();

    /**
     * Makes the automatic first query run at most once, even if onInternetResult is called again.
     */
    private boolean isFirstShow = true;
    /**
     * Next page to request, starting at 1; it only advances after a page returns at least one
     * entry.
     */
    private int curPageNum = 1;
    private SubtitlesNao nao;
    private SubtitlesAdapter subtitlsAdapter;

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    };

    @Override
    protected void onInternetResult(boolean isConnect) {
        // Hides the spinner shown since onCreate whatever the result; with no connection on the
        // first report, no query runs, and later reports will not start one.
        waitView.setVisibility(View.GONE);
        if (isFirstShow) {
            isFirstShow = false;
            if (isConnect) {
                queryData();
            }
        }
    }

    // 网络查询模板数据
    private void queryData() {
        // Same support check that onCreate uses to hide the suggestion and translation layouts.
        if (!LanguageSupportChecker.isSupportImageLetterTrans(null)) {
            return;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<ImgSubtitles>>() {
            @Override
            protected void onPreExecute() {
                waitView.setVisibility(View.VISIBLE);
            }

            @Override
            protected List<ImgSubtitles> doInBackground(Object... args) {
                // Runs off the UI thread and reads curPageNum at that moment, e.g. page 3 with 6
                // items per page.
                return nao.queryEnshireFrag(curPageNum, SHOW_PAGE_SIZE);
            }

            @Override
            protected void onPostExecute(List<ImgSubtitles> result) {
                // A null result is treated as a network failure, while an empty list means the
                // previous page was the last one.
                if (result != null) {
                    if (result.size() > 0) {
                        curPageNum++;
                        // The list is told its data is invalid before the contents are swapped,
                        // then told it changed once the new page is in place.
                        subtitlsAdapter.notifyDataSetInvalidated();
                        stDataList.clear();
                        stDataList.addAll(result);
                        subtitlsAdapter.notifyDataSetChanged();
                    } else if (curPageNum != 1) {
                        curPageNum = 1;
                        queryData();
                    }
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
                // Runs on every path; a recursive queryData shows the spinner again in its own
                // onPreExecute.
                waitView.setVisibility(View.GONE);
            }
        });
    }

    // 将中文转化为英文
    private void translate2En() {
        final String zhTest = zhEditText.getString();
        // With no Chinese text the button does nothing.
        if (StringUtils.isEmpty(zhTest)) {
            return;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, String>() {
            @Override
            protected void onPreExecute() {
                waitView.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(Object... args) {
                return StringUtils.translateStr(zhTest, "zh", "en");
            }

            @Override
            protected void onPostExecute(String result) {
                // A failed or empty translation leaves the current English text untouched.
                if (!StringUtils.isEmpty(result)) {
                    enEditText.setString(result);
                }
                waitView.setVisibility(View.GONE);
            }
        });
    }

    // 保存字幕
    private void saveSubtitles() {
        String zh = zhEditText.getString();
        String en = enEditText.getString();
        // "hasSubtitle" is false only when both fields are empty; if either has text, both values
        // are sent as they are.
        if (StringUtils.isEmpty(zh) && StringUtils.isEmpty(en)) {
            intent.putExtra("hasSubtitle", false);
            intent.putExtra("cn", "");
            intent.putExtra("en", "");
        } else {
            intent.putExtra("hasSubtitle", true);
            intent.putExtra("cn", zh);
            intent.putExtra("en", en);
        }
        // Returns RESULT_OK with the extras and closes the screen; leaving any other way sets no
        // result here.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initListener() {
        switchNextBtn.setOnClickListener(this);
        translateBtn.setOnClickListener(this);
        subtitlsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes stDataList directly, matching the adapter's getItem.
                ImgSubtitles subtitles = stDataList.get(position);
                zhEditText.setString(subtitles.cn);
                enEditText.setString(subtitles.en);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_subtitles_layout);
        getSupportActionBar().setTitle(R.string.comm_btn_subtitles);
        intent = getIntent();
        zhEditText = (EmojiconEditText) findViewById(R.id.etxt_subtitles_zh);
        enEditText = (EmojiconEditText) findViewById(R.id.etxt_subtitles_en);

        String zh = intent.getStringExtra("cn");
        String en = intent.getStringExtra("en");
        // A missing or empty extra leaves that editor at its layout default.
        if (!StringUtils.isEmpty(zh)) {
            zhEditText.setString(zh);
        }
        if (!StringUtils.isEmpty(en)) {
            enEditText.setString(en);
        }

        translateBtn = (Button) findViewById(R.id.btn_translate);
        switchNextBtn = (Button) findViewById(R.id.btn_next_subtitles);

        waitView = findViewById(R.id.wait_progress);
        // The spinner stays visible until onInternetResult reports connectivity.
        waitView.setVisibility(View.VISIBLE);

        subtitlsListView = (ListView) findViewById(R.id.list_subtitles);
        subtitlsListView.setVerticalScrollBarEnabled(false);
        subtitlsAdapter = new SubtitlesAdapter();
        subtitlsListView.setAdapter(subtitlsAdapter);
        // The empty view shows while stDataList has no entries, e.g. before the first page
        // arrives.
        subtitlsListView.setEmptyView(findViewById(R.id.empty));
        initListener();

        nao = new SubtitlesNao();
        // Without support, the translate and server suggestion sections are hidden, and queryData
        // also returns early.
        if (!LanguageSupportChecker.isSupportImageLetterTrans(null)) {
            findViewById(R.id.subtitle_trans_layout).setVisibility(View.GONE);
            findViewById(R.id.svr_subtitles_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_translate: // 翻译
            translate2En();
            break;
        case R.id.btn_next_subtitles: // 下一批
            queryData();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button closes the screen without calling setResult.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save_btn) {
            saveSubtitles();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches a row's two text views on the row view's tag so recycled rows skip findViewById.
     */
    public static class Holder {
        public TextView cnTv;
        public TextView enTv;
    }

    // 字幕适配器
    private class SubtitlesAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return stDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            Holder holder = null;
            // A fresh row is inflated only when the list offers no view to reuse; otherwise the
            // holder comes back from the tag.
            if (view == null) {
                holder = new Holder();
                view = View.inflate(getBaseContext(), R.layout.item_subtitles_layout, null);
                holder.cnTv = (TextView) view.findViewById(R.id.txt_cn_item);
                holder.enTv = (TextView) view.findViewById(R.id.txt_en_item);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            ImgSubtitles subtitles = stDataList.get(position);
            holder.cnTv.setText(subtitles.cn);
            holder.enTv.setText(subtitles.en);
            return view;
        }

        @Override
        public int getCount() {
            return stDataList.size();
        }
    }

}
