// Stand-in for the K4LVideoTrimmer library's listener (no registry serves the library).
package com.dalteria.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
