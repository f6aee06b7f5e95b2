/*
 * Feeds a RecyclerView with story fragments (Resfrag), turning each into a full story card or a
 * native-ad slot keyed by the fragment's ad index; for the attention request type it also adds a
 * leading row that nests a second adapter of recommended users to follow. All binding happens in
 * the payload overload of onBindViewHolder: a full bind fills user info, topics, description,
 * vote/traffic/comment panels, media and counters, while the 10000 payload sent back by the
 * view-count request refreshes only the view counters. The constructor derives media sizes from
 * the window once, and filledImages and getAdapterBodyLayoutSize reuse them for single images,
 * videos, 3-wide image grids and track thumbnails. Collect, report, delete and like go through a
 * login check, and like and collect also go through a server existence check, before the request.
 * Successes update the local story service, the in-memory caches or the visible list.
 */
package com.bririrex.app.ui.onroad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.CommentBean;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteBean;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.common.bean.CustomChooseBean;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VAccountChecker;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.ResultCallback;
import com.bririrex.app.sdk.utils.callback.VoidAction;
import com.bririrex.app.ui.activity.OnroadImagesPagerActivity;
import com.bririrex.app.ui.ad.VYNativeAd;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.onroad.holder.StoryAdHolder;
import com.bririrex.app.ui.onroad.holder.StoryFragHolder;
import com.bririrex.app.ui.onroad.holder.StoryNewsHolder;
import com.bririrex.app.ui.onroad.model.StoryViewModel;
import com.bririrex.app.ui.onroad.utils.OnRoadUtils;
import com.bririrex.app.ui.router.RouterHelper;
import com.bririrex.app.ui.router.account.AccountIntents;
import com.bririrex.app.ui.router.onroad.OnRoadIntents;
import com.bririrex.app.ui.router.onroad.OnRoadKtIntents;
import com.bririrex.app.ui.util.DDPFileUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.LiveDataUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.transform.GlideRoundTransform;
import com.bririrex.app.ui.viewmodel.GlobalViewModel;
import com.bririrex.app.ui.widget.CustomChooseView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.commentview.CommentView;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.story.traffic.StoryTrafficView;
import com.bririrex.app.ui.widget.story.vote.StoryVoteView;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Positions map to frags one to one, except under OnRoadRequest.TYPE_ATTENTION, where position 0
 * is the recommendation row and every story is shifted by one; getItemCount, getItemViewType and
 * onBindViewHolder all apply that same offset and must change together.
 */
public class StoryFragAdapter extends RecyclerView.Adapter<ViewHolder> {
    public static final String TAG = "StoryFragAdapter";

    private final Context context;
    private final FragmentActivity activity;
    private final HttpHelper httpHelper;
    private final NetworkMgr netMgr;
    private final LayoutInflater inflater;
    private final LocalStoryService storyMgr;
    /**
     * City of the current phone location; a story whose cityName equals it gets an area tag. It is
     * written by the location observer and by updateFrags, and stays null until either runs.
     */
    private String localCityName;
    /**
     * Width available for one-column media: the window width minus the list item spacing on both
     * sides, never below 1. E.g. a 1080 px window with 24 px spacing gives 1032.
     */
    private final int singleWidth;
    private final int singleHeight;
    /**
     * MATCH_PARENT in both directions (-1), so a single image fills imgsArea, whose own size comes
     * from getAdapterBodyLayoutSize.
     */
    private final LinearLayout.LayoutParams singleImgLp;
    /**
     * Half of the single preview size, passed to RemoteUtils.getImgDownUrls as the size to fetch
     * for single images and track thumbnails.
     */
    private final int singleWidthScale;
    private final int singleHeightScale;
    /**
     * Bounds in pixels for portrait media in getAdapterBodyLayoutSize: the display height is
     * clamped to 200–300 dp and the width follows the aspect ratio.
     */
    private final int maxWidth = DisplayUtils.dip2px(null, 300);
    private final int maxHeight = DisplayUtils.dip2px(null, 300);
    private final int minWidth = DisplayUtils.dip2px(null, 200);
    private final int minHeight = DisplayUtils.dip2px(null, 200);
    /**
     * Square cell for each grid image: a third of singleWidth minus the 8 px right and bottom gap,
     * set in the constructor.
     */
    private final LinearLayout.LayoutParams multiImgLp;
    private final LinearLayout.LayoutParams lineImgLayout;
    /**
     * Adapter-owned copy of the stories; getFrags hands out this same list, so outside changes to
     * it must be followed by a notify call.
     */
    private final List<Resfrag> frags = new ArrayList<>();
    /**
     * Users shown in the recommendation row, replaced wholesale by updateAttentionRecommend.
     */
    private final List<User> attentionRecommend = new ArrayList<>();
    /**
     * Request type given by the host; TYPE_ATTENTION adds the recommendation row at position 0,
     * and the value is also forwarded to the story detail screen and to CommentView.
     */
    private final int requestType;
    private final int LINE_IMG_NUM = 3;
    /**
     * Grid cell size recorded by filledImages and passed to the image pager as the cache size for
     * stories with more than one image; zero until the first bind.
     */
    private int multiImgDisplayWidth;
    private int multiImgDisplayHeight;
    private final ShareThirdPlatformHandler sharePlatformHandler;
    private final int imageBgColor;
    /**
     * Native ads keyed by Resfrag.storyAdIndex, replaced as a whole by setAllAds and read when an
     * ad row is bound.
     */
    private SparseArray<VYNativeAd> allAds;
    /**
     * Time the adapter was created, handed to every StoryVoteView built during binding.
     */
    private long startViewingTime = 0;

    /**
     * Identifiers of the three entries in the More dialog; they are the keys in mSparseArray and
     * come back as identify in the dialog callback.
     */
    public static final int DOWNLOAD = 8001;
    public static final int COLLECT_OR_CANCEL = 8002;
    public static final int REPORT = 8003;
    /**
     * Entries for the More dialog, cleared and refilled on every handleMore call, so it holds only
     * the latest dialog's entries.
     */
    private SparseArray<CustomChooseBean> mSparseArray = new SparseArray<>();

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; any type other
     * than normal, ad and recommend is inflated as a news item.
     */
    private final int ITEM_TYPE_NORMAL = 0;
    private final int ITEM_TYPE_AD = 1;
    private final int ITEM_TYPE_NEWS = 2;
    private final int ITEM_TYPE_RECOMMEND = 3;


    /**
     * The fragment supplies the activity used as lifecycle owner for the location observer and for
     * login checks; when getActivity returns null the observer is skipped and sizes fall back to
     * the display metrics.
     */
    public StoryFragAdapter(Context context, Fragment fragment, int requestType) {
        this.context = context;
        this.activity = fragment.getActivity();
        this.allAds = new SparseArray<>();
        this.requestType = requestType;
        inflater = LayoutInflater.from(context);
        httpHelper = HttpHelper.getInstance();
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
        storyMgr = AppLib.getInstance().storyMgr;
        GlobalViewModel globalViewModel = ViewModelUtils.getGlobalViewModel();
        // Each new phone location updates localCityName and rebinds every row so area tags follow
        // the user's city; null locations are ignored.
        if (activity != null && globalViewModel != null) {
            globalViewModel.phoneLocation.observe(activity, vLocationInfo -> {
                if (vLocationInfo != null) {
                    localCityName = vLocationInfo.city;
                    notifyDataSetChanged();
                }
            });
        }

        // The app window rectangle is preferred so split or resized windows size the media
        // correctly; an empty Rect (no activity, or zero size) falls back to the full display
        // metrics, one dimension at a time.
        DisplayMetrics displaySize = DisplayUtils.getDisplaySize(context);
        Rect displaySizeTemp;
        if (activity != null) {
            displaySizeTemp = DisplayUtils.getAppWindowRect(activity);
        } else {
            displaySizeTemp = new Rect();
        }
        int measuredWidth, measuredHeight;
        measuredWidth = displaySizeTemp.width() > 0 ? displaySizeTemp.width() : displaySize.widthPixels;
        measuredHeight = displaySizeTemp.height() > 0 ? displaySizeTemp.height() : displaySize.heightPixels;
        // Landscape only when the width exceeds a positive height; it is used only to cap the
        // preview height below.
        boolean landscape = measuredWidth > measuredHeight && measuredHeight > 0;
        singleWidth = Math.max(1, measuredWidth - 2 * context.getResources().getDimensionPixelSize(R.dimen.onroad_category_listitem_spacing));
        singleHeight = resolveSinglePreviewHeight(singleWidth, measuredHeight, landscape);
        singleImgLp = new LinearLayout.LayoutParams(-1, -1);
        singleWidthScale = (int) (singleWidth * 0.5f);
        singleHeightScale = (int) (singleHeight * 0.5f);
        // Grid cell side: with singleWidth 1032 this is 1032 / 3 - 8 = 336 px, so three cells plus
        // their 8 px right margins fit in one row.
        int temp = singleWidth / 3 - 8;
        multiImgLp = new LinearLayout.LayoutParams(temp, temp);
        multiImgLp.bottomMargin = 8;
        multiImgLp.rightMargin = 8;

        // WRAP_CONTENT rows with no vertical margin; spacing between grid rows comes only from
        // each cell's bottomMargin.
        lineImgLayout = new LinearLayout.LayoutParams(-2, -2);
        lineImgLayout.bottomMargin = 0;
        lineImgLayout.topMargin = 0;

        sharePlatformHandler = new ShareThirdPlatformHandler(context, null);
        imageBgColor = context.getResources().getColor(R.color.comm_image_unload_bg_color);
        this.startViewingTime = System.currentTimeMillis();
    }

    /**
     * Holder for the recommendation row at position 0; it holds only the nested list, whose
     * adapter is rebuilt on each bind.
     */
    public static class StoryAttentionRecommendHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvAttentionRecommend;

        public StoryAttentionRecommendHolder(@NonNull View itemView) {
            super(itemView);
            rvAttentionRecommend = itemView.findViewById(R.id.rv_story_attention_recommend);
        }
    }

    /**
     * Copies users in and rebinds position 0, where the recommendation row sits under
     * TYPE_ATTENTION. users must be non-null, since ArrayList.addAll rejects null.
     */
    public void updateAttentionRecommend(List<User> users) {
        attentionRecommend.clear();
        attentionRecommend.addAll(users);
        notifyItemChanged(0);
    }

    /**
     * Nested adapter for recommended users: an avatar, a name, a tag or description and a follow
     * toggle per row, from its own list filled once at construction.
     */
    public static class StoryAttentionRecommendAdapter extends RecyclerView.Adapter<StoryAttentionRecommendAdapter.StoryAttentionRecommendUserViewHolder> {
        private final List<User> users = new ArrayList<>();
        private final Context context;
        private final FragmentActivity fragmentActivity;
        private final StoryViewModel storyViewModel;
        private final LayoutInflater inflater;

        public StoryAttentionRecommendAdapter(Context context, FragmentActivity fragmentActivity, List<User> users) {
            this.context = context;
            this.fragmentActivity = fragmentActivity;
            // Looks up the shared StoryViewModel under the key "story_type_10000"; after a follow
            // change, its attentionRecommend LiveData is re-emitted to its observers.
            this.storyViewModel = ViewModelUtils.getViewModel(fragmentActivity, "story_type_10000", StoryViewModel.class);
            this.inflater = LayoutInflater.from(context);
            // The list is copied, but the User objects are shared references, so a follow toggle
            // made here also shows on the same objects in the outer adapter's attentionRecommend.
            this.users.clear();
            this.users.addAll(users);
        }

        /**
         * aid is the logged-in user and byAid the user to follow or unfollow; isAdd picks the add
         * or cancel endpoint. Local state changes only after the server answers.
         */
        private void handleFollow(long aid, long byAid, boolean isAdd) {
            String actionUrl = isAdd ? ServerApiV1.ATTENTION_ADD : ServerApiV1.ATTENTION_CANCEL;
            String tag = StoryFragAdapter.class.getSimpleName();
            HttpHelper.getInstance().post(tag, actionUrl, NetRequestUtils.getPostParams(true)
                            .setParams("atentionId", aid)
                            .setParams("byAttentionId", byAid),
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // Only error_code 0 counts as success; then every listed user with id
                            // byAid flips attentionType, 0 becoming 1 and any other value becoming
                            // 0.
                            if (object.optInt("error_code") == 0) {
                                for (User user : users) {
                                    if (user.id == byAid) {
                                        if (user.attentionType == 0) {
                                            user.attentionType = 1;
                                        } else {
                                            user.attentionType = 0;
                                        }
                                    }
                                }
                                // No notify call is made on this adapter; the button text changes
                                // only when a rebind happens.
                                LiveDataUtils.refreshSelf(storyViewModel.attentionRecommend);
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onBindViewHolder(@NonNull StoryAttentionRecommendUserViewHolder holder, int position) {
            User user = users.get(position);
            // The nickname is passed through VAccountChecker.getPhoneNoPlus before display, and an
            // official badge is added when the user manager marks the user official.
            String phoneNo = VAccountChecker.getPhoneNoPlus(user.nickName);
            holder.tvName.setString(phoneNo);
            DrawableUtils.addOfficialTag(context, holder.tvName, AppLib.getInstance().userMgr.isOfficial(user));
            String userDes = user.des;
            String userTag = AppLib.getInstance().userMgr.getUserTag(user);

            // Subtitle priority: the user tag when present, else the description, else the line is
            // hidden.
            if (!TextUtils.isEmpty(userTag)) {
                holder.tvDes.setVisibility(View.VISIBLE);
                holder.tvDes.setString(userTag);
            } else if (!TextUtils.isEmpty(userDes)) {
                holder.tvDes.setVisibility(View.VISIBLE);
                holder.tvDes.setString(user.des);
            } else {
                holder.tvDes.setVisibility(View.GONE);
            }

            // Any nonzero attentionType counts as followed; the click sends the opposite of the
            // state captured here, so a tap on a followed user cancels the follow.
            boolean isFollow = user.attentionType != 0;

            holder.tvBtn.setText(isFollow ? R.string.onroad_follows_already : R.string.onroad_follow);
            holder.tvBtn.setSelected(isFollow);
            holder.tvBtn.setTextColor(context.getResources().getColor(isFollow ? R.color.color_ebebeb : R.color.white_full));
            // The follow request runs only after the login check, with the logged-in user's id as
            // follower.
            holder.tvBtn.setOnClickListener(v -> ServerUiUtils.checkLogonAndDoSomething(fragmentActivity, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean success) {
                    long aid = AppLib.getInstance().userMgr.getUser().id;
                    handleFollow(aid, user.id, !isFollow);
                }
            }));
            holder.itemView.setOnClickListener(v -> {
                AccountIntents.toPersonalHomePage(context, user);
            });

            GlideUtils.loadImage(context, holder.ivAvatar, user.coverPath, R.drawable.user_img_unknown_user, new BitmapTransformation[]{new GlideRoundTransform(4)});
        }

        @NonNull
        @Override
        public StoryAttentionRecommendUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryAttentionRecommendUserViewHolder(inflater.inflate(R.layout.item_story_attention_recommend_child, parent, false));
        }

        public static class StoryAttentionRecommendUserViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivAvatar;
            public EmojiconTextView tvName;
            public EmojiconTextView tvDes;
            public TextView tvBtn;

            public StoryAttentionRecommendUserViewHolder(@NonNull View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_item_story_attention_recommend_avatar);
                tvName = itemView.findViewById(R.id.tv_item_story_attention_recommend_name);
                tvDes = itemView.findViewById(R.id.tv_item_story_attention_recommend_des);
                tvBtn = itemView.findViewById(R.id.tv_item_story_attention_recommend_btn);
            }
        }
    }

    /**
     * Replaces the whole list and refreshes every row. The city name is refreshed from the cached
     * location first, so the rebind uses it; a null list leaves the current stories in place.
     */
    public void updateFrags(List<Resfrag> frags) {
        VLocationInfo locationInfo = VCacheUtil.getLocationCache();
        if (locationInfo != null) {
            localCityName = locationInfo.city;
        }
        if (frags != null) {
            this.frags.clear();
            this.frags.addAll(frags);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Resfrag> getFrags() {
        return frags;
    }

    /**
     * Removes the first element equal to frag (by Resfrag.equals) and rebinds every row; used when
     * the server reports a story missing and after a delete.
     */
    public void removeFrag(Resfrag frag) {
        frags.remove(frag);
        notifyDataSetChanged();
    }

    /**
     * 收藏，取消收藏
     */
    private void collect(Resfrag resfrag) {
        if (resfrag == null) {
            return;
        }

        long fragId = resfrag.id;
        // The current collect state decides the direction: a collected story is removed from the
        // favourites, otherwise a new ResEnshrine for this fragment id is added.
        final boolean collected = storyMgr.isCollectByMe(resfrag);
        VTask<Void, Integer> task = new VTask<Void, Integer>() {
            @Override
            protected Integer doBackground(Void par) {

                // doPost treats only 0 as success; any other result shows the network error toast.
                int result = -1;
                if (collected) {
                    result = AppLib.getInstance().userMgr.storageMgr.optResEnshrine(null, false, fragId);
                } else {
                    ResEnshrine resEnshrine = new ResEnshrine();
                    resEnshrine.fragId = fragId;
                    result = AppLib.getInstance().userMgr.storageMgr.optResEnshrine(resEnshrine, true, fragId);
                }
                return result;
            }

            @Override
            protected void doPost(Integer result) {
                // On success the mine-favourites memory cache drops the story only when it was
                // being uncollected, while storyMgr.handleCollect updates the local record in both
                // directions.
                if (result == 0) {
                    if (collected) {
                        deleteCacheCollectionObj(resfrag);
                        VToast.makeShort(R.string.onroad_msg_un_enshrine_success);
                    } else {
                        VToast.makeShort(R.string.onroad_msg_enshrine_success);
                    }
                    //修改数据库
                    storyMgr.handleCollect(fragId);
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
            }
        };
    }

    /**
     * Removes resFrag from the in-memory favourites list, if that cache holds a List, and stores
     * the new size as the cached count. The loop breaks straight after remove, which keeps the
     * for-each iterator from throwing ConcurrentModificationException.
     */
    private void deleteCacheCollectionObj(Resfrag resFrag) {
        Object cacheObj = VCacheUtil.getMemoryObj("cache_obj_mine_enshrine");
        if (cacheObj instanceof List) {
            List<Resfrag> frags = (List<Resfrag>) cacheObj;
            for (Resfrag frag : frags) {
                VLog.v(TAG, " equals=" + resFrag.equals(frag) + " resfrag=" + resFrag + " rf" + frag);
                if (resFrag.equals(frag)) {
                    frags.remove(frag);
                    // Whatever count was cached, the stored count ends up equal to the list size
                    // after removal: a list of 5 with cached count 7 stores 4.
                    int num = (int) VCacheUtil.getMemoryNum("cache_obj_mine_enshrine");
                    if (frags.size() != num) {
                        num = frags.size();
                    }
                    VCacheUtil.putMemoryNum("cache_obj_mine_enshrine", num);
                    break;
                }
            }
        }
    }

    /**
     * Same removal as deleteCacheCollectionObj, applied to the shared-activity cache and its
     * count.
     */
    private void deleteCacheShareObj(Resfrag resFrag) {
        Object cacheObj = VCacheUtil.getMemoryObj("cache_obj_mine_share_activity");
        if (cacheObj instanceof List) {
            List<Resfrag> frags = (List<Resfrag>) cacheObj;
            for (Resfrag frag : frags) {
                VLog.v(TAG, " equals=" + resFrag.equals(frag) + " resfrag=" + resFrag + " rf" + frag);
                if (resFrag.equals(frag)) {
                    frags.remove(frag);
                    int num = (int) VCacheUtil.getMemoryNum("cache_obj_mine_share_activity");
                    if (frags.size() != num) {
                        num = frags.size();
                    }
                    VCacheUtil.putMemoryNum("cache_obj_mine_share_activity", num);
                    break;
                }
            }
        }
    }

    /**
     * Builds and shows the More dialog for frag. updateAction is the caller's download action and
     * runs only when the download entry is chosen.
     */
    private void handleMore(Resfrag frag, VoidAction updateAction) {
        final User loginUser = AppLib.getInstance().userMgr.getUser();
        final boolean collected = storyMgr.isCollectByMe(frag);
        // Owners and admins get Delete in place of Report; a null or logged-out user never does.
        // frag.user must be non-null here.
        final boolean isOweMine = loginUser != null && loginUser.isLogon && (frag.user.id == loginUser.id || AppLib.getInstance().userMgr.isAdmin(loginUser) );
        mSparseArray.clear();

        // Track stories get no download entry.
        if (frag.track == null) {
            mSparseArray.put(DOWNLOAD, new CustomChooseBean(false, new CustomChooseBean.Content(context.getString(R.string.comm_btn_download))));
        }

        mSparseArray.put(COLLECT_OR_CANCEL, new CustomChooseBean(false, new CustomChooseBean.Content(context.getString(collected ? R.string.comm_btn_unfave : R.string.comm_btn_fave))));

        // The first CustomChooseBean argument is !isOweMine; the report entry carries the report
        // tip as second text, the delete entry an empty one.
        mSparseArray.put(REPORT, new CustomChooseBean(!isOweMine, new CustomChooseBean.Content(context.getString(isOweMine ? R.string.comm_btn_delete : R.string.comm_btn_report), isOweMine ? "" : context.getString(R.string.tips_report))));

        CustomChooseView.StringArrayDialogCallback dialogCallback = new CustomChooseView.StringArrayDialogCallback() {
            public void onConfirm(int identify) {
                switch (identify) {
                    case DOWNLOAD:
                        updateAction.invoke();
                        break;
                    case COLLECT_OR_CANCEL:
                        prepareCollect(frag);
                        break;
                    case REPORT:
                        if (isOweMine) {
                            confirmDelete(frag);
                        } else {
                            RouterHelper.routeToReportActivity(context, frag.id);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(String item, int identify) {
                // Download skips the login check; collect and report or delete run only once the
                // user is logged on.
                if (identify == DOWNLOAD) {
                    onConfirm(identify);
                } else {
                    ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
                        @Override
                        public void onLogon(boolean success) {
                            onConfirm(identify);
                        }
                    });
                }
            }
        };

        CustomChooseView.showStringArrayDialog(context, false, "", mSparseArray, dialogCallback);
    }

    /**
     * Login first, then a server existence check; a story the server reports missing is removed
     * from the list instead of being collected.
     */
    private void prepareCollect(Resfrag resfrag) {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean success) {
                judgeFragExist(resfrag.id, new ResultCallback<Object, Object>() {
                    @Override
                    public void onFailure(Object result) {
                        removeFrag(resfrag);
                        VToast.makeLong(R.string.svr_res_miss_err);
                    }

                    @Override
                    public void onSuccess(Object dataObject) {
                        collect(resfrag);
                    }
                });
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the story on the server. Only error_code 0 removes it
     * from the list and from both mine caches; any other code, or -1 when the key is absent, shows
     * the failure toast and keeps it.
     */
    private void confirmDelete(Resfrag frag) {
        final SimpleDialog dialog = new SimpleDialog(context);
        dialog.isBackCancel = true;
        dialog.setSimpleDes(R.string.common_delete_confirm);
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialogx) {
                super.onConfirm(dialogx);
                String url = String.format(ServerApiV1.STO_FRAGMENT_SINGLE_OPT, frag.id);
                httpHelper.delete(TAG, url, true, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        int errCode = object.optInt("error_code", -1);
                        if (errCode == 0) {
                            removeFrag(frag);
                            deleteCacheCollectionObj(frag);
                            deleteCacheShareObj(frag);
                            VToast.makeShort(R.string.comm_file_del_done);
                        } else {
                            VToast.makeShort(R.string.comm_file_del_failed);
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Preview height is 16:9 of the width, e.g. a width of 1032 gives 580. In landscape it is also
     * capped at half the window height, never below 1: with an 800 px tall window the result is
     * min(580, 400) = 400.
     */
    private static int resolveSinglePreviewHeight(int previewWidth, int measuredHeight, boolean landscape) {
        int baseHeight = previewWidth * 9 / 16;
        if (landscape && measuredHeight > 0) {
            return Math.min(baseHeight, Math.max(1, measuredHeight / 2));
        }
        return baseHeight;
    }

    /**
     * Rebuilds the media area of a recycled card for frag. It first tears down what the holder
     * showed before (releasing the video view, clearing both image areas and hiding their
     * containers), then fills a single image or video, a grid of up to nine images, or a track
     * card that hides the other two.
     */
    private void filledImages(StoryFragHolder holder, Resfrag frag) {

        LinearLayout imgsArea = holder.imgsArea;

        // The video view is reused across binds, so the previous story's playback is released
        // before the view is detached and imgsArea cleared.
        if (imgsArea.indexOfChild(holder.videoView) > -1) {
            holder.videoView.destroy();
            imgsArea.removeView(holder.videoView);
        }
        SystemUtils.removeAllChilds(imgsArea);
        SystemUtils.removeAllChilds(holder.multiImgArea);
        holder.imgAreaRoundLayout.setVisibility(View.GONE);
        holder.multiImgContainer.setVisibility(View.GONE);
        imgsArea.setPadding(0, 0, 0, 0);
        imgsArea.setOrientation(LinearLayout.VERTICAL);

        // Grid cell size handed to the pager as a cache hint: a third of the single preview, e.g.
        // 344 × 193 for 1032 × 580.
        multiImgDisplayWidth = singleWidth / 3;
        multiImgDisplayHeight = singleHeight / 3;
        //裁剪尺寸0.8倍
        int width4Cut = (int) (multiImgDisplayWidth * 0.8f);
        // Download size for grid images: 80% of the cell width at 16:9, e.g. 344 * 0.8 = 275 and
        // 275 * 9 / 16 = 154.
        int height4Cut = width4Cut * 9 / 16;

        int count = 0;
        List<ResObj> resobjs = frag.resobjs;
        count = resobjs == null ? 0 : resobjs.size();

        //单图或者视频
        if (count == 1 || (count > 0 && resobjs.get(0).isVideo())) {
            // Single layout when there is exactly one resource or the first one is a video; only
            // resobjs[0] is shown, so further resources of a video story do not appear in the
            // card.
            holder.imgAreaRoundLayout.setVisibility(View.VISIBLE);

            ResObj resObj = resobjs.get(0);
            // The size is applied even when the resource has no remote path; imgsArea and the
            // rounded frame are then sized but left empty.
            int[] layoutSize = getAdapterBodyLayoutSize(resObj);
            boolean isRefobj = !StringUtils.isEmpty(resObj.remotePath) || !StringUtils.isEmpty(resObj.remotePathH265);
            if (isRefobj) {
                if (resObj.isVideo()) {
                    holder.videoView.setTag(holder);
                    holder.videoView.setSportViewLayout(layoutSize[0],layoutSize[1]);
                    holder.videoView.setLayoutParams(new LinearLayout.LayoutParams(layoutSize[0],
                            layoutSize[1]));
                    holder.videoView.setSRInfo(resObj.srType);
                    imgsArea.addView(holder.videoView);
                    // Sport support needs a resourcePath and is switched off again for
                    // traffic-event stories.
                    holder.videoView.setSupportSport(resObj.resourcePath != null);
                    if (frag.trafficEvt != null) {
                        holder.videoView.setSupportSport(false);
                    }
                    String url = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.resourcePath);

                    String bkPlayUrl = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.remotePath);
                    String playUrl = bkPlayUrl;
                    // The H.265 stream is used only when the resource has one and PhoneMgr reports
                    // hardware decoding; otherwise playback uses the CDN-mapped remotePath.
                    if (!StringUtils.isEmpty(resObj.remotePathH265) && PhoneMgr.supportHardDecode == PhoneMgr.HD_DECODE) {
                        playUrl = AppLib.getInstance().cloudMgr.replaceCdnPath(resObj.remotePathH265);
                    }
                    String coverUrl = RemoteUtils.getImgDownUrls(resObj.thumbPath);
                    VideoOperateMgr.getInstance().reInitVideoView(holder.videoView, url, playUrl, frag.getModel(), resObj, coverUrl, layoutSize[0], layoutSize[1], false);

                    holder.videoExpandView.updateDuration(resObj.duration);
                    holder.videoExpandView.updateResolution(resObj.isCompressed, resObj.quality);
                    holder.videoExpandView.fillDurationVisible(true);
                    holder.videoExpandView.setSeekBarEnable(true);
                    holder.videoView.setSupportShowBottomOsd(!OnRoadUtils.isRideTrackVideoStory(resObj));
                    holder.videoView.setSupportFullPlay(true);

                    // Playback drives the overlay: play marks the story viewed and shows the seek
                    // bar unless the OSD is up, hiding duration and view count; stop restores
                    // duration and view count and resets progress; OSD show and hide swap the seek
                    // bar with the resolution and view count.
                    holder.videoView.addPlayStateListener(new VVideoView.PlayStateListener() {
                        @Override
                        public void onPlay() {
                            doMarkViewed(holder, frag);
                            if (!holder.videoView.isOsdShowing()) {
                                holder.videoExpandView.showSeekBar();
                            }
                            holder.videoExpandView.fillDurationVisible(false);
                            holder.videoExpandView.hideViewCount();
                        }

                        @Override
                        public void onStop() {
                            holder.videoExpandView.fillResolutionVisible(false);
                            holder.videoExpandView.fillDurationVisible(true);
                            holder.videoExpandView.showViewCount();
                            holder.videoExpandView.resetProgress();
                        }

                        @Override
                        public void onProgressChanged(long progress, long duration) {
                            holder.videoExpandView.updateProgress(progress, duration);
                        }

                        @Override
                        public void onShowOsd() {
                            holder.videoExpandView.fillResolutionVisible(true);
                            holder.videoExpandView.showViewCount();
                            holder.videoExpandView.hideSeekBar();
                        }

                        @Override
                        public void onHideOsd() {
                            holder.videoExpandView.fillResolutionVisible(false);
                            holder.videoExpandView.hideViewCount();
                            holder.videoExpandView.showSeekBar();
                        }

                        @Override
                        public void onIntoFullPlay() {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                } else {
                    // A new ImageView is built on each bind to fill imgsArea; a tap opens the
                    // pager at index 0. The placeholder colour comes from the resource's average
                    // colour while the half-size image loads.
                    ImageView imgView = new ImageView(context);
                    imgView.setOnClickListener(v -> handleImgClick(frag, holder, 0));
                    imgView.setBackgroundColor(imageBgColor);
                    Glide.with(context).load(RemoteUtils.getImgDownUrls(resObj.remotePath, singleWidthScale, singleHeightScale))
                            .placeholder(
                                    new ColorDrawable(Color.parseColor("#" + DrawableUtils.updateAvecolor(resObj.averageColor)))
                                    )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgView);
                    imgView.setLayoutParams(singleImgLp);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imgsArea.addView(imgView);

                    holder.videoExpandView.setSeekBarEnable(false);
                    holder.videoExpandView.fillDurationVisible(false);
                    holder.videoExpandView.fillResolutionVisible(false);
                }
                // The view count is shown for both images and videos that have a remote path.
                holder.videoExpandView.showViewCount();
                holder.videoExpandView.updateViewCount(frag.showViewedCount);
            }
            // imgsArea and its rounded frame both take the computed media size, so the rounded
            // corners follow the media edges.
            ViewGroup.LayoutParams params = imgsArea.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(layoutSize[0], layoutSize[1]);
            } else {
                params.width = layoutSize[0];
                params.height = layoutSize[1];
            }
            imgsArea.setLayoutParams(params);

            ViewGroup.LayoutParams roundLayoutParams = holder.imgAreaRoundLayout.getLayoutParams();
            roundLayoutParams.width = layoutSize[0];
            roundLayoutParams.height = layoutSize[1];
            holder.imgAreaRoundLayout.setLayoutParams(roundLayoutParams);

        } else if (count > 0) {
            // Grid layout, for two or more resources whose first is not a video.
            holder.multiImgContainer.setVisibility(View.VISIBLE);

            holder.multiImgExpandView.setSeekBarEnable(false);
            holder.multiImgExpandView.updateViewCount(frag.showViewedCount);

            // Row count is count divided by three, rounded up: 7 images give 7 / 3 + 1 = 3 rows.
            int line = count % LINE_IMG_NUM > 0 ? count / LINE_IMG_NUM + 1 : count / LINE_IMG_NUM;
            int j = 0;
            // The child-count test stops after three rows, so at most nine images are placed; with
            // 12 images four rows are computed but only the first nine images appear.
            for (int i = 0; i < line && holder.multiImgArea.getChildCount() < LINE_IMG_NUM; ++i) {
                LinearLayout tempLine = new LinearLayout(context);
                tempLine.setLayoutParams(lineImgLayout);
                for (int k = 0; k < LINE_IMG_NUM; ++k) {
                    if (i * LINE_IMG_NUM + k >= count) {
                        break;
                    }
                    // position counts the images added so far and equals i * 3 + k, the index
                    // passed to the pager on tap.
                    final int position = j++;
                    //每张图片都加载详情布局，简单实现
                    View itemView = LayoutInflater.from(context).inflate(R.layout.onroad_activity_detail_imagewithlocation, null);
                    ImageView imgView = itemView.findViewById(R.id.imgView);
                    imgView.setOnClickListener(v -> handleImgClick(frag, holder, position));
                    imgView.setTag(R.id.glide_image_holder, holder);

                    itemView.findViewById(R.id.location_layout).setVisibility(View.GONE);

                    imgView.setBackgroundColor(context.getResources().getColor(R.color.comm_image_unload_bg_color));

                    // Each cell downloads at width4Cut × height4Cut and is centre-cropped into its
                    // square.
                    Glide.with(context).load(RemoteUtils.getImgDownUrls(resobjs.get(i * LINE_IMG_NUM + k).remotePath, width4Cut, height4Cut))
                            .placeholder(
                                    new ColorDrawable(Color.parseColor("#" + DrawableUtils.updateAvecolor(resobjs.get(i * LINE_IMG_NUM + k).averageColor)))
                                    )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgView);
                    itemView.setLayoutParams(multiImgLp);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    tempLine.addView(itemView);
                }
                if (tempLine.getChildCount() > 0) {
                    holder.multiImgArea.addView(tempLine);
                }

            }

            // The grid spans singleWidth and wraps its height around the rows.
            ViewGroup.LayoutParams params = holder.multiImgArea.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(singleWidth, -2);
            } else {
                params.width = singleWidth;
                params.height = -2;
            }
            holder.multiImgArea.setLayoutParams(params);

        }

        // A track story overrides the layout chosen above: both media containers are hidden and
        // the track view shows instead. The caller hides the track views before calling, so other
        // stories keep them hidden.
        if (frag.track != null) {
            holder.imgAreaRoundLayout.setVisibility(View.GONE);
            holder.multiImgContainer.setVisibility(View.GONE);

            holder.trackExpandView.setSeekBarEnable(false);
            holder.trackExpandView.updateViewCount(frag.showViewedCount);

            holder.trackView.setVisibility(View.VISIBLE);
            holder.trackView.updateData(frag);

            // The thumbnail frame is shown only when the track has a thumbnail URL, at singleWidth
            // and 16:9, e.g. 1032 × 580.
            if (!StringUtils.isEmpty(frag.track.thumbUrl)) {
                holder.trackThumbRoundLayout.setVisibility(View.VISIBLE);
                holder.trackThumb.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams roundLayoutParams = holder.trackThumbRoundLayout.getLayoutParams();
                roundLayoutParams.width = singleWidth;
                roundLayoutParams.height = 9 * roundLayoutParams.width / 16;
                holder.trackThumbRoundLayout.setLayoutParams(roundLayoutParams);

                Glide.with(context).load(RemoteUtils.getImgDownUrls(frag.track.thumbUrl, singleWidthScale, singleHeightScale))
                        .placeholder(
                                new ColorDrawable(Color.parseColor("#" + DrawableUtils.updateAvecolor(frag.track.averageColor)))
                                )
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.trackThumb);
            }

        }
    }

    /**
     * Returns {width, height} for a single image or video. The default is the 16:9 preview box,
     * kept when either source dimension is missing, zero or negative, and for landscape images
     * that are not videos.
     */
    private int[] getAdapterBodyLayoutSize(ResObj resObj) {
        int adapterBodyWidth = singleWidth;
        int adapterBodyHeight = singleHeight; // 只会控制imageView和videoView的尺寸

        int[] layoutSize = {adapterBodyWidth, adapterBodyHeight};
        double imgWidth = NumberUtil.str2Double(resObj.resWidth);
        double imgHeight = NumberUtil.str2Double(resObj.resHeight);

        if (imgWidth <= 0 || imgHeight <= 0) {
            return layoutSize;
        }

        // Videos at least as wide as tall take the full width, with height from the aspect ratio
        // and never below 1: a 1920 × 1080 video in a 1032 wide card gets 1032 × 581.
        if (resObj.isVideo() || imgWidth <= imgHeight) {
            if (resObj.isVideo() && imgWidth >= imgHeight) {
                adapterBodyWidth = singleWidth;
                adapterBodyHeight = (int) Math.round(adapterBodyWidth * (imgHeight / imgWidth));
                adapterBodyHeight = Math.max(1, adapterBodyHeight);
            } else {
                // Portrait videos and portrait or square images: the source height clamped to
                // minHeight..maxHeight, width from the aspect ratio. If 300 dp is 900 px and 200
                // dp is 600 px, a 1080 × 1920 image gets height 900 and width 900 * 1080 / 1920 =
                // 506.
                adapterBodyHeight = (int) Math.max(Math.min(maxHeight, imgHeight), minHeight);
                adapterBodyWidth = (int) (adapterBodyHeight * imgWidth / imgHeight);
            }

        }

        layoutSize[0] = adapterBodyWidth;
        layoutSize[1] = adapterBodyHeight;
        return layoutSize;
    }

    /**
     * Opens the full-screen image pager for frag at position, marking the story viewed first. Ad
     * stories (storyShowType 4) open their ad link in the web screen instead.
     */
    private void handleImgClick(Resfrag frag, StoryFragHolder holder, int position) {
        doMarkViewed(holder, frag);
        //说明是广告
        if (frag.storyShowType == 4) {
            AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(null);
            RouterHelper.routeToWebActivity(context, frag.adLink, "");
            return;
        }
        List<ResObj> resP = frag.resobjs;
        // Nothing opens when resobjs is null, or when it is empty and there is no track.
        if (resP == null || !(resP.size() > 0 || frag.track != null)) {
            return;
        }
        Intent intent = new Intent(context, OnroadImagesPagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("img_pos", position);

        // Cache size hint for the pager: grid cell size for stories with more than one resource,
        // the single preview size otherwise.
        if (frag.resobjs.size() > 1) {
            intent.putExtra("extra_image_cache_width", multiImgDisplayWidth);
            intent.putExtra("extra_image_cache_height", multiImgDisplayHeight);
        } else {
            intent.putExtra("extra_image_cache_width", singleWidth);
            intent.putExtra("extra_image_cache_height", singleHeight);
        }

        ArrayList<ResObj> objs = new ArrayList<>();
        // Track stories get a ResObj of type 4 built from the thumbnail (remote or local path, by
        // URL form) put first, and img_pos moves up by one so it still points at the same
        // resource: a tap on image 0 opens index 1.
        if (frag.track != null){
            ResObj resObj = new ResObj();
            if (StringUtils.isNetworkUrl(frag.track.thumbUrl)){
                resObj.remotePath = frag.track.thumbUrl;
            }else{
                resObj.localPath = frag.track.thumbUrl;
            }
            resObj.name = FileUtils.getFileName(frag.track.thumbUrl);
            resObj.type = 4;
            resObj.location = frag.track.getLocationAll(false);
            resObj.createTime = frag.track.createTime;
            resObj.setModel(frag.getModel());
            objs.add(resObj);
            objs.addAll(frag.resobjs);
            intent.putExtra("img_pos", position + 1);
        }else {
            // Resources without a model take the story's model; this changes the story's own
            // ResObj objects, not copies.
            CollectionUtils.foreach(frag.resobjs, obj -> {
                if (TextUtils.isEmpty(obj.getModel())) {
                    obj.setModel(frag.getModel());
                }
                objs.add(obj);
            });
        }
        intent.putParcelableArrayListExtra("imgs_extr", objs);

        context.startActivity(intent);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.item_story_full, viewGroup, false);
            return new StoryFragHolder(view, activity);
        } else if (viewType == ITEM_TYPE_AD) {
            View view = inflater.inflate(R.layout.item_story_ad, viewGroup, false);
            return new StoryAdHolder(view);
        } else if (viewType == ITEM_TYPE_RECOMMEND) {
            View view = inflater.inflate(R.layout.item_story_attention_recommend, viewGroup, false);
            return new StoryAttentionRecommendHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_story_news, viewGroup, false);
            return new StoryNewsHolder(view);
        }
    }

    /**
     * Left empty: all binding happens in the payload overload below, which RecyclerView calls in
     * place of this one.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    /**
     * Counts stories only, not the recommendation row.
     */
    public boolean isEmpty() {
        return frags.isEmpty();
    }

    @Override
    public int getItemCount() {
        // One extra row under TYPE_ATTENTION even when there are no recommendations; the bind then
        // collapses it to zero size.
        return requestType == OnRoadRequest.TYPE_ATTENTION ? frags.size() + 1 : frags.size();
    }

    /**
     * Position 0 is the recommendation row under TYPE_ATTENTION; other positions are shifted back
     * by one before indexing frags. storyShowType 3 gives an ad row, anything else a story card,
     * and out-of-range positions fall back to a story card.
     */
    @Override
    public int getItemViewType(int position) {
        if (requestType == OnRoadRequest.TYPE_ATTENTION && position == 0) {
            return ITEM_TYPE_RECOMMEND;
        }
        if (requestType == OnRoadRequest.TYPE_ATTENTION) {
            position = position - 1;
        }
        if (position >= 0 && frags.size() > position && frags.get(position).storyShowType == 3) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Shows the formatted count when positive, otherwise the action label: zero comments shows the
     * comment label instead of 0.
     */
    private void fillNumFormatted(TextView textView, long number, String showString) {
        textView.setText(number > 0 ? NumUtil.formatNum(context, number) : showString);
    }

    /**
     * Same login-then-existence-check sequence as prepareCollect, ending in like.
     */
    private void prepareLike(Resfrag resFrag, StoryFragHolder holder) {
        ServerUiUtils.checkLogonAndDoSomething(activity, new ServerUiUtils.OnLogonCallback() {
            @Override
            public void onLogon(boolean sucess) {
                judgeFragExist(resFrag.id, new ResultCallback<Object, Object>() {
                    @Override
                    public void onFailure(Object result) {
                        removeFrag(resFrag);
                        VToast.makeLong(R.string.svr_res_miss_err);
                    }

                    @Override
                    public void onSuccess(Object dataObject) {
                        like(resFrag, holder);
                    }
                });
            }
        });
    }

    /**
     * Binds every row type. A non-empty payload is treated as a partial update and only the value
     * 10000 is acted on, so a full rebind needs an empty payload list.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder rholder, int position, @NonNull List<Object> payloads) {

        // An empty recommendation list collapses the row to zero width and height as well as GONE,
        // so it leaves no gap at the top; a new nested adapter is built from the current list on
        // each bind.
        if (position == 0 && rholder instanceof StoryAttentionRecommendHolder) {
            StoryAttentionRecommendHolder holder = (StoryAttentionRecommendHolder) rholder;
            View itemView = holder.itemView;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            boolean isEmpty = CollectionUtils.isNullOrEmpty(attentionRecommend);
            itemView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            layoutParams.height = isEmpty ? 0 : -2;
            layoutParams.width = isEmpty ? 0 : -1;
            itemView.setLayoutParams(layoutParams);
            holder.rvAttentionRecommend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            holder.rvAttentionRecommend.setAdapter(new StoryAttentionRecommendAdapter(context, activity, attentionRecommend));
            return;
        }

        // Story index after the header offset: under TYPE_ATTENTION position 1 reads frags[0].
        final int index = requestType == OnRoadRequest.TYPE_ATTENTION ? position - 1 : position;

        Context context = rholder.itemView.getContext();
        final Resfrag frag = frags.get(index);
        VLog.v(TAG, "StoryAdHolder1 index:" + frag.storyAdIndex);
        if (context == null) {
            return;
        }
        if (rholder instanceof StoryFragHolder) {
            final StoryFragHolder holder = (StoryFragHolder) rholder;
            holder.position = position;

            // Full bind: every view that depends on frag is reset, because the holder may have
            // shown another story.
            if (payloads.isEmpty()) {
                holder.updateUserInfo(frag);


                String cityName = frag.cityName;
                // Area tag only when the story's city exactly matches the current local city;
                // otherwise an empty string is passed.
                boolean isAreaTag = cityName != null && !cityName.isEmpty() && cityName.equals(localCityName);

                holder.topicTagView.updateTopics(frag.topics, isAreaTag ? localCityName : "", 1);

                //更新内容说明
                if (!StringUtils.isEmpty(frag.des)) {
                    holder.desContent.setVisibility(View.VISIBLE);
                    holder.desContent.setString(frag.getShowDes());
                } else {
                    holder.desContent.setVisibility(View.GONE);
                }

                // The panel container is emptied and hidden; then the vote, traffic and comment
                // panels, in that order, each add a new view and show the container when their
                // data exists.
                holder.llContainer.removeAllViews();
                holder.llContainer.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(frag.getModel())){
                    holder.sameModelView.setVisibility(View.VISIBLE);
                    holder.sameModelView.updateView(frag);
                }else {
                    holder.sameModelView.setVisibility(View.GONE);
                }

                StoryVoteBean voteBean = frag.vote;
                if (voteBean != null && !voteBean.items.isEmpty()) {
                    StoryVoteView storyVoteView = new StoryVoteView(context, startViewingTime, 1);
                    storyVoteView.updateVoteView(frag);
                    holder.llContainer.addView(storyVoteView);
                    holder.llContainer.setVisibility(View.VISIBLE);
                }


                TrafficEvent trafficEvt = frag.trafficEvt;
                if (trafficEvt != null){
                    StoryTrafficView storyTrafficView = new StoryTrafficView(context);
                    // The traffic panel gets the first resource's createTime, or 0 when there are
                    // no resources.
                    long createTime = frag.resobjs != null && !frag.resobjs.isEmpty() ? frag.resobjs.get(0).createTime : 0;
                    storyTrafficView.updateTrafficView(trafficEvt,createTime);
                    holder.llContainer.addView(storyTrafficView);
                    holder.llContainer.setVisibility(View.VISIBLE);
                }

                List<CommentBean> comments = frag.comments;
                if (comments != null && !comments.isEmpty()) {
                    CommentView commentView = new CommentView(context);
                    commentView.updateCommentView(frag, requestType);
                    holder.llContainer.addView(commentView);
                    holder.llContainer.setVisibility(View.VISIBLE);
                }

                final boolean isTraffic = frag.trafficEvt != null;
                // Each count label forwards its tap to the matching icon, so both share one
                // handler.
                holder.tvLike.setOnClickListener(v -> holder.ivLike.performClick());
                holder.ivLike.setOnClickListener(v -> prepareLike(frag, holder));

                holder.tvComment.setOnClickListener(v -> holder.ivComment.performClick());
                holder.ivComment.setOnClickListener(v -> {
                    OnRoadIntents.toStoryDetail(context, frag, requestType, true);
                });

                holder.tvShare.setOnClickListener(v -> holder.ivShare.performClick());
                holder.ivShare.setOnClickListener(v -> {
                    // shareError means the story is gone, so it is removed with a toast and
                    // nothing is reported; otherwise an active event is reported with action 11,
                    // or 12 to 16 for the five listed platforms.
                    sharePlatformHandler.doShareFrag(frag, holder.shareArea, result -> {
                        Platform platform = (Platform) result;
                        if (platform == Platform.shareError) {
                            removeFrag(frag);
                            VToast.makeLong(R.string.svr_res_miss_err);
                            return null;
                        }

                        int action = 11;
                        switch (platform) {
                            case WeChat_Friend:
                                action = 12;
                                break;
                            case QQ:
                                action = 13;
                                break;
                            case QQZone:
                                action = 14;
                                break;
                            case WeiBo:
                                action = 15;
                                break;
                            case OsCopy:
                                action = 16;
                                break;
                            default:
                                break;
                        }
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(frag, 0, 0, action, 1));
                        return null;
                    });
                });

                // Tapping the track thumbnail marks the story viewed even without a track; only a
                // track story opens the trace detail.
                holder.trackThumb.setOnClickListener(v -> {
                    doMarkViewed(holder, frag);
                    if (frag.track == null){
                        return;
                    }
                    OnRoadKtIntents.toTraceDetail(context, frag, true);
                });

                holder.moreView.setOnClickListener(v -> {
                    // Download action, run after the storage permission: a video with a remote
                    // path goes to DDPFileUtils.downloadVideo with its CDN-mapped paths and a
                    // toast on finish, an image opens the pager at index 0, and stories with no
                    // resources or no remote path do nothing.
                    handleMore(frag, () -> PermissionUtils.requestStoragePermission(context, () -> {
                                List<ResObj> resobjs = frag.resobjs;
                                if (resobjs == null || resobjs.isEmpty()) {
                                    return null;
                                }
                                ResObj resobj = resobjs.get(0);
                                boolean isRefObj = !(StringUtils.isEmpty(resobj.remotePath) && StringUtils.isEmpty(resobj.remotePathH265));
                                if (isRefObj) {
                                    if (resobj.isVideo()) {
                                        String filePath = AppLib.getInstance().cloudMgr.replaceCdnPath(resobj.resourcePath);
                                        String shareUrl = AppLib.getInstance().cloudMgr.replaceCdnPath(resobj.remotePath);
                                        DDPFileUtils.downloadVideo(context, shareUrl, filePath, resobj.srType, name -> VToast.makeShort(R.string.title_download_finish));
                                    } else {
                                        handleImgClick(frag, holder, 0);
                                    }
                                }
                                return null;
                            })
                    );

                });

                // A tap elsewhere on the card opens the story detail with the last flag false; the
                // comment icon opens it with true.
                rholder.itemView.setOnClickListener(v -> {
                    OnRoadIntents.toStoryDetail(context, frag, requestType, false);
                });

                // The official badge and the user title are hidden on traffic-event stories even
                // when the user has them.
                ViewUtils.fillVisibleOrGone(AppLib.getInstance().userMgr.isOfficial(frag.user) && !isTraffic, holder.mainFragOfficialTag);

                String userTag = AppLib.getInstance().userMgr.getUserTag(frag.user);
                boolean isUserTagEmpty = TextUtils.isEmpty(userTag);
                ViewUtils.fillVisibleOrGone(!isUserTagEmpty && !isTraffic, holder.mainFragUserTitle);
                if (!isUserTagEmpty) {
                    holder.mainFragUserTitle.setText(userTag);
                }

                // Track views are hidden before filledImages, which shows them again only for
                // track stories.
                holder.trackView.setVisibility(View.GONE);
                holder.trackThumbRoundLayout.setVisibility(View.GONE);
                holder.trackThumb.setVisibility(View.GONE);
                filledImages(holder, frag);

                // The like count adds one when the local service says the current user liked the
                // story: favCount 5 and liked shows 6.
                boolean isLike = storyMgr.isLikeByMe(frag);
                holder.ivLike.setSelected(isLike);

                fillNumFormatted(holder.tvLike, frag.favCount + (isLike ? 1 : 0), context.getString(R.string.common_like));
                fillNumFormatted(holder.tvComment, frag.commentCount, context.getString(R.string.comm_commment));
                fillNumFormatted(holder.tvShare, frag.shareCount, context.getString(R.string.comm_btn_share));
            } else {
                // Payload from doMarkViewed: only the three view counters change, because a full
                // bind would run filledImages and destroy the video view that just started
                // playing.
                if ((int) payloads.get(0) == 10000) {
                    holder.videoExpandView.updateViewCount(frag.showViewedCount);
                    holder.multiImgExpandView.updateViewCount(frag.showViewedCount);
                    holder.trackExpandView.updateViewCount(frag.showViewedCount);
                }
            }

        } else if (rholder instanceof StoryAdHolder) {
            StoryAdHolder holder = (StoryAdHolder) rholder;
            // Ad rows drop any previous ad view, then show the ad stored under frag.storyAdIndex,
            // or stay empty when there is none.
            if (holder.adLayout.getChildCount() > 0) {
                holder.adLayout.removeAllViews();
            }
            VYNativeAd nativeAd = allAds.get(frag.storyAdIndex);
            if (nativeAd != null) {
                VLog.v(TAG, "StoryAdHolder index:" + frag.storyAdIndex);
                holder.nativeAd = nativeAd;
                nativeAd.show(holder.adLayout);
            } else {
                holder.nativeAd = null;
            }
        } else if (rholder instanceof StoryNewsHolder) {
            StoryNewsHolder holder = (StoryNewsHolder) rholder;

        }
    }

    /**
     * Unbinds the ad when its row leaves the window and clears the holder's reference; the next
     * bind shows it again from allAds.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof StoryAdHolder) {
            StoryAdHolder sholder = (StoryAdHolder) holder;
            VYNativeAd nativeAd = sholder.nativeAd;
            if (nativeAd != null) {
                nativeAd.unbindView();
                sholder.nativeAd = null;
            }
        }
    }

    /**
     * Replaces the ad map without notifying; rows pick up the new ads on their next bind.
     */
    public void setAllAds(SparseArray<VYNativeAd> allAds) {
        this.allAds = allAds;
    }

    /**
     * Reports a view to the server for frag; on reply it stores the returned count and sends
     * payload 10000 to the row at holder.position, the adapter position saved at bind time, which
     * already includes the header offset. Nothing is sent while offline.
     */
    private void doMarkViewed(StoryFragHolder holder, Resfrag frag) {
        if (!netMgr.isInternetConnected()) {
            return;
        }

        if (frag == null) {
            frag = frags.get(holder.position);
        }

        int position = holder.position;
        Resfrag finalFrag = frag;
        String url = String.format(ServerApiV1.STO_FRAGMENT_ADD_VIEW_COUNT, frag.id);
        httpHelper.get(TAG, url, NetRequestUtils.getGetParams(true), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                long count = object.optLong("count", 0);
                // A count of -1 leaves the story unchanged; a reply without a count field sets it
                // to 0.
                if (count != -1) {
                    finalFrag.showViewedCount = count;
                    notifyItemChanged(position, 10000);
                }

            }
        });
    }

    /**
     * Toggles the like on the server, choosing delete or add from the local state read now. On a
     * non-empty reply the label, icon and local record flip together; an empty reply or a failure
     * shows a network error and changes nothing.
     */
    private void like(Resfrag frag, StoryFragHolder holder) {
        if (frag == null || holder == null) {
            return;
        }
        long fid = frag.id;
        final boolean isLiked = storyMgr.isLikeByMe(frag);


        RawStringCallback callback = new RawStringCallback() {
            @Override
            public void onFailure(int failCode, String errMsg) {
                VToast.makeLong(R.string.svr_network_err);
            }

            @Override
            public void onSuccess(String rawdata) {
                if (!StringUtils.isEmpty(rawdata)) {
                    // favCount leaves out the user's own like, as in the full bind, so with
                    // favCount 5 liking shows 6 and unliking shows 5.
                    fillNumFormatted(holder.tvLike, frag.favCount + (isLiked ? 0 : 1), context.getString(R.string.common_like));
                    holder.ivLike.setSelected(!isLiked);

                    //修改数据库
                    storyMgr.handleLike(fid);
                    if (!isLiked) {
                        // Only new likes are reported as an active event, with action 3.
                        AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(frag, 0, 0, 3, 1));
                    }
                } else {
                    VToast.makeLong(R.string.svr_network_err);
                }
            }
        };

        if (isLiked) {
            String url = String.format(ServerApiV1.STO_FAV_OPT_DEL, fid);
            httpHelper.delete(TAG, url, true, callback);
        } else {
            String url = String.format(ServerApiV1.STO_FAV_OPT_ADD, fid);
            httpHelper.post(TAG, url, NetRequestUtils.getPostParams(true).setParams("fragId", fid), callback);
        }
    }

    /**
     * Checks whether story fid still exists. Only failure code 196609 counts as missing; a success
     * and any other failure code both report the story as present, so the caller goes ahead.
     */
    private void judgeFragExist(long fid, ResultCallback<Object, Object> callback) {
        String url = String.format(ServerApiV1.STO_FRAGMENT_SINGLE_EXIST_OPT, fid);
        httpHelper.get(TAG, url, NetRequestUtils.getGetParams(), new JsonCallback() {
            @Override
            public void onFailure(int failCode, String errMsg) {
                if (failCode == 196609) {
                    callback.onFailure(null);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                callback.onSuccess(null);
            }
        });
    }
}
