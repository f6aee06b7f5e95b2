/*
 * Tracks the cards shown on the car screen and the HiCar broadcast receiver for one connection. As
 * the state listener, it registers the receiver on connect and asks the service for an ongoing
 * card. On disconnect it clears the cards and unregisters the receiver. Every card shares one
 * intent that opens the car-screen page in HiCar mode. The card list, intent and receiver are
 * changed only inside synchronized methods.
 */
package com.bririrex.app.ui.hicar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.hicar.HicarBroadcastReceiver;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.hicar.IHicarStateListener;
import com.bririrex.app.sdk.bz.hicar.model.HicarCardInfo;
import com.bririrex.app.sdk.bz.hicar.model.HicarWifiInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.ui.hicar.activity.HicarMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cards shown on the car screen, the intent they open, and the HiCar broadcast
 * receiver that lives while a car screen is connected.
 */
public class HicarCardMgr implements IHicarStateListener {
    private static final String TAG = "HicarCardMgr";
    private static volatile HicarCardMgr instance;

    public Context mContext;
    /** Shows an ADAS card (HicarCardInfo) on the car screen's page. */
    public VCallBack vAdasCallBack;
    private final List<HicarCardInfo> cards = new ArrayList<>();
    private HicarBroadcastReceiver hicarReceiver;
    private Intent carIntent;

    public static HicarCardMgr getInstance() {
        if (instance == null) {
            synchronized (HicarCardMgr.class) {
                if (instance == null) {
                    instance = new HicarCardMgr();
                }
            }
        }
        return instance;
    }

    private Context context() {
        // Falls back to the application context when no context was set.
        return mContext != null ? mContext : VApplication.getContext();
    }

    /** The intent a card opens: the car-screen page in HiCar mode; applied to every card. */
    public synchronized void updateCarIntent() {
        carIntent = new Intent(context(), HicarMainActivity.class);
        carIntent.putExtra("isHiCarMode", true);
        // The new-task flag lets the intent start from a non-activity context such as the
        // application context.
        carIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Existing cards are pointed at the new intent so all of them open the same page.
        for (HicarCardInfo card : cards) {
            card.intent = carIntent;
        }
    }

    public synchronized void showCard(HicarCardInfo card) {
        if (carIntent == null) {
            updateCarIntent();
        }
        card.intent = carIntent;
        // Removing first moves a card already in the list (by equals) to the end instead of adding
        // a duplicate.
        cards.remove(card);
        cards.add(card);
        VLog.v(TAG, "showCard " + card);
        // Only cards with a nonzero main text reach the callback; the card is stored either way.
        if (vAdasCallBack != null && card.mainText != 0) {
            vAdasCallBack.callBack(card);
        }
    }

    public void updateOngoingCard(boolean needOngoing) {
        HicarServiceMgr.getInstance().updateOngoingCard(needOngoing);
    }

    public synchronized void removeCards() {
        VLog.v(TAG, "removeCards " + cards.size());
        cards.clear();
    }

    @Override
    public void connected(HicarWifiInfo info) {
        VLog.v(TAG, "connected " + (info == null ? null : info.ssid));
        registerHicarBroadcastReceiver(context());
        updateOngoingCard(true);
    }

    @Override
    public void disconnected(HicarWifiInfo info) {
        VLog.v(TAG, "disconnected " + (info == null ? null : info.ssid));
        removeCards();
        unregisterHicarBroadcastReceiver(context());
    }

    public synchronized void registerHicarBroadcastReceiver(Context context) {
        // This guard keeps a single receiver registered; a second call while one exists does
        // nothing.
        if (hicarReceiver != null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(HicarBroadcastReceiver.ACTION_START);
        filter.addAction(HicarBroadcastReceiver.ACTION_STOP);
        filter.addAction(HicarBroadcastReceiver.ACTION_UPDATE);
        filter.addAction(HicarBroadcastReceiver.ACTION_REMOVE);
        filter.addAction(HicarBroadcastReceiver.ACTION_PAUSE);
        filter.addAction(HicarBroadcastReceiver.ACTION_RESUME);
        hicarReceiver = new HicarBroadcastReceiver();
        // Registered on the application context with the HiCar permission, so only senders holding
        // it can deliver these actions.
        context.getApplicationContext().registerReceiver(hicarReceiver, filter, HicarBroadcastReceiver.HICAR_PERMISSION, null);
    }

    public synchronized void unregisterHicarBroadcastReceiver(Context context) {
        if (hicarReceiver == null || context == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(hicarReceiver);
        } catch (IllegalArgumentException e) {
            VLog.e(TAG, e);
        }
        hicarReceiver = null;
    }

    public void onDestroy() {
        // The callback is dropped first so later showCard calls no longer reach a page; the
        // singleton itself stays.
        vAdasCallBack = null;
        removeCards();
        unregisterHicarBroadcastReceiver(context());
    }
}
