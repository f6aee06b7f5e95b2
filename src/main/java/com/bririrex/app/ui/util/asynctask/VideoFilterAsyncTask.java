/*
 * Base class for the media tasks that shows one waiting dialog while a task runs. All dialog work
 * is posted to the global handler: the constructor creates the dialog, onPreExecute shows it, and
 * onPostExecute dismisses it if it is showing. The context is held weakly.
 */
package com.bririrex.app.ui.util.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.vcameraclient.R;

import java.lang.ref.WeakReference;

public abstract class VideoFilterAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected final WeakReference contextRef;
	private WaitingDialog waitingDialog;

	public VideoFilterAsyncTask(Context context) {
		this.contextRef = new WeakReference<Context>(context);
		// Creation is posted, so it may run after the constructor returns.
		// getOrCreateWaitingDialog keeps this idempotent.
		this.runOnUiThread(() -> {
			getOrCreateWaitingDialog(context);
		});
	}

	private WaitingDialog getOrCreateWaitingDialog(Context context) {
		if (waitingDialog == null) {
			waitingDialog = WaitingDialog.createGeneralDialog(context, context.getString(R.string.comm_waiting));
		}
		return waitingDialog;
	}

	@Override
	protected void onPostExecute(Result audioResult) {
		this.runOnUiThread(() -> {
                    if (waitingDialog != null && waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onPreExecute() {
        this.runOnUiThread(() -> {
            // If creation has not run yet, this call creates the dialog.
            WaitingDialog dialog = getOrCreateWaitingDialog((Context) contextRef.get());
            dialog.show();
        });
    }

    public void runOnUiThread(Runnable runnable) {
		AppLib.getInstance().globalHandler.post(runnable);
	}
}
