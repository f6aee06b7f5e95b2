package com.bririrex.app.ui.handlerview;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.handlerview.album.HeaderViewHolder;
import com.bririrex.app.ui.util.DeviceKtUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.bririrex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersSimpleAdapter;
import com.bririrex.vcameraclient.R;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AlbumListDisplay extends AbsHandlerView implements IMsgObserver {

    //文件列表
    protected SparseArray fileListsByType;

    /** Grid控件 */
    protected StickyGridHeadersGridView gridView;

    //检测网络状态
    protected NetworkMgr networkMgr;
    protected IFileSelectListener fileSelectListener;
    protected IFileSelectTypeListener fileSelectTypeListener;
    protected IFileBottomOperatingListener fileBottomOperatingListener;

    protected Device device;
    public HashSet<VBaseFile> selectSet = new HashSet<>();
    public boolean isPlayBackList;

    protected SparseArray itemViewMap;

    /**
     * Long presses are delegated to onItemLongClick. updateWatching also triggers one in code
     * through performLongClick.
     */
    private final View.OnLongClickListener itemOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return onItemLongClick(v);
        }

    };

    public interface OnAiSearchResultListener {
        void onSearchResult(int count);
    }

    public interface OnAiSearchSuggestionClickListener {
        void onSuggestionClick(String query);
    }

    /**
     * Handles a tap on a grid cell. In select mode it toggles the file in selectSet and keeps the
     * per-type counters in step with the set. Otherwise it opens the pager, unless a storage file
     * move is in progress.
     */
    private final View.OnClickListener itemOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag();

            if (isSelectModeOf(AlbumListDisplay.this)) {
                if (isShareSelectModeOf(AlbumListDisplay.this)) {
                    // A share selection whose list key is -10 is capped at getNumSeleteMax images.
                    // The tap is rejected with a toast before anything changes, so the counters
                    // stay unchanged.
                    if (fileListKeyOf(AlbumListDisplay.this) == -10
                            && imageSelectNumOf(AlbumListDisplay.this) >= getNumSeleteMax(AlbumListDisplay.this)) {
                        VToast.makeLong(MessageFormat.format(getString(R.string.share_select_limit_image), getNumSeleteMax(AlbumListDisplay.this)));
                        return;
                    } else if (fileListKeyOf(AlbumListDisplay.this) == -20) {
                        selectSet.clear();
                        if (getLastSelect(AlbumListDisplay.this) != null) {
                            getLastSelect(AlbumListDisplay.this).downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                        }
                    }
                }

                // 选择文件模式
                if (selectSet.contains(holder.file)) {
                    selectSet.remove(holder.file);
                    holder.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                    if (holder.file.isVideoFile()) {
                        setVideoSelectNum(AlbumListDisplay.this, getVideoSelectNum(AlbumListDisplay.this) - 1);
                    } else {
                        setImageSelectNum(AlbumListDisplay.this, imageSelectNumOf(AlbumListDisplay.this) - 1);
                    }
                    // When a removal brings the set to exactly one below a non-negative limit, the
                    // selection has just left the full state. A full refresh clears the masks that
                    // updateMask drew while the set was full. A negative limit skips this.
                    if (getMaxAllowableSelectCount(AlbumListDisplay.this) >= 0 && selectSet.size() == getMaxAllowableSelectCount(AlbumListDisplay.this) - 1) {
                        dayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                    }
                } else {
                    // A tap on an unselected file is refused while the selection is already at its
                    // limit. Neither the set nor the counters change.
                    if (checkNotAllowableSelect(AlbumListDisplay.this)) {
                        VToast.makeLong(R.string.storage_file_space_no_space);
                        return;
                    } else {
                        selectSet.add(holder.file);
                        holder.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                        if (holder.file.isVideoFile()) {
                            setVideoSelectNum(AlbumListDisplay.this, getVideoSelectNum(AlbumListDisplay.this) + 1);
                            // Only video taps record the last selected holder. The -20 share
                            // branch above resets that holder's icon on the next tap.
                            setLastSelect(AlbumListDisplay.this, holder);
                        } else {
                            setImageSelectNum(AlbumListDisplay.this, imageSelectNumOf(AlbumListDisplay.this) + 1);
                        }
                    }
                }
                // 单击选择文件 针对生效模式
                updateSelectNumOf(AlbumListDisplay.this);
                // After an add fills the selection, every visible cell must be redrawn so that
                // unselected files get the mask.
                if (checkNotAllowableSelect(AlbumListDisplay.this)) {
                    dayListAdapterOf(AlbumListDisplay.this).notifyDataSetChanged();
                }
            } else {
                if (!isStorageFileMoveOf(AlbumListDisplay.this)) {
                    startImagePagerActivityOf(AlbumListDisplay.this, holder.file);
                }
            }
        }

    };

    public HashMap<Long, Integer> listStringHashMap = new HashMap<>();
    private boolean isTripVideo;
    private boolean isAiRadar;
    private boolean isAiSearch = false;
    private String aiSearchQuery = "";
    private final ArrayMap<String, VVideo> tripVideoMap = new ArrayMap<>();
    private final SparseArray<String> timeSlotMap = new SparseArray<>();
    private final SparseArray<String> startTimeMap = new SparseArray<>();

    public AlbumListDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Grid adapter whose items come from fileListOf and whose sticky headers are grouped by each
     * file's section value. Every holder and header holder it creates is kept for the life of the
     * adapter.
     */
    private class ThumbListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        private int itemHeight;
        private HashSet<Holder> cacheViews = new HashSet<Holder>();
        private HashSet<HeaderViewHolder> headerCacheViews = new HashSet<HeaderViewHolder>();

        static List allCacheViewsOf(ThumbListAdapter adapter) {
            return adapter.getAllCacheView();
        }

        static List allHeaderCacheViewsOf(ThumbListAdapter adapter) {
            return adapter.getAllHeaderCacheView();
        }

        @Override
        public int getCount() {
            return fileListOf(AlbumListDisplay.this).size();
        }

        @Override
        public VBaseFile getItem(int position) {
            // Returns null past the end of the list, so getView skips binding for that position.
            return position < fileListOf(AlbumListDisplay.this).size() ? (VBaseFile) fileListOf(AlbumListDisplay.this).get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Returns -1 past the end of the list, so getItem's null is never dereferenced here.
            return position < fileListOf(AlbumListDisplay.this).size() ? getItem(position).id : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            Holder holder;
            if (convertView == null) {
                holder = new Holder(getItemTaskGroupName(AlbumListDisplay.this));
                // Each holder is recorded once, when its view is first inflated. Recycled views
                // reuse the holder stored in their tag.
                cacheViews.add(holder);
                view = View.inflate(contextOf(AlbumListDisplay.this), R.layout.album_grid_list_item, null);
                holder.progressBar = view.findViewById(R.id.round_progress_bar);
                holder.nameText = view.findViewById(R.id.tv_time);
                holder.selectIcon = view.findViewById(R.id.iv_time_tag);
                holder.autoDownIcon = view.findViewById(R.id.iv_file_item_download);
                holder.localBadgeText = view.findViewById(R.id.tv_file_item_download);
                holder.itemLayout = view.findViewById(R.id.item_image_layout);
                holder.coverImage = view.findViewById(R.id.file_cover_img);
                holder.thumbImage = view.findViewById(R.id.file_sr_cover);
                holder.downloadIcon = view.findViewById(R.id.select_tag_img_new);
                holder.sportBadgeIcon = view.findViewById(R.id.iv_sr_tag);
                holder.durationText = view.findViewById(R.id.video_duration_txt);
                holder.checkIcon = view.findViewById(R.id.album_collections_tag);
                holder.maskView = view.findViewById(R.id.v_white_mask);
                holder.shadowView = view.findViewById(R.id.tv_are_watching);
                holder.dividerView = view.findViewById(R.id.tv_trip_video);
                holder.touchView = view.findViewById(R.id.iv_trip_video);
                holder.overlayIcon = view.findViewById(R.id.iv_tag);
                holder.timeText = view.findViewById(R.id.tv_file_size);

                initViewHeight(view, holder);

                view.setOnLongClickListener(itemOnLongClickListenerOf(AlbumListDisplay.this));
                view.setOnClickListener(itemOnClickListenerOf(AlbumListDisplay.this));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            VBaseFile file = getItem(position);
            // Position and file are rebound on every call because the view may have been recycled
            // from another item.
            holder.position = position;
            holder.file = file;
            if (file != null) {
                updateCover(holder, file);

                updateDownFileProgress(holder, file);

                updateFileSelected(holder, file);

                updateDuration(holder, file);

                updateFileSize(holder, file);

                updateFileTimeTag(holder, file);

                updateSrTagAndDownloadedTag(holder, file);

                updateAlbumCollectionsTag(holder, file);
                updateMask(holder, file);
                updateWatching(holder, file, view);
            }

            return view;
        }

        private void initViewHeight(View view, Holder holder) {
            ViewGroup.LayoutParams rLp = holder.itemLayout.getLayoutParams();
            rLp.width = fileItemWidthOf(AlbumListDisplay.this);
            rLp.height = fileItemHeightOf(AlbumListDisplay.this);
            holder.itemLayout.setLayoutParams(rLp);

            rLp = holder.coverImage.getLayoutParams();
            rLp.width = fileItemWidthOf(AlbumListDisplay.this);
            rLp.height = fileItemHeightOf(AlbumListDisplay.this);
            holder.coverImage.setLayoutParams(rLp);

            rLp = holder.thumbImage.getLayoutParams();
            rLp.width = fileItemWidthOf(AlbumListDisplay.this);
            rLp.height = fileItemHeightOf(AlbumListDisplay.this);
            holder.thumbImage.setLayoutParams(rLp);

            // The cell is measured only once, for the first inflated view. All cells share the
            // same fixed width and height, so that one measurement holds for every cell.
            if (itemHeight == 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                itemHeight = view.getMeasuredHeight();
            }
        }

        /**
         * The cell for the file currently playing gets the watching shade. The first time that
         * cell binds, it fires a long click once. The flag stops repeat firing on later rebinds.
         */
        private void updateWatching(Holder holder, VBaseFile file, View view) {
            if (file.name.equals(getPlaybackSelectFileName(AlbumListDisplay.this))) {
                holder.shadowView.setVisibility(View.VISIBLE);
                if (!isIntoPlaybackSelectFileNameOf(AlbumListDisplay.this)) {
                    setIntoPlaybackSelectFileName(AlbumListDisplay.this, true);
                    view.performLongClick();
                }
            } else {
                holder.shadowView.setVisibility(View.GONE);
            }
        }

        /**
         * Overlay tag priority: the AI radar tag applies only in the local album. Otherwise an S
         * file that is not a trip video gets the time-lapse tag. Resource 0 clears the tag.
         */
        private void updateCover(Holder holder, VBaseFile file) {
            String fileNameOnly = FileUtils.getFileName(file.localUrl);
            boolean isHasAiRadar = file.isIsAiRadar();
            boolean isSFile = PlaybackFileInfo.isSFile(fileNameOnly);
            // The "f_sport_sr3_", "f_sport_speed_" and "f_sport_ride_" prefixes all begin with
            // "f_sport_". So isSportFile alone already covers them in isSport.
            boolean isSportFile = fileNameOnly.startsWith("f_sport_");
            boolean isSr3 = fileNameOnly.startsWith("f_sport_sr3_");
            boolean isSpeed = fileNameOnly.startsWith("f_sport_speed_")
                    || fileNameOnly.startsWith("f_sport_x5p_speed_");
            boolean isMotoSport = fileNameOnly.startsWith("f_sport_ride_");

            boolean isSport = isSportFile || isSr3 || isSpeed || isMotoSport;
            boolean isTripVideo = file.isSupportTripVideo() || file.isTripVideo();

            int imageRes = 0;
            if (isHasAiRadar && isFromLocalAlbumOf(AlbumListDisplay.this)) {
                imageRes = R.drawable.ic_album_tag_ai_radar;
            } else if (isSFile && !isTripVideo) {
                imageRes = R.drawable.ic_album_tag_time_lapse_video;
            }
            holder.overlayIcon.setImageResource(imageRes);
            holder.thumbImage.setVisibility((isSport || isTripVideo) ? View.VISIBLE : View.GONE);
            ViewUtils.fillVisibleOrGone(isTripVideo, holder.dividerView, holder.touchView);
            if (isTripVideo) {
                // Trip videos show a translucent black tint with no image. Other sport files show
                // the speed cover drawable.
                holder.thumbImage.setImageResource(0);
                holder.thumbImage.setBackgroundColor(ContextCompat.getColor(contextOf(AlbumListDisplay.this), R.color.black_30));
            } else {
                holder.thumbImage.setImageResource(R.drawable.album_file_sr_cover_speed);
            }
            Holder.getFileCoverTask(holder).start(file);
        }

        private void updateDownFileProgress(Holder holder, VBaseFile file) {
            // For a non-playback list, the bar is hidden once a download finishes. It is reset to
            // 0 and shown only for snapshot, urgent or radar lists while auto download is active.
            // In other cases its visibility is left as it was.
            if (!isPlayBackList) {
                if (file.isDownFinish) {
                    holder.progressBar.setVisibility(View.GONE);
                } else if (isFromSnapshotOrUrgentOrRadarOf(AlbumListDisplay.this)) {
                    if (autoDownActive(AlbumListDisplay.this)) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(0);
                    }
                }
            }
        }

        private void updateFileSelected(Holder holder, VBaseFile file) {
            // Select mode overrides the hide below, so this has no lasting effect when select mode
            // is on.
            if (isPlayBackList) {
                holder.downloadIcon.setVisibility(View.GONE);
            }
            if (isSelectModeOf(AlbumListDisplay.this)) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (selectSet.contains(file)) {
                    holder.downloadIcon.setImageResource(R.drawable.ic_file_selected);
                    // Re-records the single share selection on rebind. This keeps the -20 branch
                    // of the tap handler pointing at the holder that is currently visible.
                    if (isShareSelectModeOf(AlbumListDisplay.this) && fileListKeyOf(AlbumListDisplay.this) == -20) {
                        setLastSelect(AlbumListDisplay.this, holder);
                    }
                } else {
                    holder.downloadIcon.setImageResource(R.drawable.ic_file_unselected);
                }
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }
        }

        private void updateDuration(Holder holder, VBaseFile file) {
            if (file.isVideoFile()) {
                holder.durationText.setVisibility(View.VISIBLE);
                VVideo videoInfo = (VVideo) file;
                Holder.getVideoDurationTask(holder).start(videoInfo);
                // The time label is hidden for trip videos and shown for every other file.
                boolean display = !(file.isSupportTripVideo() || file.isTripVideo());
                ViewUtils.fillVisibleOrGone(display, holder.nameText);
            } else {
                holder.durationText.setVisibility(View.GONE);
                ViewUtils.fillVisibleOrGone(true, holder.nameText);
            }

            //时间显示
            long time = file.createTime;
            // A missing or non-positive create time falls back to the time parsed from the file
            // path.
            if (time <= 0) {
                time = SportUtils.getVideoCreateTimeByPath(file.localUrl);
            }
            String timeDis;
            timeDis = SportUtils.getStringTimeSlot("HH:mm:ss", time);
            holder.nameText.setText(timeDis);
        }

        private void updateFileSize(Holder holder, VBaseFile file) {
            // The size label is shown only while selecting in trip-video mode. A trip video's size
            // is its own size plus the size of each clip in tripVideo.
            if (isSelectModeOf(AlbumListDisplay.this) && isTripVideoOf(AlbumListDisplay.this)) {
                holder.timeText.setVisibility(View.VISIBLE);
                long fileSize = file.fileSize;
                if (file.isSupportTripVideo()) {
                    for (VVideo vVideo : file.tripVideo) {
                        fileSize += vVideo.fileSize;
                    }
                    holder.timeText.setText(FileUtils.showFileSizeForStorage(fileSize));
                } else {
                    holder.timeText.setText(FileUtils.showFileSizeForStorage(fileSize));
                }
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

        }

        private void updateFileTimeTag(Holder holder, VBaseFile file) {
            int location = file.positionLabel;
            // A position label of 0 means no label. A non-zero label whose icon lookup returns 0
            // falls through to the camera-type checks.
            int resId = location == 0 ? 0 : DeviceKtUtils.getDevicePositionIcon(location);
            if (resId != 0) {
                ViewUtils.fillVisibleOrGone(true, holder.selectIcon);
                holder.selectIcon.setImageResource(resId);
            } else {
                if (file.isAssociateFile || VBaseFile.isTagFile(file.localUrl) || VerConstant.isSupportPostCam(device) || VBaseFile.isRearCamFile(file.name) || VBaseFile.isInnerCamFile(file.name) || file.isFishEyeFile()) {
                    ViewUtils.fillVisibleOrGone(true, holder.selectIcon);
                    // Rear-camera files use the inner-camera icon if either the file's model or
                    // the connected device's model supports an inner camera. Otherwise they use
                    // the rear icon.
                    if (VBaseFile.isRearCamFile(file.name)) {
                        int imageResCamera = R.drawable.ic_camera_behind;
                        if (VerConstant.isSupportCameraInner(file.model)) {
                            imageResCamera = R.drawable.ic_camera_inner;
                        } else if (device != null && VerConstant.isSupportCameraInner(device.model)) {
                            imageResCamera = R.drawable.ic_camera_inner;
                        }
                        holder.selectIcon.setImageResource(imageResCamera);
                    } else if (file.isFishEyeFile()) {
                        holder.selectIcon.setImageResource(R.drawable.fish_eye);
                    } else if (VBaseFile.isInnerCamFile(file.name)) {
                        holder.selectIcon.setImageResource(R.drawable.ic_camera_inner);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.ic_camera_front);
                    }
                } else {
                    ViewUtils.fillVisibleOrGone(false, holder.selectIcon);
                }
            }
        }

        private void updateSrTagAndDownloadedTag(Holder holder, VBaseFile file){
            Holder.getUpdateSrAndDownloadedTask(holder).start(file);
        }

        private void updateDownloadedTag(Holder holder, VBaseFile file){

        }
        private void updateAlbumCollectionsTag(Holder holder, VBaseFile file) {
            if (file.isVideoFile() && file.isDownFinish) {
                if (file.localUrl.contains("album_collections")) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        private void updateMask(Holder holder, VBaseFile file) {
            // The mask is shown only while the selection is at its limit, and only on files that
            // are not already selected.
            holder.maskView.setVisibility(checkNotAllowableSelect(AlbumListDisplay.this) && !selectSet.contains(file) ? View.VISIBLE : View.GONE);
        }

        /**
         * Returns a copy, so callers can iterate it while new holders are being added.
         */
        private List<Holder> getAllCacheView() {
            List<Holder> list = new ArrayList<Holder>();
            list.addAll(cacheViews);
            return list;
        }

        private List<HeaderViewHolder> getAllHeaderCacheView() {
            List<HeaderViewHolder> list = new ArrayList<HeaderViewHolder>();
            list.addAll(headerCacheViews);
            return list;
        }

        @Override
        public long getHeaderId(int position) {
            // There is no bounds check, unlike getHeaderView, so the position must be inside the
            // file list.
            long timeSlot = ((VBaseFile) fileListOf(AlbumListDisplay.this).get(position)).section;
            return timeSlot;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View headerView;
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                headerCacheViews.add(holder);
                headerView = View.inflate(contextOf(AlbumListDisplay.this), R.layout.album_header_list_item, null);
                holder.dayTextView = headerView.findViewById(R.id.tv_date);
                holder.tvLocation = headerView.findViewById(R.id.tv_location);
                headerView.setTag(holder);
            } else {
                headerView = convertView;
                holder = (HeaderViewHolder) headerView.getTag();
            }
            // Out-of-range positions return the header unbound and keep whatever text it had
            // before.
            if (position < 0 || position >= fileListOf(AlbumListDisplay.this).size()) {
                return headerView;
            }
            VBaseFile info = (VBaseFile) fileListOf(AlbumListDisplay.this).get(position);
            long timeSlot = info.section;
            holder.section = timeSlot;
            holder.position = position;
            holder.dayTextView.setText(info.datetime);

            String location = (String) getLocationMap(AlbumListDisplay.this).get(info.section);
            if (location != null && !StringUtils.isEmpty(location)) {
                ViewUtils.fillVisibleOrGone(true, holder.tvLocation);
                holder.tvLocation.setText(location);
            } else {
                ViewUtils.fillVisibleOrGone(false, holder.tvLocation);
            }
            return headerView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The empty view's state is updated from the list size before the grid is told to
            // refresh.
            emptyViewOf(AlbumListDisplay.this).handleEmpty(fileListOf(AlbumListDisplay.this).size() == 0);
            super.notifyDataSetChanged();
        }
    }
}
