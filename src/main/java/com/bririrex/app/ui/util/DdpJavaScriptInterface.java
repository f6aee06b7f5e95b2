/*
 * Bridges H5 pages to the app: methods marked @JavascriptInterface can be called from page scripts
 * once the object is added to a WebView. beltetixH5ToAppTransfer takes a JSON envelope with "head"
 * and "params", and parseJsonInfo stores their fields in instance fields. The msgID then picks the
 * action: open a third-party app, return user info as JSON, or start warranty activation. The
 * other bridge methods return the user id, toast a message, or set the WebActivity title.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.shopping.util.WareUtil;
import com.bririrex.vcameraclient.R;

import java.io.File;

import org.json.JSONObject;

/**
 * js调用java
 * 
 *
 */
public class DdpJavaScriptInterface {

    private static final String TAG = "JavaScriptUtils";
    private static DdpJavaScriptInterface instance;
    private final String GET_USER_INFO_TYPE = "GET_APP_USERINFO";
    private final String ACTIVATE_THIRD_APP = "ACTIVATE_THIRD_APP";
    private final String ACTIVATE_EXTENDED_WARRANTY = "ACTIVATE_EXTENDED_WARRANTY";
    // 上下文对象
    private Context context;
    private boolean isAck;
    private boolean ackNeedResponse;
    private String transId;
    private String msgId = "";
    private int appId;
    private int type;
    private final int APPID_JD = 1;
    private final int TO_COMPON_PAGE = 3;
    private final String JD_PACKAGE_NAME = "com.jingdong.app.mall";
    private String url;

    /**
     * Later calls return the first instance, which keeps the first context even when a different
     * one is passed.
     */
    public static DdpJavaScriptInterface getInstance(Context context) {
        if (instance == null) {
            synchronized (DdpJavaScriptInterface.class) {
                if (instance == null) {
                    instance = new DdpJavaScriptInterface(context);
                }
            }
        }
        return instance;
    }

    /**
     * set context
     * @param context1 context
     */
    public DdpJavaScriptInterface(Context context1) {
        context = context1;
    }

    public static String getHeadInfo(){
        JSONObject headObject = new JSONObject();

        return null;
    }

    //    跳转第三方解析
    //    {"transID":"201904181506235","msgID":"ACTIVATE_THIRD_APP","isAck":false,"needAck":false}
    //    {"appid":1,"type":3,"url":"www.jd.com"}
    private  boolean hasAppInstall(String packageName){
       // Counts an app as installed when its data directory path exists.
       return new File("/data/data/"+packageName).exists();
    }

    /**
     * Parsed values persist in fields between calls. Missing keys give "" for strings, 0 for ints
     * and false for booleans. A head that fails to parse leaves msgId as it was. An empty or
     * unparsable params leaves appId, type and url from the previous call.
     */
    private void parseJsonInfo(String headData,String paramsData){
        try {
            JSONObject headObject = new JSONObject(headData);
            transId = headObject.optString("transID");
            msgId = headObject.optString("msgID");
            isAck = headObject.optBoolean("isAck");
            ackNeedResponse = headObject.optBoolean("needAck");
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        if (!android.text.TextUtils.isEmpty(paramsData)) {
            try {
                JSONObject paramsObject = new JSONObject(paramsData);
                appId = paramsObject.optInt("appid");
                type = paramsObject.optInt("type");
                url = paramsObject.optString("url");
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage());
            }
        }
    }

    private void toThirdAppActivity(int appId,int type,String url){
        // Only appId 1 with type 3 does anything; every other pair returns without action.
        if (appId == APPID_JD) {//京东商城
            if (type == TO_COMPON_PAGE){
                if (!hasAppInstall(JD_PACKAGE_NAME)){
                    VToast.makeLong(context.getString(R.string.title_not_install_jd));
                    return;
                }
                // The page's url is placed between single quotes inside the deep link's JSON
                // params.
                String jdUrl = "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"getCoupon\",\"url\":'"+url+"'}";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(jdUrl));
                context.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public String beltetixH5ToAppTransfer(String result) {
        VLog.v(TAG, "beltetixH5ToAppTransfer;result:" + result);
        if (android.text.TextUtils.isEmpty(result)) {
            return null;
        }
        String headData = "";
        String paramsData = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString returns a nested object as its JSON text, so head and params may arrive as
            // objects or as strings. parseJsonInfo parses them again.
            headData = jsonObject.optString("head");
            paramsData = jsonObject.optString("params");
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        // Without a head there is no msgID, so nothing runs.
        if (android.text.TextUtils.isEmpty(headData)){
            return null;
        }
        parseJsonInfo(headData,paramsData);
        VLog.v(TAG, "beltetixH5ToAppTransfer;head:" + headData+"param"+paramsData);
        // Only GET_APP_USERINFO returns data; the other actions and unknown ids return null.
        if (msgId.equals(ACTIVATE_THIRD_APP)){//{"transID":"201904181506235","msgID":"ACTIVATE_THIRD_APP","isAck":false,"needAck":false}
            //{"appid":1,"type":3,"url":"www.jd.com"}
            toThirdAppActivity(appId,type,url);
        }else if (msgId.equals(GET_USER_INFO_TYPE)){//{"transID":"201904181506235","msgID":"GET_APP_USERINFO","isAck":false,"needAck":false}
            //terminal：为用户终端唯一标识
            //devinfo：为设备相关信息，目前包括用户绑定设备数量
            return getUserInfo();
        } else if (msgId.equals(ACTIVATE_EXTENDED_WARRANTY)){
            WareUtil.activateExtendedWarranty();
        }
        return null;
    }

    /**
     * Collects flags from PersonalInfoUtils into one JSON object. The user, when present, is
     * converted with Gson and has its "grade" field removed before being nested under "user".
     */
    public String getPersonalInfo(){
        PersonalInfoUtils instance = PersonalInfoUtils.INSTANCE;
        int order = instance.getOrder();
        boolean device = instance.getDevice();
        boolean story = instance.getStory();
        boolean wechatBind = instance.getWechatBind();
        User user = instance.getUser();
        boolean bank = instance.getBank();
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("order",order);
            jsonObject.addProperty("device",device);
            jsonObject.addProperty("story",story);
            jsonObject.addProperty("wechatBind",wechatBind);
            jsonObject.addProperty("bank",bank);
            if (user != null) {
                JsonObject asJsonObject = JsonParser.parseString(GsonUtils.toJson(user)).getAsJsonObject();
                asJsonObject.remove("grade");
                jsonObject.add("user",asJsonObject );
            }
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }
    /**
     * Builds the reply for GET_APP_USERINFO, e.g.
     * {"terminal":…,"devinfo":{"count":2},"isThereAnyExtendedWarrantyActivity":false}, with no
     * user fields when logged out. On a JSON error, the fields already added are still returned.
     */
    public String getUserInfo(){
        //terminal   用户终端id
        // devinfo  用户设备信息（目前只暴露出当前登录用户的设备数量）
        User user = AppLib.getInstance().userMgr.getUser();
        int size = AppLib.getInstance().devMgr.getDevs().size();
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("terminal", AppLib.getInstance().phoneMgr.getImei());
            if (user != null) {
                userObject.put("username", user.loginName);//用户名
                userObject.put("nickname", user.nickName); //昵称
                userObject.put("phoneNo",user.phoneNo);//电话
                userObject.put("sex",user.sex);//性别
                userObject.put("location",user.location);//地区
            }
            JSONObject devObject = new JSONObject();
            devObject.put("count", size);
            userObject.put("devinfo", devObject);
            userObject.put("isThereAnyExtendedWarrantyActivity",WareUtil.isThereAnyExtendedWarrantyActivity());
            VLog.v(TAG, "getUserInfo，userObject = "+userObject);
        } catch (Exception e) {
            VLog.v(TAG, e.getMessage());
        }
        return userObject.toString();
    }

    /**
     * 获取UssID
     * @return UssId, empty while no user is logged in
     */
    @JavascriptInterface
    public String getUssid(){
        // Returns "" when logged out. Otherwise it shows the id in a toast and returns it as text.
        User user = AppLib.getInstance().userMgr.getUser();
        if (user == null) {
            return "";
        }
        Toast.makeText(context, user.id+"", Toast.LENGTH_LONG).show();
        return user.id+"";
    }

    /**将H5的JS代码传来的消息以Toast显示
     * @param data
     * @param paramsData
     */
    @JavascriptInterface
    public void postMessage(String data,String paramsData) {
        // Shows the two strings joined with no separator.
        Toast.makeText(context,data+paramsData, Toast.LENGTH_LONG).show();
    }

    /**根据H5传来的Title设置WebActivity的标题
     * @param title
     */
    @JavascriptInterface
    public void setTitle(String title){
        // Bridge calls arrive on a background thread, so the title is set on the UI thread.
        // Contexts other than WebActivity ignore the call.
        if (context instanceof WebActivity){
            ((WebActivity) context).runOnUiThread(() -> ((WebActivity) context).tvTitle.setText(title));
        }
    }
}
