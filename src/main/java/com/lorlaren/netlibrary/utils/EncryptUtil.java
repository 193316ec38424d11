/*
 * Hashes text and renders the digest as hex.
 */
package com.lorlaren.netlibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class EncryptUtil {
    /**
     * Lower-case hex digest of the text's UTF-8 bytes by the named MessageDigest algorithm.
     */
    public static String encrypt(String text, String algorithm) {
        try {
            // Hashing the UTF-8 bytes gives the same digest whatever the platform's default
            // charset is.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sBuilder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two digits, so 0x0a gives "0a" and -1 gives "ff"; MD5's 16
                // bytes make 32 characters.
                sBuilder.append(String.format("%02x", b));
            }
            return sBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked error.
            throw new IllegalArgumentException(e);
        }
    }
}
