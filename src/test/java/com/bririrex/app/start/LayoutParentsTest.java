package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.dao.FenceDao;
import com.bririrex.app.sdk.bz.devnet.model.Fence;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.ui.activity.FenceEditActivity;
import com.bririrex.app.ui.aiworkshop.AiTemplatePreviewActivity;
import com.bririrex.app.ui.aiworkshop.bean.AiTemplate;
import com.bririrex.app.ui.onroad.fragment.StoryFragment;
import com.bririrex.app.ui.usermsg.holder.MsgBaseHolder;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.widget.TrackSnapshotView;
import com.bririrex.vcameraclient.R;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Code that sets a view's layout params as its parent's type: the fence editor's radius label, a message's
 * quoted post block, the track snapshot's map image, the template preview's player and the on-road moments' empty view each run in the started app without a cast failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutParentsTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    /** FenceMainActivity opens the editor on a fence of 5 km: the label shows it and sits at the seek bar's level. */
    @Test
    public void fenceRadiusLabelFollowsSeekBar() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        Fence fence = new Fence();
        fence.id = 7;
        fence.name = "Home";
        fence.gpsData = Fence.makerCricle("Home", new VLatLng(30.5, 114.3, 1), FenceDao.RADIUS[2]);
        AppLib.getInstance().devnetMgr.fenceDao.cuuentEditFence = fence;
        // The editor loads the fence once location is on and allowed, as on the phones that edit fences.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Activity editor = host.open(new Intent(main, FenceEditActivity.class).putExtra("devUuid", "dev-1"));
        host.settle(500);
        assertFalse(editor.isFinishing());
        SeekBar seekBar = editor.findViewById(R.id.radius_seekbar);
        TextView label = editor.findViewById(R.id.radius_hint);
        assertEquals(2, seekBar.getProgress());
        assertEquals("5km", label.getText().toString());
        int expected = seekBar.getLayoutParams().width * 2 / seekBar.getMax();
        assertEquals(expected, ((android.view.ViewGroup.MarginLayoutParams) label.getLayoutParams()).leftMargin);
        seekBar.setProgress(0);
        assertEquals("2km", label.getText().toString());
    }

    /** A comment-reply message sets its quoted post's margins in dp, inside the public block. */
    @Test
    public void messageQuotedPostTakesMargins() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        View item = View.inflate(main, R.layout.msg_list_view_item, null);
        MsgBaseHolder holder = new MsgBaseHolder(item, 10001, main);
        holder.setLl_publicMargin(0, 0, 0, 0);
        holder.setPublic_layoutMarginDp(5, 0, 10, 10);
        android.view.ViewGroup.MarginLayoutParams lp =
                (android.view.ViewGroup.MarginLayoutParams) holder.public_layout.getLayoutParams();
        assertEquals(DisplayUtils.dip2px(main, 5), lp.topMargin);
        assertEquals(DisplayUtils.dip2px(main, 10), lp.bottomMargin);
        assertEquals(DisplayUtils.dip2px(main, 10), lp.rightMargin);
        assertTrue(holder.public_layout.getParent() == holder.ll_public);
    }

    /** The trip snapshot's map image takes the bitmap's height. */
    @Test
    public void trackSnapshotMapTakesBitmapHeight() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        TrackSnapshotView snapshot = new TrackSnapshotView(main);
        snapshot.setMapBmp(Bitmap.createBitmap(40, 123, Bitmap.Config.ARGB_8888));
        assertEquals(123, snapshot.findViewById(R.id.iv_track_map_bmp).getLayoutParams().height);
    }

    /** A template opened from the workshop list: its preview player is sized by the 16:9 default and centred. */
    @Test
    public void templatePreviewSizesPlayer() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        Intent intent = new Intent(main, AiTemplatePreviewActivity.class).putExtra("extra_template", new AiTemplate());
        Activity preview = host.open(intent);
        host.settle(500);
        assertFalse(preview.isFinishing());
        View player = preview.findViewById(R.id.fl_video_player);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) player.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertTrue(lp.height > 0);
    }

    /** The moments tab of the on-road page with no posts yet: its empty view is placed below the recommend header or at the top. */
    @Test
    public void momentsEmptyViewIsPlaced() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        // The phone is on a working network, so the empty state is the no-posts one, not the no-network one.
        CameraSteps.phoneOnline(host.app);
        StoryFragment moments = StoryFragment.newInstance(10000, StoryFragment.Mode.BOTH);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, moments).commitNow();
        host.settle(1000);
        assertTrue(moments.isAdded());
        View empty = moments.getView().findViewById(R.id.cev_on_road_category);
        int top = ((RelativeLayout.LayoutParams) empty.getLayoutParams()).topMargin;
        assertTrue(top == 0 || top == DisplayUtils.dip2px(main, 280));
    }
}
