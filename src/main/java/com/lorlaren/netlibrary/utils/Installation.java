/*
 * Gives the install a lasting identifier file and returns its text.
 */
package com.lorlaren.netlibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 安装ID: a random UUID made once for each install and kept in the app's files folder.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Synchronized so two threads can't both find the file missing and write different ids.
     */
    public static synchronized String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                // A UUID's text is 36 ASCII characters, so the file holds 36 bytes.
                out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            FileInputStream in = new FileInputStream(installation);
            byte[] bytes = new byte[(int) installation.length()];
            // The count actually read, not the array size, bounds the string built below.
            int read = in.read(bytes);
            in.close();
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // File errors become unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
