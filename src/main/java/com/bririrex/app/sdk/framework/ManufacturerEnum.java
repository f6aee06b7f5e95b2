/*
 * Lists known device vendors with their vendor code, model name and API type number, and resolves
 * a reported vendor and model to one of these entries.
 */
package com.bririrex.app.sdk.framework;

public enum ManufacturerEnum {
    //VYOU厂商
    VYOU_WIFI_NOR("vYou Technology","BelteTix M5",0), //视频设备
    //NVT厂商
    NVT_WIFI_NOR("nvt","",1), //NVT厂商视频设备
    //NPD厂商
    NPD_WIFI_NOR("npd","BelteTix S601",2), //NPD厂商视频设备
    //DOD厂商
    DOD_WIFI_NOR("dod","",1),
    DOD_WIFI_HUM("dod","humae",1),
    Unknown("unknown","unknown",0),

    BELTETIX_CAR("VM", "BelteTix C100", 3); // BelteTix C100厂商视频设备

    public String mfgr;//厂商编码
    public String model;//设备型号
    public int apitType;//APIT类型

    ManufacturerEnum(String mfgr, String model, int apitType){
        this.mfgr = mfgr;
        this.model = model;
        this.apitType = apitType;
    }

    /**
     * Scans in declaration order, remembering each vendor match and ending the scan only when the
     * model matches too. For example ("dod", "other") matches both dod entries without a model hit
     * and returns DOD_WIFI_HUM, the last one. No vendor match, or a null vendor, returns
     * VYOU_WIFI_NOR.
     */
    public static ManufacturerEnum getInfo(String mfgr, String model){
        ManufacturerEnum[] infoArr = ManufacturerEnum.values();
        ManufacturerEnum info = VYOU_WIFI_NOR;
        for(int i=0;i<infoArr.length;i++){
            if(infoArr[i].mfgr.equalsIgnoreCase(mfgr)){
                info = infoArr[i];
                if(info.model.equalsIgnoreCase(model)) {
                    info = infoArr[i];
                    break;
                }
            }
        }
        return info;
    }
}
