/*
 * Uploads files or streams to S3 through S3UploadMgr, in one of two modes fixed at construction.
 * With istempKeyID false, the constructor builds a client from a Cognito identity pool and a
 * region name. With it true, no client exists until updateS3Clent receives a VTokenS3 carrying
 * session keys. The upload methods check their input, apply the token via updateS3Clent, wrap each
 * source in a VPupObjectRequest and hand the list to the single S3UploadMgr. Bad input is reported
 * through the listener with code 256.
 */
package com.beltetix.cloudutils;

import android.content.Context;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.beltetix.cloudutils.s3.S3UploadMgr;
import com.beltetix.cloudutils.s3.VPupObjectRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VCloudS3Mgr {
    /**
     * Connection and socket timeout in milliseconds (60000). It is read only when a client is
     * built, so a change affects only clients built later.
     */
    public static int TIME_OUT = 1*60*1000;
    private Context context;
    private Regions region;
    private S3UploadMgr uploadMgr;
    private String identityPoolId;
    public boolean istempKeyID;

    /**
     * @param context
     * @param identityPoolId 或 accessKeyID
     * @param region
     * @param istempKeyID 使用临时ID
     */
    public VCloudS3Mgr(Context context,String identityPoolId,String region,boolean istempKeyID){
        this.context = context;
        this.istempKeyID = istempKeyID;
        // In temporary-key mode, identityPoolId and region are not stored here, and uploadMgr
        // stays null until a token is applied.
        if (istempKeyID) return;

        this.identityPoolId = identityPoolId;
        // Matches the enum constant name exactly, for example "US_EAST_1". If no name matches,
        // region is still null when it is handed to the credentials provider.
        for (Regions r:Regions.values()) {
            if (r.name().equals(region)){
                this.region = r;
                break;
            }
        }
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context.getApplicationContext(),
                identityPoolId, // 身份池
                this.region // 区域
        );
        AmazonS3Client client = new AmazonS3Client(credentialsProvider);
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(TIME_OUT);
        clientConfiguration.setSocketTimeout(TIME_OUT);
        client.setConfiguration(clientConfiguration);

        uploadMgr = new S3UploadMgr(client);
    }
    /**
     * Does nothing for a null token or outside temporary-key mode. A client is built only the
     * first time, or when the token's isIstempKeyIDUpdate flag is set. The flag is cleared here so
     * the same token does not rebuild the client on every upload.
     */
    public void updateS3Clent(VTokenS3 tokenS3){
        if (tokenS3==null) return;
        if (!istempKeyID) return;
        if (uploadMgr==null||tokenS3.isIstempKeyIDUpdate){
            Log.v("VCloudS3Mgr","updateS3Clent:"+tokenS3.isIstempKeyIDUpdate);
            tokenS3.isIstempKeyIDUpdate = false;
            BasicSessionCredentials credentials = new BasicSessionCredentials(tokenS3.accessKeyId, tokenS3.secretAccessKey, tokenS3.sessionToken);
            AmazonS3Client client = new AmazonS3Client(credentials);
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(TIME_OUT);
            clientConfiguration.setSocketTimeout(TIME_OUT);
            client.setConfiguration(clientConfiguration);
            // The region field is overwritten only on a name match, so an unmatched name keeps
            // whatever region an earlier token set, and that region is applied.
            if(tokenS3.region!=null){
                Regions[] values = Regions.values();
                for (Regions value : values) {
                    if (tokenS3.region.equals(value.name())) {
                        region = value;
                        break;
                    }
                }
                if(region!=null){
                    client.setRegion(Region.getRegion(region));
                }
            }
            // The first token creates the manager; later tokens swap the client inside the
            // existing one.
            if (uploadMgr==null){
                uploadMgr = new S3UploadMgr(client);
            }else {
                uploadMgr.updateS3Clent(client);
            }
        }
    }


    /**
     * Checks run in order: token, then file. An invalid token is therefore reported even when the
     * file is also missing. Both failures use code 256 and return without uploading.
     */
    public void uploadSingle(VTokenS3 tokenS3, File file, OnLoadListener listener) {
        if (tokenS3!=null&&tokenS3.isOk()){
            if (file==null||!file.exists()){
                if(listener!=null)listener.onError(256,new IllegalArgumentException("file not exists:"+file));
                return;
            }
            updateS3Clent(tokenS3);
            ArrayList<VPupObjectRequest> list = new ArrayList<>();
            VPupObjectRequest request = VPupObjectRequest.getRequest(tokenS3, file);
            list.add(request);
            uploadMgr.upload(list,listener);
        }else {
            if(listener!=null)listener.onError(256,new IllegalArgumentException("tonken is null or is invalid. VTokenS3:"+tokenS3));
        }
    }
    /**
     * Same flow as the File variant, but the request is built from the stream and fileName.
     */
    public void uploadSingle(VTokenS3 tokenS3,InputStream inputStream, String fileName, OnLoadListener listener) throws IOException {
        if (tokenS3!=null&&tokenS3.isOk()){
            if (inputStream==null){
                if(listener!=null)listener.onError(256,new IllegalArgumentException("InputStream not exists."));
                return;
            }
            updateS3Clent(tokenS3);
            ArrayList<VPupObjectRequest> list = new ArrayList<>();
            VPupObjectRequest request = VPupObjectRequest.getRequest(tokenS3, inputStream,fileName);
            list.add(request);
            uploadMgr.upload(list,listener);
        }else {
            if(listener!=null)listener.onError(256,new IllegalArgumentException("tonken is null or is invalid. VTokenQiniu:"+tokenS3));
        }
    }
    /**
     * A null token is ignored by updateS3Clent, so the call then behaves like the token-less
     * overload.
     */
    public void uploadMulti(VTokenS3 tokenS3,List<VPupObjectRequest> requests, OnLoadListener listener){
        updateS3Clent(tokenS3);
        uploadMulti(requests,listener);
    }
    /**
     * Needs a client already set, either by the constructor or by an earlier token. Otherwise the
     * listener gets an IllegalStateException with code 256.
     */
    public void uploadMulti(List<VPupObjectRequest> requests, OnLoadListener listener){
        if (requests==null||requests.isEmpty()){
            if(listener!=null)listener.onError(256,new IllegalArgumentException("List<VPupObjectRequest> not exists: "+requests));
            return;
        }
        if (uploadMgr==null){
            if(listener!=null)listener.onError(256,new IllegalStateException("S3 client not initialized, no token applied."));
            return;
        }
        uploadMgr.upload(requests,listener);
    }
}
