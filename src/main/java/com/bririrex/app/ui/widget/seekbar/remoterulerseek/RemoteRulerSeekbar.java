/*
 * Combines a horizontally scrolling time ruler with a scrollable row of date labels, back/ahead
 * buttons and a microphone status label, so a time can be picked for playback or for live view.
 * Every ruler scroll goes through scrollListener, which reads the time under the ruler's center
 * from rulerView, drops repeats, updates the highlighted date and reports a SeekInfo to the
 * RulerBarListener. seekTo scrolls the ruler from code, setting isFromUserSeek, isFromDateSeek and
 * exactSeekTime only for the length of that call. A time of -1 stands for live throughout.
 * refreshRulerView swaps in new data under seekLock and repositions 50 ms later, and onLayout
 * reruns it whenever the size changes.
 */
package com.bririrex.app.ui.widget.seekbar.remoterulerseek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.VHorizontalScrollView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerInfo;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerScaleView;
import com.bririrex.app.ui.widget.seekbar.rulerseek.RulerSpan;
import com.bririrex.app.ui.widget.seekbar.rulerseek.SeekInfo;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程相机专用标尺
 */
public class RemoteRulerSeekbar extends FrameLayout{

    private static final String TAG = "RemoteRulerSeekbar";

	/**
	 * When there are more spans than this, the earliest ones share one "earlier" label, so the
	 * date row holds at most this many day labels.
	 */
	private static final int MAX_DATE_NUMBER = 7;

    private Context                   context;
    private RulerScaleView            rulerView;
    private VHorizontalScrollView     scrollDate;
    private VHorizontalScrollView     scrollRuler;
    private RulerBarListener          listener;
    private LinearLayout              dateLayout;
    private ImageView                 ivGoBack;
    private ImageView                 ivGoAhead;
    private TextView                  tvAudioMic;
    private ImageView                 optAnimation;
    private Animation                 animToRight;
    private Animation                 animToLeft;
    private ViewGroup                 optHitLayout;
    /**
     * groups and dates keep the last lists given to refreshRulerView, so onLayout can rebuild both
     * rows with them after a size change.
     */
    private List<RulerInfo>           groups      = new ArrayList<RulerInfo>();
    private List<RulerSpan>           dates       = new ArrayList<RulerSpan>();
    /**
     * While true, scrollListener drops every scroll event; refreshRulerView sets it and destroy
     * leaves it set.
     */
    private boolean                   seekLock;

    /**
     * Span whose label is highlighted; null when live or when no span matched, and compared with
     * lastSeekTime to decide when the date row needs updating.
     */
    private RulerSpan                 currDateSpan;

    private OnClickListener           goBackListener;
    private OnClickListener           goAheadListener;
	

    private boolean  isFromDateSeek =false; // 是否是日期布局点击引起的
    private boolean  isFromUserSeek = true; // 是否是用户拖动，能区分是系统seek还是用户seek
    /**
     * When not -1 it replaces the time read back from the scroll offset, so the reported time
     * equals the millis passed to seekTo.
     */
    private long     exactSeekTime = -1;   //精准拖动数值
    /**
     * Last time reported to the listener, starting at -1, so the widget starts in the live state.
     */
    private long     lastSeekTime = -1;

    /**
     * Size from the last layout; both start at 0, so the first real layout always counts as a
     * change.
     */
    private int myWidth;
	private int myHeight;

    public RemoteRulerSeekbar(Context context){
        super(context);
        initView(context);
    }

    public RemoteRulerSeekbar(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public RemoteRulerSeekbar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    public RemoteRulerSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.widget_remote_ruler_seekbar, this);

        scrollDate = (VHorizontalScrollView) findViewById(R.id.scroll_date_view);
        dateLayout = (LinearLayout)findViewById(R.id.ll_date_layoute);
        scrollRuler = (VHorizontalScrollView) findViewById(R.id.scroll_ruler_view);
        rulerView = (RulerScaleView) findViewById(R.id.ruler_view);
        optHitLayout = (ViewGroup)findViewById(R.id.opt_layout);
        optAnimation = (ImageView)findViewById(R.id.opt_anim);
        tvAudioMic = (TextView)findViewById(R.id.tv_audio_mic_status);

        ivGoBack = (ImageView) findViewById(R.id.iv_track_ruler_go_back);
        ivGoAhead = (ImageView) findViewById(R.id.iv_track_ruler_go_ahead);
        ivGoBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != goBackListener) {
                    goBackListener.onClick(v);
                }
            }
        });
        ivGoAhead.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != goAheadListener) {
                    goAheadListener.onClick(v);
                }
            }
        });

        View topView = findViewById(R.id.top_view);
        View bottomView = findViewById(R.id.bottom_view);
        topView.setBackgroundColor(context.getResources().getColor(R.color.color_232323));
        bottomView.setBackgroundColor(context.getResources().getColor(R.color.color_232323));
       
        scrollRuler.setOnScrollListener(scrollListener);
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Work below runs only when the size differs from the last layout, not on every layout
		// pass.
		if (myWidth != getWidth() || myHeight != getHeight()) {

			//开启初始化动画
		    if(animToRight == null){
		        animToRight = AnimationUtils.loadAnimation(context, R.anim.light_ruler_hint_to_right);
		        animToLeft  = AnimationUtils.loadAnimation(context, R.anim.light_ruler_hint_to_left);
		        
		        animToRight.setAnimationListener(animationListener);
		        animToLeft.setAnimationListener(animationListener);
		        
		        optAnimation.startAnimation(animToRight);
		    }

			myWidth = getWidth();
			myHeight = getHeight();
			// Ruler parameters depend on the width, so they are reset before the rows are rebuilt.
			rulerView.setRulerParams(myWidth, 8000, 30000, 5);
			refreshRulerView(groups, dates); //宽度改变了，需要重新布局
		}
	}
	
	public interface RulerBarListener{
		void onSeek(RemoteRulerSeekbar view, SeekInfo info);
	}
    public void setRulerBarListener(RulerBarListener listener){
    	this.listener = listener;
    }
    
    //重建日期栏
    private void refreshDateView(List<RulerSpan> spans){
    	dateLayout.removeAllViews();
        int padding = DisplayUtils.dip2px(context, 10);

        //将左边的空白用一个view补全
        int blankWidth = (myWidth / 2) - padding * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(blankWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tv = new TextView(context);
        dateLayout.addView(tv, lp);

        //添加各日期view
        int count = spans.size();
		String todayStr = TimeUtils.formatDate(System.currentTimeMillis(), true);
		// Yesterday is taken as now minus 86,400,000 ms, formatted the same way as today for
		// string comparison.
		String yestodayStr = TimeUtils.formatDate(System.currentTimeMillis() - 24 * 3600 * 1000, true);

		String formatStr;
        // The loop index is reassigned inside the body when spans are merged.
        for(int i = 0; i < count; i++){
			try{
				RulerSpan span = spans.get(i);
				String spanDateStr = TimeUtils.formatDate(span.startMs, false);
				//超过最大数量时，最早的几天合并为“更早”
				if(0 == i && count > MAX_DATE_NUMBER){
					formatStr = context.getApplicationContext().getString(R.string.date_comm_earlier);

					// Jumping i merges spans 0..count-7 into one label; with count 10, i becomes
					// 3, the merged label covers spans 0 to 3, and the loop then adds spans 4 to
					// 9, seven labels in all.
					i = count - MAX_DATE_NUMBER;
					RulerSpan tmpSpan = new RulerSpan();
					tmpSpan.startMs  = spans.get(0).startMs;
					tmpSpan.endMs = spans.get(i).endMs;
					span  = tmpSpan;
				}else{
					if(spanDateStr.equals(yestodayStr)) {
						formatStr = context.getApplicationContext().getString(R.string.date_comm_yesterday);
					}else if(spanDateStr.equals(todayStr)) {
						formatStr = context.getApplicationContext().getString(R.string.date_comm_today);
					}else{
						formatStr = TimeUtils.formatDateTime(span.startMs, false);
					}
				}

				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(padding, 0, padding, 0);
				tv.setText(formatStr);
				tv.setTag(span);
				tv.setOnClickListener(dateListener);
				dateLayout.addView(tv, p);
			} catch (Exception e) {
				// A failure stops the loop, keeping the labels built so far; the live label and
				// right spacer are still added.
				VLog.e(TAG, e.getMessage());
				break;
			}
        }

        //"实时"
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, 0, padding, 0);
        tv.setText(context.getApplicationContext().getString(R.string.play_live_video_current));
        // A null tag marks the live label: dateListener sends it to seekTo(-1) and
        // updateDateTextColor highlights it only in live.
        tv.setTag(null);
        tv.setOnClickListener(dateListener);
        dateLayout.addView(tv, p);

        //右边空白view
        lp = new LinearLayout.LayoutParams(blankWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        tv = new TextView(context);
        dateLayout.addView(tv, lp);
    }
    
    /**
     * 高亮当前时间所在的日期，并将其滚动到日期栏中间；当前为实时则高亮“实时”
     */
    private void updateDateTextColor(){
    	int normalTextColor  = getResources().getColor(R.color.color_666666);
    	
    	int[] dateLayPos = new int[2];
    	dateLayout.getLocationOnScreen(dateLayPos);
    	
        // Children 0 and last are the blank spacers, so only date labels and the live label are
        // reset and checked.
        for(int i = 1; i < dateLayout.getChildCount() - 1; i ++){
            TextView tv = (TextView)dateLayout.getChildAt(i);
            tv.setTextColor(normalTextColor);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            
            RulerSpan span = (RulerSpan)tv.getTag();
            
            if(span == null){
            	if(lastSeekTime == -1){
            		//begins to live 
            		scrollDate.smoothScrollTo(99999, 0);
            		currDateSpan = null;
            		tv.setTextColor(Color.WHITE);
            		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            	}
            	
            }else if(span.startMs <= lastSeekTime && lastSeekTime <= span.endMs){
            	int[] tvPos = new int[2];
            	tv.getLocationOnScreen(tvPos);
            	// Label offset inside the row, minus half the viewport, plus half the label
            	// centers it; a label 600 px into the row, 100 px wide, in a 1080 px viewport
            	// gives 600 - 540 + 50 = 110.
            	int x = tvPos[0] - dateLayPos[0] - scrollDate.getWidth() / 2 + tv.getWidth() / 2;
            	scrollDate.smoothScrollTo(x, 0);
            	currDateSpan = span;
            	
            	tv.setTextColor(Color.WHITE);
        		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view.
     */
    private final Handler     handler = new Handler();
    
    /**
     * @param millis  if millis < 0 will seek to live video
     * @param isFromUserSeek  是否是用户拖动
     */
    public void seekTo(long millis, boolean isFromUserSeek){
    	// Any negative time is normalized to -1, the live value.
    	if(millis < 0) {
    		millis = -1;
    	}

		this.isFromUserSeek = isFromUserSeek;
        this.exactSeekTime = millis;
        // Scroll so the pixel for millis lands at the ruler's center, since scrollListener reads
        // the time at center.
        long position = rulerView.getPositionByTime(millis) - scrollRuler.getWidth()/2;
		// The listener is called directly here so a seek still reports when the scroll offset
		// would not change.
		if(position == scrollRuler.getScrollX()) {
			//注意实时的是0，可能scrollX一样
			scrollListener.onOverScrolled(scrollRuler, (int) position, true);//如果scrollX一样时，直接调用监听器
		} else {
			scrollRuler.scrollTo((int) position, 0);
		}
		
		// Flags go back to their defaults, so later scroll events count as user drags with no
		// exact time.
		this.isFromUserSeek = true;
        this.exactSeekTime = -1;
    }

    //点击日期定位到该日期的起始时间，点击“实时”定位到实时
    private final OnClickListener dateListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
			// The flag stays set only during seekTo, which lets a date tap report even when the
			// time has not changed.
			isFromDateSeek = true;//标记为日期点击，供scrollListener读取
            if(!(tag instanceof RulerSpan)) {
            	seekTo(-1, true);//如果是实时标记，定位到此时刻
            }else{
				seekTo(((RulerSpan)tag).startMs, true);
			}
			isFromDateSeek = false;
        }
    };
	
	private final VHorizontalScrollView.OnScrollListener scrollListener = new VHorizontalScrollView.OnScrollListener(){

		@Override
		public void onOverScrolled(VHorizontalScrollView scrollView, int scrollX, boolean clampedX) {
			onScrollChange(scrollView, scrollX, scrollX);
		}

		@Override
		public void onScrollChange(VHorizontalScrollView scrollView, int scrollX, int scrollY) {

			// Also skipped while the scroll view reports it is laying out, so layout-driven
			// offsets are not reported as seeks.
			if(seekLock || scrollView.isLayouting()) {
				return;
			}

			// Removing before posting means rapid scrolls with no data show one toast, 300 ms
			// after the last event.
			if(isFromUserSeek && !isFromDateSeek && groups.isEmpty()){
				//暂无数据
				handler.removeCallbacks(noDataHintTask);
				handler.postDelayed(noDataHintTask, 300);
			}
			
			//标尺中间位置对应的时间
			SeekInfo info = rulerView.getTimeByOffset(scrollRuler.getWidth()/2 + scrollX);
			info.scrollX = scrollX;
			info.isFromUser = isFromUserSeek;
			info.isFromeDate = isFromDateSeek;

			if(exactSeekTime != -1){
				info.timeMs = exactSeekTime;
			}
			
			// Date taps always pass, so tapping the already-selected date reports again.
			if(lastSeekTime == info.timeMs && !isFromDateSeek) return;//不是日期点击且时间未变化就退出，避免重复
			
			//当前为实时时隐藏操作提示
			if(lastSeekTime == -1){
				optHitLayout.setVisibility(View.GONE);
			}
			
			lastSeekTime = info.timeMs;
			rulerView.setCurrentTimeMs(lastSeekTime);
			
			// The date row is updated only when the time leaves the highlighted span, or no span
			// is highlighted outside live; a seek within the same day skips it.
			if((currDateSpan == null && lastSeekTime != -1) || 
					(currDateSpan != null && lastSeekTime < currDateSpan.startMs) ||
					(currDateSpan != null && currDateSpan.endMs < lastSeekTime)){
			    
			    //时间超出当前日期范围时刷新日期栏
			    updateDateTextColor();
			}
			
			if(listener != null){
				listener.onSeek(RemoteRulerSeekbar.this, info);
			}
		}
	};
	
	private final Runnable noDataHintTask = new Runnable(){

		@Override
		public void run() {
			VToast.makeShort(R.string.title_no_more_data);
		}
	};
	
	public void refreshRulerView(List<RulerInfo> groups, List<RulerSpan> dates){
	    // Null lists are ignored and the previous data stays in place.
	    if(groups == null || dates == null) {
	    	return;
	    }

		this.groups = groups;
		this.dates = dates;

		// seekLock is cleared only inside the delayed task; if destroy removes that task first,
		// the lock stays set.
		seekLock = true;//刷新期间不响应滚动
		refreshDateView(dates);
		rulerView.setRulerInfo(groups);

		//延迟50ms后重新定位并解锁
		handler.postDelayed(()->{
			// seekLock is still true here, so any listener call made during this seekTo returns
			// early and the ruler is only repositioned.
			seekTo(lastSeekTime, false);
			updateDateTextColor();

			seekLock = false;
		}, 50);
	}
	
	public void fillGoBackVisible(boolean visible) {
		ViewUtils.fillVisibleOrGone(visible, ivGoBack);
	}
	
	public void fillGoAheadVisible(boolean visible) {
		ViewUtils.fillVisibleOrGone(visible, ivGoAhead);
	}

	public void fillAudioMicVisible(boolean visible){
		ViewUtils.fillVisibleOrGone(visible, tvAudioMic);
	}
	
	/**
	 * 刷新麦克状态
	 * @param isOpen
	 */
	public void updateAudioMicView(boolean isOpen) {
		tvAudioMic.setText(isOpen ? R.string.label_recording_audio_open : 
			                        R.string.label_recording_audio_close);
	}

	/**
	 * 设置前进按钮响应事件监听
	 * @param listener
	 */
	public void setGoAheadListener(OnClickListener listener) {
		goAheadListener = listener;
	}

	/**
	 * 设置返回按钮响应事件监听
	 * @param listener
	 */
	public void setGoBackListener(OnClickListener listener) {
		goBackListener = listener;
	}

	private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			// After destroy nulls the animations, the alternating loop stops.
			if(animToRight == null || animToLeft == null) return;
			
			if(animation.equals(animToRight)){
				optAnimation.startAnimation(animToLeft);
			}else{
				optAnimation.startAnimation(animToRight);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	};

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
	}
	
	private void destroy(){
		if(optAnimation != null){
			optAnimation.clearAnimation();
		}
		
		// Also drops a pending refresh task and a pending no-data toast.
		handler.removeCallbacksAndMessages(null); // 一次性清除当前Handler引用的所有Runnable
		// Scroll events stay ignored after detach unless a later refreshRulerView task clears the
		// lock.
		seekLock = true;
		animToRight = null;
		animToLeft = null;
	}
}
