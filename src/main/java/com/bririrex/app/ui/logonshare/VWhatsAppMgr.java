/*
 * Sends text, image and video shares straight to the WhatsApp app through ACTION_SEND intents that
 * carry its package name. The text path first builds one message from a description, a title cut
 * to MAX_LENGHT characters and the URL. It then resolves the activities that accept the intent and
 * starts the first one in a matching package. Text-share failures reach the caller as listener
 * error codes. Image and video failures show a toast. Every sharing method is static and is
 * started from the application context, so no Activity is needed.
 */
package com.bririrex.app.ui.logonshare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.FileProvider;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.util.List;

public class VWhatsAppMgr{
    /**
     * Created lazily by getInstance and then reused; the sharing methods are static and never read
     * it.
     */
    private static VWhatsAppMgr mgr;
    /**
     * Used to restrict each intent to WhatsApp; doShare(String, listener) also matches resolved
     * activities whose package name begins with it.
     */
    public static final String PACKAGE_NAME = "com.whatsapp";
    /**
     * Most characters of the title kept in a text share.
     */
    public static final int MAX_LENGHT = 100;
    
    private VWhatsAppMgr() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static VWhatsAppMgr getInstance() {
        if(mgr == null){
            synchronized(VWhatsAppMgr.class){
                if(mgr == null){
                    mgr = new VWhatsAppMgr();
                }
            }
        }
        return mgr;
    }

    /**
     * Joins description, title and URL with newlines. For description "A", title "B" and URL "u",
     * the text is "A\nB\nu". When the title equals the description, the title is dropped: "A\nu".
     * With only one of them present, that one is used. With neither, the text is the URL alone.
     */
    public static void doShare(String description, String sharTitle, String sharUrl, String extraText,
            final ShareThirdPlatformHandler.OnShareListener listener){
        String shareText = "";
        if (!StringUtils.isEmpty(description) && !StringUtils.isEmpty(sharTitle)){
            shareText = description + "\n";
            if (!description.equals(sharTitle)){
                // A 150-character title keeps its first 100 characters; a title of 100 or fewer is
                // kept as it is.
                sharTitle = sharTitle.length() > MAX_LENGHT ? sharTitle.substring(0,MAX_LENGHT) : sharTitle;
                shareText = shareText + sharTitle + "\n";
            }
        }else if (!StringUtils.isEmpty(description)){
            shareText = description + "\n";
        }else if (!StringUtils.isEmpty(sharTitle)){
            sharTitle = sharTitle.length() > MAX_LENGHT ? sharTitle.substring(0,MAX_LENGHT) : sharTitle;
            shareText = sharTitle + "\n";
        }
        shareText = shareText + sharUrl;
        doShare(shareText, listener);

    }

    /**
     * Wraps the file in a content URI from FileProvider under the take-photo authority. The read
     * grant lets WhatsApp open that URI, and NEW_TASK is needed because the activity is started
     * from the application context. Only ActivityNotFoundException is caught, and it shows the
     * upload-failed toast.
     */
    public static void doImageShare(String path){
        try{
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage(PACKAGE_NAME);
            File f = new File(path);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VApplication.getContext(), VYDdpContract.TAKE_PHOTO_AUTHORITY, f));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VApplication.getContext().startActivity(share);
        }catch (ActivityNotFoundException e){
            VToast.makeLong(R.string.upload_failed);
        }
    }

    public static void doVideoShare(String path){
        try{
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.setPackage(PACKAGE_NAME);
            File f = new File(path);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VApplication.getContext(), VYDdpContract.TAKE_PHOTO_AUTHORITY, f));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VApplication.getContext().startActivity(share);
        }catch (ActivityNotFoundException e){
            VToast.makeLong(R.string.upload_failed);
        }
    }
    
    /**
     * Queries the activities that accept a text/plain send, picks the first whose package begins
     * with PACKAGE_NAME, names it explicitly and starts it. If none match, the listener gets
     * onError(2, null). If the start throws ActivityNotFoundException, it gets onError(0, e). A
     * null listener silences both.
     */
    public static void doShare(String shareText, ShareThirdPlatformHandler.OnShareListener listener){
        try{
            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage(PACKAGE_NAME);
            share.putExtra(Intent.EXTRA_TEXT,shareText);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = VApplication.getApplication().getPackageManager();
            
            // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the ones an
            // implicit startActivity could launch.
            List<ResolveInfo> activitys = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for(ResolveInfo ri : activitys){
                if(ri.activityInfo.packageName.startsWith(PACKAGE_NAME)){
                    // Setting the class name makes the intent explicit, so no chooser appears.
                    share.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    VApplication.getContext().startActivity(share);
                    return;
                }
            }

            if(listener != null){
                listener.onError(2, null);
            }

        }catch (ActivityNotFoundException e){
            if(listener != null){
                listener.onError(0, e);
            }
        }
    }
    
}
