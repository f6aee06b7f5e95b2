/*
 * Lets the user pick one of two download qualities for a cropped video, showing an estimated size
 * and download time for each, then reports the choice through a callback. The constructor runs in
 * a fixed order: it inflates the layout and sets it as content, computes the estimates and draws
 * the current selection, then attaches the click handlers. The shared downQualitType field is
 * written by the click handler and read by refreshSelected to swap the two selection icons. The
 * download button calls the registered DownCallBack and then closes the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;

public class VideoCropDownDialog extends VDialog {

    private static final String TAG = "VideoCropDownDialog";
    public static final int DOWN_VIDEO_QUALIT_OF_FHD = 0;
    public static final int DOWN_VIDEO_QUALIT_OF_ND = 1;

    private Context context;
    private ImageView closeBtn;
    private Button downBtn;
    private TextView fhdDownSizeTv;
    private TextView fhdDownDurationTv;
    private ImageView fhdSelectIv;
    private TextView ndDownSizeTv;
    private TextView ndDownDurationTv;
    private ImageView ndSelectIv;
    private RelativeLayout fhdLayout;
    private RelativeLayout ndLayout;

    private DownCallBack downCallback;
    private VVideo curCropVideo;
    private Device device;
    /**
     * Public field holding the selected option; it starts on the high quality one, so that row is
     * marked when the dialog opens.
     */
    public int downQualitType = DOWN_VIDEO_QUALIT_OF_FHD;
    /**
     * Divisor for both time estimates; it is read only in initData, so changing it after
     * construction does not change the shown texts.
     */
    public int downSpeed = 1024;//默认按照1024kb/s
    private View viewDialog;

    public VideoCropDownDialog(Context context, VVideo curCropVideo, Device device) {
        super(context, "video_crop_down_dlalog");
        this.curCropVideo = curCropVideo;
        this.device = device;
        this.context = context;
        init();
        initData();
        initListener();
    }

    public void setDownCallback(DownCallBack downCallback){
        this.downCallback = downCallback;
    }

    public interface DownCallBack {
        void downCallback();
    }

    private void init() {
        viewDialog = getLayoutInflater().inflate(R.layout.video_crop_2k_select_down_dialog_layout, null);
        closeBtn = viewDialog.findViewById(R.id.dialog_close);
        downBtn = viewDialog.findViewById(R.id.down_btn);
        fhdDownSizeTv = viewDialog.findViewById(R.id.fhd_video_size);
        fhdDownDurationTv = viewDialog.findViewById(R.id.fhd_video_down_duration);
        fhdSelectIv = viewDialog.findViewById(R.id.fhd_select_state);
        ndDownSizeTv = viewDialog.findViewById(R.id.nd_video_size);
        ndDownDurationTv = viewDialog.findViewById(R.id.nd_video_down_duration);
        ndSelectIv = viewDialog.findViewById(R.id.nd_select_state);
        fhdLayout = viewDialog.findViewById(R.id.first_content);
        ndLayout = viewDialog.findViewById(R.id.second_content);
        setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        VLog.d(TAG,"curCropVideo.duration:"+ curCropVideo.duration);
        VLog.d(TAG,"device.params.hbBitrate:"+ device.params.hbBitrate);
        VLog.d(TAG,"device.params.lbBitrate:"+ device.params.lbBitrate);
        // TODO: 可抽取计算逻辑
        long fhdSize = (curCropVideo.duration/1000L)*device.params.hbBitrate/8L;//单位字节
        String fhdSizeStr = StringUtils.convertFlowDataToStr(fhdSize);
        fhdDownSizeTv.setText(fhdSizeStr);
        // Dividing before multiplying by 1000 drops the remainder: 60000000 / 1024 = 58593, times
        // 1000 = 58593000, which is passed to generateTime.
        long fhdDuration = fhdSize/downSpeed*1000;
        String fhdDownDurationStr = TimeUtils.generateTime(fhdDuration);
        fhdDownDurationTv.setText(fhdDownDurationStr);

        // The low-bitrate size divides by 8, a plain bits-to-bytes conversion.
        long ndSize = (curCropVideo.duration/1000L)*device.params.lbBitrate/8L;//单位字节
        String ndSizeStr = StringUtils.convertFlowDataToStr(ndSize);
        ndDownSizeTv.setText(ndSizeStr);
        long ndDuration = ndSize/downSpeed*1000;
        String ndDownDurationStr = TimeUtils.generateTime(ndDuration);
        ndDownDurationTv.setText(ndDownDurationStr);
        refreshSelected();
    }

    private void initListener() {
        fhdLayout.setOnClickListener(clickListener);
        ndLayout.setOnClickListener(clickListener);
        closeBtn.setOnClickListener(clickListener);
        downBtn.setOnClickListener(clickListener);
    }

    private void refreshSelected(){
        // A value other than the two constants leaves both icons as they were.
        if(downQualitType == DOWN_VIDEO_QUALIT_OF_FHD){
            fhdSelectIv.setImageResource(R.drawable.setting_front_carmera_selected_icon);
            ndSelectIv.setImageResource(R.drawable.setting_front_carmera_select_icon);
        }else if(downQualitType == DOWN_VIDEO_QUALIT_OF_ND){
            ndSelectIv.setImageResource(R.drawable.setting_front_carmera_selected_icon);
            fhdSelectIv.setImageResource(R.drawable.setting_front_carmera_select_icon);
        }
    }

    public void setViewLayoutParams(int width,int height){
        setContentView(viewDialog,new ViewGroup.LayoutParams(width,height));
    }

    @Override
    public void show() {
        super.show();
        // Set after the base show so the back key and touches outside can dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Row clicks only change the selection and redraw the icons; the dialog stays open.
            if (id == R.id.first_content){
                downQualitType = DOWN_VIDEO_QUALIT_OF_FHD;
                refreshSelected();
            }else if (id == R.id.second_content){
                downQualitType = DOWN_VIDEO_QUALIT_OF_ND;
                refreshSelected();
            }else if(id == R.id.dialog_close){
                dismiss();
            }else if(id == R.id.down_btn){
                // setDownCallback has to be called before the download button is tapped, since the
                // callback is invoked directly; it runs before dismiss.
                downCallback.downCallback();
                dismiss();
            }
        }
    };
}
