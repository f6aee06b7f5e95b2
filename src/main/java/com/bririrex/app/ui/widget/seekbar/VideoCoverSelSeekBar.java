/*
 * Implements a seek bar for picking a video's cover time. It lays a strip of up to ten square
 * thumbnails across the screen, with a draggable selection block above it. Touches go from
 * onTouchEvent to a GestureDetector. onDown checks whether the press is on the block, and onScroll
 * moves the block and turns its centre into a progress fraction from 0 to 1. Progress times the
 * total time given to setVideo is the chosen time, which is shown as text and passed to
 * OnSeekListener. setVideo also starts a background task that fills the strip, with seeking
 * disabled and a wait bar shown until it finishes.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 设置封面，选择封面时间的seekbar 
 *
 */
public class VideoCoverSelSeekBar extends LinearLayout implements GestureDetector.OnGestureListener{

    private static final String TAG = "VideoCoverSelSeekBar";
    private Context mContext;

    /**
     * Message id that onLayout removes and then posts again 30 ms later, so a burst of layout
     * passes leaves at most one message pending.
     */
    private static final int ID_HANDLER_UPDATE_CROPBAR = 0x101;
    /**
     * 
     * 滑动时刷新选择时间的最小间隔,单位:ms.
     */
    private static final int PERIOD_TIME = 40;
    /**
     * 
     * 略缩图最大数目
     */
    public static final int MAXIMGNUM = 10;
    /**
     * 
     * 略缩图容器
     */
    private LinearLayout coverThumbnailView;

    private ViewGroup.LayoutParams coverSacleLp;
    
    private LinearLayout.LayoutParams thumbnailLp;
    
    private int thubmnailWidth;
    
    private int thubmnailHeight;
	
    private DisplayMetrics dm;
	
    /**
     * Pixel x of the strip's left edge, set in init so the strip is centred on the screen. Because
     * it is static, every instance shares it and each new instance overwrites it.
     */
    private static int MINLEFTMARGIN ;

    /**
     * Pixel x of the strip's right edge. Together with MINLEFTMARGIN it bounds the block centre
     * locationX.
     */
    private static int MAXLEFTMARGIN;

    private RelativeLayout coverDownThumb;
    
    private View coverUpThumb;

    private boolean seekEnable = true;
    
    private GestureDetector mGestureDetector;
    
    private VideoOperateListener videoOperateListener;
    
    /**
     * Layout params of the selection block. leftMargin places the block's left edge, and onDown
     * refreshes width from the measured width on every press.
     */
    private RelativeLayout.LayoutParams rlp =null;
    
    private TextView selectTime;
    
    private ProgressBar waitBar;
    

    private VideoLib vlib;

    private VideoCoverSelSeekBar instance;
    
    
    /**
     * Set on each press by onDown, which only ever assigns idle or select. onScroll ignores
     * movement unless the mode is select.
     */
    private GestureMode gestureMode;

    private static enum GestureMode {
        idle, total, crop, left, right, select
    }

    /**
     * Extra horizontal touch area around the block, set to 8 dp on every down. roundY is 0, so
     * there is no vertical slack.
     */
    private int roundX;
    private int roundY;

    private String vedioUrl;

    /**
     * onStartTrackingSeek fires on every ACTION_DOWN and onStopTrackingSeek on every ACTION_UP.
     * onSeekTimeChanged carries the chosen time in ms while the block is dragged.
     */
    public interface OnSeekListener {
        void onStartTrackingSeek(VideoCoverSelSeekBar seekBar);

        void onStopTrackingSeek(VideoCoverSelSeekBar seekBar);

        /**
         * 返回当前选择的时间
         * @param seekBar
         * @param time
         * @param fromUser
         */
        void onSeekTimeChanged(VideoCoverSelSeekBar seekBar, long time, boolean fromUser);
        
        void onSeekProgessChanged(VideoCoverSelSeekBar seekBar , int progress , boolean fromUser);
    }

    private OnSeekListener seekListener;

    public VideoCoverSelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before init runs, because init looks up the
        // inflated children by id.
        View.inflate(context, R.layout.widget_video_setting_cover_seekbar, this);
        mContext = context;
        instance = this;
        init();
    }

    public void setSeekEnable(boolean seekEnable) {
        this.seekEnable = seekEnable;
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    private void init() {
        this.coverUpThumb = this.findViewById(R.id.cover_sel_ly);
        this.coverDownThumb = (RelativeLayout) this.findViewById(R.id.cover_block_view);
        rlp  = (RelativeLayout.LayoutParams) coverDownThumb.getLayoutParams();
        this.coverThumbnailView = (LinearLayout) this.findViewById(R.id.cover_scale_view);
        this.selectTime=(TextView) this.findViewById(R.id.select_time_tv);
        dm=DisplayUtils.getDisplaySize(getContext());
        this.coverSacleLp=this.coverThumbnailView.getLayoutParams();
        // Splits the screen width, minus 14 dp on each side, into ten equal squares. For example,
        // a 1080 px screen at density 3 gives (1080 - 84) / 10 = 99 px per thumbnail and a strip
        // 990 px wide.
        thubmnailWidth=(dm.widthPixels-DisplayUtils.dip2px(getContext(), 14)*2)/MAXIMGNUM;
        thubmnailHeight=thubmnailWidth;
        coverSacleLp.width=thubmnailWidth*MAXIMGNUM;
        // The strip is as tall as one thumbnail plus 5 dp above and 5 dp below.
        coverSacleLp.height=thubmnailHeight+DisplayUtils.dip2px(getContext(), 5)*2;
        this.coverThumbnailView.setLayoutParams(coverSacleLp);
        
        
        // With the numbers above, MINLEFTMARGIN = (1080 - 990) / 2 = 45 and MAXLEFTMARGIN = 1035.
        MINLEFTMARGIN=(dm.widthPixels-coverSacleLp.width)/2;
        MAXLEFTMARGIN=MINLEFTMARGIN+coverSacleLp.width;


        // The block's width is only known after layout, so its first position is set in a one-shot
        // global layout listener, which removes itself on its first call.
        this.coverDownThumb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // 根据当前进度初始化封面选择块的位置
                coverDownThumb.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Centres the block over the current progress. For example, progress 0.5 with a
                // 990 px strip and a 60 px block gives 45 + 495 - 30 = 510.
                rlp.leftMargin=(int) (MINLEFTMARGIN+coverSacleLp.width*progress-coverDownThumb.getWidth()/2);
                coverDownThumb.setLayoutParams(rlp);
            }
        });

        
        mGestureDetector = new GestureDetector(mContext, this);
        
        this.vlib=VideoLib.getInstance();
        thumbnailLp = new LinearLayout.LayoutParams(thubmnailWidth, thubmnailHeight);
        waitBar=(ProgressBar) this.findViewById(R.id.wait_progress);
    }

    WeakHandler handler = new WeakHandler<VideoCoverSelSeekBar>(this) {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            }
        }
    };

    // =====================滑动手势检测动作事件
    private long lastScrollTime;

    /**
     * Fraction of the strip to the left of the block centre, from 0 to 1. The scroll code writes
     * it, and updateTimeRunnable and setVideo read it.
     */
    private float progress = 0.0f;

    /**
     * Pixel x of the block centre, always clamped to [MINLEFTMARGIN, MAXLEFTMARGIN] before it is
     * used.
     */
    private int locationX = 0;
    

    @Override
    public boolean onDown(MotionEvent e) {
        // 点中封面选择块(含周边区域)才启用选择
        roundX = DisplayUtils.dip2px(getContext(), 8);
        roundY = 0;
        // A press counts as a selection if it lands on the upper part or the block, including
        // roundX pixels to either side. Any other press makes the gesture idle.
        if (TouchUtils.isTouchOnViewAround(coverUpThumb , e , roundX , roundY) || TouchUtils.isTouchOnViewAround(coverDownThumb , e , roundX , roundY)) {
            gestureMode = GestureMode.select;
            rlp.width=coverDownThumb.getMeasuredWidth();
            // Starts the drag from the block's current centre, clamped in case the margin puts the
            // centre outside the strip.
            locationX=rlp.leftMargin+rlp.width/2;
            if (locationX<MINLEFTMARGIN) {
                locationX=MINLEFTMARGIN;
            }else if (locationX>MAXLEFTMARGIN) {
               locationX=MAXLEFTMARGIN;
            }
        } else {
            gestureMode = GestureMode.idle;
        }

        // The return value does not stop the gesture, because onTouchEvent itself returns true for
        // ACTION_DOWN.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        handler.removeMessages(ID_HANDLER_UPDATE_CROPBAR);
        handler.sendEmptyMessageDelayed(ID_HANDLER_UPDATE_CROPBAR, 30);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Turns progress into milliseconds for both the text and the listener. For example, 0.25 of a
     * 60000 ms video reports 15000 ms.
     */
    private Runnable updateTimeRunnable=new Runnable() {

        @Override
        public void run() {
            updateTime(progress);
            if (seekListener != null) {
                seekListener.onSeekTimeChanged(VideoCoverSelSeekBar.this, (long) (progress*videoTotalTime), true);
            }
        }
    };

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // seekEnable is false while fillVedioThumb is extracting thumbnails, so drags are ignored
        // during that time.
        if (gestureMode == GestureMode.idle || seekEnable==false){
            return false;
        }
        if (gestureMode == GestureMode.select) {
            // 选择块滑动
            locationX=locationX- (int) distanceX;
            if (locationX<MINLEFTMARGIN) {
                locationX=MINLEFTMARGIN;
            }else if (locationX>MAXLEFTMARGIN) {
               locationX=MAXLEFTMARGIN;
            }
            rlp.leftMargin=locationX-rlp.width/2;
            coverDownThumb.setLayoutParams(rlp);
            // For example, locationX 540 with MINLEFTMARGIN 45 and a 990 px strip gives progress
            // (540 - 45) / 990 = 0.5.
            progress=Float.valueOf(locationX-MINLEFTMARGIN)/Float.valueOf(this.coverSacleLp.width);
            long now = System.currentTimeMillis();
            // The block position and progress update on every move, but the time text and listener
            // callback run at most once per PERIOD_TIME ms. A final move inside that window is
            // reported when the finger lifts.
            if (now - lastScrollTime < PERIOD_TIME)
                return false;
            lastScrollTime = now;
            // The text and callback are queued on handler rather than run inside the gesture
            // callback.
            handler.post(updateTimeRunnable);
        }
        return false;
    }

    private long videoTotalTime;

    private void updateTime(float progress) {
        // A negative total time is logged and the text is left unchanged. A zero total time shows
        // time 0.
        if (videoTotalTime < 0) {
            VLog.e(TAG, "videoTime < 0");
            return;
        }
        selectTime.setText(TimeUtils.generateTime((long) (videoTotalTime * progress)));
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    // =====================触摸事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On lift in select mode the time is reported straight away, so a final move that the
        // throttle held back is still delivered. This happens before onStopTrackingSeek.
        if (event.getAction() == MotionEvent.ACTION_UP && gestureMode == GestureMode.select && seekEnable) {
            updateTimeRunnable.run();
        }
        // Returning true for ACTION_DOWN makes the view receive the rest of the gesture.
        // onStartTrackingSeek fires even when the press misses the block.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (seekListener != null) {
                seekListener.onStartTrackingSeek(VideoCoverSelSeekBar.this);
            }
            mGestureDetector.onTouchEvent(event);
            return true;
        } else if (seekListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean result = mGestureDetector.onTouchEvent(event);
            // 抬起手指时，停止跟踪动作。
            seekListener.onStopTrackingSeek(VideoCoverSelSeekBar.this);
            return result;
        } else {
            return mGestureDetector.onTouchEvent(event);
        }
    }

    
    /**
     * 
     * 获得缩略图容器
     */
    public LinearLayout getCoverThumbnailView() {
        return coverThumbnailView;
    }

    /**
     * 
     * 获得略缩图进度监听器
     */
    public OnSeekListener getSeekListener() {
        return seekListener;
    }

    /**
     * 
     * 缩略图真实高度(像素)
     */
    public int getThubmnailHeight() {
        return thubmnailHeight;
    }
    
    /**
     * 
     * 缩略图真实宽度(像素)
     */
    public int getThumbnailWidth() {
        return thubmnailWidth;
    }
    /**
     * 
     * 视频总时间(ms)
     */
    public long getVideoTime(){
        return this.videoTotalTime;
    }
    
    /**
     * 
     * @param url      视频文件url
     * @param videoTime 视频总时间
     */
    public void setVideo(String url , long videoTime){
        this.vedioUrl = url;
        this.videoTotalTime=videoTime;
        VLog.v(TAG, "videoTime = "+videoTime);
        // Refreshes the time text for the current progress before thumbnail loading starts.
        updateTime(progress);
       fillVedioThumb(url);
    }
    
    /**
     * 
     * 设置是否在等待视频编辑处理结束
     * @param wait
     */
    public void setWaiting(boolean wait){
        if(wait){
            this.waitBar.setVisibility(View.VISIBLE);
        }else{
            this.waitBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * 添加一个缩略图
     * @param thumBit
     */
    public void addVedioThumb(Bitmap thumBit){
        // A null bitmap is ignored. A bitmap that arrives while the view is not shown is also
        // dropped rather than kept for later.
        if(thumBit==null){
            VLog.v(TAG, "thumBit==NULL");
            return;
        }
        if (this.coverThumbnailView == null || this.thumbnailLp == null || !this.isShown()){
            return;
        }
        // The ImageView is created and added inside a runnable posted to the app-wide handler, not
        // on the caller's thread.
        AppLib.getInstance().globalHandler.post(new Runnable() {
            
            @Override
            public void run() {
                ImageView  item = new ImageView(getContext());
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setImageBitmap(thumBit);
                coverThumbnailView.addView(item , thumbnailLp);
            }
        });
    }
    /**
     * 
     * 添加一个缩略图
     * @param path
     */
    public void addVedioThumb(final String path){
        if(path==null||path.isEmpty())return;
        // Decodes the file at thumbnail size in the background, then adds the image view in
        // onPostExecute.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                VLog.v(TAG, "add VedioThumb begin "+System.currentTimeMillis());
                Bitmap bitM = ImgUtils.getImageThumbnail(path, getThumbnailWidth(), getThubmnailHeight());
                VLog.v(TAG, "add VedioThumb end "+System.currentTimeMillis());
                return bitM;
            }
            @Override
            protected void onPostExecute(Bitmap result) {
                ImageView  item = new ImageView(getContext());
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setImageBitmap(result);
                coverThumbnailView.addView(item , thumbnailLp);
            }
        });
    }
  
   private void fillVedioThumb(final String url){
       if(url==null||url.isEmpty())return ;
       // Clears any old thumbnails, shows the wait bar and disables seeking. onPostExecute undoes
       // the last two whatever the outcome.
       this.coverThumbnailView.removeAllViews();
       this.waitBar.setVisibility(View.VISIBLE);
       setSeekEnable(false);
       SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, List<Bitmap>>() {
           
           // Written in doInBackground and read in onPostExecute to decide whether to report a
           // failure for the url.
           boolean success = false;
           @Override
           protected List<Bitmap> doInBackground(Object... params) {
               VLog.v(TAG, "fillVedioThumb begin "+System.currentTimeMillis());
               List<Bitmap>bitms=new ArrayList<Bitmap>();
               // Seconds between sampled frames. The total is first cut to whole seconds, so 95900
               // ms gives 95 / 10 = 9.5 s.
               float spaceTime=(int)(videoTotalTime/1000)/(MAXIMGNUM*1.0f);
               videoOperateListener=new VideoOperateListener() {
                    
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onProgressChanged(String videopath, int progress,Object resultObj) {
            
                        VLog.v(TAG, "onProgressChanged obj = "+resultObj);
                        // Results may come as a Bitmap, a file path or a list of bitmaps, and each
                        // is routed to the matching addVedioThumb. List items are added 100 ms
                        // apart by sleeping in the callback.
                        if(resultObj!=null){
                            if(resultObj instanceof Bitmap){
                                addVedioThumb(((Bitmap)resultObj));
                            }
                            if (resultObj instanceof String) 
                                addVedioThumb((String)resultObj);
                            if(resultObj instanceof List){
                                VLog.v(TAG, "get bitmap list");
                                ArrayList<Bitmap> datas=(ArrayList<Bitmap>)resultObj;
                                Iterator<Bitmap> iterator=datas.iterator();
                                while (iterator.hasNext()) {
                                    VLog.v(TAG, "add one thumb");
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                    }
                                    addVedioThumb((iterator.next()));
                                }
                            }
                        }
                    }
                    
                    
                    @Override
                    public void onStart(String videopath) {
                        
                    }
            
            
                    
                    @Override
                    public boolean interrupt() {
                        return false;
                    }
            
            
                    @Override
                    public void onInterrupt(String videopath) {
                        
                    }
            
            
                    @Override
                    public void onFinish(String videopath) {
                        
                    }


                    @Override
                    public void onProgressChagnedDetail(String videopath, int progress, long progressSize, long totalSize,Object resultObj) {
                        
                    }


                    @Override
                    public void onError(String videopath) {
                        
                    }


                    @Override
                    public void onEncodeEx(String msg, String msg1, String msg2) {
                         
                    }
                };

               // When the library supports the file, thumbnails arrive only through the listener.
               // Returning null makes onPostExecute stop after hiding the wait bar.
               if(VideoOperateService.isSuportMcLib(url)){
                   try {
                       // 缩略图通过监听器回调添加
                       VideoOperateService.extractImgsFromVideo(spaceTime, url, videoOperateListener);
                       success = true;
                       return null;
                   } catch (Exception e) {
                       VLog.e(TAG, e);
                   }
               }

               // Next it tries already extracted local images, which count as success if there are
               // at least ten. Otherwise it extracts frames again with the listener attached, and
               // success means a non-null name array.
               String[] fileN = VideoOperateService.extractVideoLocalImg(url);
               if(fileN != null && fileN.length >= MAXIMGNUM){
                   success = true;
               }
               if (!success) {
                   try {
                       fileN = VideoOperateService.extractImgsFromVideo(spaceTime, url, null, videoOperateListener);
                       success = fileN != null;
                   } catch (Exception e) {
                       VLog.e(TAG,e);
                       fileN = null;
                   }
               }
               
               if(fileN == null){
                   return bitms;
               }
               
               for (int i = 0; i < fileN.length; i++) {
                   // Keeps at most ten names ending in .jpeg that don't contain
                   // "_temp_cover.jpeg", and decodes each to thumbnail size.
                   if( bitms.size() < MAXIMGNUM && fileN[i].endsWith(".jpeg") && fileN[i].indexOf("_temp_cover.jpeg") == -1){
                       Bitmap thumb = ImgUtils.getImageThumbnail(fileN[i], getThumbnailWidth(), getThubmnailHeight());
                       bitms.add(thumb);
                   }
               }
               
               VLog.v(TAG, "fillVedioThumb end "+System.currentTimeMillis());
               return bitms;
           }
           @Override
           protected void onPostExecute(List<Bitmap> result) {
               waitBar.setVisibility(View.GONE);
               setSeekEnable(true);
               // When no extraction path succeeded, result code 2 is set and announced to the
               // video manager for this url.
               if(!success) {
                 AppLib.getInstance().videoMgr.setOperateResult(url,2);
                 AppLib.getInstance().videoMgr.noticeStatusChanged(url,2);
               }
               if(result==null){
                   return;
               }
               
               // Thumbnails are scheduled 100 ms apart on the main thread without blocking it.
               for (int i = 0; i < result.size(); i++) {
                   final Bitmap thumb = result.get(i);
                   // Schedules the bitmaps at 100, 200, 300 ms and so on, so they appear one by
                   // one on the main thread without blocking it.
                   coverThumbnailView.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           addVedioThumb(thumb);
                       }
                   }, 100L * (i + 1));
               }
           }
       });
   }
   
    /**
     * 
     * 按时间间隔从视频中截取图片，返回图片文件名列表
     */
    private String [] getSplitImageFileName(long videoTime, String url){
       // Returns null for a null or empty url or for a file that FileUtils does not treat as a
       // video.
       if (url == null || url.isEmpty() || !FileUtils.isVideo(url))
           return null;
       
       // Both divisions are integer, so 95000 ms gives 95 / 10 = 9.0 seconds between frames.
       float spaceTime = (int) (videoTime / 1000) / MAXIMGNUM;
       StringBuilder sb = new StringBuilder();
       String filename = FileUtils.getFileNameNoEx(url);
       
       // Frames are extracted under the video's file name without its extension.
       vlib.extractImgsFromVideo(spaceTime, url , filename);
    
      String [] fileN = sb.toString().split("/");
      
      return fileN;
   }
}
