package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;

/**
 * The album as a time line. Its lists are read from the album when the time line is shown, so
 * there is nothing to build ahead.
 */
public class AlbumTimeModeHandler extends AbsAlbumModeHandler {
    private final LocalResService localResSer;

    public AlbumTimeModeHandler(LocalResService localResSer) {
        this.localResSer = localResSer;
    }

    @Override
    public void init() {
        // Nothing to build ahead.
    }

    @Override
    public void reInit() {
        // Nothing kept.
    }

    @Override
    public void destory() {
        // Nothing kept.
    }
}
