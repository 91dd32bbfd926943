/*
 * Computes lowercase hex SHA-1 digests of byte arrays and files. sha1OfFile reads the whole file
 * into memory with readFileBytes, digest runs MessageDigest, and toHexString writes each byte as
 * two hex digits. A file that cannot be read yields an empty string instead of an exception, while
 * a missing SHA1 algorithm is rethrown as a RuntimeException.
 */
package com.kk.kkyuwen.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {

    public static final String sha1OfFile(String path) {
        byte[] data = readFileBytes(path);
        if (data == null) {
            return "";
        }
        return sha1Hex(data);
    }

    public static final String sha1Hex(byte[] data) {
        try {
            return toHexString(digest(data, "SHA1"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException("get sha1 err for byte array");
        }
    }

    public static final byte[] digest(byte[] data, String digestName) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(digestName);
        digest.reset();
        digest.update(data);
        return digest.digest();
    }

    private static final String toHexString(byte[] data) {
        // Capacity is twice the byte count; for example, a 20-byte SHA-1 becomes 40 hex
        // characters.
        StringBuffer hex = new StringBuffer(data.length << 1);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
            // a sign-extended value; a single digit gets a leading zero.
            String str = Integer.toHexString(data[i] & 0xFF);
            if (str.length() == 1) {
                str = "0" + str;
            }
            hex.append(str);
        }
        return hex.toString().toLowerCase();
    }

    public static byte[] readFileBytes(String fileName) {
        File fp = new File(fileName);
        try (FileInputStream fis = new FileInputStream(fp)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(1000);
            byte[] bytBuff = new byte[1000];
            int n = 0;
            while ((n = fis.read(bytBuff)) != -1) {
                bytes.write(bytBuff, 0, n);
            }
            bytes.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
