// Stand-in for the Kalay SDK's PreviewFormat (not served): the phone camera preview wanted for a video call.
package com.tutk.IOTC;

import androidx.camera.core.CameraSelector;

public class PreviewFormat {
    public int lensFacing = CameraSelector.LENS_FACING_FRONT;
    public int width = 640;
    public int height = 480;
    public int fps = 15;
    public int encodeType = AVFrame.MEDIA_CODEC_VIDEO_H264;
}
