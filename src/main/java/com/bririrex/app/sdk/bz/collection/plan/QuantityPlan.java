/*
 * Caches each event, buffers it, and reports the buffered batch once it reaches a size threshold.
 */
package com.bririrex.app.sdk.bz.collection.plan;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.IReportCore;

import java.util.LinkedList;

/**当待上报数据达到阈值时会触发上报逻辑**/
public class QuantityPlan implements ICollectionPlan {
    private final LinkedList<CollectionBusiness> waitReportList;
    /**
     * Threshold; a value of 1 or less makes each event report at once.
     */
    private final int count;

    public QuantityPlan(int count) {
        this.count = count;
        waitReportList = new LinkedList<>();
    }

    @Override
    public void handleEvent(CollectionBusiness event, IReportCore IReportCore) {
        IReportCore.cacheEvent(event);
        synchronized (waitReportList) {
            waitReportList.add(event);
            // With count 3, the third event sends all three, then the buffer empties under the
            // same lock.
            if (waitReportList.size() >= count) {
                IReportCore.reportEvents(waitReportList);
                waitReportList.clear();
            }
        }
    }

    @Override
    public void exit() {

    }
}
