/*
 * Shows the album's folders as a two-column grid of cards, each with a cover, a name and a file
 * count, and opens the chosen folder's thumbnails or the journey screen. Data comes from the album
 * manager's folder source; messages from the album manager are posted to the main handler, which
 * refreshes or redraws the grid. A long press enters an edit mode built from a support action mode
 * and a bottom menu dialog; both share the selectedFolders set. Delete copies that set, leaves
 * edit mode, then removes the files on a background task and reloads the folders.
 */
package com.bririrex.app.ui.handlerview;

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
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.bz.album.dao.FolderDataSource;
import com.bririrex.app.sdk.bz.album.model.AlbumFolder;
import com.bririrex.app.sdk.bz.album.model.MediaItem;
import com.bririrex.app.sdk.bz.album.service.AlbumManager;
import com.bririrex.app.sdk.bz.journey.Journey;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.async.AsyncBitmapLoader;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.MyJourneyActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment;
import com.bririrex.app.ui.widget.dialog.BottomMenuDialog;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

/**
 * 文件描述：图片模式-包括视频文件
 * <p>
 */
public class AlbumPhotosModeView extends AbsHandlerView implements IMsgObserver{
	/**
	 * Message types this view registers for with the album manager; msgArrival branches on them.
	 */
	private static final int ALBUM_TYP_FILE_CHANGED = 196611;
	private static final int ALBUM_TYP_FBN_CHANGED = 198657;
	/**
	 * Negative ids mark the virtual folders that gather files across real folders; positive ids
	 * are real folders whose names come from the album manager.
	 */
	private static final int KEY_ALL_IMAGE = -10;
	private static final int KEY_ALL_VIDEO = -20;
	private static final int KEY_ALL_WARN = -30;
	private static final int KEY_ALL_FAVORITE = -40;
	private static final int KEY_ALL_TRACK = -50;

	private Context context;
	private MainActivity mainActivity;
	/**
	 * Pixel height given to every grid cell, set once by initItemHeight and applied in getView.
	 */
	public int itemHeight = 0;
	private AlbumManager dataManager;
	private FolderDataSource folderSource;
	private List<AlbumFolder> folderList;
	private GridView gridView;
	private FolderAdapter folderAdapter;
	private View emptyView;
	private AlbumFragment albumFragment;
	/**
	 * Folders ticked in edit mode; selectAll and exitEditMode clear it, and the delete action
	 * reads it.
	 */
	private HashSet<AlbumFolder> selectedFolders;
    private ActionMode actionMode;
    private String selectionTitleFormat;
    private BottomMenuDialog bottomMenuDialog;
	private boolean isEditMode = false;
	private DisplayMetrics displayMetrics;
	//记录是否在点击事件处理中(防频繁点击)
	private boolean isClickHandling = false;
	//退出编辑模式时，是否允许刷新列表
	private boolean shouldRefreshOnExit = true;
	
	/**
	 * The context must be a MainActivity, or the cast throws ClassCastException.
	 */
	public AlbumPhotosModeView(Context context) {
		super(context);
		this.context = context;
		this.mainActivity = (MainActivity)context;
		init();
	}
	
	public AlbumPhotosModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mainActivity = (MainActivity)context;
		init();
	}

	/**
	 * Listeners are registered here as well as in onShow, so messages arrive from construction on.
	 */
	private void init() {
		dataManager = SdkManager.getInstance().albumManager;
		folderSource = dataManager.folderDataSource;
		folderList = new ArrayList<AlbumFolder>();
		View.inflate(context, R.layout.album_handler_photo_grid, this);
		gridView = (GridView) findViewById(R.id.folder_layout_girdView);
		gridView.setNumColumns(2);
		folderAdapter = new FolderAdapter();
		gridView.setAdapter(folderAdapter);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setSelector(new ColorDrawable(0)); //item点击背景透明
		initItemHeight();
		selectionTitleFormat = context.getString(R.string.comm_title_choice_nums);
		selectedFolders = new HashSet<AlbumFolder>();
		initBottomMenu();
		dataManager.registerListener(ALBUM_TYP_FILE_CHANGED, this);
		dataManager.registerListener(ALBUM_TYP_FBN_CHANGED, this);
	}

	/**
	 * Skips the work while hidden. The adapter is told only when getFolders returns a different
	 * list instance; if the same instance comes back, the grid is not notified. The empty view is
	 * looked up and attached on the first change only.
	 */
	private void refreshFolders() {
		if (this.getVisibility() != View.VISIBLE) {
			return;
		}
		List<AlbumFolder> curList = folderSource.getFolders(true);
		if(folderList != curList){
			if(null == emptyView){
				emptyView = findViewById(R.id.folder_layout_girdView_emptyview);
				emptyView.setVisibility(View.VISIBLE);
				gridView.setEmptyView(emptyView);
			}
			folderAdapter.notifyDataSetInvalidated();
			folderList = curList;
			folderAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The dialog only holds the delete button; it is shown in enterEditMode and dismissed in
	 * exitEditMode.
	 */
	private void initBottomMenu() {
		View lay = View.inflate(getContext(), R.layout.album_folder_bottommenu_layout, null);
		bottomMenuDialog = new BottomMenuDialog((Activity)context, lay);
		
		//删除
		lay.findViewById(R.id.root_detele_btn_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFolders.isEmpty()) {
					ToastUtils.show(R.string.album_msg_select_zero);
					return;
				}
				final ConfirmDialog confirmDialog = DialogFactory
						.createConfirmDialog(
								context,
								context.getString(R.string.album_con_confirm_delete_folder));
				confirmDialog.cancelable = true;
				confirmDialog.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 暂时屏蔽list改变回调，等删除完在刷新
						shouldRefreshOnExit = false;
						// A copy is needed because exitEditMode calls selectAll(false), which
						// empties selectedFolders before the background task runs.
						final HashSet<AlbumFolder> deleteFolders = new HashSet<AlbumFolder>();
						deleteFolders.addAll(selectedFolders);
						exitEditMode();
						if (actionMode != null) {
							actionMode.finish();
						}
						confirmDialog.dismiss();
						// 在后台线程中处理删除
						BackgroundTask deleteTask = new BackgroundTask("doDeleteFolder") {
							@Override
							public void doInBackground() {
								deleteFolders(deleteFolders);
								SdkManager.getInstance().albumManager.reloadFolders();
							}
						};
						deleteTask.execute();
					}
				});
				confirmDialog.show();
			}
		});
	}

     /**
      * Uses the shorter screen side, so the height is the same in either orientation. Example:
      * width 1080, padding 10, spacing 20 gives 1080 - 20 - 20 = 1040, then 1040 / 2 = 520 pixels.
      */
     private void initItemHeight() {
    	  displayMetrics = getResources().getDisplayMetrics();
          int padding = mainActivity.getResources().getDimensionPixelSize(R.dimen.album_folder_item_cover_padding);
          int spacing = mainActivity.getResources().getDimensionPixelSize(R.dimen.album_folder_item_vertical_spacing);
          int numColumns = 2;
          int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
          int horizontalSpacing = spacing * (numColumns - 1);
          int horizontalPaddings = padding * numColumns;
          int widthWithoutPaddings = width - horizontalSpacing - horizontalPaddings;
          itemHeight = widthWithoutPaddings / numColumns;
      }

	/**
	 * Runs on the background task. Collects the media items of each chosen folder by its id kind,
	 * deletes them in one deleteFiles call, then shows a toast. The track folder deletes its
	 * Resfrag entries directly, not through items. Each folder's fileCount is set to zero in
	 * memory before the reload.
	 */
	private void deleteFolders(Collection<AlbumFolder> folders) {
		List<MediaItem> items = new ArrayList<>();
		for (AlbumFolder folder : folders) {
			if (folder.id == KEY_ALL_IMAGE) {
				items.addAll(dataManager.imageDao.queryAll());
			} else if (folder.id == KEY_ALL_VIDEO) {
				items.addAll(dataManager.videoDao.queryAll());
			} else if(folder.id == KEY_ALL_WARN){
				items.addAll(dataManager.imageDao.queryWarnFiles(0));
				items.addAll(dataManager.videoDao.queryWarnFiles(0));
			} else if (folder.id == KEY_ALL_FAVORITE) {
				items.addAll(dataManager.imageDao.queryFavorites(true));
				items.addAll(dataManager.videoDao.queryFavorites(true));
			} else if(folder.id == KEY_ALL_TRACK){
				Logger.debug("AlbumPhotosModeView", "doDeleteFolder KEY_ALL_TRACK");
				PaiyouqManager paiyouqManager = PaiyouqManager.getInstance();
				//删除每一条轨迹
                List<Resfrag> pailist = paiyouqManager.getResfragList();
                for(Resfrag resfrag : pailist) {
                    paiyouqManager.deleteResfrag(resfrag);
                }
				//没有待删除的文件时，直接发送文件改变消息
				if (items == null || items.isEmpty()) {
					dataManager.notifyMessage(ALBUM_TYP_FILE_CHANGED, null);
				}
			}else {
				items.addAll(dataManager.imageDao.queryByFolder(folder.id));
				items.addAll(dataManager.videoDao.queryByFolder((long) folder.id));
			}
			//文件数清零
			folder.fileCount = 0;
		}
		dataManager.deleteFiles(items);
		ToastUtils.show(R.string.album_msg_all_folder_deleted);
	}

	/**
	 * Adding every folder from folderList or clearing the set, then refreshing the title count and
	 * redrawing so the select tags match.
	 */
	private void selectAll(boolean isSelected) {
		if (isSelected) {
			ListIterator<AlbumFolder> iterator = folderList.listIterator();
			while (iterator.hasNext()) {
				AlbumFolder folder = iterator.next();
				selectedFolders.add(folder);
			}
		} else {
			selectedFolders.clear();
		}
		updateTitle();
		folderAdapter.notifyDataSetChanged();
	}

	/**
	 * In edit mode a tap toggles the folder in selectedFolders and its tag. Otherwise it opens the
	 * folder only if it has files and no open is pending. isClickHandling stays true until onShow
	 * resets it, so repeated taps before returning open nothing more.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			FolderViewHolder holder = (FolderViewHolder) v.getTag();
			if (isEditMode) {
				if (selectedFolders.contains(holder.folder)) {
					selectedFolders.remove(holder.folder);
					holder.selectTagImage.setVisibility(View.GONE);
				} else {
					selectedFolders.add(holder.folder);
					holder.selectTagImage.setVisibility(View.VISIBLE);
				}
				updateTitle();
			} else {
				// 无数据的图册不响应点击
				if(holder.folder.fileCount > 0 && !isClickHandling){
					isClickHandling = true;
					// The track folder opens the journey list with no current journey set.
					if (holder.folder.id == KEY_ALL_TRACK){
						SdkManager.getInstance().journeyManager.journeyService.setCurrentJourney((Journey) null);
						Intent intent = new Intent(context, MyJourneyActivity.class);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.putExtra("file_list_key", holder.folder.id);
						// The title is picked by id. For example, id -20 gives the all-video
						// label, and id 7 asks the album manager for folder 7's name. A
						// non-positive id with no match gives "".
						intent.putExtra("title_key",
										holder.folder.id == KEY_ALL_VIDEO ? mainActivity.getString(R.string.album_lable_folder_all_video)
												: holder.folder.id == KEY_ALL_IMAGE ? mainActivity.getString(R.string.album_lable_folder_all_image)
														: holder.folder.id == KEY_ALL_FAVORITE ? mainActivity.getString(R.string.album_lable_folder_all_fave)
																: holder.folder.id == KEY_ALL_WARN ? mainActivity.getString(R.string.album_lable_folder_all_warn)
																		: holder.folder.id > 0 ? dataManager.getFolderName(holder.folder.id)
																				: "");
						intent.setClass(context, AlbumThumbActivity.class);
						context.startActivity(intent);
					}
				}
			}
		}
	};

	/**
	 * enterEditMode does nothing when edit mode is already on, so a long press then returns false
	 * and the normal click still toggles the item.
	 */
	private OnLongClickListener itemLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			boolean entering = !isEditMode;
			enterEditMode(v);
			// When edit mode starts here, the long click is consumed so no normal click follows on
			// release. The click that performClick in enterEditMode sends selects the pressed item.
			return entering;
		}
	};
	
    /**
     * isEditMode is set and actionMode stored before performClick. The synthetic click therefore
     * goes through the edit branch of itemClickListener, selecting the pressed folder and setting
     * the title to a count of 1. Any running album task is stopped when editing starts.
     */
    private void enterEditMode(View v) {
        if (!isEditMode) {
	        albumFragment.setTabSwitchable(false);
			isEditMode = true;
			bottomMenuDialog.showMenu();
			shouldRefreshOnExit = true;
	        if(SdkManager.getInstance().albumManager.runningTask != null) {
	        	SdkManager.getInstance().albumManager.runningTask.stop();
			}
			actionMode = mainActivity.startSupportActionMode(new SelectActionModeCallback());
			v.performClick();
        }
    }
    
    /**
     * Reached from onDestroyActionMode and from the delete action. Tab switching is turned back on
     * and the selection is cleared. The folders are reloaded unless the delete flow turned
     * shouldRefreshOnExit off.
     */
    private void exitEditMode() {
	    albumFragment.setTabSwitchable(true);
        isEditMode = false;
        bottomMenuDialog.dismiss();
        selectAll(false);
        if (shouldRefreshOnExit) {
            SdkManager.getInstance().albumManager.reloadFolders();
		}
    }
    
    /**
     * The format string from comm_title_choice_nums gets the selection size as argument 0. No
     * title is set when no action mode exists.
     */
    private void updateTitle() {
        if (actionMode != null) {
            actionMode.setTitle(MessageFormat.format(selectionTitleFormat, selectedFolders.size()));
        }
    }

	public static class FolderViewHolder {
		public int position;
		public View rootView;
		public AlbumFolder folder;
		/**
		 * Static, so every holder's loaders share one cache directory, read once when the class
		 * loads.
		 */
		public static String cacheDir = AsyncBitmapLoader.getCacheDir();
		public ImageView coverImage;
		public ImageView warnTagImage;
		public ImageView selectTagImage;
		public TextView nameText;
		public TextView fileNumText;

		/**
		 * loadFolderName ignores its parameter and reads the holder's current folder id. If the
		 * view has been rebound by then, the name is the newer folder's.
		 */
		public AsyncBitmapLoader<AlbumFolder, String> titleLoader = 
                new AsyncBitmapLoader(cacheDir) {
            protected String loadFolderName(AlbumFolder folder) {
                return SdkManager.getInstance().albumManager.getFolderName(FolderViewHolder.this.folder.id);
            }

            protected void showFolderName(String arg) {
            	setFolderName(arg);
            }
            
            @Override
            protected void onResult(Object arg) {
            	showFolderName((String) arg);
            }

            @Override
            protected Object doLoad(Object para) {
                return loadFolderName((AlbumFolder)para);
            }
       };
       /**
        * Decodes the folder's cover thumbnail from its path. An OutOfMemoryError triggers a GC
        * request and other exceptions are logged. In those cases, or with no cover or an empty
        * path, null is returned.
        */
       public AsyncBitmapLoader<AlbumFolder, Bitmap> coverLoader = 
                new AsyncBitmapLoader(cacheDir) {
                protected Bitmap loadCover(AlbumFolder folder) {
                    Bitmap bitmap = null;
                    try {
                        if (folder.cover != null && !StringUtils.isEmpty(folder.cover.thumbPath)){
                        	bitmap = BitmapFactory.decodeFile(folder.cover.thumbPath);
                        }
                    } catch(OutOfMemoryError e) {
         	           System.gc();
                    } catch (Exception e) {
						Logger.error("AlbumPhotosModeView", e);
					}
                    return bitmap;
                }

                // Reads the holder's folder when the result arrives. A bitmap is shown only for a
                // folder with files; otherwise the track folder gets its own picture and the rest
                // get the empty-cover image.
                protected void showCover(Bitmap bitmap) {
					if (null != bitmap && folder.fileCount > 0) {
						coverImage.setImageBitmap(bitmap);
					} else if (folder.id == KEY_ALL_TRACK) {
						coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
					} else {
						coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
					}
				}

                @Override
                protected void onResult(Object arg) {
                    showCover((Bitmap) arg);
                }

                @Override
                protected Object doLoad(Object para) {
                    return loadCover((AlbumFolder)para);
                }
            };

		/**
		 * An empty or null name falls back to the unknown-folder label.
		 */
		public void setFolderName(String folderName) {
		    if (StringUtils.isEmpty(folderName)){
		        folderName = VApplication.getAppContext().getString(R.string.album_lable_folder_all_unknown);
		    }
            nameText.setText(folderName);
        }
	}

	/**
	 * Reads folderList directly, so refreshFolders must swap the list and notify on the main
	 * thread.
	 */
	public class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folderList.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < folderList.size() && position >= 0) {
				return folderList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder holder = null;
			if (null == convertView) {
				holder = new FolderViewHolder();
				convertView = View.inflate(context, R.layout.album_griditem_folder_layout, null);
				holder.rootView = convertView.findViewById(R.id.root);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.folder_cover_img);
				holder.warnTagImage = (ImageView) convertView.findViewById(R.id.warn_tag_img);
				holder.selectTagImage = (ImageView) convertView.findViewById(R.id.select_tag_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.folder_name_text);
				holder.fileNumText = (TextView) convertView.findViewById(R.id.folder_file_num_text);
				convertView.setTag(holder);
				convertView.setOnLongClickListener(itemLongClickListener);
				convertView.setOnClickListener(itemClickListener);
			} else {
				holder = (FolderViewHolder) convertView.getTag();
			}
			ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
            if(lp == null) {
            	lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
            }
            lp.height = itemHeight;
            holder.rootView.setLayoutParams(lp);
            
			holder.position = position;
			final AlbumFolder folder = folderList.get(position);
			holder.folder = folder;
			// Recycled cells must hide the tag explicitly, or a ticked state would show on another
			// folder.
			if (isEditMode && selectedFolders.contains(folder)) {
				holder.selectTagImage.setVisibility(View.VISIBLE);
			} else {
				holder.selectTagImage.setVisibility(View.GONE);
			}
			// Real folders get their names loaded asynchronously; virtual ones get a fixed label,
			// or the unknown label for an unmatched id.
			if(folder.id > 0){
				holder.titleLoader.load(folder);
			} else {
				String folderName = "";
				if (folder.id == KEY_ALL_VIDEO) {
					folderName = mainActivity.getString(R.string.album_lable_folder_all_video);
				} else if (folder.id == KEY_ALL_IMAGE){
					folderName = mainActivity.getString(R.string.album_lable_folder_all_image);
				} else if (folder.id == KEY_ALL_FAVORITE){
					folderName = mainActivity.getString(R.string.album_lable_folder_all_fave);
				}else if (folder.id == KEY_ALL_WARN){
					folderName = mainActivity.getString(R.string.album_lable_folder_all_warn);
				}else if (folder.id == KEY_ALL_TRACK){
					folderName = mainActivity.getString(R.string.mine_track);
				}
				holder.setFolderName(folderName);
			}
			holder.fileNumText.setText(String.valueOf(folder.fileCount));
			// Empty folders skip the loader and set the placeholder at once; the track folder then
			// swaps in its own picture.
			if (folder.fileCount > 0) {
				holder.coverLoader.load(folder);
			} else{
				holder.coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
				if(folderList.get(position).id == KEY_ALL_TRACK){
					holder.coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
				}
			}
			return convertView;
		}
	}
	
    /**
     * 删除图片选择菜单
     */
    public class SelectActionModeCallback implements ActionMode.Callback {
        /**
         * Inflates the select-all menu item; returning true starts the mode.
         */
        @Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.comm_select_opt_menu, menu);
            return true;
        }

        @Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False means the menu was not changed.
            return false;
        }

        @Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = true;
            switch (item.getItemId()) {
                // The item's checked state tracks select-all: checked clears the selection,
                // unchecked selects every folder, and the icon flips to match.
                case R.id.menu_select:
                    if (item.isChecked()) {
                        selectAll(false);
                        item.setChecked(false);
                        item.setIcon(R.drawable.comm_img_actionbar_checkall_not_nor);
                    } else {
                        selectAll(true);
                        item.setChecked(true);
                        item.setIcon(R.drawable.comm_img_actionbar_checkall_nor);
                    }
                    break;
                default:
                    handled = false;
            }
            return handled;
        }

        @Override
		public void onDestroyActionMode(ActionMode mode) {
            exitEditMode();
        }
   }

	@Override
	public boolean msgArrival(int arg0, Object arg1) {
		// Messages may come from other threads, so UI work is posted to the application's handler.
		// A name change only redraws cells; a file change rebuilds the list, but only while the
		// activity is showing. Returns false for every message.
		switch (arg0) {
			case ALBUM_TYP_FBN_CHANGED:{
				VApplication.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						folderAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
			case ALBUM_TYP_FILE_CHANGED:{
				Logger.debug("AlbumPhotosModeView", "AlbumPhotosModeView activity.isActivityShow() = "+mainActivity.isActivityShow());
				if (mainActivity.isActivityShow()) {
					VApplication.getInstance().handler.post(new Runnable() {
						@Override
						public void run() {
							refreshFolders();
						}
					});
				}
				break;
			}
		}
		return false;
	}

	@Override
	public void onShow() {
		isClickHandling = false;
		dataManager.unregisterListener(this);
		dataManager.registerListener(ALBUM_TYP_FILE_CHANGED, this);
		dataManager.registerListener(ALBUM_TYP_FBN_CHANGED, this);
		refreshFolders();
	}

	@Override
	public void setContainer(AbsActionbarActivity act, AbsFragment frag, Bundle savedInstanceState) {
		this.albumFragment = (AlbumFragment) frag;
	}

	@Override
	public void onHide() {
		// Listeners are removed when the view is hidden; onShow registers them again.
		dataManager.unregisterListener(this);
	}

	@Override
	public void onSaveState(Bundle outState) {
		
	}

	@Override
	public void onDestroy() {
		
	}

}
