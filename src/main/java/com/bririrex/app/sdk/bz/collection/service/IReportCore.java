/*
 * Declares the three calls that store an event or queue one or many for sending; CollectionService
 * implements them.
 */
package com.bririrex.app.sdk.bz.collection.service;

import com.bririrex.app.sdk.bz.collection.model.CollectionBusiness;

import java.util.Collection;

/**
 * 事件上报接口，实现见{@link CollectionService}
 *
 */
public interface IReportCore {

    void cacheEvent(CollectionBusiness business);

    void reportEvent(CollectionBusiness business);

    void reportEvents(Collection<CollectionBusiness> businesses);
}
