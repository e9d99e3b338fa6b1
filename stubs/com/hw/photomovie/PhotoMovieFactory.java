// Plain stand-in for the PhotoMovie library (no registry serves it): it keeps the movie's photos, filter and
// transition but renders and encodes nothing.
package com.hw.photomovie;

public class PhotoMovieFactory {
    public enum PhotoMovieType {
        HORIZONTAL_TRANS,
        VERTICAL_TRANS,
        SCALE,
        SCALE_TRANS,
        WINDOW,
        GRADIENT,
        THAW,
        TRANSLATION
    }
}
