/*
 * Fills each update entry row of item_update_info from an UpdateInfo. convert writes the title, an
 * optional notice and the description into three separate views, so these steps do not depend on
 * each other's order. The title prefers the product service's market name, the notice comes from a
 * JSON extend field, and the description uses the language-specific text with a fallback string.
 */
package com.bririrex.app.ui.widget.adapter.update;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.resmgr.model.ProductInfo;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.widget.listview.recyclerview.BaseRecyclerAdapter;
import com.bririrex.app.ui.widget.listview.recyclerview.viewholder.BaseRecyclerViewHolder;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;

public class UpdateInfoRecyclerAdapter extends BaseRecyclerAdapter<UpdateInfo> {

    private static final String TAG = "UpdateInfoRecyclerAdapt";

    public UpdateInfoRecyclerAdapter(Context context) {
        super(context, R.layout.item_update_info);

    }

    private void showContent(BaseRecyclerViewHolder holder, UpdateInfo updateInfo) {
        String updateDesc = updateInfo.getDesByLanguage();
        if (TextUtils.isEmpty(updateDesc)) {
            updateDesc = mContext.getString(R.string.about_update_no_des);
        }
        // A fixed upgrade notice is appended only for updateType 1 on this one model.
        if (updateInfo.updateType == 1 && "8008C-NNNB".equals(updateInfo.model)) {
            updateDesc += "\n注意：升级支架需要手机连接支架蓝牙并在支架附近升级，升级时长大约在7分钟左右，升级过程中请勿退出APP界面，并保持手机常亮";
        }

        // Turns literal backslash-n sequences in the text into real line breaks.
        holder.setText(R.id.tv_hint_desc, updateDesc.replace("\\n", "\n"));
    }

    private void showNotice(BaseRecyclerViewHolder holder, UpdateInfo updateInfo) {
        // This stays empty when extend is blank or unparsable or has no notice, and the note view
        // is then hidden.
        String strNote = "";
        try {
            if (!TextUtils.isEmpty(updateInfo.extend)) {
                JSONObject object = new JSONObject(updateInfo.extend);
                strNote = object.optString("notice");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        if (!TextUtils.isEmpty(strNote)) {
            holder.setText(R.id.tv_note_desc, strNote);
            // Visibility is set in both branches because a reused row may still carry the state of
            // a previous item.
            holder.setVisibility(R.id.tv_note_desc, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_note_desc, View.GONE);
        }
    }

    private void showTitle(BaseRecyclerViewHolder holder, UpdateInfo updateInfo) {


        ProductInfo product = AppLib.getInstance().productService.getProductInfo(updateInfo.model);
        String showName = product != null && !TextUtils.isEmpty(product.marketName)?product.marketName:updateInfo.getShowName();

        // Type 0 shows only App, and any other type shows the name followed by the version.
        if (updateInfo.updateType == 0) {
            holder.setText(R.id.tv_title, "App");
        } else {
            holder.setText(R.id.tv_title, showName + " " + updateInfo.version);
        }
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, int position, UpdateInfo item) {

        showTitle(holder, item);
        showNotice(holder, item);
        showContent(holder, item);
    }
}
