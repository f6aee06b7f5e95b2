/*
 * Carries the result of checking a scanned code: its content text, an error code and two binding
 * flags, and can travel through a Parcel. getKey and getSecret parse content as a query string
 * after its last "?". Only content and the two flags go through the Parcel, in the same order on
 * both sides, so errorCode reads back as 0 after a round trip.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeCheckCode implements Parcelable {
    private String content;
    public int errorCode;
    private boolean isBinded;
    private boolean isBindMe;


    public QRCodeCheckCode() {
    }

    protected QRCodeCheckCode(Parcel in) {
        content = in.readString();
        isBinded = in.readByte() != 0;
        isBindMe = in.readByte() != 0;
    }

    public String getContent() {
        return content;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getKey(){
        // Example: for "x?a=1&b=2" the part after "?" is "a=1&b=2"; getKey takes the second pair
        // and returns "2", getSecret the first and returns "1". With no "?" the whole string is
        // parsed; getKey throws ArrayIndexOutOfBoundsException with fewer than two pairs, either
        // method throws it when its pair has no value after "=", and a null content throws
        // NullPointerException.
        int i = content.lastIndexOf("?");
        String substring = content.substring(i + 1);
        String s = substring.split("&")[1];
        return s.split("=")[1];
    }
    public String getSecret(){
        int i = content.lastIndexOf("?");
        String substring = content.substring(i + 1);
        String s = substring.split("&")[0];
        return s.split("=")[1];
    }

    public boolean isIsBinded() {
        return isBinded;
    }

    public void setIsBinded(boolean binded) {
        isBinded = binded;
    }

    public boolean isIsBindMe() {
        return isBindMe;
    }

    public void setIsBindMe(boolean bindMe) {
        isBindMe = bindMe;
    }

    @Override
    public String toString() {
        return "QRCodeCheckCode{" +
                "content='" + content + '\'' +
                ", isBinded=" + isBinded +
                ", isBindMe=" + isBindMe +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeByte((byte) (isBinded ? 1 : 0));
        dest.writeByte((byte) (isBindMe ? 1 : 0));
    }

    public static final Creator<QRCodeCheckCode> CREATOR = new Creator<QRCodeCheckCode>() {
        @Override
        public QRCodeCheckCode createFromParcel(Parcel in) {
            return new QRCodeCheckCode(in);
        }

        @Override
        public QRCodeCheckCode[] newArray(int size) {
            return new QRCodeCheckCode[size];
        }
    };
}
