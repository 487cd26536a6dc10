package com.pelvavik.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5工具类。提供MD5哈希计算功能。
 */
public class Md5Util {

    /**
     * 计算字符串的MD5值
     */
    public static String md5Text(String content) {
        // An empty string is returned when hashing fails, including for null content.
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            // A signum of 1 keeps the value non-negative, and %032x pads it with leading zeros to
            // 32 hex digits.
            result = String.format("%1$032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 计算文件的MD5值
     */
    public static String md5File(File file) {
        // Unlike md5Text, this method returns null on failure, for example when the file is
        // missing.
        String result = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 1024-byte chunks, so files of any size are hashed without
            // loading them whole.
            while ((bytesRead = fis.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
            return String.format("%1$032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
        }
        return result;
    }
}
