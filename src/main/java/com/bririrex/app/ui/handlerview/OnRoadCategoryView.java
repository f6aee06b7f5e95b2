/*
 * Shows one story feed as a pull-to-refresh list and pages it from the server. initView wires the
 * layout, adapter, scroll and event listeners, then starts a refresh that first fills the list
 * from a disk cache; a second refresh follows once the native ad setting for the feed is known.
 * Each page goes through handleData, which drops unplayable video stories, advances the paging
 * cursor, inserts ad placeholders and posts the list to a StoryViewModel obtained from the
 * activity. Observers of that view model's LiveData, not the request callbacks, update the adapter
 * and the empty view.
 */
package com.bririrex.app.ui.handlerview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.XXPermissions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteBean;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.app.ui.ad.VYNativeAd;
import com.bririrex.app.ui.networkvideo.OnVideoOperateListener;
import com.bririrex.app.ui.networkvideo.VideoOperateBean;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.onroad.StoryReplaceEvent;
import com.bririrex.app.ui.onroad.adapter.StoryFragAdapter;
import com.bririrex.app.ui.onroad.bean.TopicBean;
import com.bririrex.app.ui.onroad.constants.OnRoadRequest;
import com.bririrex.app.ui.onroad.fragment.StoryFragment;
import com.bririrex.app.ui.onroad.holder.StoryFragHolder;
import com.bririrex.app.ui.onroad.model.StoryViewModel;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.NetworkKtUtils;
import com.bririrex.app.ui.util.PermissionInfo;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.widget.CommonEmptyView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.SmartRefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.api.RefreshLayout;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.footer.DDPFooter;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.header.DDPHeader;
import com.bririrex.app.ui.widget.github.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnRoadCategoryView extends AbsHandlerView {
    private static final String TAG = "OnRoadCategoryViewNew";
    /**
     * Page size sent as pageSize; a page shorter than this is taken as the last one, and load-more
     * is then closed.
     */
    private static final int REFRESH_NUM = 10;
    /**
     * Cap on list size: once a refresh page, or the merged list after a load-more, reaches it, no
     * more pages are offered.
     */
    private static final int MAX_NUM = 200;
    /**
     * Sent as commentCount with every story request.
     */
    private static final int DEFAULT_COMMENT_NUM = 2;

    private final Context context;
    private final FragmentActivity activity;
    private final Fragment fragment;
    @OnRoadRequest.Type
    private final int requestType;
    @StoryFragment.Mode
    private final int mode;
    /**
     * Null or 0 means no topic; otherwise it adds a cache name suffix and an id parameter, and
     * selects the topic list URL.
     */
    private final Long topicId;
    private final StoryViewModel viewModel;
    private RecyclerView rvStoryList;
    private StoryFragAdapter adapter;
    private SmartRefreshLayout srlCategoryView;
    private CommonEmptyView emptyView;

    private final String cityName;
    /**
     * City read from the location cache, filled only while both this and cityName are empty; once
     * set it is reused for later requests.
     */
    private String cityNameParam;

    /**
     * Cursor for the non-attention feeds: the id of the last kept story of the previous page, sent
     * as startId when non-zero and reset to 0 on each refresh.
     */
    private long startId = 0;
    /**
     * Page counter sent only by the attention feed; refreshStory resets it to 1 and handleData
     * advances it after each non-empty page.
     */
    private int pageNum = 1;
    private final HttpHelper httpHelper = HttpHelper.getInstance();
    private final ObjectMapper mapper = JsonUtils.getObjectMapper();
    //缓存用到的变量
    private String cacheName;
    /**
     * Set by the pull-down gesture so handleData can tell the user when the first story is
     * unchanged; cleared on the next non-empty refresh page.
     */
    private boolean refreshByUser = false;

    //广告相关
    private int AD_FREQUENCY = 10;
    /**
     * Set only when the ad setting for position 3 has type 1 and a positive frequency; while false
     * no placeholders are inserted and a refresh does not clear ads.
     */
    private boolean isSupportNativeAd = false;
    /**
     * One ad object per placeholder, keyed by the placeholder's storyAdIndex; the same SparseArray
     * is handed to the adapter.
     */
    private final SparseArray<VYNativeAd> nativeAds = new SparseArray<>();
    /**
     * Number of placeholders inserted since the last reset, used as the next key and storyAdIndex.
     */
    private int adUseCounts;
    /**
     * List index of the last placeholder; 0 means none has been inserted yet, which changes the
     * step in addADViewToPosition.
     */
    private int lastAddAdIndex;

    public OnRoadCategoryView(FragmentActivity activity, Fragment fragment, @OnRoadRequest.Type int requestType, @StoryFragment.Mode int mode, Long topicId, String cityName) {
        super(activity);
        // The context comes from the fragment, not the activity, and is used for inflation,
        // permission checks and dimension conversion.
        this.context = fragment.getContext();
        this.activity = activity;
        this.fragment = fragment;
        this.requestType = requestType;
        this.mode = mode;
        this.topicId = topicId;
        this.cityName = cityName;
        inflate(context, R.layout.on_road_category_details_view, this);
        // Only the four listed request types get a cache name; any other type leaves cacheName
        // unset.
        switch (requestType) {
            case OnRoadRequest.TYPE_NEWEST:
                cacheName = "cache_obj_newest_fragment";
                break;

            case OnRoadRequest.TYPE_HOTTEST:
                cacheName = "cache_obj_hottest_fragment";
                break;

            case OnRoadRequest.TYPE_RECOMMEND:
                cacheName = "cache_obj_recommend_fragment";
                break;
            case OnRoadRequest.TYPE_ATTENTION:
                cacheName = "cache_obj_attentions_fragment";
                break;

            default:
                break;
        }
        // A topic feed gets its own cache entry, e.g. topic 42 in the newest feed uses
        // cache_obj_newest_fragment_topic_42.
        if (topicId != null && topicId != 0)
            cacheName += "_" + "topic" + "_" + topicId;
        // The view model is requested from the activity under a key built from the request type,
        // e.g. story_type_ followed by the type value.
        viewModel = ViewModelUtils.getViewModel(activity, "story_type_" + requestType, StoryViewModel.class);
    }

    /**
     * Plays the video of the most visible story row; it is called when scrolling stops and does
     * nothing without the storage permission.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        if (!XXPermissions.isGranted(context, PermissionInfo.Storage.INSTANCE.permissions)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            Map<Float, StoryFragHolder> items = new ArrayMap<>();
            // Only rows whose holder is a StoryFragHolder are measured; other holder types such as
            // ad or header rows are skipped.
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (!(viewHolder instanceof StoryFragHolder)) {
                    continue;
                }
                StoryFragHolder myViewHolder = (StoryFragHolder) viewHolder;
                View view = viewHolder.itemView;
                int[] location = new int[2];
                int[] recyclerviewLocation = new int[2];
                view.getLocationOnScreen(location);
                recyclerView.getLocationOnScreen(recyclerviewLocation);
                // Offset of the row's top from the list's top in screen pixels; negative when the
                // row is cut off above.
                int start = location[1] - recyclerviewLocation[1];

                //获取view在列表中的占比
                float visibleHeightPercent;
                // Example: a 400 px row starting 100 px above the list shows (400 - 100) * 100 /
                // 400 = 75 percent; a 400 px row starting 800 px into a 1000 px list shows (1000 -
                // 800) * 100 / 400 = 50 percent.
                if (start < 0) {
                    visibleHeightPercent = (view.getHeight() + start) * 100f / view.getHeight();
                } else if ((view.getHeight() + start) >= recyclerView.getHeight()) {
                    visibleHeightPercent = (recyclerView.getHeight() - start) * 100f / view.getHeight();
                } else {
                    visibleHeightPercent = 100f;
                }
                // The percentage is the map key, so two rows with the same share keep only the
                // later holder.
                items.put(visibleHeightPercent, myViewHolder);
            }
            Set<Float> strings = items.keySet();
            if (!strings.isEmpty()) {
                StoryFragHolder playHolder = null;
                float max = 0;
                // The strict comparison keeps the first holder reaching the highest share, and if
                // no share is above 0, playHolder stays null.
                for (Float percent : strings) {
                    if (percent > max) {
                        max = percent;
                        playHolder = items.get(percent);
                    }
                }
                //播放可见度最高且超过20%的视频
                if (playHolder != null && max > 20) {
                    // Playback starts only when the media area contains a VVideoView child; the
                    // click goes to the holder's videoView field.
                    for (int i = 0; i < playHolder.imgsArea.getChildCount(); i++) {
                        if (playHolder.imgsArea.getChildAt(i) instanceof VVideoView) {
                            playHolder.videoView.clickPlayBtn();
                            break;
                        }
                    }
                }
                VLog.d(TAG, Arrays.toString(strings.toArray()));
            }
        }
    }

    /**
     * Reports one story-active event per story on a page, with the fixed arguments 0, 0, 0, 1.
     */
    private void collectionStoryBrowse(List<Resfrag> resfrags) {
        for (Resfrag resfrag : resfrags) {
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createStoryActiveEvent(resfrag, 0, 0, 0, 1));
        }
    }

    /**
     * Removes, in place, stories whose first resource is a video with no remotePath and either no
     * H.265 path or a phone not reporting hardware decoding; each story that has resources also
     * gets its earlier vote selection restored.
     */
    private void deleteUnValueList(List<Resfrag> losFrags) {
        if (losFrags == null || losFrags.isEmpty()) return;
        List<Resfrag> deleteList = new ArrayList<>();
        for (Resfrag resfrag : losFrags) {
            if (resfrag == null) continue;
            List<ResObj> resobjs = resfrag.resobjs;
            // Stories without resources are kept unchanged and skip the vote lookup below.
            if (resobjs == null || resobjs.isEmpty()) continue;
            ResObj resObj = resfrag.resobjs.get(0);
            if (resObj.isVideo() && StringUtils.isEmpty(resObj.remotePath)) {
                if (StringUtils.isEmpty(resObj.remotePathH265)) {
                    deleteList.add(resfrag);
                } else {
                    if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
                        deleteList.add(resfrag);
                    }
                }
            }
            setStoryVoteRecordId(resfrag);
        }
        if (!deleteList.isEmpty()) {
            VLog.v(TAG, "deleteUnValueList size:" + deleteList.size());
            // Removal happens after the loop so the list is not changed while it is being
            // iterated.
            losFrags.removeAll(deleteList);
        }
    }

    /**
     * Ends both the refresh and the load-more indicator; each failed request and each empty page
     * of a story request ends here, so the header or footer stops spinning.
     */
    private void finishRefreshAndLoadMore() {
        if (srlCategoryView != null) {
            srlCategoryView.finishRefresh();
            srlCategoryView.finishLoadMore();
        }
    }

    /**
     * Builds the POST body: page size, comment count and the models of the devices known to devMgr
     * go into every request, then the request type picks the paging fields.
     */
    private PostRequestParams getRequestParams(@OnRoadRequest.Type int requestType, boolean addCookie) {
        if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityNameParam)) {
            VLocationInfo locationInfo = VCacheUtil.getLocationCache();
            if (locationInfo != null) {
                cityNameParam = locationInfo.city;
            }
        }
        List<String> devModels = CollectionUtils.map(AppLib.getInstance().devMgr.getUnmodifiableDevs(), (Device dev) -> dev.model);
        JSONArray jsonArray = new JSONArray(devModels);
        PostRequestParams params = NetRequestUtils.getPostParams(addCookie)
                .setParams("pageSize", REFRESH_NUM)
                .setParams("commentCount", DEFAULT_COMMENT_NUM)
                .setParams("models", jsonArray);

        switch (requestType) {
            // The attention feed pages by pageNum and uses only the city taken from the location
            // cache.
            case OnRoadRequest.TYPE_ATTENTION:
                params.setParams("pageNum", pageNum);
                if (!TextUtils.isEmpty(cityNameParam)) {
                    params.setParams("city", cityNameParam);
                }
                break;
            // The topic list type sends only the common fields.
            case OnRoadRequest.TYPE_TOPIC_LIST:
                break;
            default:
                // Other feeds page by the startId cursor, which is 0 and not sent on the first
                // page. An explicit cityName is preferred over the cached one.
                params.setParams("type", requestType);
                if (startId != 0) {
                    params.setParams("startId", startId);
                }
                if (topicId != null && topicId != 0L) {
                    params.setParams("id", topicId);
                }
                if (!TextUtils.isEmpty(cityName)) {
                    params.setParams("city", cityName);
                } else if (!TextUtils.isEmpty(cityNameParam)) {
                    params.setParams("city", cityNameParam);
                }
                break;
        }
        return params;
    }

    /**
     * Returns an empty string for any type other than the four feeds, which the load-more path
     * treats as no request.
     */
    private String getRequestUrl(@OnRoadRequest.Type int requestType) {
        String requestUrl = "";
        switch (requestType) {
            case OnRoadRequest.TYPE_NEWEST:
            case OnRoadRequest.TYPE_HOTTEST:
            case OnRoadRequest.TYPE_RECOMMEND:
                requestUrl = ServerApiV1.ON_ROAD_STORY_LIST;
                if (topicId != null && topicId != 0) {
                    requestUrl = ServerApiV1.ON_ROAD_STORY_LIST_BY_TOPIC;
                }
                // The checks run in order, so a city wins over a topic: with both set, the
                // location URL is used.
                if (cityName != null && !cityName.isEmpty()) {
                    requestUrl = ServerApiV1.ON_ROAD_STORY_LIST_BY_LOCATION;
                }
                break;
            case OnRoadRequest.TYPE_ATTENTION:
                requestUrl = ServerApiV1.ON_ROAD_STORY_ATTENTION_SHARE;
                break;
        }
        return requestUrl;
    }

    /**
     * Merges one server page into the list. pageNum advances before filtering, the cursor is read
     * after filtering so it names a story that was kept, and placeholders are inserted before the
     * post so the posted list already holds them.
     */
    private void handleData(List<Resfrag> resfrags, boolean isRefresh) {
        if (resfrags != null && !resfrags.isEmpty()) {
            pageNum = isRefresh ? 2 : pageNum + 1; // a refresh answered page 1
            deleteUnValueList(resfrags);
            Resfrag lastFrag = CollectionUtils.last(resfrags);
            if (lastFrag != null) {
                startId = lastFrag.id;
            }
            // If the last story has no positive id, the one before it is used; e.g. ids 57, 58, 0
            // give startId 58.
            if (startId <= 0 && resfrags.size() > 1) {
                startId = resfrags.get(resfrags.size() - 2).id;
            }
            collectionStoryBrowse(resfrags);

            if (isRefresh) {
                if (refreshByUser) {
                    refreshByUser = false;
                    List<Resfrag> lastListData = viewModel.fragsLiveData.getValue();
                    // Equal first ids in the old list and the new page mean nothing newer arrived,
                    // which the user is told only after a pull-down.
                    if (!CollectionUtils.isNullOrEmpty(lastListData) && lastListData.get(0).id == resfrags.get(0).id) {
                        VToast.makeShort(R.string.onroad_category_already_newest);
                    }
                }
                // On a refresh the page itself becomes the list, so placeholders go straight into
                // it.
                addADViewToPosition(resfrags, resfrags);
                viewModel.fragsLiveData.postValue(resfrags);
                if (srlCategoryView != null) {
                    srlCategoryView.resetNoMoreData();
                    // A refresh page of 10 to 199 items leaves load-more open; a shorter page, or
                    // one of 200 or more, closes it.
                    if (resfrags.size() >= REFRESH_NUM && resfrags.size() < MAX_NUM) {
                        srlCategoryView.finishRefresh();
                    } else {
                        srlCategoryView.finishLoadMoreWithNoMoreData();
                    }
                }
            } else {
                // The current LiveData list is extended in place and posted again; with no value
                // yet, a new list is started.
                List<Resfrag> curFrags = viewModel.fragsLiveData.getValue() == null ? new ArrayList<>() : viewModel.fragsLiveData.getValue();
                curFrags.addAll(resfrags);
                //插入广告占位
                addADViewToPosition(resfrags, curFrags);
                viewModel.fragsLiveData.postValue(curFrags);
                if (srlCategoryView != null) {
                    // The page size decides whether more may follow while the merged size enforces
                    // the cap; e.g. full pages of 10 keep loading until the merged list reaches
                    // 200.
                    if (resfrags.size() >= REFRESH_NUM && curFrags.size() < MAX_NUM) {
                        srlCategoryView.finishLoadMore();
                    } else {
                        srlCategoryView.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            // Only refresh pages are written to the cache, with 20 passed to putList; the list
            // written already contains any ad placeholders, and load-more pages are never cached.
            if (isRefresh && !cacheName.isEmpty()) {
                VCacheUtil.putList(cacheName, resfrags, 20);
            }
        } else {
            // An empty load-more page shows a no-data toast; an empty refresh only stops the
            // indicators and leaves the current list.
            if (!isRefresh) {
                VToast.makeShort(R.string.title_ips_no_data);
            }
            finishRefreshAndLoadMore();
        }
    }

    /**
     * Looks up the third-party ad setting for position 3 off the main thread, then refreshes once
     * the result is known so placeholders follow the new setting.
     */
    private void initAdHandle() {
        //查询该位置的第三方广告配置
        AsyncUtils.execute(() -> AppLib.getInstance().adService.getShowThirdAdByPosition(3), advertising -> {
            int type = AppLib.getInstance().adService.getThirdType(advertising);
            isSupportNativeAd = false;
            // Any type other than 1, or a frequency of 0 or less, leaves native ads off and
            // AD_FREQUENCY unchanged.
            if (type == 1) {
                int frequency = advertising.frequency;
                if (frequency > 0) {
                    isSupportNativeAd = true;
                    AD_FREQUENCY = frequency;
                }
            }
            refreshData(true, false);
        });
    }

    /**
     * Shows the cached first page while the network refresh is pending; the cached list is used
     * only when the LiveData holds no list or an empty one.
     */
    private void loadCachStory() {
        VCacheUtil.getList(cacheName, Resfrag.class, resfrags -> {
            List<Resfrag> curValue = viewModel.fragsLiveData.getValue() == null ? new ArrayList<>() : viewModel.fragsLiveData.getValue();
            if (curValue.isEmpty()) {
                // Set at once on the main thread: a post would replace a network list that is
                // posted but not delivered yet.
                viewModel.fragsLiveData.setValue(resfrags);
            }
        });
    }

    /**
     * Requests the next page with the cookie-bearing parameters, using the cursor or page number
     * left by the previous handleData.
     */
    private void loadMoreStory(@OnRoadRequest.Type int requestType) {
        PostRequestParams params = getRequestParams(requestType, true);
        String requestUrl = getRequestUrl(requestType);
        // The topic list type and unknown types have no URL, so the footer is stopped and no
        // request is sent.
        if (requestUrl.isEmpty()) {
            finishRefreshAndLoadMore();
            return;
        }
        httpHelper.post(TAG, requestUrl, params, new RawStringCallback() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                finishRefreshAndLoadMore();
            }

            @Override
            public void onNetworkError(String message) {
                super.onNetworkError(message);
                finishRefreshAndLoadMore();
            }

            @Override
            public void onSuccess(String rsp) {
                // The body is wrapped with the fixed code 200 here, whereas refreshStory passes
                // the real response code.
                ServerRst serverRst = ServerRst.makeJson(200, rsp);
                if (serverRst.isSuccess() && serverRst.result != null) {
                    // The attention feed reads its list from the error_info field and the other
                    // feeds from data; the field's raw string is then parsed by Gson.
                    String result = ((JSONObject) serverRst.result).optString(OnRoadCategoryView.this.requestType == OnRoadRequest.TYPE_ATTENTION ? "error_info" : "data");
                    List<Resfrag> temList = GsonUtils.getGson().fromJson(result, new TypeToken<List<Resfrag>>() {
                    }.getType());
                    handleData(temList, false);
                } else {
                    finishRefreshAndLoadMore();
                }
            }
        });
    }

    /**
     * Destroys every ad object and resets the counters, so the next addADViewToPosition places its
     * first placeholder at AD_FREQUENCY again.
     */
    private void onAdDestroy() {
        if (nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                VYNativeAd vyNativeAd = nativeAds.valueAt(i);
                if (vyNativeAd != null) {
                    vyNativeAd.destroy();
                }
            }
        }
        nativeAds.clear();
        lastAddAdIndex = 0;
        adUseCounts = 0;
    }

    /**
     * Single entry for loading: a refresh reloads the first page, otherwise the next page is
     * fetched; forceUse also shows the cached list first.
     */
    private void refreshData(boolean refresh, boolean forceUse) {
        NetworkUtils.doInternetActivate(null);
        if (refresh) {
            if (forceUse) {
                loadCachStory();
            }
            if (requestType == OnRoadRequest.TYPE_ATTENTION) {
                //关注获取推荐列表
                refreshRecommend();
            }
            // Ads are cleared only when native ads are enabled, so the counters restart together
            // with the list that replaces the old one.
            if (isSupportNativeAd) {
                onAdDestroy();
            }
            refreshStory(requestType);
        } else {
            loadMoreStory(requestType);
        }
    }

    /**
     * Fetches the users suggested on the attention feed; with no signed-in user the id -1 is sent,
     * and only a success response is handled.
     */
    private void refreshRecommend() {
        User curUser = AppLib.getInstance().userMgr.getUser();
        long userId = curUser == null ? -1 : curUser.id;
        httpHelper.post(TAG, ServerApiV1.ATTENTION_QURRY_ATTENYION_RECOMMEND, NetRequestUtils.getPostParams(true).setParams("userId", userId), new RawStringCallback() {
            @Override
            public void onSuccess(String rsp) {
                List<User> users = JsonUtils.toObjectList(mapper, rsp, ArrayList.class, User.class);
                viewModel.attentionRecommend.postValue(users);
            }
        });
    }

    /**
     * The paging state is reset and the request built on the main thread, so a refresh running
     * alongside cannot hand its cursor to this one; the request is sent in the background step.
     */
    private void refreshStory(@OnRoadRequest.Type int requestType) {
        // Reset before getRequestParams is called, so the first page is requested without a
        // startId and with pageNum 1.
        startId = 0;
        pageNum = 1;
        String url = getRequestUrl(requestType);
        PostRequestParams params = getRequestParams(requestType, false);
        new VTask<Void, ServerRst<JSONObject>>() {
            @Override
            protected ServerRst doBackground(Void v) {
                // The body is the JSON text of params, sent with the user's cookie as a request
                // header.
                HttpRequest request = HttpRequest.post(url);
                request.contentType("application/json");
                request.header("Cookie", AppLib.getInstance().userMgr.cookie);
                request.send(params.toString());
                int code = request.code();
                String body = request.body();
                VLog.v("VTask", String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, params, code, body));
                return ServerRst.makeJson(code, body);
            }

            @Override
            protected void doPost(ServerRst serverRst) {
                if (serverRst.isSuccess() && serverRst.result != null) {
                    List<Resfrag> temList;
                    // As in loadMoreStory, the attention list comes from error_info.
                    if (requestType == OnRoadRequest.TYPE_ATTENTION) {
                        String result = ((JSONObject) serverRst.result).optString("error_info");
                        temList = GsonUtils.getGson().fromJson(result, new TypeToken<List<Resfrag>>() {
                        }.getType());
                    } else {
                        // Other feeds also read topic details from the top level of the result;
                        // missing fields become empty strings or 0, and a TopicBean is posted even
                        // for a feed without a topic.
                        TopicBean topicBean = new TopicBean();
                        topicBean.title = ((JSONObject) serverRst.result).optString("title", "");
                        topicBean.coverPath = ((JSONObject) serverRst.result).optString("coverPath", "");
                        topicBean.des = ((JSONObject) serverRst.result).optString("des", "");
                        topicBean.viewCount = ((JSONObject) serverRst.result).optInt("viewCount", 0);
                        topicBean.storyCount = ((JSONObject) serverRst.result).optInt("storyCount", 0);
                        topicBean.activityStartTime = ((JSONObject) serverRst.result).optLong("activityStartTime");
                        topicBean.activityEndTime = ((JSONObject) serverRst.result).optLong("activityEndTime");

                        viewModel.topicBeanLiveData.postValue(topicBean);

                        String result = ((JSONObject) serverRst.result).optString("data");
                        temList = GsonUtils.getGson().fromJson(result, new TypeToken<List<Resfrag>>() {
                        }.getType());
                    }
                    handleData(temList, true);
                } else {
                    // On failure the indicators stop and a network error toast shows; the current
                    // list is left as it is.
                    finishRefreshAndLoadMore();
                    VToast.makeLong(R.string.svr_network_err);
                }
            }
        };
    }

    /**
     * Restores the vote option chosen earlier for this story, looked up by the story id.
     */
    private void setStoryVoteRecordId(Resfrag resfrag) {
        StoryVoteBean voteBean = resfrag.vote;
        if (voteBean != null) {
            voteBean.selectVoteId = AppLib.getInstance().storyMgr.getStoryVoteRecordId(resfrag.id);
        }
    }

    /**
     * 每隔 AD_FREQUENCY 条数据在 localList 中插入一个广告占位
     */
    public void addADViewToPosition(List<Resfrag> responses, List<Resfrag> localList) {
        if (!isSupportNativeAd) {
            return;
        }
        if (localList == null || localList.isEmpty()) {
            return;
        }
        while (true) {
            // The first placeholder goes at index AD_FREQUENCY and each later one AD_FREQUENCY + 1
            // further on, leaving AD_FREQUENCY stories between. With frequency 10, a 10-item list
            // gets one at 10 (size 11); the next needs index 21, reached after another page of 10.
            int index = lastAddAdIndex + AD_FREQUENCY + (lastAddAdIndex == 0 ? 0 : 1);
            // An index equal to the size is allowed, so a placeholder can be appended at the end.
            if (index > localList.size()) {
                return;
            }
            // The ad object is stored under the same key the placeholder carries as storyAdIndex.
            nativeAds.put(adUseCounts, new VYNativeAd(activity));
            VLog.v(TAG, "addADViewToPosition add ad index:" + index + ", ad count:" + (adUseCounts + 1));
            Resfrag resfrag = new Resfrag();
            resfrag.storyShowType = 3;
            resfrag.storyAdIndex = adUseCounts;
            // Placeholders are marked by storyShowType 3 and id -1000.
            resfrag.id = -1000;
            lastAddAdIndex = index;
            localList.add(index, resfrag);
            adUseCounts++;
        }
    }

    /**
     * Sets up the list after inflation; the fragment's view lifecycle must exist, since the
     * observers and event subscriptions are bound to it.
     */
    public void initView() {
        rvStoryList = findViewById(R.id.rv_on_road_category);
        emptyView = findViewById(R.id.cev_on_road_category);
        srlCategoryView = findViewById(R.id.srl_category_detail);
        if (requestType == OnRoadRequest.TYPE_ATTENTION) {
            // The attention feed is pushed below the status bar plus 44 dp.
            int top = DisplayUtils.getStatusBarHeight(context) + DisplayUtils.dip2px(context, 44);
            srlCategoryView.setPadding(0, top, 0, 0);
        }
        emptyView.setAnchorView(srlCategoryView);
        // Mode 0 allows both gestures, mode 1 only refresh, mode 2 only load-more.
        srlCategoryView.setEnableLoadMore(mode == 2 || mode == 0);
        srlCategoryView.setEnableRefresh(mode == 1 || mode == 0);
        srlCategoryView.setEnableOverScrollBounce(false);//是否启用越界回弹
        srlCategoryView.setRefreshHeader(new DDPHeader(getContext()));
        srlCategoryView.setRefreshFooter(new DDPFooter(getContext()));
        srlCategoryView.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        srlCategoryView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshByUser = true;
                refreshData(true, false);
            }
        });
        adapter = new StoryFragAdapter(context, fragment, requestType);
        // The adapter gets the same SparseArray, so ads added or destroyed here are seen by it.
        adapter.setAllAds(nativeAds);
        rvStoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public int computeVerticalScrollOffset(RecyclerView.State state) {
                // Row 0 at the top is the list's top, also when it is the 0 px recommend header (type 10000).
                View first = getChildAt(0);
                return first != null && getPosition(first) == 0 && getDecoratedTop(first) >= getPaddingTop()
                        ? 0 : super.computeVerticalScrollOffset(state);
            }
        });
        rvStoryList.setAdapter(adapter);
        rvStoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle; on Wi-Fi the most visible video starts, on mobile data only
                // when VideoOperateBean.isRmindFlow is set.
                if (newState == 0) {
                    if (AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()) {
                        autoPlayVideo(recyclerView);
                    } else if (AppLib.getInstance().phoneMgr.netMgr.isMobileNetworkConnected()) {
                        if (VideoOperateBean.isRmindFlow) {
                            autoPlayVideo(recyclerView);
                        }
                    }
                }
            }
        });
        // Two refreshes start: the one below at once with the cache, and another from initAdHandle
        // when the ad setting arrives.
        initAdHandle();
        refreshData(true, true);
        // The video callbacks forward to the given view; onPlay plays only in full-screen mode and
        // returns false in every case.
        VideoOperateMgr.getInstance().registerVideoOperateListener(fragment.getActivity(), new OnVideoOperateListener() {
            @Override
            public void onIntoFullPlay(Activity from, VVideoView vVideoView, String filePath) {
                vVideoView.onIntoFullPlay();
            }

            @Override
            public void onPause(Activity from, VVideoView vVideoView, String filePath) {
                vVideoView.onPause();
            }

            @Override
            public boolean onPlay(Activity from, VVideoView vVideoView, String curFilePath, boolean full) {
                if (full) {
                    vVideoView.onPlay();
                }
                return false;
            }

            @Override
            public void onStop(Activity from, VVideoView vVideoView, String filePath) {
                vVideoView.onStop();
            }
        });

        // Every view scrolls to the top on this event, but only the one whose request type matches
        // reloads.
        LiveEventBusUtils.observeInt(fragment.getViewLifecycleOwner(), "refresh_square_tab", integer -> {
            rvStoryList.scrollToPosition(0);
            if (integer != null && integer == requestType) {
                refreshData(true, false);
            }
        });
        // Replaces or removes an edited story in the current list in place, then triggers
        // refreshFrags so observers see the change; a story not found by id is ignored.
        LiveEventBusUtils.observeEvent(fragment.getViewLifecycleOwner(), "replace_story", StoryReplaceEvent.class, storyReplaceEvent -> {
            if (storyReplaceEvent != null && storyReplaceEvent.getRequestType() == requestType) {
                Resfrag resfrag = storyReplaceEvent.getResfrag();
                List<Resfrag> lastListData = viewModel.fragsLiveData.getValue();
                if (lastListData != null && !lastListData.isEmpty()) {
                    int index = lastListData.indexOf(viewModel.getFragById(resfrag.id));
                    if (index < 0) {
                        return;
                    }
                    if (resfrag.isDeleted) {
                        lastListData.remove(index);
                    } else {
                        lastListData.set(index, resfrag);
                    }
                    viewModel.refreshFrags.postValue(true);
                }
            }
        });

        // Removing first lets initView run again on the same view model: MediatorLiveData rejects
        // adding a source already registered with a different observer.
        viewModel.fragsLiveData.removeSource(viewModel.refreshFrags);
        viewModel.fragsLiveData.addSource(viewModel.refreshFrags, aBoolean -> {
            // Set, not posted (refreshSelf): a post of the current value would replace a page posted but not yet delivered.
            viewModel.fragsLiveData.setValue(viewModel.fragsLiveData.getValue());
        });
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        // An empty list or no network shows the empty view with a message matching the cause; the
        // adapter is updated through a post on the list view in either case.
        viewModel.fragsLiveData.observe(viewLifecycleOwner, resfrags -> {
            boolean isNetAvailable = NetworkKtUtils.isNetworkAvailable(context);
            if (CollectionUtils.isNullOrEmpty(resfrags) || !isNetAvailable) {
                // For an empty attention feed with network, the empty view is moved 280 dp down;
                // the recommend observer below sets it back to 0 when no users are suggested.
                if (isNetAvailable && requestType == OnRoadRequest.TYPE_ATTENTION
                        && CollectionUtils.isNullOrEmpty(resfrags)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dip2px(context, 280);
                    emptyView.setLayoutParams(layoutParams);
                }
                emptyView.showNoNetWork(true);
                viewModel.ldNetAvailable.postValue(isNetAvailable);
                if (!isNetAvailable)
                    emptyView.setContent(R.string.common_empty_network_error);
                else
                    emptyView.setContent(R.string.title_ips_no_data);
            } else {
                emptyView.hideEmpty();
            }

            rvStoryList.post(() -> {
                adapter.updateFrags(resfrags);
            });
        });

        // Suggested users go to the adapter whenever the list is not null, including an empty one.
        viewModel.attentionRecommend.observe(viewLifecycleOwner, users -> {
            if (CollectionUtils.isNullOrEmpty(users) && requestType == OnRoadRequest.TYPE_ATTENTION) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                layoutParams.topMargin = DisplayUtils.dip2px(context, 0);
                emptyView.setLayoutParams(layoutParams);
            }
            if (users != null) {
                adapter.updateAttentionRecommend(users);
            }
        });
        // Posting an empty list gives the observer a first value, so the empty state can show
        // until the cache or a page is delivered.
        viewModel.fragsLiveData.postValue(new ArrayList<>());
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        // Releases all native ads and resets the placeholder counters.
        onAdDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses video playback for this activity.
        VideoOperateMgr.getInstance().onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes each ad and video playback, then re-sets the current list through refreshFrags
        // so the adapter is updated again.
        if (nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                VYNativeAd vyNativeAd = nativeAds.valueAt(i);
                if (vyNativeAd != null) {
                    vyNativeAd.resume();
                }
            }
        }
        VideoOperateMgr.getInstance().onResume(activity);
        viewModel.refreshFrags.postValue(true);
    }
}
