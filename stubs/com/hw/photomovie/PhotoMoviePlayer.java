// Plain stand-in for the PhotoMovie library (no registry serves it): it keeps the movie's photos, filter and
// transition but renders and encodes nothing.
package com.hw.photomovie;

import com.hw.photomovie.render.GLTextureView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoMoviePlayer {
    public interface OnRecordListener {
        void onRecordFinish(boolean success);
    }

    private final GLTextureView glTextureView;
    private List<String> photos;
    private PhotoMovieFactory.PhotoMovieType movieType;
    private String filter = "NONE";

    public PhotoMoviePlayer(GLTextureView glTextureView) {
        this.glTextureView = glTextureView;
    }

    public void setDataSource(List<String> photos, PhotoMovieFactory.PhotoMovieType movieType) {
        this.photos = photos;
        this.movieType = movieType;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public PhotoMovieFactory.PhotoMovieType getMovieType() {
        return movieType;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }

    public void start() {
        glTextureView.invalidate();
    }

    /** Creates the output file; the stand-in encodes no frames into it. */
    public void startRecord(String path, OnRecordListener listener) {
        try {
            listener.onRecordFinish(new File(path).createNewFile() || new File(path).exists());
        } catch (IOException e) {
            listener.onRecordFinish(false);
        }
    }
}
