/*
 * Shows the collected images and videos in a four-column grid and lets the user preview, share or
 * delete them. The list is filled first from a quick getCollectedItems(true, 300) query for each
 * kind, then replaced by a full background load. A long press enters a selection mode that starts
 * an action mode on the host MineCollectActivity and shows a bottom menu; taps then toggle entries
 * in selectedItems. Outside that mode, a tap opens an image pager or video player over all items
 * of the same kind. Returning from either preview (request code 8) reloads the list. The adapter
 * decodes thumbnails on background tasks and guards each one with a position tag on the cover
 * image.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.album.model.ImageItem;
import com.bririrex.app.sdk.bz.album.model.MediaItem;
import com.bririrex.app.sdk.bz.album.model.VideoItem;
import com.bririrex.app.sdk.bz.album.service.AlbumManager;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.util.CacheStore;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BottomMenuDialog;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.progresswheel.SimpleDownProgress;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏视图
 */
public class CollectAlbumFragment extends AbsFragment {
    private GridView gridView;
    
    private GridAdapter adapter;
    
    private Activity activity;
    
    private DisplayMetrics metrics;
    /**
     * Cell height in pixels, set in onCreateView as screen width minus three column gaps, divided
     * by four; e.g. width 1080 and spacing 8 give (1080 - 24) / 4 = 264.
     */
    public int itemSize = 0;
    
    /**
     * Backing list the adapter reads directly; loadItems swaps in a new list, and deleteSelected
     * is the only place that removes entries from it.
     */
    private List<MediaItem> items;
    /**
     * Items picked in selection mode; membership tests and removal here and in items use MediaItem
     * equality, and the set is cleared whenever selection mode ends.
     */
    private HashSet<MediaItem> selectedItems;
    
    private AlbumManager fileManager;
    /**
     * May be null when startSupportActionMode returns nothing, which is why exitSelectMode checks
     * it before finishing.
     */
    private ActionMode actionMode;
    private BottomMenuDialog bottomDialog;
    /**
     * Decides whether a cell tap toggles selection or opens a preview, and whether back is
     * consumed.
     */
    private boolean selectMode = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: the adapter must exist before loadItems notifies it,
        // fileManager must be set before loadItems queries it, and initBottomBar must create
        // bottomDialog before any long press can show it.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.album_activity_thumb_preview_layout, container,false);
        //UI绑定
        gridView = (GridView) view.findViewById(R.id.file_layout_girdView);
        // Four columns matches both the divide-by-four in itemSize and the four padding cells that
        // GridAdapter.getCount adds.
        gridView.setNumColumns(4);
        this.metrics = getAppResources().getDisplayMetrics();
        
        int spacePx = (int) getAppResources().getDimensionPixelSize(R.dimen.album_file_item_vertical_spacing);
        itemSize = (metrics.widthPixels - (spacePx *3))/4;
        items = new ArrayList<MediaItem>();
        selectedItems = new HashSet<MediaItem>();
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setVerticalScrollBarEnabled(false);
        fileManager = SdkManager.getInstance().albumManager;
        initBottomBar();
        loadItems(true);
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
        // Kept for later casts to MineCollectActivity in enterSelectMode and as the context for
        // sharing and the delete dialog.
        this.activity = activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * ActionMode回调事件监听（空实现）
     */
    public static class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }
        
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
        
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
        
        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
    
    /**
     * 进入到预览界面
     */
    private void openPreview(int position) {
        // Splits items by kind in list order and records the tapped item's index within its own
        // kind; e.g. for [image, video, image, video] and position 3, videoList ends with two
        // paths and realPosition is 1.
        ArrayList<String> videoList = new ArrayList<String>();
        ArrayList<MediaItem> videoItems = new ArrayList<MediaItem>();
        ArrayList<String> imgList = new ArrayList<String>();
        int realPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            if (item.isVideo()) {
                videoList.add(item.path);
                videoItems.add(item);
                if(i == position) {
                    realPosition = videoList.size() - 1;
                }
            } else {
                imgList.add(item.path);
                if(i == position) {
                    realPosition = imgList.size() - 1;
                }
            }
            
        }
        // The tapped item's kind picks the target screen; images are passed in list order, while
        // videos are re-sorted first.
        if(items.get(position).isVideo()) {
            // The tapped path is read before sortAndFindIndex rewrites videoList, so the index can
            // be found again after sorting.
            realPosition = sortAndFindIndex(videoItems, videoList,videoList.get(realPosition));
            String[] videoPaths = new String[videoList.size()];
            videoList.toArray(videoPaths);
            Intent intent = new Intent(getActivity(), LocalPlayerActivity.class);
            intent.putExtra("extra", videoPaths);
            intent.putExtra("position", realPosition);
            intent.putExtra("from_page", "CollectAlbumFragment");
            // The result code is ignored; request code 8 only makes onActivityResult reload the
            // list.
            startActivityForResult(intent, 8);
        } else {
            String[] imgURL = new String[imgList.size()];
            imgList.toArray(imgURL);
            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            intent.putExtra("imgs_extr", imgURL);
            intent.putExtra("img_pos", realPosition);
            intent.putExtra("from_page", "CollectAlbumFragment");
            startActivityForResult(intent, 8);
        }
    }
    
    /**
     * 按时间排序视频，重建路径列表，返回指定路径的新位置
     */
    private int sortAndFindIndex(ArrayList<MediaItem> videoItems, ArrayList<String> videoList, String path) {
        // Sorts ascending by sortTime, and a null on either side compares as equal; e.g. sortTimes
        // [30, 10, 20] become [10, 20, 30].
        Collections.sort(videoItems,new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareItems((MediaItem)object1, (MediaItem)object2);
            }
            
            public int compareItems(MediaItem object1, MediaItem object2) {
                int ret = 0;
                if(object1 == null || object2 == null) {
                    return ret;
                }
                if(object1.sortTime < object2.sortTime){
                    ret = -1;
                } else if(object1.sortTime > object2.sortTime){
                    ret = 1;
                }
                return ret;
            }
            
        });
        // videoList is rebuilt in sorted order so the player gets paths that line up with the
        // returned index.
        videoList.clear();
        int realPosition = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            // If several items share the path, the last match wins; if none match, 0 is returned.
            if(videoItems.get(i).path.equals(path)) {
                realPosition = i;
            }
            videoList.add(videoItems.get(i).path);
        }
        return realPosition;
    }
    
    @Override
    protected boolean hasToolbar() {
        return false;
    }
    
    @Override
    public String getTitle() {
        return getStringRes(R.string.mine_collect);
    }
    
    /**
     * 加载收藏列表：可先显示缓存中的部分，再在后台加载全部
     */
    private void loadItems(boolean fromCache) {
        // Only onCreateView passes true; the reload after a preview skips the quick query and
        // waits for the full load.
        if(fromCache) {
            List<MediaItem> collect = new ArrayList<MediaItem>();
            collect.addAll(fileManager.imageManager.getCollectedItems(true, 300));
            collect.addAll(fileManager.videoManager.getCollectedItems(true, 300));
            // The adapter is invalidated before the list is swapped and notified afterwards, so
            // the grid never draws from a half-replaced list.
            this.adapter.notifyDataSetInvalidated();
            this.items = collect;
            this.adapter.notifyDataSetChanged();
        }
        TaskUtils.executeTask(new AsyncTask<Object, Void, List<MediaItem>>(){
            @Override
            protected List<MediaItem> doInBackground(Object... params) {
                // Images are added before videos, so the grid always shows every image ahead of
                // every video.
                List<MediaItem> collect = new ArrayList<MediaItem>();
                collect.addAll(fileManager.imageManager.loadCollectedItems(true));
                collect.addAll(fileManager.videoManager.loadCollectedItems(true));
                return collect;
            }
            
            @Override
            protected void onPostExecute(List<MediaItem> collect) {
                // Runs on the main thread and replaces the whole list; items still held in
                // selectedItems remain the objects from the previous list.
                adapter.notifyDataSetInvalidated();
                items = collect;
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    private void initBottomBar() {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action needs at least one selected item; with none, a toast is shown and
                // no action runs.
                if(selectedItems.isEmpty()) {
                    ToastUtils.showShort(R.string.album_msg_select_zero);
                    return;
                }
                switch (v.getId()) {
                    case R.id.file_share_btn_lay:
                        shareSelected();
                        break;
                    case R.id.file_fave_btn_lay:
                        favoriteSelected();
                        break;
                    case R.id.file_delete_btn_lay:
                        confirmDelete();
                        break;
                    default:
                        break;
                }
            }
        };
        
        // Share and delete are made visible while the favourite and filter entries are hidden, so
        // only share and delete reach the listener from this menu.
        View bottomView = View.inflate(getActivity(), R.layout.album_file_bottom_layout, null);
        bottomView.findViewById(R.id.file_share_btn_lay).setOnClickListener(clickListener);
        bottomView.findViewById(R.id.file_fave_btn_lay).setOnClickListener(clickListener);
        bottomView.findViewById(R.id.file_delete_btn_lay).setOnClickListener(clickListener);
        bottomDialog = new BottomMenuDialog(getActivity(), bottomView);
        bottomView.findViewById(R.id.file_share_btn_lay).setVisibility(View.VISIBLE);
        bottomView.findViewById(R.id.file_fave_btn_lay).setVisibility(View.GONE);
        bottomView.findViewById(R.id.file_delete_btn_lay).setVisibility(View.VISIBLE);
        bottomView.findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
    }
    
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the tap that follows comes only from
            // performClick in enterSelectMode.
            enterSelectMode(v);
            return true;
        }
    };
    
    private void enterSelectMode(View v) {
        // Does nothing if selection mode is already on, so a second long press neither restarts
        // the action mode nor toggles the cell.
        if(!selectMode) {
            selectMode = true;
            actionMode = ((MineCollectActivity)activity).startSupportActionMode(new CollectAlbumFragment.ActionModeCallback());
            bottomDialog.showMenu();
            if(v != null) {
                // selectMode is already true here, so this click selects the pressed cell instead
                // of opening a preview.
                v.performClick();
            }
        }
    }
    
    /**
     * Returns true when there was no selection mode to leave, and false after leaving it.
     */
    public boolean exitSelectMode(boolean animationEffect) {
        if(!selectMode) {
            return true;
        }
        selectMode = false;
        if(actionMode != null) {
            actionMode.finish();
        }
        bottomDialog.dismiss();
        // Clearing before notifying makes every cell redraw with its selection mark hidden.
        selectedItems.clear();
        adapter.notifyDataSetChanged();
        return false;
    }
    
    private void shareSelected() {
        ArrayList<Uri> images = new ArrayList<Uri>();
        ArrayList<Uri> videos = new ArrayList<Uri>();
        ArrayList<Long> videoDurations = new ArrayList<Long>();
        // Copies the set into a list and sorts it by MediaItem's natural order, so shared URIs
        // follow that order rather than hash order.
        ArrayList<MediaItem> sortItems = new ArrayList<MediaItem>(selectedItems.size());
        sortItems.addAll(selectedItems);
        Collections.sort(sortItems);
        for (MediaItem item2 : sortItems) {
            if (item2.isVideo()) {
                videos.add(Uri.parse(VideoItem.toUri(item2.path)));
                // durations stays parallel to videos, one entry per shared video in the same
                // order.
                videoDurations.add(((VideoItem)item2).duration);
            } else {
                images.add(Uri.parse(ImageItem.toUri(item2.path)));
            }
        }
        long[] durations = new long[videoDurations.size()];
        for (int i = 0; i < videoDurations.size(); i++) {
            durations[i] = videoDurations.get(i);
        }
        
        boolean hasShareImg = false;
        if (!images.isEmpty()) {
            if (images.size() == 1) {
                ShareHelper.getInstance().share(activity, false, "", images.get(0), ShareHelper.TYPE_IMAGE);
            } else {
                ShareHelper.getInstance().share(activity, false, "", images, ShareHelper.TYPE_IMAGE);
            }
            hasShareImg = true;
        }
        
        if (!videos.isEmpty()) {
            // Images and videos are never shared together: when any image was shared, selected
            // videos only produce a toast; e.g. two images plus one video shares the two images
            // and shows the toast.
            if (hasShareImg) {
                ToastUtils.showShort(R.string.album_msg_not_support_share_img_video);
            } else {
                if (videos.size() == 1) {
                    ShareHelper.getInstance().share(activity, false, "", videos.get(0), durations[0], ShareHelper.TYPE_VIDEO);
                } else {
                    // With several videos, a long toast is shown and all of them are still handed
                    // to the multi-video share call.
                    ToastUtils.showLong(R.string.share_video_only_one_video_support);
                    ShareHelper.getInstance().share(activity, false, "", videos, durations, ShareHelper.TYPE_VIDEO);
                }
            }
        }
        // Selection mode ends after any share attempt, including one that only showed a toast.
        exitSelectMode(true);
    }
    
    private void favoriteSelected() {
        Iterator<MediaItem> it = selectedItems.iterator();
        while (it.hasNext()) {
            MediaItem item = it.next();
            // Each selected item is flagged before saveCollect(..., true) stores the whole set.
            item.favorite = true;
        }
        fileManager.saveCollect(selectedItems, true);
        exitSelectMode(true);
    }
    
    private void confirmDelete() {
        final ConfirmDialog dialog = DialogFactory.createConfirmDialog(activity, getStringRes(R.string.album_con_confirm_delete_file));
        dialog.cancelable = true;
        dialog.setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: delete first, then close the dialog, then leave selection
                // mode, which clears selectedItems again and refreshes the grid.
                deleteSelected();
                dialog.dismiss();
                exitSelectMode(true);
            }
        });
        dialog.cancelable = true;
        dialog.show();
    }
    
    private void deleteSelected() {
        // The grid is invalidated before removal because items is changed in place while the
        // adapter reads it.
        adapter.notifyDataSetInvalidated();
        for (MediaItem item : selectedItems) {
            items.remove(item);
        }
        // saveCollect(..., false) is given the same set that was removed from items, before the
        // set is cleared.
        fileManager.saveCollect(selectedItems, false);
        selectedItems.clear();
        ToastUtils.showShort(R.string.album_msg_all_file_deleted);
        // When nothing is left, the empty view replaces the grid and the adapter is not notified.
        if(items.isEmpty()) {
            showEmptyView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each cell view carries its ViewHolder as a tag, set in getView, which supplies the
            // item and position.
            ViewHolder holder = (ViewHolder) view.getTag();
            if(selectMode) {
                if(selectedItems.contains(holder.item)) {
                    selectedItems.remove(holder.item);
                    // favoriteTag serves as the selection mark; its visibility is changed directly
                    // on the cell without a full adapter refresh.
                    holder.favoriteTag.setVisibility(View.GONE);
                } else {
                    selectedItems.add(holder.item);
                    holder.favoriteTag.setVisibility(View.VISIBLE);
                }
            } else {
                openPreview(holder.position);
            }
        }
    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8:
                // Any return from either preview reloads in the background without the quick
                // cached query, whatever the result code.
                loadItems(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when back was used to leave selection mode, and false when the host should
        // handle it.
        boolean backPressed = false;
        if(selectMode) {
            exitSelectMode(true);
            backPressed = true;
        } 
        return backPressed;
    }
    
    /**
     * 文件Grid Adapter
     */
    public class GridAdapter extends BaseAdapter {
        public GridAdapter() {
        }
        
        @Override
        public int getCount() {
            // Adds one extra row of four blank cells; e.g. 10 items give 14 cells, and cells 10 to
            // 13 are drawn invisible.
            return items.size() + 4;
        }
        
        @Override
        public Object getItem(int position) {
            // Returns null for the padding cells and for any out-of-range position.
            if(position < items.size() && position >= 0) {
                return items.get(position);
            }
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell gets its listeners and holder once; recycled cells reuse them and only
            // rebind the data below.
            if (convertView == null) {
                holder = new ViewHolder(); 
                convertView = View.inflate(getActivity(), R.layout.album_griditem_file_layout, null); 
                
                holder.coverImage = (ImageView) convertView.findViewById(R.id.file_cover_img);
                holder.favoriteTag = (ImageView) convertView.findViewById(R.id.fave_tag_img);
                holder.selectTag = (ImageView) convertView.findViewById(R.id.select_tag_img);
                holder.videoTag = (ImageView) convertView.findViewById(R.id.video_tag_img);
                holder.durationText = (TextView) convertView.findViewById(R.id.video_durationg_txt);
                holder.progressBar = (SimpleDownProgress) convertView.findViewById(R.id.down_progress);
                holder.progressBar.setProgress(100);
                convertView.setOnLongClickListener(longClickListener);
                convertView.setOnClickListener(clickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The height is set on every bind, so recycled cells also get the square size computed
            // in onCreateView.
            LayoutParams params = holder.coverImage.getLayoutParams();
            params.height = itemSize;
            holder.coverImage.setLayoutParams(params);
            if(position > (items.size()-1)) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                MediaItem item = items.get(position);
                
                holder.position = position;
                holder.item = item;
                // This tag is the position each thumbnail task checks before and after decoding.
                holder.coverImage.setTag(position);
                holder.favoriteTag.setBackgroundResource(R.drawable.comm_select_btn);
                if(selectedItems.contains(item)) {
                    holder.favoriteTag.setVisibility(View.VISIBLE);
                } else {
                    holder.favoriteTag.setVisibility(View.GONE);
                }
                
                if(item.isVideo()) {
                    holder.videoTag.setVisibility(View.VISIBLE);
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.durationText.setText(((VideoItem)item).getDurationText());
                } else {
                    holder.videoTag.setVisibility(View.GONE);
                    holder.durationText.setVisibility(View.GONE);
                }
                    
                TaskUtils.executeTask(new AsyncTask<Object, Void, Bitmap>() {
                    private int tagPosition;
                    private ImageView imageView;
                    
                    {
                        // Runs when the task is created, so tagPosition captures the position just
                        // bound to this cell.
                        imageView = holder.coverImage;
                        tagPosition = (Integer) imageView.getTag();
                    }
                    
                    @Override
                    protected Bitmap doInBackground(Object... params) {
                        return decode(params);
                    }
                    
                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        showBitmap(bitmap);
                    }
                    
                    protected Bitmap decode(Object... params) {
                        // Stops the decode if this cell's tag no longer matches the position
                        // captured when the task was created, or the position is past the real
                        // items; getItem returns null for padding positions, so item is checked
                        // below as well.
                        if(tagPosition != position || position >= items.size()) {
                            return null;
                        }
                        try {
                            MediaItem item = (MediaItem) getItem(position);
                            Bitmap bitmap = null;
                            if (item != null && item.path != null) {
                                // The thumbnail file is decoded, while the null check is on path.
                                bitmap = BitmapFactory.decodeFile(item.thumbPath);
                            }
                            return bitmap;
                        } catch (OutOfMemoryError err) {
                            // On running out of memory, the shared memory cache is emptied and a
                            // collection is requested, and the cell receives a null bitmap.
                            CacheStore.memCache.clear();
                            System.gc();
                        }
                        return null;
                    }
                    
                    protected void showBitmap(Bitmap bitmap) {
                        Object currentTag = imageView.getTag();
                        // Drops the result if the cell was rebound to another position while
                        // decoding, so a recycled cell never shows the wrong thumbnail.
                        if (!(currentTag instanceof Integer) || (Integer) currentTag != tagPosition) {
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                    
                });
            }
            return convertView;
        }
    }
    
    /**
     * Per-cell view references plus the bound position and item, read by the tap handler; position
     * and item are set only for real items, not padding cells.
     */
    public static class ViewHolder {
        public ImageView coverImage;
        public ImageView videoTag;
        public TextView durationText;
        public ImageView favoriteTag;
        public ImageView selectTag;
        public SimpleDownProgress progressBar;
        public int position;
        public MediaItem item;
    }
}
