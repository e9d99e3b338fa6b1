/*
 * Builds the app's folder tree on external storage and creates empty temp files inside it.
 * createApplicationFolder makes the app folder plus its compressed-video and temp subfolders.
 * saveTempFile relies on the temp folder already existing, because createNewFile throws an
 * IOException when the parent is missing, and that exception is only logged.
 */
package com.example.videoeditorallinone.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.example.videoeditorallinone.Utils.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private final static String TAG = "FileUtils";

    /**
     * The mkdirs results are ignored, and folders that already exist are left as they are.
     */
    public static void createApplicationFolder() {
        File vFile = new File(Environment.getExternalStorageDirectory(), java.io.File.separator
                + Config.VIDEO_COMPRESSOR_APPLICATION_DIR_NAME);
        vFile.mkdirs();

        // With the Config values this path resolves to the storage root, then /Video All
        // Editor/Video Compress/.
        vFile = new File(Environment.getExternalStorageDirectory(), java.io.File.separator
                + Config.VIDEO_COMPRESSOR_APPLICATION_DIR_NAME
                + Config.VIDEO_COMPRESSOR_COMPRESSED_VIDEOS_DIR);
        vFile.mkdirs();

        vFile = new File(Environment.getExternalStorageDirectory(), java.io.File.separator
                + Config.VIDEO_COMPRESSOR_APPLICATION_DIR_NAME
                + Config.VIDEO_COMPRESSOR_TEMP_DIR);
        vFile.mkdirs();

    }

    public static File saveTempFile(String fileName, Context context, Uri uri) {
        File mFile = null;
        context.getContentResolver();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            mFile = new File(Environment.getExternalStorageDirectory().getPath() + java.io.File.separator + Config.VIDEO_COMPRESSOR_APPLICATION_DIR_NAME + Config.VIDEO_COMPRESSOR_TEMP_DIR, fileName);
            // An existing file with the same name is reused as it is, not truncated.
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        // The File is returned even when createNewFile threw, so the path may not exist on disk.
        return mFile;
    }
}
