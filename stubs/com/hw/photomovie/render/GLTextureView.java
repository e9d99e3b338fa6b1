// Plain stand-in for the PhotoMovie library (no registry serves it): it keeps the movie's photos, filter and
// transition but renders and encodes nothing.
package com.hw.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
