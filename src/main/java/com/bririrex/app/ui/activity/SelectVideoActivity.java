/*
 * Lets the user browse local videos in a four-column grid, pick one, and extract its audio into
 * the saved music list. onCreate loads the videos once and groups them into videoFolderMap: one
 * all-videos entry plus one entry per parent directory name. It hands the full list to the
 * adapter, whose selection callback stores the chosen path and duration for the extract button to
 * read. The title bar opens a folder dialog built from videoFolderMap, and picking a folder swaps
 * the adapter's list. The activity registers itself with ActivityCollector on create and removes
 * itself on destroy.
 */
package com.bririrex.app.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.utils.callback.ResultCallback;
import com.bririrex.app.ui.adapter.media.LocalVideoAdapter;
import com.bririrex.app.ui.bean.LocalMusicBean;
import com.bririrex.app.ui.bean.LocalVideoBean;
import com.bririrex.app.ui.bean.LocalVideoFolderBean;
import com.bririrex.app.ui.util.ActivityCollector;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.LocalMediaUtils;
import com.bririrex.app.ui.util.StartActivityHelper;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.dialog.LocalVideoFolderDialogFragment;
import com.bririrex.app.ui.widget.listview.recyclerview.GridSpacingItemDecoration;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectVideoActivity extends AbsActionbarActivity {

    private RelativeLayout rlTitleContainer;
    private LinearLayout llTitleClickView;
    private TextView tvTitle;
    private TextView tvExtract;
    private ImageView ivTitleArrow;
    private RecyclerView rvSelectVideo;
    private LocalVideoAdapter localVideoAdapter;
    private ImageView ivBack;
    /**
     * Path of the currently selected video, or null when nothing is selected; it is set only by
     * the adapter's selection callback and is checked before extracting.
     */
    private String selectVideoPath;
    /**
     * Maps a display name to its videos. The localized all-videos name maps to the full list, and
     * every other key is the last segment of a parent directory, so directories with the same name
     * in different locations share one list.
     */
    private HashMap<String, ArrayList<LocalVideoBean>> videoFolderMap;
    /**
     * Duration of the selected video as reported by the adapter, compared against a 30-minute
     * limit written as 30 * 60 * 1000.
     */
    private long selectVideoDuration;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_video);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_black_1a1c1e));
        ActivityCollector.addActivity(this);
        ivBack = findViewById(R.id.iv_select_video_back);
        rvSelectVideo = findViewById(R.id.rv_select_video_list);
        rlTitleContainer = findViewById(R.id.rl_select_video_title_container);
        llTitleClickView = findViewById(R.id.rl_select_video_title_click_view);
        tvTitle = findViewById(R.id.tv_select_video_title);
        tvExtract = findViewById(R.id.tv_select_video_extract);
        ivTitleArrow = findViewById(R.id.iv_select_video_title_arrow);
        Context context = getContext();
        if (context != null) {
            // All list setup below runs only with a non-null context; otherwise the adapter and
            // folder map stay null.
            ArrayList<LocalVideoBean> videoList = LocalMediaUtils.getVideoList(context, 5000, Integer.MAX_VALUE);
            videoFolderMap = new HashMap<>();
            String allVideoName = context.getString(R.string.all_video);
            // The all-videos entry is the same list object given to the adapter, so the grid
            // starts on it and the title matches.
            videoFolderMap.put(allVideoName, videoList);
            tvTitle.setText(allVideoName);
            for (int i = 0; i < videoList.size(); i++) {
                LocalVideoBean bean = videoList.get(i);
                File videoFile = new File(bean.videoPath);
                File videoParentFile = videoFile.getParentFile();
                // A video whose path has no parent directory appears only under the all-videos
                // entry.
                if (videoParentFile != null) {
                    String folderName = videoParentFile.getName();
                    if (videoFolderMap.containsKey(folderName)) {
                        ArrayList<LocalVideoBean> musicItems = videoFolderMap.get(folderName);
                        if (musicItems != null) {
                            musicItems.add(bean);
                        }
                    } else {
                        ArrayList<LocalVideoBean> musicItems = new ArrayList<>();
                        musicItems.add(bean);
                        videoFolderMap.put(folderName,musicItems);
                    }
                }
            }
            localVideoAdapter = new LocalVideoAdapter(context, videoList);
            localVideoAdapter.setOnItemSelectedListener(((videoPath, videoDuration) -> {
                // The extract button is enabled only while a video is selected; a null path from
                // the adapter clears the selection and disables it.
                tvExtract.setEnabled(videoPath != null);
                selectVideoPath = videoPath;
                selectVideoDuration = videoDuration;
            }));
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            rvSelectVideo.setLayoutManager(layoutManager);
            rvSelectVideo.setAdapter(localVideoAdapter);
            int dp1 = DisplayUtils.dip2px(context, 1);
            rvSelectVideo.addItemDecoration(new GridSpacingItemDecoration(4, dp1));
        }
        ivBack.setOnClickListener((view) -> finish());
        llTitleClickView.setOnClickListener((view) -> showFolderSelectDialog());
        tvExtract.setOnClickListener((view) -> {
            if (selectVideoPath != null) {
                // 30 * 60 * 1000 = 1,800,000, so a duration of 1,800,001 is rejected with a toast,
                // while exactly 1,800,000 goes on to the save dialog.
                if (selectVideoDuration > 30 * 60 * 1000) {
                    VToast.makeShort(R.string.not_support_video_longer_than_30_min);
                } else {
                    LocalMediaUtils.showSaveDialog(context, selectVideoPath, new ResultCallback<String, String>() {
                        @Override
                        public void onFailure(String paramErrorInfo) {
                            VToast.makeShort(paramErrorInfo);
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The save dialog's result string is turned into a music bean and
                            // stored under the extract_music_list preference before the screen
                            // closes.
                            LocalMusicBean musicBean = LocalMediaUtils.getSingleMusic(context, result);
                            LocalMediaUtils.saveToPref(context, "extract_music_list", musicBean);
                            VToast.makeShort(R.string.save_complete);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Plays an animator on the title arrow: the up animation while the folder dialog is open, the
     * down animation when it is dismissed.
     */
    private void rotateArrow(boolean isUp) {
        int animResId;
        if (isUp) {
            animResId = R.animator.anim_arrow_rotate_up;
        } else {
            animResId = R.animator.anim_arrow_rotate_down;
        }
        Animator animator = AnimatorInflater.loadAnimator(this, animResId);
        animator.setTarget(ivTitleArrow);
        animator.start();
    }

    private void showFolderSelectDialog() {
        Bundle bundle = new Bundle();
        ArrayList<LocalVideoFolderBean> videoFolderList = new ArrayList<>();
        // HashMap iteration order is unspecified, so the all-videos entry need not be listed
        // first. Null or empty lists are skipped, and each folder bean takes the first video's
        // thumbnail and the list size as its count.
        for (Map.Entry<String, ArrayList<LocalVideoBean>> entry : videoFolderMap.entrySet()) {
            String folderName = entry.getKey();
            ArrayList<LocalVideoBean> videoList = entry.getValue();
            if (videoList != null && videoList.size() != 0) {
                String thumbPath = videoList.get(0).thumbPath;
                int folderSize = videoList.size();
                LocalVideoFolderBean videoFolderBean = new LocalVideoFolderBean(folderName, thumbPath, folderSize);
                videoFolderList.add(videoFolderBean);
            }
        }
        bundle.putSerializable(StartActivityHelper.KEY_FOLDER_LIST, videoFolderList);
        LocalVideoFolderDialogFragment fragment = new LocalVideoFolderDialogFragment();
        fragment.setDropDown(rlTitleContainer);
        fragment.setArguments(bundle);
        fragment.setOnDismiss(() -> rotateArrow(false));
        // Choosing a folder replaces the adapter's items with that folder's list from
        // videoFolderMap, renames the title and dismisses the dialog.
        fragment.setResultAction(folderName -> {
            ArrayList<LocalVideoBean> localVideoList = videoFolderMap.get(folderName);
            localVideoAdapter.setMusicItems(localVideoList);
            tvTitle.setText(folderName);
            fragment.dismiss();
        });
        fragment.show(getSupportFragmentManager(), "video_folder_dialog");
        // Rotates the arrow up once the dialog is shown, matching the down rotation registered for
        // dismissal.
        rotateArrow(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the collector does not keep a destroyed activity.
        ActivityCollector.removeActivity(this);
    }

}
