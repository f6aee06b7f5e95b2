package com.bririrex.app.sdk.bz.alarmmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.alarmmgr.model.Alarm;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the camera warnings that stand (alarmMap, by message id) and tells the screens that
 * registered for them when one is raised or cleared. The upper bits of a message id
 * (id >> 8) name its module, e.g. 1281 for the storage warnings.
 */
public class AlarmService extends AbsService {

    /** The warnings raised and not cleared yet. */
    public final Map<Integer, Alarm> alarmMap = new ConcurrentHashMap<Integer, Alarm>();

    public AlarmService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        alarmMap.clear();
    }

    @Override
    public void init() {
        // Nothing to start: the warnings come in through notifyMessage from the device handlers.
    }

    @Override
    public void initData() {
        // No stored warnings: they stand only while the app runs.
    }

    @Override
    public void notifyMessage(int msgid, Object msgData) {
        if (msgData instanceof Alarm) {
            Alarm alarm = (Alarm) msgData;
            if (alarm.isRaised()) {
                alarmMap.put(msgid, alarm);
            } else {
                alarmMap.remove(msgid);
            }
        }
        super.notifyMessage(msgid, msgData);
    }

    /**
     * Clears every standing warning of one module and tells its listeners.
     */
    public void cleanWarnByModeKey(int modeKey) {
        List<Integer> cleared = new ArrayList<Integer>();
        for (Integer key : alarmMap.keySet()) {
            if ((key >> 8) == modeKey) {
                cleared.add(key);
            }
        }
        VLog.v(TAG, "cleanWarnByModeKey " + modeKey + " " + cleared);
        for (Integer key : cleared) {
            notifyMessage(key, new Alarm(Alarm.STATE_CLEARED));
        }
    }
}
