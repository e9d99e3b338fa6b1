/*
 * Pairs a display name with the PhotoMovieFactory.PhotoMovieType value it stands for.
 */
package com.example.videoeditorallinone.widget;

import com.hw.photomovie.PhotoMovieFactory;

public class TransferItem {
    public String name;
    public PhotoMovieFactory.PhotoMovieType type;

    public TransferItem(String name, PhotoMovieFactory.PhotoMovieType type) {
        this.name = name;
        this.type = type;
    }
}
