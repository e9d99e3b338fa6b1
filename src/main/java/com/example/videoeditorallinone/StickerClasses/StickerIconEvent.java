package com.example.videoeditorallinone.StickerClasses;

import android.view.MotionEvent;

/**
 * the listener of sticker icon touch events.
 */
public interface StickerIconEvent {

    /**
     * The three callbacks match the MotionEvent down, move and up actions on an icon.
     */
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
