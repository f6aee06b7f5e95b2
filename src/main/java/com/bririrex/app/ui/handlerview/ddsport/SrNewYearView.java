/*
 * Plays a layered frame animation by decoding numbered PNG files from a local resource directory
 * into stacked ImageViews. initView binds the views and sets a path template per layer of the form
 * layer_N/<subdir>/<frame>.png. initLayerDrawableTotalNum reads those templates, so it only yields
 * counts after initView has run. Each refresh call then maps a running frame position onto every
 * layer's frame count and loads the matching file, while fillVisible and resetData show, hide or
 * clear single layers.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.ViewUtils;
import com.bririrex.app.ui.pistore.utils.PiStoreUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.FileInputStream;

public class SrNewYearView extends SrBaseView {

    private static final String TAG = "SrView_NewYear";

    private String layer_1;
    private String layer_2;
    private String layer_3;
    private String layer_4;
    private String layer_5;
    private String layer_6;
    private String layer_8;

    private ImageView ivLayer1;
    private ImageView ivLayer2;
    private ImageView ivLayer3;
    private ImageView ivLayer4Left;
    private ImageView ivLayer4Right;
    private ImageView ivLayer5;
    private ImageView ivLayer6;
    private ImageView ivLayer8;

    // Number of frame images found in each layer's directory
    private int layer1DrawableTotalNum;
    private int layer2DrawableTotalNum;
    private int layer3DrawableTotalNum;
    private int layer4LeftDrawableTotalNum;
    private int layer4Left1DrawableTotalNum;
    private int layer4RightDrawableTotalNum;
    private int layer5DrawableTotalNum;
    private int layer6DrawableTotalNum;
    private int layer8DrawableTotalNum;

    public SrNewYearView(@NonNull Context context) {
        super(context);
    }

    public SrNewYearView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SrNewYearView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Formats the path of frame "0" in the given subdirectory, for example layer_4/left/0.png, and
     * passes it through FileUtils.getFileUrlNoName. It then counts every entry of the resulting
     * directory under the new-year resource root. If that path is not a directory, File.list()
     * returns null and the length access throws.
     */
    private int getLayerNum(String layer, String dir, String name) {
        String srresDir = PiStoreUtils.getNewYearSrDir();
        String fileDir = String.format(layer, dir, name);
        fileDir = srresDir + FileUtils.getFileUrlNoName(fileDir);
        return new File(fileDir).list().length;
    }

    /**
     * All nine counts share one try block, so the first failing layer leaves that count and every
     * later one at its previous value, 0 at first. For example, a missing layer_4/left1 leaves
     * left1, right, 5, 6 and 8 unset.
     */
    public void initLayerDrawableTotalNum() {
        try {
            layer1DrawableTotalNum = getLayerNum(layer_1, "0", "0");
            layer2DrawableTotalNum = getLayerNum(layer_2, "0", "0");
            layer3DrawableTotalNum = getLayerNum(layer_3, "0", "0");
            layer4LeftDrawableTotalNum = getLayerNum(layer_4, "left", "0");
            layer4Left1DrawableTotalNum = getLayerNum(layer_4, "left1", "0");
            layer4RightDrawableTotalNum = getLayerNum(layer_4, "right", "0");
            layer5DrawableTotalNum = getLayerNum(layer_5, "0", "0");
            layer6DrawableTotalNum = getLayerNum(layer_6, "0", "0");
            layer8DrawableTotalNum = getLayerNum(layer_8, "0", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sr_sport_new_year_layout;
    }

    @Override
    protected void initView() {
        ivLayer1 = findViewById(R.id.iv_layer_1);
        ivLayer2 = findViewById(R.id.iv_layer_2);
        ivLayer3 = findViewById(R.id.iv_layer_3);
        ivLayer4Left = findViewById(R.id.iv_layer_4_left);
        ivLayer4Right = findViewById(R.id.iv_layer_4_right);
        ivLayer5 = findViewById(R.id.iv_layer_5);
        ivLayer6 = findViewById(R.id.iv_layer_6);
        ivLayer8 = findViewById(R.id.iv_layer_8);

        // The first %s takes the subdirectory and the second the frame. When counting, the frame
        // is "0"; when loading, it is the int index, which %s prints as digits.
        layer_1 = "layer_1/%s/%s.png";
        layer_2 = "layer_2/%s/%s.png";
        layer_3 = "layer_3/%s/%s.png";
        layer_4 = "layer_4/%s/%s.png";
        layer_5 = "layer_5/%s/%s.png";
        layer_6 = "layer_6/%s/%s.png";
        layer_8 = "layer_8/%s/%s.png";
    }

    /**
     * Only layers 3, 4 (both sides), 5 and 6 are scaled by the ratio; layers 1, 2 and 8 keep their
     * layout parameters.
     */
    protected void onSizeChangedAllView(float ratio) {
        scaleRelativeLayoutParams(ratio, ivLayer3, ivLayer4Left, ivLayer4Right, ivLayer5, ivLayer6);
    }

    /**
     * Clears only the two views that reFreshCurrentSR3FrameEnd draws.
     */
    public void resetData() {
        ivLayer2.setImageBitmap(null);
        ivLayer3.setImageBitmap(null);
    }

    /**
     * Layer 1 is always hidden here. Layer 3 shows only when animation equals 1, and layer 6 only
     * when TimeUtils.isNight is true for srSportTime.
     */
    public void fillVisible(int animation, long srSportTime) {
        ViewUtils.fillVisibleOrGone(false, ivLayer1);
        ViewUtils.fillVisibleOrGone(animation == 1, ivLayer3);
        ViewUtils.fillVisibleOrGone(TimeUtils.isNight(srSportTime), ivLayer6);
    }

    private void imageViewSetBg(int currIndex, String layer, String dir, ImageView imageView, int totalSize) {
        // Frame index wraps around the number of images in the layer
        int currImaIndex;
        // With a count of 12 and currIndex 27, frame 3 is loaded. A count of 0 keeps the raw
        // index, which may name a file that does not exist; the open then fails and is only
        // logged.
        if (totalSize != 0) {
            currImaIndex = currIndex % totalSize;
        } else {
            currImaIndex = currIndex;
        }
        String srresDir = PiStoreUtils.getNewYearSrDir();
        String fileDir = String.format(layer, dir, currImaIndex);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(srresDir + fileDir);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // A failed decode leaves the view's previous image in place instead of blanking it.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            // Runs on every path, including when the stream was never opened and is still null.
            IoUtils.closeSilently(inputStream);
        }
    }

    public void reFreshCurrentSR3Frame(int mCurrFramePos) {
        imageViewSetBg(mCurrFramePos, layer_1,"0", ivLayer1, layer1DrawableTotalNum);
        // The left view plays the "left" frames once while the position is below their count, then
        // loops "left1". The raw position is wrapped by the left1 count, not offset: with 10 left
        // and 4 left1 frames, position 13 loads left1/1.png.
        if (mCurrFramePos < layer4LeftDrawableTotalNum) {
            imageViewSetBg(mCurrFramePos, layer_4 ,"left", ivLayer4Left, layer4LeftDrawableTotalNum);
        } else {
            imageViewSetBg(mCurrFramePos, layer_4 ,"left1", ivLayer4Left, layer4Left1DrawableTotalNum);
        }
        imageViewSetBg(mCurrFramePos, layer_4 ,"right", ivLayer4Right, layer4RightDrawableTotalNum);
        imageViewSetBg(mCurrFramePos, layer_8 ,"0", ivLayer8, layer8DrawableTotalNum);
        imageViewSetBg(mCurrFramePos, layer_5 ,"0", ivLayer5, layer5DrawableTotalNum);
        imageViewSetBg(mCurrFramePos, layer_6 ,"0", ivLayer6, layer6DrawableTotalNum);
    }

    public void reFreshCurrentSR3FrameEnd(int mCurrFramePos, int heightLevel) {
        // heightLevel picks layer 2's subdirectory, for example layer_2/2/<n>.png. The index still
        // wraps at the count taken from layer_2/0.
        imageViewSetBg(mCurrFramePos, layer_2,heightLevel + "", ivLayer2, layer2DrawableTotalNum);
        imageViewSetBg(mCurrFramePos, layer_3,"0", ivLayer3, layer3DrawableTotalNum);
    }
}
