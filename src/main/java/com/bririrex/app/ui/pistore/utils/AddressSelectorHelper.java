/*
 * Drives a three-level address picker: loadAddressData fetches the province list through the DAO
 * and hands it to the selector, a click on tab 0 loads that province's cities, and a click on tab
 * 1 loads that city's areas. Every load goes through loadData, which runs the DAO call through the
 * IoMainScheduler transformer and either fills the selector or shows an error toast. A null DAO
 * result is swapped for the shared LOOKUP_FAILED list, and the subscriber checks for it by
 * identity. Item clicks and the final selected value are also passed on to an optional listener
 * adapter.
 */
package com.bririrex.app.ui.pistore.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.model.AddrInterface;
import com.bririrex.app.sdk.bz.devnet.model.CityInfo;
import com.bririrex.app.sdk.bz.devnet.model.ProvinceInfo;
import com.bririrex.app.sdk.rx.IoMainScheduler;
import com.bririrex.app.ui.activity.BaseAbsActivity;
import com.bririrex.app.ui.rx.SafeObserver;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.addrselector.AddressSelector;
import com.bririrex.app.ui.widget.addrselector.OnItemClickListener;
import com.bririrex.vcameraclient.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class AddressSelectorHelper {

    private final BaseAbsActivity activity;
    private final AddressSelector addressSelector;
    /**
     * Taken once from the app-wide devnet manager at construction; all three lookups read through
     * it.
     */
    private final SimflowDao simflowDao;

    /**
     * Stays null until setListenerAdapter is called, and each forward checks for null, so events
     * fired before then are dropped.
     */
    private AddressSelectorListenerAdapter listenerAdapter;

    // Emitted in place of a null DAO result, since an observable cannot emit null.
    private static final ArrayList LOOKUP_FAILED = new ArrayList();

    /**
     * Registers the click and value listeners right away, but nothing loads until loadAddressData
     * is called.
     */
    public AddressSelectorHelper(BaseAbsActivity activity, AddressSelector addressSelector) {
        this.activity = activity;
        this.addressSelector = addressSelector;
        this.simflowDao = AppLib.getInstance().devnetMgr.simflowDao;
        initAddressSelectListener();
    }

    private Observable<ArrayList> createAreaInfoObservable(String cityId) {
        // Observable.create is lazy, so the DAO call runs only when loadData subscribes, on
        // whatever thread the composed transformer picks; the same holds for the city and province
        // variants.
        return Observable.create(emitter -> {
            ArrayList areaInfo = simflowDao.getAreaInfo(cityId);
            emitter.onNext(areaInfo != null ? areaInfo : LOOKUP_FAILED);
            emitter.onComplete();
        });
    }

    private Observable<ArrayList> createCityInfoObservable(String provinceId) {
        return Observable.create(emitter -> {
            ArrayList<CityInfo> cityInfo = simflowDao.getCityInfo(provinceId);
            emitter.onNext(cityInfo != null ? cityInfo : LOOKUP_FAILED);
            emitter.onComplete();
        });
    }

    private Observable<ArrayList> createProvinceInfoObservable() {
        return Observable.create(emitter -> {
            ArrayList<ProvinceInfo> provinceInfo = simflowDao.getProvinceInfo();
            emitter.onNext(provinceInfo != null ? provinceInfo : LOOKUP_FAILED);
            emitter.onComplete();
        });
    }

    private void initAddressSelectListener() {
        // Tab position 0 expects a ProvinceInfo and position 1 a CityInfo. Any other position or
        // item type starts no load, but the adapter is still told about the click.
        addressSelector.setOnItemClickListener((addressSelector1, addrInterface, currentTabPosition) -> {
            // Offline clicks return before the adapter is notified, so it sees no click at all.
            if (!NetworkUtils.isInternetConnected()) {
                VToast.makeShort(R.string.track_rank_no_network_alert);
                return;
            }
            if (currentTabPosition == 0 && addrInterface instanceof ProvinceInfo) {
                loadData(createCityInfoObservable(String.valueOf(((ProvinceInfo) addrInterface).provinceId)));
            } else if (currentTabPosition == 1 && addrInterface instanceof CityInfo) {
                loadData(createAreaInfoObservable(String.valueOf(((CityInfo) addrInterface).cityId)));
            }
            // The adapter hears about the click as soon as the load starts, before the next list
            // has arrived.
            if (listenerAdapter != null) {
                listenerAdapter.itemClick(addressSelector1, addrInterface, currentTabPosition);
            }
        });
        addressSelector.setOnAddrSelectListener(value -> {
            if (listenerAdapter != null) {
                listenerAdapter.onValue(value);
            }
        });
    }

    private void loadData(Observable<ArrayList> observable) {
        observable.compose(new IoMainScheduler<>())
            .subscribe(new SafeObserver<ArrayList>(activity) {
                @Override
                public void onNext(ArrayList arrayList) {
                    // The placeholder means the lookup failed. The selector keeps its current
                    // contents and the user sees an error.
                    if (arrayList == null || arrayList == LOOKUP_FAILED) {
                        VToast.makeLong(R.string.sim_rateplan_bug_exception);
                        return;
                    }
                    // The same call receives provinces, cities or areas, so each successful load
                    // replaces what the selector is showing.
                    addressSelector.setCities(arrayList);
                }
            });
    }

    /**
     * Entry point that fills the first tab; call it after construction and after setting the
     * adapter.
     */
    public void loadAddressData() {
        loadData(createProvinceInfoObservable());
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AddressSelectorHelper setListenerAdapter(AddressSelectorListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
        return this;
    }

    /**
     * Both callbacks default to empty bodies, so a subclass overrides only the one it needs.
     */
    public abstract static class AddressSelectorListenerAdapter implements OnItemClickListener, AddressSelector.onAddrValueSelectListener {

        @Override
        public void itemClick(AddressSelector addressSelector, AddrInterface item, int position) {
        }

        @Override
        public void onValue(String addrValue) {
        }
    }
}
