/*
 * Displays one traffic violation report as a card. updateTrafficView fills the plate, violation
 * text, address and time from a TrafficEvent, and handleStatus shows either a seal image or a
 * status line depending on the event status. getAnonymousTrafficPlate partly masks the plate
 * before it is shown. Tapping the card opens LocationChooseActivity with the event's coordinates
 * and is_choose_location set to false.
 */
package com.bririrex.app.ui.widget.story.traffic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.report.model.ReportTypeCode;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.LocationChooseActivity;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.ErrCodeStr;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.vcameraclient.R;

public class StoryTrafficView extends FrameLayout {
    private final Context context;

    /**
     * Root view returned by inflating story_traffic_view. The card's click listener is set on it.
     */
    private View tracfficView;
    private TextView tvCarPlate;
    private TextView tvType;
    private TextView tvSite;
    private TextView tvTime;
    private TextView tvStatus;
    private ImageView ivSeal;

    public StoryTrafficView(@NonNull Context context) {
        this(context, null);
    }

    public StoryTrafficView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryTrafficView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Runs from the constructor, so every field is set before updateTrafficView.
     */
    private void init() {
        tracfficView = VViewInflate.inflate(R.layout.story_traffic_view, this);
        tvCarPlate = findViewById(R.id.traffic_car_plate);
        tvType = findViewById(R.id.traffic_violation_type);
        tvSite = findViewById(R.id.traffic_violation_site);
        tvTime = findViewById(R.id.traffic_violation_time);
        tvStatus = findViewById(R.id.tv_violation_status);
        ivSeal = findViewById(R.id.traffic_seal_img);
    }

    /**
     * 更新界面
     *
     * @param event 违章事件bean
     */
    public void updateTrafficView(final TrafficEvent event, long commitTime) {
        // A null event leaves the card as it was. event.carInfo is dereferenced below without a
        // check, so the caller must supply it.
        if (event == null) {
            return;
        }
        String violationDesc = event.wzdes;
        //为空就自己处理了
        if (StringUtils.isEmpty(violationDesc)) {
            violationDesc = ErrCodeStr.getErrString(ErrCodeStr
                    .getTrafficTypeHead(event.areaCode, true, ReportTypeCode.getKeyByTypeCode(event.type)), ReportTypeCode.getKeyByTypeCode(event.type));
        }

        // A zero or negative commitTime falls back to the event's own commitDate.
        if (commitTime <= 0) {
            commitTime = event.commitDate;
        }

        // Car type 0 gets the small plate background, and every other type gets the big one.
        tvCarPlate.setBackgroundResource(event.carInfo.type == 0 ? R.drawable.traffic_car_plate_small : R.drawable.traffic_car_plate_big);
        tvCarPlate.setText(getAnonymousTrafficPlate(event.carInfo.plate));
        StringBuilder prefix = new StringBuilder();
        // The loop runs for i = 0 to 4, so five full-width spaces go in front of the violation
        // text.
        for (int i = 0; i <= 4; i++) {
            prefix.append("　");
        }
        tvType.setText(prefix.append(violationDesc).toString());
        tvSite.setText(event.getShowAdress());
        tvTime.setText(TimeUtils.formatFull(commitTime, true));
        handleStatus(event.status);

        // The listener is replaced on each update, so it always carries the latest event's
        // coordinates.
        tracfficView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LocationChooseActivity.class);
                // The keys dataLat, dataLnt, gpsType and is_choose_location must match what
                // LocationChooseActivity reads from its intent.
                intent.putExtra("dataLat", event.latitude);
                intent.putExtra("dataLnt", event.longitude);
                intent.putExtra("gpsType", event.gpsType);
                intent.putExtra("is_choose_location", false);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Masks the fourth and fifth characters of a plate with five or more characters: "ABCDEFG"
     * becomes "ABC**FG" and "ABCDE" becomes "ABC**". Shorter plates such as "ABCD" come back
     * unchanged, and a null or empty plate gives "".
     */
    private String getAnonymousTrafficPlate(String carPlate) {
        if (StringUtils.isEmpty(carPlate)) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        if (carPlate.length() >= 5) {
            for (int i = 0; i < carPlate.length(); i++) {
                if (i > 2 && i < 5) {
                    sBuilder.append("*");
                } else {
                    sBuilder.append(carPlate.charAt(i));
                }
            }
            carPlate = sBuilder.toString();
        }

        return carPlate;
    }

    /**
     * Every branch sets the visibility of both ivSeal and tvStatus, so a reused card drops its
     * previous state. Statuses 3, 7 and 8 share the accepted seal and 4 shows the not-pass seal. 5
     * shows traffic_staute_1 with the exposure icon, and any other value shows traffic_staute_2
     * with the submitted icon.
     */
    private void handleStatus(int status) {
        switch (status) {
            case 3: case 7: case 8:
                ivSeal.setVisibility(VISIBLE);
                ivSeal.setImageResource(R.drawable.pic_seal_accepted);
                tvStatus.setVisibility(GONE);
                break;
            case 4:
                ivSeal.setVisibility(VISIBLE);
                ivSeal.setImageResource(R.drawable.pic_seal_not_pass);
                tvStatus.setVisibility(GONE);
                break;
            case 5:
                // INVISIBLE keeps the seal's space in the layout while the status text shows; when
                // the seal shows, the text is set to GONE instead.
                ivSeal.setVisibility(INVISIBLE);
                tvStatus.setVisibility(VISIBLE);
                tvStatus.setText(R.string.traffic_staute_1);
                tvStatus.setTextColor(Color.parseColor("#1282ED"));
                DrawableUtils.updateLeftDrawable(context, tvStatus, R.drawable.ic_traffic_exposure);
                break;
            default:
                ivSeal.setVisibility(INVISIBLE);
                tvStatus.setVisibility(VISIBLE);
                tvStatus.setText(R.string.traffic_staute_2);
                tvStatus.setTextColor(Color.parseColor("#FF5505"));
                DrawableUtils.updateLeftDrawable(context, tvStatus, R.drawable.ic_traffic_submiited);
                break;
        }
    }
}
