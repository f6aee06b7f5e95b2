/*
 * Holds one entrance's id, display name and picture, with plain getters and setters and no other
 * logic.
 */
package com.bririrex.app.ui.widget.onroadentrance.model;

import android.graphics.drawable.Drawable;

public class OnRoadEntrance {

    @EntranceId
    private int entranceId;
    private String entranceName;
    private Drawable entrancePicture;

    public OnRoadEntrance(@EntranceId int entranceId, String entranceName, Drawable entrancePicture) {
        this.entranceId = entranceId;
        this.entranceName = entranceName;
        this.entrancePicture = entrancePicture;
    }

    public int getEntranceId() {
        return entranceId;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public Drawable getEntrancePicture() {
        return entrancePicture;
    }

    public void setEntranceId(int entranceId) {
        this.entranceId = entranceId;
    }

    public void setEntranceName(String entranceName) {
        this.entranceName = entranceName;
    }

    public void setEntrancePicture(Drawable entrancePicture) {
        this.entrancePicture = entrancePicture;
    }

    /**
     * Lists the entrance ids as constants. The annotation declares no elements and no IntDef, so
     * it only documents intent. Any int can be stored, including through the unannotated
     * setEntranceId.
     */
    public @interface EntranceId{
        int TYPE_MALL = 0;
        int TYPE_WASH = 1;
        int TYPE_MOVE_CAR = 2;
        int TYPE_SERVICE = 3;
        int TYPE_PI_STORE_PERSONAL_LIST = 10;
        int TYPE_PI_STORE_PERSONAL_DETAIL = 11;
        int TYPE_PI_STORE_WARE_DETAIL = 12;

        int TYPE_TEST = 10086; // 方便测试用，不能带到生产，生产勿用
    }
}
