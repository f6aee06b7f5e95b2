/*
 * Shows a car-mode album screen that lists either captured media (fileType 0) or cycle recordings
 * (fileType 1), grouped by day. loadFiles builds a map from day key to a sorted item list on a
 * background task, and its onPostExecute swaps that map into dayFiles. DayListAdapter then sorts
 * the keys and binds one row per day, and each row hosts a three-column GridView whose
 * FileGridAdapter loads covers and durations asynchronously. In edit mode (snap type only), taps
 * toggle membership in selectedFiles, and deletion drops those items from dayFiles before handing
 * them to the album manager. SDK listeners trigger reloads, single additions or closing the
 * screen; they are added in initListeners and onResume and removed in onStop and onDestroy.
 */
package com.bririrex.app.ui.activity.car;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.album.DownloadCallback;
import com.bririrex.app.sdk.bz.album.manager.AlbumManager;
import com.bririrex.app.sdk.bz.album.manager.DownloadManager;
import com.bririrex.app.sdk.bz.album.model.AlbumUtils;
import com.bririrex.app.sdk.bz.album.model.DownloadTask;
import com.bririrex.app.sdk.bz.album.model.ImageItem;
import com.bririrex.app.sdk.bz.album.model.MediaItem;
import com.bririrex.app.sdk.bz.album.model.VideoItem;
import com.bririrex.app.sdk.bz.device.DeviceListener;
import com.bririrex.app.sdk.bz.device.model.CameraDevice;
import com.bririrex.app.sdk.bz.record.model.FileEventData;
import com.bririrex.app.sdk.bz.record.model.VideoRecord;
import com.bririrex.app.sdk.bz.record.service.FileEventListener;
import com.bririrex.app.sdk.bz.record.service.FileStore;
import com.bririrex.app.sdk.bz.record.service.RecordManager;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 本地相册-拍照和录像列表界面，适用车机模式
 */
@SuppressLint("HandlerLeak")
public class AlbumThumbForCarActivity extends AbsActionbarActivity implements OnClickListener, IMsgObserver{
	/** 日期Holder */
	public static class DayGroupHolder {
		public TextView dateText;
		public GridView gridView;
		public FileGridAdapter gridAdapter;
		/**
		 * date is the key this recycled row currently shows. getView replaces files with the list
		 * object stored in dayFiles, so the grid reads the same list that removeFiles and addFile
		 * change.
		 */
		private String date;
		/**
		 * Starts as an empty list so getCount returns 0 before the row is first bound.
		 */
		private List<MediaItem> files = new ArrayList<MediaItem>();
	}

	/** 缩略图Holder */
	public static class ThumbHolder {
		public ImageView coverImg;
		public ImageView selectTag;
		public ImageView videoTag;
		public TextView durationText;
		public ImageView overlayImg;
		/**
		 * Set to the item last bound to this cell. The async duration and cover tasks compare
		 * against it to detect that the view was recycled for another item.
		 */
		public MediaItem file;
	}

	/** 文件缩略图适配器 */
	private class FileGridAdapter extends BaseAdapter {
		/**
		 * The adapter reads group.files on every call, so reassigning holder.files changes what it
		 * shows without creating a new adapter.
		 */
		private DayGroupHolder group;

		public FileGridAdapter(DayGroupHolder group) {
			this.group = group;
		}

		@Override
		public int getCount() {
			return group.files.size();
		}

		public MediaItem getFile(int position) {
			return group.files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getFile(position).id;
		}

		@Override
		public Object getItem(int position) {
			return getFile(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ThumbHolder holder;

			// For a new cell, the cover and overlay get the same computed 16:9 thumb size so the
			// overlay covers the cover exactly. The listeners are attached once per view and find
			// the item through the ThumbHolder tag.
			if (convertView == null) {
				holder = new ThumbHolder();
				convertView = View.inflate(AlbumThumbForCarActivity.this, R.layout.alumb_file_item_4car, null);
				holder.coverImg = (ImageView) convertView.findViewById(R.id.file_cover_img);
				holder.selectTag = (ImageView) convertView.findViewById(R.id.select_tag_img);
				holder.videoTag = (ImageView) convertView.findViewById(R.id.video_tag_img);
				holder.durationText = (TextView) convertView.findViewById(R.id.video_durationg_txt);
				holder.overlayImg = (ImageView) convertView.findViewById(R.id.overlay_img);

				ViewGroup.LayoutParams params = holder.coverImg.getLayoutParams();
				params.height = thumbHeight;
				params.width = thumbWidth;
				holder.coverImg.setLayoutParams(params);
				holder.overlayImg.setLayoutParams(params);

				convertView.setOnLongClickListener(longClickListener);
				convertView.setOnClickListener(clickListener);
				convertView.setTag(holder);
			} else {
				holder = (ThumbHolder) convertView.getTag();
			}

			final MediaItem item = getFile(position);
			holder.file = item;
			// The position tag is read by the cover task, which uses it only in its debug log.
			holder.coverImg.setTag(position);
			// Both conditions are required: selection marks show only while editing, even if
			// selectedFiles still holds the item.
			if (selectedFiles.contains(item) && editMode) {
				holder.selectTag.setVisibility(View.VISIBLE);
				holder.overlayImg.setVisibility(View.VISIBLE);
			} else {
				holder.selectTag.setVisibility(View.GONE);
				holder.overlayImg.setVisibility(View.GONE);
			}
			if (item.isVideo()) {
				holder.videoTag.setVisibility(View.VISIBLE);
				holder.durationText.setVisibility(View.VISIBLE);
				// For non-cycle types, the duration is looked up in MediaStore off the main
				// thread. A result of -1 means no row was found or the query failed, so the item's
				// own duration text is used instead.
				if(fileType != 1){
				    final ThumbHolder durationHolder = holder;
				    TaskUtils.execute(new AsyncTask<Object, Object, Long>() {
				        @Override
				        protected Long doInBackground(Object... params) {
				            Long duration = -1L;
				            try{
				                duration = getVideoDuration(item.localPath);
				            }
				            catch(Exception e){
				                Logger.exception("AlbumThumbForCarActivity", e);
				            }
				            return duration;
				        }

				        protected void onPostExecute(Long result) {
				            // Skips the update if the cell was rebound to a different item while
				            // the query ran.
				            if (durationHolder.file != item) {
				                return;
				            }
				            if (result != -1) {
				                ((VideoItem)item).duration = result;
				                durationHolder.durationText.setText(TimeUtils.formatDuration(result));
				            }
				            else{
				                durationHolder.durationText.setText(((VideoItem)item).getDurationText());
				            }
				        }
				    });
				}
				else{
				    // Cycle items show their start clock time instead of a duration. startTime is
				    // in seconds, so 3600 becomes 3600000 ms before formatting.
				    holder.durationText.setText(TimeUtils.formatClock(((VideoItem)item).startTime * 1000L, false));
				}
			} else {
				holder.videoTag.setVisibility(View.GONE);
				holder.durationText.setVisibility(View.GONE);
			}
			final ThumbHolder thumbHolder = holder;
			// The cover load checks the file that the holder shows; if the view was rebound to
			// another file before the task runs or ends, the load is skipped, so a stale bitmap is
			// not decoded or set for it.
			TaskUtils.execute(new AsyncTask<Object, Object, Bitmap>() {
			    private ImageView coverImage = thumbHolder.coverImg;
			    // tagPosition is used only in the debug message of the skipped branch.
			    private int tagPosition = (Integer)coverImage.getTag();
                @Override
                protected Bitmap doInBackground(Object... params) {
                    Bitmap bitmap = null;
                    // Both checks run on the background thread: the holder guard skips work for a
                    // rebound view, and the bound check avoids an index error if the day's list
                    // shrank after the task was queued.
                    if (thumbHolder.file == item && (position < getCount())) {
                        try {
                            MediaItem thumbItem = getFile(position);
                            // A null path returns a null bitmap, and onPostExecute sets it, which
                            // clears any image left from the view's previous item.
                            if(thumbItem.localPath == null){
                                return null;
                            }
                            // Video covers are resolved in order: an existing coverPath, then a
                            // cached record thumbnail whose time falls in the video's window, then
                            // the image store entry with the same path.
                            if (thumbItem.isVideo()) {
                                if (StringUtils.isEmpty(thumbItem.coverPath)) {
                                    fillCoverPath((VideoItem) thumbItem);
                                    if (StringUtils.isEmpty(thumbItem.coverPath)) {// 仍无封面，按路径查找
                                        ImageItem strem = SdkManager.getInstance().albumManager.imageStore
                                                .findByPath(thumbItem.localPath, false);
                                        if (strem != null) {
                                            strem.prepareCover();
                                            thumbItem.coverPath = strem.coverPath;
                                        }
                                    }
                                }
                            } else {
                                thumbItem.prepareCover();
                            }

                            // A video with no cover found gets the bundled default thumbnail.
                            // Images decode from the coverPath that prepareCover filled.
                            if (StringUtils.isEmpty(thumbItem.coverPath) && thumbItem.isVideo()) {
                                bitmap = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.cycle_file_def_thumb);
                            } else {
                                bitmap = BitmapFactory.decodeFile(thumbItem.coverPath);
                            }
                        } catch (final OutOfMemoryError e) {
                            // Catching OutOfMemoryError leaves bitmap null, so one oversized cover
                            // shows a blank cell instead of ending the app.
                            System.gc();
                            Logger.error("AlbumThumbForCarActivity", "OutOfMemoryError");
                        }catch(Exception e){
                            Logger.exception("AlbumThumbForCarActivity", e);
                        }
                    } else {
                        Logger.debug("AlbumThumbForCarActivity",
                                "(Integer) holder.fileCoverImg.getTag():" + tagPosition + ",position:" + position);
                    }
                    return bitmap;
                }

                protected void onPostExecute(Bitmap bitmap) {
                    // The bitmap is set only if the holder still shows the same item.
                    if (thumbHolder.file == item) {
                        coverImage.setImageBitmap(bitmap);
                    }
                }
            });

			return convertView;
		}
	}

	/** 日期列表适配器 */
	private class DayListAdapter extends BaseAdapter {
		/**
		 * dayKeys is the sorted display order that getView indexes by position. dayGroups keeps
		 * every row holder ever created, so refreshes reach grids in recycled rows too.
		 */
		List<String> dayKeys = new ArrayList<String>();

		Set<DayGroupHolder> dayGroups = new HashSet<DayGroupHolder>();

		Comparator<String> dayComparator = new Comparator<String>() {
			// Read once when the adapter is created; compareDayKeys matches this exact label.
			String todayLabel = getString(R.string.date_today);

			@Override
			public int compare(String lhs, String rhs) {
				return compareDayKeys(lhs, rhs);
			}

			// Sort order puts the "today" label first, then other keys in descending date order.
			// Keys are "M/d" without padding, so month and day are compared as numbers.
			public int compareDayKeys(String key1, String key2) {
				int result = 0;
				if (key1.equals(key2)) {
					result = 0;
				} else if (key1.equals(todayLabel)) {
					result = -1;
				} else if (key2.equals(todayLabel)) {
					result = 1;
				} else {
					// Example: "3/5" gives 305 and "12/1" gives 1201, so compare("3/5", "12/1") =
					// 1201 - 305 = 896 > 0, and "12/1" sorts before "3/5".
					result = dayValue(key2) - dayValue(key1);
				}
				return result;
			}

			private int dayValue(String key) {
				String[] parts = key.split("/");
				// Month * 100 + day keeps months apart, because a day is at most 31.
				return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
			}

		};

		public DayListAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getDayKey(position);
		}

		/**
		 * Must run whenever a key is added or removed, because getView looks up keys by index in
		 * dayKeys.
		 */
		public void updateDayKeys() {
			dayKeys.clear();
			dayKeys.addAll(dayFiles.keySet());
			Collections.sort(dayKeys, dayComparator);
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The edit button shows only when at least one day exists and the screen is in snap
			// mode, so an empty album hides it.
			if(dayKeys != null && !dayKeys.isEmpty() && fileType == 0){
				editButton.setVisibility(View.VISIBLE);
			}
			else{
				editButton.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			return dayKeys.size();
		}

		public String getDayKey(int position) {
			return dayKeys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getDayKey(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DayGroupHolder holder;
			// A new row is recorded in dayGroups. Its grid uses three columns with no scrollbar,
			// because updateGridHeight sizes it to fit all of its rows inside the outer list.
			if (convertView == null) {
				holder = new DayGroupHolder();
				dayGroups.add(holder);
				convertView = View.inflate(AlbumThumbForCarActivity.this, R.layout.alum_day_files_lis_4car, null);
				holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
				holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
				holder.gridAdapter = new FileGridAdapter(holder);
				holder.gridView.setNumColumns(3);
				holder.gridView.setAdapter(holder.gridAdapter);
				holder.gridView.setVerticalScrollBarEnabled(false);
				convertView.setTag(holder);
			} else {
				holder = (DayGroupHolder) convertView.getTag();
			}
			holder.date = getDayKey(position);
			holder.dateText.setText(holder.date);
			// The grid is invalidated before its list is swapped, then resized and notified, so it
			// redraws with the new day's files.
			holder.gridAdapter.notifyDataSetInvalidated();
			holder.files = dayFiles.get(holder.date); // 可以取到新的
			updateGridHeight(holder);
			holder.gridAdapter.notifyDataSetChanged();
			return convertView;
		}

		public void refreshGrids() {
			for (DayGroupHolder holder : dayGroups) {
				holder.gridAdapter.notifyDataSetChanged();
			}
		}

		public void refreshAllGrids() {
			for (DayGroupHolder holder : dayGroups) {
				holder.gridAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Returns true when any day became empty and its key was dropped, telling the caller a
		 * full key rebuild is needed instead of a grid refresh. Every loaded day is visited.
		 */
		public boolean removeFiles(Collection<MediaItem> files) {
			// removeAll relies on MediaItem.equals to match the selected items.
			boolean isKeyDeleted = false;
			if (files != null) {
				Iterator<List<MediaItem>> ite = dayFiles.values().iterator();
				while (ite.hasNext()) {
					List<MediaItem> dayItems = ite.next();
					dayItems.removeAll(files);
					if (dayItems.isEmpty()) {
						ite.remove();
						isKeyDeleted = true;
					}
				}
			}
			return isKeyDeleted;
		}

		public void addFile(final MediaItem item) {
			if (item != null) {
				// The change runs on the application handler instead of the file event listener's
				// thread, which is where addFile is called from.
				VApplication.getApp().handler.post(new Runnable() {
					@Override
					public void run() {
						String dayKey = getDateTitle(item);
						boolean isNewKey = false;
						List<MediaItem> files = dayFiles.get(dayKey);
						if (files == null) {
							isNewKey = true;
							files = new ArrayList<MediaItem>();
							dayFiles.put(dayKey, files);
						}
						// The new item goes to the head of its day's list.
						files.add(0, item);
						// A new day needs the keys re-sorted; an existing day only needs its grid
						// refreshed.
						if (isNewKey) {
							dayAdapter.updateDayKeys();
						} else {
							dayAdapter.refreshGrids();
						}
					}
				});
			}
		}

		/** 重新计算GridView的高度 */
		private void updateGridHeight(DayGroupHolder holder) {
			// rows is the ceiling of files / 3. For 7 files: 7 / 3 = 2, remainder 1 adds a row to
			// make 3, so height = 3 * thumbHeight + 2 * spacing + bottomPadding.
			int rows = holder.files.size() / 3;
			if (holder.files.size() % 3 > 0) {
				rows++;
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
			params.width = listWidth;
			params.height = thumbHeight * rows + spacing * (rows - 1) + bottomPadding;
			holder.gridView.setLayoutParams(params);
		}

		/** 全部文件 */
		public List<MediaItem> getAllFiles() {
			// Files are concatenated in dayKeys order, which matches the on-screen order, so
			// openPlayer's index lines up with the player's list.
			List<MediaItem> allFiles = new ArrayList<MediaItem>();
			try {
				for (String dayKey : dayKeys) {
					List<MediaItem> files = dayFiles.get(dayKey);
					if (files != null) {
						allFiles.addAll(files);
					}
				}
			}
			catch(Exception e) {
				Logger.exception("AlbumThumbForCarActivity", e);
			}
			return allFiles;
		}

	}

	/** 文件列表变化监听器 */
	private class FileListListener implements RecordManager.RecordListener {
		public FileListListener() {
		}

		@Override
		public void onRecordsLoaded(List<RecordManager.RecordItem> records) {
			// Replaces the whole cache with the freshly loaded records.
			cachedFiles.clear();
			cachedFiles.addAll(records);
		}
	}

	/**播放补充支持可监听设备回调消息*/
	public final int msgAddFile = 1;
	public final int msgUpdateFile = 2;
	public final int msgDeleteFile = 3;
	public final int msgChangeFile = 4;
	public final int msgRefreshGrid = 5;
	
	//引用UI
	private ImageView backButton;
	private TextView titleText;
	private TextView editButton;
	private ListView dayList;
	
	/**
	 * Set once in initData; getDateTitle compares each item's createTime against todayStart.
	 */
	private Date today;
	private long todayStart;
	private Context context;
	private AlbumManager deviceManager;
	private CameraDevice currentDevice;
	private DisplayMetrics displayMetrics;

	/**
	 * Assigned only when a device is found in initData, so it can be null.
	 */
	protected RecordManager recordManager;
	//封面录像记录管理器
	private FileStore fileStore;
	//设备下文件管理实例
	private DownloadManager fileObserver;
	//文件列表监听
	private DownloadCallback fileListener;
	private FileListListener fileListListener;
    //保存拍照和循环文件以对应
    private Set<RecordManager.RecordItem> cachedFiles;
	//正在处理点击标识
	private boolean clicking;
	/**
	 * Event type 1 builds a VideoItem from the event. Its duration is scaled from seconds to ms
	 * only when positive, so 30 becomes 30000, and a zero or negative value is kept as is. Event
	 * type 0 reloads the whole list.
	 */
	private FileEventListener fileEventListener = new FileEventListener() {
		@Override
		public void onFileEvent(int eventType, Object data) {
			Logger.debug("AlbumThumbForCarActivity", "eventType:" + eventType + ",obj:" + data);
			if (eventType == 1) {
				FileEventData eventData = (FileEventData) data;
				VideoItem item = new VideoItem();
				item.name = eventData.name;
				item.startTime = eventData.startTime;
				item.endTime = eventData.endTime;
				item.duration = eventData.duration;
				if (eventData.duration > 0) {
					item.duration = eventData.duration * 1000L;
				}
				fillCoverPath(item);
				dayAdapter.addFile(item);
			} else if (eventType == 0) {
				loadFiles();
			}
		}
	};

	/**
	 * 加载文件表键值
	 */
	private int fileListKey = AlbumUtils.getDefaultKey();
	/**
	 * 当前文件表键值
	 */
	private int currentKey = fileListKey;
	//当前加载的文件类型
	private int fileType;

    // 缩略图显示的格式
    private final double aspectRatio = 16.0 / 9.0;
	private int listWidth;
	private int bottomPadding;
	/**
	 * Pixel sizes computed once in initData and used by both adapters for cell and grid sizing.
	 */
	private int thumbWidth;
	private int thumbHeight;
    private int spacing;

	//是否使用设备是否决定键值标识
	private boolean useDeviceKey = false;
	private boolean editMode;
	private HashMap<String, List<MediaItem>> dayFiles;
	/**
	 * A hash set, so selection relies on MediaItem's equals and hashCode.
	 */
	private HashSet<MediaItem> selectedFiles;
	private DayListAdapter dayAdapter;

	private BaseDialog deleteDialog;

	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
            // Long press enters edit mode only in snap mode and only when not already editing.
            // Returning true consumes the event, so the click listener does not also fire.
            if (!editMode && isSnapMode()) {
                toggleEditMode();
            }
            return true;
        }
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the ThumbHolder set in FileGridAdapter.getView.
			ThumbHolder holder = (ThumbHolder) v.getTag();
			if (editMode) {
				if (selectedFiles.contains(holder.file)) {
					selectedFiles.remove(holder.file);
					holder.selectTag.setVisibility(View.GONE);
					holder.overlayImg.setVisibility(View.GONE);
				} else {
					selectedFiles.add(holder.file);
					holder.selectTag.setVisibility(View.VISIBLE);
					holder.overlayImg.setVisibility(View.VISIBLE);
				}
			} else if(!clicking){
				// clicking guards against re-entry while openPlayer runs. It is also reset in
				// onResume and onStop. With no current device, a tap does nothing.
				clicking = true;
			    if (currentDevice != null) {
			        if(currentDevice.isConnected){
                        openPlayer(holder.file);
                    }
			        else{
                        ToastUtils.showTextRes(R.string.comm_msg_device_connect);
                    }
                }
				clicking = false;
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarVisible(false);
		setContentView(R.layout.alumb_activity_layout_4car);


		// Order matters: initData sets fileType and sizes that initViews and updateTitle read, and
		// initViews creates dayAdapter and editButton before loadFiles and initListeners use them.
		initData();
		initViews();
		updateTitle();
		updateBackButton();
		loadFiles();
		initListeners();
	}

	public boolean isSnapMode() {
		return fileType == 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:result = super.onOptionsItemSelected(item);break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes each registration made in initListeners and onResume.
		deviceManager.unregister(this);
		uiHandler.destroy();
		fileObserver.removeCallback(fileListener);
		if (currentDevice != null)
			fileStore.removeEventListener(currentDevice.deviceId);
		if (recordManager != null)
			recordManager.removeListener(fileListListener);
		SdkManager.getInstance().deviceService.removeListener(deviceListener);
	}

	@Override
	protected boolean isHomeEnabled() {
		return true;
	}

	private void toggleEditMode() {
		// While editing, the edit button acts as delete, so this method only switches editMode
		// from false to true. Entering edit mode also stops the album manager's active task.
		if (editMode) {
			confirmDelete();
		} else {
			editMode = !editMode;
			updateBackButton();
			updateEditButton();
			if (editMode) {
				if(SdkManager.getInstance().albumManager.activeTask !=null){
					SdkManager.getInstance().albumManager.activeTask.stop();
				}
			} else {
				dayAdapter.refreshGrids();
			}
		}
	}

    private void initViews() {
    	backButton=(ImageView) findViewById(R.id.return_back_bt);
    	titleText=(TextView) findViewById(R.id.title_tv);
    	editButton=(TextView) findViewById(R.id.edit_tv);
    	
        dayList = (ListView) findViewById(R.id.alumb_days_list);
        dayAdapter = new DayListAdapter();

		dayList.setAdapter(dayAdapter);
		// The empty view is chosen by file type and shows when the day list has no keys.
		if (fileType == 0) {
			dayList.setEmptyView(findViewById(R.id.empty_view_capture));
		} else if(fileType == 1){
			dayList.setEmptyView(findViewById(R.id.empty_view_playback));
		}

		deleteDialog = DialogFactory.createConfirmDialog(this, getString(R.string.album_con_confirm_delete_file));
		deleteDialog.autoClose = true;
	}

    private void initData() {
		context = this;
		deviceManager = SdkManager.getInstance().albumManager;
		fileObserver = deviceManager.downloadManager;
		fileStore = SdkManager.getInstance().fileStore;
		dayFiles = new HashMap<String, List<MediaItem>>();
		selectedFiles = new HashSet<MediaItem>();
		cachedFiles =  Collections.synchronizedSet(new HashSet<RecordManager.RecordItem>());

	    Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // When extras exist but a key is missing, getInt returns 0 for file_list_key;
            // file_type_key also defaults to 0.
            fileListKey = bundle.getInt("file_list_key");
            fileType = bundle.getInt("file_type_key", 0);
        }
		currentDevice = deviceManager.getDevice(fileListKey);
		// Falls back to the service's current device when the list key maps to none.
		if (currentDevice == null) {//看看当前设备是否可用
			currentDevice = SdkManager.getInstance().deviceService.getCurrentDevice();
		}
		if(currentDevice != null){
			recordManager = fileStore.getRecordManager(currentDevice.getRecordKey());
		}
		displayMetrics=getResources().getDisplayMetrics();
		int left_pading_width=getResources().getDimensionPixelSize(R.dimen.album_left_pading_4car);
		int right_pading_width=getResources().getDimensionPixelSize(R.dimen.album_right_pading_4car);
		spacing = getResources().getDimensionPixelSize(R.dimen.album_space_4car);
		//计算周边间隔
		listWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)-left_pading_width-right_pading_width;
		bottomPadding=getResources().getDimensionPixelSize(R.dimen.album_buttom_pading_4car);
		thumbWidth = (Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)-spacing * 2-left_pading_width-right_pading_width) / 3;
		// 393 / (16 / 9) = 221.06, which truncates to thumbHeight 221.
		thumbHeight = (int) (thumbWidth / aspectRatio);

		if(useDeviceKey){
			if (currentDevice != null && currentDevice.hasSubDevice() && currentDevice.isSubDeviceConnected() ) {
				CameraDevice device=currentDevice.getSubDevice();
				if (device!=null) {
					currentKey=AlbumUtils.getDeviceKey(device);
				}
			}
		}

		today = new Date();
		// todayStart is the TimeUtils day start for the moment the screen was created; it is not
		// recomputed later.
		todayStart = TimeUtils.getDayStart(today, 0).getTime();
	}

	private void initListeners() {
		findViewById(R.id.return_back_ly).setOnClickListener(this);
		editButton.setOnClickListener(this);
		//初始化文件Download  监听器
		fileListener = new DownloadCallback() {
			@Override
			public void onTaskAdded(DownloadTask task) {
				// Each callback only forwards its task to uiHandler, so the handling runs on that
				// handler's thread.
				uiHandler.sendMessage(uiHandler.obtainMessage(msgAddFile, task));
			}

			@Override
			public void onTaskDeleted(DownloadTask task) {
				uiHandler.sendMessage(uiHandler.obtainMessage(msgDeleteFile, task));
			}

			@Override
			public void onTaskUpdated(DownloadTask task) {
				uiHandler.sendMessage(uiHandler.obtainMessage(msgUpdateFile, task));
			}

			@Override
			public void onTaskStarted(DownloadTask task) {
			}

			@Override
			public void onTaskChanged(DownloadTask task) {
				uiHandler.sendMessage(uiHandler.obtainMessage(msgChangeFile, task));
			}
		};

		fileListListener = new FileListListener();
		// msgArrival reloads the list when this same event code arrives.
		deviceManager.register(198913, this);
		if(currentDevice != null){
			fileStore.addEventListener(currentDevice.deviceId, fileEventListener);
		}
		SdkManager.getInstance().deviceService.addListener(deviceListener);
	}

    private void updateTitle() {
        // The cycle type hides the edit button because only snap mode supports editing.
        switch (fileType) {
            case 1:
                int titleId = R.string.alumb_activity_title_cycle;
                titleText.setText(titleId);
                editButton.setVisibility(View.GONE);
                break;
            default:// 拍照 相册
                titleText.setText(R.string.alumb_activity_title_snap);
                editButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateEditButton() {
		editButton.setText(editMode ? R.string.comm_btn_delete : R.string.alumb_activity_edit);
	}

	private void updateBackButton() {
		backButton.setImageResource(editMode ? R.drawable.nav_close_bg_4car : R.drawable.nav_return_bg_4car);
	}

    private void loadFiles() {
		// 加载并排序
		TaskUtils.execute(new AsyncTask<Object, Object, HashMap<String, List<MediaItem>>>() {

			@Override
			protected HashMap<String, List<MediaItem>> doInBackground(Object... params) {
				HashMap<String, List<MediaItem>> fileMap = new HashMap<String, List<MediaItem>>();
				List<MediaItem> files;
				switch (fileType) {
				case 1:
				    try{
				        // Loads the record thumbnails into cachedFiles so the cover task's
				        // fillCoverPath can match them against cycle items.
				        recordManager.loadRecords(fileListListener, false);
                        cachedFiles.addAll(recordManager.getRecords());
				    }catch(Exception e){
				        Logger.error("AlbumThumbForCarActivity", "get thumb faild");
                    }

					List<VideoRecord> records = new ArrayList<VideoRecord>();
					records.addAll(fileStore.getCycleRecords(currentDevice));
					Collections.sort(records);
					for(VideoRecord item:records){
						VideoItem cycleItem=new VideoItem(item.path, currentDevice);
						cycleItem.startTime=item.startTime;
						cycleItem.endTime = item.endTime;
						// Record times are in seconds. createTime is converted to ms for
						// getDateTitle, and duration is set only when end > start, e.g. start 100
						// and end 160 give 60000.
						cycleItem.createTime = item.startTime * 1000L;
						long duration = cycleItem.endTime - cycleItem.startTime;
						if (duration > 0) {// end可能小于start，所以可能为负值
							cycleItem.duration = duration * 1000L;
						}
						String key = getDateTitle(cycleItem);
						List<MediaItem> itemList;
						if (fileMap.containsKey(key)) {
							itemList = fileMap.get(key);
						} else {
							itemList = new ArrayList<MediaItem>();
							fileMap.put(key, itemList);
						}
						itemList.add(cycleItem);
					}
					break;

				default:
					files = new ArrayList<MediaItem>();
					files.addAll(deviceManager.getFiles());
					Collections.sort(files);
					for (MediaItem item : files) {
						// Keeps only items belonging to the requested list key.
						if (item.listKey == fileListKey) {
							String key = getDateTitle(item);
							List<MediaItem> itemList;
							if (fileMap.containsKey(key)) {
								itemList = fileMap.get(key);
							} else {
								itemList = new ArrayList<MediaItem>();
								fileMap.put(key, itemList);
							}
							itemList.add(item);
						}
					}
					break;
				}
				// Each day's list is sorted by MediaItem's natural order before it is returned.
				for (List<MediaItem> groupedfiles : fileMap.values()) {
					Collections.sort(groupedfiles);
				}
				return fileMap;
			}

			protected void onPostExecute(HashMap<String, List<MediaItem>> result) {
				// Invalidate first so views drop the old data, then replace the map contents and
				// re-sort the keys.
				dayAdapter.notifyDataSetInvalidated();
				dayFiles.clear();
				dayFiles.putAll(result);
				dayAdapter.updateDayKeys();
			}
		});

	}

	private void handleBackPressed() {
		// While editing, back leaves edit mode and clears the selection instead of closing the
		// screen.
		if (editMode) {
			editMode = false;
			selectedFiles.clear();
		    updateBackButton();
		    updateEditButton();
		    dayAdapter.refreshGrids();
        } else {
            finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_back_ly:
			handleBackPressed();
			break;
		case R.id.edit_tv:
			toggleEditMode();
			break;
		}
	}

	/** 打开播放界面 */
	private void openPlayer(MediaItem item) {
		Intent intent = new Intent(this, DevFilePlayerForActivity.class);
		List<MediaItem> all = dayAdapter.getAllFiles();
		// position stays 0 if the item is not found in the flattened list.
		int position = 0;
		for (int i = 0; i < all.size(); i++) {
			if (item.equals(all.get(i))) {
				position = i;
				break;
			}
		}
		// Hands the list to the player through a static setter. Request code 0 is matched in
		// onActivityResult.
		DevFilePlayerForActivity.setFiles(all);
		intent.putExtra("pager_position", position);// 默认加载第一张
		intent.putExtra("edit_suport_flag", isSnapMode());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isFinishing()) {
			// The album cache is cleared only when the screen is closing, not on an ordinary
			// pause.
			SdkManager.getInstance().albumManager.clearCache();
		}
	}

	@Override
	protected void onStop() {
		// The download callback is registered only between onResume and onStop.
		fileObserver.removeCallback(fileListener);
	    clicking = false;
		super.onStop();
	}

	@Override
	protected void onResume() {
		clicking = false;
		super.onResume();
		fileObserver.addCallback(fileListener);
	}

	private void confirmDelete() {
		// With nothing selected, the delete button does nothing and edit mode stays on.
		if (!selectedFiles.isEmpty()) {
	        final ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(this, getString(R.string.album_con_confirm_delete_file));
			confirmDialog.autoClose = true;
	        confirmDialog.setOnConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    deleteSelected();
                    confirmDialog.dismiss();
                }
            });
	        confirmDialog.show();

		}
	}


	/** 删除文件 */
	private void deleteSelected() {
		// Items are removed from dayFiles first and then deleted through the manager before the
		// selection is cleared. The screen closes if no day is left, rebuilds keys if a day
		// vanished, or else only refreshes grids.
		dayAdapter.refreshAllGrids();
		boolean needFullRefresh = dayAdapter.removeFiles(selectedFiles);
		deviceManager.deleteFiles(selectedFiles);
		selectedFiles.clear();
		ToastUtils.showTextRes(R.string.album_msg_all_file_deleted);
		editMode = false;
		updateBackButton();
		updateEditButton();
		if (dayFiles.isEmpty()) {
			finish();
		} else if (needFullRefresh) {
			dayAdapter.updateDayKeys();
		}else{
			dayAdapter.refreshGrids();
		}
	}

	/** 文件添加 */
	private void onFileAdded(DownloadTask task) {
	}

	/** 文件更新 */
	private void onFileUpdated(DownloadTask task) {

	}

	/** 文件变化 */
	private void onFileChanged(DownloadTask task) {

	}

	/** 文件删除 */
	private void onFileDeleted(DownloadTask task) {

	}

    private DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDisconnected(CameraDevice device) {
            // The device addresses are compared without case. The screen closes only when its own
            // device disconnects.
            if (AlbumThumbForCarActivity.this.isFinishing()) {
                return;
            }
            Logger.debug("AlbumThumbForCarActivity", "disconnected:" + device.address);
            if (currentDevice != null && device.address.equalsIgnoreCase(currentDevice.address)) {
                ToastUtils.showText(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getDisplayName()));
                finish();
            }
        }

        @Override
        public void onConnected(CameraDevice device) {
            // nothing to do
        }
    };

	@Override
	public boolean msgArrival(int eventCode, Object data) {
	    switch (eventCode) {
	        case 198913:
			    loadFiles();
	            break;
	        default:
	            break;
	    }
	    // Returns false for every event code.
	    return false;

    }

	/** ui handler */
	public WeakHandler<AlbumThumbForCarActivity> uiHandler = new WeakHandler<AlbumThumbForCarActivity>(
			this) {
		@Override
		public void handleMessage(Message msg) {
			// Exceptions are caught so a malformed message does not end the app.
			try {
				switch (msg.what) {
				case msgAddFile:
					onFileAdded((DownloadTask) msg.obj);
					break;
				case msgDeleteFile:
					onFileDeleted((DownloadTask) msg.obj);
					break;
				case msgUpdateFile:
					onFileUpdated((DownloadTask) msg.obj);
					break;
				case msgChangeFile:
					onFileChanged((DownloadTask) msg.obj);
					break;
				case msgRefreshGrid:
                    dayAdapter.refreshGrids();
                    break;
				default:
					break;
				}
			}catch (Exception e){
				Logger.exception("AlbumThumbForCarActivity",e);
			}
		}
	};

	/** 获得视频时长 */
	public long getVideoDuration(String filePath) {
		// Queries external MediaStore video rows by file path and returns DURATION in ms. It
		// returns -1 when the cursor is null or no row's path equals filePath.
		ContentResolver resolver = getContext().getContentResolver();
		Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };
		String selection = MediaStore.Video.Media.DATA + "=?";
		String[] selectionArgs = { filePath };
		Cursor cursor = resolver.query(videoUri, projection, selection, selectionArgs, null);
		long duration = -1;
		if(cursor != null){
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				if (filePath.equals(path)) {
					duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
					break;
				}
			}
			cursor.close();
		}
		
		return duration;
	}

	/**
	 * A null item maps to "". A createTime at or before todayStart and above 0 gives an "M/d" key;
	 * anything later, or a createTime of 0 or less, maps to the today label.
	 */
	private String getDateTitle(MediaItem item) {
		if (item == null) {
			return "";
		} else {
			if (item.createTime <= todayStart && item.createTime > 0) {
				return TimeUtils.formatDate(item.createTime, "M/d", true);
			} else {
				return getString(R.string.date_today);
			}

		}
	}

	/**填充封面路径*/
	private void fillCoverPath(VideoItem result) {
	    // The first cached record whose time lies within [startTime * 1000, endTime * 1000]
	    // supplies the cover. For example, start 100 and end 160 match a record at time 130000.
	    // Iterating a synchronized set requires holding its lock, because other threads add
	    // records to it.
	    if(result != null){
    		synchronized (cachedFiles) {
    		Iterator<RecordManager.RecordItem> ite = cachedFiles.iterator();
    		try{
    			while (ite.hasNext()) {
    				RecordManager.RecordItem temp = ite.next();
    				if (result.startTime * 1000L <= temp.time && result.endTime * 1000L >= temp.time) {
    					result.coverPath = temp.thumbPath;
    					break;
    				}
    			}
    		}
    		catch(Exception e){
    			Logger.exception("AlbumThumbForCarActivity", e);
    		}
    		}
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and super is called only within that branch. A
		// "file_change_key" flag from the player triggers a reload.
		if(RESULT_OK == resultCode){
			switch(requestCode){
			case 0:
				if(data!=null){
					if (data.getBooleanExtra("file_change_key", false)) {
						loadFiles();
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
