/*
 * Holds the data for one card: an id, a status code from the constants below, text and image
 * values, a button text value and an Intent; two cards are equal when their cardId values match.
 */
package com.bririrex.app.sdk.bz.hicar.model;

import android.content.Intent;

import java.io.Serializable;

public class HicarCardInfo implements Serializable {
    private static final long serialVersionUID = 4496224110846411200L;
    
    /**
     * Status codes for cardStatus, numbered 0 to 4.
     */
    public final static int GREEN_LIGHTON = 0;
    public final static int PEPOLE_NEAR = 1;
    public final static int CAR_NEAR = 2;
    public final static int LINE_BALL = 3;
    public final static int CAR_START = 4;
    
    /**
     * Action codes continue the numbering at 5 and 6, so they never collide with the status codes.
     */
    public final static int ACTION_CONNECTED = 5;
    public final static int ACTION_CONNECTFAIL = 6;

    public int cardId = 0;
    public int cardStatus = GREEN_LIGHTON;
    public int mainText;
    public int infoImage;
    public int buttonText;
    public Intent intent;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HicarCardInfo cardInfo = (HicarCardInfo)obj;
        return cardId == cardInfo.cardId;
    }

    @Override
    public String toString() {
        return "[HicarCardInfo]{cardId:"+cardId+" cardStatus:"+cardStatus+" mainText:"+ mainText+"}";
    }
}
