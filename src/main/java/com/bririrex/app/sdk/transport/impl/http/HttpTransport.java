/*
 * Sends commands to a device over HTTP, parses the replies into reply messages, and hands file
 * transfers to the upload and download helpers. init must come first: it stores the address that
 * baseUrl and fileUrl build urls from. When that address is missing, sendSynCmd answers
 * TRANSPORT_LAYER_ERR and download calls onDownError. sendSynCmd builds its request through
 * HttpRequestWifi, so commands use the Wi-Fi connection factory, then passes the status code and
 * body to parseReply. The country code is static and shared by all instances, while the set of
 * unlogged commands belongs to one instance.
 */
package com.bririrex.app.sdk.transport.impl.http;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.transport.model.HttpSendMsg;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.transport.utils.httpparalleldownload.ParallelDownloader;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Command and file transport to a device over HTTP (the camera's Wi-Fi).
 * A command is sent to http://addr:port + httpUrlPre + command (GET with the payload appended to
 * the command, POST with the payload as body). A JSON reply becomes a JsonRspMsg whose jsonRstData is the
 * reply's "data" object (or the whole reply when it has none) and whose faultNo is the reply's
 * "errcode"; an XML reply becomes an XmlRspMsg; an HTTP error gives faultNo HTTP_RSP_ERR and a
 * failed connection TRANSPORT_LAYER_ERR.
 */
public class HttpTransport implements ITransport {

    private static final String TAG = "HttpTransport";
    /**
     * Connect timeout and read timeout of each command, in ms (10 s each).
     */
    private static final int CMD_TIMEOUT = 10000;
    /** Country code of the phone, sent with each command */
    private static String countryCode = "";

    private HttpConnInfo connInfo;
    /**
     * Copy-on-write set, so commands can be added while other threads check it in sendSynCmd.
     * Entries match the command string exactly, before any GET payload is appended.
     */
    private final Set<String> noLogCmds = new CopyOnWriteArraySet<>();

    public static void setCountryCode(String code) {
        // null becomes empty, which sendSynCmd takes as no Country-Code header.
        countryCode = code == null ? "" : code;
    }

    /** Replies to this command are not logged */
    public void andFilterLog(String cmd) {
        if (cmd != null) {
            noLogCmds.add(cmd);
        }
    }

    @Override
    public void init(ConnInfo info) throws TransportUnInitiallizedException {
        if (info == null) {
            throw new TransportUnInitiallizedException("no connection info");
        }
        // An HttpConnInfo is kept as the same object, so later changes to it are seen. A plain
        // ConnInfo is copied into a new HttpConnInfo that keeps its address and port but takes
        // protocol "http" and an empty httpUrlPre from the HttpConnInfo constructor.
        if (info instanceof HttpConnInfo) {
            connInfo = (HttpConnInfo) info;
        } else {
            HttpConnInfo ci = new HttpConnInfo();
            ci.ipAddr = info.ipAddr;
            ci.port = info.port;
            connInfo = ci;
        }
    }

    @Override
    public ConnInfo getConInfo() {
        return connInfo;
    }

    private String baseUrl() throws TransportUnInitiallizedException {
        // Both a missing init and an init with no address end up here, and callers turn the
        // exception into TRANSPORT_LAYER_ERR or onDownError.
        if (connInfo == null || connInfo.ipAddr == null) {
            throw new TransportUnInitiallizedException("http transport has no address");
        }
        return connInfo.getBaseUrl();
    }

    @Override
    public RspMsg sendSynCmd(SendMsg sendMsg) {
        String cmd = sendMsg.sendCmdStr == null ? "" : sendMsg.sendCmdStr;
        String payload = sendMsg.payloadStr;
        // Only an HttpSendMsg with HTTP_METHOD_GET uses GET; any other SendMsg, including a plain
        // one, is posted.
        boolean get = sendMsg instanceof HttpSendMsg && ((HttpSendMsg) sendMsg).httpMethod == NetworkContast.HTTP_METHOD_GET;
        RspMsg rsp;
        try {
            String url = baseUrl() + (connInfo.httpUrlPre == null ? "" : connInfo.httpUrlPre) + cmd;
            HttpRequest req;
            if (get) {
                // A GET command ends with its parameter name (e.g. "...&par="), so the payload follows it directly.
                if (payload != null && payload.length() > 0) {
                    url += payload;
                }
                req = HttpRequestWifi.get(url);
            } else {
                req = HttpRequestWifi.post(url);
            }
            req.connectTimeout(CMD_TIMEOUT).readTimeout(CMD_TIMEOUT);
            if (countryCode.length() > 0) {
                req.header("Country-Code", countryCode);
            }
            // A POST with a null payload sends no body and no JSON content type.
            if (!get && payload != null) {
                req.contentType(HttpRequest.CONTENT_TYPE_JSON, HttpRequest.CHARSET_UTF8).send(payload);
            }
            int code = req.code();
            String body = req.body();
            // The bare command string, not the full url, decides whether the exchange is logged.
            if (!noLogCmds.contains(cmd)) {
                VLog.v(TAG, "cmd:" + cmd + " payload:" + payload + " code:" + code + " rsp:" + body);
            }
            rsp = parseReply(code, body);
        } catch (TransportUnInitiallizedException e) {
            VLog.e(TAG, e);
            rsp = new RspMsg();
            rsp.faultNo = ErrCode.TRANSPORT_LAYER_ERR;
        } catch (HttpRequest.HttpRequestException e) {
            VLog.e(TAG, "cmd:" + cmd + " failed", e);
            rsp = new RspMsg();
            rsp.faultNo = ErrCode.TRANSPORT_LAYER_ERR;
        }
        // Runs on success and on both failures, so every returned reply carries the sender's
        // device and paramObj.
        rsp.device = sendMsg.device;
        rsp.paramObj = sendMsg.paramObj;
        return rsp;
    }

    private RspMsg parseReply(int code, String body) {
        String text = body == null ? "" : body.trim();
        // Any status other than 200, including other 2xx codes, gives HTTP_RSP_ERR with the
        // trimmed body kept in dataStr.
        if (code != HttpURLConnection.HTTP_OK) {
            RspMsg rsp = new RspMsg();
            rsp.faultNo = ErrCode.HTTP_RSP_ERR;
            rsp.dataStr = text;
            return rsp;
        }
        // A body that starts with "<" after trimming is taken as XML; everything else, including
        // an empty body, goes to the JSON branch.
        if (text.startsWith("<")) {
            XmlRspMsg rsp = new XmlRspMsg();
            rsp.dataStr = text;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // External entities and DTDs are not fetched; a reply with a DOCTYPE still parses.
                try {
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (ParserConfigurationException e) {
                    // The first unsupported feature skips the ones after it, and parsing goes on
                    // with the parser's defaults.
                    VLog.v(TAG, "entity features unsupported by parser");
                }
                Document dom = dbf.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
                rsp.rstDom = dom;
            } catch (Exception e) {
                VLog.e(TAG, e);
                // A parse failure keeps dataStr but leaves rstDom null.
                rsp.faultNo = ErrCode.COMN_PHRASE_XML_ERR;
            }
            return rsp;
        }
        JsonRspMsg rsp = new JsonRspMsg();
        rsp.dataStr = text;
        try {
            // An empty body parses as {}, which gives faultNo 0 and an empty jsonRstData.
            JSONObject json = new JSONObject(text.isEmpty() ? "{}" : text);
            // A missing errcode counts as 0 (success), and so does a non-numeric one, through
            // optInt's fallback.
            rsp.faultNo = json.optInt("errcode", 0);
            Object data = json.opt("data");
            // Example: {"errcode":0,"data":{"n":1}} gives jsonRstData {"n":1}. A data string such
            // as "{\"n\":1}" is parsed from its text. An array, a number or no data gives the
            // whole reply.
            if (data instanceof JSONObject) {
                rsp.jsonRstData = (JSONObject) data;
            } else if (data instanceof String && ((String) data).trim().startsWith("{")) {
                rsp.jsonRstData = new JSONObject((String) data);
            } else {
                rsp.jsonRstData = json;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            // Invalid JSON, or a data string starting with "{" that does not parse, leaves
            // jsonRstData null.
            rsp.faultNo = ErrCode.COMN_PHRASE_JSON_ERR;
        }
        return rsp;
    }

    private String fileUrl(String fileId) throws TransportUnInitiallizedException {
        // Example: "//DCIM/a.jpg" becomes base + "/DCIM/a.jpg". A full http or https url is
        // returned untouched and needs no init. null gives the base url with a trailing slash.
        String path = fileId == null ? "" : fileId;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return baseUrl() + "/" + path;
    }

    @Override
    public void upload(String url, File source, UploadProgressListener progressListener) {
        try {
            // url is passed as given, not resolved through fileUrl; the uploader reports its own
            // failures to the listener from inside.
            new HttpFileUploader().startUpload(url, source, progressListener);
        } catch (TransportException e) {
            progressListener.onUpError(e);
        }
    }

    @Override
    public void download(String fileId, File destination, DownloadProgressListener progressListener, boolean needThird) {
        // needThird becomes unLimitBandwidth; downloads through this entry are single-threaded.
        download(fileId, destination, progressListener, needThird, false, 1);
    }

    /**
     * @param unLimitBandwidth the link allows full speed
     * @param parallel         download in threadNum parallel blocks
     */
    public void download(String fileId, File destination, DownloadProgressListener listener,
                         boolean unLimitBandwidth, boolean parallel, int threadNum) {
        String url;
        try {
            url = fileUrl(fileId);
        } catch (TransportUnInitiallizedException e) {
            VLog.e(TAG, e);
            if (listener != null) {
                listener.onDownError(e);
            }
            return;
        }
        // A parallel download that throws while being set up or started falls back to a
        // single-thread download of the same url. A threadNum of 1 or less never tries parallel.
        if (parallel && threadNum > 1) {
            try {
                new ParallelDownloader(url, destination, threadNum).startDownload(listener);
                return;
            } catch (Exception e) {
                VLog.e(TAG, "parallel download " + url + " failed, single thread instead", e);
            }
        }
        HttpDownloader downloader = new HttpDownloader();
        // Mode 1 caps the rate at 2 MB/s unless unLimitBandwidth is true.
        downloader.bandwidthMode = 1;
        try {
            downloader.downloadFile(url, destination, listener, unLimitBandwidth);
        } catch (java.io.IOException e) {
            VLog.e(TAG, "download " + url + " failed", e);
        }
    }
}
