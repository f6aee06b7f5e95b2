// Stand-in for uCrop's crop screen: the served uCrop 2.2.0 builds its UCropActivity on android.support's
// AppCompatActivity, which this AndroidX build doesn't have, and the registry serves no later uCrop. This one, under
// the name that UCrop's intent starts, shows the picture with the callers' title and bar colours; its crop button
// cuts the largest centred part of the aspect ratio that UCrop was given, scales it within the maximum result size
// and writes it to the output Uri in the compression format and quality of the options.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    /** The gestures of Options.setAllowedGestures: none, or scale and rotate; this screen has no gestures. */
    public static final int NONE = 0;
    public static final int ALL = 3;
    /** The longest side that a picture is decoded to. */
    private static final int MAX_DECODE = 2048;

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int barColor = in.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, Color.BLACK);
        int widgetColor = in.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, Color.WHITE);
        getWindow().setStatusBarColor(in.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, barColor));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(barColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        String title = in.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        bar.addView(barText(title != null ? title : getString(R.string.ucrop_label_edit_photo), widgetColor),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView crop = barText(getString(R.string.ucrop_menu_crop), widgetColor);
        crop.setId(R.id.menu_crop);
        bar.addView(crop);
        ImageView image = new ImageView(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.BLACK);
        page.addView(bar);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);

        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            picture = decode(input);
        } catch (Exception e) {
            fail(e);
            return;
        }
        image.setImageBitmap(picture);
        crop.setOnClickListener(v -> {
            try {
                crop(in, output);
            } catch (Exception e) {
                fail(e);
            }
        });
    }

    private Bitmap decode(Uri input) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream s = getContentResolver().openInputStream(input)) {
            BitmapFactory.decodeStream(s, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE) {
            options.inSampleSize *= 2;
        }
        try (InputStream s = getContentResolver().openInputStream(input)) {
            // Decoded as stored, with no EXIF orientation applied, so a photo taken sideways is
            // shown and cropped sideways; uCrop's own loader turns it upright first.
            Bitmap b = BitmapFactory.decodeStream(s, null, options);
            if (b == null) {
                throw new IllegalArgumentException("not a picture: " + input);
            }
            return b;
        }
    }

    private void crop(Intent in, Uri output) throws Exception {
        int w = picture.getWidth(), h = picture.getHeight();
        float x = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), y = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        // With no aspect ratio from the caller, the picture's own ratio is used and the whole
        // picture is kept; uCrop's screen starts there too but lets the user pick another ratio
        // and move or zoom the frame.
        float ratio = x > 0 && y > 0 ? x / y : (float) w / h;
        int cw = Math.min(w, Math.round(h * ratio)), ch = Math.min(h, Math.round(w / ratio));
        Bitmap cut = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
        int maxX = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), maxY = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        float scale = Math.min(maxX > 0 ? (float) maxX / cw : 1, maxY > 0 ? (float) maxY / ch : 1);
        if (scale < 1) {
            cut = Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(cw * scale)), Math.max(1, Math.round(ch * scale)), true);
        }
        String format = in.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            cut.compress(Bitmap.CompressFormat.valueOf(format != null ? format : "JPEG"),
                    in.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), out);
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) cut.getWidth() / cut.getHeight())
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cut.getWidth())
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cut.getHeight()));
        finish();
    }

    private TextView barText(String text, int color) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(18);
        t.setPadding(32, 24, 32, 24);
        return t;
    }

    private void fail(Throwable t) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
        finish();
    }
}
