/*
 * Keeps weak references to registered tools and calls destroy on those still alive when the host
 * asks. A tool with no other strong reference may be collected, and is then not destroyed.
 */
package com.bririrex.app.ui.util.widget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弱引用保存宿主的工具, 宿主销毁时释放仍存活的工具
 */
public class VWeakMgr implements IWeakMgr {
    private final List<WeakReference<IWeakTool>> tools = new ArrayList<>();

    @Override
    public synchronized void addWeakTool(IWeakTool tool) {
        if (tool == null) {
            return;
        }
        // Compared by identity; registering a tool twice keeps one entry.
        for (WeakReference<IWeakTool> ref : tools) {
            if (ref.get() == tool) {
                return;
            }
        }
        tools.add(new WeakReference<>(tool));
    }

    @Override
    public synchronized void removeWeakTool(IWeakTool tool) {
        Iterator<WeakReference<IWeakTool>> it = tools.iterator();
        while (it.hasNext()) {
            IWeakTool t = it.next().get();
            // Also prunes entries whose tool has already been collected.
            if (t == null || t == tool) {
                it.remove();
            }
        }
    }

    /**
     * @param release true 时先释放每个仍存活的工具
     */
    public synchronized void destroy(boolean release) {
        if (release) {
            // Iterates a copy, because a tool's destroy may call removeWeakTool on this thread,
            // which would otherwise change the list mid-loop.
            for (WeakReference<IWeakTool> ref : new ArrayList<>(tools)) {
                IWeakTool tool = ref.get();
                if (tool != null) {
                    tool.destroy();
                }
            }
        }
        tools.clear();
    }
}
