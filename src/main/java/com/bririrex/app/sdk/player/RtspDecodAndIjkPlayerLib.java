/*
 * Combines a live RTSP player and an Ijk-based file playback player behind one AbsMediaPlayerLib,
 * and most calls go to whichever delegate the curIsLive flag selects. setMediaPath loads the new
 * path straight into the current player, or else runs a task that destroys the active player,
 * detaches both surface callbacks, flips curIsLive, reinitialises and then loads. A request
 * sequence number makes overtaken switches do nothing. Playback paths are made absolute with the
 * device IP and may be routed through a local HTTP proxy. A playback error rebuilds the player
 * with soft decoding and replays the current file, and the end of a file is posted through the
 * event handler.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.bririrex.app.sdk.player.proxy.HttpMediaFileCacheMgr;
import com.bririrex.app.sdk.player.proxy.HttpMediaProxy;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.async.VTask;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import java.util.List;

import org.videolan.libvlc.EventHandler;

/**
 * 播放整合库，把rtsp播放库和ijk播放库整合起来，通过参数控制调用那个库播放，实现rtsp和file的切换
 */
public class RtspDecodAndIjkPlayerLib extends AbsMediaPlayerLib implements IDecoderListener,PlayerSpecialOprateInterface{
    private static final String           TAG                  = "RtspDecodAndIjkPlayerLib";
    /** 是否直播播放 */
    public boolean                        curIsLive            = true;
    /** 是否启用代理 */
    public boolean isEnableProxy = false;
    
    /** 回放代理头 */
    public String                         playbackProxyHead    = "http://127.0.0.1";
    /** 回放头 */
    public String                         playbackHead    = "http";
    /**
     * Last playback path, made absolute when it was relative and kept before any proxy rewrite;
     * fallbackToSoftDecode replays it and singleFilePlayEnd reports its file name.
     */
    private String                         currentPath    ="";
    /**
     * Set by each live load and never cleared in this class, so once it is non-empty every later
     * setMediaPath takes the asynchronous switch path, even when the mode does not change.
     */
    private String                         liveUrl="";
    /**
     * Handed to the file cache manager only when the proxy is enabled and a playback file is
     * replaced on the direct path.
     */
    private List devVideoFiles;
    /**
     * Prefixed to relative playback paths and passed to the proxy.
     */
    private String devIp = "";
    
    private RtspDirectMediaPlayer         livePlayer;
    private AbsMediaPlayerLib             playbackPlayer;
    /**
     * Created lazily in setMediaPathInternal when the proxy is enabled; destory stops it and
     * clears it, so a later proxied load creates a new one.
     */
    private HttpMediaProxy                mediaProxy;
    /**
     * Incremented by each setMediaPath under the method's lock; a pending switch task compares its
     * captured id with it and stops if a newer request has arrived.
     */
    private int requestSeq =0;
    
    /**
     * Both delegates share the same SurfaceView. Only the playback player is marked as playback
     * and gets listeners; its error listener returns true so the error counts as handled once the
     * soft-decode fallback has been started.
     */
    public RtspDecodAndIjkPlayerLib(SurfaceView surfaceView, Context context){
        super(surfaceView, context);
        livePlayer = new RtspDirectMediaPlayer(surfaceView, context);
        playbackPlayer = new IjkMediaPlayerLib(surfaceView, context);
        playbackPlayer.setPlayBack(true);
        playbackPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                singleFilePlayEnd();
            }
        });
        playbackPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int what,int extra) {
                fallbackToSoftDecode();
                return true;
            }
        });
        if(isEnableProxy){
            mediaProxy = new HttpMediaProxy();
            mediaProxy.init();
            mediaProxy.start();
        }
    }
    
    /**
     * Sets the global soft-decode flag, swaps in a fresh playback player, then reloads currentPath
     * as playback with up2Start false. currentPath is already absolute, so it is not prefixed
     * again; a load failure is only logged.
     */
    private void fallbackToSoftDecode(){
        VPlayerConfig.isPlaybackSoftDecode = true;
        recreatePlaybackPlayer(true);
        try {
            setMediaPath(currentPath, play_type_playback, false);
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
        }
    }
    
    @Override
    public void decodeEnd(int type) {
        if(curIsLive){
            livePlayer.decodeEnd(type);
        }
    }

    @Override
    public void destory() {
        livePlayer.destory();
        playbackPlayer.destory();
        if(null != mediaProxy){
            mediaProxy.stop();
            mediaProxy=null;
        }
        playerStatus = PLAYER_STATUS.PLAYER_END;
    }

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        if(curIsLive){
            livePlayer.formatChanged(format);
        }
    }

    @Override
    public long getCurTime() {
        if(curIsLive){
            return livePlayer.getCurTime();
        }
        
        return playbackPlayer.getCurTime();
    }

    @Override
    public int getDecodeRType() {
        if (null == playbackPlayer || !(playbackPlayer instanceof IjkMediaPlayerLib)) {
            return 0;
        }
        
        return ((IjkMediaPlayerLib)playbackPlayer).getDecodeRType();
    }
    public RtspDirectMediaPlayer getLivePlayer() {
        return livePlayer;
    }
    
    @Override
    public int getPercent2Start() {
        if(null != playbackPlayer){
            return playbackPlayer.getPercent2Start();
        }
        
        return 0;
    }

    @Override
    public PLAYER_STATUS getStatus() {
        if(curIsLive){
            return livePlayer.getStatus();
        }
        
        return playbackPlayer.getStatus();
    }

    @Override
    public long getTotalTime() {
        if(curIsLive){
            return livePlayer.getTotalTime();
        }
        
        return playbackPlayer.getTotalTime();
    }

    @Override
    public float getVideoDecodeFramesPerSecond() {
       if (playbackPlayer == null || !(playbackPlayer instanceof IjkMediaPlayerLib)) {
            return 0.0f;
        }
       return ((IjkMediaPlayerLib)playbackPlayer).getVideoDecodeFramesPerSecond();
    }
    
    
    @Override
    public int getVideoHeight() {
        if(curIsLive){
            return livePlayer.videoHeight;
        }
        
        return playbackPlayer.videoHeight;
    }

    @Override
    public float getVideoOutputFramesPerSecond() {
        if (playbackPlayer == null || !(playbackPlayer instanceof IjkMediaPlayerLib)) {
            return 0.0f;
        }
       return ((IjkMediaPlayerLib)playbackPlayer).getVideoOutputFramesPerSecond();
    }
    
    @Override
    public int getVideoVisibleHeight() {
        if(curIsLive){
            return livePlayer.videoVisibleHeight;
        }
        
        return playbackPlayer.videoVisibleHeight;
    }

    @Override
    public int getVideoVisibleWidth() {
        if(curIsLive){
            return livePlayer.videoVisibleWidth;
        }
        
        return playbackPlayer.videoVisibleWidth;
    }

    @Override
    public int getVideoWidth() {
        if(curIsLive){
            return livePlayer.videoWidth;
        }
        
        return playbackPlayer.videoWidth;
    }

    @Override
    public void init() {
        if(curIsLive){
            livePlayer.init();
            livePlayer.setStreamrgbToType(streamRgbToType);
        } else {
            playbackPlayer.init();
        }
    }

    @Override
    public boolean isPause() {
        if (curIsLive){
            return livePlayer.isPause();
        }

        return playbackPlayer.isPause();
    }
    
    @Override
    public boolean isPlaying() {
        if(curIsLive){
            return livePlayer.isPlaying();
        }
        
        return playbackPlayer.isPlaying();
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        if(curIsLive){
            livePlayer.onDecodeFristFrame(bitmap);
        }
    }

    @Override
    public void pause() {
        VLog.v(TAG, "lib pause");
        if(!curIsLive){
            playbackPlayer.pause();
        } else {
            livePlayer.pause();
        }
        playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void play() {
        VLog.v(TAG, "lib play");
        if(!curIsLive){
            playbackPlayer.play();
        } else {
            livePlayer.play();
        }
        playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public void refresh(String url, int playType) {
        if(curIsLive){
            livePlayer.refresh(url, playType);
        } else {
            playbackPlayer.refresh(url, playType);
        }
    }

    @Override
    public void restart(Context context) {
        if(curIsLive){
            livePlayer.restart(context);
        } else {
            playbackPlayer.restart(context);
        }
    }

    @Override
    public void seekTo(long msc) {
        if(!curIsLive){
            playbackPlayer.seekTo(msc);
        } else {
            // A seek right after setMediaPath(..., 1) comes before the switch sets curIsLive; the
            // playback player keeps it until it is prepared.
            playbackPlayer.seekTo(msc);
        }
    }
    
    @Override
    public void setAvDataPort(int avDataPort) {
        this.avDataPort = avDataPort;
        if(null != livePlayer){
            livePlayer.setAvDataPort(avDataPort);
        }
        if(null != playbackPlayer){
            playbackPlayer.setAvDataPort(avDataPort);
        }
    }

    @Override
    public void setBufferDuration(int duration) {
        if(null != playbackPlayer){
            playbackPlayer.setBufferDuration(duration);
        }
    }
    
    @Override
    public void setCurAspectRatio(int curAspectRatio) {
    	super.setCurAspectRatio(curAspectRatio);
        if(null != livePlayer){
            livePlayer.setCurAspectRatio(curAspectRatio);
        }
        if(null != playbackPlayer){
            playbackPlayer.setCurAspectRatio(curAspectRatio);
        }
    }

    @Override
    public void setCurDevIp(String devIp) {
        this.devIp=devIp;
    }

    @Override
    public void setDevVideoFiles(List<? extends VPlayerFile> devVideoFiles) {
        this.devVideoFiles= devVideoFiles;
    }

    @Override
    public void setHwDecodeMode(boolean hwDecodeMode) {
        if (null == playbackPlayer || !(playbackPlayer instanceof IjkMediaPlayerLib)) {
            return;
        }
        
        ((IjkMediaPlayerLib)playbackPlayer).setHwDecodeMode(hwDecodeMode);
    }
    
    @Override
    public synchronized int setMediaPath(final String mediaPath, final int playType, final boolean up2Start)throws UnsupportPlayerException {
        requestSeq++;
        final int requestId = requestSeq;
        // Any playType other than play_type_live counts as playback.
        final boolean toStatusIsLive = playType == play_type_live ? true: false ;
        VLog.v(TAG, "set media:"+mediaPath+",is live:"+curIsLive+",toStatusIsLive："+toStatusIsLive+",playType:"+playType);
        // Goes direct only when the mode is unchanged and no live URL is set. Example: curIsLive
        // starts true and liveUrl empty, so a first live call loads directly and sets liveUrl; a
        // second live call then goes through the task.
        if(curIsLive == toStatusIsLive  && TextUtils.isEmpty(liveUrl)){
            // On the direct playback path, the cache is given the current device list and cleared
            // when proxied, and the old player is destroyed. The calling thread then sleeps 100 ms
            // while still holding this object's lock, before the new path is loaded.
            if(!curIsLive){ //如果是切换文件，先停止原来文件的播放
                if(isEnableProxy){
                    HttpMediaFileCacheMgr.getInstance().setDevVideoFiles(devVideoFiles);
                    HttpMediaFileCacheMgr.getInstance().clearCache();
                }
                playbackPlayer.destory();
                VThreadUtil.sleep(100L);
            }
            setMediaPathInternal(mediaPath, playType, up2Start);
        } else {
            // The task's prepare step destroys the active player, its background step detaches
            // both surface callbacks, and its post-execute step switches mode and loads. Each step
            // first checks requestId: if call 5 is followed by call 6 before 5's post step, 5's
            // switchPlayer sees 5 != 6 and returns.
            new VTask(){
                @Override
                protected Object doInBackground(Object param) {
                    return detachSurfaceCallbacks((Void) param);
                }

                @Override
                protected void onPrepare() {
                    super.onPrepare();
                    if (requestId != requestSeq)return;
                    //销毁当前使用的播放器
                    if(curIsLive){
                        livePlayer.destory();
                    } else {
                        if(isEnableProxy){
                            HttpMediaFileCacheMgr.getInstance().clearCache();
                        }
                        playbackPlayer.destory();
                    }
                }
                
                @Override
                protected void onPostExecute(Object result) {
                    switchPlayer((Void) result);
                }

                // Removing each delegate's surfaceCallback from its holder keeps the surface
                // destroy and recreate caused by hiding and showing the view in switchPlayer from
                // reaching those callbacks.
                protected Void detachSurfaceCallbacks(Void v) {
                    if (requestId != requestSeq)return null;
                    if(livePlayer.mSurfaceView != null && livePlayer.mSurfaceView.getHolder() != null){
                        livePlayer.mSurfaceView.getHolder().removeCallback(livePlayer.surfaceCallback);
                    }
                    if(playbackPlayer.mSurfaceView != null && playbackPlayer.mSurfaceView.getHolder() != null){
                        playbackPlayer.mSurfaceView.getHolder().removeCallback(playbackPlayer.surfaceCallback);
                    }
                    return null;
                }

                // Flips curIsLive before init so that init and setMediaPathInternal act on the new
                // delegate; the shared SurfaceView is hidden while the new player initialises and
                // shown again afterwards.
                protected void switchPlayer(Void v) {
                    if (requestId != requestSeq)return;
                    if(!curIsLive){ //如果当前是回放，先停止原来文件播放
                        playbackPlayer.destory();
                    }
                    
                    curIsLive = toStatusIsLive;
                    if(mSurfaceView != null){
                        mSurfaceView.setVisibility(View.GONE);
                    }
                
                    RtspDecodAndIjkPlayerLib.this.init();
                    if(mSurfaceView != null){
                        mSurfaceView.setVisibility(View.VISIBLE);
                    }
                    
                    try {
                        setMediaPathInternal(mediaPath, playType, up2Start);
                    } catch (UnsupportPlayerException e) {
                        VLog.e(TAG, e);
                    }
                }
            }.start();
        }

        return 0;
    }
    
    /**
     * The new player is built on the base mSurfaceView, which updateSurfaceView may have replaced
     * since construction. softDecode is only logged here.
     */
    private void recreatePlaybackPlayer(boolean softDecode) {
        VLog.v(TAG, "playback switch to softdecode?" + softDecode);
        playbackPlayer.destory();
        playbackPlayer = new IjkMediaPlayerLib(mSurfaceView, context);
        playbackPlayer.setPlayBack(true);
        playbackPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                singleFilePlayEnd();
            }
        });
        // No error listener: a fallback here would rebuild and retry a bad file without end;
        // the error is reported as event 4097 instead.
        mSurfaceView.setVisibility(View.GONE);
        // This is the wrapper's init, so it initialises the new playback player only while
        // curIsLive is false.
        init();
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    private void setMediaPathInternal(String mediaPath, int playType,Boolean up2Start)throws UnsupportPlayerException {
        if(curIsLive){
            liveUrl =mediaPath;
            livePlayer.setMediaPath(mediaPath, playType);
        } else {
            currentPath= mediaPath;
            if(!currentPath.startsWith(playbackHead)){  //相对路径时补全设备地址
                currentPath = "http://"+devIp+"/"+mediaPath;
                mediaPath = currentPath;
            }
            
            // A proxied path is rewritten to a loopback URL on the proxy's port. For port P and
            // file a.mp4 the path part is "---a.mp4". A path that already starts with
            // playbackProxyHead is passed through unchanged, and currentPath keeps the device URL.
            if (isEnableProxy&&!mediaPath.startsWith(playbackProxyHead)) {
                String fileName = FileUtils.getFileName(mediaPath);
                if (mediaProxy == null) {
                    mediaProxy = new HttpMediaProxy();
                    mediaProxy.init();
                    mediaProxy.start();
                }
                mediaProxy.setCurrentDevIpAdress(devIp);
                mediaPath = String.format("http://127.0.0.1:%s/%s", mediaProxy.getServerPort(), "---"+fileName);
            }
            playbackPlayer.setMediaPath(mediaPath, playType,up2Start);
        }
    }

    @Override
    public int setMediaPath(String mediaPath, int playType)throws UnsupportPlayerException {
        return setMediaPath(mediaPath, playType, true);
    }

    @Override
    public void setPercent2Start(int percent2Start) {
        if(null != playbackPlayer){
            playbackPlayer.setPercent2Start(percent2Start);
        }
    }
    
    @Override
    public void setPreViewFrameRate(int frameRate) {
        if(null != livePlayer){
            livePlayer.setPreViewFrameRate(frameRate);
        }
    }

    @Override
    public void setPreviewCodeStreamExToCallBack(boolean set) {
        if(null != livePlayer){
            livePlayer.setPreviewCodeStreamExToCallBack(set);
        }
    }

    @Override
    public void setRtspTransport(int rtspTransport) {
        if(null != livePlayer){
            livePlayer.setRtspTransport(rtspTransport);
        }
    }

    @Override
    public void setShowSurfaceViewBottom(boolean isShowBottom) {
    	super.setShowSurfaceViewBottom(isShowBottom);
        if(null != livePlayer){
            livePlayer.setShowSurfaceViewBottom(isShowBottom);
        }
        if(null != playbackPlayer){
            playbackPlayer.setShowSurfaceViewBottom(isShowBottom);
        }
    }

    @Override
    public void setSpeedinessPlay(float speed, float pitch) {
        if(null != playbackPlayer){
            playbackPlayer.setSpeedinessPlay(speed, pitch);
        }
    }
    
    @Override
    public void setSurfaceParentHeight(int surfaceParentHeight) {
    	super.setSurfaceParentHeight(surfaceParentHeight);
        if(null != livePlayer){
            livePlayer.setSurfaceParentHeight(surfaceParentHeight);
        }
        if(null != playbackPlayer){
            playbackPlayer.setSurfaceParentHeight(surfaceParentHeight);
        }
    }
    
    @Override
    public void setSurfaceParentWidth(int surfaceParentWidth) {
    	super.setSurfaceParentWidth(surfaceParentWidth);
        if(null != livePlayer){
            livePlayer.setSurfaceParentWidth(surfaceParentWidth);
        }
        if(null != playbackPlayer){
            playbackPlayer.setSurfaceParentWidth(surfaceParentWidth);
        }
    }
    
    @Override
    public void singleFilePlayEnd() {
        Bundle b = getCallPlayerBundle();
       
        String fileName = FileUtils.getFileName(currentPath);
        b.putString("url", fileName);
        VLog.v(TAG, "the url is end ,switch next,cur is:"+fileName);
        EventHandler.getInstance().callback(4098, b);
    }
    
    @Override
    public boolean snapshot(String path) {
        if(curIsLive){
            return livePlayer.snapshot(path);
        }
        return playbackPlayer.snapshot(path);
    }
    
    @Override
    public void stop() {
        // Stops only the active delegate; the other one keeps whatever state it had.
        if(curIsLive){
            VLog.v(TAG, "stop livePlayer");
            livePlayer.stop();
        } else {
            VLog.v(TAG, "stop playbackPlayer");
            playbackPlayer.stop();
        }
        playerStatus = PLAYER_STATUS.PLAYER_STOP;
    }
    
    @Override
    public void updateSurfaceView(SurfaceView sView) {
    	super.updateSurfaceView(sView);
        if(null != livePlayer){
            livePlayer.updateSurfaceView(sView);
        }
        if(null != playbackPlayer){
            playbackPlayer.updateSurfaceView(sView);
        }
    }

	@Override
	public boolean snapshot(String fileName, long timeInterval) {
		if(curIsLive){
            return livePlayer.snapshot(fileName);
        }
		return playbackPlayer.snapshot(fileName, timeInterval);
	}
}
