/*
 * Static JNI bindings to the native library CWDetectSDK, which is loaded once when the class is
 * first initialised. If the library cannot be loaded, class initialisation fails and none of the
 * native methods can be called.
 */
package com.brinonix.adasdemo;

import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;

public class JniInterface {
	static{
        System.loadLibrary("CWDetectSDK");
    }

    public native static int CWInit(String deviceId, int w,int h, int mode) ;
	public native static int CWSetADASInput(byte[] data, float speed, float acceleration, float angle) ;
	public native static int CWGetADASOutputSR( SRCarData adasData[],SRLoadData loadata );
	public native static int CWGetAndroidSkipFrame( String ssVin);
	public native static int CWSaveTXTFile(String text, String fileName, String path, int mode);
}
