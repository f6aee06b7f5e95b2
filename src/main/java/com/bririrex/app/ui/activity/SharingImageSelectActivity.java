/*
 * Lets the user pick several local album images and either returns their paths to the caller or
 * routes to the share edit page. onCreate reads the selection cap, finish mode and topic from the
 * launching intent and passes them to an AlbumListDisplay in select mode. A custom action bar
 * shows a live count and sends confirm and cancel taps to onClick. Confirm calls startEditPage,
 * which collects the selected paths and then either sets a result or starts routing. The activity
 * closes after either step.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharingImageSelectActivity extends AbsActionbarActivity implements View.OnClickListener {

    public final static String TAG = "SharingImageSelectActivity";
    public final static String SELECT_FINISH_SKIP_PAGE = "select_finish_skip_page";
    public final static String SELECT_MAX_NUM_KEY = "select_max_num";
    public final static String EXTERNAL_SELECT_LIST_KEY = "external_select_list";
    public final static String SELECT_VIDEO_COVER_KEY = "select_video_cover";
    public final static String VIDEO_COVER_PATH_KEY = "video_cover_path";

    /**
     * Values for the SELECT_FINISH_SKIP_PAGE extra: 0, the default, opens share edit, and -1
     * returns the paths as the activity result.
     */
    public final static int SKIP_PAGE_SHARE_EDIT = 0;
    public final static int SKIP_PAGE_CALL_BACK = -1;

    /**
     * Set from SELECT_MAX_NUM_KEY in onCreate, defaulting to 9, and used both as the album cap and
     * as the title's second number.
     */
    private int max_select_count = 0;
    private int skipPageType = SKIP_PAGE_SHARE_EDIT;
    private int topicType;
    private long topicId;
    private AlbumListDisplay albumListDisplay;

    private ActionBar actionBar;
    private TextView selectComplete;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_complete_text_ly: {
            // An empty selection only shows a toast; nothing is returned or routed.
            if (albumListDisplay.selectSet.isEmpty()) {
                VToast.makeLong(R.string.share_select_some_image);
            } else {
                startEditPage();
                // Runs after startEditPage in both modes; in callback mode, the result set just
                // before reaches the caller when this activity closes.
                finish();
            }
            break;
        }
        case R.id.comm_btn_cancel_ly: {
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        }
        }
    }

    /**
     * Converts the selection to a String array of local paths and delivers it according to
     * skipPageType.
     */
    private void startEditPage() {
        List<String> list = new ArrayList<>();
        VBaseFile file;
        // Path order follows the iteration order of selectSet.
        for (Iterator<VBaseFile> iterator = albumListDisplay.selectSet.iterator(); iterator.hasNext();) {
            file = iterator.next();
            list.add(file.localUrl);
        }
        String[] pathList = list.toArray(new String[0]);
        // Callback mode returns RESULT_OK with the paths under "select_result_list" instead of
        // starting another screen.
        if (skipPageType == SKIP_PAGE_CALL_BACK) {
            Intent intent = new Intent();
            intent.putExtra("select_result_list", pathList);
            setResult(Activity.RESULT_OK, intent);
        } else {
            // Any other skip value routes to share edit with the paths, topicId and the original
            // intent.
            OnRoadIntents.routeToShareEditWithResultList(this, pathList, topicId, getIntent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumListDisplay = new AlbumListDisplay(this);
        Intent intent = getIntent();
        // Missing extras fall back to a cap of 9, share edit mode, topic type 0 and topic id 0.
        max_select_count = intent.getIntExtra(SELECT_MAX_NUM_KEY, 9);
        skipPageType = intent.getIntExtra(SELECT_FINISH_SKIP_PAGE, SKIP_PAGE_SHARE_EDIT);
        topicType = intent.getIntExtra("topic_type", 0);
        topicId = intent.getLongExtra("topic_id", 0L);

        Intent albumIntent = new Intent();
        albumIntent.putExtra("is_selete_mode", true);
        albumIntent.putExtra("is_from_local_album", true);
        albumIntent.putExtra("selete_max", max_select_count);
        albumIntent.putExtra("topic_type", topicType);
        // Uses list key -10, while the video pickers use -20.
        albumIntent.putExtra("file_list_key", -10);

        albumListDisplay.init(albumIntent);
        setContentView(albumListDisplay);

        actionBar = getSupportActionBar();
        updateActionBarMenu();
        // Comes after updateActionBarMenu, which assigns selectComplete; called earlier, it would
        // dereference a null view.
        updateSelectTitle(0);
        albumListDisplay.setOnFileSelectListener((selectCount, activeType, albumList) -> updateSelectTitle(selectCount));
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home: {
            // The home button cancels just like the cancel view.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        // Keeps only the custom view, which holds the count and both buttons.
        actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionBarView = getLayoutInflater().inflate(R.layout.share_image_select_custom_layout, null);
        ActionBar.LayoutParams params =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionBarView, params);
        selectComplete = (TextView) actionBarView.findViewById(R.id.select_complete_text);
        updateSelectTitle(albumListDisplay.selectSet.size());
        actionBarView.findViewById(R.id.select_complete_text_ly).setOnClickListener(this);
        actionBarView.findViewById(R.id.comm_btn_cancel_ly).setOnClickListener(this);
    }

    private void updateSelectTitle(int selectCount) {
        // Example: with 3 picked and the default cap, the arguments are 3 and 9.
        selectComplete.setText(MessageFormat.format(getString(R.string.share_select_complete), selectCount, max_select_count));
    }
}
