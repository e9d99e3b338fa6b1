/*
 * Supplies the horizontal flip direction constant to the flip handling inherited from
 * AbstractFlipEvent.
 */
package com.example.videoeditorallinone.StickerClasses;

/**
 * the horizontal flip event
 */
public class FlipHorizontallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_HORIZONTALLY;
    }
}
