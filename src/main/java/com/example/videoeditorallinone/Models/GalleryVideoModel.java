/*
 * Holds one gallery video's file path and thumbnail source; both are set once in the constructor.
 */
package com.example.videoeditorallinone.Models;

public class GalleryVideoModel {
    String str_path;
    String str_thumb;

    public GalleryVideoModel(String str_path, String str_thumb) {
        this.str_path = str_path;
        this.str_thumb = str_thumb;
    }

    public String getStr_path() {
        return str_path;
    }

    public String getStr_thumb() {
        return str_thumb;
    }
}
