package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;

import java.util.ArrayList;
import java.util.List;

/**
 * The album on a map: the pictures that carry a position.
 */
public class AlbumMapModeHandler extends AbsAlbumModeHandler {
    private final LocalResService localResSer;

    public AlbumMapModeHandler(LocalResService localResSer) {
        this.localResSer = localResSer;
    }

    @Override
    public void init() {
        // The pictures are read when the map asks for them.
    }

    @Override
    public void reInit() {
        // Nothing kept: getGpsImgs reads the album each time.
    }

    @Override
    public void destory() {
        // Nothing kept.
    }

    /** Up to max pictures with a position, as the album lists them. */
    public List<VImage> getGpsImgs(int max) {
        List<VImage> gpsImgs = new ArrayList<VImage>();
        for (VImage image : localResSer.imageDao.queryAllExist()) {
            if (gpsImgs.size() >= max) {
                break;
            }
            if (hasPosition(image)) {
                gpsImgs.add(image);
            }
        }
        return gpsImgs;
    }

    private static boolean hasPosition(VImage image) {
        return image.latitude != null && image.longitude != null && !VBaseFile.NULL_LATITUDE.equals(image.latitude)
                && !VBaseFile.NULL_LONGITUDE.equals(image.longitude) && !image.latitude.isEmpty() && !image.longitude.isEmpty();
    }
}
