/*
 * Cover image for a story video that stays above the player until playback begins. initView loads
 * the resource's thumbnail and registers a status listener that hides the view on onStart.
 * stopVideoPlay and detaching from the window make the view visible again, so the cover returns
 * whenever playback is stopped.
 */
package com.bririrex.app.ui.onroad.detail.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.player.core.IVideoWindowController;
import com.bririrex.app.ui.player.core.IViewController;
import com.bririrex.app.ui.player.core.PlayStatusListener;
import com.bririrex.app.ui.player.core.PlayWindowStatus;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.widget.BaseCustomView;
import com.bririrex.vcameraclient.R;

public class StoryVideoPlayThumbView extends BaseCustomView implements IViewController {

    private ImageView ivThumb;

    public StoryVideoPlayThumbView(@NonNull Context context) {
        super(context);
    }

    public StoryVideoPlayThumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryVideoPlayThumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //该视图监听播放开始，将自身隐藏
    public void initView(IVideoWindowController videoWindowController, @Nullable ResObj resObj) {
        // With no resource, nothing is loaded and no listener is registered, so the view stays
        // visible even after playback starts.
        if(null == resObj) {
            return;
        }
        GlideUtils.loadImage(getContext(), resObj.thumbPath, ivThumb);
        // Each call adds a new anonymous listener. The listener hides this whole view rather than
        // only the inner image, so the entire cover layer goes away.
        videoWindowController.addPlayStatusListener(new PlayStatusListener() {
            @Override
            public void onStart() {
                ViewUtils.fillVisibleOrGone(false, StoryVideoPlayThumbView.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_thumb;
    }

    @Override
    protected void initView() {
        ivThumb = findViewById(R.id.iv_thumb);
    }

    @Override
    public View rootView() {
        return this;
    }

    @Override
    public int layerPriority() {
        // Returns 45, a lower value than the 50 returned by the control overlay.
        return 45;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onWindowStatusChanged(PlayWindowStatus status) {
    }

    public void stopVideoPlay() {
        // Shows the cover again. The image that initView loaded is still in the ImageView, so
        // nothing needs to be reloaded.
        ViewUtils.fillVisibleOrGone(true, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewUtils.fillVisibleOrGone(true, this);
    }
}
