// Stand-in for the Kalay SDK's SPresetSpeechInfo (not served): a voice file on the device and whether it is a preset.
package com.tutk.IOTC;

public class SPresetSpeechInfo {
    public int isPresetSpeech;
    public String fileName;
}
