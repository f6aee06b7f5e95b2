/*
 * Client for QR-code binding. Each method posts a JSON body with the cookie from getCookie() to a
 * fixed endpoint, logs the exchange, and judges the reply through ServerRst. The public list
 * mQRCodeListBeanList is a local copy of the bound codes. queryQRCodeList replaces it, a
 * successful bind appends to it, rebind swaps the old entry for the server's new one, and unbind
 * removes the entry. The blacklist, check and call-record calls leave the list untouched. A bind
 * reuses the secret and key carried by a QRCodeCheckCode, so qrCodeCheck supplies its input.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeCallRecordBean;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeCheckCode;
import com.bririrex.app.sdk.bz.usermgr.model.account.QRCodeListBean;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRCodeNao extends AbsSrvDao {
    public final static String TAG = "QRCodeNao";
    /**
     * queryQRCodeList assigns the list object from ServerRst here instead of copying into the
     * existing list, so references taken earlier keep pointing at the old list.
     */
    public List<QRCodeListBean> mQRCodeListBeanList = new ArrayList<>();

    /**
     * Sends code as "secret" and type as "key". On success the object parsed by ServerRst is
     * returned in place of the fresh instance. Otherwise the fresh instance comes back with error
     * code -1 when an exception was thrown, or -2 when the reply was not a success.
     */
    public QRCodeCheckCode qrCodeCheck(String code, String type) {
        QRCodeCheckCode qrCodeCheckCode = new QRCodeCheckCode();
        final String url = ServerApi.QRCODE_CHECK_CODE;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            JSONObject js = new JSONObject();
            js.put("secret", code);
            js.put("key", type);
            req.send(js.toString());
            int code1 = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code1, rbody));
            ServerRst rst = ServerRst.makeObj(code1, rbody, QRCodeCheckCode.class);
            if (rst.isSuccess()){
                qrCodeCheckCode = (QRCodeCheckCode) rst.result;
                return qrCodeCheckCode;
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            qrCodeCheckCode.setErrorCode(-1);
            return qrCodeCheckCode;
        }
        qrCodeCheckCode.setErrorCode(-2);
        return qrCodeCheckCode;
    }

    /**
     * Returns true only when ServerRst reports success; a failed reply and an exception both give
     * false, so callers cannot tell them apart.
     */
    public boolean qrcodeAddToBlackList(long qrCodeId, long callRecordId) {
        final String url = ServerApi.QRCODE_ADD_BLACKLIST;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            JSONObject js = new JSONObject();
            js.put("qrCodeId", qrCodeId);
            js.put("callRecordId", callRecordId);
            req.send(js.toString());
            int code = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code, rbody));
            ServerRst rst = ServerRst.makeObj(code, rbody, null);
            if (rst.isSuccess()) {
                return true;
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return false;
    }

    /**
     * Returns the server code from ServerRst even when the reply is not a success, and -1 only
     * when an exception was thrown. The new binding is appended to the cache only on success.
     */
    public int qrcodeBind(QRCodeCheckCode qrCodeCheckCode, String phoneNo, String carSeries){
        final String url = ServerApi.QRCODE_BIND;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            JSONObject js = new JSONObject();
            js.put("secret", qrCodeCheckCode.getSecret());
            js.put("key", qrCodeCheckCode.getKey());
            js.put("phoneNo", phoneNo);
            js.put("carSeries", carSeries);
            req.send(js.toString());
            int code = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code, rbody));
            ServerRst rst = ServerRst.makeObj(code, rbody, QRCodeListBean.class);
            if (rst.isSuccess()) {
                mQRCodeListBeanList.add((QRCodeListBean) rst.result);
            }
            return rst.code;
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return -1;
    }

    /**
     * Returns groups of call records for one QR code, or null when the reply was not a success or
     * the request failed before the result list was created.
     */
    public List<List<QRCodeCallRecordBean>> qrcodeCallRecords(QRCodeListBean qrCodeListBean, boolean isBlacklist){
        final String url = ServerApi.QRCODE_CALL_RECORDS;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        List<List<QRCodeCallRecordBean>> rst = null;
        try {
            JSONObject js = new JSONObject();
            js.put("qrCodeId", qrCodeListBean.getId());
            js.put("isBlacklist", isBlacklist);
            req.send(js.toString());
            int code = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code, rbody));
            // This first parse is used only for its success status, with String as the element
            // type; the records are then taken from the raw body kept in original.
            ServerRst rst1 = ServerRst.makeListObj(code, rbody, String.class);
            if(rst1.isSuccess()){
                rst = new ArrayList<>();
                JSONObject rst1_o = new JSONObject(rst1.original);
                // each entry of "error_info" is a JSON list of call records
                JSONArray error_info = rst1_o.optJSONArray("error_info");
                // If error_info is absent, optJSONArray returns null and length() throws. The
                // catch then returns the empty list already created, not null. Likewise, a failure
                // on a later element returns the groups parsed up to that point.
                for(int i = 0; i < error_info.length(); i++){
                    List<QRCodeCallRecordBean> callRecordBeans = new ArrayList<>();
                    // Each element is read as text and parsed again as a list of
                    // QRCodeCallRecordBean. Reusing rst1 here drops the outer result, which is no
                    // longer needed once original has been read.
                    rst1 = ServerRst.makeListObj(code, error_info.getString(i), QRCodeCallRecordBean.class);
                    callRecordBeans.addAll((List<QRCodeCallRecordBean>) rst1.result);
                    rst.add(callRecordBeans);
                }
            }
            return rst;
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return rst;
    }

    /**
     * Posts the same qrCodeId and callRecordId pair as qrcodeAddToBlackList, but to the endpoint
     * for removal from the blacklist; true only on a success reply.
     */
    public boolean qrcodeMoveToBlackList(long qrCodeId, long callRecordId) {
        final String url = ServerApi.QRCODE_REMOVE_BLACKLIST;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            JSONObject js = new JSONObject();
            js.put("qrCodeId", qrCodeId);
            js.put("callRecordId", callRecordId);
            req.send(js.toString());
            int code = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code, rbody));
            ServerRst rst = ServerRst.makeObj(code, rbody, null);
            if (rst.isSuccess()) {
                return true;
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return false;
    }

    /**
     * Sends the code's id with a new phone number and car series. On success the old entry is
     * removed with List.remove, which matches by equals, so qrCodeListBean must be in the cache
     * (or equal to an element) or the stale entry stays beside the new one. Returns the server
     * code, or -1 on exception.
     */
    public int qrcodeReBind(QRCodeListBean qrCodeListBean, String phoneNo, String carSeries) {
        final String url = ServerApi.QRCODE_REBIND;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            JSONObject js = new JSONObject();
            js.put("qrCodeId", qrCodeListBean.getId());
            js.put("phoneNo", phoneNo);
            js.put("carSeries", carSeries);
            req.send(js.toString());
            int code = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code, rbody));
            ServerRst rst = ServerRst.makeObj(code, rbody, QRCodeListBean.class);
            if (rst.isSuccess()) {
                mQRCodeListBeanList.remove(qrCodeListBean);
                mQRCodeListBeanList.add((QRCodeListBean) rst.result);
            }
            return rst.code;
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return -1;
    }

    /**
     * The cache drops qrCodeListBean only on a success reply, and only if List.remove finds it by
     * equals. Returns the server code, or -1 on exception.
     */
    public int qrcodeRemoveBinding(QRCodeListBean qrCodeListBean){
        final String url = ServerApi.QRCODE_UNBIND;
        final HttpRequest req = HttpRequest.post(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            JSONObject js = new JSONObject();
            js.put("qrCodeId", qrCodeListBean.getId());
            req.send(js.toString());
            int code = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url, js, code, rbody));
            ServerRst rst = ServerRst.makeObj(code, rbody, null);
            if (rst.isSuccess()) {
                mQRCodeListBeanList.remove(qrCodeListBean);
            }
            return rst.code;
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return -1;
    }

    /**
     * Issues a GET without sending a body and reads the status directly. When the reply succeeds
     * with a non-null list, the cache is replaced and returned. On any failure null is returned
     * and the cache is left as it was.
     */
    public List<QRCodeListBean> queryQRCodeList(){
        final String url = ServerApi.QRCODE_LIST;
        final HttpRequest req = HttpRequest.get(url);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        try {
            int code1 = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code1, rbody));
            ServerRst rst = ServerRst.makeListObj(code1, rbody, QRCodeListBean.class);
            if (rst.isSuccess() && rst.result != null) {
                mQRCodeListBeanList = (List<QRCodeListBean>) rst.result;
                return mQRCodeListBeanList;
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return null;
    }
}
