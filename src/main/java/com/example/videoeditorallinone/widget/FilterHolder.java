/*
 * Bare RecyclerView view holder that keeps only the item view passed to its constructor.
 */
package com.example.videoeditorallinone.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FilterHolder extends RecyclerView.ViewHolder {
    public FilterHolder(View itemView) {
        super(itemView);
    }

}
