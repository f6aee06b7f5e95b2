/*
 * Shows cloud album collections as a row of cover cards, followed by one trailing tile that opens
 * the full collection list. Data is loaded from CloudCollectionsDao on a background AsyncTask. On
 * the main thread the header is then restyled and resized depending on whether any rows came back.
 * The adapter's refresh replaces the shared collections list and appends a blank entry, which
 * becomes the last item. Each content holder creates an endlessly reversing zoom animator and
 * registers it in the outer animators list. The pause, resume and destroy callbacks cancel or
 * restart those animators.
 */
package com.bririrex.app.ui.handlerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.bz.cloudalbum.db.CloudCollectionsDao;
import com.bririrex.app.sdk.bz.cloudalbum.model.CloudCollections;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.CloudCollectionsActivity;
import com.bririrex.app.ui.activity.SingleCloudCollectionsActivity;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.EffectiveShapeView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;

/**
 * Title: CloudAlbumCaptureView
 * Description: 首次抓拍显示封面列表
 */

public class CloudAlbumCaptureView extends CloudCommonView {

    /**
     * Shared by the adapter and both holder types. After a non-empty refresh it holds the query
     * rows plus one blank placeholder at the end.
     */
    private ArrayList<CloudCollections> collections = new ArrayList<>();
    private CaptureAdapter collectionAdapter;
    /**
     * Each CaptureViewHolder appends its own animator in its constructor, so the index of an
     * animator is the creation order of its holder.
     */
    private ArrayList<ValueAnimator> animators;// 多个item可能会有动画，需保存起来，在生命周期中对应处理
    /**
     * Written by cancleAnim and read by onResume to pick the animator to restart.
     */
    private int lastAnimPosition;// 这个位置是用来记录正在执行动画的item位置

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder only tests for LAST_TYPE, so
     * FISRT_TYPE and COMMON_TYPE both get a CaptureViewHolder.
     */
    private final int COMMON_TYPE = 0;
    private final int LAST_TYPE = 1;
    private final int FISRT_TYPE = -1;

    /**
     * Only this constructor calls addHeaderView, so only views built from code start with the
     * header collapsed and the empty flag set.
     */
    public CloudAlbumCaptureView(Context c) {
        super(c);

        // The adapter reads the outer collections list directly instead of keeping its own copy.
        collectionAdapter = new CaptureAdapter(context);
        animators = new ArrayList<>();
        lastAnimPosition = 0;

        //添加 空数据 头部
        addHeaderView();
    }

    public CloudAlbumCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        collectionAdapter = new CaptureAdapter(this.context);
        animators = new ArrayList<>();
        lastAnimPosition = 0;
    }

    public CloudAlbumCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        collectionAdapter = new CaptureAdapter(this.context);
        animators = new ArrayList<>();
        lastAnimPosition = 0;
    }

    /**
     * Heights handed to stickyNavLayout.setCloudColsHeight: the larger one when collections exist,
     * the smaller one when the query returns none.
     */
    private final int MAX_HEADER_HEIGHT = 559;
    private final int MIN_HEADER_HEIGHT = 181;

    /**
     * Puts the view into its empty state: the header is collapsed and isCollectionsEmpty is true
     * until a query returns data.
     */
    private void addHeaderView() {
        hideTopView();
        isCollectionsEmpty = true;
    }

    //取消动画
    private void cancleAnim() {
        // Cancels every animator that is currently running. lastAnimPosition ends as the index of
        // the last one cancelled, for example 2 when animators 1 and 2 were both running. If none
        // were running it keeps its old value.
        if (animators.size() > 0) {
            for (int i = 0; i < animators.size(); i++) {
                ValueAnimator valueAnimator = animators.get(i);
                if (valueAnimator.isStarted() && valueAnimator.isRunning()) {
                    valueAnimator.cancel();
                    lastAnimPosition = i;
                }
            }
        }
    }

    /**
     * INVISIBLE still takes up layout space, so the height is also cut to 2 to collapse the
     * header. The cast requires the header's layout params to be LinearLayout params.
     */
    private void hideTopView() {
        headerLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.height = 2;
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only collapses the header; it does not run a new query.
     */
    @Override
    public void refreshUI() {

        hideTopView();
    }

    public void queryCollectionData() {

    }

    /**
     * 根据数据库查询查询的数据设置视图
     *
     * @param offset
     * @param limit
     * @param keyword
     */
    private void getCollectionsList(final int offset, final int limit, final String keyword) {
        // The DAO query runs in doInBackground. onPostExecute runs on the main thread, which is
        // why every view change is made there.
        AsyncTask task = new AsyncTask<Object, Void, ArrayList<CloudCollections>>() {
            @Override
            protected ArrayList<CloudCollections> doInBackground(Object[] objects) {
                return new CloudCollectionsDao().queryCloudCollections(offset, limit, keyword);
            }

            @Override
            protected void onPostExecute(ArrayList<CloudCollections> data) {
                // Empty result: the header switches to its compact grey style and the collection
                // row is hidden. The adapter is not refreshed in this branch.
                if (data.isEmpty()) {
                    titleTv.setText("");
                    collectsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    collectsTv.setTextColor(getResources().getColor(R.color.color_222222));
                    headerLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
                    collectionLayout.setVisibility(View.GONE);
                    isCollectionsEmpty = true;

                    // A non-empty result instead uses MAX_HEADER_HEIGHT, the bold 18sp title style
                    // and a white header.
                    stickyNavLayout.setCloudColsHeight(MIN_HEADER_HEIGHT);

                } else {
                    titleTv.setText(getString(R.string.title_collections_browse_all));
                    collectsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    collectsTv.setTextColor(getResources().getColor(R.color.color_222222));
                    collectsTv.setTypeface(Typeface.DEFAULT_BOLD);
                    headerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    collectionLayout.setVisibility(View.VISIBLE);

                    stickyNavLayout.setCloudColsHeight(MAX_HEADER_HEIGHT);
                    isCollectionsEmpty = false;

                    // refresh replaces the list contents and adds the trailing placeholder.
                    collectionAdapter.refresh(data);
                }

            }
        };

        // Execution is handed to SystemUtils rather than calling task.execute directly.
        SystemUtils.asyncTaskExec(task);
    }

    /**
     * 数据适配器
     */
    public class CaptureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        public CaptureAdapter(Context ctx) {
            this.context = ctx;

        }

        /**
         * 在末尾追加一个占位数据，作为最后一项
         */
        private void initLastData() {

            // The blank entry needs no fields set. It works only because getItemViewType maps the
            // last index to LAST_TYPE.
            CloudCollections collections = new CloudCollections();

            CloudAlbumCaptureView.this.collections.add(collections);
        }

        @Override
        public int getItemCount() {
            // The count includes the placeholder: three query rows give four items.
            return collections.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The last index is checked first, so in a one-item list position 0 is LAST_TYPE. With
            // four items: 0 is FISRT_TYPE, 1 and 2 are COMMON_TYPE, and 3 is LAST_TYPE.
            if (position == collections.size() - 1) {
                return LAST_TYPE;
            }
            if (position == 0) {
                return FISRT_TYPE;
            }
            return COMMON_TYPE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The last tile is bound with the first list entry, not the placeholder at its own
            // position; that entry's lastImageShowList supplies the thumbnails.
            if (holder instanceof LastView) {
                ((LastView) holder).setData(collections.get(0));
            } else {
                ((CaptureViewHolder) holder).setData(collections.get(position), position);
            }


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Both layouts are inflated with no parent, so the parent's layout params are not
            // applied at inflation.
            if(viewType == LAST_TYPE){
                View lastView = View.inflate(context, R.layout.album_cloud_main_last_layout, null);
                return new LastView(lastView, context, collections);

            }else {
                View root = View.inflate(context, R.layout.cloudalbum_first_capture_item,null);
                return new CaptureViewHolder(context, collections, root);
            }

        }

        /**
         * 刷新时数据封装
         *
         * @param refreshCollections 新数据
         */
        public void refresh(ArrayList<CloudCollections> refreshCollections) {
            // The placeholder is added only when new data is non-empty, so an empty refresh leaves
            // zero items. Two new rows give three items.
            if(!collections.isEmpty()){
                collections.clear();
            }
            if (refreshCollections.size() > 0) {
                collections.addAll(refreshCollections);
                initLastData();
            }
            // Rebinds every visible holder, because the whole list may have changed.
            collectionAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Title: CaptureViewHolder
     * Description: 普通内容item
     */
    public class CaptureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EffectiveShapeView coverImage;
        public TextView timeTextView;
        /**
         * The item bound last; onClick reads its storyId.
         */
        public CloudCollections collections;
        public int position;
        /**
         * Snapshot of the list size taken when the holder is built; it is not updated on later
         * refreshes.
         */
        public int dataSize;
        /**
         * Runs from 1.0 to 2.0 and back; its value is the zoom factor applied to the cover on each
         * frame.
         */
        private ValueAnimator valueAnimator;
        public LinearLayout moreLayout;
        public RelativeLayout commonLayout;
        /**
         * bitmap is the cover scaled to the item width; resultBitmap is the zoomed copy made on
         * each animation frame.
         */
        private Bitmap resultBitmap = null;
        private Bitmap bitmap = null;

        public CaptureViewHolder(Context context, ArrayList<CloudCollections> collections, View root) {
            super(root);

            coverImage = (EffectiveShapeView) root.findViewById(R.id.iv_cover);
            timeTextView = (TextView) root.findViewById(R.id.tv_time);
            moreLayout = (LinearLayout) root.findViewById(R.id.ll_more);
            commonLayout = (RelativeLayout) root.findViewById(R.id.ll_common);

            dataSize = collections.size();
            int width = context.getResources().getDisplayMetrics().widthPixels;

            int itemWidth = DisplayUtils.dip2px(context, 15);

            // A faint, nearly transparent black border.
            coverImage.setBorderColor(Color.parseColor("#0A000000"));
            coverImage.setBorderWidth(1);

            coverImage.setOnClickListener(this);
            // MATRIX stops the ImageView from fitting the image itself, so the pre-scaled bitmaps
            // decide what is shown.
            coverImage.setScaleType(ImageView.ScaleType.MATRIX);

            // The animator is configured here but not started. Registering it in the outer list
            // lets the lifecycle callbacks cancel and restart it.
            valueAnimator = ValueAnimator.ofFloat(1.0F, 2.0F);
            valueAnimator.setDuration(30* 1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);

            animators.add(valueAnimator);

        }

        @Override
        public void onClick(View v) {

            // isSelectMode, uuid, bssid and context all come from the enclosing view. While
            // selection mode is on, a tap does nothing.
            if (v.getId() == R.id.iv_cover) {

                // 如果是编辑模式，禁止跳转
                if (!isSelectMode) {
                    Intent intent = new Intent(context, SingleCloudCollectionsActivity.class);
                    intent.putExtra("devUuid", uuid);
                    intent.putExtra("COLLECTIONS_ID", collections.storyId);
                    intent.putExtra("extra_device_media_bssid", bssid);
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Sets the date label, then, only when the entry has a cover bitmap, fits the cover to the
         * item width and attaches the zoom listener.
         */
        public void setData(CloudCollections collection, int position) {
            this.collections = collection;
            this.position = position;
            // Visibility is reset on every bind because holders are reused for different entries.
            commonLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);

            // 头部展示文本
            if (TimeUtils.isSameDay(System.currentTimeMillis(), collection.startTime)) {
                // The label is "today" when startTime is on the current day, "yesterday" when it
                // matches TimeUtils.getBeginDay(-1), and otherwise the helper's month-day format.
                timeTextView.setText(getString(R.string.title_today));
            } else if (TimeUtils.isSameDay(TimeUtils.getBeginDay(-1), collection.startTime)) {
                timeTextView.setText(getString(R.string.title_yestoday));
            } else {
                timeTextView.setText(TimeUtils.formatMMddData(collection.startTime));
            }

            if (collection.coverBitmap == null) {
                // Without a cover, the method returns here: no image is set and no listener is
                // added, so a reused holder keeps the image it showed before.
                return;
            }

            int collectionWidth = collection.coverBitmap.getWidth();
            int collectionHeigth = collection.coverBitmap.getHeight();

            // Target card size, 208 × 118 dp converted to pixels.
            int itemWidth = DisplayUtils.dip2px(context, 208);

            int itemHeight = DisplayUtils.dip2px(context, 118);

            // Only the animator at index 0 is started here, which belongs to the first holder ever
            // created. Other holders' animators start only through onResume.
            if (animators.size() > 0) {
                if (animators.get(0) != null && !animators.get(0).isStarted()) {
                    animators.get(0).start();
                }
            }
            float original_scaleX, original_scaleY;
            // The scale fits the cover width to the item width. For example, with itemWidth 624
            // px: a 1248 px wide cover scales by 624/1248 = 0.5, and a 312 px wide cover scales
            // by 624/312 = 2.0.
            original_scaleX = itemWidth * 1.0f / collectionWidth;
            // Both axes use the width ratio, so the aspect ratio is kept and the height is not
            // fitted to itemHeight. A 1248 × 702 cover with itemWidth 624 becomes 624 × 351.
            original_scaleY = itemWidth * 1.0f / collectionWidth;

            Matrix matrix = new Matrix();
            matrix.postScale(original_scaleX, original_scaleY, itemWidth / 2, itemHeight / 2);

            // filter=true gives bilinear filtering when the cover is scaled.
            bitmap = Bitmap.createBitmap(
                    collection.coverBitmap, 0, 0, collectionWidth, collectionHeigth, matrix, true);

            coverImage.setImageBitmap(bitmap);
            // The listener reads the holder's bitmap field on every frame, so it always zooms the
            // cover bound most recently.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (bitmap == null) {
                        return;
                    }
                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    float animation_scaleX = value * 1.0f;
                    float animation_scaleY = value * 1.0f;


                    Matrix matrix = new Matrix();
                    matrix.postScale(animation_scaleX, animation_scaleY, imageWidth / 2,
                            imageHeight / 2);

                    // Each frame builds a new bitmap scaled by the animated value. At value 1.5 a
                    // 624 × 350 bitmap becomes 936 × 525, so the cover zooms in and out over the
                    // 30-second cycle.
                    resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth,
                            imageHeight, matrix, true);
                    coverImage.setImageBitmap(resultBitmap);
                }
            });

        }
    }

    /**
     * Title: LastView
     * Description: 最后item的视图
     */
    public class LastView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout containerLayout;
        public ImageView iv1;
        public ImageView iv2;
        public ImageView iv3;
        public ImageView iv4;

        public LastView(View root, Context context, ArrayList<CloudCollections> collections) {

            super(root);

            iv1 = (ImageView) root.findViewById(R.id.iv_1);
            iv2 = (ImageView) root.findViewById(R.id.iv_2);
            iv3 = (ImageView) root.findViewById(R.id.iv_3);
            iv4 = (ImageView) root.findViewById(R.id.iv_4);
            containerLayout = (FrameLayout) root.findViewById(R.id.fl_last_container);
            // Only the container is clickable. Its tap opens CloudCollectionsActivity with the
            // device uuid and bssid, but no collection id.
            containerLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fl_last_container) {
                if (!isSelectMode) {
                    Intent intent = new Intent(context, CloudCollectionsActivity.class);
                    intent.putExtra("devUuid", uuid);
                    intent.putExtra("extra_device_media_bssid", bssid);
                    context.startActivity(intent);

                }

            }
        }


        /**
         * Each path is logged at error level. Thumbnails are loaded only when there are exactly
         * four paths; otherwise the four image views are left as they were.
         */
        public void setData(CloudCollections collection) {

            ArrayList<String> imagePaths = collection.lastImageShowList;

            for (String path : imagePaths) {
                VLog.e("CloudAlbumCaptureView;setData", path);
            }

            if (imagePaths.size() != 4) {
                return;
            }
            // Each path is loaded by Glide into its own slot, from the first path to the first
            // view through to the fourth.
            Glide.with(context).load(imagePaths.get(0)).into(iv1);
            Glide.with(context).load(imagePaths.get(1)).into(iv2);
            Glide.with(context).load(imagePaths.get(2)).into(iv3);
            Glide.with(context).load(imagePaths.get(3)).into(iv4);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any running zoom before the base teardown finishes, and records the last running
        // index.
        cancleAnim();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling on pause also records which animator was running, so onResume can restart it.
        cancleAnim();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the animator at lastAnimPosition is restarted, and only if it is not already
        // started. start() after cancel begins again from 1.0.
        if (animators.size() > 0) {
            if (animators.get(lastAnimPosition) != null && !animators.get(lastAnimPosition).isStarted()) {
                animators.get(lastAnimPosition).start();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onLowMemory() {

    }


}
