/*
 * Checks an RSA signature with SHA-256 over a text, using the public key of a certificate bundled
 * in the app's assets. SHA256Equals decodes the hex signature, loads the key, and hands both with
 * the text to verity, turning any exception into false.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.AppLib;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Iterator;

/**
 * RSA签名验证
 */

public class RSAUtils {

    public static boolean   SHA256Equals(String content, String sha256Val) {
        try {
            // The key is read from assets on every call; a null key makes verification throw,
            // which the catch turns into false.
            PublicKey publicKey = exportPublicKeyFromCert();
            byte[] sha256Bytes = parseHexStr2Byte(sha256Val);

            return verity(publicKey,sha256Bytes,content);
        } catch (Exception e) {
            VLog.e("RSAUtils",e.toString());
            return false;
        }
    }

    //从证书中导出公钥
    public static PublicKey exportPublicKeyFromCert() {
        InputStream inputStream = null;
        try {
            // AppLib's appContext must already be set when this runs.
            inputStream = AppLib.getInstance().appContext.getAssets().open("ddp_323.crt");
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> collection = certificatefactory.generateCertificates(inputStream);
            Iterator<? extends Certificate> iterator = collection.iterator();
            // Only the first certificate in the file is used; a file with none falls through to
            // null.
            while (iterator.hasNext()) {
                Certificate certificate = iterator.next();
                return certificate.getPublicKey();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // A null string throws; every two hex digits form one byte, high digit first, so "1f"
        // gives 31 and "ff" gives -1 after the byte cast. An odd final digit is ignored, and a
        // non-hex digit throws NumberFormatException.
        if (hexStr.length() < 1){
            return null;
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * 用公钥做验证
     */
    public static boolean verity(PublicKey publicKey,byte[] rsaByte,String sign) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // rsaByte is the signature and sign is the signed text, encoded with the platform default
        // charset before hashing; a mismatch returns false, while a malformed signature may throw
        // SignatureException.
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initVerify(publicKey);
        signature.update(sign.getBytes());
        boolean bverify = signature.verify(rsaByte);
        VLog.v("RSA","经过验证发现，签名是：" +bverify);
        return bverify;
    }
}
