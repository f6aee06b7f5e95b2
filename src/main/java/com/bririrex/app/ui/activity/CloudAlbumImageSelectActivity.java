/*
 * Shows one cloud album picture full size and lets the user toggle whether it is selected, then
 * hands the choice back. The intent supplies the item id, initial selection, picture url, time and
 * resource type, and the title combines a day label with a tag string picked by resource type.
 * Leaving through the back text or the system back button posts the id and final selection through
 * the local resource manager's notifyMessage. The payload is a CollectionsItem when opened from
 * collections and a CloudAlbumData otherwise.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.cloudalbum.model.CloudAlbumData;
import com.bririrex.app.sdk.bz.cloudalbum.model.CollectionsItem;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.vcameraclient.R;

public class CloudAlbumImageSelectActivity extends AbsActionbarActivity implements View.OnClickListener {
    private TextView backTv;
    private TextView titleTv;
    private ImageView selectIv;
    private ImageView showIv;
    public long itemId;
    public boolean isSelect;
    public String picUrl;
    public long date;
    public int resType;
    public boolean isFromCollections;
    public static final String ITEM_ID = "item_id";
    public static final String IS_SELECT = "is_select";
    public static final String PIC_URL = "pic_url";
    public static final String PIC_TIME = "pic_time";
    public static final String RES_TYPE = "res_type";
    public static final String IS_FROM_COLLESCTIONS="from_collections";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudalbum_imageselect);
        getSupportActionBar().hide();
        initView();
        // initView must run before initData, which loads the image into showIv and sets the title
        // and selection icon.
        initData();
        initListener();
    }

    private void initData() {
        // Missing extras give itemId -1, date 0 and resType -1; a resType matching no branch
        // leaves the title unset.
        itemId = getIntent().getLongExtra(ITEM_ID, -1);
        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        picUrl = getIntent().getStringExtra(PIC_URL);
        date = getIntent().getLongExtra(PIC_TIME, 0);
        resType = getIntent().getIntExtra(RES_TYPE, -1);
        isFromCollections=getIntent().getBooleanExtra(IS_FROM_COLLESCTIONS,false);
        // Glide loads the url into the image view asynchronously, tied to this activity's
        // lifecycle.
        Glide.with(this).load(picUrl).into(showIv);
        // resType 0x01, 0x03 and 0x05 select the front, rear and indoor tag strings; the format
        // takes the day label first and the tag second.
        if (resType == 0x01) {
            titleTv.setText(String.format(getString(R.string.cloud_album_img_select_title),
                    getDate(date), getString(R.string.collision_alarm_front_tag)));
        } else if (resType == 0x03) {
            titleTv.setText(String.format(getString(R.string.cloud_album_img_select_title),
                    getDate(date), getString(R.string.collision_alarm_rear_tag)));
        }else if (resType==0x05){
            titleTv.setText(String.format(getString(R.string.cloud_album_img_select_title),
                    getDate(date), getString(R.string.collision_alarm_indoor_tag)));
        }
        if (isSelect) {
            selectIv.setImageResource(R.drawable.ic_file_selected);
        } else {
            selectIv.setImageResource(R.drawable.ic_file_unselected);
        }

    }

    private void initListener() {
        selectIv.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    private void initView() {
        backTv = (TextView) findViewById(R.id.tv_back);
        titleTv = (TextView) findViewById(R.id.tv_img_title);
        selectIv = (ImageView) findViewById(R.id.iv_img_select);
        showIv = (ImageView) findViewById(R.id.iv_img);
    }

    /**
     * 获得收藏的数据
     *
     * @return CollectionsItem
     */
    private CollectionsItem getCollectionData() {
        // Only the id and selection state are set; this is all the listener receives.
        CollectionsItem item = new CollectionsItem();
        item.itemId = itemId;
        item.isSelect = isSelect;
        return item;
    }

    /**
     * 获得CloudAlbum的数据
     *
     * @return CloudAlbumData
     */
    private CloudAlbumData getData() {
        CloudAlbumData data = new CloudAlbumData();
        data.id = itemId;
        data.isSelect = isSelect;
        return data;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            notifyDataCheckStatus();
            finish();
        } else if (id == R.id.iv_img_select) {
            updateSelect();
        }
    }


    /**
     * 获得日期
     *
     * @param date
     * @return String
     */
    private String getDate(long date) {
        // Checks today first, then the day given by getBeginDay(-1), and otherwise falls back to a
        // formatted date.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), date)) {
            return getString(R.string.title_today);
        } else if (TimeUtils.isSameDay(TimeUtils.getBeginDay(-1), date)) {
            return getString(R.string.title_yestoday);
        } else {
            return TimeUtils.formatYYMMddData(date);
        }
    }


    private void notifyDataCheckStatus(){
        if (isFromCollections){
            // Both exits call this before finish, so the final selection is posted even when
            // unchanged; both payload types use the same message code.
            AppLib.getInstance().localResMgr.notifyMessage(2293764, getCollectionData());
        }else {
            AppLib.getInstance().localResMgr.notifyMessage(2293764, getData());
        }
    }
    @Override
    public void onBackPressed() {
        notifyDataCheckStatus();
        finish();
    }

    private void updateSelect(){
        // Only flips the local flag and icon; nothing is posted until the screen is left.
        if (isSelect){
            isSelect=false;
            selectIv.setImageResource(R.drawable.ic_file_unselected);
        }else {
            selectIv.setImageResource(R.drawable.ic_file_selected);
            isSelect=true;
        }
    }
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
