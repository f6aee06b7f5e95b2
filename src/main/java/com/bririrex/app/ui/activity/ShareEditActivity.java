/*
 * Drives the page where a user composes a post from a short video, a driving track or a set of
 * images, then publishes it through ShareUploadHandler. onCreate runs initDataPre, initView,
 * initData and initListener in that order. The first reads the launch Intent into fragStory and
 * the shared ShareOnceMgr list, the second binds views and the map, the third fills topics, the
 * grid and the track map, and the last wires clicks, the word counter and vote state. The grid
 * adapter, the map markers and the location dialog all read the selection held by the ShareOnceMgr
 * singleton, and updateMarker redraws markers whenever that selection or the map zoom changes.
 * doSendAction packs the form into fragStory and uploads it, and the upload callback reports a
 * creation event through collectionStroy before finishing.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VTrackInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.WeatherInfo;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.map.IMapAdapter;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.modle.VLatLngBounds;
import com.bririrex.app.sdk.bz.map.modle.VMapMarker;
import com.bririrex.app.sdk.bz.map.modle.VMapStatus;
import com.bririrex.app.sdk.bz.map.modle.VMarker;
import com.bririrex.app.sdk.bz.map.util.MapUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.StoryVoteBean;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resmgr.service.ResourceService;
import com.bririrex.app.sdk.bz.sharemgr.AbsLocationTransListener;
import com.bririrex.app.sdk.bz.sharemgr.service.ShareOnceMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.video.VideoConcatUtil;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.common.IntentBeanUtils;
import com.bririrex.app.sdk.common.bean.IntentBean;
import com.bririrex.app.sdk.device.bean.DeviceFuncBean;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.CommonFileUtils;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.NumUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.handlerview.ShareUploadHandler;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.onroad.bean.TopicBean;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.GlideUtils;
import com.bririrex.app.ui.util.KeyboardUtils;
import com.bririrex.app.ui.util.MeasureSpeedUtils;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.app.ui.util.WechatUtil;
import com.bririrex.app.ui.viewmodel.ShareEditViewModel;
import com.bririrex.app.ui.widget.OnRoadDriveScoreLayout;
import com.bririrex.app.ui.widget.StoryMeasureView;
import com.bririrex.app.ui.widget.StoryVoteEditView;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.app.ui.widget.adapter.recyclerAdapter.TopicTagAdapter;
import com.bririrex.app.ui.widget.dialog.BottomDialog;
import com.bririrex.app.ui.widget.dialog.SimpleDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.gridview.VGridAdapter;
import com.bririrex.app.ui.widget.gridview.VGridView;
import com.bririrex.app.ui.widget.listview.recyclerview.HorizontalItemDecoration;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: every view registered with setOnClickListener(this), including the
 * custom action bar buttons, is dispatched by view id in onClick.
 */
public class ShareEditActivity extends InternetNeedActivity implements View.OnClickListener{
    public final static String TAG = "ShareEditActivity";

    /**
     * Sets the description limit as WORD_TITLE * 3 + 20 = 40 * 3 + 20 = 140 characters; the length
     * filter, the counter colour switch and the counter text all use that expression.
     */
    public final static int WORD_TITLE = 40;
    /**
     * Column count for the image grid; itemHeight in initView and the grid height in
     * mGridAdapter.notifyDataSetChanged both divide by it.
     */
    public final static int NUM_COLUMN = 4;
    private Context context;
    /**
     * Holds the chosen sync-share platform and performs the upload; the platform it holds is read
     * back for statistics, the creation event and the permission switch.
     */
    private ShareUploadHandler shareHandler;
    /**
     * Singleton taken in onCreate before initDataPre runs; its resource list, selection and
     * locations back the grid, the map markers and the location dialog, and onDestroy tears it
     * down with ShareOnceMgr.destroy().
     */
    private ShareOnceMgr shareOnceMgr;
    private VideoOperateService videoMgr;
    /**
     * For video shares, dataObj.localPath takes srcVideoPath when sport recording was on and
     * zipVideoPath otherwise; originalVideoPath is used for the database lookup and is passed on
     * to the cover picker.
     */
    private String srcVideoPath, zipVideoPath, originalVideoPath;//源视频, 压缩视频, 原视频路径
    private String videoResolution;
    /**
     * Copied from the video ResObj; zero skips the duration label, and collectionStroy reports it
     * divided by 1000.
     */
    private long videoDuration;//视频时长，毫秒
    /**
     * The post being built: filled from the Intent in initDataPre, then changed by model lookups,
     * the permission switch and doPackResfrag before it is handed to startUpload.
     */
    private Resfrag fragStory;
    private MotionTrack fragTrack;
    /** 如果是 360 视频，记录用户设置的视频 VR 参数 */
    private boolean mIs360VideoShare, has360VrState;
    /**
     * Meaningful only when has360VrState is true, that is when the Intent carried key_360_vr_pan;
     * for 360 videos they are forwarded to the cover picker.
     */
    private float video360VrPan, video360VrPitch, video360VrScale;
    /**
     * Assigned the list object that shareOnceMgr.resObjs holds at initDataPre time, so the grid,
     * cover code and upload code read the same entries the manager works on; for videos it holds
     * the one video ResObj, which several methods read at index 0.
     */
    private ArrayList<ResObj> resObjs;
    private ShareEditViewModel viewModel;
    private long topicId;

    private boolean isOpenSport;//是否开启了视频运动录制
    private boolean isVideo;/*是否是小视频*/
    private boolean isTrack;/*是否是行程*/
    private boolean isFromSameCity; //是否来源同城随拍
    private boolean isKeepQuality;//是否保持源视频分辨率

    private RecyclerView rvShareTopic;
    private TopicTagAdapter shareTopicTagAdapter;
    private View voteLayout;
    private ImageView videoCoverImage;//视频封面
    private TextView tvVideoDuration;//视频时长
    private EmojiconEditText storyEdit;
    private TextView storyWordNum;
    private VGridView gridView;
    private View waitingView;//行车轨迹等待视图
    private View overlayView;//遮罩视图
    private NestedScrollView scrollView;
    private SwitchButton switchPermission, switchVote;//作品权限开关、投票开关
    private TextView gridImageSelectText, tvSharePermission;
    private TextView gridImageHint;
    private RelativeLayout gridImageSelectLayout;
    private AbsLocationTransListener transListener;
    private OnRoadDriveScoreLayout onroadDriveScore;

    /**
     * Map adapter taken from the VMapView in initView; every overlay, marker, snapshot and map
     * lifecycle call goes through it, and the drawing code branches on GlobalConfig.IS_GOOGLE_MAP
     * to build Google or Baidu option objects.
     */
    private AbsMapAdapter<?, ?, ?> mapCtrl;
    private View mapView;
    private FrameLayout traceMapParent;
    private View locationLayout, locationMunuLayout;
    private StoryVoteEditView voteEditView;
    private ListView locationListView;
    private ImageView locationImg;
    private TextView locationText;
    private BottomDialog locationDlg;
    private WechatUtil weixinUtils;
    /**
     * Pixel side of one grid tile, computed once in initView from the screen width.
     */
    private int itemHeight;
    private int spacing;
    /**
     * Bounds of the selected images' coordinates, rebuilt on each updateMarker(true); a null
     * center means none of the selected items carried a location.
     */
    private VLatLngBounds mBounds;
    /**
     * Unmerged markers, one per located selected image, kept between calls so a zoom change can
     * re-merge them without rebuilding from the manager.
     */
    private List<VMarker> markers = new ArrayList<>();
    /**
     * Handle of the line joining image locations; it is removed before each rebuild so only one
     * line is on the map.
     */
    private Object markerLine;
    /**
     * Handles of the merged marker overlays now on the map; updateMarker removes all of them
     * before adding new ones.
     */
    private List<Object> markerOverlay = new ArrayList<>();
    /**
     * Location picked in the dialog or sent by transListener; null means none, and doPackResfrag
     * then sends an empty location string.
     */
    private VLocationInfo locationSelect;
    private mLocationAdapter locationAdapter;
    private mGridAdapter gridAdapter;
    /**
     * Refilled from shareOnceMgr and de-duplicated on every mLocationAdapter.notifyDataSetChanged.
     */
    private List<VLocationInfo> locationList = new ArrayList<>();

    //进入私有前选择的同步分享平台
    private Platform platform;

    private boolean isPublic;

    /**
     * MessageFormat pattern from comm_word_num_hint; its first argument receives text such as
     * 37/140.
     */
    private String wordHintFormat;
    /**
     * Single source for whether voting is on; the observer in initListener shows the vote editor
     * and posts viewModel.voteLegal from it, and collectionStroy reports it as 1 or 0.
     */
    private final MutableLiveData<Boolean> isVoteOpenLiveDate = new MutableLiveData<>();
    //1 图片 2 小视频 3 轨迹
    private int storyType = 1;
    /**
     * Start time in milliseconds from the IntentBean; zero means the opener passed none.
     */
    private long lastCreateDuration = 0;
    /**
     * Holds the onResume timestamp until collectionStroy overwrites it with elapsed seconds.
     */
    private long createDuration = 0;

    /**
     * Origin code from IntentBeanUtils.collentionStoryFrom, reported unchanged with the creation
     * event.
     */
    private int createFrom = 0;

    /**
     * Ids of topics whose type is 3, refreshed from cache or server by saveRideIdList and appended
     * to every topic id list when the share counts as ride-related.
     */
    private final List<Long> rideTopicIdList = new ArrayList<>();

    /**
     * Reads the launch Intent into fragStory and resObjs; it needs viewModel and shareOnceMgr
     * already set, and it must run before initView, whose updateVideoCover reads resObjs. The
     * video branch builds a fresh ResObj from the extras, while the other branch takes a parcelled
     * Resfrag, treating it as a track post when it carries a track, or starts an empty image post.
     */
    private void initDataPre() {
        Intent intent = getIntent();
        isVideo = intent.getBooleanExtra("extra_video_flag", false);
        topicId = intent.getLongExtra("topic_id", 0);
        isFromSameCity = intent.getBooleanExtra("key_same_city_intent", false);
        ResObj dataObj = null;
        if (isVideo) {//小视频
            isTrack = false;
            fragStory = new Resfrag();
            dataObj = new ResObj();
            isOpenSport = intent.getBooleanExtra("extra_is_open_sport", false);
            srcVideoPath = intent.getStringExtra("extra_src_video_path");
            zipVideoPath = intent.getStringExtra("extra_zip_video_path");
            videoResolution = intent.getStringExtra("extra_video_resolution");
            isKeepQuality = intent.getBooleanExtra("is_keep_quality", false);
            // Presence of the pan key alone marks the VR state as set; pitch and scale then fall
            // back to 0 and 1 when absent.
            if (intent.hasExtra("key_360_vr_pan")) {
                has360VrState = true;
                video360VrPan = intent.getFloatExtra("key_360_vr_pan", 0f);
                video360VrPitch = intent.getFloatExtra("key_360_vr_pitch", 0f);
                video360VrScale = intent.getFloatExtra("key_360_vr_scale", 1f);
            }
            dataObj.createTime = System.currentTimeMillis();
            dataObj.thumbPath = intent.getStringExtra("extra_video_cover");
            // The SR gpx lookup and the H.265 check below both key off this same path, so sport
            // recording switches them to the source file.
            dataObj.localPath = isOpenSport ? srcVideoPath : zipVideoPath;
            dataObj.isH265Video = SportUtils.isH265VideoFileByMedia(dataObj.localPath);
            dataObj.duration = intent.getLongExtra("extra_video_duration", 0);
            VLog.v(TAG, "videoResolution:" + videoResolution);
            dataObj.type = 2;
            dataObj.name = FileUtils.getFileName(dataObj.localPath);
            originalVideoPath = intent.getStringExtra("extra_local_video_path");
            // Looks the local video record up by the original path first and falls back to
            // srcVideoPath; a null result leaves mIs360VideoShare false and skips the srInfo copy.
            VVideo video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(originalVideoPath);
            if (video == null && !StringUtils.isEmpty(srcVideoPath)) {
                video = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(srcVideoPath);
            }
            // 只有鱼眼视频才是 360 视频
            mIs360VideoShare = video != null && video.isFishEyeFile();
            VLog.d(TAG, "receive 360 state from SaveAndShare, is360Video = "+mIs360VideoShare+", hasVrState = "+has360VrState +
                    ", pan = "+video360VrPan + ", pitch = "+video360VrPitch + ", scale = "+video360VrScale);
            fragStory.updateModel(video);
            VLog.v(TAG, " video.name 111 = " + dataObj.name);
            // Renames an upload name such as f_video_123.mp4 to f_share_123.mp4; the local path is
            // left as it is.
            if (dataObj.name.contains("f_video_")) {
                dataObj.name = dataObj.name.replace("f_video_", "f_share_");
            }
            VLog.v(TAG, " video.name 222 = " + dataObj.name);
            dataObj.des = "";

            String sportPath = SportHandHelper.getSportPathByVideoPathSR2(dataObj.localPath);
            VLog.v(TAG, "分享编辑页面，取得 SR gpx 文件路径为 resourcePath = " + sportPath);
            dataObj.resourcePathLocal = sportPath;
            dataObj.occurrenceTime = System.currentTimeMillis();
            dataObj.templateType = SportHandHelper.getVideoShareType(sportPath);
            // srInfo (and srType, by which the feed and the post page pick the sport overlay) is copied only when the SR gpx path resolves to an existing file.
            if (!StringUtils.isEmpty(sportPath) && new File(sportPath).exists() && video != null) {
                dataObj.srInfo = dataObj.srType = video.srInfo;
                VLog.v(TAG, "video.srInfo:" + dataObj.srInfo);
            }

            VLatLng vLatLng = new VLatLng("0000.00000", "00000.00000", 0);
            ResObj.formatLocation(dataObj, null, vLatLng);
            fragStory.contentType = 1;
            videoDuration = dataObj.duration;
            dataObj.isCompressed = !isKeepQuality;
            dataObj.quality = VideoOperateService.getVideoQualityByRelution(videoResolution);
            // Resolutions above 2K set fragStory.typeId to 3; otherwise the quality value from
            // getVideoQualityByRelution is kept.
            if (VideoOperateService.isVideoRelutionHigherThan2K(videoResolution)) {
                fragStory.typeId = 3;
            } else if (VideoOperateService.getVideoQualityByRelution(videoResolution) == 4) {
                dataObj.quality = 4;
            }

            /*非全景视频需要裁剪封面*/
            int videoQuality = VideoOperateService.getVideoQualityByRelution(videoResolution);
            // Non-360 compressed videos whose quality value is 6 have their cover cropped in place
            // by ImgUtils.cropBitmapBottm to 1920x1080; the same test runs again when a new cover
            // returns on request 17.
            boolean is4KSave = !is360VideoShare() && videoQuality == 6;
            if (is4KSave && dataObj.isCompressed) {
                String tumbnail = dataObj.thumbPath;
                ImgUtils.cropBitmapBottm(tumbnail, tumbnail, 1920, 1080);
            }
            VLog.v(TAG, "video srcVideoPath = " + srcVideoPath + ", duration = " + dataObj.duration + ",zipVideoPath=" + zipVideoPath
                      + ",src videoResolution=" + videoResolution + ",video.isCompressed=" + dataObj.isCompressed + ",video.quality=" + dataObj.quality);
        } else {//行车记录/纯图片
            // Non-video launch: a Resfrag with a track becomes a track post, and its old thumbnail
            // is dropped so initTrack draws a fresh snapshot.
            fragStory = intent.getParcelableExtra("extra_resfrag");
            if (fragStory != null) {
                isTrack = fragStory.track != null;
                fragTrack = fragStory.track;
                if (fragTrack != null) {
                    fragTrack.thumbUrl = null;//去除已存在行程截图
                }
                fragStory.contentType = 2; //单个轨迹
            } else {
                isTrack = false;
                fragStory = new Resfrag();
                fragStory.contentType = 0; //单个图片
            }
        }
        
        // maxImageNum of 9 matches the 9-tile limit in the grid, the pager and the picker.
        resObjs = shareOnceMgr.resObjs;
        shareOnceMgr.isTrack = isTrack;
        shareOnceMgr.maxImageNum = 9;
        if (isVideo) {
            if(dataObj!=null) {
                // A video whose source path contains track_record_ gets type 7 instead of 2;
                // judgeIsAboutRide uses the same test.
                if (judgeIsRideTypeBySrcVideoPath()) {
                    dataObj.type = 7;
                }
                resObjs.add(dataObj);
            }
            // hasMedia is posted as false when the video branch produced no entry; track posts
            // post hasTrack instead.
            this.viewModel.hasMedia.postValue(resObjs.size() != 0);
        } else {
            if (isTrack) {
                this.viewModel.hasTrack.postValue(Boolean.TRUE);
            }
        }
        // A non-zero measure_speed_id attaches a measurement resource: the record is loaded
        // through AsyncUtils, turned into JSON, written to a text file and zipped, and the result
        // is then shown in storyMeasureView.
        measureSpeedId = intent.getLongExtra("measure_speed_id", 0);
        startOffset = intent.getDoubleExtra("measure_speed_offset", 0);
        if (measureSpeedId != 0) {
            AsyncUtils.execute(() -> AppLib.getInstance().storyMgr.queryByIdMeasureSpeedInfo(measureSpeedId), measureSpeedInfo -> {
                if (measureSpeedInfo == null) {
                    return;
                }
                // baseJsonObject holds the summary fields and becomes x5pObj.extend; jsonObject
                // starts as a copy of it and adds weather, startOffset and the per-section part
                // array, and only that fuller copy is written to the file.
                JSONObject baseJsonObject = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                JSONArray partArray = new JSONArray();
                // A JSONException is printed and the code carries on with whatever fields were put
                // before it failed.
                try {
                    baseJsonObject.put("speedTestType", measureSpeedInfo.getMeasureType());
                    baseJsonObject.put("slopeMinus", getExtendRoundingZero(measureSpeedInfo.getSlope())); // 坡度/减速
                    baseJsonObject.put("totalTime", getExtendRoundingZero(measureSpeedInfo.getMeasureDuration() / 1000D)); // 总时间
                    baseJsonObject.put("gsensor", getExtendRoundingZero(measureSpeedInfo.getMaxAcceleration())); // g-sensor
                    baseJsonObject.put("elevation", getExtendRoundingZero(measureSpeedInfo.getMaxElevation()));
                    baseJsonObject.put("distance", getExtendRoundingZero(measureSpeedInfo.getDistance())); // 距离
                    baseJsonObject.put("carType", measureSpeedInfo.getCarType()); // 车型

                    List<MeasureSpeedInfo.MeasureDataBean> measureDataBeans = measureSpeedInfo.getDataBeans();

                    jsonObject = new JSONObject(baseJsonObject.toString());
                    WeatherInfo weatherInfo = measureSpeedInfo.getWeatherInfo();
                    if (weatherInfo != null) {
                        jsonObject.put("weather", weatherInfo.getWeather());
                        jsonObject.put("temperature", weatherInfo.getTemperature());
                    }
                    if (startOffset != 0) {
                        jsonObject.put("startOffset", startOffset);
                    }

                    // One part entry per MeasureDataBean, in list order.
                    for (int i = 0; i < measureDataBeans.size(); i++) {
                        JSONObject partJsonObject = new JSONObject();
                        MeasureSpeedInfo.MeasureDataBean measureDataBean = measureDataBeans.get(i);
                        partJsonObject.put("sectionValue", getExtendRoundingZero(measureDataBean.sectionValue));
                        partJsonObject.put("acceleration", getExtendRoundingZero(measureDataBean.acceleration));
                        partJsonObject.put("distance", getExtendRoundingZero(measureDataBean.distance));
                        partJsonObject.put("duration", getExtendRoundingZero(measureDataBean.duration));
                        partArray.put(partJsonObject);
                    }
                    jsonObject.put("part", partArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // x5pObj is created here with an empty localPath; the zip step below fills it in,
                // and doPackResfrag appends it to the uploaded resources when measureSpeedId is
                // non-zero.
                x5pObj = new ResObj();
                x5pObj.templateType = 0;
                x5pObj.type = 18;
                x5pObj.isCompressed = true;
                x5pObj.quality = 0;
                x5pObj.duration = 0;
                x5pObj.extend = baseJsonObject.toString();
                x5pObj.createTime = 0;
                x5pObj.gpsType = 0;
                x5pObj.occurrenceTime = 0;
                x5pObj.thumbPath = "";
                x5pObj.localPath = "";
                x5pObj.setModel("");

                JSONObject writeFile = jsonObject;
                // Writes the full JSON to the path from MeasureSpeedUtils, zips that single file
                // to the derived zip path and returns the zip path.
                AsyncUtils.execute(() -> {
                    String x5pTxtPath = MeasureSpeedUtils.getX5PTxtPath();
                    CommonFileUtils.writeToTxt(writeFile.toString(), x5pTxtPath);
                    String x5pZipPath = MeasureSpeedUtils.getX5PZipPath(x5pTxtPath);
                    File dstFile = new File(x5pZipPath);
                    CommonUtil.zipFiles(Collections.singletonList(new File(x5pTxtPath)), dstFile, "");
                    return x5pZipPath;
                }, zipPath-> {
                    x5pObj.localPath = zipPath;
                    measureContainer.setVisibility(View.VISIBLE);
                    storyMeasureView.hideBackground();
                    storyMeasureView.updateView(x5pObj);
                });

            });
        }
        // The IntentBean supplies the creation origin, the start time for the elapsed-time report
        // and srState; sport recording then overrides srState with 2.
        IntentBean intentBean = IntentBean.getIntentBean(getIntent());
        if (intentBean != null) {
            this.createFrom = IntentBeanUtils.collentionStoryFrom(intentBean);
            this.lastCreateDuration = intentBean.intentStoryShareOptDuration;
            this.srState = intentBean.intentSrState;
        }
        if(isOpenSport){
            this.srState = 2;
        }
    }

    /**
     * Passes every numeric measurement value through NumUtil.roundingZeros with 3 as its second
     * argument, so all fields in the JSON share one format.
     */
    private String getExtendRoundingZero(double value) {
        return NumUtil.roundingZeros(value, 3);
    }

    /**
     * Reported unchanged in the creation event; set from the IntentBean and forced to 2 when sport
     * recording is on.
     */
    private int srState = 0;


    /**
     * 初始化数据，供界面填充
     */
    private void initData() {
        // Runs after initView because it fills views found there. It loads topics twice, cached
        // first and then from the server, then shows either the video cover block or the image and
        // track grid, sets the word counter, clears the sync platform and starts the post as
        // public.
        voteLayout = findViewById(R.id.share_edit_vote);
        shareTopicTagAdapter = new TopicTagAdapter(this.viewModel.hasNormalTopic, this.viewModel.supportVote);
        // 先加载本机缓存的话题列表
        VCacheUtil.getList("cache_obj_on_road_topic_list", TopicBean.class, topicBeans -> {
            // The cloud's list (and the topic chosen on it) may have come in first: the cache then stays out.
            if (shareTopicTagAdapter.getItemCount() > 0) return;
            saveRideIdList(topicBeans);
            List<TopicBean> topicBeansWithoutReport = getTopicBeansWithoutReport(topicBeans);
            this.shareTopicTagAdapter.updateTopicBeans(topicBeansWithoutReport);
        });
        // 再从服务端加载并更新话题列表
        HttpHelper.getInstance().post(TAG, ServerApiV1.ON_ROAD_TOPIC_LIST, NetRequestUtils.getPostParams(), new RawStringCallback() {
            @Override
            public void onFailure(int returnCode, String errorMessage) {
                VLog.d(TAG, "getTopic: onFailure");
            }

            @Override
            public void onSuccess(String result) {
                // A successful, non-empty list replaces the cache, the ride ids and the shown
                // topics; failures and empty lists leave the cached list on screen.
                ServerRst rst = ServerRst.makeListObj(200, result, TopicBean.class);
                if (rst.isSuccess() && rst.result != null && !((List<TopicBean>) rst.result).isEmpty()) {
                    VCacheUtil.putList("cache_obj_on_road_topic_list", (List<TopicBean>) rst.result);
                    saveRideIdList((List<TopicBean>) rst.result);
                    List<TopicBean> topicBeansWithoutReport = getTopicBeansWithoutReport((List<TopicBean>) rst.result);
                    shareTopicTagAdapter.updateTopicBeans(topicBeansWithoutReport);
                    // The topic passed as topic_id is preselected only once a server list arrives,
                    // together with the same-city flag.
                    if (topicId != 0) {
                        List<Long> list = new ArrayList<>();
                        list.add(topicId);
                        shareTopicTagAdapter.updateSelectedList(list, isFromSameCity);
                    }
                }
            }
        });
        // Horizontal topic strip, with 14 dp and 8 dp passed to HorizontalItemDecoration for
        // spacing.
        rvShareTopic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvShareTopic.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dip2px(context, 14), DisplayUtils.dip2px(context, 8)));
        rvShareTopic.setAdapter(shareTopicTagAdapter);
        if (isVideo) {
            //小视频
            findViewById(R.id.map_and_image_layout).setVisibility(View.GONE);
            findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
        } else {//行车记录,纯图或者封面截图
            findViewById(R.id.map_and_image_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.video_cover_layout).setVisibility(View.GONE);
            if (isTrack) {
                gridImageHint.setText(R.string.share_edit_track_hint);
                // Only track images whose files still exist reach the grid; for example 5 stored
                // images with 1 deleted yield 4 paths.
                ArrayList<String> resObjs = new ArrayList<>();
                for (ResObj resObj:fragStory.resobjs){
                    //跳过已不存在的图片
                    File file = new File(resObj.localPath);
                    if (!file.exists()) {
                        continue;
                    }
                    resObjs.add(resObj.localPath);
                }
                onroadDriveScore.setVisibility(View.VISIBLE);
                onroadDriveScore.updateData(fragStory);
                // Fills the grid and image markers before initTrack draws the route; the device is
                // then found by the track's devBssid so its model is on fragStory when
                // judgeIsRideTypeByModel runs below.
                initResObjs(resObjs.toArray(new String[resObjs.size()]));
                initTrack();
                Device dev = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(fragTrack.devBssid);
                if (dev != null) {
                    this.fragStory.setModel(dev.model);
                }
            } else {//纯图片
                // Plain images arrive as a path array; the first path's image record supplies
                // fragStory's model, which the ride check at the end depends on.
                String[] sports = getIntent().getStringArrayExtra("select_result_list");
                if (sports != null) {
                    gridImageHint.setText(R.string.share_edit_image_hint);
                    initResObjs(sports);
                    if(sports.length>0) {
                        VImage image = AppLib.getInstance().localResMgr.imageDao.queryByFilePath(sports[0]);
                        fragStory.updateModel(image);
                    }
                }
            }
        }

        if (!isTrack) {
            traceMapParent.setVisibility(View.GONE);
        }
        wordHintFormat = getString(R.string.comm_word_num_hint);
        // Starts at 0/140 before any text is typed; afterTextChanged keeps it current after that.
        storyWordNum.setText(MessageFormat.format(wordHintFormat, "0/140"));

        weixinUtils = new WechatUtil();
        // Passing null resets all four sync icons and clears the platform without selecting one.
        updateSyncShare(null);
        isPublic = true;
        updateSharePermission();
        // Needs fragStory's model and the selection set up above, so it comes last.
        if (judgeIsAboutRide()) {
            this.viewModel.hasRideTopic.postValue(Boolean.TRUE);
        }
    }

    /**
     * Keeps, in order, the topics whose canShowOnEditPage is true.
     */
    private List<TopicBean> getTopicBeansWithoutReport(List<TopicBean> topicBeans) {
        List<TopicBean> showTopics = new ArrayList<>();
        for (TopicBean topicBean : topicBeans) {
            if (topicBean.canShowOnEditPage()) {
                showTopics.add(topicBean);
            }
        }
        return showTopics;
    }

    /**
     * Selected topic ids followed by every ride topic id when judgeIsAboutRide holds; the list
     * goes to startUpload and its size into the creation event.
     */
    private List<Long> getTopicIds() {
        List<Long> topicIds = new ArrayList<>();
        if (shareTopicTagAdapter != null) {
            for (TopicBean topicBean : shareTopicTagAdapter.getSelectedTopics()) {
                topicIds.add(topicBean.id);
            }
        }
        if (judgeIsAboutRide()) {
            topicIds.addAll(rideTopicIdList);
        }
        return topicIds;
    }

    /**
     * Clears before refilling, so the ids always come from the latest list given, whether cached
     * or from the server.
     */
    private void saveRideIdList(List<TopicBean> topicBeans) {
        rideTopicIdList.clear();
        for (TopicBean topicBean : topicBeans) {
            if (topicBean.type == 3) {
                rideTopicIdList.add(topicBean.id);
            }
        }
        VLog.d(TAG, "存入骑行 id 列表：" + rideTopicIdList);
    }

    /**
     * True when any of three tests holds: the video source path marker, a device model flagged as
     * a ride device, or a lone drive-track snapshot image.
     */
    private boolean judgeIsAboutRide() {
        return judgeIsRideTypeBySrcVideoPath() || judgeIsRideTypeByModel() || judgeIsRideTrackSnap();
    }

    /**
     * Compares fragStory's model with each cached DeviceFuncBean; a missing or empty cache returns
     * false.
     */
    private boolean judgeIsRideTypeByModel() {
        List<DeviceFuncBean> deviceFuncBeans = VCacheUtil.getDevFuncBeanList();
        if (deviceFuncBeans != null && !deviceFuncBeans.isEmpty()) {
            for (DeviceFuncBean item:deviceFuncBeans){
                if (item.getModel().equals(fragStory.getModel()) && item.isPiRideDev()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null or empty srcVideoPath, as for every non-video share, returns false.
     */
    private boolean judgeIsRideTypeBySrcVideoPath() {
        if (srcVideoPath == null || srcVideoPath.isEmpty()) {
            return false;
        }
        return srcVideoPath.contains("track_record_");
    }

    /**
     * Only a non-video share with exactly one selected resource qualifies; two selected images
     * return false even if one is a snapshot.
     */
    private boolean judgeIsRideTrackSnap() {
        List<ResObj> selectResObjs = shareOnceMgr.getSelectResObjs();
        if (isVideo || selectResObjs == null || selectResObjs.size() != 1 ) {
            return false;
        }
        ResObj resObj = selectResObjs.get(0);
        return resObj.localPath.contains(VSingleFile.SFKey.snapshot_drive_track.getName());
    }

    /**
     * Rebuilds the manager's list from paths and refreshes grid and markers.
     * notifyDataSetInvalidated is sent before the update so the grid drops views bound to old
     * entries, then notifyDataSetChanged resizes it for the new count; track posts also refresh
     * the selected-count label.
     */
    private void initResObjs(String[] sports) {
        this.viewModel.hasMedia.postValue(sports.length != 0);

        gridAdapter.notifyDataSetInvalidated();
        shareOnceMgr.updateResObjs(sports);
        gridAdapter.notifyDataSetChanged();
        updateMarker(true);

        if (isTrack) {
            gridImageSelectText.setText(MessageFormat.format(getString(R.string.comm_title_choice_nums), shareOnceMgr.getSelectResObjs().size()));
        }
    }

    /**
     * Shows minutes and seconds from the millisecond duration; 125500 ms gives 125 s and 02:05,
     * and minutes are taken modulo 60, so 3725 s also shows 02:05.
     */
    private void initVideoDurationText() {
        if (videoDuration == 0)
            return;
        long time = Math.abs(videoDuration) / 1000;
        String s;
        int sec = (int) (time % 60);
        int min = (int) (time / 60 % 60);

        s = String.format("%02d:%02d", min, sec);
        tvVideoDuration.setText(s);
    }

    /**
     * Binds views, sizes grid tiles and the map box, and builds the location dialog; initData and
     * initListener both use the fields set here.
     */
    private void initView() {
        rvShareTopic = findViewById(R.id.rv_share_topic);
        scrollView = findViewById(R.id.root_scroll_view);
        waitingView = findViewById(R.id.wait_view_layout);
        overlayView = findViewById(R.id.overlay_layout);
        storyEdit = findViewById(R.id.story_desc_edit);
        storyWordNum = findViewById(R.id.story_desc_word_num_text);

        gridImageHint = findViewById(R.id.image_grid_hint);
        gridImageSelectText = findViewById(R.id.image_track_select_text);
        gridImageSelectLayout = findViewById(R.id.image_track_select_layout);

        DisplayMetrics display = getResources().getDisplayMetrics();
        spacing = getResources().getDimensionPixelSize(R.dimen.album_file_item_vertical_spacing);
        int border = getResources().getDimensionPixelSize(R.dimen.onroad_share_margin_border_spacing);
        // Four tiles share the width left after three gaps and two borders; with 1080 px, 8 px
        // spacing and 16 px borders, (1080 - 24 - 32) / 4 = 256 px.
        itemHeight = (display.widthPixels - spacing * (NUM_COLUMN - 1) - border * 2) / NUM_COLUMN;

        gridView = findViewById(R.id.image_girdView);
        gridView.setNumColumns(NUM_COLUMN);
        gridAdapter = new mGridAdapter();
        gridView.setAdapter(gridAdapter, true);
        gridView.setOnItemClickListener(gridAdapter);
        //隐藏竖直滚动条
        gridView.setVerticalScrollBarEnabled(false);

        VMapView v = findViewById(R.id.trace_map_wrapper);
        mapCtrl = v.getAdapter();
        mapView = mapCtrl.getMapView();
        // Once the map is ready its scale bar, zoom controls, compass, overlooking and rotation
        // gestures are turned off.
        mapCtrl.initData(new IMapAdapter.OnVMapInitedCallback() {
            @Override
            public void onMapInited() {
                mapCtrl.showScaleControl(false);
                mapCtrl.showZoomControls(false);
                mapCtrl.setCompassEnabled(false);
                mapCtrl.setOverlookingGesturesEnabled(false);
                mapCtrl.setRotateGesturesEnabled(false);
            }
        });
        v.setParentView(scrollView);
        //根据手机宽度设置行程布局尺寸
        traceMapParent = findViewById(R.id.trace_map_parent_layout);
        LinearLayout.LayoutParams mapLayoutParams = (LinearLayout.LayoutParams) traceMapParent.getLayoutParams();
        // The map box spans the screen width minus equal side margins at 16:9; 1080 px width with
        // 20 px margins gives 1040 x 585.
        mapLayoutParams.width = display.widthPixels - mapLayoutParams.leftMargin * 2;
        mapLayoutParams.height = mapLayoutParams.width * 9 / 16;
        traceMapParent.setLayoutParams(mapLayoutParams);

        mapCtrl.addOverlay(OverlayFactory.getFuzzyBoundsPolygonOverlay(1));

        videoCoverImage = findViewById(R.id.video_cover_image);
        tvVideoDuration = findViewById(R.id.tv_video_duration);
        // Both read resObjs, which initDataPre has filled; for non-video shares the duration is
        // zero and the label stays unset.
        initVideoDurationText();
        updateVideoCover();

        locationLayout = findViewById(R.id.location_layout);
        locationImg = findViewById(R.id.location_img);
        locationText = findViewById(R.id.location_text);

        // The location chooser is inflated once and shown in a BottomDialog that closes on an
        // outside touch.
        locationMunuLayout = View.inflate(this, R.layout.share_edit_choose_location_layout, null);
        locationListView = locationMunuLayout.findViewById(R.id.location_listview);
        locationAdapter = new mLocationAdapter();
        locationListView.setAdapter(locationAdapter);
        locationDlg = new BottomDialog(this, locationMunuLayout);
        locationDlg.setOutsideTouchDismiss(true);
        locationDlg.setBackgroundAlphaEnable(false);

        tvSharePermission = findViewById(R.id.tv_share_permission);
        switchPermission = findViewById(R.id.switch_share_permission);
        switchVote = findViewById(R.id.switch_vote_open);
        onroadDriveScore = findViewById(R.id.onroad_drive_score);
        findViewById(R.id.tv_change_video_cover).setOnClickListener(this);

        voteEditView = findViewById(R.id.svev_share_edit);

        measureContainer = findViewById(R.id.fl_measure_container);
        storyMeasureView = findViewById(R.id.smv_story_edit);
    }

    private View measureContainer;
    private StoryMeasureView storyMeasureView;
    /**
     * Zero means no speed measurement is attached; doPackResfrag checks it before adding x5pObj.
     */
    private long measureSpeedId;
    /**
     * Written into the measurement JSON only when non-zero.
     */
    private double startOffset = 0D;
    private ResObj x5pObj;

    /**
     * 初始化轨迹
     */
    private void initTrack() {
        // Draws the track's line with start and end markers, then snapshots the map to make the
        // track thumbnail; it returns at once for non-track shares, and any exception while
        // drawing is swallowed.
        if (!isTrack)
            return;

        // 显示等待截图动画
        if (StringUtils.isEmpty(fragTrack.thumbUrl) || !new File(fragTrack.thumbUrl).exists()) {
            // The waiting view covers the page, and initListener makes it consume every touch,
            // until the snapshot is saved; it appears only when no thumbnail file exists.
            waitingView.setVisibility(View.VISIBLE);
        }
        try {
            VTrackInfo info = new VTrackInfo();
            List<VLatLng> vLatlngs = null;
            if (!StringUtils.isEmpty(fragTrack.gpsDataPath)) {
                vLatlngs = MapUtils.getLatlngs(new File(fragTrack.gpsDataPath), info);
            }
            if (vLatlngs != null) {
                fragTrack.bounds = new VLatLngBounds();
                // Fewer than two points leaves fresh empty bounds and adds no line, markers or
                // snapshot.
                if (vLatlngs.size() < 2)// 少于两个点
                    return;

                // 轨迹点过多时截取
                if(vLatlngs.size()>=10000){
                    // Long tracks keep the first 9999 points; 12000 points become indexes 0 to
                    // 9998.
                    vLatlngs = vLatlngs.subList(0, 9999);
                }

                for (VLatLng vLatLng : vLatlngs) {
                    fragTrack.bounds.putLagLng(vLatLng);
                }
                // Both branches do the same work with their own option types: a 6 px line in the
                // track colour, then centred start and end markers placed on the line's first and
                // last points.
                if (GlobalConfig.IS_GOOGLE_MAP) {
                    List<LatLng> ggLatLngs = MapUtils.getGGLatlng(vLatlngs);
                    PolylineOptions options = new PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).addAll(ggLatLngs);
                    mapCtrl.addOverlay(options);
                    //开始点和末尾点的Latlng
                    VLatLng startVLatLng = new VLatLng(options.getPoints().get(0));
                    VLatLng endVLatLng = new VLatLng(options.getPoints().get(options.getPoints().size() - 1));

                    //start marker
                    View startView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                    startView.setBackgroundResource(R.drawable.track_point_type_start);
                    BitmapDescriptor startBit = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(startView));
                    MarkerOptions startMarker = new MarkerOptions().position(startVLatLng.getGoogle()).icon(startBit).anchor(0.5f, 0.5f);
                    //添加到地图
                    mapCtrl.addOverlay(startMarker);
                    //end marker
                    View endView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                    endView.setBackgroundResource(R.drawable.track_point_type_end);
                    BitmapDescriptor endBit = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(endView));
                    MarkerOptions endMarker = new MarkerOptions().position(endVLatLng.getGoogle()).icon(endBit).anchor(0.5f, 0.5f);
                    mapCtrl.addOverlay(endMarker);
                } else {
                    com.baidu.mapapi.map.PolylineOptions options = new com.baidu.mapapi.map.PolylineOptions();
                    List<com.baidu.mapapi.model.LatLng> bdLatlng = MapUtils.getBDLatlng(vLatlngs);
                    options.width(6).color(OverlayFactory.getTrackColor()).points(bdLatlng);
                    mapCtrl.addOverlay(options);
                    //开始点和末尾点的Latlng
                    VLatLng startVLatLng = new VLatLng(options.getPoints().get(0));
                    VLatLng endVLatLng = new VLatLng(options.getPoints().get(options.getPoints().size() - 1));

                    //start marker
                    View startView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                    startView.setBackgroundResource(R.drawable.track_point_type_start);
                    com.baidu.mapapi.map.BitmapDescriptor startBit = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(startView);
                    com.baidu.mapapi.map.MarkerOptions startMarker = new com.baidu.mapapi.map.MarkerOptions().position(startVLatLng.getBaidu()).icon(startBit).anchor(0.5f, 0.5f);
                    //添加到地图
                    mapCtrl.addOverlay(startMarker);
                    //end marker
                    View endView = View.inflate(getContext(), R.layout.track_marker_pup, null);
                    endView.setBackgroundResource(R.drawable.track_point_type_end);
                    com.baidu.mapapi.map.BitmapDescriptor endBit = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(endView);
                    com.baidu.mapapi.map.MarkerOptions endMarker = new com.baidu.mapapi.map.MarkerOptions().position(endVLatLng.getBaidu()).icon(endBit).anchor(0.5f, 0.5f);
                    mapCtrl.addOverlay(endMarker);
                }

                mapCtrl.snapshot(new IMapAdapter.VSnapshotReadyCallback() {
                    @Override
                    public void onSnapshotPre() {
                        // Before capture the map is centred on the bounds at a zoom that fits the
                        // view; when the view has no width yet, the smaller screen side and the
                        // track_mapview_height dimension are used instead.
                        if (fragTrack.bounds != null) {
                            VLatLng center = fragTrack.bounds.getCenter();
                            float zoom = VLatLngBounds.zoomLevel(mapView.getWidth(), mapView.getHeight(), fragTrack.bounds);
                            if (mapView.getWidth() == 0) {
                                DisplayMetrics display = DisplayUtils.getDisplaySize(getContext());
                                zoom = VLatLngBounds.zoomLevel(Math.min(display.widthPixels, display.heightPixels), getResources().getDimensionPixelSize(R.dimen.track_mapview_height), fragTrack.bounds);
                            }
                            mapCtrl.animateMapStatus(center, zoom, 1, false);
                        }
                    }

                    @Override
                    public void onSnapshotReady(Bitmap snapshot) {
                        // Ignores a snapshot when the page is no longer shown or the waiting view
                        // is already gone, so only the first capture is saved.
                        if (!isActivityShow())
                            return;
                        if (waitingView.getVisibility() == View.GONE) {
                            //截图已完成
                            return;
                        }
                        // The thumbnail goes in the thumb folder for the gps file as MotionTrack_
                        // plus the formatted createTime plus _thumb.JPG, and its path is also
                        // written to the track record.
                        String thumbUrl = StorageMgr.getThumbPathByGpsDataPath(fragTrack.gpsDataPath) + "MotionTrack_"
                                + MapUtils.formatCameraTimeStr(fragTrack.createTime, false) + "_" + "thumb.JPG";
                        if (FileUtils.saveBitmapToFile(snapshot, 0, thumbUrl)) {
                            File f = new File(thumbUrl);
                            if (f.exists()) {
                                fragTrack.thumbUrl = thumbUrl;
                                AppLib.getInstance().storyMgr.trackDao.updateThumeb(fragTrack.id, fragTrack.thumbUrl);
                                waitingView.setVisibility(View.GONE);
                            } else {
                                // A failed save, or a missing file after saving, closes the page.
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                });

            }
        } catch (Exception e) {
            // 轨迹绘制失败时忽略
        }

    }


    /**
     * Wires clicks, the description counter, map listeners, the dialog overlay, the location feed
     * and vote state; it reads fields that initView assigned.
     */
    private void initListener() {
        findViewById(R.id.location_mode_btn).setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        locationMunuLayout.findViewById(R.id.location_delete_text).setOnClickListener(this);
        switchPermission.setOnClickListener(this);
        switchVote.setOnClickListener(this);
        findViewById(R.id.sync_wechat).setOnClickListener(this);
        findViewById(R.id.sync_qq).setOnClickListener(this);
        findViewById(R.id.sync_weixin_moment).setOnClickListener(this);
        findViewById(R.id.sync_sina_weibo).setOnClickListener(this);

        storyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(WORD_TITLE * 3 + 20)});
        storyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The counter turns red only at exactly 140, which the length filter makes the
                // maximum.
                if (length == WORD_TITLE * 3 + 20) {
                    storyWordNum.setTextColor(ContextCompat.getColor(ShareEditActivity.this, R.color.color_FF4B53));
                } else {
                    storyWordNum.setTextColor(ContextCompat.getColor(ShareEditActivity.this, R.color.gray_525860));
                }
                storyWordNum.setText(MessageFormat.format(wordHintFormat, length + "/" + (WORD_TITLE * 3 + 20)));
            }
        });

        // Swallows every touch on the waiting view while the track snapshot is pending.
        waitingView.setOnTouchListener((v,e)-> true);

        mapCtrl.setOnMapStatusChangeListener(new IMapAdapter.VMapStatusChangeListener() {

            // Remembers the zoom at the start of a gesture; updateMarker(false) re-merges markers
            // only when the finished zoom differs, so a plain pan does not redraw them.
            float zoom;

            @Override
            public void onMapStatusChangeStart(VMapStatus status) {
                if (mapCtrl.getMapStatus() != null) {
                    zoom = mapCtrl.getMapStatus().getZoom();
                }
            }

            @Override
            public void onMapStatusChangeFinish(VMapStatus status) {
                if (status != null && zoom != status.getZoom()) {
                    zoom = status.getZoom();
                    updateMarker(false);
                }
            }

            @Override
            public void onMapStatusChange(VMapStatus status) {

            }
        });

        // Markers carry an image path under key_path; tapping one opens the image pager at that
        // image, while markers without it return false and are left to the map's default handling.
        mapCtrl.setOnMarkerClickListener(marker-> {
            if(!marker.isHaveExtraInfoString()){
                return false;
            }
            String extraInfo = marker.getExtraInfoString("key_path");
            if(StringUtils.isEmpty(extraInfo)){
                return false;
            }
            gridAdapter.intoImagePage(shareOnceMgr.getResObjByPath(extraInfo));
            return true;
        });

        BottomDialog.OnDisplayListener displayListener = new BottomDialog.OnDisplayListener() {
            @Override
            public void onShow() {
                overlayView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                overlayView.setVisibility(View.GONE);
            }
        };
        locationDlg.setOnDisplayListener(displayListener);

        // Location results are posted to the UI thread with runOnUiThread; onTransPhone also
        // selects the received location, and onFinish only refreshes the list.
        transListener = new AbsLocationTransListener() {
            @Override
            public void onTransPhone(final VLocationInfo vLocationInfo) {
                runOnUiThread(() -> {
                    locationAdapter.select(vLocationInfo);
                    locationAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    locationAdapter.notifyDataSetChanged();
                });
            }
        };

        // Null counts as closed. Closing voting posts voteLegal as true, opening it posts whether
        // a vote option is selected, and the hasSelectedVote observer below posts later changes;
        // the postValue(false) after it starts the page with voting closed.
        isVoteOpenLiveDate.observe(this, isOpen-> {
            isOpen = isOpen != null && isOpen;
            ViewUtils.fillVisibleOrGone(isOpen, this.voteEditView);
            if (isOpen) {
                Boolean hasSelectedVote = this.voteEditView.getHasSelectedVote().getValue();
                this.viewModel.voteLegal.postValue(hasSelectedVote != null && hasSelectedVote);
            } else {
                this.viewModel.voteLegal.postValue(true);
            }
        });
        this.voteEditView.getHasSelectedVote().observe(this, hasSelectedVote -> {
            this.viewModel.voteLegal.postValue(hasSelectedVote);
        });
        isVoteOpenLiveDate.postValue(false);
        this.voteEditView.initView(this, getSupportFragmentManager());
    }

    /**
     * A granted location permission starts the location transfer, whose results arrive through
     * transListener.
     */
    private void checkLocationPermission(){
        PermissionUtils.requestLocationPermission(this, () -> {
            shareOnceMgr.doTrans(transListener);
            return null;
        });
    }

    /**
     * viewModel, shareOnceMgr, shareHandler and videoMgr are set before initDataPre, which uses
     * the first two; the four init steps then run in dependency order, and the action bar is built
     * last, once voteLayout from initData exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.share_edit_image_activity);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(R.string.share_edit_image_title);
        }
        this.viewModel = ViewModelUtils.getViewModel(this, ShareEditViewModel.class);
        context = this;
        shareOnceMgr = ShareOnceMgr.getInstance();
        shareHandler = new ShareUploadHandler(context, null);
        videoMgr = VideoOperateService.getinstance(getApplicationContext());
        initDataPre();
        initView();
        initData();
        initListener();

        updateActionBarMenu();

        AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_PAGE));
    }


    @Override
    protected void onInternetResult(boolean available) {
    }

    /**
     * Request codes pair with startActivityForResult calls in this class: 13 from the grid's add
     * tile, 14 from the image pager, 17 from the cover picker.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        switch (requestCode) {
            case 13:{
                if (resultCode == RESULT_CANCELED)
                    return;
                // Picked paths are appended after the existing ones; 3 existing and 2 picked
                // rebuild the grid with 5 in that order.
                String[] results = data.getStringArrayExtra("select_result_list");
                if (resObjs != null && results != null) {
                    List<String> imgPaths = CollectionUtils.map(resObjs, r -> r.localPath);
                    imgPaths.addAll(Arrays.asList(results));

                    initResObjs(imgPaths.toArray(new String[]{}));
                }
                break;
            }
            case 14:{
                // Whatever the pager's result, the grid and markers are redrawn from the manager's
                // current state.
                gridAdapter.notifyDataSetInvalidated();
                gridAdapter.notifyDataSetChanged();
                updateMarker(true);
                break;
            }
            case 17: {
                if(resultCode == RESULT_CANCELED)
                    return;
                // The video ResObj at index 0 takes the returned cover path, which is cropped by
                // the same rule as in initDataPre before it is shown.
                ResObj obj = resObjs.get(0);
                obj.thumbPath = data.getStringExtra("share_video_cover");
                String tumbnail = obj.thumbPath;
                /*非全景视频需要裁剪封面*/
                int videoQuality = VideoOperateService.getVideoQualityByRelution(videoResolution);
                boolean is4KSave = !is360VideoShare() && videoQuality == 6;
                if (is4KSave && obj.isCompressed) {
                    ImgUtils.cropBitmapBottm(tumbnail, tumbnail, 1920, 1080);
                }
                updateVideoCover();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only video shares count, so a leftover mIs360VideoShare never affects an image or track
     * post.
     */
    private boolean is360VideoShare() {
        return isVideo && mIs360VideoShare;
    }

    @Override
    protected void onResume() {
        // Each resume restarts the location transfer when permission is granted and stamps
        // createDuration as the fallback start time for the elapsed-time report.
        super.onResume();
        mapCtrl.onResume();
        hideSoftInput();
        if(PermissionUtils.isLocationPermissionGranted(this))
            shareOnceMgr.doTrans(transListener);
        createDuration = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapCtrl.onPause();
        // When a video share page is finishing, listeners whose interrupt() returns true are
        // registered for both video paths and async video work is stopped; the source path's
        // existing listeners are unregistered first.
        if(isFinishing()&&isVideo){
            videoMgr.unRegistOprListener(srcVideoPath);
            videoMgr.registOprListener(srcVideoPath, new InteruptListener());
            videoMgr.registOprListener(zipVideoPath, new InteruptListener());
            videoMgr.stopAsync();
            AppLib.getInstance().localResMgr.redothumbUtil();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwards state saving to mapCtrl, like the resume, pause, low-memory and destroy hooks.
        super.onSaveInstanceState(outState);
        mapCtrl.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        // Tears down the shared manager, empties the compress cache folder except .nomedia,
        // releases the map and resets video temp data; an exception in any step is logged and the
        // remaining steps are skipped.
        super.onDestroy();
        try {
            ShareOnceMgr.destroy();
            //清理压缩缓存目录
            FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_COMPRESS, new String[]{".nomedia"});
            mapCtrl.onDestroy();
            VideoOperateService.reSetTempData();
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapCtrl.onLowMemory();
    }

    @Override
    public void onClick(View view) {
        hideSoftInput();
        int id = view.getId();
        if (id == R.id.btn_common_left) {
            exit();

        } else if (id == R.id.btn_common_right) {
            // Publishing first passes the login check, and doSendAction runs from its callback.
            ServerUiUtils.checkLogonAndDoSomething(this, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean isSucess) {
                    doSendAction();
                }
            });

        } else if (id == R.id.location_layout) {
            // Reloads and de-duplicates locations first; with none available it requests location
            // permission, whose grant starts a transfer instead of opening the dialog.
            locationAdapter.notifyDataSetChanged();
            if (locationAdapter.getCount() > 0) {
                locationDlg.show();
            } else {
                checkLocationPermission();
            }

        } else if (id == R.id.location_delete_text) {
            // Removing the location clears locationSelect so doPackResfrag sends none, and
            // restores the hint text, icon and grey colour.
            locationSelect = null;
            locationDlg.dismiss();
            locationText.setText(getString(R.string.share_edit_location_hint));
            locationImg.setImageResource(R.drawable.ic_share_onroad_location_failure2);
            locationText.setTextColor(getResources().getColor(R.color.color_AAACB2));
            AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_DELETE_LOCATION));
        } else if (id == R.id.switch_share_permission) {
            isPublic = !isPublic;
            updateSharePermission();

        } else if(id== R.id.switch_vote_open){
            // Null counts as off; the toggle is posted, so the observer applies it on the main
            // thread after this returns.
            boolean tmpIsOpen = this.isVoteOpenLiveDate.getValue() != null && this.isVoteOpenLiveDate.getValue();
            this.isVoteOpenLiveDate.postValue(!tmpIsOpen);
        } else if (id == R.id.sync_wechat || id == R.id.sync_qq || id == R.id.sync_weixin_moment || id == R.id.sync_sina_weibo) {
            updateSyncShare(view);

        } else if (id == R.id.location_mode_btn) {
            // Recentres on the track bounds for track posts and on the image bounds otherwise; the
            // toast appears when image bounds exist but hold no coordinates.
            if (isTrack) {
                if (fragTrack.bounds != null && fragTrack.bounds.getCenter() != null) {
                    float zoom = VLatLngBounds.zoomLevel(mapView.getWidth(), mapView.getHeight(), fragTrack.bounds);
                    mapCtrl.animateMapStatus(fragTrack.bounds.getCenter(), zoom, 1, false);
                }
            } else {
                if (mBounds != null && mBounds.getCenter() != null) {
                    float zoom = VLatLngBounds.zoomLevel(mapView.getWidth(), mapView.getHeight(), mBounds);
                    mapCtrl.animateMapStatus(mBounds.getCenter(), zoom, 1, false);
                } else if (mBounds != null && mBounds.getCenter() == null) {
                    VToast.makeShort(R.string.location_choose_no_location_info);
                }
            }
            return;
        }else if (id == R.id.tv_change_video_cover) {
            // Hands the current video and cover to the cover picker; a non-positive VR scale is
            // sent as 1, and the result returns on request 17.
            Intent intent = new Intent(context, ShareVideoSettingCoverActivity.class);
            intent.putExtra("share_src_video_path", srcVideoPath);
            intent.putExtra("share_zip_video_path", resObjs.get(0).localPath);
            intent.putExtra("share_video_duration", resObjs.get(0).duration);
            intent.putExtra("share_video_cover", resObjs.get(0).thumbPath);
            intent.putExtra("extra_local_video_path",originalVideoPath);
            if (mIs360VideoShare && has360VrState) {
                intent.putExtra("key_360_vr_pan", video360VrPan);
                intent.putExtra("key_360_vr_pitch", video360VrPitch);
                intent.putExtra("key_360_vr_scale", video360VrScale > 0 ? video360VrScale : 1f);
            }
            startActivityForResult(intent, 17);
            return;
        }
    }

    private void updateSyncShare(View view) {
        // Works as a single-choice toggle: all four icons and the platform are reset first, then
        // the tapped platform is chosen unless it was the last choice, so a second tap clears it.
        // Without WeChat installed the choice stays cleared; when QQ or WeiBo native sharing is
        // unsupported, the previous choice is restored through restorePlatform.
        Platform lastPlatform = shareHandler.getSyncSharePlatform();
        ((ImageView) findViewById(R.id.sync_wechat)).setImageResource(R.drawable.selector_wechat);
        ((ImageView) findViewById(R.id.sync_qq)).setImageResource(R.drawable.selector_qq);
        ((ImageView) findViewById(R.id.sync_weixin_moment)).setImageResource(R.drawable.selector_pyq);
        ((ImageView) findViewById(R.id.sync_sina_weibo)).setImageResource(R.drawable.selector_sina);
        shareHandler.setSyncSharePlatform(null);
        if (view==null){
            return;
        }
        int vid = view.getId();
        if (vid == R.id.sync_wechat) {
            if (!weixinUtils.isWxInstalled()) {
                VToast.makeShort(R.string.third_auth_wx_no_install);
            } else {
                if (lastPlatform != Platform.WeChat_Friend){
                    shareHandler.setSyncSharePlatform(Platform.WeChat_Friend);
                    ((ImageView) findViewById(R.id.sync_wechat)).setImageResource(R.drawable.ic_share_onroad_wechat_friend_sel);
                }
            }
        } else if (vid == R.id.sync_weixin_moment) {
            if (!weixinUtils.isWxInstalled()) {
                VToast.makeShort(R.string.third_auth_wx_no_install);
            } else {
                if (lastPlatform != Platform.WeChat){
                    shareHandler.setSyncSharePlatform(Platform.WeChat);
                    ((ImageView) findViewById(R.id.sync_weixin_moment)).setImageResource(R.drawable.ic_share_onroad_wechat_sel);
                }
            }
        } else if (vid == R.id.sync_sina_weibo) {
            if (ShareUtils.getInstance().isSupportSingleShareForNative(ShareUtils.getInstance().getPlatformAppInfo(Platform.WeiBo))){
                if (lastPlatform != Platform.WeiBo){
                    shareHandler.setSyncSharePlatform(Platform.WeiBo);
                    ((ImageView) findViewById(R.id.sync_sina_weibo)).setImageResource(R.drawable.ic_share_onroad_weibo_sel);
                }
            }else{
                restorePlatform(lastPlatform);
            }
        } else if (vid == R.id.sync_qq) {
            if (ShareUtils.getInstance().isSupportSingleShareForNative(ShareUtils.getInstance().getPlatformAppInfo(Platform.QQ))){
                if (lastPlatform != Platform.QQ) {
                    shareHandler.setSyncSharePlatform(Platform.QQ);
                    ((ImageView) findViewById(R.id.sync_qq)).setImageResource(R.drawable.ic_share_onroad_qq_sel);
                }
            }else{
                restorePlatform(lastPlatform);
            }
        }
    }

    /**
     * Re-highlights the icon of an earlier choice and selects it again; null leaves nothing
     * selected.
     */
    private void restorePlatform(Platform platform) {
        if (platform==null){
            return;
        }
        if (platform.equals(Platform.WeChat_Friend)){
            ((ImageView) findViewById(R.id.sync_wechat)).setImageResource(R.drawable.ic_share_onroad_wechat_friend_sel);
        }else if (platform.equals(Platform.QQ)){
            ((ImageView) findViewById(R.id.sync_qq)).setImageResource(R.drawable.ic_share_onroad_qq_sel);
        }else if (platform.equals(Platform.WeChat)){
            ((ImageView) findViewById(R.id.sync_weixin_moment)).setImageResource(R.drawable.ic_share_onroad_wechat_sel);
        }else if (platform.equals(Platform.WeiBo)){
            ((ImageView) findViewById(R.id.sync_sina_weibo)).setImageResource(R.drawable.ic_share_onroad_weibo_sel);
        }
        shareHandler.setSyncSharePlatform(platform);
    }

    /**
     * 设置分享权限
     */
    private void updateSharePermission(){
        // Public shows the sync row and sets permissionType 0; private hides it, sets 1, saves the
        // current platform in platform and clears it, and going public again gives that saved
        // platform back to shareHandler.
        findViewById(R.id.sync_share_layout).setVisibility(isPublic ? View.VISIBLE : View.GONE);
        if (isPublic) {
            fragStory.permissionType = 0;
            ((ImageView) findViewById(R.id.open_img)).setImageResource(R.drawable.ic_share_onroad_public);
            switchPermission.setChecked(true);
            tvSharePermission.setText(getString(R.string.share_edit_public));
            //恢复进入私有前选择的平台
            if (platform!=null) {
                shareHandler.setSyncSharePlatform(platform);
            }
        } else {
            ((ImageView) findViewById(R.id.open_img)).setImageResource(R.drawable.ic_share_onroad_private);
            switchPermission.setChecked(false);
            fragStory.permissionType = 1;
            //进入私有化前的平台
            platform= shareHandler.getSyncSharePlatform();
            tvSharePermission.setText(getString(R.string.share_edit_private));
            shareHandler.setSyncSharePlatform(null);
        }
    }

    /**
     * Copies the page state into fragStory for upload: the selected resources, x5pObj at most
     * once, description, cover, commit time, location and vote.
     */
    private Resfrag doPackResfrag() {
        // save select images
        fragStory.resobjs = shareOnceMgr.getSelectResObjs();
        VLog.v(TAG, "fragStory.resobjs = " + fragStory.resobjs);
        /*行车模版添加X5图片*/
        if (measureSpeedId != 0 && x5pObj != null && !fragStory.resobjs.contains(x5pObj)) {
            fragStory.resobjs.add(x5pObj);
        }
        fragStory.storyShowType = 1;
        fragStory.des = storyEdit.getString();
        fragStory.coverPath = "";
        fragStory.title = "";

        /*非全景视频需要裁剪封面*/
        if (isVideo && !resObjs.isEmpty()) {
            ResObj videoObj = resObjs.get(0);
            // When VideoOperateService.isMclicGetThumbParaFaild is set and the video was kept
            // uncompressed, a non-360 cover with quality value 6 is cropped in place with 1.6F as
            // the ratio argument.
            if(VideoOperateService.isMclicGetThumbParaFaild && !videoObj.isCompressed){
                int videoQuality = VideoOperateService.getVideoQualityByRelution(videoResolution);
                boolean is4KSave = !is360VideoShare() && videoQuality == 6;
                if (is4KSave) {
                    String tumbnail = videoObj.thumbPath;
                    ImgUtils.cropBitmapBottm(tumbnail, tumbnail, 1.6F);
                }
            }
        }

        // Cover order: the video thumbnail, then the track snapshot when no images exist, then the
        // first image path.
        if (StringUtils.isEmpty(fragStory.coverPath)) {
            if (isVideo) {
                fragStory.coverPath = resObjs.get(0).thumbPath;
            } else if (isTrack && resObjs.isEmpty()) {
                fragStory.coverPath = fragTrack.thumbUrl;
            } else if (!resObjs.isEmpty()) {
                fragStory.coverPath = resObjs.get(0).localPath;
            }
        }

        fragStory.commitDate = System.currentTimeMillis();
        // Without a chosen location, an empty location string and the coordinate 999.0, 999.0 are
        // sent.
        if (locationSelect != null) {
            fragStory.location = locationSelect.getShortPosition();
            fragStory.setLatlng(locationSelect.getLatLng());
        } else {
            fragStory.location = "";
            fragStory.setLatlng(new VLatLng(999.0, 999.0, 0));
        }
        fillVote();
        return fragStory;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open location dialog first; otherwise it asks for exit confirmation.
        if(locationDlg.isShowing()){
            locationDlg.dismiss();
        }else {
            exit();
        }
    }

    private void exit() {
        // The back and left buttons both come here; the page finishes only on confirm, which for
        // videos triggers the cleanup in onPause.
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setSimpleDes(getString(R.string.share_edit_exit_hint));
        dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
            @Override
            public void onConfirm(SimpleDialog dialog) {
                super.onConfirm(dialog);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Counts a share by kind and platform: both WeChat variants count under the weixin keys and
     * WeiBo under the weibo keys, while QQ and no platform count nothing.
     */
    public void funcStatistic(boolean isVideo, Platform platform){
        if(isVideo){
            if(platform==Platform.WeChat || platform==Platform.WeChat_Friend){
                AppLib.getInstance().fcMgr.updateData("weixinVideo");
            }else if(platform==Platform.WeiBo){
                AppLib.getInstance().fcMgr.updateData("weiboVideo");
            }
        }else{
            if(platform==Platform.WeChat || platform==Platform.WeChat_Friend){
                AppLib.getInstance().fcMgr.updateData("weixinImg");
            }else if(platform==Platform.WeiBo){
                AppLib.getInstance().fcMgr.updateData("weiboImg");
            }
        }
    }

    /**
     * 发布
     */
    public void doSendAction() {
        // Stops unless the view model allows publishing. Track posts need confirmation when images
        // exist but none are selected; other posts with no resources and no text just close. Video
        // posts fill quality and pixel size first, image posts the first image's size; each upload
        // callback saves vote items, reports the creation event and finishes.
        if (this.viewModel == null) {
            return;
        }
        if (!this.viewModel.judgePublishEnable()) {
            return;
        }
        funcStatistic(isVideo, shareHandler.getSyncSharePlatform());
        doPackResfrag();
        if (isTrack) {
            storyType = 3;
            // A track with 4 images but none ticked asks before uploading without images.
            if (!resObjs.isEmpty() && fragStory.resobjs.isEmpty()) {
                SimpleDialog dialog = new SimpleDialog(context);
                dialog.isBackCancel = true;
                dialog.setSimpleDes(getString(R.string.share_edit_image_deselect));
                dialog.setSimpleDialogClickListener(new SimpleDialog.OnSimpleDialogClickListenerAdapter() {
                    @Override
                    public void onConfirm(SimpleDialog dialog) {
                        super.onConfirm(dialog);
                        VLog.v(TAG, "dialog confirm, startUpload track.");
                        shareHandler.startUpload(fragStory, getTopicIds(), true, true, ()->{
                            if (voteEditView != null) {
                                voteEditView.saveVoteItemToPref();
                            }
                            collectionStroy();
                            finish();
                        });
                    }
                });
                dialog.show();
            } else {
                VLog.v(TAG, "startUpload track.");
                shareHandler.startUpload(fragStory, getTopicIds(), true, true, ()->{
                    if (voteEditView != null) {
                        voteEditView.saveVoteItemToPref();
                    }
                    collectionStroy();
                    finish();
                });
            }
        } else {
            if (fragStory.resobjs.size() == 0 && StringUtils.isEmpty(fragStory.des)) {
                finish();
                return;
            }
            if (isVideo) {
                storyType = 2;
                // A missing resolution is read from the file, with 1920x1080 passed as the default
                // argument.
                if (videoResolution == null || StringUtils.isEmpty(videoResolution)) {
                    videoResolution = VideoOperateService.getVideoResolution(resObjs.get(0).localPath
                            , "1920x1080");
                }
                resObjs.get(0).quality = VideoOperateService.getVideoQualityByRelution(videoResolution);
                Pair<Integer, Integer> videoWidthAndHeight = VideoConcatUtil.getVideoWidthAndHeight(resObjs.get(0).localPath);
                resObjs.get(0).resWidth = videoWidthAndHeight.first.toString();
                resObjs.get(0).resHeight = videoWidthAndHeight.second.toString();
                AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_ONROAD_TOTAL));
            } else if (!resObjs.isEmpty()) {
                int rotate_ = ImgUtils.readPictureDegree(resObjs.get(0).localPath);
                int height_ = 0;
                int width_ = 0;
                // inJustDecodeBounds reads only the size into options, and decodeFile returns no
                // bitmap in that mode; a rotation of 90 or 270 swaps the sides, so a 4000x3000
                // file rotated 90 is reported 3000 wide and 4000 high.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(resObjs.get(0).localPath, options);
                if (bitmap == null) {
                    VLog.d(TAG, "通过 options 获取到的 bitmap 为空");
                }
                if (rotate_ == 90 || rotate_ == 270) {
                    height_ = options.outWidth;
                    width_ = options.outHeight;
                } else {
                    height_ = options.outHeight;
                    width_ = options.outWidth;
                }
                resObjs.get(0).resHeight = height_ + "";
                resObjs.get(0).resWidth = width_ + "";
                VLog.d(TAG, "通过 options 获取到的 height = " + height_ + "，width = " + width_);
            }
            VLog.v(TAG, "startUpload image or video.");
            shareHandler.setVideo(isVideo);
            // Only non-video posts with more than one resource use the other progress style.
            shareHandler.setUploadProgressStyle(!isVideo && fragStory.resobjs.size() > 1);
            // Without sport recording, resourcePathLocal is cleared on every resource and no zip
            // path is passed to startUpload.
            if (!isOpenSport) {
                //未开启运动录制时不上传运动数据文件
                for(ResObj resObj:fragStory.resobjs){
                    resObj.resourcePathLocal = "";
                }
            }
            shareHandler.startUpload(fragStory, getTopicIds(), true, true, isOpenSport ? zipVideoPath : null, ()->{
                if (voteEditView != null) {
                    voteEditView.saveVoteItemToPref();
                }
                collectionStroy();
                finish();
            });
            AppLib.getInstance().videoMgr.notifyMessage(2162689, this);
        }
    }

    private void collectionStroy() {
        // Maps the sync platform to a report code: none 0, WeChat 2, WeChat_Friend 3, QQ 4, WeiBo
        // 5, any other platform 1.
        Platform syncSharePlatform = shareHandler.getSyncSharePlatform();
        int platformType = 0;
        if (syncSharePlatform != null) {
            platformType = 2;
            switch (shareHandler.getSyncSharePlatform()) {
                case WeChat:
                    platformType = 2;
                    break;
                case WeChat_Friend:
                    platformType = 3;
                    break;
                case QQ:
                    platformType = 4;
                    break;
                case WeiBo:
                    platformType = 5;
                    break;
                default:
                    platformType = 1;
                    break;
            }
        }
        // The elapsed time in seconds is measured from the start time (lastCreateDuration) that the
        // opener passed in at launch; without one, from the last resume.
        createDuration = (System.currentTimeMillis() - (lastCreateDuration > 0 ? lastCreateDuration : createDuration)) / 1000;

        // Null or false gives 0, true gives 1.
        int voteFlag = isVoteOpenLiveDate.getValue() != null ? (isVoteOpenLiveDate.getValue() ? 1 : 0) : 0;
        AppLib.getInstance().reportService.addEvent(
                CollectionFactory.createCreateStoryEvent(
                        storyType,
                        (int) videoDuration / 1000,
                        (int) createDuration,
                        fragStory.getModel(),
                        createFrom,
                        platformType,
                        isPublic ? 1 : 0,
                        srState,
                        voteFlag,
                        getTopicIds().size()
                )
        );
    }

    /**
     * A vote is attached only when the switch is checked and at least one item is chosen; each
     * item is prefixed with StringUtils.getLetterByPos of its index. Otherwise any earlier vote is
     * removed.
     */
    private void fillVote() {
        List<String> voteItems = this.voteEditView.getSelectedVoteItems();
        if (!voteItems.isEmpty() && this.switchVote.isChecked()) {
            List<StoryVoteBean.StoryVoteItemBean> itemBeans = new ArrayList<>();
            CollectionUtils.foreachIndexed(voteItems, (s, i)->{
                String idxPre = "" + StringUtils.getLetterByPos(i);
                itemBeans.add(new StoryVoteBean.StoryVoteItemBean(idxPre, s));
            });
            this.fragStory.vote = new StoryVoteBean(getString(R.string.vote_send_title), itemBeans);
        } else {
            this.fragStory.vote = null;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this, storyEdit);
    }

    /**
     * Shows the first video entry's thumbnail through Glide with its cache skipped, so a cover
     * rewritten at the same path shows its new content.
     */
    private void updateVideoCover() {
        for (ResObj obj : resObjs) {
            if (obj.isVideo()) {
                GlideUtils.loadImageWithSkipCache(this, obj.thumbPath, R.drawable.album_file_thumb_null_img, videoCoverImage);
                break;
            }
        }
    }

    @Override
    public void updateActionBarMenu() {
        super.updateActionBarMenu();
        View actionBarView = View.inflate(this, R.layout.common_custom_action_bar, null);
        actionBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.white_full));
        TextView btnLeft = actionBarView.findViewById(R.id.btn_common_left);
        TextView btnRight = actionBarView.findViewById(R.id.btn_common_right);
        TextView tvTitle = actionBarView.findViewById(R.id.tv_common_title);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        rightParams.weight = 0.5f;
        titleParams.weight = 1.5f;
        rightParams.setMargins(10, 25, 25, 25);
        btnRight.setLayoutParams(rightParams);
        btnRight.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setTextSize(14);
        btnRight.setText(getString(R.string.share_onroad_publish));
        btnRight.setTypeface(Typeface.DEFAULT_BOLD);
        btnRight.setBackground(getResources().getDrawable(R.drawable.share_on_road_publish_bg_selector));
        btnRight.setTextColor(ContextCompat.getColor(this, R.color.white));
        btnRight.setOnClickListener(this);
        // The publish button's selected state mirrors publishEnable, and the vote section shows
        // only when supportVote is true.
        this.viewModel.getPublishEnable().observe(this, enable -> btnRight.setSelected(enable != null && enable));
        this.viewModel.supportVote.observe(this, support -> voteLayout.setVisibility(support != null && support ? View.VISIBLE : View.GONE));
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setPadding(50, 0, 0, 0);
        tvTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        DrawableUtils.updateLeftDrawable(this, btnLeft, R.drawable.common_nav_back);
        tvTitle.setText(getString(R.string.share_onroad_title));
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.black_full));
        btnLeft.setTextColor(ContextCompat.getColor(this, R.color.black_full));
        btnLeft.setOnClickListener(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        //去除 Toolbar 默认的内边距
        ViewParent parent = actionBarView.getParent();
        // The custom view sits inside a Toolbar whose default padding and content insets would
        // otherwise offset it, so both are set to zero.
        if (parent instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) parent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        ResourceService resMgr = AppLib.getInstance().resMgr;
        // With a pending resource update in BelteTix mode, the background comes from the icon
        // directory when that directory exists; otherwise the theme colour is used.
        if (resMgr.isShouldUpdate && GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix) {
            String iconDir = resMgr.getResIconDir(1) + "/";
            if (new File(iconDir).exists()) {
                Drawable background = resMgr.getDrawable(this, iconDir + "navBar_background.png", 1242, 132);
                actionBarView.findViewById(R.id.action_bar_root).setBackgroundDrawable(background);
            }
        } else {
            actionBarView.findViewById(R.id.action_bar_root).setBackgroundColor(ContextCompat.getColor(this, R.color.comm_theme_color));
        }
    }

    /**
     * Its only effect is interrupt() returning true; every callback is empty.
     */
    static class InteruptListener implements VideoOperateListener{

        @Override
        public void onStart(String path) {

        }

        @Override
        public void onProgressChanged(String path, int progress,Object extra) {

        }

        @Override
        public void onProgressChagnedDetail(String path, int progress, long totalSize, long fileSize, Object extra) {

        }

        @Override
        public void onFinish(String path) {

        }

        @Override
        public void onError(String path) {

        }

        @Override
        public void onEncodeEx(String dstPath, String errCode, String errDetials) {

        }

        @Override
        public boolean interrupt() {
            return true;
        }

        @Override
        public void onInterrupt(String dstPath) {

        }
    }

    /**
     * Lists de-duplicated locations in the dialog; tapping a row selects it, closes the dialog and
     * updates the location label.
     */
    class mLocationAdapter extends BaseAdapter implements View.OnClickListener {
        int itemHeight;

        public void select(VLocationInfo vLocationInfo) {
            locationSelect = vLocationInfo;
            locationDlg.dismiss();

            locationImg.setImageResource(R.drawable.ic_share_onroad_location_failure2);
            locationText.setTextColor(getResources().getColor(R.color.color_5A5B60));
            locationText.setText(locationSelect.getShortPosition());
        }

        /**
         * Measures one unattached item with unspecified specs to get the row height used to size
         * the list.
         */
        public mLocationAdapter() {
            View item = View.inflate(context, R.layout.share_edit_choose_location_item, null);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();

        }

        @Override
        public int getCount() {
            return locationList != null && !locationList.isEmpty() ? locationList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return locationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ListHolder();
                view = View.inflate(context, R.layout.share_edit_choose_location_item, null);
                holder.text = view.findViewById(R.id.location_text);
                holder.selectImg = view.findViewById(R.id.location_cur_select_image);
                view.setOnClickListener(this);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ListHolder) convertView.getTag();
            }
            VLocationInfo locationInfo = (VLocationInfo) getItem(position);
            holder.info = locationInfo;
            holder.position = position;

            holder.text.setText(holder.info.getShortPosition());
            // Shows the tick only on the row equal to locationSelect.
            if(holder.info.equals(locationSelect)) {
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            notifyDataSetInvalidated();

            locationList.clear();
            shareOnceMgr.getLocations(locationList, true);
            locationList = filterSameLocation(locationList);

            ViewGroup.LayoutParams params = locationListView.getLayoutParams();
            params.height = (itemHeight + 1) * 5;
            locationListView.setLayoutParams(params);
            super.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // Rows carry their ListHolder as tag, so the tapped row's location comes from
            // holder.info.
            ListHolder holder = (ListHolder) view.getTag();
            select(holder.info);
        }

        class ListHolder {
            public VLocationInfo info;
            public int position;
            public TextView text;
            public ImageView selectImg;
        }
    }
    ;

    /**
     * Grid over resObjs plus, for non-track posts, a trailing add tile; in track mode the corner
     * button toggles selection and tiles cannot move, otherwise the button changes the selection
     * through shareOnceMgr and tiles can be dragged.
     */
    class mGridAdapter extends VGridAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

        class GridHolder {
            public ImageView thumbImg, delImg, wordImg;
            public ResObj file;
        }

        public mGridAdapter() {
        }

        @Override
        public int getCount() {
            // Three images give 4 cells for image posts and 3 for track posts.
            return resObjs.size() + (isTrack ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            // Positions past the list return null, which marks the add tile.
            if (position < resObjs.size()) {
                return resObjs.get(position);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView) {
            GridHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new GridHolder();
                view = View.inflate(context, R.layout.share_edit_image_grid_item, null);
                holder.thumbImg = view.findViewById(R.id.thumb_img);
                holder.delImg = view.findViewById(R.id.delete_img);
                holder.wordImg = view.findViewById(R.id.word_img);
                holder.delImg.setOnClickListener(this);
                holder.delImg.setTag(holder);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GridHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams params = holder.thumbImg.getLayoutParams();
            // Every tile's height is forced to itemHeight so rows match the height
            // notifyDataSetChanged computes.
            params.height = itemHeight;
            holder.thumbImg.setLayoutParams(params);
            holder.file = (ResObj) getItem(position);
            if(isTrack) {
                if(shareOnceMgr.isSelect(holder.file)) {
                    holder.delImg.setBackgroundResource(R.drawable.ic_file_selected);
                } else {
                    holder.delImg.setBackgroundDrawable(null);
                }
            }

            if (holder.file == null) {
                // At 9 images the add tile's view is hidden, matching the 9-item limit.
                if(resObjs.size() == 9) {
                    //满9张图片，隐藏加号
                    view.setVisibility(View.GONE);
                } else {
                    holder.delImg.setVisibility(View.GONE);
                    holder.wordImg.setVisibility(View.GONE);
                    holder.thumbImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.thumbImg.setImageResource(R.drawable.ic_share_onroad_grid_add);
                }
            } else {
                holder.delImg.setVisibility(View.VISIBLE);
                //图片有文字描述时显示标记
                holder.wordImg.setVisibility(StringUtils.isEmpty(holder.file.des) ? View.GONE : View.VISIBLE);
                holder.thumbImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The AsyncTask keeps the file bound when it was created, and onPostExecute
                // applies the bitmap only while the recycled holder still shows that file, so a
                // late thumbnail never lands on another tile; an OutOfMemoryError releases the
                // image cache and the tile shows the placeholder.
                final GridHolder taskHolder = holder;
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Bitmap>() {
                    ResObj taskFile = taskHolder.file;

                    @Override
                    protected Bitmap doInBackground(Object... params) {
                        Bitmap bitmap = null;
                        try {
                            if (taskFile != null) {
                                bitmap = ImgUtils.getImageThumbnail(taskHolder.file.localPath, 200, 200);
                            }
                        } catch (OutOfMemoryError e) {
                            VCacheUtil.cacheBitmap.releaseImgCache();
                            System.gc();
                        } catch (Exception e) {
                        }
                        return bitmap;
                    };

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (taskFile == taskHolder.file) {
                            if (result == null) {
                                taskHolder.thumbImg.setImageResource(R.drawable.album_file_thumb_null_img);
                            } else {
                                taskHolder.thumbImg.setImageBitmap(result);
                            }
                        }
                    };
                });
            }
            return view;
        }

        public void intoImagePage(ResObj obj){
            // Opens the image pager at the item's index in resObjs with the 9-item limit; a null
            // item does nothing, and the result returns on request 14.
            if(obj==null){
                return;
            }
            Intent intent = new Intent(context, ImagePagerSelectActivity.class);
            intent.putExtra("select_max_num", 9);
            intent.putExtra("stem_from", 2);
            intent.putExtra("start_position", resObjs.indexOf(obj));
            startActivityForResult(intent, 14);
        }

        @Override
        public void onClick(View view) {
            GridHolder holder = (GridHolder)view.getTag();
            if(isTrack) {
                // doSelectResObj returning false means the selection limit was hit, and the toast
                // names 9.
                if (shareOnceMgr.doSelectResObj(holder.file)) {
                    if(shareOnceMgr.isSelect(holder.file)) {
                        holder.delImg.setBackgroundResource(R.drawable.ic_file_selected);
                    } else {
                        holder.delImg.setBackgroundDrawable(null);
                    }
                    if (isTrack) {
                        gridImageSelectText.setText(MessageFormat.format(getString(R.string.comm_title_choice_nums), shareOnceMgr.resObjSelect.size()));
                    }
                } else {
                    VToast.makeShort(MessageFormat.format(getString(R.string.svr_sync_max_img), 9));
                }
            } else {
                gridAdapter.notifyDataSetInvalidated();
                // Non-track posts pass the tile's resource to doSelectResObj, redraw the grid, and
                // post hasMedia from the new selection size.
                shareOnceMgr.doSelectResObj(holder.file);
                gridAdapter.notifyDataSetChanged();
                viewModel.hasMedia.postValue(shareOnceMgr.getSelectResObjSize() != 0);
            }
            updateMarker(true);

        }

        @Override
        public void onItemSwap(int fromPos, View fromView, int toPos, View toView) {
            // Keeps resObjs in the dragged order so the upload and the cover choice follow it.
            Collections.swap(resObjs, fromPos, toPos);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GridHolder holder = (GridHolder)view.getTag();
            if(holder.file == null) {
                Intent intent = new Intent(context, SharingImageSelectActivity.class);
                //传递剩余可选图片数量
                intent.putExtra("select_max_num", 9 - resObjs.size());
                intent.putExtra("select_finish_skip_page", -1);
                startActivityForResult(intent, 13);
            } else {
                intoImagePage(holder.file);
            }
        }

        @Override
        public void onDragStart() {
            super.onDragStart();
            // Stops the scroll view from taking over the touch while a tile is dragged, and gives
            // it back when the drag ends.
            scrollView.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onDragFinish() {
            super.onDragFinish();
            scrollView.requestDisallowInterceptTouchEvent(false);
        }

        @Override
        public boolean isAllowMove(int position) {
            // A null item is the add tile, which must stay last, so only real items can move.
            if(isTrack) {
                //轨道选择时禁止移动
                return false;
            }
            Object obj = getItem(position);
            return obj != null;
        }

        @Override
        public void notifyDataSetChanged() {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Rows are count / 4, plus one when there is a remainder; 6 cells give 2 rows and 1
            // spacing, while 8 cells give 2 rows and 2 spacings.
            if(getCount() % NUM_COLUMN == 0) {
                params.height = getCount() / NUM_COLUMN * itemHeight + getCount() / NUM_COLUMN * spacing;
            } else {
                params.height = (getCount() / NUM_COLUMN + 1) * itemHeight + (getCount() / NUM_COLUMN) * spacing;
            }
            gridView.setLayoutParams(params);
            //调整布局时不显示提示
            gridImageHint.setVisibility(View.GONE);
            if(isTrack) {
                gridImageSelectLayout.setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
                findViewById(R.id.image_track_select_bg).setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
            }
            super.notifyDataSetChanged();

        }
    };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    /**
     * Keeps the first entry of each short position, so A, B, A, C becomes A, B, C; the input list
     * itself is rewritten and returned.
     */
    private List<VLocationInfo> filterSameLocation(List<VLocationInfo> locationInfos){
        List<VLocationInfo> filtList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        //去除重复地址
        for(int i = 0 ; i<locationInfos.size();i++){
            String shortPosition = locationInfos.get(i).getShortPosition();
            if(set.add(shortPosition) ){
                filtList.add(locationInfos.get(i));
            }
        }
        locationInfos.clear();
        locationInfos.addAll(filtList);
        return locationInfos;
    }

    /**
     * 刷新地图上的图片位置标注
     */
    private void updateMarker(boolean enableAnim) {
        // Clears merged markers, then with enableAnim rebuilds bounds, raw markers and, for
        // non-track posts with at least two points, the joining line, and shows or hides the map.
        // Without enableAnim only the merge step reruns at the current zoom; errors are logged.
        try {
            for(Object obj : markerOverlay) {
                mapCtrl.removeOverlay(obj);
            }

            markerOverlay.clear();
            if(enableAnim) {
                View view = View.inflate(this, R.layout.track_marker_pup, null);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int markerWidth = view.getMeasuredWidth();
                int markerHeight = view.getMeasuredHeight();

                mBounds = new VLatLngBounds();
                markers.clear();
                List<VLatLng> vLatLngs = new ArrayList<>();
                for(ShareOnceMgr.mLoca loca : shareOnceMgr.getSelectLatLngs()) {
                    vLatLngs.add(loca.latlng);
                    mBounds.putLagLng(loca.latlng);
                    markers.add(new VMarker(loca.latlng, markerWidth, markerHeight).bind(loca.path));
                }
                if (markerLine != null ){
                    mapCtrl.removeOverlay(markerLine);
                }
                if (!isTrack && vLatLngs.size()>1){///在非轨迹页面生成轨迹线
                    if(GlobalConfig.IS_GOOGLE_MAP) {
                        List<LatLng> glatlngs = MapUtils.getGGLatlng(vLatLngs);
                        PolylineOptions options = new PolylineOptions().width(6).color(OverlayFactory.getTrackColor()).addAll(glatlngs);
                        markerLine = mapCtrl.addOverlay(options);
                    } else {
                        List<com.baidu.mapapi.model.LatLng> blatlngs = MapUtils.getBDLatlng(vLatLngs);
                        com.baidu.mapapi.map.PolylineOptions options = new com.baidu.mapapi.map.PolylineOptions();
                        options.width(6).color(OverlayFactory.getTrackColor()).points(blatlngs);
                        markerLine = mapCtrl.addOverlay(options);
                    }

                }
                if(isTrack) {
                    traceMapParent.setVisibility(View.VISIBLE);
                } else {
                    // A non-track map shows only when some selected image has coordinates, and is
                    // then framed to fit them.
                    if(mBounds.getCenter() != null) {
                        traceMapParent.setVisibility(View.VISIBLE);
                        float zoom  = VLatLngBounds.zoomLevel(mapView.getWidth(), mapView.getHeight(), mBounds);
                        mapCtrl.animateMapStatus(mBounds.getCenter(), zoom, 1, false);
                    } else {
                        traceMapParent.setVisibility(View.GONE);
                    }
                }
            }

            // Markers that fall close together at the current zoom bound merge into one; a group
            // of more than one shows its count and carries its first item's path under key_path.
            Map<VMarker, VMarker.MergeInfo> markerMap = VMarker.mergeMarkers(mapCtrl.getZoomBound(), markers);
            for(Map.Entry<VMarker ,VMarker.MergeInfo> entry : markerMap.entrySet()) {
                View view = View.inflate(getContext(), R.layout.track_marker_pup, null);
                if(entry.getValue().num > 1) {
                    view.setBackgroundResource(R.drawable.track_marker_normol);
                    ((TextView) view.findViewById(R.id.num_text)).setText("" + entry.getValue().num);
                }
                Bundle extras = new Bundle();
                extras.putString("key_path", entry.getValue().firstObj().toString());
                Object markerOptions;
                // The path travels in the snippet for Google markers and in the extras Bundle for
                // Baidu markers, which is where the marker click handler reads key_path.
                if (GlobalConfig.IS_GOOGLE_MAP){
                    BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(MapUtils.makeBitmapFromView(view));
                    markerOptions = new MarkerOptions().position(entry.getKey().lg.getGoogle()).icon(des).snippet(VMapMarker.extraInfoGoogle("key_path", entry.getValue().firstObj().toString()));
                }else{
                    com.baidu.mapapi.map.BitmapDescriptor des = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view);
                    markerOptions = new com.baidu.mapapi.map.MarkerOptions().position(entry.getKey().lg.getBaidu()).icon(des).extraInfo(extras);
                }
                //添加到地图
                markerOverlay.add(mapCtrl.addOverlay(markerOptions));
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }
}
