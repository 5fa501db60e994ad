/*
 * Caches image bytes as files in one directory on external storage, naming each file by
 * MyHash.mixHashStr of its URL, so saveImage, readImage and compare resolve the same URL to the
 * same file. mkdir must run first, since saveData's createNewFile needs the directory to exist.
 * read decodes the bundled loading.gif asset into a Bitmap.
 */
package com.quanetix.ding.activity.flagship.gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class Files {
    private static String sd_card = "/sdcard/";
    private static String path = "nylonleepictrues/";

    public static void mkdir(Context context) {

        File f = new File(sd_card + path);
        if (!f.exists()) {
            // Only this last directory level is created, so the parent path must already exist.
            f.mkdir();
        }

    }

    /**
     * Read errors while copying the asset are caught, and whatever bytes were copied are decoded;
     * BitmapFactory returns null when they do not form an image.
     */
    public static Bitmap read(AssetManager am) throws IOException {

        InputStream is = am.open("loading.gif");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            is.close();
        } catch (IOException e) {
        }

        byte[] data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);

    }

    public static void saveImage(String URL, byte[] img) throws IOException {
        String name = MyHash.mixHashStr(URL);
        saveData(sd_card + path, name, img);
    }

    public static byte[] readImage(String filename) throws IOException {

        String name = MyHash.mixHashStr(filename);
        byte[] tmp = readData(sd_card + path, name);
        return tmp;
    }

    /**
     * Returns null, not an empty array, when no cached file exists for the name.
     */
    private static byte[] readData(String path, String name) throws IOException {
        String paths = path + name;
        byte[] data = null;
        File file = new File(paths);
        if (file.exists()) {
            InputStream inputstream = new FileInputStream(file);
            ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
            byte[] tmp = new byte[1024];
            int len = 0;
            while ((len = inputstream.read(tmp)) != -1) {
                buffer.append(tmp, 0, len);
            }
            inputstream.close();
            data = buffer.toByteArray();
        }

        return data;
    }

    private static void saveData(String path, String fileName, byte[] data)
            throws IOException {

        File file = new File(path + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opening the stream truncates an existing file, so saving the same URL again replaces the
        // old bytes.
        FileOutputStream outStream = new FileOutputStream(file);
        outStream.write(data);
        outStream.close();

    }

    /**
     * True when a cached file already exists under this URL's hashed name.
     */
    public static boolean compare(String url) {

        String name = MyHash.mixHashStr(url);
        String paths = sd_card + path + name;
        File file = new File(paths);
        return file.exists();

    }
}
