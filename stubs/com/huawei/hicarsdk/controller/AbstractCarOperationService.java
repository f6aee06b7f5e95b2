// Stand-in for the HiCar SDK's AbstractCarOperationService (not served): the Service whose hooks the car host would call; no host binds it here.
package com.huawei.hicarsdk.controller;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class AbstractCarOperationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void callBackApp(Bundle bundle);

    public abstract Bundle callMediaDestroy(Bundle bundle);

    public abstract Bundle callMediaRestart(Bundle bundle);

    public abstract Bundle callMediaStart(Bundle bundle);

    public abstract void hiCarStarted(Bundle bundle);

    public abstract void hiCarStopped(Bundle bundle);

    public abstract boolean isKeepConnect();

    public abstract void removeCard(int cardId);
}
