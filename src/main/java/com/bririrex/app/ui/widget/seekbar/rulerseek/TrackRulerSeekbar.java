/*
 * Draws a horizontally scrolling time ruler for a device's recorded video, with a strip of date
 * labels above it, and turns scrolling, date taps and ten-second skip buttons into SeekInfo events
 * for a RulerBarListener. updateScale reads the device's file list in a VRunnable, groups
 * back-to-back files into RulerInfo tracks and per-day RulerSpan dates, then posts work to this
 * view that rebuilds the date strip and hands the tracks to RulerScaleView. Most seeks become a
 * scroll of scrollRuler: the scroll listener turns the centre of the visible ruler into a time,
 * stores it in lastSeekTime and notifies the listener, while seekLock mutes those notifications
 * during rebuilds. The skip buttons instead compute a target that jumps over gaps between tracks
 * and call the listener directly. A crop mode fixes the ruler in place and shows a marker as wide
 * as the crop duration.
 */
package com.bririrex.app.ui.widget.seekbar.rulerseek;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileResolver;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.player.LightLivePlayerController;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VHorizontalScrollView;
import com.bririrex.vcameraclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nullable;

public class TrackRulerSeekbar extends RelativeLayout {
    private View anchorView;
    private Animation animToLeft;
    private Animation animToRight;
    private View bottomView;
    private Context context;
    /**
     * Last SeekInfo stored through setCurInfo; the touch handler reports its timeMs on ACTION_UP
     * and skips that call while it is null.
     */
    private SeekInfo curInfo;
    /**
     * Date span whose label is highlighted, or null after the current label was highlighted; the
     * scroll listener compares lastSeekTime with it to decide when the strip must be recoloured.
     */
    private RulerSpan currDateSpan;
    private LinearLayout dateLayout;
    private DeviceConfig deviceConfig;
    /**
     * Per-day spans built by updateScale, one label each in the date strip; updateScale replaces
     * the whole list rather than editing it.
     */
    private ArrayList<RulerSpan> dates = new ArrayList<>();
    /**
     * Tracks of back-to-back files built by updateTrackFiles; the skip logic walks them by index
     * and treats a lower index as an earlier track.
     */
    private ArrayList<RulerInfo> groups = new ArrayList<>();
    private ImageView ivGoAhead;
    private ImageView ivGoBack;
    private boolean isCropMode = false;
    /**
     * Start and end of the crop window while isCropMode is set, kept so onLayout can reapply the
     * crop after a size change.
     */
    private final RulerSpan cropSnan = new RulerInfo();
    /**
     * Both flags are changed only around a seekTo call and are copied into each SeekInfo the
     * scroll listener reports; isFromUserSeek is true again once that call returns.
     */
    private boolean isFromDateSeek = false;
    private boolean isFromUserSeek = true;
    /**
     * When not -1, replaces the time read from the ruler's pixels in the scroll callback, so a
     * programmatic seek reports exactly the requested time.
     */
    private long exactSeekTime = -1L;
    /**
     * Time of the last reported seek; -1 stands for the current label, which dateListener and
     * seekTo use for any negative time.
     */
    private long lastSeekTime = -1L;
    private RulerBarListener listener;
    private LightLivePlayerController mediaCtrl;
    private LinearLayout markerLayout;
    private TextView markerText;
    private View markerView;
    private int myHeight;
    private int myWidth;
    private View remainTrackView;
    private RulerScaleView rulerView;
    private VHorizontalScrollView scrollDate;
    private VHorizontalScrollView scrollRuler;
    /**
     * While true, scroll callbacks are ignored, so repositioning the ruler after a rebuild, resize
     * or crop change does not reach the listener.
     */
    private boolean seekLock;
    private View topView;
    /**
     * Start and accumulated target of a burst of ten-second skips or scrolls; 0 means no burst,
     * and quickSeekRunnable resets both 2 s after the last one.
     */
    private long currentQuickSeekPos = 0;
    private long targetQuickSeekPos = 0;
    private final WeakHandler<TrackRulerSeekbar> uiHandler = new WeakHandler<TrackRulerSeekbar>(this) {};
    private final Runnable quickSeekRunnable = () -> {
        currentQuickSeekPos = 0;
        targetQuickSeekPos = 0;
    };
    /**
     * Chooses the formatting mode passed to TimeUtils and whether a video's createTime gets
     * NATIVE_TIME_OFFSET added.
     */
    private static boolean IS_TIMESTAMP_OFFSET_0;
    /**
     * Raw offset of the default time zone in milliseconds, without daylight saving.
     */
    private static int NATIVE_TIME_OFFSET = TimeZone.getDefault().getRawOffset();

    /**
     * Most date labels shown; when there are more dates, the oldest ones are merged into a single
     * earlier label.
     */
    private static int MAX_DATE_NUMBER = 7;
    /**
     * Runs the hint-hiding and no-data toast runnables; uiHandler runs the quick-seek reset.
     */
    private Handler handler = new Handler();
    private final String TAG = "TrackRulerSeekbar";


    /**
     * Touch callbacks from the ruler plus one onSeek for every reported seek, whether it came from
     * a scroll, a date tap or a skip button.
     */
    public interface RulerBarListener {
        void onActionDown();

        void onActionUp(long timeMs);

        void onSeek(TrackRulerSeekbar trackRulerSeekbar, SeekInfo seekInfo);
    }

    public TrackRulerSeekbar(Context context) {
        super(context);
        initView(context);
    }

    public TrackRulerSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public TrackRulerSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public TrackRulerSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void fillGoAheadVisible(boolean visible) {
        ViewUtils.fillVisibleOrGone(visible, ivGoAhead);
    }

    public void fillGoBackVisible(boolean visible) {
        ViewUtils.fillVisibleOrGone(visible, ivGoBack);
    }

    private SeekInfo getCurInfo() {
        return curInfo;
    }

    /**
     * Returns the first track whose range contains timeMs, both ends inclusive, or null when the
     * time falls in a gap or no track is loaded.
     */
    @Nullable
    private RulerInfo getRulerInfo(long timeMs) {
        for (RulerInfo rulerInfo : groups) {
            if (timeMs >= rulerInfo.startMs && timeMs <= rulerInfo.endMs) {
                return rulerInfo;
            }
        }
        return null;
    }

    private void goAheadTenSec() {
        quickSeekByTimeDiff(false, 10 * 1000L);
    }

    private void goBackTenSec() {
        quickSeekByTimeDiff(true, 10 * 1000L);
    }

    /**
     * Must run from every constructor, since it assigns all the child-view fields the other
     * methods use.
     */
    private void initView(Context context) {
        this.context = context;
        View inflate = inflate(context, R.layout.widget_track_ruler_seekbar, this);
        scrollDate = inflate.findViewById(R.id.scroll_date_view);
        dateLayout = inflate.findViewById(R.id.ll_date_layoute);
        scrollRuler = inflate.findViewById(R.id.scroll_ruler_view);
        rulerView = inflate.findViewById(R.id.ruler_view);
        anchorView = inflate.findViewById(R.id.anchor_head);
        markerLayout = inflate.findViewById(R.id.marker_layout);
        markerView = inflate.findViewById(R.id.marker_view);
        markerText = inflate.findViewById(R.id.marker_text);
        topView = inflate.findViewById(R.id.top_view);
        bottomView = inflate.findViewById(R.id.bottom_view);
        remainTrackView = inflate.findViewById(R.id.view_remain_track);
        ivGoBack = inflate.findViewById(R.id.iv_track_ruler_go_back);
        ivGoAhead = inflate.findViewById(R.id.iv_track_ruler_go_ahead);
        ivGoBack.setOnClickListener(view -> goBackTenSec());
        ivGoAhead.setOnClickListener(view -> goAheadTenSec());
        scrollRuler.setOnScrollListener(scrollListener);
        // Forwards finger down and up to the listener, so a listener must be set before the ruler
        // is touched; up reports curInfo's time.
        scrollRuler.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int actionMasked = motionEvent.getAction();
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked == MotionEvent.ACTION_UP) {
                        VLog.v("TrackRulerSeekbar", "ACTION_UP");
                        SeekInfo curInfo2 = getCurInfo();
                        if (curInfo2 != null) {
                            listener.onActionUp(curInfo2.timeMs);
                        }
                    }
                } else {
                    VLog.v("TrackRulerSeekbar", "ACTION_DOWN");
                    listener.onActionDown();
                }
                return true;
            }
        });
        // A custom-build flag switches the top and bottom bars to a dark colour.
        if (GlobalConfig.isBeltetixCustom()) {
            topView.setBackgroundColor(context.getResources().getColor(R.color.color_232323));
            bottomView.setBackgroundColor(context.getResources().getColor(R.color.color_232323));
        }
    }

    /**
     * Skips relative to a fixed start so quick taps add up: at 100000 ms, the first forward tap
     * targets 110000; a second tap within 2 s keeps currentPos at 100000 and raises the target to
     * 120000.
     */
    private void quickSeekByTimeDiff(boolean isRewind, long timeDiff) {
        if (isRewind) timeDiff = -timeDiff;
        //取消定时器
        uiHandler.removeCallbacks(quickSeekRunnable);
        //定时器恢复状态
        uiHandler.postDelayed(quickSeekRunnable, 2000);
        // Without a player controller the tap only restarts the reset timer.
        if (mediaCtrl != null) {
            long currentPos = currentQuickSeekPos == 0 ? mediaCtrl.getPlaybackTimeMs() : currentQuickSeekPos;
            //转第一次快进时记录快进起始时间
            if (currentQuickSeekPos == 0) {
                currentQuickSeekPos = currentPos;
            }
            long target = currentPos + timeDiff;
            targetQuickSeekPos = targetQuickSeekPos == 0 ? target : targetQuickSeekPos + timeDiff;
            seekToWithAdjust(currentPos, targetQuickSeekPos);
        }
    }

    /**
     * Seeks to targetPos counting only recorded time, jumping over gaps between tracks; it stops
     * at the first or last track's edge, and does nothing when currentPos lies in a gap.
     */
    private void seekToWithAdjust(long currentPos, long targetPos) {
        VLog.d(TAG, "seekToWithAdjust, currentPos = " + currentPos + " targetPos = " + targetPos);
        if (currentPos == targetPos) return;
        RulerSpan currentRulerSpan = getRulerInfo(currentPos);
        if (currentRulerSpan != null) {
            //如果目标位置落在正确区间范围则直接设置目标位置快进
            if (targetPos >= currentRulerSpan.startMs && targetPos <= currentRulerSpan.endMs) {
                if (listener != null) {
                    seekToWithPosition(targetPos);
                }
            } else {
                //需要判断出快还是慢退，并针对相应情况处理
                long diff = Math.abs(targetPos - currentPos);
                boolean isRewind = currentPos > targetPos;
                int currentTrackIndex = groups.indexOf(currentRulerSpan);
                //点击退按钮后,快退
                if (isRewind) {
                    if (currentTrackIndex == 0) {
                        //当前轨迹起始位置的起始点，直接快至轨迹起始点即可
                        seekToWithPosition(currentRulerSpan.startMs);
                    } else {
                        //最终需要快退的距离
                        long totalRewindDiff = diff - (currentPos - currentRulerSpan.startMs);
                        //遍历更早的时间分片并减去轨迹对应时长，如果当前时间分片大于剩余时间则seek至对应点，否则减去时间继续循环
                        for (int i = currentTrackIndex - 1; i >= 0; i--) {
                            RulerInfo tmpRulerSpan = groups.get(i);
                            long tmpRulerSpanDuration = tmpRulerSpan.endMs - tmpRulerSpan.startMs;
                            if (tmpRulerSpanDuration >= totalRewindDiff) {
                                if (listener != null) {
                                    seekToWithPosition(tmpRulerSpan.endMs - totalRewindDiff);
                                }
                                break;
                            } else {
                                totalRewindDiff -= tmpRulerSpanDuration;
                            }
                        }
                    }
                } else {
                    // A skip forward from the last track lands at its end.
                    if (currentTrackIndex == groups.size() - 1) {
                        //当前轨迹结束位置的结束点，直接快至轨迹结束点即可
                        seekToWithPosition(currentRulerSpan.endMs);
                    } else {
                        //最终需要快进的距离
                        long totalRewindDiff = diff - (currentRulerSpan.endMs - currentPos);
                        //遍历更晚的时间分片并减去轨迹对应时长，如果当前时间分片大于剩余时间则seek至对应点，否则减去时间继续循环
                        for (int i = currentTrackIndex + 1; i < groups.size(); i++) {
                            RulerInfo tmpRulerSpan = groups.get(i);
                            long tmpRulerSpanDuration = tmpRulerSpan.endMs - tmpRulerSpan.startMs;
                            if (tmpRulerSpanDuration >= totalRewindDiff) {
                                if (listener != null) {
                                    seekToWithPosition(tmpRulerSpan.startMs + totalRewindDiff);
                                }
                                break;
                            } else {
                                totalRewindDiff -= tmpRulerSpanDuration;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a SeekInfo for the time through the ruler view and sends it straight to the listener
     * without scrolling the ruler; it dereferences listener, so one must be set.
     */
    private void seekToWithPosition(long targetPos) {
        VLog.d(TAG, "seekToWithPosition, position = " + targetPos);
        SeekInfo info = this.rulerView.getTimeByPosition(targetPos);
        info.isFromeDate = false;
        info.isFromUser = true;
        this.listener.onSeek(this, info);
    }

    private void setCurInfo(SeekInfo seekInfo) {
        this.curInfo = seekInfo;
    }

    /**
     * Rebuilds the date strip as a leading spacer, one label per date span, a current label with a
     * null tag, and a trailing spacer; the half-width spacers let the first and last labels scroll
     * to the centre.
     */
    private void updateDate() {
        dateLayout.removeAllViews();
        int labelPadding = DisplayUtils.dip2px(context, 10.0f);
        dateLayout.addView(new TextView(context), new LinearLayout.LayoutParams(this.myWidth / 2 - (labelPadding * 2), LinearLayout.LayoutParams.MATCH_PARENT));
        int size = dates.size();
        String todayDate = TimeUtils.formatDate(System.currentTimeMillis(), true);
        String yesterdayDate = TimeUtils.formatDate(System.currentTimeMillis() - TimeUtils.DAY, true);
        int i = 0;
        while (i < size) {
            try {
                RulerSpan rulerSpan = dates.get(i);
                String spanDate = TimeUtils.formatDate(rulerSpan.startMs, IS_TIMESTAMP_OFFSET_0);
                String label;
                // Example with 10 dates: the earlier label covers dates[0].startMs to
                // dates[3].endMs, i becomes 3 and then 4, so dates 4 to 9 get their own labels,
                // seven date labels in all.
                if (i == 0 && size > MAX_DATE_NUMBER) {
                    label = context.getString(R.string.date_comm_earlier);
                    // the oldest dates are merged into a single "earlier" entry
                    i = size - MAX_DATE_NUMBER;
                    RulerSpan earlierSpan = new RulerSpan();
                    earlierSpan.startMs = rulerSpan.startMs;
                    earlierSpan.endMs = dates.get(i).endMs;
                    rulerSpan = earlierSpan;
                } else if (spanDate.equals(yesterdayDate)) {
                    label = context.getString(R.string.date_comm_yesterday);
                } else if (spanDate.equals(todayDate)) {
                    label = context.getString(R.string.date_comm_today);
                } else {
                    label = TimeUtils.formatDateTime(rulerSpan.startMs, IS_TIMESTAMP_OFFSET_0);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(labelPadding, 0, labelPadding, 0);
                textView.setText(label);
                textView.setTag(rulerSpan);
                textView.setOnClickListener(dateListener);
                dateLayout.addView(textView, layoutParams);
                i++;
            } catch (Exception e) {
                VLog.e("TrackRulerSeekbar", e.getMessage());
                break;
            }
        }
        LinearLayout.LayoutParams currentLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView currentLabel = new TextView(context);
        currentLabel.setGravity(Gravity.CENTER);
        currentLabel.setPadding(labelPadding, 0, labelPadding, 0);
        currentLabel.setText(context.getString(R.string.play_live_video_current));
        currentLabel.setTag(null);
        currentLabel.setOnClickListener(dateListener);
        dateLayout.addView(currentLabel, currentLabelParams);
        dateLayout.addView(new TextView(context), new LinearLayout.LayoutParams(this.myWidth / 2 - (labelPadding * 2), LinearLayout.LayoutParams.MATCH_PARENT));
        // Recolouring waits briefly because updateDateTextcolor reads the on-screen positions of
        // the new labels.
        postDelayed(new Runnable() {
            public void run() {
                updateDateTextcolor();
            }
        }, 50);
    }

    /**
     * Resets every label to the normal colour and style, then bolds the one that matches
     * lastSeekTime and scrolls the strip to it.
     */
    private void updateDateTextcolor() {
        int color = (GlobalConfig.isBeltetixCustom()) ? getResources().getColor(R.color.color_666666) : getResources().getColor(R.color.black_full);
        // In landscape, another custom-build flag uses white text.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && GlobalConfig.isYoumeraCustom()) {
            color = getResources().getColor(R.color.white_full);
        }
        int[] stripLocation = new int[2];
        this.dateLayout.getLocationOnScreen(stripLocation);
        // Starts at 1 and stops before the last child to skip the two spacers.
        for (int i = 1; i < this.dateLayout.getChildCount() - 1; i++) {
            TextView textView = (TextView) this.dateLayout.getChildAt(i);
            textView.setTextColor(color);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            RulerSpan tag = (RulerSpan) textView.getTag();
            // The current label is highlighted only while lastSeekTime is -1; the strip is then
            // scrolled far to the right, where that label sits.
            if (tag == null) {
                if (this.lastSeekTime == -1) {
                    this.scrollDate.smoothScrollTo(99999, 0);
                    this.currDateSpan = null;
                    if (GlobalConfig.isBeltetixCustom()) {
                        textView.setTextColor(Color.WHITE);
                    }
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else if (tag.startMs <= this.lastSeekTime && this.lastSeekTime <= tag.endMs) {
                int[] labelLocation = new int[2];
                textView.getLocationOnScreen(labelLocation);
                this.scrollDate.smoothScrollTo((labelLocation[0] - stripLocation[0]) - (this.scrollDate.getWidth() / 2) + (textView.getWidth() / 2), 0);
                this.currDateSpan = tag;
                if (GlobalConfig.isBeltetixCustom()) {
                    textView.setTextColor(Color.WHITE);
                }
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Crop mode disables scrolling, hides the date strip and anchor, shows the marker and uses its
     * own ruler parameters; normal mode reverses each of these.
     */
    private void updateRulerParams() {
        if (this.isCropMode) {
            this.scrollRuler.setScrollEnable(false);
            this.scrollDate.setVisibility(View.GONE);
            this.anchorView.setVisibility(View.GONE);
            this.markerLayout.setVisibility(View.VISIBLE);
            this.markerText.setVisibility(View.VISIBLE);
            this.rulerView.setRulerParams(this.myWidth, 500, 1000, 10);
            return;
        }
        this.scrollRuler.setScrollEnable(true);
        this.scrollDate.setVisibility(View.VISIBLE);
        this.anchorView.setVisibility(View.VISIBLE);
        this.markerLayout.setVisibility(View.GONE);
        this.markerText.setVisibility(View.GONE);
        this.rulerView.setRulerParams(this.myWidth, 8000, 30000, 5);
    }

    /**
     * Groups files into tracks where each file starts no later than the previous one ends; file
     * times are seconds and track times milliseconds, so files 100–160, 160–220 and 300–360 give
     * tracks 100000–220000 and 300000–360000.
     */
    private ArrayList<RulerInfo> updateTrackFiles(Device device, List<DevFileInfo> list) {
        ArrayList<RulerInfo> rulerInfos = new ArrayList<>();
        String todayDate = TimeUtils.formatDate(System.currentTimeMillis(), true);
        RulerInfo rulerInfo = null;
        RulerSpan rulerSpan = null;
        DevFileInfo prevFile = null;
        for (DevFileInfo curFile : list) {
            if (prevFile == null || curFile.startTime - prevFile.endTime > 0) {
                if (rulerInfo != null) {
                    // Closes the previous track by noting whether it ends on the date it started.
                    rulerInfo.isSameday = rulerInfo.date.equals(TimeUtils.formatDate(rulerInfo.endMs, IS_TIMESTAMP_OFFSET_0));
                }
                RulerInfo newRulerInfo = new RulerInfo();
                rulerInfos.add(newRulerInfo);
                newRulerInfo.startMs = curFile.startTime * 1000;
                newRulerInfo.date = TimeUtils.formatDate(newRulerInfo.startMs, IS_TIMESTAMP_OFFSET_0);
                newRulerInfo.isToday = todayDate.equals(newRulerInfo.date);
                rulerSpan = null;
                rulerInfo = newRulerInfo;
            } else if (curFile.startTime - rulerInfo.endMs > 1000) {
                rulerInfo.emptySpans.add(new RulerSpan(rulerInfo.endMs, curFile.startTime));
            }
            rulerInfo.endMs = curFile.endTime * 1000;
            // Files with compressRaito above 1 form time-lapse spans; a new span starts at a
            // track's first such file and wherever one follows a file that is not time-lapse, and
            // consecutive ones extend it.
            if (curFile.compressRaito > 1) {
                if (rulerSpan == null) {
                    RulerSpan timeLapseSpan = new RulerSpan();
                    rulerInfo.tlmsSpans.add(timeLapseSpan);
                    timeLapseSpan.startMs = curFile.startTime * 1000;
                    rulerSpan = timeLapseSpan;
                } else if (prevFile != null && prevFile.compressRaito <= 1) {
                    RulerSpan timeLapseSpan = new RulerSpan();
                    rulerInfo.tlmsSpans.add(timeLapseSpan);
                    timeLapseSpan.startMs = curFile.startTime * 1000;
                    rulerSpan = timeLapseSpan;
                }
                rulerSpan.endMs = curFile.endTime * 1000;
            }
            prevFile = curFile;
        }
        if (rulerInfo != null) {
            rulerInfo.isSameday = rulerInfo.date.equals(TimeUtils.formatDate(rulerInfo.endMs, IS_TIMESTAMP_OFFSET_0));
        }
        // Event marks are looked up only when at least one track exists, and a mark is added to
        // each track whose span contains it.
        if (rulerInfos.size() > 0) {
            DeviceDownloadMgr deviceDownloadMgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(device);
            if (deviceDownloadMgr != null) {
                List<VVideo> gsensorVideo = deviceDownloadMgr.getGsensorVideo();
                for (VVideo vVideo : gsensorVideo) {
                    long eventMs = vVideo.startTime * 1000;
                    // Without a startTime the mark uses createTime, shifted by the local raw
                    // offset unless IS_TIMESTAMP_OFFSET_0 is set.
                    if (eventMs == 0) {
                        eventMs = IS_TIMESTAMP_OFFSET_0 ? vVideo.createTime : vVideo.createTime + ((long) NATIVE_TIME_OFFSET);
                    }
                    for (RulerInfo info : rulerInfos) {
                        if (info.isInSpanTime(eventMs)) {
                            info.eventListMs.add(eventMs);
                        }
                    }
                }
                List<VVideo> radarVideo = deviceDownloadMgr.getRadarVideo();
                for (VVideo vVideo : radarVideo) {
                    long eventMs = vVideo.startTime * 1000;
                    if (eventMs == 0) {
                        eventMs = IS_TIMESTAMP_OFFSET_0 ? vVideo.createTime : vVideo.createTime + ((long) NATIVE_TIME_OFFSET);
                    }
                    for (RulerInfo info : rulerInfos) {
                        if (info.isInSpanTime(eventMs)) {
                            info.aiRadarListMs.add(eventMs);
                        }
                    }
                }
            }
            // Files whose name begins with "H_" also add their start time to aiRadarListMs.
            for (DevFileInfo file : list) {
                if (file.name.startsWith("H_")) {
                    long eventMs = file.startTime * 1000;
                    for (RulerInfo info : rulerInfos) {
                        if (info.isInSpanTime(eventMs)) {
                            info.aiRadarListMs.add(eventMs);
                        }
                    }
                }
            }
        }
        return rulerInfos;
    }

    /**
     * Locks scroll callbacks and drops the hint animations, which stops the ping-pong in
     * animationListener.
     */
    public void destroy() {
        seekLock = true;
        animToRight = null;
        animToLeft = null;
    }

    public long getLastSeekTime() {
        return lastSeekTime;
    }

    /**
     * Scrolls so timeMs sits at the ruler's centre; the scroll callback then reports it, with -1
     * meaning the current label.
     */
    public void seekTo(long timeMs, boolean fromUser) {
        if (timeMs < 0) {
            timeMs = -1;
        }
        // In crop or playback mode a non-user seek is dropped when its position is at or past the
        // position of -1.
        if (!fromUser && (isCropMode || AppLib.getInstance().liveMgr.isPlaybackMode()) && rulerView.getPositionByTime(timeMs) >= rulerView.getPositionByTime(-1)) {
            return;
        }
        isFromUserSeek = fromUser;
        exactSeekTime = timeMs;
        // Centring: a time at position 5000 px in a 1000 px wide ruler gives scrollX 4500.
        long scrollX = rulerView.getPositionByTime(timeMs) - (scrollRuler.getWidth() / 2);
        // scrollTo would not report an unchanged offset, so the callback is invoked directly to
        // still report the seek.
        if (scrollX == scrollRuler.getScrollX()) {
            scrollListener.onOverScrolled(scrollRuler, (int) scrollX, true);
        } else {
            VLog.v("TrackRulerSeekbar", "isCropMode " + this.isCropMode + "scrollTo " + scrollX);
            scrollRuler.scrollTo((int) scrollX, 0);
        }
        // These flags take effect only for callbacks delivered during the scroll call above.
        exactSeekTime = -1;
        isFromUserSeek = true;
    }

    public void setPlayerCtrl(LightLivePlayerController lightLivePlayerController) {
        this.mediaCtrl = lightLivePlayerController;
    }

    public void setRulerBarListener(RulerBarListener rulerBarListener) {
        this.listener = rulerBarListener;
    }

    /**
     * With a faulty SD card only a toast is shown; otherwise the hint appears, hides after
     * duration when it is positive, and is also hidden by the first scroll while lastSeekTime is
     * -1.
     */
    public void showOptHint(long duration, Device device) {
        if (!device.isSdcardStatsOK()) {
            VToast.makeShort(R.string.cameras_tf_card_unnormal);
            return;
        }
        handler.removeCallbacks(hideOptRunnable);
        findViewById(R.id.opt_layout).setVisibility(View.VISIBLE);
        if (duration > 0) {
            handler.postDelayed(hideOptRunnable, duration);
        }
    }

    /**
     * The crop end is one second before fromMs + duration: from 60000 for 10000 gives 60000 to
     * 69000.
     */
    public void updateCrop(long fromMs, long duration) {
        this.cropSnan.startMs = fromMs;
        this.cropSnan.endMs = (fromMs + duration) - 1000;
        // fromMs of -1 leaves crop mode and, under seekLock, returns the ruler to lastSeekTime; it
        // does nothing if crop mode is already off.
        if (fromMs == -1) {
            if (this.isCropMode) {
                this.seekLock = true;
                this.isCropMode = false;
                updateRulerParams();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekTo(lastSeekTime, false);
                        seekLock = false;
                    }
                }, 50);
                return;
            }
            return;
        }
        // Ruler parameters change only on entering crop mode, not on every update.
        if (!this.isCropMode) {
            this.isCropMode = true;
            updateRulerParams();
        }
        if (GlobalConfig.isBeltetixCustom()) {
            remainTrackView.setBackgroundColor(context.getResources().getColor(R.color.black_30));
        }
        // The marker is as wide as the crop duration measured on the ruler.
        ViewGroup.LayoutParams layoutParams = markerView.getLayoutParams();
        layoutParams.width = (int) rulerView.scaleX(0, duration);
        markerView.setLayoutParams(layoutParams);
    }

    public void updatePlaytime(String formatTimeMs) {
        markerText.setText(formatTimeMs);
    }

    /**
     * Rebuilds tracks and dates in a VRunnable, then posts work to this view that redraws the
     * strip and ruler; a null device is ignored.
     */
    public void updateScale(final Device device) {
        if (device != null) {
            if (deviceConfig == null) {
                deviceConfig = DeviceConfigFactory.getConfig(device);
            }
            // vrun assigns groups and dates only at its end, so until then the view keeps the
            // previous lists.
            new VRunnable("updateFiles") {
                @Override
                protected void onFinished() {
                    if (groups != null) {
                        VLog.v("TrackRulerSeekbar", "RulerScaleView;updateScale,onEnd" + groups.size());
                    }
                    TrackRulerSeekbar.this.post(new Runnable() {
                        public void run() {
                            // Under seekLock, re-seeking to lastSeekTime moves the ruler to match
                            // the new tracks without notifying the listener.
                            seekLock = true;
                            updateDate();
                            rulerView.setRulerInfo(groups);
                            TrackRulerSeekbar.this.postDelayed(new Runnable() {
                                public void run() {
                                    seekTo(lastSeekTime, false);
                                    seekLock = false;
                                }
                            }, 50);
                        }
                    });
                }

                @Override
                public void vrun() {
                    // Dates are derived from the same filtered file list used for the tracks.
                    List<DevFileInfo> devVideoFiles = PlaybackFileResolver.filterTimelineFiles(AppLib.getInstance().liveMgr.getDevVideoFiles(device));
                    ArrayList<RulerInfo> newGroups = updateTrackFiles(device, devVideoFiles);
                    ArrayList<RulerSpan> newDates = new ArrayList<>();
                    VLog.v("TrackRulerSeekbar", "RulerScaleView;tmpFiles size:" + devVideoFiles.size() + "tmpGroups size:" + newGroups.size());
                    RulerSpan rulerSpan = new RulerSpan();
                    Iterator it = newGroups.iterator();
                    while (it.hasNext()) {
                        RulerInfo rulerInfo = (RulerInfo) it.next();
                        // A track crossing midnight is split per day. From 23:00 day 1 to 01:00
                        // day 2, pieces are 23:00 to 23:59:59 day 1 and 00:00 to 01:00 day 2.
                        if (!rulerInfo.isSameday) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                            if (!IS_TIMESTAMP_OFFSET_0) {
                                // When IS_TIMESTAMP_OFFSET_0 is false, day boundaries are taken in
                                // GMT+0.
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                            }
                            long dayCursorMs = rulerInfo.startMs;
                            RulerSpan piece = null;
                            while (true) {
                                if (piece != null && piece.endMs >= rulerInfo.endMs) {
                                    break;
                                }
                                try {
                                    piece = new RulerSpan();
                                    // The first piece starts at the track's start; later ones
                                    // start at midnight of the cursor's day.
                                    if (dayCursorMs == rulerInfo.startMs) {
                                        piece.startMs = dayCursorMs;
                                    } else {
                                        piece.startMs = simpleDateFormat.parse(simpleDateFormat.format(Long.valueOf(dayCursorMs))).getTime();
                                        Iterator fileIt = devVideoFiles.iterator();
                                        while (fileIt.hasNext()) {
                                            DevFileInfo devFileInfo = (DevFileInfo) fileIt.next();
                                            // If a file spans the day boundary, the piece starts
                                            // 1 s after that file's endTime.
                                            if (devFileInfo.startTime * 1000 <= piece.startMs && piece.startMs <= devFileInfo.endTime * 1000) {
                                                piece.startMs = devFileInfo.endTime * 1000 + 1000;
                                            }
                                        }
                                    }
                                    dayCursorMs += TimeUtils.DAY;
                                    // The piece ends one second before the next midnight or at the
                                    // track's end, whichever comes first.
                                    piece.endMs = Math.min(simpleDateFormat.parse(simpleDateFormat.format(Long.valueOf(dayCursorMs))).getTime() - 1000, rulerInfo.endMs);
                                    piece.date = TimeUtils.formatDate(piece.startMs, IS_TIMESTAMP_OFFSET_0);
                                    // A piece whose date matches the previous date span only
                                    // extends that span.
                                    if (!piece.date.equals(rulerSpan.date)) {
                                        rulerSpan = piece;
                                        newDates.add(piece);
                                    } else {
                                        rulerSpan.endMs = piece.endMs;
                                    }
                                } catch (Exception e) {
                                    // stop splitting this group when a date cannot be parsed
                                    break;
                                }
                            }
                        } else if (!rulerInfo.date.equals(rulerSpan.date)) {
                            // A same-day track with a new date opens a new span; one with the
                            // previous date extends it below.
                            rulerSpan = new RulerSpan();
                            newDates.add(rulerSpan);
                            rulerSpan.date = rulerInfo.date;
                            rulerSpan.startMs = rulerInfo.startMs;
                        }
                        rulerSpan.endMs = rulerInfo.endMs;
                    }
                    groups = newGroups;
                    dates = newDates;
                }
            }.start();
        }
    }

    /**
     * Tapping a date seeks to its span's start, and the current label seeks to -1; isFromDateSeek
     * marks the reported SeekInfo and forces a report even when the time is unchanged.
     */
    private final OnClickListener dateListener = new OnClickListener() {
        public void onClick(View view) {
            Object tag = view.getTag();
            isFromDateSeek = true;
            if (tag == null || !(tag instanceof RulerSpan)) {
                seekTo(-1, true);
            } else {
                seekTo(((RulerSpan) tag).startMs, true);
            }
            isFromDateSeek = false;
        }
    };


    private final VHorizontalScrollView.OnScrollListener scrollListener = new VHorizontalScrollView.OnScrollListener() {
        public void onOverScrolled(VHorizontalScrollView vHorizontalScrollView, int scrollX, boolean clampedX) {
            onScrollChange(vHorizontalScrollView, scrollX, scrollX);
        }

        // Turns the time at the ruler's centre into a SeekInfo, updates lastSeekTime, the ruler
        // and the date highlight, and notifies the listener; skipped while seekLock is held or the
        // scroll view is laying out.
        public void onScrollChange(VHorizontalScrollView vHorizontalScrollView, int scrollX, int scrollY) {
            if (!seekLock && !vHorizontalScrollView.isLayouting()) {
                // With no tracks loaded, a user scroll shows the no-data toast 300 ms after the
                // last scroll.
                if (isFromUserSeek && !isFromDateSeek && groups.isEmpty()) {
                    handler.removeCallbacks(noMoreDataRunnable);
                    handler.postDelayed(noMoreDataRunnable, 300);
                }
                SeekInfo timeByOffset = rulerView.getTimeByOffset((scrollRuler.getWidth() / 2) + scrollX);
                timeByOffset.scrollX = scrollX;
                timeByOffset.isFromUser = isFromUserSeek;
                timeByOffset.isFromeDate = isFromDateSeek;
                if (exactSeekTime != -1) {
                    timeByOffset.timeMs = exactSeekTime;
                }
                // Only a changed time, or any date tap, is reported.
                if (lastSeekTime != timeByOffset.timeMs || isFromDateSeek) {
                    if (lastSeekTime == -1) {
                        findViewById(R.id.opt_layout).setVisibility(View.GONE);
                    }
                    lastSeekTime = timeByOffset.timeMs;
                    rulerView.setCurrentTimeMs(lastSeekTime);
                    // Recolouring is needed only when the time leaves the highlighted date span,
                    // or no span is highlighted while the time is not -1.
                    if ((currDateSpan == null && lastSeekTime != -1) || ((currDateSpan != null && lastSeekTime < currDateSpan.startMs) || (currDateSpan != null && currDateSpan.endMs < lastSeekTime))) {
                        updateDateTextcolor();
                    }
                    if (listener != null) {
                        VLog.d(TAG, "OnScrollListener info.timeMs = " + timeByOffset.timeMs);
                        listener.onSeek(TrackRulerSeekbar.this, timeByOffset);
                        // A scroll also starts or moves a skip burst, so a ten-second skip right
                        // after it starts from the scrolled time.
                        if (currentQuickSeekPos == 0) {
                            currentQuickSeekPos = timeByOffset.timeMs;
                        }
                        targetQuickSeekPos = timeByOffset.timeMs;
                        uiHandler.removeCallbacks(quickSeekRunnable);
                        uiHandler.postDelayed(quickSeekRunnable, 2000);
                    }
                }
            }
        }
    };


    Runnable hideOptRunnable = new Runnable() {
        public void run() {
            findViewById(R.id.opt_layout).setVisibility(View.GONE);
        }
    };

    Runnable noMoreDataRunnable = new Runnable() {
        public void run() {
            VToast.makeShort(R.string.title_no_more_data);
        }
    };
    /**
     * Plays the two hint animations alternately, each one starting the other when it ends, until
     * destroy clears them.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (animToRight != null && animToLeft != null) {
                if (animation.equals(animToRight)) {
                    findViewById(R.id.opt_anim).startAnimation(animToLeft);
                } else {
                    findViewById(R.id.opt_anim).startAnimation(animToRight);
                }
            }
        }
    };

    /**
     * Work runs only when the size changes; the hint animations are created and started on the
     * first such layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.myWidth != getWidth() || this.myHeight != getHeight()) {
            if (this.animToRight == null) {
                this.animToRight = AnimationUtils.loadAnimation(this.context, R.anim.light_ruler_hint_to_right);
                this.animToLeft = AnimationUtils.loadAnimation(context, R.anim.light_ruler_hint_to_left);
                this.animToRight.setAnimationListener(animationListener);
                this.animToLeft.setAnimationListener(animationListener);
                this.findViewById(R.id.opt_anim).startAnimation(this.animToRight);
            }
            this.myWidth = getWidth();
            this.myHeight = getHeight();
            updateRulerParams();
            // After a short delay, under seekLock, rebuilds the date strip for the new width and
            // reapplies the crop or the last seek.
            this.postDelayed(new Runnable() {
                public void run() {
                    seekLock = true;
                    updateDate();
                    if (isCropMode) {
                        updateCrop(cropSnan.startMs, cropSnan.duration());
                    } else {
                        seekTo(lastSeekTime, false);
                    }
                    seekLock = false;
                }
            }, 50);
        }
    }
}
