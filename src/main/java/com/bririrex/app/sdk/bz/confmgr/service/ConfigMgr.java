/*
 * Keeps the single settings record in memory and in storage through VConfigDao. preInit loads the
 * first stored row or inserts a default, counts the launch and hands the record to the phone
 * manager. Later calls change fields on that shared object and persist it, and they rely on
 * preInit having set configDao first.
 */
package com.bririrex.app.sdk.bz.confmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.List;
import java.util.Locale;

/**
 * <P>标题: 系统/app配置管理</>
 */
public class ConfigMgr extends AbsService{
    private static final String TAG = "ConfigMgr";

    /**
     * Once preInit returns this is not null: every path, including the exception path, leaves a
     * record here.
     */
    public VConfig config;
    public VConfigDao configDao;

    public ConfigMgr(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
		configDao = new VConfigDao(mContext);
        try {
            List<VConfig> logCfgs = configDao.queryAll();
            // Only the first row is used; any further rows are ignored.
            if (logCfgs.size() > 0) {
                config = logCfgs.get(0);
            } else {
                config = new VConfig();
                configDao.insert(config);
                // Reads the record back after inserting so config is the stored copy; if the query
                // comes back empty the unsaved default stays in use.
                logCfgs = configDao.queryAll();
                if(!logCfgs.isEmpty()) {
                    config = logCfgs.get(0);
                }
            }
            //应用打开次数计数加1
            config.appUseTimes++;
            configDao.update(config);
        } catch (Exception e) {
            VLog.e("ConfigMgr", "init config exception: "+config,e);
            // An exception before config was set leaves a default record that is used in memory
            // but not written here.
            if(config==null) {
                config = new VConfig();
            }
        }
        // Runs after the try block, so the phone manager gets a record even when loading failed.
        AppLib.getInstance().phoneMgr.setConfig(config);
    }

    @Override
    public void init() {
    }

    @Override
	public void initData() {
    }
	
	public void recordCrashNum() {
	    // Does nothing before a record exists.
	    if(config!=null) {
	        config.crashNum += 1;
	        configDao.update(config);
        }
    }
	
	/**
	 * 是否允许上传驾驶数据
	 */
    public boolean isAllowCollectDriveData() {
        // When both flags agree the answer needs no feature check.
        if (config.allowCollectBainianData == config.allowCollectDriveData) {
            return config.allowCollectBainianData;
        }
        // When they differ, the device feature check picks the flag, e.g. allowCollectBainianData
        // true and allowCollectDriveData false returns true if the feature is supported and false
        // if not.
        if (FeatureSupportChecker.isSupportCollectDriveData(null)) {
            return config.allowCollectBainianData;
        } else {
            return config.allowCollectDriveData;
        }
    }
    
    /**
     * 设置是否允许上传驾驶数据
     */
    public void setAllowCollectDriveData(boolean isAllow) {
        // Writes both flags to the same value, so afterwards isAllowCollectDriveData returns
        // isAllow at once.
        config.allowCollectBainianData = isAllow;
        config.allowCollectDriveData = isAllow;
        configDao.update(config);
    }

	public Locale getCurLocale(){
        if(config!=null&&config.language!=null) {
            String language = config.language;
            // Maps the code "he" to "iw" before building the Locale, e.g. language "he" with
            // country "IL" gives new Locale("iw", "IL").
            if (language.equals("he")) {
                language = "iw";
            }
            return new Locale(language, config.country);
        }

        return Locale.getDefault();
    }

    public void setCurLocal(final Locale locale){
        // Stores the locale only when LanguageMgr reports that it accepted it; otherwise nothing
        // is saved.
        if(LanguageMgr.setCurLocal(mContext,locale)){
            new VRunnable("configDao"){
                @Override
                public void vrun() {
                    String languageOldISOCode = LanguageUtilsKt.getLanguageOldISOCode(locale);

                    if(config!=null){
                        config.language = languageOldISOCode;
                        config.country = locale.getCountry();
                        configDao.update(config);
                    }else{
                        config = new VConfig();
                        config.language = languageOldISOCode;
                        config.country = locale.getCountry();
                        configDao.insert(config);
                    }
                }
            }.start();
        }
    }

}
