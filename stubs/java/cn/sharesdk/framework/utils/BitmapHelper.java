/*
 * Stand-in for the bitmap helper that came with ShareSDK, as app.image.cache uses it. It is not
 * ShareSDK: it decodes with Android's BitmapFactory and reads the image type from a file's first
 * bytes.
 */
package cn.sharesdk.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding for the image cache.
 */
public class BitmapHelper {

    private BitmapHelper() {
    }

    /** Decodes a bitmap from a stream; null when it is not an image. */
    public static Bitmap getBitmap(InputStream is) {
        if (is == null) {
            return null;
        }
        return BitmapFactory.decodeStream(is);
    }

    /** Decodes a bitmap from a file; null when the file is missing or not an image. */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image type of a file from its first bytes: "png", "gif", "jpeg", "bmp" or "webp"; null when
     * the file can't be read or is none of these.
     */
    public static String getImageType(String path) {
        if (path == null) {
            return null;
        }
        byte[] h = new byte[12];
        int n = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            int r;
            while (n < h.length && (r = is.read(h, n, h.length - n)) != -1) {
                n += r;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        if (n >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G'
                && h[4] == 0x0d && h[5] == 0x0a && h[6] == 0x1a && h[7] == 0x0a) {
            return "png";
        }
        if (n >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8'
                && (h[4] == '7' || h[4] == '9') && h[5] == 'a') {
            return "gif";
        }
        if (n >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff) {
            return "jpeg";
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return "bmp";
        }
        if (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return "webp";
        }
        return null;
    }
}
