// Stand-in for the old Qiniu SDK's IO (not served): the form upload (token, key, x: params and the file, posted as
// multipart/form-data to Conf.UP_HOST) on its own thread, reporting progress, the JSON answer or the failure to its callback.
package com.qiniu.io;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.conf.Conf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class IO {
    public static void putFile(String uptoken, String key, File file, PutExtra extra, JSONObjectRet ret) {
        if (ret == null) {
            return;
        }
        if (file == null || !file.exists()) {
            ret.onFailure(new FileNotFoundException("file not exists: " + file));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("token", uptoken);
        if (key != null) {
            fields.put("key", key);
        }
        if (extra != null && extra.params != null) {
            for (Map.Entry<String, String> p : extra.params.entrySet()) {
                if (p.getKey().startsWith("x:") && p.getValue() != null) {
                    fields.put(p.getKey(), p.getValue());
                }
            }
        }
        new Thread(() -> {
            JSONObject answer;
            try {
                answer = post(fields, file, ret);
            } catch (Exception e) {
                ret.onFailure(e);
                return;
            }
            ret.onSuccess(answer);
        }, "qiniu-upload").start();
    }

    private static JSONObject post(Map<String, String> fields, File file, JSONObjectRet ret) throws Exception {
        String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(f.getKey())
                    .append("\"\r\n\r\n").append(f.getValue()).append("\r\n");
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(file.getName()).append("\"\r\nContent-Type: ")
                .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
        byte[] start = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();

        HttpURLConnection c = (HttpURLConnection) new URL(Conf.UP_HOST).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.setFixedLengthStreamingMode(start.length + total + end.length);
            try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(start);
                byte[] buffer = new byte[16 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    ret.onProcess(sent, total);
                }
                out.write(end);
            }
            int code = c.getResponseCode();
            InputStream body = code < 400 ? c.getInputStream() : c.getErrorStream();
            String text = body == null ? "" : read(body);
            if (code != 200) {
                throw new IOException("upload answered HTTP " + code + ": " + text);
            }
            return new JSONObject(text);
        } finally {
            c.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = body.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
