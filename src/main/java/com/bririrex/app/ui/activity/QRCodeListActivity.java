/*
 * Keeps the shared qrCodes list, drawn by the inner adapter, in step with the account service.
 * onCreate seeds it from the service's cached list so that rows appear at once, and each onResume
 * replaces it with a fresh server query. Rows are drawn as ZXing bitmaps sized from qrSize. The
 * per-row menu leads to rebinding, to unbinding, which reloads the list when it succeeds, or to
 * saving the image to Pictures. A reload that comes back empty closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeListBean;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.ActivityQrCodeMyQrCodeBinding;
import com.bririrex.vcameraclient.databinding.ItemQrCodeMyQrCodeBinding;
import com.bririrex.vcameraclient.databinding.QrCodeButtomDlgLayoutBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's move-car QR codes: each code with its car and phone number; its menu rebinds, removes
 * the binding or saves the code image. The list is the one the account service last fetched and
 * is fetched again on every resume.
 */
public class QRCodeListActivity extends AbsActionbarActivity {
    private static final String TAG = "QRCodeListActivity";
    private ActivityQrCodeMyQrCodeBinding binding;
    /**
     * Backs the adapter and is only changed in place with clear and addAll on the main thread, so
     * the adapter always reads the current contents.
     */
    private final List<QRCodeListBean> qrCodes = new ArrayList<>();
    private QRCodeAdapter adapter;
    /**
     * Side of each square code in pixels, a third of the screen width; for example, 360 on a
     * screen 1080 pixels wide.
     */
    private int qrSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already started finishing, no views or adapter are built.
        if (isFinishing()) {
            return;
        }
        binding = ActivityQrCodeMyQrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_qr_code_bind);
        }
        qrSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new QRCodeAdapter();
        binding.rvQrCode.setLayoutManager(new LinearLayoutManager(this));
        binding.rvQrCode.setAdapter(adapter);
        // The cached list gives content right away, before the network reload in onResume replaces
        // it.
        qrCodes.addAll(AppLib.getInstance().userMgr.qrCodeNao.mQRCodeListBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadQRCodes();
    }

    private void loadQRCodes() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, List<QRCodeListBean>>() {
            @Override
            protected List<QRCodeListBean> doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.qrCodeNao.queryQRCodeList();
            }

            @Override
            protected void onPostExecute(List<QRCodeListBean> list) {
                if (isDestroy()) {
                    return;
                }
                // A null result means the query failed; the old rows stay and only a toast is
                // shown.
                if (list == null) {
                    VToast.makeShort(R.string.svr_network_err);
                    return;
                }
                qrCodes.clear();
                qrCodes.addAll(list);
                adapter.notifyDataSetChanged();
                // An empty list from the server closes the screen, for example after the last code
                // has been unbound.
                if (qrCodes.isEmpty()) {
                    finish();
                }
            }
        });
    }

    private Bitmap encode(String content) {
        try {
            // Any encoding failure yields null, so the row shows no image and saveQRCode does
            // nothing.
            return new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, qrSize, qrSize);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    private void showMenu(QRCodeListBean bean) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        QrCodeButtomDlgLayoutBinding menu = QrCodeButtomDlgLayoutBinding.inflate(LayoutInflater.from(this));
        dialog.setContentView(menu.getRoot());
        // The call records of a code have no page in this app.
        menu.tvQrCodeCallRecords.setVisibility(View.GONE);
        menu.tvQrCodeUpdateBind.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(this, QRCodeBindActivity.class);
            intent.putExtra("extra_qrcodelistbean", bean);
            startActivity(intent);
        });
        menu.llQrCodeRemoveBinding.setOnClickListener(v -> {
            dialog.dismiss();
            removeBinding(bean);
        });
        menu.tvQrCodeDownloadQrCode.setOnClickListener(v -> {
            dialog.dismiss();
            saveQRCode(bean);
        });
        dialog.show();
    }

    private void removeBinding(QRCodeListBean bean) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return AppLib.getInstance().userMgr.qrCodeNao.qrcodeRemoveBinding(bean);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (isDestroy()) {
                    return;
                }
                // Only a zero result counts as success and reloads the list; null or any other
                // value shows the network error.
                if (result != null && result == 0) {
                    loadQRCodes();
                } else {
                    VToast.makeShort(R.string.svr_network_err);
                }
            }
        });
    }

    private void saveQRCode(QRCodeListBean bean) {
        Bitmap bitmap = encode(bean.getContent());
        if (bitmap == null) {
            return;
        }
        // The image goes to the shared Pictures directory as qrcode_ followed by the bean id and
        // .png. The toast with the full path appears only when the save succeeds; a failed save
        // shows nothing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String name = "qrcode_" + bean.getId() + ".png";
        if (ImgUtils.saveBitmap(dir.getAbsolutePath(), name, bitmap, true)) {
            VToast.makeShort(getString(R.string.saved_format, new File(dir, name).getAbsolutePath()));
        }
    }

    private final class QRCodeAdapter extends RecyclerView.Adapter<QRCodeAdapter.Holder> {
        final class Holder extends RecyclerView.ViewHolder {
            final ItemQrCodeMyQrCodeBinding item;

            Holder(ItemQrCodeMyQrCodeBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemQrCodeMyQrCodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            QRCodeListBean bean = qrCodes.get(position);
            // The bitmap is encoded again each time the row is bound, at qrSize by qrSize.
            holder.item.ivQrCode.setImageBitmap(encode(bean.getContent()));
            holder.item.tvQrCodeCarType.setText(bean.getCarSeries());
            holder.item.tvQrCodeBindPhoneNumber.setText(bean.getPhoneNo());
            // The menu gets the bean bound to this row when it was bound.
            holder.item.ivQrCodeMore.setOnClickListener(v -> showMenu(bean));
        }

        @Override
        public int getItemCount() {
            return qrCodes.size();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
