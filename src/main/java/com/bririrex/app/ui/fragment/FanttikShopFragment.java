/*
 * Inflates its view binding in onCreateView, sets the title and registers itself as click listener
 * on both store entries. onClick tells the two entries apart by view id and opens the matching
 * store address from a string resource through RouterHelper. The binding is set to null in
 * onDestroyView, so it does not outlive the view.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.FragmentFanttikShopBinding;

/**
 * Store tab of the Fanttik build: two entries, the brand store and the Amazon store, each opened
 * as a web page.
 */
public class FanttikShopFragment extends AbsTabFragment implements View.OnClickListener {
    private FragmentFanttikShopBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView still runs for its own setup; its return value is ignored in
        // favour of the binding's root.
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentFanttikShopBinding.inflate(inflater, container, false);
        binding.tvFragmentFanttikShopTitle.setText(R.string.sliderbar_lab_store);
        binding.tvFantitk.setOnClickListener(this);
        binding.tvAmazon.setOnClickListener(this);
        // The base class receives the same root that is returned.
        setRootView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fantitk) {
            RouterHelper.openUrl(getContext(), getString(R.string.app_online_service_store_url));
        } else if (v.getId() == R.id.tv_amazon) {
            RouterHelper.openUrl(getContext(), getString(R.string.fanttik_amazon_store_url));
        }
    }

    @Override
    public void tabFragmentAppear(boolean isFront) {
        VLog.v(TAG, "tabFragmentAppear " + isFront);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
