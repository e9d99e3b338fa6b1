/*
 * Keeps stickers in one list in the order they were added. onDraw draws them all on the same
 * centred square, mirroring each flipped one about the view centre, and then draws a single icon
 * circle at the square's top right corner. onTouchEvent decides on ACTION_DOWN whether the touch
 * hit that circle. If it did, the gesture's events go to the icon event, which can call
 * flipCurrentSticker.
 */
package com.example.videoeditorallinone.StickerClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers over the preview; the last one added is the current one. A touch on the icon at
 * the current sticker's corner goes to the icon event.
 */
public class StickerView extends View {
    /**
     * The only direction value that flipCurrentSticker acts on.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    /**
     * Radius in pixels of the icon circle, used both for drawing it and for hit testing.
     */
    private static final int ICON_RADIUS = 30;

    public static class Sticker {
        public final Drawable drawable;
        /**
         * Toggled by flipCurrentSticker; when it is set, onDraw mirrors this sticker.
         */
        public boolean flippedHorizontally;

        Sticker(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerIconEvent iconEvent;
    /**
     * Decided once per gesture on ACTION_DOWN and kept for that gesture's later events.
     */
    private boolean iconTouched;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconPaint.setColor(Color.rgb(21, 101, 192));
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void addSticker(Drawable drawable) {
        stickers.add(new Sticker(drawable));
        // invalidate schedules onDraw so that the new sticker appears.
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
    }

    public void flipCurrentSticker(int direction) {
        Sticker sticker = getCurrentSticker();
        // Any other direction value, or an empty list, leaves every sticker unchanged.
        if (sticker != null && direction == FLIP_HORIZONTALLY) {
            sticker.flippedHorizontally = !sticker.flippedHorizontally;
        }
        invalidate();
    }

    /** Each sticker is drawn a third of the view wide, centred. */
    private int half() {
        // For example, a 1080×720 view gives 720/6 = 120, so each sticker is a 240-pixel square, a
        // third of the shorter side.
        return Math.min(getWidth(), getHeight()) / 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int half = half();
        for (Sticker sticker : stickers) {
            canvas.save();
            // Scaling by -1 about the centre mirrors the sticker in place; save and restore keep
            // the flip from carrying over to the next sticker.
            canvas.scale(sticker.flippedHorizontally ? -1 : 1, 1, cx, cy);
            sticker.drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            sticker.drawable.draw(canvas);
            canvas.restore();
        }
        if (!stickers.isEmpty()) {
            // The icon sits at (cx + half, cy - half), the top right corner of the sticker square.
            canvas.drawCircle(cx + half, cy - half, ICON_RADIUS, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Uses the same corner and radius as onDraw. For example, in a 1080×720 view the
            // centre is (660, 240), so a touch within 30 px of that point counts as a hit.
            iconTouched = getCurrentSticker() != null && iconEvent != null
                    && Math.hypot(event.getX() - (getWidth() / 2f + half()), event.getY() - (getHeight() / 2f - half())) <= ICON_RADIUS;
        }
        if (!iconTouched) {
            // Returning false on ACTION_DOWN means this view receives none of that gesture's later
            // events, so the touch is left to other views.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            iconEvent.onActionDown(this, event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            iconEvent.onActionMove(this, event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            iconEvent.onActionUp(this, event);
        }
        // Consuming the down event keeps the gesture's later MOVE and UP events coming to this
        // view.
        return true;
    }
}
