/*
 * Shows the album's folders as a two-column grid of square covers, each with a name and file
 * count, and lets the user open one folder or select several and delete them. The folder list
 * comes from the album manager's folder source and is swapped in by refreshFolders, which runs on
 * resume and whenever the manager posts a folder-list message to msgArrival. A long click enters
 * select mode, which starts an action mode and shows the bottom delete menu. The click listeners,
 * the action-mode callback and the delete flow all share selectedFolders, selectMode and
 * needRefresh. setContainer must supply the fragment before any long click, because entering and
 * leaving select mode toggle the fragment's switch.
 */
package com.bririrex.app.ui.handlerview.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.album.dao.FolderDataSource;
import com.bririrex.app.sdk.bz.album.model.AlbumFolder;
import com.bririrex.app.sdk.bz.album.model.MediaItem;
import com.bririrex.app.sdk.bz.album.service.AlbumManager;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.cache.AsyncBitmapLoader;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.activity.car.MainActivity4Car;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.car.AlbumFragment4Car;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.widget.dialog.BottomMenuDialog;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 相册图片文件夹视图
 */
public class AlbumPhotosModeView4Car extends AbsHandlerView implements IMsgObserver {

    private GridView    gridView;
    private AlbumFragment4Car  fragment;
    private ActionMode  actionMode;
    private FolderAdapter   adapter;
    private Context context;
    /**
     * Pixel height given to every grid cell, computed once in computeCoverSize from the shorter
     * screen side, so cells keep the same size in either orientation.
     */
    public int              coverSize                     = 0;
    private AlbumManager    albumManager;
    private FolderDataSource    folderSource;
    /**
     * Starts as an empty list and is later replaced by the list from folderSource. The adapter
     * reads it directly for every count and cell.
     */
    private List<AlbumFolder>   folders;
    private String              selectionTitleFormat;
    private boolean             selectMode                = false;
    private MainActivity4Car activity;
    private BottomMenuDialog bottomMenu;
    /**
     * Folders ticked while in select mode. Membership relies on AlbumFolder equality, and
     * setAllSelected(false) empties the set whenever select mode ends.
     */
    private HashSet<AlbumFolder> selectedFolders;
    /**
     * Set when a folder is opened so that a second tap cannot start another activity. It is
     * cleared only in onResume, when the user comes back to this view.
     */
    private boolean             clickLocked               = false;
    /**
     * Tells exitSelectMode whether to reload the album. Entering select mode sets it, and the
     * delete flow clears it so that the background task does the reload after deleting.
     */
    private boolean             needRefresh               = true;
    private DisplayMetrics      displayMetrics;
    private View                emptyView;

    // Negative folder ids are virtual folders: -10 images, -20 videos, -30 warnings, -40 favourites, -50 tracks
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // getView gives every cell this listener and stores the cell's holder as its tag, so
            // the holder carries the bound folder. In select mode a tap toggles the folder and its
            // tick; otherwise the tap opens the folder, skipping folders with no files.
            GridItemHolder holder = (GridItemHolder) v.getTag();
            if (selectMode) {
                if (selectedFolders.contains(holder.folder)) {
                    selectedFolders.remove(holder.folder);
                    holder.selectImage.setVisibility(View.GONE);
                }
                else {
                    selectedFolders.add(holder.folder);
                    holder.selectImage.setVisibility(View.VISIBLE);
                }
                updateSelectionTitle();
            }
            else {
                if (holder.folder.fileCount <= 0) {
                    return;
                }
                if (clickLocked) {
                    return;
                }
                clickLocked = true;
                Intent intent=null;
                // The track folder opens its own activity, and every other folder opens the
                // thumbnail list, keyed by folder id. For example, id -20 gets the all-video label
                // as its title, a positive id gets the manager's folder name, and any other id
                // gets an empty title.
                if(holder.folder.id == -50){
                    intent=new Intent(context,TracesActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }else{
                    intent=new Intent();
                    intent.putExtra("file_list_key", holder.folder.id);
                    String title = holder.folder.id == -20 ? activity
                            .getString(R.string.album_lable_folder_all_video)
                            : holder.folder.id == -10 ? activity
                                    .getString(R.string.album_lable_folder_all_image)
                                    : holder.folder.id == -40 ? activity
                                            .getString(R.string.album_lable_folder_all_fave)
                                            : holder.folder.id == -30 ? activity
                                                    .getString(R.string.album_lable_folder_all_warn)
                                                    : holder.folder.id > 0 ? albumManager.getFolderName(holder.folder.id) : "";
                    intent.putExtra("title_key", title);
                    intent.setClass(context, AlbumThumbActivity.class);
                    context.startActivity(intent);
                }

            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Read before enterSelectMode flips selectMode, so the return value reflects whether
            // this press started select mode.
            boolean entering = !selectMode;
            enterSelectMode(v);
            // Consumed only when it starts select mode, so no click toggles the folder on release.
            return entering;
        }
    };

    public AlbumPhotosModeView4Car(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        // The cast means this view can only be created inside MainActivity4Car; any other context
        // throws ClassCastException.
        this.activity = (MainActivity4Car)context;
        this.init();
    }

    public AlbumPhotosModeView4Car(Context context){
        super(context);
        this.context = context;
        this.activity = (MainActivity4Car)context;
        this.init();

    }

    private void init(){
        albumManager = SdkManager.getInstance().albumManager;
        folderSource = albumManager.folderDataSource;
        folders = new ArrayList<>();

        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById below finds the grid.
        View.inflate(context, R.layout.album_handler_photo_grid, this);
        gridView = (GridView) findViewById(R.id.folder_layout_girdView);

        gridView.setNumColumns(2);

        adapter = new FolderAdapter();
        gridView.setAdapter(adapter);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(new ColorDrawable(0));

        computeCoverSize();
        selectionTitleFormat = context.getString(R.string.comm_title_choice_nums);
        selectedFolders = new HashSet<AlbumFolder>();

        // The bottom menu is built once here; select mode only shows or dismisses it.
        setupBottomMenu();
        // 196611: folder list changed, 198657: folder cover image changed
        albumManager.registerListener(196611, this);
        albumManager.registerListener(198657, this);
    }

    private void refreshFolders() {

        // Skipped while hidden, so a later onResume or folder-list message does the refresh. The
        // swap happens only when folderSource returns a different list object than the one held,
        // since the comparison is by reference.
        if (getVisibility() == VISIBLE) {
            // 列表为空也需要更新界面
            List<AlbumFolder> flst = folderSource.getFolders(false);
            if (folders != flst) {
                if(emptyView==null) {
                    // Attached on the first refresh so that the grid shows the empty view when the
                    // new list has no folders.
                    emptyView = findViewById(R.id.folder_layout_girdView_emptyview);
                    gridView.setEmptyView(emptyView);
                }
                // Invalidating before replacing the list makes the grid drop views bound to the
                // old list; notifyDataSetChanged then rebuilds the grid from the new one.
                adapter.notifyDataSetInvalidated();
                folders = flst;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupBottomMenu() {

        View custView = View.inflate(getContext(), R.layout.album_folder_bottommenu_layout, null);
        bottomMenu = new BottomMenuDialog((Activity) context, custView);

        custView.findViewById(R.id.root_detele_btn_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting with nothing selected only shows a toast and keeps select mode open.
                if (selectedFolders.isEmpty()) {
                    ToastUtils.show(R.string.album_msg_select_zero);
                    return;
                }

                final ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(context,
                        context.getString(R.string.album_con_confirm_delete_folder));
                confirmDialog.highlightConfirm = true;
                confirmDialog.setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        needRefresh = false;
                        // The selection is copied first because exitSelectMode calls
                        // setAllSelected(false), which clears selectedFolders. Finishing the
                        // action mode then reaches exitSelectMode again through
                        // onDestroyActionMode; with needRefresh already false, neither call
                        // reloads.
                        final HashSet<AlbumFolder> selectFolder = new HashSet<AlbumFolder>();
                        selectFolder.addAll(selectedFolders);
                        exitSelectMode();
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        confirmDialog.dismiss();

                        // File deletion and then the album reload run in that order on a
                        // background task, after the dialogs have been closed.
                        new BackgroundTask("doDeleteFolder") {
                            @Override
                            public void doWork() {
                                deleteFolders(selectFolder);
                                SdkManager.getInstance().albumManager.reload();
                            }
                        }.execute();

                    }
                });
                confirmDialog.show();
            }
        });
    }

    private void computeCoverSize() {

        displayMetrics = getResources().getDisplayMetrics();
        int coverPadding = activity.getResources()
                .getDimensionPixelSize(R.dimen.album_folder_item_cover_padding);
        int horizontalSpace = activity.getResources()
                .getDimensionPixelSize(R.dimen.album_folder_item_vertical_spacing);
        // Subtracts one column gap and the padding on both sides from the shorter screen side,
        // then halves the result for two columns; the cast truncates before the integer division.
        // For example, 1080x1920 with a gap of 10 and padding of 8 gives (1080-10-16)/2 = 527.
        coverSize = (int)(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 1.0
                - horizontalSpace * (2 - 1) - coverPadding * 2) / 2;
    }

    /**
     * Keeps the views of one grid cell and the folder bound to it. Each holder owns its own cover
     * loader, so a recycled cell reuses its loader.
     */
    public static class GridItemHolder {
        public View          rootView;
        public ImageView     coverImage;
        public ImageView     warnImage;
        public ImageView     selectImage;
        public TextView      nameText;
        public TextView      countText;
        public AlbumFolder   folder;
        public int           position;

        /**
         * Shared by all holders and read once when the class loads.
         */
        public static String cacheDir = AsyncBitmapLoader.getCacheDir();

        public AsyncBitmapLoader<AlbumFolder, Bitmap> coverLoader = new AsyncBitmapLoader<AlbumFolder, Bitmap>(
                cacheDir) {
            @Override
            protected void onResult(Bitmap result) {

                showCover(result);
            }

            @Override
            protected Bitmap loadInBackground(AlbumFolder param) {

                return decodeCover(param);
            }

            protected Bitmap decodeCover(AlbumFolder folder) {

                // Returns null when the folder has no cover file or no local path, or when
                // decoding fails. On OutOfMemoryError it requests a garbage collection and gives
                // up on this cover.
                Bitmap bm = null;
                try {
                    if(folder.coverFile!=null && !StringUtils.isEmpty(folder.coverFile.localPath)) {
                        bm = BitmapFactory.decodeFile(folder.coverFile.localPath);
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                } catch (Exception e) {
                    Logger.error("AlbumPhotosModeView", e);
                }
                return bm;
            }

            protected void showCover(Bitmap result) {
                // Reads the holder's current folder, not the one passed to load, so it reflects
                // whichever folder the cell is bound to when the result arrives. With no bitmap or
                // no files, the placeholder shows instead, or the track picture for the track
                // folder.
                if (result != null && folder.fileCount > 0) {
                    coverImage.setImageBitmap(result);
                }
                else {
                    coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
                    if(folder.id == -50){
                        coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
                    }
                }
            }
        };
    }

    public class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            return folders.size();
        }

        @Override
        public Object getItem(int position) {

            // Out-of-range positions return null instead of throwing, while getView itself indexes
            // folders directly.
            if (position >= folders.size() || position < 0) {
                return null;
            }
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            GridItemHolder holder;
            // New cells are inflated once and wired with both listeners; recycled cells reuse the
            // holder stored in their tag.
            if (null == convertView) {
                holder = new GridItemHolder();
                convertView = View.inflate(context, R.layout.album_griditem_folder_layout,
                        null);
                holder.rootView = convertView
                        .findViewById(R.id.root);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.folder_cover_img);
                holder.warnImage = (ImageView) convertView.findViewById(R.id.warn_tag_img);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.select_tag_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.folder_name_text);
                holder.countText = (TextView) convertView.findViewById(R.id.folder_file_num_text);

                convertView.setTag(holder);
                convertView.setOnLongClickListener(itemLongClickListener);
                convertView.setOnClickListener(itemClickListener);
            }
            else {
                holder = (GridItemHolder) convertView.getTag();
            }
            //调整大小
            ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
            // A freshly inflated root with no parent has no layout params yet, so grid params are
            // created. Either way the height is forced to coverSize.
            if (params == null) {
                params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverSize);
            }
            params.height = coverSize;
            holder.rootView.setLayoutParams(params);
            holder.position = position;
            AlbumFolder folder = folders.get(position);
            holder.folder = folder;
            // The tick is reset on every bind because a recycled cell may still show the tick of
            // the folder it held before.
            if (selectMode && selectedFolders.contains(folder)) {
                holder.selectImage.setVisibility(View.VISIBLE);
            }
            else {
                holder.selectImage.setVisibility(View.GONE);
            }
            // Positive ids use the manager's folder name and the known negative ids use fixed
            // labels. Any other id, or an empty name, falls back to the unknown-folder label.
            String fName = "";
            if(folder.id>0) {
                fName = albumManager.getFolderName(folder.id);
            }else if(folder.id == -20){
                fName = activity.getString(R.string.album_lable_folder_all_video);
            }else if(folder.id == -10){
                fName = activity.getString(R.string.album_lable_folder_all_image);
            }else if(folder.id == -40){
                fName = activity.getString(R.string.album_lable_folder_all_fave);
            }else if(folder.id == -30){
                fName = activity.getString(R.string.album_lable_folder_all_warn);
            }else if(folder.id == -50){
                fName = activity.getString(R.string.mine_track);
            }

            if(StringUtils.isEmpty(fName)){
                fName = activity.getString(R.string.album_lable_folder_all_unknown);
            }
            holder.nameText.setText(fName);
            holder.countText.setText(String.valueOf(folder.fileCount));
            // Only folders with files load a cover asynchronously; empty folders get the
            // placeholder at once.
            if (folder.fileCount > 0) {
                holder.coverLoader.load(folder);
            }
            else {
                holder.coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
                if(folders.get(position).id == -50){
                    holder.coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
                }
            }

            return convertView;
        }
    }

    private void deleteFolders(Collection<AlbumFolder> selectFolder) {

        // Gathers media items from every selected folder into one list, so deleteFiles runs a
        // single time. Virtual folders gather from both DAOs; for example, the favourites folder
        // takes favourite images and favourite videos.
        List<MediaItem> allDel = new ArrayList<>();
        for (AlbumFolder f : selectFolder) {
            if (f.id == -10) {
                allDel.addAll(albumManager.imageDao.getAllImages());
            }
            else if (f.id == -20) {
                allDel.addAll(albumManager.videoDao.getAllVideos());
            }
            else if (f.id == -30) {
                allDel.addAll(albumManager.imageDao.getWarnImages(0));
                allDel.addAll(albumManager.videoDao.getWarnVideos(0));
            }
            else if (f.id == -40) {
                allDel.addAll(albumManager.imageDao.getFavoriteImages(true));
                allDel.addAll(albumManager.videoDao.getFavoriteVideos(true));
            }else if(f.id==-50){
                Logger.debug("AlbumPhotosModeView","doDeleteFolder KEY_ALL_TRACK");
                PaiyouqManager gMgr = PaiyouqManager.getInstance();
                List<Resfrag> flist = gMgr.getAllResfrags();
                for(Resfrag resfrag : flist){
                    gMgr.deleteResfrag(resfrag);
                }

                if(allDel == null || allDel.isEmpty()){
                    albumManager.sendMessage(196611, (Object) null);
                }
            } else {
                allDel.addAll(albumManager.imageDao.getImagesByFolder(f.id));
                allDel.addAll(albumManager.videoDao.getVideosByFolder(f.id));
            }
            // Zeroing the count on these folder objects makes any cell still bound to them show
            // the empty cover and refuse to open.
            f.fileCount = 0;
        }
        albumManager.deleteFiles(allDel);
        ToastUtils.show(R.string.album_msg_all_folder_deleted);
    }

    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.comm_select_opt_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu is left as it was created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The select-all item keeps its own checked state, where checked means all selected. A
            // tap either selects every folder or clears the selection, and swaps the icon to
            // match.
            switch (item.getItemId()) {
                case R.id.menu_select:
                    if (item.isChecked()) {
                        setAllSelected(false);
                        item.setChecked(false);
                        item.setIcon(R.drawable.comm_img_actionbar_checkall_not_nor);
                    }
                    else {
                        setAllSelected(true);
                        item.setChecked(true);
                        item.setIcon(R.drawable.comm_img_actionbar_checkall_nor);
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            exitSelectMode();
        }
    }

    private void setAllSelected(boolean b) {
        // Selecting all adds every folder in the current list, virtual ones included; the adapter
        // refresh then redraws each tick.
        if (b) {
            for (AlbumFolder f : folders) {
                selectedFolders.add(f);
            }
        }
        else {
            selectedFolders.clear();
        }
        updateSelectionTitle();
        adapter.notifyDataSetChanged();
    }

    private void enterSelectMode(View v) {
        // Does nothing when already in select mode. The fragment's switch is disabled while
        // selecting, and any pending album task is cancelled before the action mode starts.
        if (selectMode == false) {
            fragment.setSwitchEnabled(false);
            selectMode = true;
            bottomMenu.showMenu();
            needRefresh = true;

            if(SdkManager.getInstance().albumManager.pendingTask!=null){
                SdkManager.getInstance().albumManager.pendingTask.cancel();
            }
            
            actionMode = activity.startSupportActionMode(new ActionModeCallback());
            // With selectMode now true, this click toggles the pressed folder into the selection
            // and sets the title count.
            v.performClick();
        }
    }

    private void exitSelectMode() {
        // Runs both from the delete flow and from onDestroyActionMode. Each run re-enables the
        // fragment switch, dismisses the menu and clears the selection, and it reloads only while
        // needRefresh is true.
        fragment.setSwitchEnabled(true);
        selectMode = false;
        bottomMenu.dismiss();
        setAllSelected(false);
        if (needRefresh) {
            //SDK内部已通知UI
            SdkManager.getInstance().albumManager.reload();
        }
    }

    private void updateSelectionTitle() {
        if (actionMode != null) {
            // Fills the count into the title format, so three ticked folders put 3 in its
            // placeholder. Does nothing before an action mode exists.
            actionMode.setTitle(MessageFormat.format(selectionTitleFormat, selectedFolders.size()));
        }
    }

    @Override
    public void onResume() {
        // Coming back to this view unlocks folder opening and picks up any new folder list.
        clickLocked = false;
        refreshFolders();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void setContainer(AbsActionbarActivity activity, AbsFragment container, Bundle savedInstanceState) {
        // Only the fragment is kept. The activity argument is not stored; the view uses the
        // activity cast from its context.
        fragment = (AlbumFragment4Car) container;
    }

    @Override
    public void onDetach() {
        // Removes this observer from the manager so it gets no more folder messages after
        // detaching.
        albumManager.unregisterListener(this);
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Each case posts its work to the application's UI handler instead of touching views on
        // the calling thread. Folder-list changes refresh only while the activity reports that it
        // is shown, and cover changes just redraw the cells. Always returns false.
        switch (what) {
            case 196611:
                Logger.debug("AlbumPhotosModeView","AlbumPhotosModeView activity.isActivityShow() = "+activity.isActivityShow());
                if(activity.isActivityShow()) {
                    VApplication.getApp().uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshFolders();
                        }
                    });
                }
                break;
            case 198657:
                VApplication.getApp().uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
        return false;
    }
}
