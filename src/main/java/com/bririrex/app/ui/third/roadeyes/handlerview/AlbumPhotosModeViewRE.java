/*
 * Shows the album's folders as a one-column grid of cards that carry a cover image, name and file
 * count, and lets the user open or delete them. A tap opens the thumbnails screen or the traces
 * screen for the folder, and a long press starts a selection mode that uses the support ActionMode
 * for select-all and a bottom dialog for delete. Selected folders are emptied on a background
 * task, and the folder list is reloaded afterwards. The view registers with AlbumManager for two
 * message ids and posts the resulting refreshes to the main handler. The context must be a
 * MainActivity, and setContainer must supply the AlbumFragment before selection mode is used.
 */
package com.bririrex.app.ui.third.roadeyes.handlerview;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.album.data.FolderDataSource;
import com.bririrex.app.sdk.bz.album.model.AlbumFolder;
import com.bririrex.app.sdk.bz.album.model.MediaItem;
import com.bririrex.app.sdk.bz.album.service.AlbumManager;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.BackgroundTask;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.bitmap.AsyncBitmapLoader;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment;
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
 * 相册view，按文件夹展示
 */
public class AlbumPhotosModeViewRE extends AbsHandlerView implements IMsgObserver {
    private Context context;
    private MainActivity mainActivity;
    private AlbumFragment albumFragment;
    private DisplayMetrics displayMetrics;

    private View emptyView;
    /**
     * Row height in pixels, set by initGridSize from the screen size. It is applied to every row
     * and cover in getView.
     */
    public int itemHeight = 0;// item的高度
    private int itemWidth = 0;// item的宽度

    /**
     * List object returned by folderSource.getFolders. refreshFolders swaps it only when the
     * source hands back a different instance.
     */
    private List<AlbumFolder> folders;
    private FolderAdapter folderAdapter;
    private GridView gridView;
    /**
     * Folders ticked in selection mode. It is cleared whenever selection mode exits, so delete
     * works on a copy of it.
     */
    private HashSet<AlbumFolder> selectedFolders;
    /**
     * itemClickLocked is set by the first tap that opens a folder and is only cleared in onResume,
     * so repeated taps before returning launch just one screen.
     */
    private boolean selectMode = false, itemClickLocked = false;
    /**
     * Whether exitSelectMode reloads folders. Delete clears it because its background task reloads
     * after deleting anything.
     */
    private boolean refreshOnExit = true;
    private ActionMode actionMode;
    private BottomMenuDialog bottomMenuDialog;
    private String selectTitleFormat;
    private AlbumManager albumManager;
    private FolderDataSource folderSource;

	/**
	 * In selection mode a tap toggles the folder's membership. Otherwise it opens the folder, but
	 * only if the folder has files and taps are not locked.
	 */
	private OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    FolderViewHolder holder = (FolderViewHolder) v.getTag();
		    if (selectMode) {
                // 全选模式/选中/非选中
                if (selectedFolders.contains(holder.folder)) {
                    selectedFolders.remove(holder.folder);
                    updateItemState(holder, true, false);
                } else {
                    selectedFolders.add(holder.folder);
                    updateItemState(holder, true, true);
                }

                updateSelectTitle();
		    }else if (holder.folder.fileCount > 0 && !itemClickLocked) {
                // Locks further taps until onResume clears the flag.
                itemClickLocked = true;
                // -50: track folder
                if (holder.folder.id == -50) {
                    Intent intent = new Intent(context, TracesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    // Opens AlbumThumbActivity with the folder id under file_list_key and a title
                    // string under title_key.
                    Intent intent = new Intent();
                    intent.putExtra("file_list_key", holder.folder.id);
                    String title;
                    // Negative ids are fixed folders titled from string resources. Positive ids
                    // are looked up by name in albumManager, and any other id gets an empty title.
                    if (holder.folder.id == -20) {
                        title = mainActivity.getString(R.string.album_lable_folder_all_video);
                    } else if (holder.folder.id == -10) {
                        title = mainActivity.getString(R.string.album_lable_folder_all_image);
                    } else if (holder.folder.id == -40) {
                        title = mainActivity.getString(R.string.album_lable_folder_all_fave);
                    } else if (holder.folder.id == -30) {
                        title = mainActivity.getString(R.string.album_lable_folder_all_warn);
                    } else if (holder.folder.id > 0) {
                        title = albumManager.getFolderName(holder.folder.id);
                    } else {
                        title = "";
                    }

                    intent.putExtra("title_key", title);
                    intent.setClass(context, AlbumThumbActivity.class);
                    context.startActivity(intent);
                }
            }
		}
	};
	
	/**
	 * Long press always starts selection mode and consumes the event.
	 */
	private OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			enterSelectMode(v);
			return true;
		}
	};
	
	public AlbumPhotosModeViewRE(Context context) {
		super(context);
		this.context = context;
		// The cast fails for any context that is not a MainActivity. mainActivity is used for
		// strings, the action mode and the visibility check.
		mainActivity = (MainActivity) context;
		initViews();
	}

	public AlbumPhotosModeViewRE(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    mainActivity = (MainActivity) context;
	    initViews();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		// The steps run in a set order: grid size and selection set exist before refreshFolders
		// can bind rows, and the listeners are registered last.
		albumManager = SdkManager.getInstance().albumManager;
		folderSource = albumManager.folderDataSource;
		folders = new ArrayList<AlbumFolder>();
	    inflate(context, R.layout.album_handler_photo_grid_roadeyes, this);
		gridView = (GridView) findViewById(R.id.folder_layout_girdView);
		emptyView = findViewById(R.id.folder_layout_girdView_emptyview);
		gridView.setEmptyView(emptyView);
        // One column, so the grid behaves as a vertical list of folder cards.
        gridView.setNumColumns(1);
		folderAdapter = new FolderAdapter();
		gridView.setAdapter(folderAdapter);
		gridView.setVerticalScrollBarEnabled(false);
		// A transparent selector hides the default press highlight.
		gridView.setSelector(new ColorDrawable(0));

		initGridSize();
		selectTitleFormat = context.getString(R.string.comm_title_choice_nums);
		selectedFolders = new HashSet<AlbumFolder>();

		initBottomMenu();
		// Only loads folders if the view is visible at construction, and onResume loads them
		// otherwise.
		refreshFolders();

		// Messages 196611 and 198657 are handled in msgArrival.
		albumManager.registerListener(196611, this);
		albumManager.registerListener(198657, this);
	}

    /**
     * Does nothing while hidden. The adapter is invalidated before the swap and notified after it,
     * and identical list objects cause no redraw.
     */
    private void refreshFolders() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        List<AlbumFolder> fs = folderSource.getFolders(false);
        if (folders != fs) {
            folderAdapter.notifyDataSetInvalidated();
            folders = fs;
            folderAdapter.notifyDataSetChanged();
        }
    }
	
	/**
	 * 底部菜单栏
	 */
	private void initBottomMenu() {
		// The bottom menu holds the delete button. Delete asks for confirmation when something is
		// selected and shows a toast when nothing is.
		View bottomMenu = View.inflate(getContext(), R.layout.album_folder_bottommenu_layout, null); 
		bottomMenuDialog = new BottomMenuDialog((Activity)context, bottomMenu);
		bottomMenu.findViewById(R.id.root_detele_btn_lay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFolders.isEmpty()) {
					ToastUtils.show(R.string.album_msg_select_zero);
				} else {
					final ConfirmDialog dialog = DialogFactory.createConfirmDialog(context, context.getString(R.string.album_con_confirm_delete_folder));
					dialog.cancelable = true;
					dialog.setOnConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing this stops exitSelectMode from reloading, because the
							// background task reloads after the deletion finishes.
							refreshOnExit = false;
							// Copies the selection first, because exitSelectMode calls
							// selectAllFolders(false), which clears selectedFolders.
							final HashSet<AlbumFolder> selects = new HashSet<AlbumFolder>();
							selects.addAll(selectedFolders);
							exitSelectMode();
							// Finishing the action mode fires onDestroyActionMode, which runs
							// exitSelectMode again. refreshOnExit is still false then, so it again
							// skips the reload.
							if (actionMode != null) {
								actionMode.finish();
							}
							dialog.dismiss();
							// 执行删除
							new BackgroundTask("doDeleteFolder") {
								@Override
								public void doInBackground() {
									deleteFolderItems(selects);
									SdkManager.getInstance().albumManager.reloadFolders();
								}
							}.start();
						}
					});
					dialog.show();
				}
			}
		});
	}

	/**
	 * 重新计算gridview的图片大小
	 */
	private void initGridSize() {
		// Card width is about 2.7/3.7 of the shorter screen side less 32 px, with a 16:9 height.
		// For 1080×1920 this gives (1048×2.7)/3.7 → 764 wide and 764×9/16 → 429 high.
		displayMetrics = getResources().getDisplayMetrics();

		// 图片宽度
        itemWidth = (int) (((Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - 32) * 2.7) / 3.7);

		// 图片高度
		itemHeight = itemWidth * 9 / 16;
	}

	/**
	 * Gathers the media for every selected folder into one list and deletes it with a single
	 * deleteMedia call. The track folder is the exception: its Resfrags are deleted directly
	 * through PaiyouqManager.
	 */
	private void deleteFolderItems(Collection<AlbumFolder> foldss) {
		List<MediaItem> dels = new ArrayList<MediaItem>();
		for (AlbumFolder folder : foldss) {
            // -10 takes every image, -20 every video, -30 the warn query on both managers, and -40
            // the favorites on both. Positive or other ids take the media filed under that folder
            // id.
            if (folder.id == -10) {
                dels.addAll(albumManager.imageManager.queryAll());
            } else if (folder.id == -20) {
                dels.addAll(albumManager.videoManager.queryAll());
            } else if (folder.id == -30) {
                dels.addAll(albumManager.imageManager.queryWarn(0));
                dels.addAll(albumManager.videoManager.queryWarn(0));
            } else if (folder.id == -40) {
                dels.addAll(albumManager.imageManager.queryFavorite(true));
                dels.addAll(albumManager.videoManager.queryFavorite(true));
            } else if (folder.id == -50) {
                Logger.debug("AlbumPhotosModeViewRE", "doDeleteFolder KEY_ALL_TRACK");
                PaiyouqManager paiyouqManager = PaiyouqManager.getInstance();
                for (Resfrag resfrag : paiyouqManager.getResfrags()) {
                    paiyouqManager.deleteResfrag(resfrag);
                }

                // If no media has been gathered by this point, posts 196611 itself, which
                // msgArrival turns into a folder refresh.
                if (dels == null || dels.isEmpty()) {
                    albumManager.notifyMessage(196611, null);
                }
            } else {
                dels.addAll(albumManager.imageManager.queryByFolder(folder.id));
                dels.addAll(albumManager.videoManager.queryByFolder((long) folder.id));
            }

            // Zeroes the count on the shared AlbumFolder object, so the folder is no longer opened
            // by a tap even before the reload.
            folder.fileCount = 0;
        }
        albumManager.deleteMedia(dels);
        ToastUtils.show(R.string.album_msg_all_folder_deleted);
	}
	
	/**
	 * GridView适配器
	 */
	public class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			return position < folders.size() && position >= 0 ? folders.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			FolderViewHolder holder;
			if (view == null) {
				holder = new FolderViewHolder();
				view = inflate(context, R.layout.album_griditem_folder_layout_roadeyes, null);
				holder.rootView = view.findViewById(R.id.root);
				holder.coverImage = (ImageView) view.findViewById(R.id.folder_cover_img);
				holder.warnTagImage = (ImageView) view.findViewById(R.id.warn_tag_img);
				holder.selectTagImage = (ImageView) view.findViewById(R.id.select_tag_img);
				holder.fileTypeImage = (ImageView) view.findViewById(R.id.flie_type);
				holder.nameLayout = (LinearLayout) view.findViewById(R.id.folder_name_layout);
				holder.nameText = (TextView) view.findViewById(R.id.folder_name_text);
				holder.fileCountText = (TextView) view.findViewById(R.id.folder_file_num_text);
				view.setTag(holder);
                view.setOnLongClickListener(itemLongClickListener);
                view.setOnClickListener(itemClickListener);
			} else {
				holder = (FolderViewHolder) view.getTag();
			}
			ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
			// A freshly inflated view may have no layout params yet, so they are created before
			// the height is applied.
			if (lp == null) {
				lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			}
			lp.height = itemHeight;
			holder.rootView.setLayoutParams(lp);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverImage
					.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			}
			params.height = itemHeight;
			params.width = itemWidth;
			holder.coverImage.setLayoutParams(params);

			// The holder's folder is replaced on each bind. The click listeners and the cover
			// callback read whichever folder is current.
			holder.position = position;
			AlbumFolder folder = folders.get(position);
			holder.folder = folder;

			// 更新文件夹item
			if (selectMode) {
				updateItemState(holder, true, selectedFolders.contains(folder));
			} else {
				updateItemState(holder, false, false);
			}

            String fname;
            // Positive ids use the stored folder name with the image icon. Each negative id has
            // its own label and icon, and an empty name falls back to the unknown label.
            if (folder.id > 0) {
                fname = albumManager.getFolderName(folder.id);
                holder.fileTypeImage.setImageResource(R.drawable.album_folder_type_image);
            } else if (folder.id == -20) {
                fname = mainActivity.getString(R.string.album_lable_folder_all_video);
                holder.fileTypeImage.setImageResource(R.drawable.album_folder_type_video);
            } else if (folder.id == -10) {
                fname = mainActivity.getString(R.string.album_lable_folder_all_image);
                holder.fileTypeImage.setImageResource(R.drawable.album_folder_type_image_all);
            } else if (folder.id == -40) {
                fname = mainActivity.getString(R.string.album_lable_folder_all_fave);
                holder.fileTypeImage.setImageResource(R.drawable.album_folder_type_image);
            } else if (folder.id == -30) {
                fname = mainActivity.getString(R.string.album_lable_folder_all_warn);
                holder.fileTypeImage.setImageResource(R.drawable.album_folder_type_warm);
            } else if (folder.id == -50) {
                fname = mainActivity.getString(R.string.mine_track);
                holder.fileTypeImage.setImageResource(R.drawable.album_folder_type_track);
            } else {
                fname = "";
            }

            if (StringUtils.isEmpty(fname)) {
                fname = mainActivity.getString(R.string.album_lable_folder_all_unknown);
            }
            holder.nameText.setText(fname);
            holder.fileCountText.setText(String.valueOf(folder.fileCount));

			// 有数据的文件夹 根据数据变化加载封面
			if (folder.fileCount > 0) {
				holder.nameLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.yellow_f9bf0d));
				holder.bitmapLoader.load(folder);
			} else {
				holder.nameLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.dark_9ba6b7));
				holder.coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
                if (folders.get(position).id == -50) {
                    holder.coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
                }
			}

			return view;
		}
	}
	
	/**
	 * Per-row view references plus a per-holder cover loader. cacheDir is static, so every
	 * holder's loader shares one cache directory.
	 */
	public static class FolderViewHolder {
        public static String cacheDir = AsyncBitmapLoader.getCacheDir();
		public View rootView;
		public ImageView coverImage, warnTagImage, selectTagImage, fileTypeImage;
		public TextView nameText, fileCountText;
		public int position;
		public LinearLayout nameLayout;
		public AlbumFolder folder;
		public AsyncBitmapLoader<AlbumFolder, Bitmap> bitmapLoader = new AsyncBitmapLoader(
				cacheDir) {
			// Decodes the cover's local file at full size. Returns null when there is no cover or
			// no path, after an OutOfMemoryError, or after any other exception, which is logged.
			protected Bitmap decodeCover(AlbumFolder input) {
				try {
                    if (input.cover != null && !StringUtils.isEmpty(input.cover.localPath)) {
                        return BitmapFactory.decodeFile(input.cover.localPath);
                    }
				} catch (OutOfMemoryError e) {
					System.gc();
				} catch (Exception e) {
					Logger.error("AlbumPhotosModeViewRE", e);
				}
				return null;
			}

			// Reads the holder's current folder at callback time. A null bitmap or a folder count
			// that has dropped to zero shows the placeholder instead.
			protected void showCover(Bitmap dataT) {
				if (dataT != null && folder.fileCount > 0) {
					coverImage.setImageBitmap(dataT);
				} else {
					coverImage.setImageResource(R.drawable.album_folder_null_cover_img);
                    if (folder.id == -50) {
                        coverImage.setImageResource(R.drawable.album_photo_virtual_track_pic);
                    }
				}
			}

			@Override
			protected Object doLoad(Object rawObj) {
				return decodeCover((AlbumFolder) rawObj);
			}

			@Override
			protected void onLoaded(Object dataT) {
				showCover((Bitmap) dataT);
			}
		};
	}

	/**
	 * 更新文件夹
	 */
	private void updateItemState(FolderViewHolder folderHolder, boolean showCheckBox, boolean selected) {
		if (folderHolder != null) {
			if (showCheckBox) {
				folderHolder.selectTagImage.setVisibility(View.VISIBLE);
				if (selected) {
					folderHolder.selectTagImage.setImageResource(R.drawable.album_folder_select);
				} else {
					folderHolder.selectTagImage.setImageResource(R.drawable.album_folder_normal);
				}
			} else {
				folderHolder.selectTagImage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Selecting adds every current folder to the set; deselecting empties it. Either way the title
	 * and all rows are refreshed.
	 */
	private void selectAllFolders(boolean select) {
		if (select) {
			for (AlbumFolder f : folders) {
				selectedFolders.add(f);
			}
		} else {
			selectedFolders.clear();
		}

		updateSelectTitle();
		folderAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Ignored while already selecting. It locks tab switching, cancels any running scan and starts
	 * the action mode, and performClick then runs the tap listener in selection mode, which ticks
	 * the long-pressed folder.
	 */
	private void enterSelectMode(View souceView) {
		if (!selectMode) {
			albumFragment.setTabSwitchable(false);
			selectMode = true;
			bottomMenuDialog.showMenu();
			// A new selection session reloads on exit unless a delete clears this again.
			refreshOnExit = true;
            if (SdkManager.getInstance().albumManager.scanTask != null) {
                SdkManager.getInstance().albumManager.scanTask.cancel();
            }
			actionMode = ((MainActivity) context).startSupportActionMode(new SelectActionCallback());
			folderAdapter.notifyDataSetChanged();
			souceView.performClick();
		}
	}

	/**
	 * Undoes enterSelectMode and empties the selection. It reloads folders only when refreshOnExit
	 * is set.
	 */
	private void exitSelectMode() {
		albumFragment.setTabSwitchable(true);
		selectMode = false;
		bottomMenuDialog.dismiss();
		selectAllFolders(false);
		if (refreshOnExit) {
			SdkManager.getInstance().albumManager.reloadFolders();
		}
	}
	
	/**
	 * Formats the count into the choice-count string. With no action mode running, the title is
	 * left alone.
	 */
	private void updateSelectTitle() {
		if (actionMode != null) {
			actionMode.setTitle(MessageFormat.format(selectTitleFormat, selectedFolders.size()));
		}
	}
	
	/**
	 * ActionMode监听
	 */
	public class SelectActionCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.comm_select_opt_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework that the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handle = true;
			switch (item.getItemId()) {
			case R.id.menu_select:
				// The menu item's checked state drives the toggle, so a second press deselects
				// everything and restores the unchecked icon.
				if (item.isChecked()) {
					selectAllFolders(false);
					item.setChecked(false);
					item.setIcon(R.drawable.comm_img_actionbar_checkall_not_nor);
				} else {
					selectAllFolders(true);
					item.setChecked(true);
					item.setIcon(R.drawable.comm_img_actionbar_checkall_nor);
				}
				break;
			default:
				handle = false;
				break;
			}

			return handle;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			exitSelectMode();
		}
	}

    @Override
    public boolean msgArrival(int id, Object o) {
        switch (id) {
            case 196611:
                Logger.debug("AlbumPhotosModeViewRE", "AlbumPhotosModeView activity.isActivityShow() = " + mainActivity.isActivityShow());
                if (mainActivity.isActivityShow()) {
                    VApplication.getInstance().mainHandler.post(new Runnable() {
                        public void run() {
                            refreshFolders();
                        }
                    });
                }
                break;
            case 198657:
                VApplication.getInstance().mainHandler.post(new Runnable() {
                    public void run() {
                        folderAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        itemClickLocked = false;
        refreshFolders();
    }

    @Override
    public void setContainer(AbsActionbarActivity act, AbsFragment f, Bundle args) {
        albumFragment = (AlbumFragment) f;
    }

    @Override
    public void onDestroy() {
        albumManager.unregisterListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onPause() {

    }
}
