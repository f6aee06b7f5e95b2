package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;

/**
 * The cloud client of the stories' places that StorageService keeps; its calls go through the
 * session of AbsSrvDao.
 */
public class LocNao extends AbsSrvDao {
}
