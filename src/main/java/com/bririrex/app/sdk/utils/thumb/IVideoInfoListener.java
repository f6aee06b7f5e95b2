package com.bririrex.app.sdk.utils.thumb;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;

/** Told by ThumbnailerUtils when a video's metadata was read and when its thumbnail is made. */
public interface IVideoInfoListener {
    void videoMetaInfoUpdate(VVideo video);

    void videoThumbUpdate(VVideo video);
}
