/*
 * Caches every event and reports it on its own straight away, with no buffering.
 */
package com.bririrex.app.sdk.bz.collection.plan;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.IReportCore;

/**及时上报策略**/
public class ImmediatePlan implements ICollectionPlan {

    @Override
    public void handleEvent(CollectionBusiness event, IReportCore IReportCore) {
        // Caching comes first, so the cache call has already run even if reportEvent throws.
        IReportCore.cacheEvent(event);
        IReportCore.reportEvent(event);
    }

    @Override
    public void exit() {

    }
}
