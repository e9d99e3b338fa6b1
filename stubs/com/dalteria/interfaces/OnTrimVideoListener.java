// Stand-in for the K4LVideoTrimmer library's listener (no registry serves the library).
package com.dalteria.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(final Uri uri);

    void cancelAction();

    void onError(final String message);
}
