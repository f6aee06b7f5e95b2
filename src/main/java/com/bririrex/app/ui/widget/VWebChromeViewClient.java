/*
 * Connects a WebView's chrome callbacks to the hosting activity: page titles go to the
 * WebActivity, load progress drives a progress bar, and file-input requests from the page open a
 * picker dialog. When the page asks for files, its callback is stored in one of two fields and the
 * accept type chooses photo, video or file mode in the dialog. The dialog's result or dismissal is
 * routed through onFileSelected, which delivers it to whichever stored callback is set and then
 * clears that field. The activity must already contain the progress bar view and must be a
 * WebActivity.
 */
package com.bririrex.app.ui.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.PermissionUtils;
import com.bririrex.app.ui.widget.dialog.PicSelectDialog;
import com.bririrex.vcameraclient.R;

import java.io.File;

public class VWebChromeViewClient extends WebChromeClient {
    private String tag = "VWebChromeViewClient";
    private ProgressBar bar;
    private FragmentActivity fragmentActivity;
    public PicSelectDialog picSelectDialog;

    public VWebChromeViewClient(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
        // The bar is looked up once from the activity's current layout, so a view with the
        // wait_progress id must exist there before this client is built.
        bar = (ProgressBar) fragmentActivity.findViewById(R.id.wait_progress);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        System.out.println("");
        // Confirms the before-unload prompt without showing it; returning true tells WebView the
        // dialog was handled, so no default prompt appears.
        result.confirm();
        return true;
    }

    /**
     * The cast below throws ClassCastException if the activity passed to the constructor is not a
     * WebActivity.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        //更新当前webactivity的title
        ((WebActivity) (fragmentActivity)).updateTitle(title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Max is fixed at 100 on every call so WebView's 0–100 progress maps straight onto the
        // bar.
        bar.setMax(100);
        VLog.d(tag, "onProgressChanged newProgress:" + newProgress);
        // Below 100 the bar is shown and filled, e.g. 40 gives a 40% bar; at 100 it is hidden
        // until the next load reports progress again.
        if (newProgress < 100) {
            if (bar.getVisibility() == View.GONE) {
                bar.setVisibility(View.VISIBLE);
            }
            bar.setProgress(newProgress);
        } else {
            bar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    // 把选择结果回传给网页，null 表示未选择
    public void onFileSelected(Uri[] uris ) {
        // The array callback from onShowFileChooser is checked first; the single-Uri callback from
        // openFileChooser receives only the first element. A null array means nothing was chosen,
        // and each field is cleared after delivery so the same callback is not answered again.
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(uris);
            mUploadMessages = null;
        } else {
            if (mUploadMessage == null) return;
            mUploadMessage.onReceiveValue(uris == null ? null : uris[0]);
            mUploadMessage = null;
        }
    }

    /**
     * Set by onShowFileChooser and consumed by onFileSelected.
     */
    public ValueCallback<Uri[]> mUploadMessages;
    /**
     * Set by the openFileChooser overloads and consumed by onFileSelected.
     */
    public ValueCallback<Uri> mUploadMessage;


    private void navigationImageLib(int type) {
        // The dialog is created once and reused, so its dismiss and result listeners are attached
        // only here. Later calls just pick a mode and show it. A dismissal reports null, meaning
        // no selection.
        if (picSelectDialog == null) {
            picSelectDialog = new PicSelectDialog(fragmentActivity);
            picSelectDialog.setOnDismiss(() -> onFileSelected(null));
            picSelectDialog.setResultAction(result -> {
                VLog.v("WebView","navigationImageLib:"+result);
                if (TextUtils.isEmpty(result)){
                    onFileSelected(null);
                    return;
                }
                // A content URI string is handed back as a parsed Uri.
                if(result.startsWith("content://")){
                    onFileSelected(new Uri[]{Uri.parse(result)});
                }
                // Otherwise the result is treated as a file path, and a path with no existing file
                // is reported as no selection.
                File file = new File(result);
                if (file.exists())
                    onFileSelected(new Uri[]{Uri.fromFile(file)});
                else
                    onFileSelected(null);
            });
        }
        // Type 0 selects photo, 1 video and 2 any file; other values select no mode before the
        // dialog is shown.
        switch (type){
            case 0:
                picSelectDialog.choosePhoto();
                break;
            case 1:
                picSelectDialog.chooseVideo();
                break;
            case 2:
                picSelectDialog.chooseFile();
                break;
        }
        picSelectDialog.show();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        VLog.d("WebView", "input mode = " + fileChooserParams.getMode());
        VLog.d("WebView", "input name = " + fileChooserParams.getFilenameHint());
        VLog.d("WebView", "input title = " + fileChooserParams.getTitle());
        // Only the first accept type decides the mode: "image/png" opens the photo picker,
        // "video/mp4" the video picker, and anything else the file picker.
        String[] inputTypes = fileChooserParams.getAcceptTypes();
        if (inputTypes != null) {
            String type = fileChooserParams.getAcceptTypes()[0];
            VLog.d("WebView", "input accept types =" + type);
            // The callback is stored before the permission request because the picker's result
            // arrives later and must find it.
            mUploadMessages = filePathCallback;
            // The picker is opened from the action passed to requestStoragePermission, not
            // directly.
            PermissionUtils.requestStoragePermission(fragmentActivity,()->{
                if(type.startsWith("image/")){
                    navigationImageLib(0);
                } else if (type.startsWith("video/")){
                    navigationImageLib(1);
                } else {
                    navigationImageLib(2);
                }
                return null;
            });


        }

        // Returning true tells WebView this client handles the chooser request.
        return true;
    }

    /**
     * These overloads do not override WebChromeClient methods. Each stores the single-Uri callback
     * and opens the photo picker, whatever acceptType or capture says.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        mUploadMessage = uploadMsg;
        navigationImageLib(0);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        navigationImageLib(0);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        mUploadMessage = uploadMsg;
        navigationImageLib(0);
    }

    public static final int FILECHOOSER_RESULTCODE = 16;
}
