/*
 * Request payload carrying the app's package name, a code, a timestamp and flags, written to and
 * read from a PayloadStream in one fixed order, with CREATOR exposing a factory.
 */
package com.vivo.push.restructure.request.model;

import com.vivo.push.restructure.PushEnvironment;
import com.vivo.push.restructure.request.model.codec.PayloadStream;
import com.vivo.push.restructure.request.model.codec.RequestPayload;

import org.json.JSONException;

/**
 * 包名请求
 */
public final class PackageInfoRequest implements RequestPayload {
    /**
     * 创建包名请求工厂类
     */
    public static final PayloadFactory<PackageInfoRequest> CREATOR = new PackageInfoRequestFactory();

    /**
     * 包名
     */
    private String packageName;

    private int code;

    private long timestamp;

    private int flags;

    public PackageInfoRequest(final int code, final int flags) {
        // PushEnvironment must already hold a context, since the package name is read from it at
        // construction.
        this.packageName = PushEnvironment.getInstance().getContext().getPackageName();
        this.code = code;
        this.timestamp = 354L;
        this.flags = flags;
    }

    @Override
    public final void writeTo(PayloadStream stream) {
        // The order string, int, long, int must match the reading constructor below.
        stream.writeString(packageName);
        stream.writeInt(code);
        stream.writeLong(timestamp);
        stream.writeInt(flags);
    }

    /**
     * 构造函数 将流数据读入字段
     * @param inputStream
     */
    protected PackageInfoRequest(PayloadStream inputStream) {
        // On JSONException the stack trace is printed, fields read before the failure keep their
        // values, and the rest stay null or 0.
        try {
            packageName = inputStream.readString();
            code = inputStream.readInt();
            timestamp = inputStream.readLong();
            flags = inputStream.readInt();
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
