/*
 * Checks that FunctionListAdapter, given one DeviceFunctionBean through setData, creates and binds
 * a row whose iv_bg image comes from the bean's drawable resource.
 */
package com.bririrex.app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririrex.app.ui.bean.DeviceFunctionBean;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunctionListAdapterTest {

    @Test
    @Config(application = Application.class)
    public void aRowShowsItsFunctionsPicture() {
        FunctionListAdapter adapter = new FunctionListAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(
                new DeviceFunctionBean("find car", "to the car", R.drawable.device_quick_setting_loud_speaker, false, () -> {})));
        // View type 0 is passed, and the bare FrameLayout serves only as a parent for the new row.
        BaseRecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        ImageView bg = holder.itemView.findViewById(R.id.iv_bg);
        assertNotNull(bg.getDrawable());
        // Two loads of one resource give distinct Drawable objects, so the test compares the
        // resource id that Robolectric's shadow records for the drawable rather than a drawable
        // instance.
        assertEquals(R.drawable.device_quick_setting_loud_speaker, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }
}
