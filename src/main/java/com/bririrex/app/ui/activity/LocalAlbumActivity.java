/*
 * Shows the local album as three tabs (video, image, urgent), each backed by an AlbumListDisplay
 * view stored in mAlbumViewList at the position given by its tab constant. onCreate inflates the
 * layout, then initViews finds the widgets and builds the three views, and initListener wires
 * clicks and selection callbacks before simulating a first tab click. A tab click initializes its
 * view once with the shared intent and swaps it into the container. Selection callbacks from the
 * views set mIsSelectMode and mIsSelectAll, which drive the header buttons, the title and the back
 * behaviour, while lifecycle events are forwarded to all three views.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView2New;
import com.bririrex.app.ui.handlerview.AlbumUrgentModeView2New;
import com.bririrex.app.ui.handlerview.AlbumVideoModeView2New;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频和照片activity
 */
public class LocalAlbumActivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Extra key read from the launching intent; its value is copied into the intent handed to
     * every album view's initialize.
     */
    public static final String IS_FROM_APP_STORAGE = "is_from_app_storage";
    /**
     * Boolean extra key; when true the urgent tab is opened first instead of the video tab.
     */
    public static final String INDEX_URGENT = "index_urgent";

    private static final String TAG = "LocalAlbumActivity";
    /**
     * Tab indices double as positions in mAlbumViewList, since loadAlbumViews inserts the views in
     * this order, so they must stay 0, 1, 2.
     */
    private static final int INDEX_TAB_VIDEO = 0;
    private static final int INDEX_TAB_IMAGE = 1;
    private static final int INDEX_TAB_URGENT = 2;

    private TextView mBtnAlbumBack;
    private TextView mTvAlbumTitle;
    private TextView mBtnAlbumSelect;

    private LinearLayout mTabLayout;
    private TextView mBtnAlbumVideo;
    private TextView mBtnAlbumImage;
    private TextView mBtnAlbumUrgent;
    private FrameLayout mAlbumContainer;

    private AlbumVideoModeView2New mAlbumVideoView;
    private AlbumPhotosModeView2New mAlbumImageView;
    private AlbumUrgentModeView2New mAlbumUrgentView;
    private List<AlbumListDisplay> mAlbumViewList = new ArrayList<>();

    /**
     * Starts at 0 (video) and is changed only by switchTabAlbum; select and select-all actions go
     * to the view at this index.
     */
    private int mCurrentAlbumIndex;

    /**
     * Both select flags are set only by mFileSelectListener, so they mirror whatever the reporting
     * view last sent.
     */
    private boolean mIsSelectMode;
    private boolean mIsSelectAll;

    /**
     * Built once in loadAlbumViews and carrying only IS_FROM_APP_STORAGE; the same instance is
     * passed to each view's initialize.
     */
    private Intent intent;
    /**
     * These flags ensure each view's initialize runs at most once, on the first visit to its tab.
     */
    private boolean isTabVideoInit;
    private boolean isTabImageInit;
    private boolean isTabUrgentInit;

    /**
     * No bounds check, so the index must be one of the three tab constants.
     */
    private AlbumListDisplay getCurrentAlbumView(int currentAlbumIndex) {
        return mAlbumViewList.get(currentAlbumIndex);
    }

    /**
     * One listener shared by all three views: it stores the reported flags and redraws the header
     * through updateSelectViews.
     */
    private AlbumListDisplay.IFileSelectListener mFileSelectListener = new AlbumListDisplay.IFileSelectListener() {
        @Override
        public void selectNumCallBack(int selectNum, boolean isSelectMode, boolean isSelectAll) {
            mIsSelectMode = isSelectMode;
            mIsSelectAll = isSelectAll;
            updateSelectViews();
        }
    };

    private AlbumListDisplay.IFileSelectTypeListener mFileSelectTypeListener = new AlbumListDisplay.IFileSelectTypeListener() {
        @Override
        public void selectFileType(int selectNum, int selectImageNum, int selectVideoNum) {
            // Stays empty when both counts are zero. Example: 2 images and 0 videos picks the
            // image title, so the title is select_file_title formatted with 2 and that word.
            String selectFileType = "";
            if (selectImageNum != 0 && selectVideoNum != 0) {
                selectFileType = getString(R.string.select_file_project_title);
            }
            if (selectImageNum != 0 && selectVideoNum == 0) {
                selectFileType = getString(R.string.select_file_image_title);
            }
            if (selectImageNum == 0 && selectVideoNum != 0) {
                selectFileType = getString(R.string.select_file_video_title);
            }
            mTvAlbumTitle.setText(MessageFormat.format(getString(R.string.select_file_title), selectNum, selectFileType));
        }
    };


    private void initViews() {
        mBtnAlbumBack = findViewById(R.id.btn_album_back);
        mTvAlbumTitle = findViewById(R.id.tv_album_title);
        mBtnAlbumSelect = findViewById(R.id.btn_album_select);

        mTabLayout = findViewById(R.id.ll_tab_layout);
        mBtnAlbumVideo = findViewById(R.id.btn_album_video);
        mBtnAlbumImage = findViewById(R.id.btn_album_image);
        mBtnAlbumUrgent = findViewById(R.id.btn_album_urgent);
        mAlbumContainer = findViewById(R.id.fl_album_container);

        // Runs here so the album views exist before initListener attaches listeners to them.
        loadAlbumViews();
    }

    private void initListener() {
        mBtnAlbumBack.setOnClickListener(this);
        mBtnAlbumSelect.setOnClickListener(this);
        mBtnAlbumVideo.setOnClickListener(this);
        mBtnAlbumImage.setOnClickListener(this);
        mBtnAlbumUrgent.setOnClickListener(this);

        mAlbumVideoView.setOnFileSelectListener(mFileSelectListener);
        mAlbumImageView.setOnFileSelectListener(mFileSelectListener);
        mAlbumUrgentView.setOnFileSelectListener(mFileSelectListener);
        mAlbumVideoView.setOnFileSelectTypeListener(mFileSelectTypeListener);
        mAlbumImageView.setOnFileSelectTypeListener(mFileSelectTypeListener);
        mAlbumUrgentView.setOnFileSelectTypeListener(mFileSelectTypeListener);

        // performClick goes through onClick into switchTabAlbum, so the first tab is initialized
        // and shown exactly as a user tap would do it.
        boolean isUrgent = getIntent().getBooleanExtra(INDEX_URGENT, false);
        if (isUrgent) {
            mBtnAlbumUrgent.performClick();// 紧急视图
        } else {
            mBtnAlbumVideo.performClick();// 视频视图
        }
    }

    private void loadAlbumViews() {
        boolean isFromAppStorage = getIntent().getBooleanExtra(IS_FROM_APP_STORAGE, false);
        intent = new Intent();
        intent.putExtra(IS_FROM_APP_STORAGE, isFromAppStorage);

        mAlbumVideoView = new AlbumVideoModeView2New(this);
        mAlbumImageView = new AlbumPhotosModeView2New(this);
        mAlbumUrgentView = new AlbumUrgentModeView2New(this);

        // Adding at each index into the empty list, in order, makes list positions match the tab
        // constants.
        mAlbumViewList.add(INDEX_TAB_VIDEO, mAlbumVideoView);
        mAlbumViewList.add(INDEX_TAB_IMAGE, mAlbumImageView);
        mAlbumViewList.add(INDEX_TAB_URGENT, mAlbumUrgentView);
    }

    private void switchTabAlbum(int btnId) {
        int index;
        if (btnId == R.id.btn_album_video) {
            if (!isTabVideoInit) {
                isTabVideoInit = true;
                mAlbumVideoView.initialize(intent);
            }
            index = INDEX_TAB_VIDEO;

        } else if (btnId == R.id.btn_album_image) {
            if (!isTabImageInit) {
                isTabImageInit = true;
                mAlbumImageView.initialize(intent);
            }
            index = INDEX_TAB_IMAGE;

        } else if (btnId == R.id.btn_album_urgent) {
            if (!isTabUrgentInit) {
                isTabUrgentInit = true;
                mAlbumUrgentView.initialize(intent);
            }
            index = INDEX_TAB_URGENT;

        } else {
            // Unknown ids fall back to the video index without initializing it; onClick passes
            // only the three tab ids.
            index = INDEX_TAB_VIDEO;
        }

        mCurrentAlbumIndex = index;

        // Clearing first keeps a single album view in the container; the views stay in
        // mAlbumViewList, so each keeps its state across tab switches.
        mAlbumContainer.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAlbumContainer.addView(getCurrentAlbumView(index), lp);

        updateTabs(btnId);

        // Hands the view that is now current to setAlbumListDisplay.
        setAlbumListDisplay(getCurrentAlbumView(mCurrentAlbumIndex));
    }

    private void updateTabs(int btnId) {
        LinearLayout parent = mTabLayout;

        // Every child of the tab layout is cast to TextView, so adding a non-TextView child would
        // throw ClassCastException.
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView tabChild = (TextView) parent.getChildAt(i);
            if (tabChild != null) {
                if (tabChild.getId() == btnId) {
                    tabChild.getPaint().setFakeBoldText(true);
                    tabChild.setTextColor(ContextCompat.getColor(this, R.color.black_full));
                    // applyDimension turns 5 dp into pixels for the screen density; at density 2.0
                    // that is 10 px between the text and the bottom circle drawable.
                    tabChild.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
                    DrawableUtils.updateBottomDrawable(this, tabChild, R.drawable.live_tab_selected_circle);
                } else {
                    tabChild.getPaint().setFakeBoldText(false);
                    tabChild.setTextColor(ContextCompat.getColor(this, R.color.color_6d6d6d));
                    // Unselected tabs get normal weight, grey text, zero padding and no drawable.
                    tabChild.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                    DrawableUtils.updateNonDrawable(this, tabChild);
                }
            }
        }
    }


    /**
     * Toggles select mode on the current view, asking the view itself whether it is in select mode
     * rather than reading mIsSelectMode.
     */
    private void updateSelectMode() {
        AlbumListDisplay albumListDisplay = getCurrentAlbumView(mCurrentAlbumIndex);
        if (albumListDisplay != null) {
            if (albumListDisplay.isSelectMode()) {
                albumListDisplay.exitSelectMode();
            } else {
                albumListDisplay.intoSelectMode(null);
            }
        }
    }

    private void updateSelectAll() {
        AlbumListDisplay albumListDisplay = getCurrentAlbumView(mCurrentAlbumIndex);
        if (albumListDisplay != null) {
            // Uses the mirrored mIsSelectAll: if all are selected the selection is cancelled,
            // otherwise everything is selected.
            if (mIsSelectAll) {
                albumListDisplay.selectCancel();
            } else {
                albumListDisplay.selectAll();
            }
        }
    }

    private void updateSelectViews() {
        if (mIsSelectMode) {// 是编辑模式
            // INVISIBLE rather than GONE keeps the tab row's space, so the container does not
            // shift while selecting.
            mTabLayout.setVisibility(View.INVISIBLE);
            // In select mode the back button becomes the select-all or unselect toggle, matching
            // what onClick does with it.
            mBtnAlbumBack.setText(mIsSelectAll ? getString(R.string.album_fragment_select_file_un_select) : getString(R.string.comm_btn_check_all));
            mBtnAlbumSelect.setText(getString(R.string.comm_btn_cancel));

            DrawableUtils.updateNonDrawable(this, mBtnAlbumBack);
            DrawableUtils.updateNonDrawable(this, mBtnAlbumSelect);

        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            // Outside select mode both buttons lose their text; the back button shows only the
            // back arrow and the title returns to the album name.
            mBtnAlbumBack.setText("");
            mBtnAlbumSelect.setText("");
            mTvAlbumTitle.setText(getString(R.string.local_album));

            DrawableUtils.updateLeftDrawable(this, mBtnAlbumBack, R.drawable.common_nav_back);
            DrawableUtils.updateNonDrawable(this, mBtnAlbumSelect);
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode with everything selected, the first back press only clears the selection;
        // the next one leaves select mode, and only outside select mode does the activity finish.
        if (mIsSelectMode) {
            if (mIsSelectAll) {
                updateSelectAll();
            } else {
                updateSelectMode();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_album_back) {
            // The back button acts as the select-all toggle while selecting and closes the screen
            // otherwise.
            if (mIsSelectMode) {
                updateSelectAll();
            } else {
                finish();
            }

        } else if (id == R.id.btn_album_select) {
            updateSelectMode();

        } else if (id == R.id.btn_album_video || id == R.id.btn_album_image || id == R.id.btn_album_urgent) {
            switchTabAlbum(view.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        getSupportActionBar().hide();

        initViews();
        initListener();
    }

    /**
     * Returns false, turning off for this screen whatever isAutoRestoreAPDeviceWifi controls in
     * the base class.
     */
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Each view gets onDestroy and its reference is dropped; the list is cleared and nulled
        // only when it is not empty.
        super.onDestroy();

        if (mAlbumVideoView != null) {
            mAlbumVideoView.onDestroy();
            mAlbumVideoView = null;
        }
        if (mAlbumImageView != null) {
            mAlbumImageView.onDestroy();
            mAlbumImageView = null;
        }
        if (mAlbumUrgentView != null) {
            mAlbumUrgentView.onDestroy();
            mAlbumUrgentView = null;
        }
        if (mAlbumViewList != null && !mAlbumViewList.isEmpty()) {
            mAlbumViewList.clear();
            mAlbumViewList = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume reach all three views, including ones whose tab was never opened and
        // never initialized.
        if (mAlbumVideoView != null) {
            mAlbumVideoView.onPause();
        }
        if (mAlbumImageView != null) {
            mAlbumImageView.onPause();
        }
        if (mAlbumUrgentView != null) {
            mAlbumUrgentView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAlbumVideoView != null) {
            mAlbumVideoView.onResume();
        }
        if (mAlbumImageView != null) {
            mAlbumImageView.onResume();
        }
        if (mAlbumUrgentView != null) {
            mAlbumUrgentView.onResume();
        }
        // Called on every resume with both flags false, after the album views have resumed.
        enableAutoGrivate(false, false);
    }
}
