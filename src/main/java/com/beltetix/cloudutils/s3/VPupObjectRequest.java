/*
 * Builds an S3 PutObjectRequest aimed at the bucket and key of a VTokenS3, from either a file or a
 * stream, and pairs it with a LoadInfo that progress code updates. The file form records the local
 * path and the file length. The stream form first copies every byte into memory so that the exact
 * content length can be set.
 */
package com.beltetix.cloudutils.s3;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.beltetix.cloudutils.LoadInfo;
import com.beltetix.cloudutils.VTokenS3;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One object to put into S3, with its upload state.
 */
public class VPupObjectRequest {
    public final PutObjectRequest putRequest;
    /**
     * Created with each request; getRequest fills in its length and paths.
     */
    public final LoadInfo loadInfo = new LoadInfo();
    /** Set by the progress listener when S3 reports the put as completed */
    public volatile boolean completed = false;

    private VPupObjectRequest(PutObjectRequest putRequest) {
        this.putRequest = putRequest;
    }

    public static VPupObjectRequest getRequest(VTokenS3 token, File file) {
        // The key is token.getKey(), which is prePath followed by relativePath; the same string is
        // kept as remotePath.
        VPupObjectRequest r = new VPupObjectRequest(new PutObjectRequest(token.bucketName, token.getKey(), file));
        r.loadInfo.length = file.length();
        r.loadInfo.locaPath = file.getAbsolutePath();
        r.loadInfo.remotePath = token.getKey();
        return r;
    }

    /**
     * Reads the stream into memory to know its length.
     */
    public static VPupObjectRequest getRequest(VTokenS3 token, InputStream in, String contentType) throws IOException {
        // Reads in 16 KB chunks until read returns -1, so the whole stream ends up on the heap
        // before the request exists.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[16 * 1024];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        byte[] data = buf.toByteArray();
        ObjectMetadata meta = new ObjectMetadata();
        // Set from the buffered array, so it equals the number of bytes the request will send.
        meta.setContentLength(data.length);
        if (contentType != null) {
            meta.setContentType(contentType);
        }
        VPupObjectRequest r = new VPupObjectRequest(
                new PutObjectRequest(token.bucketName, token.getKey(), new ByteArrayInputStream(data), meta));
        // locaPath stays null, because a stream has no local file.
        r.loadInfo.length = data.length;
        r.loadInfo.remotePath = token.getKey();
        return r;
    }

    @Override
    public String toString() {
        return "VPupObjectRequest{" + loadInfo + ", completed=" + completed + "}";
    }
}
