/*
 * Bottom panel that offers share actions in a grid. The constructor registers for message 720897,
 * builds the option list, puts the inflated layout into a BottomDialog and binds the adapter;
 * showPanel shows the dialog and slides the grid's children in, and hidePanel dismisses it and
 * restores the action bar color. A tap on an item must pass ShareHelper's check and the user's
 * share limit before openShareType launches the screen for that item's typeId and closes the
 * panel. Message 720897 rebuilds the list, and onDestroy unregisters.
 */
package com.bririrex.app.ui.handlerview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.journey.JourneyInfo;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.message.state.AppStateUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.CreatEventActivity;
import com.bririrex.app.ui.activity.MyJourneyActivity;
import com.bririrex.app.ui.activity.SharingExposureSelectActivity;
import com.bririrex.app.ui.activity.SharingImageSelectActivity;
import com.bririrex.app.ui.activity.SharingVedioSelectActivity;
import com.bririrex.app.ui.activity.VerfyPhoneActivity;
import com.bririrex.app.ui.util.CarCheckHelper;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.OvershootEvaluator;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShareHandler extends AbsHandlerView implements IMsgObserver{
    private Activity activity;
    private View rootView;
    private ImageView cancelButton;
    private GridView gridView;
    private ShareAdapter adapter;
    /**
     * Created without a Looper argument, so it posts to the thread that built this view;
     * animateChildren uses it for the staggered delays.
     */
    private Handler handler = new Handler();

    /**
     * Static, so every ShareHandler shares one list; each constructor call and each 720897 message
     * replace it with a freshly built one.
     */
    private static ArrayList<ShareType> shareList;
    private BottomDialog dialog;

    public ShareHandler(Activity activity) {
        super(activity);
        // Paired with the unregister call in onDestroy.
        SdkManager.getInstance().messageManager.register(720897, this);
        this.activity = activity;
        shareList = getShareList();
        rootView = View.inflate(activity, R.layout.onroad_share_handler, null);

        gridView = (GridView) rootView.findViewById(R.id.share_gridview);
        cancelButton = (ImageView) rootView.findViewById(R.id.cancle_btn);
        dialog = new BottomDialog(activity,rootView);
        dialog.setCancelable(true);
        // Selected position 0 makes the first item's icon the only enabled one, as getView shows.
        adapter = new ShareAdapter(shareList, 0);
        gridView.setAdapter(adapter);
        bindClickListeners();
    }

    @Override
    public void restoreMapState(Bundle savedInstanceState) {
    }

    /**
     * The cancel button and the root view both dismiss the panel; taps on grid rows go to the
     * adapter's own listener instead.
     */
    public void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
        rootView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
    }

    /**
     * animateChildren shows the dialog itself. The cast needs the host to be an
     * AbsActionbarActivity; any other Activity throws ClassCastException here and in hidePanel.
     */
    public void showPanel() {
        animateChildren(gridView);
        ((AbsActionbarActivity)activity).setActionBarColor(R.color.white_alpha59);
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
    
    public void hidePanel(){
        dialog.dismiss();
        ((AbsActionbarActivity)activity).setActionBarColor(R.color.comm_theme_color);
    }
    

    @Override
    public void onShow() {
       
    }

    @Override
    public void onPause() {
       
    }

    @Override
    public void onDestroy() {
      SdkManager.getInstance().messageManager.unregister(this);
    }
  /**
   * Returns null when the list is empty or selectedPosition is out of range, through getItemAt's
   * bounds check.
   */
  public ShareType getSelectType(){
      return adapter.getItemAt(adapter.selectedPosition);
  }
  
  @Override
  public boolean msgArrival(int what, Object arg2) {
      switch (what) {
      case 720897:
          shareList = getShareList();
          // setItems swaps the list; notifyDataSetChanged then redraws the grid with it.
          adapter.setItems(shareList);
          adapter.notifyDataSetChanged();
          break;

      default:
          break;
      }
      return false;
  }
    
    public class ShareAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Index of the row whose icon getView draws enabled.
         */
        int selectedPosition;
        List<ShareType> items;
        HashSet<ShareViewHolder> holders = new HashSet<ShareViewHolder>();

        public ShareAdapter(List<ShareType> list, int sp) {
            this.items = list;
            this.selectedPosition = sp;
        }
        public void setItems(List<ShareType> item){
            this.items=item;
        }
        /**
         * Opening takes two stages: checkShareAllowed receives a callback, and a false return
         * closes the panel at once; a screen opens only when the callback's onResult runs and the
         * user is not share-limited.
         */
        @Override
        public void onClick(View v) {
            CarCheckHelper.CarCheckCallback callback = new CarCheckHelper.CarCheckCallback() {
                @Override
                public void onResult(boolean logon) {
                    // 限制了用户上传内容
                    if (SdkManager.getInstance().userManager.isShareLimited()) {
                        // A non-empty limit message fills the placeholder in limt_error_tip
                        // through MessageFormat; an empty one falls back to the fixed limit
                        // string.
                        if (!StringUtils.isEmpty(SdkManager.getInstance().userManager.getShareLimitMessage())) {
                            ToastUtils.show(MessageFormat.format(getString(R.string.limt_error_tip),
                                    SdkManager.getInstance().userManager.getShareLimitMessage()));
                        } else {
                            ToastUtils.show(R.string.account_share_commit_limt_error);
                        }
                        // The limited path closes the panel and returns before openShareType, so
                        // nothing opens.
                        hidePanel();
                        return;
                    }
                   openShareType(v);

                }
            };
            if (!ShareHelper.checkShareAllowed(activity, callback)) {
                hidePanel();
            }
        }

        /**
         * The clicked row is found by the position stored in its holder tag, read from this
         * adapter's items. typeId, not position, decides which screen opens.
         */
        public void openShareType(View v){
            // getView rewrites the holder's position on every bind, so a recycled row reports the
            // position it shows now.
            ShareViewHolder holder = (ShareViewHolder) v.getTag();
            int position = holder.position;
            // With trace disabled and the others enabled, items are picture, video, exposure and
            // event, so position 2 holds typeId 3 and opens the exposure screen.
            switch (items.get(position).typeId) {
            case 0:
                Intent imageIntent = new Intent(activity, SharingImageSelectActivity.class);
                imageIntent.putExtra("select_inter_editpage", true);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task
                // and finishes the activities above it.
                imageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(imageIntent);
                break;
            case 1:
                Intent vedioIntent = new Intent(activity, SharingVedioSelectActivity.class);
                vedioIntent.putExtra("select_inter_editpage", true);
                vedioIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                vedioIntent.putExtra("extra_video_share", true);
                activity.startActivity(vedioIntent);
                break;
            case 2:
                SdkManager.getInstance().routeManager.journeyManager.setCurrentJourney((JourneyInfo) null);
                Intent journeyIntent = new Intent(activity, MyJourneyActivity.class);
                journeyIntent.putExtra("IS_JUMP_FROM_SHARE", true);
                activity.startActivity(journeyIntent);
                break;
            case 3:
                Intent exposureIntent = new Intent(activity, SharingExposureSelectActivity.class);
                exposureIntent.putExtra("select_inter_editpage", true);
                exposureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(exposureIntent);
                break;
            case 4:
                // A user with a non-empty temporary contact goes straight to event creation;
                // otherwise phone verification opens first.
                if (hasTemporaryContact()) {
                    startCreateEvent();
                } else {
                    startVerifyPhone();
                }

                break;
            default:
                break;
            }
            // Runs after every branch, including an unknown typeId that opens nothing.
            hidePanel();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so the grid shows nothing instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public ShareType getItemAt(int position) {
            // Negative or past-the-end positions and a null list all return null instead of
            // throwing.
            return items != null && position >= 0 && items.size() > position ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareViewHolder holder = null;
            View resultView = null;
            // A row is inflated only when there is no view to recycle; its holder goes into the
            // tag and the adapter becomes its click listener, and recycled rows reuse both.
            if (convertView == null) {
                holder = new ShareViewHolder();
                holder.itemView = View.inflate(context, R.layout.item_share_layout, null);
                holder.label = (TextView) holder.itemView.findViewById(R.id.txt_type_item);
                holder.icon = (ImageView) holder.itemView.findViewById(R.id.img_type_item);
                resultView = holder.itemView;
                resultView.setTag(holder);
                resultView.setOnClickListener(this);
                holders.add(holder);
            } else {
                resultView = convertView;
                holder = (ShareViewHolder) resultView.getTag();
            }

            holder.position = position;
            // Only the selected row's icon is enabled: with selectedPosition 0, row 0 is enabled
            // and rows 1 onward are disabled.
            if (position == selectedPosition) {
                holder.icon.setEnabled(true);
            } else {
                holder.icon.setEnabled(false);
            }
            holder.label.setText(getItemAt(position).typeStringId);
            holder.icon.setImageResource(getItemAt(position).typeImageId);
            return resultView;
        }

        class ShareViewHolder {
            View itemView;
            TextView label;
            ImageView icon;
            int position;
        }
    }

    private void startCreateEvent() {
        Intent intent = new Intent(activity, CreatEventActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    private void startVerifyPhone() {
        Intent intent = new Intent(activity, VerfyPhoneActivity.class);
        intent.putExtra("extra_start_flag", 47);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Picture and video are always listed; trace, exposure and event are added only when their
     * flags are on, so the list holds 2 to 5 entries in this fixed order. typeIds 0 to 4 match the
     * cases in openShareType.
     */
    private static ArrayList<ShareType> getShareList() {
        ArrayList<ShareType> shareList = new ArrayList<ShareType>();
        ShareType picture = new ShareType(0, R.string.share_picture_title, R.drawable.onroad_share_pic);
        ShareType video = new ShareType(1, R.string.share_video_title, R.drawable.onroad_share_video);
        ShareType trace = new ShareType(2, R.string.share_trace_title, R.drawable.onroad_share_track);
        ShareType expose = new ShareType(3, R.string.share_exposure_title, R.drawable.onroad_share_report);
        ShareType event = new ShareType(4, R.string.create_active, R.drawable.onroad_share_active);
        shareList.add(picture);
        shareList.add(video);
        if (AppStateUtils.isTraceEnabled(null)) {
            shareList.add(trace);
        }
        if (AppStateUtils.isExposureEnabled(null)) {
            shareList.add(expose);
        }
        if (SdkConfig.isActiveEnabled()) {
            shareList.add(event);
        }
        return shareList;
    }

    /**
     * typeId picks the action in openShareType; the other two fields are the string and drawable
     * resource IDs for the row's label and icon.
     */
    public static class ShareType {
        public int typeId;
        public int typeStringId;
        public int typeImageId;

        ShareType(int typeId, int typeStringId, int typeImageId) {
            this.typeId = typeId;
            this.typeStringId = typeStringId;
            this.typeImageId = typeImageId;
        }

        @Override
        public String toString() {
            return "VType [typeStringId=" + typeStringId + ", typeImageId=" + typeImageId + "]";
        }
    }

    /**
     * True when the current user's temporary contact is non-empty.
     */
    private boolean hasTemporaryContact() {
        return !StringUtils.isEmpty(SdkManager.getInstance().userManager.getCurrentUser().getTemporaryContact());
    }
    
    /**
     * 坐标从大往小的动画
     */
    private void animateChildren(ViewGroup container) {
        // The dialog is shown first and the loop is posted to the container, so it runs after
        // show() from the UI thread's queue rather than inline.
        dialog.show();
        container.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < container.getChildCount(); i++) {
                    final View childAt = container.getChildAt(i);
                    // A child with the cancel button's id is not animated, but its index still
                    // counts toward the later delays.
                    if (childAt.getId() == R.id.cancle_btn) {
                        continue;
                    }
                    // Each child stays hidden until its turn: child i starts after i times 50 ms,
                    // so the child at i = 3 waits 150 ms, then slides up from 600 px below to its
                    // place over 300 ms.
                    childAt.setVisibility(View.INVISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            childAt.setVisibility(View.VISIBLE);
                            ValueAnimator animator = ObjectAnimator.ofFloat(childAt, "translationY", 600, 0);
                            animator.setDuration(300);
                            OvershootEvaluator evaluator = new OvershootEvaluator();
                            evaluator.setTension(150);
                            animator.setEvaluator(evaluator);
                            animator.start();
                        }
                    }, i * 50);
                }
            }
        });
    }
    
    
}
