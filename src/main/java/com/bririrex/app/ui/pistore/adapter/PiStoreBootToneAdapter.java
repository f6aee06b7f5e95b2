/*
 * Lists boot-tone wares with a play button on each row, on top of PiStoreBaseAdapter's row
 * binding. The base class binds cover, name and status and turns a row tap into onClick, which
 * opens the ware's detail screen for the selected device. A PiStoreMusicHelper holds the playing
 * position. convert marks that row's play icon and toggles playback from it.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.ui.pistore.viewmodel.PiStoreChildViewModel;
import com.bririrex.app.ui.router.pistore.PiStoreIntents;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

/**
 * <li>Description: 启动音
 */
public class PiStoreBootToneAdapter extends PiStoreBaseAdapter {

    private final PiStoreMusicHelper musicHelper;
    private final String TAG = "PiStoreBootToneAdapter";
    private final PiStoreChildViewModel viewModel;

    @SuppressLint("NotifyDataSetChanged")
    public PiStoreBootToneAdapter(Context context, Lifecycle lifecycle, PiStoreChildViewModel viewModel) {
        super(context, R.layout.item_pi_store_boot_tone);
        // Both helper callbacks redraw the list so play icons match the helper's state.
        musicHelper = new PiStoreMusicHelper(lifecycle, this::notifyDataSetChanged, this::notifyDataSetChanged);
        this.viewModel = viewModel;
    }

    /**
     * Lets the owner stop playback directly.
     */
    public void forceStopMusic() {
        musicHelper.stopMusic();
    }

    @Override
    protected void onClick(int position, WareDetailInfoBean bean) {
        // Reads the uuid from the view model's selected device at tap time, not at bind time.
        PiStoreIntents.routeToPiStoreDetail(mContext, bean.getGroupCode(), bean.getCode(), viewModel.getSelectDevice().devUuid);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convert(BaseRecyclerViewHolder baseHolder, int position, WareDetailInfoBean bean) {
        super.convert(baseHolder, position, bean);
        ImageView ivPlayStatus = (ImageView) baseHolder.getView(R.id.iv_play_status);
        // Compares by position, so the playing mark stays on the position that was playing.
        boolean isPlaying = position == musicHelper.getCurrentPlayPos();
        ivPlayStatus.setImageResource(isPlaying ? R.drawable.ic_boot_tone_playing : R.drawable.ic_boot_tone_play);
        String musicPath = bean.getFirstConfigFilesLocalPath();
        // Stopping works even without a local file. Starting needs a non-empty path, and a missing
        // file makes the tap do nothing.
        ivPlayStatus.setOnClickListener(v -> {
            // 停止播放
            if (isPlaying) {
                musicHelper.stopMusic();
            } else {
                if (musicPath == null || musicPath.isEmpty()) return;
                // 播放音乐
                musicHelper.playMusic(musicPath, position);
            }
        });
    }

}
