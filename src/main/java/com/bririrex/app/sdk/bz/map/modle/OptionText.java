/*
 * Turns a text label into Baidu TextOptions directly, or into a Google tile overlay whose provider
 * draws the label itself. For each requested tile, the provider projects the position to world
 * pixels at that zoom. It returns NO_TILE unless the position falls in that tile; otherwise it
 * paints the text into a new 256 by 256 bitmap and returns it as PNG bytes.
 */
package com.bririrex.app.sdk.bz.map.modle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.TextOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

/**
 * A text label at a position. Google maps have no text overlay, so there the label is drawn into
 * the one 256-pixel tile (Web Mercator) that holds the position, at each zoom.
 */
public class OptionText implements VOption<TileOverlayOptions, TextOptions> {

    private static final int TILE = 256;

    private VLatLng position;
    private String text;
    private int fontColor = 0xFF000000;
    private int fontSize = 24;

    public OptionText position(VLatLng position) {
        this.position = position;
        return this;
    }

    public OptionText text(String text) {
        this.text = text;
        return this;
    }

    public OptionText fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public OptionText fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    @Override
    public TextOptions getBaidu() {
        return new TextOptions().position(position.getBaidu()).text(text).fontColor(fontColor).fontSize(fontSize);
    }

    @Override
    public TileOverlayOptions getGoogle() {
        // Position and text are read once here, but fontColor and fontSize are read inside
        // getTile, at the time each tile is drawn.
        final com.google.android.gms.maps.model.LatLng latLng = position.getGoogle();
        final String label = text;
        return new TileOverlayOptions().tileProvider(new TileProvider() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                // n is the world width in pixels at this zoom; at zoom 1 it is 2^1 * 256 = 512.
                double n = Math.pow(2, zoom) * TILE;
                // Longitude 0 gives px = 180 / 360 * 512 = 256 at zoom 1, which falls in tile x 1.
                double px = (latLng.longitude + 180) / 360 * n;
                double sin = Math.sin(Math.toRadians(latLng.latitude));
                // For latitude 0, sin is 0 and log 1 is 0, so py = 0.5 * n, the vertical middle of
                // the world.
                double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n;
                if ((int) (px / TILE) != x || (int) (py / TILE) != y || label == null) {
                    return TileProvider.NO_TILE;
                }
                Bitmap bitmap = Bitmap.createBitmap(TILE, TILE, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(fontColor);
                paint.setTextSize(fontSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // The text is centred on the point horizontally with its baseline at the point.
                // Any part past the tile edge is cut off, because the neighbouring tiles return
                // NO_TILE.
                new Canvas(bitmap).drawText(label, (float) (px - x * TILE), (float) (py - y * TILE), paint);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmap.recycle();
                return new Tile(TILE, TILE, out.toByteArray());
            }
        });
    }
}
