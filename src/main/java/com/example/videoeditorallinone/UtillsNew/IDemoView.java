/*
 * Contract a screen implements so callers can reach its Activity and GLTextureView, and can hand
 * it the lists of filter and transfer items.
 */
package com.example.videoeditorallinone.UtillsNew;

import android.app.Activity;

import com.example.videoeditorallinone.widget.FilterItem;
import com.example.videoeditorallinone.widget.TransferItem;
import com.hw.photomovie.render.GLTextureView;

import java.util.List;

public interface IDemoView {
    Activity getActivity();

    GLTextureView getGLView();

    /**
     * Filters and transfers are passed as separate lists, each replacing whatever the view held
     * before.
     */
    void setFilters(List<FilterItem> list);

    void setTransfers(List<TransferItem> list);
}
