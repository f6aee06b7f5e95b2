/*
 * Splits devices into pages of NUMBER_PER_PAGE for a ViewPager, each page a grid RecyclerView
 * filled by OneDeviceAdapter whose taps reach FeedbackDeviceCallBack. As in the category pager, an
 * empty list still yields one page, here a text-only "no device" view, and POSITION_NONE makes
 * every update rebuild all pages.
 */
package com.bririrex.app.ui.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.common.SelectItem;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDevicePageAdapter extends PagerAdapter {
    /**
     * Also used as the grid span count, so each page's chunk fills exactly one grid row.
     */
    public static final int NUMBER_PER_PAGE = 3;

    /**
     * Each inner list is a subList view of the list passed to update, not a copy of it.
     */
    private final List<List<SelectItem<Device>>> deviceList = new ArrayList<>();
    private FeedbackDeviceCallBack callback;

    public void setCallback(FeedbackDeviceCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (getCount() > 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return deviceList.size() > 0 ? deviceList.size() : 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView;
        if (deviceList.isEmpty()) {
            itemView = createEmptyView(container);
        } else {
            itemView = createDeviceView(container, position);
        }
        container.addView(itemView);
        return itemView;
    }

    private View createEmptyView(ViewGroup container) {
        // The placeholder hides the empty-state image and shows only the no-device text.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.comm_empty_layout, container, false);
        ((ImageView) view.findViewById(R.id.iv_empty)).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.empty_view)).setText(R.string.no_device_yet);
        return view;
    }

    private View createDeviceView(ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_recycle_list, container, false);
        RecyclerView rvContain = view.findViewById(R.id.rv_contain);
        // Turns off nested scrolling so the grid does not join the scrolling of a parent view.
        rvContain.setNestedScrollingEnabled(false);
        rvContain.setLayoutManager(new GridLayoutManager(context, NUMBER_PER_PAGE));
        OneDeviceAdapter oneDeviceAdapter = new OneDeviceAdapter();
        oneDeviceAdapter.setCallback(callback);
        rvContain.setAdapter(oneDeviceAdapter);
        // The page's chunk is copied into the inner adapter.
        oneDeviceAdapter.update(deviceList.get(position));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void update(List<SelectItem<Device>> deviceList) {
        this.deviceList.clear();
        if (deviceList != null) {
            // Rounds up so a partial last page is kept: 7 devices give ceil(7 / 3.0) = 3 pages,
            // while 0 devices give 0 chunks and getCount falls back to the placeholder.
            int num = (int) Math.ceil(deviceList.size() * 1.0 / NUMBER_PER_PAGE);
            for (int i = 0; i < num; i++) {
                int start = i * NUMBER_PER_PAGE;
                int end = start + NUMBER_PER_PAGE;
                // Trims the last chunk to the list's end: for 7 devices, i = 2 gives start 6 and
                // end 9, so subList(6, 7) holds one device.
                if (end > deviceList.size()) {
                    this.deviceList.add(deviceList.subList(start, deviceList.size()));
                } else {
                    this.deviceList.add(deviceList.subList(start, end));
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface FeedbackDeviceCallBack {
        void selectDevices(SelectItem<Device> device);
    }
}
