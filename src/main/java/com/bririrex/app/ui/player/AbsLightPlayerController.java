/*
 * Holds a media player library and the activity that owns it, for subclasses to build player logic
 * on. There are two constructors, and each sets only one of the two activity fields. snapshoot and
 * toNative forward to the player library, while isPreview and the lifecycle hooks are defaults for
 * subclasses to override.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsLightPlayerActivity;

//处理Player逻辑的控制类
public class AbsLightPlayerController {
    /**
     * This is the runtime subclass's simple name, so log lines show the concrete controller.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * volatile makes a swap by updatePlayerLib visible to unsynchronized readers such as
     * snapshoot.
     */
    protected volatile AbsMediaPlayerLib playerLib;
    protected AbsActionbarActivity actionBarActivity;
    protected AbsLightPlayerActivity activity;

    /**
     * actionBarActivity stays null when this constructor is used.
     */
    public AbsLightPlayerController(AbsLightPlayerActivity activity, AbsMediaPlayerLib playerLib){
        this.activity = activity;
        this.playerLib = playerLib;
    }


    /**
     * activity stays null when this constructor is used.
     */
    public AbsLightPlayerController(AbsActionbarActivity actionBarActivity, AbsMediaPlayerLib playerLib){
        this.actionBarActivity = actionBarActivity;
        this.playerLib = playerLib;
    }

    public boolean isPreview(){
        return false;
    }

    /**
     * 截屏处理/视频缩略图生成
     *
     * @param filePath
     */
    public boolean snapshoot(String filePath, long millis){
        // The result is whatever the player library reports for writing a frame at millis to
        // filePath.
        return playerLib.snapshot(filePath, millis);
    }

    /**
     * 设置播放路径，seekTime不为-1时跳转到该位置
     *
     * @param url
     */
    public synchronized void toNative(String url, long seekTime){
        // Because the method is synchronized with updatePlayerLib, the library cannot be swapped
        // between setting the path and seeking.
        try{
            playerLib.setMediaPath(url, 2);
            // A seekTime of -1 means start without seeking. Any exception from the library is
            // logged and not rethrown.
            if(-1l != seekTime){
                playerLib.seekTo(seekTime);
            }
        } catch (Exception e){
            VLog.e(TAG, e);
        }
    }

    /**
     * 同步更新playerlib
     *
     * @param playerLib
     */
    public synchronized void updatePlayerLib(AbsMediaPlayerLib playerLib) {
        this.playerLib = playerLib;
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onStop(){

    }

    public void onDestroy(){

    }
}
