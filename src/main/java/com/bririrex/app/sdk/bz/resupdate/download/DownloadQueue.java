/*
 * Keeps the ordered list of resource packages waiting to be downloaded or applied. Every method is
 * synchronized on the instance, so they run one at a time. enqueue merges a repeated package into
 * the existing entry and moves it to the head or tail. The peek methods pick the earliest entry by
 * download state, judged solely by whether localPath is set. snapshot gives callers a copy they
 * can iterate outside the lock.
 */
package com.bririrex.app.sdk.bz.resupdate.download;

import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 待下载资源队列（{@link #mQueue} 的唯一读写入口），所有方法均已同步。
 */
public class DownloadQueue {

    private final LinkedList<DevResUpgradePkg> mQueue = new LinkedList<>();

    /**
     * 入队（去重合并）。
     * <ul>
     *     <li>双方 {@code packageId} 均非空时按 {@code packageId} 匹配；</li>
     *     <li>否则按 {@code name + resType} 匹配。</li>
     * </ul>
     * 命中已存在条目：合并字段，
     * {@code front} 为 {@code true} 时 remove → addFirst（置顶），为 {@code false} 时
     * remove → addLast（延后）。
     *
     * @param front 置顶/延后标志
     */
    public synchronized void enqueue(DevResUpgradePkg pkg, boolean front) {
        for (DevResUpgradePkg o : mQueue) {
            // For example, two entries with id "A" match. If either id is empty, entries with the
            // same name and resType match even when their ids differ. A null name on the incoming
            // package never matches.
            boolean equals = (pkg.packageId != null && !pkg.packageId.isEmpty()
                    && o.packageId != null
                    && !o.packageId.isEmpty())
                    ? pkg.packageId.equals(o.packageId)
                    : ((pkg.name != null) && pkg.name.equals(o.name) && (pkg.resType == o.resType));
            // localPath is not copied, so an entry that is already downloaded keeps its download
            // state after the merge.
            if (equals) {
                o.packageId = pkg.packageId;
                o.name = pkg.name;
                o.version = pkg.version;
                o.downloadUrl = pkg.downloadUrl;
                o.createTime = pkg.createTime;
                o.publish = pkg.publish;
                o.resType = pkg.resType;
                o.language = pkg.language;
                o.floderType = pkg.floderType;
                o.downloadTime = pkg.downloadTime;

                // md5 and fileSize are overwritten only by non-empty or positive values, so a
                // later record with an empty md5 or size 0 does not erase values already known.
                if ((pkg.md5 != null) && !pkg.md5.isEmpty()) {
                    o.md5 = pkg.md5;
                }
                if (pkg.fileSize > 0) {
                    o.fileSize = pkg.fileSize;
                }
                // The existing object is reused and repositioned; the loop returns right after, so
                // iteration does not continue over the changed list.
                mQueue.remove(o);
                if (front) {
                    mQueue.addFirst(o);
                } else {
                    mQueue.addLast(o);
                }
                return;
            }
        }
        if (front) {
            mQueue.addFirst(pkg);
        } else{
            mQueue.addLast(pkg);
        }
    }

    /** 是否为空（等同 {@code mQueue.isEmpty()}）。 */
    public synchronized boolean isEmpty() {
        return mQueue.isEmpty();
    }

    /** 返回第一个已下载完成的条目（{@code localPath} 非空），没有则返回 {@code null}。 */
    public synchronized DevResUpgradePkg peekNextDownloaded() {
        // The search follows queue order, so entries enqueued with front=true are found first.
        for (DevResUpgradePkg pkg : mQueue) {
            if (pkg.localPath == null || pkg.localPath.isEmpty()) {
                continue;
            }
            return pkg;
        }
        return null;
    }

    /** 返回第一个未下载条目（{@code localPath} 为空），没有则返回 {@code null}。 */
    public synchronized DevResUpgradePkg peekNextNotDownloaded() {
        for (DevResUpgradePkg pkg : mQueue) {
            if (pkg.localPath != null && !pkg.localPath.isEmpty()) {
                continue;
            }
            return pkg;
        }
        return null;
    }

    public synchronized void remove(DevResUpgradePkg pkg) {
        mQueue.remove(pkg);
    }

    /** 清空队列（等同 {@code mQueue.clear()}）。 */
    public synchronized void clear() {
        mQueue.clear();
    }

    /**
     * 移除所有未下载完成的条目（{@code localPath} 为空）。
     */
    public synchronized void removeUndownloaded() {
        // Downloaded entries stay in place and keep their relative order.
        mQueue.removeIf(pkg -> pkg.localPath == null || pkg.localPath.isEmpty());
    }

    public synchronized int size() {
        return mQueue.size();
    }

    /**
     * Copies the list as it is at the time of the call; the package objects are shared with the
     * queue, so later changes to their fields stay visible.
     */
    public synchronized List<DevResUpgradePkg> snapshot() {
        return new ArrayList<>(mQueue);
    }
}
