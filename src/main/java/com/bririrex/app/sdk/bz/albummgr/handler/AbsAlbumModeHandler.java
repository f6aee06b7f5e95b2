package com.bririrex.app.sdk.bz.albummgr.handler;

/**
 * One way of showing the local album (folders, map, time line). LocalResService starts each with
 * init and has each rebuild its lists (reInit) when the album's files change.
 */
public abstract class AbsAlbumModeHandler {

    public abstract void init();

    public abstract void reInit();

    public abstract void destory();
}
