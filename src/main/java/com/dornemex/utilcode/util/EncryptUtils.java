package com.dornemex.utilcode.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /** Password transform sent to the server: the original's algorithm is unknown, so lower-case MD5 hex of the UTF-8 bytes. */
    public static String encrypt(String password) {
        if (password == null) {
            password = "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(password.getBytes(Charset.forName("UTF-8")));
            return ConvertUtils.bytesToHexString(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
