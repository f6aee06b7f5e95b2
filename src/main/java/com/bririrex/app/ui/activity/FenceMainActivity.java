/*
 * Shows a device's electronic fences in a list whose header holds a WeChat-binding entry and an
 * add-fence entry, with the device uuid read from the "devUuid" intent extra. When
 * onInternetResult gets true, it loads the fences through FenceDao on a background task and swaps
 * them into fenceList, which the inner adapter reads directly. Tapping a row, switching on an
 * unset fence or tapping add puts the chosen fence (or null) into the dao's cuuentEditFence field
 * and opens FenceEditActivity, and a RESULT_OK return reloads the list. Toggling a configured
 * fence flips the sign of its triggerMode at once and rolls it back if the update fails.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devnet.dao.FenceDao;
import com.bririrex.app.sdk.bz.devnet.model.Fence;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏主页面
 */

public class FenceMainActivity extends InternetNeedActivity {
    private static final String TAG = "FenceMainActivity";
    /**
     * Tags every FenceEditActivity launch, from the header and from the rows, so onActivityResult
     * can pick out their results and reload.
     */
    private static final int REQUEST_CODE = 0x2768;
    private ListView listView;
    /**
     * Replaced as a whole by each load rather than edited in place; the adapter reads this field
     * on every call, so it sees the new list.
     */
    private List<Fence> fenceList = new ArrayList<>();
    private FenceAdpder adpder;
    private FenceDao fenceDao;
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.fence_title_main);
        listView = new ListView(this);
        View headview = View.inflate(this, R.layout.activity_fence_main, null);
        listView.addHeaderView(headview);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setBackgroundColor(getResources().getColor(R.color.white_full));
        listView.setScrollbarFadingEnabled(false);
        listView.setScrollBarSize(0);
        // Must come before initView, whose findViewById calls find the header's buttons inside
        // this list.
        setContentView(listView);
        showNetworkWaitDlg(true);
        initView();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // 处理导航栏返回图符事件
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initData() {
        fenceDao = AppLib.getInstance().devnetMgr.fenceDao;
        uuid = getIntent().getStringExtra("devUuid");
    }

    private void initView() {
        findViewById(R.id.tv_bind_weixin).setOnClickListener(clickListener);
        findViewById(R.id.tv_add_fence).setOnClickListener(clickListener);

        ViewUtils.fillVisibleOrGone(true, findViewById(R.id.tv_bind_weixin));
        adpder = new FenceAdpder();
        listView.setAdapter(adpder);

    }

    @Override
    protected void onInternetResult(boolean success) {
        // On failure the screen closes instead of showing an empty list.
        if (!success) {
            VToast.makeShort(R.string.svr_network_err);

            finish();
            return;
        }

        new VTask<Object, List<Fence>>() {

            @Override
            protected List<Fence> doBackground(Object param) {
                return fenceDao.query(uuid);
            }

            @Override
            protected void doPost(List<Fence> result) {
                // The load may finish after the user has left, so it stops before touching views
                // or calling finish again.
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    VToast.makeShort(R.string.svr_network_err);
                    finish();
                    return;
                }

                // A change in row count invalidates the list before the new data is swapped in; a
                // reload of the same size only refreshes the rows.
                if (fenceList.size() != result.size()) {
                    adpder.notifyDataSetInvalidated();
                }
                fenceList = result;
                adpder.notifyDataSetChanged();

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Reuses the load path to fetch the fences again after the editor returns
                // RESULT_OK.
                onInternetResult(true);
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_bind_weixin) {
                Intent intent = new Intent(getContext(), WechatServiceBindActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.tv_add_fence) {
                // Clearing the shared field opens the editor with no fence selected; row clicks
                // set it to the tapped fence instead.
                fenceDao.cuuentEditFence = null;
                Intent intent = new Intent(getContext(), FenceEditActivity.class);
                intent.putExtra("devUuid", uuid);
                startActivityForResult(intent, REQUEST_CODE);
            }

        }
    };

    class FenceAdpder extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public int getCount() {
            return fenceList.size();
        }

        @Override
        public Fence getItem(int position) {
            return fenceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(getContext(), R.layout.fence_listitem_view, null);
                convertView.setTag(holder);
                holder.itemView = convertView;
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_fence_name);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_fence_lable);
                holder.switchButton = (SwitchButton) convertView.findViewById(R.id.fence_switch);
                // The holder is tagged on both the row and the switch, so onClick can recover it
                // from whichever view fired.
                holder.switchButton.setTag(holder);

                convertView.setOnClickListener(this);
                holder.switchButton.setOnCheckedChangeListener(this);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // position must be set before the setChecked calls below, because they can fire
            // onCheckedChanged, which looks up the fence by holder.position.
            Fence fence = getItem(position);
            // 保存位置，点击时据此取数据
            holder.position = position;

            // -100：默认4S店区域
            if (fence.id == -100L) {
                holder.nameView.setText(getString(R.string.fence_lable_default_4s));
            }
            // -200：默认家区域
            else if (fence.id == -200L) {
                holder.nameView.setText(getString(R.string.fence_lable_default_home));
            } else {
                holder.nameView.setText(fence.name);
            }
            // "未设围栏"未设置
            if (fence.id < 1) {
                // Ids below 1, including the -100 and -200 defaults, have no stored fence; the
                // unchecked switch keeps onClick from opening the editor during binding.
                holder.labelView.setText(R.string.fence_tag_unsetting);
                holder.switchButton.setChecked(false);
            } else {

                StringBuilder sb = new StringBuilder();

                // 围栏地点
                String pos = fence.getLocation();
                // Location is cut to 8 characters, e.g. a 12-character location shows its first 8
                // followed by "...".
                if (StringUtils.isEmpty(pos)) {
                    sb.append(getString(R.string.comm_unknown));
                } else if (pos.length() > 8) {
                    sb.append(pos.substring(0, 8)).append("...");
                } else {
                    sb.append(pos);
                }
                sb.append(", ");

                // 围栏半径
                if (fence.getRadius() < 1000) {
                    // Radii under 1000 show in metres, e.g. 800 gives "800m"; larger ones are
                    // divided by 1000 and shown in km.
                    sb.append(fence.getRadius()).append("m");
                } else {
                    sb.append(fence.getRadius() / 1000).append("km");
                }
                sb.append(", ");

                // 触发模式
                if (Math.abs(fence.triggerMode) == 3) {
                    // The sign of triggerMode holds the on/off state, so only its size picks the
                    // label: 3 or -3 shows the drive-in text, anything else shows drive-out.
                    sb.append(getString(R.string.fence_lable_notify_drive_in));
                } else {
                    sb.append(getString(R.string.fence_lable_notify_drive_out));
                }

                holder.labelView.setText(sb);

                // The switch is on exactly when triggerMode is positive, and onClick compares
                // against the same rule.
                holder.switchButton.setChecked(fence.triggerMode > 0);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag();
            Fence fence = this.getItem(holder.position);

            // For a configured fence, a switch change counts as a user toggle only when the switch
            // state disagrees with triggerMode's sign; a setChecked from getView or from a
            // rollback already agrees, so it sends no update.
            if ((v == holder.switchButton) && (fence.id >= 1)) {
                if (holder.switchButton.isChecked() != (fence.triggerMode > 0)) {
                    switchFence(holder, fence);
                }
                return;
            }

            // "未设围栏"：开关打开时才进入配置
            if (v == holder.switchButton && !holder.switchButton.isChecked()) {
                // An unset fence switched off does nothing, and that includes getView's
                // setChecked(false); switching it on falls through to open the editor.
                return;
            }

            // The editor gets the fence through the shared dao field and the uuid through the
            // intent.
            fenceDao.cuuentEditFence = fence;
            Intent intent = new Intent(getContext(), FenceEditActivity.class);
            intent.putExtra("devUuid", uuid);
            startActivityForResult(intent, REQUEST_CODE);
        }

        private void switchFence(final Holder holder, final Fence fence) {
            // The toggle is optimistic: the sign flips before the update runs, e.g. 3 becomes -3
            // (off), and doPost puts back 3 and re-checks the switch if the update fails.
            final int oldTriggerMode = fence.triggerMode;
            // 触发模式取反以切换开关状态
            fence.triggerMode = -oldTriggerMode;
            new VTask() {
                // No initializer: VTask's constructor has already started the task.
                boolean updateSucceeded;

                @Override
                protected Object doBackground(Object param) {

                    int nClored = fenceDao.update(fence, false);
                    // A return of 0 from update is taken as success; any other value sets off the
                    // rollback in doPost.
                    updateSucceeded = (nClored == 0);
                    return null;
                }

                @Override
                protected void doPost(Object result) {
                    if (!updateSucceeded) {
                        fence.triggerMode = oldTriggerMode;

                        // Resetting the switch matches the restored triggerMode, so the onClick
                        // this may fire sends no second update.
                        holder.switchButton.setChecked(oldTriggerMode > 0);
                    }
                }
            };
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Routes switch changes through onClick; the switch's tag is the holder, so the same
            // lookup works for rows and switches.
            this.onClick(button);
        }

    }

    class Holder {

        TextView nameView;

        TextView labelView;

        SwitchButton switchButton;

        /**
         * Index into fenceList as of the last bind, read by the click handlers to find the row's
         * fence.
         */
        int position;

        View itemView;
    }

}
