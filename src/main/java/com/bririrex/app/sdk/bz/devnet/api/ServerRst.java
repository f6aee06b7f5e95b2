/*
 * Turns an HTTP status and response body into an immutable result holding the status, a numeric
 * code, a typed result and the original text, built only through the static factories because the
 * constructor is private. Each factory follows one shape: on status 200 it reads an envelope whose
 * error_code and error_info fields carry the outcome, converting error_info into a JSONObject,
 * list, mapped object or string when error_code is 0, and the list and object factories also
 * accept a bare body without that envelope. On any other status, or when parsing throws, the code
 * comes from ServerUtils.handleErrRsp on the raw body, and isSuccess then checks only that code.
 */
package com.bririrex.app.sdk.bz.devnet.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServerRst<T> {

    public static final String TAG = "ServerRst";

    /**
     * One mapper from JsonUtils, shared by every factory for the Jackson conversions.
     */
    private static ObjectMapper omapper = JsonUtils.getObjectMapper();

    /** HTTP 状态. */
    public final int httpStatus;

    /** Code. */
    public final int code;

    /** 结果对象. */
    public final T result;

    /** 原始JSON. */
    public final String original;

    private ServerRst(int httpStatus, int code, T result, String original){
        this.httpStatus = httpStatus;
        this.code = code;
        this.result = result;
        this.original = original;
    }

    /**
     * Result is the whole response when error_code is absent or null, the error_info object when
     * error_code is 0, and the whole response again when error_code is nonzero; a body that is not
     * JSON leaves the result null.
     */
    public static ServerRst<JSONObject> makeJson(int httpStatus, String rstStr){
        int rstCode = 0;
        JSONObject obj = null;
        try{
            if(httpStatus == 200){
                    JSONObject json = new JSONObject(rstStr);
                    // the whole response stays the result unless error_info can be read
                    obj = json;
                    if(!json.isNull("error_code")){
                        rstCode = json.optInt("error_code");
                        if(rstCode == 0) {
                            JSONObject info = json.optJSONObject("error_info");
                            // optJSONObject yields null when error_info holds an object written as
                            // quoted text, so that text is parsed; if it is not valid JSON the
                            // constructor throws and the catch branch sets the code.
                            if(info == null){
                                String data = json.optString("error_info");
                                info = new JSONObject(data);
                            }
                            obj = info;
                        }else{
                            // The code read from error_code is kept; the return of handleErrRsp is
                            // not used here, unlike on the non-200 and exception paths.
                            ServerUtils.handleErrRsp(json);
                        }
                    }
            }else{
                rstCode = ServerUtils.handleErrRsp(rstStr);
            }
        }catch (Exception e){
            // Any throw, including a body that is not JSON, replaces the code with the one
            // handleErrRsp derives from the raw text.
            rstCode = ServerUtils.handleErrRsp(rstStr);
            VLog.e(TAG, e);
        }
        return new ServerRst<JSONObject>(httpStatus, rstCode, obj, rstStr);
    }

    public static ServerRst<ArrayList> makeListObj(int httpStatus, String rstStr, Class<?> objType){
        int rstCode = 0;
        ArrayList list = null;

        try{
            if(httpStatus == 200){
                // Only a body that starts with a brace, ends with one and mentions error_code is
                // treated as an envelope; anything else, such as a bare JSON array, is mapped
                // straight to a list of objType.
                if(rstStr.startsWith("{") && rstStr.endsWith("}") && rstStr.contains("error_code")){
                    JSONObject json = new JSONObject(rstStr);
                    if(!json.isNull("error_code")){
                        rstCode = json.optInt("error_code");
                        if(rstCode == 0){
                            String data = json.optString("error_info");
                            // error_info is read as text, so it must hold the serialized array of
                            // objType elements.
                            list = (ArrayList) JsonUtils.toObjectList(omapper, data, ArrayList.class, objType);
                        }else{
                            ServerUtils.handleErrRsp(json);
                        }
                    }
                }else{
                    list = (ArrayList) JsonUtils.toObjectList(omapper, rstStr, ArrayList.class, objType);
                }
            }else{
                rstCode = ServerUtils.handleErrRsp(rstStr);
            }
        }catch (Exception e){
            rstCode = ServerUtils.handleErrRsp(rstStr);
            VLog.e(TAG, e);
        }
        return new ServerRst<ArrayList>(httpStatus, rstCode, list, rstStr);
    }

    public static ServerRst<ArrayList> makeListObjHasData(int httpStatus, String rstStr, Class<?> objType){
        int rstCode = 0;
        ArrayList list = null;

        try{
            if(httpStatus == 200){
                if(rstStr.startsWith("{") && rstStr.endsWith("}") && rstStr.contains("error_code")){
                    JSONObject json = new JSONObject(rstStr);
                    if(!json.isNull("error_code")){
                        rstCode = json.optInt("error_code");
                        if(rstCode == 0){
                            // Here error_info must be an object with a data array; if data is
                            // missing, optJSONArray returns null, toString throws, and the catch
                            // branch sets the code.
                            JSONObject jsonObject = new JSONObject(json.optString("error_info"));
                            String data = jsonObject.optJSONArray("data").toString();
                            list = (ArrayList) JsonUtils.toObjectList(omapper, data, ArrayList.class, objType);
                        }else{
                            ServerUtils.handleErrRsp(json);
                        }
                    }
                }else{
                    list = (ArrayList) JsonUtils.toObjectList(omapper, rstStr, ArrayList.class, objType);
                }
            }else{
                rstCode = ServerUtils.handleErrRsp(rstStr);
            }
        }catch (Exception e){
            rstCode = ServerUtils.handleErrRsp(rstStr);
            VLog.e(TAG, e);
        }
        return new ServerRst<ArrayList>(httpStatus, rstCode, list, rstStr);
    }

    public static <T> ServerRst<T> makeObj(int httpStatus, String rstStr, Class<T> objClazz){
        int rstCode = 0;
        T obj = null;
        try{
            if(httpStatus == 200){
                // A plain substring test: any body containing the text error_code, even inside a
                // value, is parsed as an envelope; otherwise the whole body is mapped to objClazz.
                if(rstStr.contains("error_code")){
                    JSONObject json = new JSONObject(rstStr);
                    if(!json.isNull("error_code")){
                        rstCode = json.optInt("error_code");
                        if(rstCode == 0){
                            String data = json.optString("error_info");
                            obj = omapper.readValue(data, objClazz);
                        }else{
                            ServerUtils.handleErrRsp(json);
                        }
                    }
                }else{
                    obj = omapper.readValue(rstStr, objClazz);
                }
            }else{
                rstCode = ServerUtils.handleErrRsp(rstStr);
            }
        }catch (Exception e){
            rstCode = ServerUtils.handleErrRsp(rstStr);
            VLog.e(TAG, e);
        }
        return new ServerRst<T>(httpStatus, rstCode, obj, rstStr);
    }

    public static ServerRst<String> makeString(int httpStatus, String rstStr){
        int rstCode = 0;
        String obj = null;
        try{
            if(httpStatus == 200){
                // the raw response stays the result unless error_info is returned
                obj = rstStr;
                // If the body is not JSON this throws after obj was already set, so the caller
                // still gets the raw text as result together with the code from handleErrRsp.
                JSONObject json = new JSONObject(rstStr);
                if(!json.isNull("error_code")){
                    rstCode = json.optInt("error_code");
                    if(rstCode == 0){
                        String data = json.optString("error_info");
                        obj = data;
                    }else{
                        ServerUtils.handleErrRsp(json);
                    }
                }
            }else{
                rstCode = ServerUtils.handleErrRsp(rstStr);
            }
        }catch (Exception e){
            rstCode = ServerUtils.handleErrRsp(rstStr);
            VLog.e(TAG, "捕获到异常",e);
        }
        return new ServerRst<>(httpStatus, rstCode, obj, rstStr);
    }

    /**
     * Only the code is checked, not httpStatus, so a 200 response whose error_code is absent or
     * null also counts as success.
     */
    public boolean isSuccess(){
        return code==0? true : false;
    }

    @Override
    public String toString() {
        return "ServerRst{" +
                "original='" + original + '\'' +
                '}';
    }
}
