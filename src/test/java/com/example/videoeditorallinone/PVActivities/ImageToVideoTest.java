/*
 * Exercises the image-to-video flow: the photo picker on ActivityHome, DemoActivity's filter,
 * transition and sticker lists, a sticker tap, and saving. Each step is checked against the
 * PhotoMoviePlayer's state, the Const.positionofsticker static, the sticker view or the viewer
 * intent that save starts.
 */
package com.example.videoeditorallinone.PVActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videoeditorallinone.Activities.ViewVideoActivity;
import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.StickerClasses.StickerView;
import com.example.videoeditorallinone.Utils.Const;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageToVideoTest {

    /**
     * Clicks the item view at a position in the given RecyclerView. The row must already be laid
     * out, or the holder lookup returns null.
     */
    private static void tap(DemoActivity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void touch(StickerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends one event with the same down time and event time and a meta state of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void pickedPhotosOpenTheEditorAndNoPickStays() {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        home.findViewById(R.id.tv_pv_select).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A cancelled pick with no data must start nothing.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Two picked images arrive as ClipData items and must open DemoActivity.
        ClipData photos = ClipData.newRawUri("photos", Uri.parse("content://media/images/1"));
        photos.addItem(new ClipData.Item(Uri.parse("content://media/images/2")));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, picked);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), editor.getComponent().getClassName());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, editor).setup().get();
        // The editor's player must hold the picked Uris as strings, in pick order.
        assertEquals(Arrays.asList("content://media/images/1", "content://media/images/2"), demo.mPhotoMoviePlayer.getPhotos());
    }

    @Test
    public void filtersTransitionsStickersAndSave() throws Exception {
        // DemoActivity can also be started directly with a photos string list.
        Intent intent = new Intent().putStringArrayListExtra("photos", new java.util.ArrayList<>(Arrays.asList("content://media/images/1")));
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        PhotoMoviePlayer player = demo.mPhotoMoviePlayer;
        // Filter row 2 must be GRAY and transfer row 1 must be VERTICAL_TRANS.
        tap(demo, R.id.rv_filter, 2);
        assertEquals("GRAY", player.getFilter());
        tap(demo, R.id.rv_transfer, 1);
        assertEquals(PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS, player.getMovieType());

        StickerView stickers = demo.findViewById(R.id.sv_sticker);
        tap(demo, R.id.rv_sticker, 0);
        // positionofsticker holds the drawable resource id, here R.drawable.sticker_1, not the row
        // index.
        assertEquals(R.drawable.sticker_1, Const.positionofsticker);
        assertFalse(stickers.getCurrentSticker().flippedHorizontally);
        // Math.min of two ints divided by 6 is integer division. For a 600 by 900 view, half is
        // 100 and the tap lands at (400, 350), up and to the right of the centre by the same
        // offset.
        float half = Math.min(stickers.getWidth(), stickers.getHeight()) / 6;
        float x = stickers.getWidth() / 2f + half;
        float y = stickers.getHeight() / 2f - half;
        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, MotionEvent.ACTION_UP, x, y);
        // A down and up at that point must flip the current sticker horizontally.
        assertTrue(stickers.getCurrentSticker().flippedHorizontally);

        // Save must open ViewVideoActivity on a file that now exists in the Image To Video folder.
        demo.findViewById(R.id.tv_demo_save).performClick();
        Intent viewer = shadowOf(demo).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), viewer.getComponent().getClassName());
        File out = new File(viewer.getStringExtra("Video_Path"));
        assertEquals("Image To Video", out.getParentFile().getName());
        assertTrue(out.exists());
    }
}
