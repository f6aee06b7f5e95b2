/*
 * Only caches each event; nothing is ever reported, and exit has nothing to release.
 */
package com.bririrex.app.sdk.bz.collection.plan;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;
import com.bririrex.app.sdk.bz.collection.service.IReportCore;

/**默认不上报数据**/
public class SilentPlan implements ICollectionPlan {

    @Override
    public void handleEvent(CollectionBusiness event, IReportCore IReportCore) {
        IReportCore.cacheEvent(event);
    }

    @Override
    public void exit() {

    }
}
