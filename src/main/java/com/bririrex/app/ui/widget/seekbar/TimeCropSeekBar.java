/*
 * Implements a playback timeline seek bar with two layers: a total bar whose thumb marks the play
 * position, and a crop bar whose selection box (cropSelectlay) sits over a CropScaleView. Every
 * touch goes through onTouchEvent into a GestureDetector. onDown hit-tests the views to pick a
 * GestureMode, and onScroll moves the thumb or box by changing layout margins and widths, then
 * reports to OnSeekListener or OnRangeSeekListener. The static isTwoThumb flag selects between two
 * modes. In two-thumb mode the bar does range selection with time popups over both thumbs. In
 * single-thumb mode the box's left thumb acts as a cursor, and control popups switch between the
 * normal bar and the big bar. curTime is kept within 150 of both ends of the playback range and
 * handed to cropSacleView multiplied by 1000; onLayout posts a delayed message so this positioning
 * runs after widths are known.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.widget.PopupView;
import com.bririrex.vcameraclient.R;

import java.util.List;
import java.util.TimeZone;

/**
 * 截取片段seekbar
 * 支持全时间段seekbar和截取片段seekbar动效
 */
public class TimeCropSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {
    /**
     * 当前的操作模式
     */
    private enum GestureMode {
        /**
         * idle is chosen when a press lands outside every hit area; onScroll then does nothing
         * until the next press.
         */
        idle, total, // 拖动整个进度条
        crop, // 拖动选择框
        left, // 拖动选择框左端按钮
        right // 拖动选择框右端按钮
    }
    private static final String  TAG                  = "TimeCropSeekBar";
    /**
     * Message id for the deferred pass that runs after layout; onLayout removes any pending copy
     * before posting, so at most one is queued.
     */
    private static final int     ID_HANDLER_UPDATE_CROPBAR = 0x101;
    /**
     * Static, so it is shared by every instance; display() reads it during construction, so it
     * must be set before the view is inflated for the single-thumb hiding to take effect.
     */
    public static boolean isTwoThumb = false;

    private Context              mContext;
    public TotalScaleView        totalSacleView;
    public CropScaleView        cropSacleView;
    private boolean              seekEnable           = true;
    private RelativeLayout.LayoutParams rlp = null;
    /**
     * Accumulates scroll deltas without clamping; only the clamped copy is written to the layout,
     * so after dragging past an end the finger must come back by the overshoot before the thumb
     * moves again.
     */
    private int                  locationX            = 0;    //当前 leftMargin
    private GestureMode          gestureMode;
    private GestureDetector      mGestureDetector;
    /**
     * Right edge of the box at press time (left margin plus width); the left-thumb drag pins the
     * box to it when the width hits the minimum.
     */
    private int                  locationXRight       = 0;
    /**
     * Minimum box width in two-thumb mode: two thumb widths, computed on each press.
     */
    private int                  cropSelectMinW       = 0;
    /**
     * Upper bound for the total thumb's left margin, taken from totalSacleView.getMax(), so the
     * max is used as a pixel range here.
     */
    private int                  totalBarW            = 0;
    private int                  cropScaleW           = 0;
    private int                  mProgress;
    public long                 playbackStartTime;
    public long                 playbackEndTime;
    /**
     * Current centre time, in the same unit as playbackStartTime and playbackEndTime; the initial
     * value is the local wall clock divided by 1000, and it is multiplied by 1000 before
     * setCenterTime.
     */
    private long                 curTime              = (System.currentTimeMillis()+TimeZone.getDefault().getRawOffset())/1000;
    /**
     * True until the first deferred layout pass has centred the selection box.
     */
    private boolean              isFirst              = true;

    private View                 cropLeftThumb, cropRightThumb;
    private View                 cropView, cropProgressView, totalThumb;
    private View                 totalLayout, cropBarLay;
    private TextView             cropText, cropProgressText;
    private ImageView            selectTimeIv, corpTimeTagIv, totalAraeView, totalAraeViewBig;
    private boolean              isCroping            = false;
    private OnSeekListener       listener;
    private OnRangeSeekListener rangeListener;
    private PopupWindow bigCtrlPopWindow, norCtrlPopWindow, leftTimePopWindow, rightTimePopWindow;
    private View leftTimeView, rightTimeView;
    private TextView leftTimeTv, rightTimeTv;
    private RelativeLayout cropSelectlay;
    private RelativeLayout.LayoutParams totalLp = null;
    private boolean isFistSetTime =true;
    /**
     * True while the total bar is shown and false while the crop bar is shown; it decides which
     * control popup is reopened on touch up and in setVisibility.
     */
    private boolean isNorTimeBar =true;
    /**
     * When false, neither control popup method does anything, not even dismiss.
     */
    public boolean isShowTimeBar = true;
    /**
     * X of the last ACTION_DOWN, compared in ACTION_MOVE to tell which way the finger has gone
     * when the box is pinned at an edge.
     */
    private float ontouchDownX;
    /**
     * When false, showNorCtrPop and showBigCtrPop only close their popup.
     */
    public boolean isShowPopEnable =true;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    public boolean isOnTouch = false;
    /**
     * When fromUser is true, progress is the thumb's left margin in pixels after clamping; when
     * false, it is the value passed to setProgress.
     */
    public interface OnSeekListener {
        /**
         * 
         * @param tsbar
         * @param progress
         *            游标当前的进度
         * @param fromUser
         *            是否用户操作
         */
        void onTotalSeek(TimeCropSeekBar tsbar, int progress, boolean fromUser);

        void onStartTrackingSeek(TimeCropSeekBar bar);

        void onStopTrackingSeek(TimeCropSeekBar bar);
    }

    /**
     * In onSeekTimeChanged, -1 marks the end that did not move: left-thumb and box drags pass -1
     * as endTime, and right-thumb drags pass -1 as startTime.
     */
    public interface OnRangeSeekListener {
        /**
         * 开始时间和结束时间都是时间轴游标对应的时间
         * 
         * @param tsbar
         * @param startTime
         *            开始时间（时间戳）
         * @param endTime
         *            结束时间（时间戳）
         * @param fromUser
         *            是否用户操作
         */
        void onSeekTimeChanged(TimeCropSeekBar tsbar, long startTime, long endTime, boolean fromUser);

        void onSeekProgessChanged(TimeCropSeekBar tsbar, int progress, int progrees2, boolean fromUser);

        void onStartTrackingSeek(TimeCropSeekBar bar, long startTime, long endTime);

        void onStopTrackingSeek(TimeCropSeekBar bar, long startTime, long endTime);
    }

    /**
     * Only the XML-inflation constructor exists; it inflates the layout into this LinearLayout and
     * then runs init, which needs the inflated children.
     */
    public TimeCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_time_crop_seekbar, this);
        this.mContext = context;
        init();
    }

    /**
     * Looks up the child views and gives cropSacleView references to the total scale view, this
     * bar, both thumbs, the crop area and the crop text. The gesture detector is built last, and
     * display() then hides the parts single-thumb mode does not use.
     */
    private void init() {
        totalThumb = findViewById(R.id.total_thumb);
        totalSacleView = (TotalScaleView) findViewById(R.id.total_scale_view);
        
        cropBarLay = findViewById(R.id.crop_bar_lay);
        cropLeftThumb = findViewById(R.id.crop_left_thumb);
        cropRightThumb = findViewById(R.id.crop_right_thumb);
        cropSelectlay = (RelativeLayout) findViewById(R.id.crop_select_lay);
        cropSacleView = (CropScaleView) findViewById(R.id.crop_scale_view);
        cropView = findViewById(R.id.crop_area_view);
        cropText = (TextView) findViewById(R.id.crop_text);
        cropProgressText = (TextView) findViewById(R.id.crop_progress_text);
        cropProgressView = findViewById(R.id.crop_progress_view);
        selectTimeIv = (ImageView) findViewById(R.id.select_time_line);
        corpTimeTagIv = (ImageView) findViewById(R.id.corp_time_tag);
        
        totalAraeView = (ImageView) findViewById(R.id.total_area_view);
        totalAraeViewBig = (ImageView) findViewById(R.id.total_area_view_big);
        totalLayout = findViewById(R.id.total_seebar_layout);
        totalSacleView.setThumbView(totalThumb);
        cropSacleView.totalScaleView = totalSacleView;
        cropSacleView.timeCropSeekBar = this;
        cropSacleView.setThumbViews(cropLeftThumb, cropRightThumb);
        cropSacleView.setCropAreaView(cropView);
        cropSacleView.setCropTextView(cropText);
        // This class is the detector's listener, so onDown and onScroll below run from
        // mGestureDetector.onTouchEvent calls in onTouchEvent.
        mGestureDetector = new GestureDetector(mContext, this);
        display();
    }
    
    private void display(){
        // Only single-thumb mode changes visibility here; two-thumb mode keeps whatever the layout
        // file declares.
        if (!isTwoThumb) {
            cropText.setVisibility(View.GONE);
            selectTimeIv.setVisibility(View.GONE);
            corpTimeTagIv.setVisibility(View.GONE);
            cropView.setVisibility(View.GONE);
            cropProgressView.setVisibility(View.GONE);
            cropProgressText.setVisibility(View.GONE);
            cropRightThumb.setVisibility(View.GONE);
            totalAraeView.setVisibility(View.VISIBLE);
            totalAraeViewBig.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否允许拖动seek
     * 
     * @param seekEnable
     */
    public void setSeekEnable(boolean seekEnable) {
        this.seekEnable = seekEnable;
    }


    /**
     * Runs 30 ms after each layout. On the first run it centres the box: a 1080 px bar and a 60 px
     * box give a left margin of 1080/2 - 60/2 = 510. Every run then refreshes the crop scale and
     * recentres it on curTime.
     */
    WeakHandler updateHandler = new WeakHandler<TimeCropSeekBar>(this) {
        @Override
        public void handleMessage(Message msg) {
           if (msg.what == ID_HANDLER_UPDATE_CROPBAR) {
               if (isFirst) {
                   isFirst = false;
                   RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
                   p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                   p.leftMargin = (cropBarLay.getWidth() / 2) - (p.width/2);
                   cropSelectlay.setLayoutParams(p);
                   if (!isTwoThumb) {
                       RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
                       i.width =  RelativeLayout.LayoutParams.MATCH_PARENT;
                       i.height =  RelativeLayout.LayoutParams.MATCH_PARENT;
                       // In single-thumb mode the shaded area starts at the left thumb's centre.
                       // It is placed from the box's left margin set above, in the same
                       // parent-relative terms.
                       i.leftMargin =  p.leftMargin + cropLeftThumb.getWidth()/2;
                       totalAraeViewBig.setLayoutParams(i);
                       VLog.v(TAG,"totalAraeViewBig0="+i.leftMargin);
                   }
               }
              cropSacleView.refresh();
               // Keeps curTime 150 inside both ends. With start 1000, end 5000 and curTime 4950,
               // the first check gives 4850. If the range is shorter than 300, the second check
               // runs last and wins.
               if(curTime+150>playbackEndTime){
                    curTime = playbackEndTime-150;
                }
                if(curTime-150<playbackStartTime){
                    curTime = playbackStartTime+150;
                }
                cropSacleView.setCenterTime(curTime*1000);
            }
        };
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
            params.leftMargin = cropLeftThumb.getWidth() / 2;
            params.rightMargin = cropLeftThumb.getWidth() / 2;
            cropView.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cropProgressView.getLayoutParams();
            params2.leftMargin = cropLeftThumb.getWidth() / 2;
            params2.rightMargin = cropLeftThumb.getWidth() / 2;
            cropProgressView.setLayoutParams(params2);
        }
        updateHandler.removeMessages(ID_HANDLER_UPDATE_CROPBAR);
        updateHandler.sendEmptyMessageDelayed(ID_HANDLER_UPDATE_CROPBAR, 30);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        int margin = DisplayUtils.dip2px(mContext, 12);
        if (TouchUtils.isTouchOnViewAround(totalThumb, e, margin, 0) && totalLayout.getVisibility()==View.VISIBLE) {
            gestureMode = GestureMode.total;
            // Snapshots the thumb's params and margin so onScroll can move it by relative deltas
            // from here.
            rlp = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            locationX = rlp.leftMargin;
            totalBarW = totalSacleView.getMax();
            if (listener != null) {
                listener.onStartTrackingSeek(TimeCropSeekBar.this);
            }
        } else if (TouchUtils.isTouchOnViewAround(totalSacleView, e, margin, 0) && totalLayout.getVisibility()==View.VISIBLE) {
            //点击可以将进度条移动到点击位置
            locationX = (int) e.getX();
            locationX = locationX < 0 ? 0 : locationX;
            totalBarW = totalSacleView.getMax();
            locationX = locationX <= totalBarW ? locationX : totalBarW;
            rlp = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            VLog.v(TAG, "before click rlp.leftMargin = " + rlp.leftMargin);
            rlp.leftMargin = locationX;
            VLog.v(TAG, "after click rlp.leftMargin = " + rlp.leftMargin);
            totalThumb.setLayoutParams(rlp);
            gestureMode = GestureMode.total;
            if (listener != null) {
                listener.onTotalSeek(TimeCropSeekBar.this, locationX, true);
            }
            if (!isTwoThumb) {
                // In single-thumb mode the shaded area starts at the thumb's centre, so it follows
                // every thumb move.
                RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeView.getLayoutParams();
                i.leftMargin = rlp.leftMargin + totalThumb.getWidth()/2;
                totalAraeView.setLayoutParams(i);
            }
       } else if (TouchUtils.isTouchOnViewAround(cropSacleView, e, margin, 0)) {
            isCroping = true;
            rlp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
            // Snapshots the box: with left margin 100 and width 60, locationXRight becomes 160.
            // onScroll grows or shrinks cropW from this start.
            cropW = rlp.width;
            locationX = rlp.leftMargin;
            locationXRight = cropW + locationX;//控件左边到seebar左边的距离加上seekbar宽度
            cropSelectMinW = cropLeftThumb.getWidth() * 2;
            cropScaleW = cropSacleView.getWidth();
            // The left thumb is tested before the right one, so where their slack zones overlap
            // the left thumb wins; only a touch on neither counts as dragging the box.
            if (TouchUtils.isTouchOnViewAround(cropLeftThumb, e, margin, 0)) {
                gestureMode = GestureMode.left;
            } else if (TouchUtils.isTouchOnViewAround(cropRightThumb, e, margin, 0)) {
                gestureMode = GestureMode.right;
            } else {
                gestureMode = GestureMode.crop;
                if (!isTwoThumb) {
                    //点击可以将选择时间移动到点击位置
                    locationX = (int) e.getX();
                    locationX = locationX < 0 ? 0 : locationX;
                    totalBarW = totalSacleView.getMax();
                    locationX = locationX <= totalBarW ? locationX : totalBarW;
                    rlp = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
                    rlp.leftMargin = locationX;
                    cropSelectlay.setLayoutParams(rlp);
                    gestureMode = GestureMode.left;
                    RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
                    i.width =  RelativeLayout.LayoutParams.MATCH_PARENT;
                    i.height =  RelativeLayout.LayoutParams.MATCH_PARENT;
                    i.leftMargin = rlp.leftMargin + cropLeftThumb.getWidth()/2;
                    totalAraeViewBig.setLayoutParams(i);
                    updateTimePopupWindow();
                    if (rangeListener != null) {
                        rangeListener.onSeekTimeChanged(TimeCropSeekBar.this, cropSacleView.getCropLeftTime(), -1,
                                true);
                    }
                }
            }
            // The popups must exist before updateTimePopupWindow positions them; both calls do
            // nothing in single-thumb mode.
            showTimePopWindow();
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onStartTrackingSeek(TimeCropSeekBar.this, cropSacleView.getCropLeftTime(),
                        cropSacleView.getCropRightTime());
            }
        } else {
            gestureMode = GestureMode.idle;
        }
        return false;
    }

    /**
     * Running box width during a thumb drag; it can drift below the minimum, and only the clamped
     * value is applied to the layout.
     */
    private int cropW = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureMode == GestureMode.idle || !seekEnable) {
            return false;
        }
        distanceX = Math.round(distanceX);
        if (gestureMode == GestureMode.total) {
            // Margin 100 with distanceX -20 (finger moved right) gives 120, which is then clamped
            // to [0, totalBarW].
            locationX = (int) (locationX - distanceX);
            int left = locationX < 0 ? 0 : locationX;
            left = left > totalBarW ? totalBarW : left;
            rlp.leftMargin = left;
            totalThumb.setLayoutParams(rlp);
            if (listener != null) {
                listener.onTotalSeek(this, left, true);
            }
            if (!isTwoThumb) {
                RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeView.getLayoutParams();
                i.leftMargin = left + totalThumb.getWidth()/2;
                totalAraeView.setLayoutParams(i);
            }
        } else if (gestureMode == GestureMode.crop) {
            // Whole-box dragging only exists in two-thumb mode; single-thumb presses on the box
            // body were already turned into left mode in onDown.
            if (!isTwoThumb) 
                return false;
            
            locationX = (int) (locationX - distanceX);
            int left = locationX < 0 ? 0 : locationX;
            // The upper bound keeps the whole box inside the scale: scale 1000 and box 200 cap the
            // margin at 800.
            left = left > cropScaleW - cropW ? cropScaleW - cropW : left;
            rlp.leftMargin = left;
            cropSelectlay.setLayoutParams(rlp);
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onSeekTimeChanged(this, cropSacleView.getCropLeftTime(), -1, true);
            }
        } else if (gestureMode == GestureMode.left) {
            // Moving the left edge left grows the width by the same amount, so the right edge
            // stays put: width 200 and margin 100 with distanceX 10 become width 210 and margin
            // 90.
            cropW = (int) (cropW + distanceX);
            //设置选择框最小值
            if(cropW < cropSelectMinW && isTwoThumb){
                // Below the minimum in two-thumb mode, the width is pinned and the box is placed
                // so its right edge stays at locationXRight: minimum 80 and right edge 300 give
                // margin 220. locationX still follows the finger.
                rlp.width = cropSelectMinW;
                rlp.leftMargin = locationXRight - cropSelectMinW;
                locationX = (int) (locationX - distanceX);
            }else{
                rlp.width = cropW;
                locationX = (int) (locationX - distanceX);
                rlp.leftMargin = locationX;
                //防止超出界面
                if (rlp.leftMargin < 0) {
                    // Past the left end, the overshoot is taken off the width and the margin is
                    // set to 0, so the right edge does not move: width 210 at margin -10 becomes
                    // width 200 at margin 0.
                    rlp.width = cropW + rlp.leftMargin;
                    rlp.leftMargin = 0;
                } else if (rlp.leftMargin > cropScaleW - cropLeftThumb.getWidth()) {
                    // In single-thumb mode the box may not go further right than one thumb width
                    // from the end, so the thumb stays on the scale.
                    if (!isTwoThumb) {
                        rlp.leftMargin = cropScaleW - cropLeftThumb.getWidth();
                    }
                }
                if (rlp.width < cropLeftThumb.getWidth()) {
                    if (!isTwoThumb) {
                        rlp.width = cropLeftThumb.getWidth();
                    }
                }
            }
            cropSelectlay.setLayoutParams(rlp);
            // The single-thumb shaded area follows the left thumb's centre, as in the deferred
            // layout pass.
            if (!isTwoThumb) {
                RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
                i.width =  RelativeLayout.LayoutParams.MATCH_PARENT;
                i.height =  RelativeLayout.LayoutParams.MATCH_PARENT;
                i.leftMargin =  rlp.leftMargin + cropLeftThumb.getWidth()/2;
                totalAraeViewBig.setLayoutParams(i);
                
            }
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onSeekTimeChanged(this, cropSacleView.getCropLeftTime(), -1, true);
            }
        } else if (gestureMode == GestureMode.right) {
            // A right-thumb drag changes only the width; moving right makes distanceX negative and
            // grows it.
            cropW = (int) (cropW - distanceX);
            int width = cropW;
            if(width < cropSelectMinW){
                width = cropSelectMinW;
            }else{
                // The width is capped so the right edge stays inside the scale: margin 700, width
                // 350 and scale 1000 give width 300.
                if(width + rlp.leftMargin >cropScaleW){
                    width = cropScaleW - rlp.leftMargin;
                }
            }
            rlp.width = width;
            cropSelectlay.setLayoutParams(rlp);
            updateTimePopupWindow();
            if (rangeListener != null) {
                rangeListener.onSeekTimeChanged(this, -1, cropSacleView.getCropRightTime(), true);
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            isOnTouch = true;
            if (!isTwoThumb) {// 单播才有用
                ontouchDownX = event.getX();
                // The control popup is closed while the finger is down and reopened on ACTION_UP
                // or ACTION_CANCEL.
                dismissCtrlPopupWindow();
            }
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            // When the box is pinned at an edge in single-thumb left mode, each move event that
            // stays past the down point on the outer side shifts the time window by 60. The
            // comparison is with the down x, not the last move, so holding the finger there keeps
            // stepping.
            if (!isTwoThumb && gestureMode == GestureMode.left) {// 单播才有用
                if (rlp.leftMargin == 0 && (event.getX()-ontouchDownX)<0) {
                    seekTotalByCrop(false);
                } else if (rlp.leftMargin >= (cropScaleW - cropLeftThumb.getWidth())
                        && (event.getX()-ontouchDownX)>=0) {
                    seekTotalByCrop(true);
                }
            }
         }
        // On release or cancel, the time popups close, range listeners get the final range, and in
        // single-thumb mode the control popup for the current bar is shown again.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            isOnTouch = false;
            dismissPopupWindow(leftTimePopWindow);
            dismissPopupWindow(rightTimePopWindow);
            if(isCroping){
            if(rangeListener!=null){
isCroping = false;
                    rangeListener.onStopTrackingSeek(this, cropSacleView.getCropLeftTime(),cropSacleView.getCropRightTime());
                }
            }
            
            if (!isTwoThumb) {// 单播才有用
                if(isNorTimeBar ){
                    showNorCtrPop();
                }else{
                    showBigCtrPop();
                }
            }
            }
        
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 设置选择蒙版的区域百分比：0-100
     * 
     * @param progress
     */
    public void setCropProgress(int progress) {
        // Out-of-range values are clamped to 0 or 100. The width is the crop area's current width
        // times progress / 100, multiplied first in int: 400 px at 25 gives 100 px. Before layout
        // the width is 0, so the strip stays empty.
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        ViewGroup.LayoutParams params = cropProgressView.getLayoutParams();
        params.width = cropView.getWidth() * progress / 100;
        cropProgressView.setLayoutParams(params);
    }

    /**
     * 设置选择框下边条上的文字显示
     * 
     * @param txt
     */
    public void setCropProgressText(String txt) {
        // Null is shown as empty text.
        if (txt == null) {
            txt = "";
        }
        cropProgressText.setText(txt);
    }

    public void setDataSource(List<PlaybackFileInfo> fileLst) {
        // An empty list only disables the bar and returns, leaving the scale data and the playback
        // range as they were.
        if (fileLst.size() <= 0) {
            this.setEnabled(false);
            return;
        } else {
            this.setEnabled(true);
        }
        totalSacleView.setDataSource(fileLst);
        if (isFistSetTime) {
            isFistSetTime = false;
            }
            
       if (!fileLst.isEmpty()) {
           // The range comes from the first entry's startTime and the last entry's endTime, so it
           // depends on the list being in time order.
           playbackStartTime = fileLst.get(0).startTime;
        }
       if (!fileLst.isEmpty()) {
           playbackEndTime = fileLst.get(fileLst.size()-1).endTime;
        }
    }

    /**
     * Resizes the box to one thumb width in single-thumb mode, or thumb plus cropWidth in
     * two-thumb mode (40 + 200 = 240), centred horizontally. The area and progress views are inset
     * by half a thumb, as in onLayout.
     */
    void setDefaultCropSelectlay(int cropWidth) {
        int extraWidth = !isTwoThumb ? 0 : cropWidth;
        int thumbWidth = cropLeftThumb.getWidth();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.width = extraWidth + thumbWidth;
        p.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        cropSelectlay.setLayoutParams(p);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        int halfThumb = thumbWidth / 2;
        params.leftMargin = halfThumb;
        params.rightMargin = halfThumb;
        cropView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cropProgressView.getLayoutParams();
        params2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params2.leftMargin = halfThumb;
        params2.rightMargin = halfThumb;
        cropProgressView.setLayoutParams(params2);
    }

    public void setProgress(int progress) {
        // Pushes the value to totalSacleView and reports it with fromUser false. In single-thumb
        // mode the shaded area is then placed at the centre of the thumb's left margin as read
        // after that call.
        VLog.v(TAG, "progress=" + progress);
        if(mProgress==progress){
            if(listener!=null){
                listener.onTotalSeek(this, progress, false);
            }
              
        }
        mProgress = progress;
        totalSacleView.setProgress(progress);
        if (listener != null) {
            listener.onTotalSeek(this, progress, false);
        }
        if (!isTwoThumb) {
            RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            int leftMargin = i.leftMargin;
            i = (RelativeLayout.LayoutParams) totalAraeView.getLayoutParams();
            i.leftMargin = leftMargin + totalThumb.getWidth()/2;
            totalAraeView.setLayoutParams(i);
        }
    }

    public int getMax() {
        return totalSacleView.getMax();
    }
    public int getProgress() {
        return totalSacleView.getProgress();
    }

    public long getCurrentTime() {
        return totalSacleView.getCurrentTime();
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    public void setOnRangeSeekListener(OnRangeSeekListener listener) {
        this.rangeListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if(isTwoThumb){
                return;
            }
            if(isNorTimeBar ){
                showNorCtrPop();
                dismissPopupWindow(bigCtrlPopWindow);
            }else{
                showBigCtrPop();
                dismissPopupWindow(norCtrlPopWindow);
            }
        } else if (visibility == View.GONE) {
            if(isTwoThumb){
                return;
            }
            isNorTimeBar =true;
            cropBarLay.setVisibility(View.INVISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            dismissCtrlPopupWindow();
        } else if (visibility == View.INVISIBLE) {
            if(isTwoThumb){
                return;
            }
            isNorTimeBar =true;
            cropBarLay.setVisibility(View.INVISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            dismissCtrlPopupWindow();
        }
    }
    
    public void setVisibilityNotPopup() {
        // Calls the superclass directly so the override's popup handling is skipped, and closes
        // any control popup left open.
        super.setVisibility(View.VISIBLE);
         dismissCtrlPopupWindow();
    }

    /** progress转换成时间 **/
    public long getTimeByProgress(int progress) {
        return totalSacleView.getTimeByProgress(progress);
    }
    /** 时间转换成progress **/
    public void setProgressByTime(long time) {
        // Also updates curTime, which the deferred layout pass and seekTotalByCrop read. Values at
        // or below 0 map to progress 0, values at or above Integer.MAX_VALUE map to the max, and
        // curTime is then the time of that end.
        VLog.v(TAG, "setProgressByTime=" + time);
        if(time<=0){
            curTime = totalSacleView.getTimeByProgress(0);
            setProgress(0);
        }else if(time>=Integer.MAX_VALUE){
            curTime = totalSacleView.getTimeByProgress(totalSacleView.getMax()); 
            setProgress(totalSacleView.getMax());
        }else{
            curTime = time;
            setProgress(totalSacleView.getProgressByTime(time));
        }
    }   

    
    public long getCurrentTime(int progress) {
        return totalSacleView.getTimeByProgress(progress);
    }
     public void setProgressMax(boolean isHavEnd) {
        // Puts the thumb at the right edge of the screen, not of this view, less a bar height from
        // DisplayUtils: screen 1920, thumb 40 and bar 0 give a thumb margin of 1880 and a shaded
        // area at 1900.
        RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeView.getLayoutParams();
        i.leftMargin = DisplayUtils.getDisplaySize(mContext).widthPixels - totalThumb.getWidth()/2 - DisplayUtils.getVirtualBarHeight(this.mContext, isHavEnd);
        totalAraeView.setLayoutParams(i);
        i = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
        i.leftMargin = DisplayUtils.getDisplaySize(mContext).widthPixels - totalThumb.getWidth() - DisplayUtils.getVirtualBarHeight(this.mContext, isHavEnd);
        totalThumb.setLayoutParams(i);
    }

    /**
     * 移动裁剪时间轴
     */
    private void seekTotalByCrop(boolean isAddTime) {
        // Steps curTime by 60 toward the edge being pushed, and refuses a step that would leave
        // the playback range. The result is then clamped 150 inside both ends: end 5000 and
        // curTime 4800 step to 4860 and clamp to 4850. The crop scale is recentred on the new
        // time, and setProgressByTime moves the total bar to match.
        if(isAddTime){
            if(curTime+60>playbackEndTime){
                return;
            }
            curTime = curTime+60;
        }else{
            if(curTime-60<playbackStartTime){
                return;
            }
            curTime = curTime-60;
        }
        if(curTime+150>playbackEndTime){
            curTime = playbackEndTime-150;
        }
        if(curTime-150<playbackStartTime){
            curTime = playbackStartTime+150;
        }
        cropSacleView.setCenterTime(curTime*1000);
        setProgressByTime(curTime);
    }
    
    private void showLeftTimePopWindow() {
        // A new content view and popup are created on every press and anchored to the left thumb;
        // the fields keep only the latest ones.
        leftTimeView = inflate(getContext(), R.layout.video_crop_time_popupview_layout, null);
        leftTimeTv = (TextView) leftTimeView.findViewById(R.id.crop_time_tv);
        leftTimePopWindow = new PopupView().showActionWindow(mContext, cropLeftThumb, leftTimeView, 2);
        leftTimePopWindow.setOutsideTouchable(false);
    }
    
    private void showRightTimePopWindow() {
        rightTimeView = inflate(getContext(), R.layout.video_crop_time_popupview_layout, null);
        rightTimeTv = (TextView) rightTimeView.findViewById(R.id.crop_time_tv);
        rightTimePopWindow = new PopupView().showActionWindow(mContext, cropRightThumb, rightTimeView, 2);
        rightTimePopWindow.setOutsideTouchable(false);
    }
    
    private void showTimePopWindow(){
        if (isTwoThumb) {
            showLeftTimePopWindow();
            showRightTimePopWindow();
        }
    }
    
    private void updatePopupWindowPosition(View anchor, View contentView, PopupWindow popupWindow){
        // Centres the popup over the anchor and places it 3 px above it, using screen coordinates:
        // anchor x 500 and width 40 with content width 120 give left 460.
        int offset = 3;
        int[] outLocation = new int[] { 0, 0 };
        anchor.getLocationOnScreen(outLocation);
        int left = outLocation[0] - (contentView.getMeasuredWidth() - anchor.getWidth()) / 2;
        int top = outLocation[1] - contentView.getMeasuredHeight() - offset;
        popupWindow.update(left, top, popupWindow.getWidth(), popupWindow.getHeight());
    }

    private void updateTime(TextView textView, long time){
        // A null view is skipped, so this is a no-op before the time popups have been created.
        if(textView!=null){
            textView.setText(TimeUtils.formatTime(time, false));
        }
    }
    
    private void updateTimePopupWindow() {
        // Both popups and their text views must already exist; showTimePopWindow creates them in
        // onDown before this is first called.
        if (isTwoThumb) {
            updatePopupWindowPosition(cropLeftThumb, leftTimeView, leftTimePopWindow);
            updateTime(leftTimeTv, cropSacleView.getCropLeftTime());
            updatePopupWindowPosition(cropRightThumb, rightTimeView, rightTimePopWindow);
            updateTime(rightTimeTv, cropSacleView.getCropRightTime());
        }
    }
    
    private void dismissPopupWindow(PopupWindow popupWindow){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    
    public void showNorCtrPop() {
        // The previous popup is closed before a new one is made, so only one normal control popup
        // is open at a time. Its click switches to the crop bar: the box moves to mid screen, the
        // crop bar shows, the total bar hides, and the big popup opens.
        if (!isShowTimeBar) return;
        // When popups are disabled, the normal control popup is closed without a new one being
        // shown. showBigCtrPop does the same for the big one.
        if (!isShowPopEnable) {
            dismissPopupWindow(norCtrlPopWindow);
            return;
        }
        dismissPopupWindow(norCtrlPopWindow);
        View view = inflate(getContext(), R.layout.video_crop_nor_ctrl_popupview_layout, null);
        View v = view.findViewById(R.id.popuview_time_ctrl);
        norCtrlPopWindow = new PopupView().showActionWindow(mContext, totalThumb, view, 5);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isNorTimeBar = false;
                setCropLeftThumbMiddle();
                cropBarLay.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.INVISIBLE);
                dismissPopupWindow(norCtrlPopWindow);
                showBigCtrPop();
            }
        });
    }
    
    private void showBigCtrPop() {
        // Mirror of showNorCtrPop, anchored to the left thumb; its click switches back to the
        // total bar and reopens the normal popup.
        if (!isShowTimeBar) return;
        if (!isShowPopEnable) {
            dismissPopupWindow(bigCtrlPopWindow);
            return;
        }
        dismissPopupWindow(bigCtrlPopWindow);
        View view = inflate(getContext(), R.layout.video_crop_big_ctrl_popupview_layout, null);
        View v = view.findViewById(R.id.popuview_time_ctrl);
        bigCtrlPopWindow = new PopupView().showActionWindow(mContext, cropLeftThumb, view, 5);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isNorTimeBar = true;
                cropBarLay.setVisibility(View.INVISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                dismissPopupWindow(bigCtrlPopWindow);
                showNorCtrPop();
            }
        });
    }

    private void setCropLeftThumbMiddle() {
        //滑到中间
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cropSelectlay.getLayoutParams();
        // The margin is half the screen width, not half this view's width: 1080 px gives 540.
        p.leftMargin = DisplayUtils.getDisplaySize(mContext).widthPixels / 2;
        cropSelectlay.setLayoutParams(p);
        //处理时间轴
        RelativeLayout.LayoutParams i = (RelativeLayout.LayoutParams) totalAraeViewBig.getLayoutParams();
        i.width =  RelativeLayout.LayoutParams.MATCH_PARENT;
        i.height =  RelativeLayout.LayoutParams.MATCH_PARENT;
        i.leftMargin =  p.leftMargin + cropLeftThumb.getWidth()/2;
        totalAraeViewBig.setLayoutParams(i);
    }
    
    /**
     * INVISIBLE rather than GONE, so the box keeps its place in the layout.
     */
    public void setcropSelectlayVisiable(boolean state) {
        if (cropSelectlay != null) {
            if (state) {
                cropSelectlay.setVisibility(View.VISIBLE);
            } else {
                cropSelectlay.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    public void settotalThumbVisiable(boolean state) {
        if (totalThumb != null) {
            if (state) {
                totalThumb.setVisibility(View.VISIBLE);
            } else {
                totalThumb.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * The crop text shows only when the crop bar is VISIBLE; for INVISIBLE and GONE the text is
     * set to GONE.
     */
    public void setCropScaleVisibility(int visibility) {
        cropBarLay.setVisibility(visibility);
        if(visibility == View.VISIBLE){
            cropText.setVisibility(visibility);
        }else{
            cropText.setVisibility(View.GONE);
        }
    }
    public void dismissCtrlPopupWindow() {
        dismissPopupWindow(norCtrlPopWindow);
        dismissPopupWindow(bigCtrlPopWindow);
    }
    
    /**
     * 分段选择list
     * 
     */
    public VVideo getCropVideo(Device dev ) {
        return cropSacleView.getCropVideo(dev,false);
    }
    
    public VVideo getCropVideo(Device dev,boolean iswj ) {
        return cropSacleView.getCropVideo(dev,iswj);
    }
}
