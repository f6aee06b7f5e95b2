package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;

/**
 * The cloud client of the nearby service points (shops) that StorageService keeps; its calls go
 * through the session of AbsSrvDao.
 */
public class OTONao extends AbsSrvDao {
}
