/*
 * Shows a device's riding resolutions in up to three grouped lists (width, narrow, square), each
 * backed by a list held in the device's params. Call init after construction: it stores the device
 * and params, builds the three adapters over those params lists, hides empty groups and sets the
 * group title margins. Tapping an unchecked entry is limited to one switch per 5 seconds through
 * params.updateRidingResolutionTimeMillis. For one device model the switch is confirmed in a
 * dialog first. The switch then updates the check flags in all three lists, records the change in
 * the view model and sends "res" to the device. refreshFromMemory asks RideResolutionUtils to
 * update the lists and re-notifies the adapters.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.RidingResolution;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.adapter.RideResolutionAdapter;
import com.bririrex.app.ui.device.utils.RideResolutionUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.popup.XPopupCommonUtils;
import com.bririrex.app.ui.viewmodel.DeviceSettingViewModel;
import com.bririrex.app.ui.widget.listview.recyclerview.DividerItemDecoration;
import com.bririrex.vcameraclient.R;

public class RidingResolutionView extends FrameLayout {

  private View rootView;
  private RecyclerView rvRidingResolutionWidth;
  private RecyclerView rvRidingResolutionNarrow;
  private RecyclerView rvRidingResolutionSquare;
  private View tvRidingResolutionWidth;
  private View tvRidingResolutionNarrow;
  private View tvRidingResolutionSquare;
  private RideResolutionAdapter rideResolutionWidthAdapter;
  private RideResolutionAdapter rideResolutionNarrowAdapter;
  private RideResolutionAdapter rideResolutionSquareAdapter;
  private Context context;
  private Device device;
  private DeviceParamInfo params;

  /**
   * Inflates with a null parent and then attaches the result as a child, so the root gets default
   * frame layout params. It also looks up each group's list and title view.
   */
  private void addView() {
    rootView = View.inflate(context, R.layout.layout_ride_resolution_view, null);
    rvRidingResolutionWidth = rootView.findViewById(R.id.rv_riding_resolution_width);
    rvRidingResolutionNarrow =  rootView.findViewById(R.id.rv_riding_resolution_narrow);
    rvRidingResolutionSquare =  rootView.findViewById(R.id.rv_riding_resolution_square);
    tvRidingResolutionWidth = rootView.findViewById(R.id.tv_riding_resolution_width);
    tvRidingResolutionNarrow = rootView.findViewById(R.id.tv_riding_resolution_narrow);
    tvRidingResolutionSquare = rootView.findViewById(R.id.tv_riding_resolution_square);
    addView(rootView);

  }

  public RidingResolutionView(@NonNull Context context) {
    this(context, null);
  }

  public RidingResolutionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other constructors chain here, so the child views exist after any of them. They show no
   * data until init runs.
   */
  public RidingResolutionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    addView();
  }

  /**
   * Must run before refreshFromMemory and before any tap; device.params must be non-null, because
   * initData reads its three lists directly.
   */
  public void init(Device device) {
    this.device = device;
    this.params = device.params;
    initData();
  }

  /**
   * Does nothing before init or while the current resolution string is empty. Only the narrow
   * title's visibility is refreshed here.
   */
  public void refreshFromMemory() {
    if (device == null || params == null) return;
    if(StringUtils.isEmpty(params.rideResolution)) return;
    RideResolutionUtils.updateRideResolutionList(device);
    if (rideResolutionWidthAdapter != null) rideResolutionWidthAdapter.notifyDataSetChanged();
    if(rideResolutionNarrowAdapter != null) rideResolutionNarrowAdapter.notifyDataSetChanged();
    ViewUtils.fillVisibleOrGone(!params.ridingResolutionNarrowList.isEmpty(), tvRidingResolutionNarrow);
  }

  private void initData() {
    rideResolutionWidthAdapter = new RideResolutionAdapter();
    rvRidingResolutionWidth.setLayoutManager(new LinearLayoutManager(context));
    rvRidingResolutionWidth.setAdapter(rideResolutionWidthAdapter);
    rvRidingResolutionWidth.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_view_divider_padding_line));
    // Each adapter is given its group's params list, and the click handlers below index those same
    // params lists by adapter position.
    rideResolutionWidthAdapter.setNewInstance(params.ridingResolutionWidthList);

    rideResolutionNarrowAdapter = new RideResolutionAdapter();
    rvRidingResolutionNarrow.setLayoutManager(new LinearLayoutManager(context));
    rvRidingResolutionNarrow.setAdapter(rideResolutionNarrowAdapter);
    rvRidingResolutionNarrow.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_view_divider_padding_line));
    rideResolutionNarrowAdapter.setNewInstance(params.ridingResolutionNarrowList);

    rideResolutionSquareAdapter = new RideResolutionAdapter();
    rvRidingResolutionSquare.setLayoutManager(new LinearLayoutManager(context));
    rvRidingResolutionSquare.setAdapter(rideResolutionSquareAdapter);
    rvRidingResolutionSquare.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.list_view_divider_padding_line));
    rideResolutionSquareAdapter.setNewInstance(params.ridingResolutionSquareList);

    rideResolutionWidthAdapter.setOnItemClickListener((adapter, view, position) -> updateAdapter(params.ridingResolutionWidthList.get(position)));
    rideResolutionNarrowAdapter.setOnItemClickListener((adapter, view, position) -> updateAdapter(params.ridingResolutionNarrowList.get(position)));
    rideResolutionSquareAdapter.setOnItemClickListener((adapter, view, position) -> updateAdapter(params.ridingResolutionSquareList.get(position)));

    // A group whose list is empty has both its title and its list hidden. For example, if width
    // and square are present and narrow is empty, width gets the first-group margin and square
    // gets the separator margin.
    boolean width = !params.ridingResolutionWidthList.isEmpty();
    boolean narrow = !params.ridingResolutionNarrowList.isEmpty();
    boolean square = !params.ridingResolutionSquareList.isEmpty();
    ViewUtils.fillVisibleOrGone(width, tvRidingResolutionWidth, rvRidingResolutionWidth);
    ViewUtils.fillVisibleOrGone(narrow, tvRidingResolutionNarrow, rvRidingResolutionNarrow);
    ViewUtils.fillVisibleOrGone(square, tvRidingResolutionSquare, rvRidingResolutionSquare);
    updateGroupTitleMargins(width, narrow, square);
  }

  /**
   * A tap on the already-checked entry is ignored. With the last switch at 10,000 ms, a tap at
   * 13,000 gives a diff of 3,000, so a toast shows and nothing changes; a tap at 15,000 gives
   * 5,000 and passes.
   */
  private void updateAdapter(RidingResolution obj) {
    if (obj.isCheck()) return;
    long now = System.currentTimeMillis();
    long diff = now - params.updateRidingResolutionTimeMillis;
    if (diff < 5000) {
      VToast.makeLong(R.string.not_switch_frequency);
      return;
    }
    // The first dialog callback applies the choice and calls switchToParamFragment(15), which
    // needs the context to be a DeviceSettingNewActivity for the cast. The fourth callback applies
    // the choice only, and the other two do nothing.
    if (device.model.equals("BELTETIX DR2006")) {
      XPopupCommonUtils.showConfirm(context, "", context.getString(R.string.dr2006_resolution_tip_content),
          context.getString(R.string.dr2006_resolution_tip_confirm), context.getString(R.string.dr2006_resolution_tip_cancel),
          () -> {
            updateAdapterConfirm(obj);
            ((DeviceSettingNewActivity) context).switchToParamFragment(15);
            return null;
          }, () -> null, () -> null, () ->{
            updateAdapterConfirm(obj);
            return null;
          }, true);
    } else {
      updateAdapterConfirm(obj);
    }
  }

  private void updateAdapterConfirm(RidingResolution obj) {
    // The time is stamped first, so the 5-second limit in updateAdapter counts from this switch.
    params.updateRidingResolutionTimeMillis = System.currentTimeMillis();
    String content = obj.getSettingContent();
    if(context instanceof FragmentActivity){
      DeviceSettingViewModel viewModel = ViewModelUtils.getViewModel((FragmentActivity) context, DeviceSettingViewModel.class);
      if (viewModel != null) {
        // The old resCurLvl is recorded as the initial value before it is overwritten a few lines
        // below; swapping that order would record the new value twice.
        viewModel.recordInitialSetting("res", params.resCurLvl);
        viewModel.recordSavedSetting("res", content);
      }
    }
    StateReport stateReport = params.stateReport;
    if(stateReport != null)stateReport.setRes(content);
    params.resCurLvl = content;
    // Every entry in all three groups is re-marked by comparing its setting content, so any entry
    // equal to the new content is checked and all others are cleared.
    for(RidingResolution r : params.ridingResolutionWidthList){
      r.setCheck(r.getSettingContent().equals(content));
    }
    for(RidingResolution r : params.ridingResolutionNarrowList){
      r.setCheck(r.getSettingContent().equals(content));
    }
    for(RidingResolution r : params.ridingResolutionSquareList){
      r.setCheck(r.getSettingContent().equals(content));
    }
    rideResolutionNarrowAdapter.notifyDataSetChanged();
    rideResolutionSquareAdapter.notifyDataSetChanged();
    rideResolutionWidthAdapter.notifyDataSetChanged();

    //通知设备更改分辨率设置
    AppLib.getInstance().devMgr.ctrlState(device, "res", content);
  }

  /**
   * 更新分组标题之间的间距
   */
  private void updateGroupTitleMargins(boolean width, boolean narrow, boolean square) {
    // The separator flag is true once a visible group precedes the current one. The first visible
    // group gets the first-group margin and later groups get the group margin; for example, with
    // only narrow and square, narrow is treated as first.
    boolean separator = false;
    if(width){
      updateGroupTitleMargin(tvRidingResolutionWidth, false);
      separator = true;
    }
    if(narrow){
      updateGroupTitleMargin(tvRidingResolutionNarrow, separator);
      separator = true;
    }
    if(square){
      updateGroupTitleMargin(tvRidingResolutionSquare, separator);
    }
  }

  private void updateGroupTitleMargin(View view, boolean separator){
    // The local name hides the params field. This assumes the title's layout params are
    // MarginLayoutParams, and it converts the chosen dimension resource to whole pixels.
    MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
    int topMargin = getResources().getDimensionPixelSize(separator?R.dimen.ride_resolution_group_margin_top:R.dimen.ride_resolution_first_group_margin_top);
    params.topMargin = topMargin;
    view.setLayoutParams(params);
  }

}
