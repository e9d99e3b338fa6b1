/*
 * Folder names that FileUtils joins onto external storage.
 */
package com.example.videoeditorallinone.Utils;

public class Config {

    public static final String VIDEO_COMPRESSOR_APPLICATION_DIR_NAME = "Video All Editor";
    /**
     * Subfolder names start and end with a slash, so they append directly after the app folder
     * name.
     */
    public static final String VIDEO_COMPRESSOR_COMPRESSED_VIDEOS_DIR = "/Video Compress/";
    public static final String VIDEO_COMPRESSOR_TEMP_DIR = "/Temp/";
}
