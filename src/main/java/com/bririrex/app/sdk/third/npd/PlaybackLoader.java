package com.bririrex.app.sdk.third.npd;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages through one of an MStar camera's recording lists (Config.cgi dir requests), and through
 * the loaders chained after it (e.g. front normal, rear normal, front parking, rear parking).
 * The replies are parsed into device.devFileInfoList by NPDDeviceMsgHelper.parsePlaybackList.
 */
public class PlaybackLoader {
    private static final String TAG = "PlaybackLoader";
    private static final Pattern COUNT = Pattern.compile("[?&]count=(\\d+)");

    private final AbsApi api;
    private PlaybackLoader next;
    private boolean hasMore = true;

    public PlaybackLoader(AbsApi api) {
        this.api = api;
    }

    /** Puts the loader after the last one of this chain; returns it, so calls can be chained. */
    public PlaybackLoader chain(PlaybackLoader loader) {
        PlaybackLoader last = this;
        while (last.next != null) {
            last = last.next;
        }
        last.next = loader;
        return loader;
    }

    /** Starts every list of the chain again from its first page and loads that page. */
    public boolean refresh(Device dev) {
        for (PlaybackLoader l = this; l != null; l = l.next) {
            l.hasMore = true;
            MStarUtil.concatApi(l.api, true);
        }
        return load(dev);
    }

    /** Loads the next page of every list that has more; true when at least one page came. */
    public boolean load(Device dev) {
        boolean any = false;
        for (PlaybackLoader l = this; l != null; l = l.next) {
            any |= l.loadPage(dev);
        }
        return any;
    }

    private boolean loadPage(Device dev) {
        if (!hasMore) {
            return false;
        }
        int before = dev.devFileInfoList.size();
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, api, null);
        int added = dev.devFileInfoList.size() - before;
        if (rsp == null || rsp.faultNo != 0 || added <= 0) {
            VLog.v(TAG, api + " ends, fault:" + (rsp == null ? "null" : rsp.faultNo));
            hasMore = false;
            return false;
        }
        // A short page is the last one; otherwise the next request starts after it.
        if (added < pageSize()) {
            hasMore = false;
        } else {
            MStarUtil.concatApi(api, false);
        }
        return true;
    }

    private int pageSize() {
        Matcher m = api.nvtCmd == null ? null : COUNT.matcher(api.nvtCmd);
        return m != null && m.find() ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE;
    }
}
