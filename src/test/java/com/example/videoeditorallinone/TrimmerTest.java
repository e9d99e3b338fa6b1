/*
 * Drives the cut screen under Robolectric through the trimmer view's seek bars. Saving a 1.0 to
 * 2.5 s selection must open the viewer on a timestamp-named file about 1.5 s long in the Video
 * Cutter download folder. A three-byte file must give a "Cannot trim" toast and no activity, and a
 * one-second cap must hold whichever control moves.
 */
package com.example.videoeditorallinone;

import static com.example.videoeditorallinone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.dalteria.K4LVideoTrimmer;
import com.example.videoeditorallinone.Activities.VideoTrimActivity;
import com.example.videoeditorallinone.Activities.ViewVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {

    private VideoTrimActivity cutter(File video) {
        Intent intent = new Intent().putExtra("videoPath", video.getPath());
        return Robolectric.buildActivity(VideoTrimActivity.class, intent).setup().get();
    }

    @Test
    public void cutterSavesTheSpanAndOpensTheViewer() throws Exception {
        VideoTrimActivity activity = cutter(media("clip.mp4"));
        K4LVideoTrimmer trimmer = activity.findViewById(R.id.k4lvt_vtrim_video);
        select(trimmer, 1000, 2500);
        activity.findViewById(R.id.tv_vtrim_save).performClick();

        Intent next = nextStarted(activity);
        assertEquals(ViewVideoActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("Video_Path"));
        assertTrue(saved.getPath(), saved.getParent().endsWith("Download/Video All Editor/Video Cutter"));
        assertTrue(saved.getName().matches("MP4_\\d{8}_\\d{6}\\.mp4"));
        // The 0.15 s tolerance leaves room for sample boundaries and for the start snapping back
        // to a key frame at or before 1.0 s.
        assertEquals(1.5, duration(saved.getPath()), 0.15);
    }

    @Test
    public void unreadableFileReportsAnErrorAndOpensNothing() throws Exception {
        File broken = new File(media("clip.mp4").getParent(), "broken.mp4");
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        final VideoTrimActivity activity = cutter(broken);
        activity.findViewById(R.id.tv_vtrim_save).performClick();
        // getTextOfLatestToast is null while no toast has been shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Cannot trim"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void maxDurationCapsTheSpanFromEitherEnd() throws Exception {
        K4LVideoTrimmer trimmer = cutter(media("clip.mp4")).findViewById(R.id.k4lvt_vtrim_video);
        SeekBar start = (SeekBar) trimmer.getChildAt(2);
        SeekBar end = (SeekBar) trimmer.getChildAt(3);
        assertEquals(0, start.getProgress());
        assertEquals(end.getMax(), end.getProgress());
        assertEquals(4.0, end.getMax() / 1000.0, 0.1);
        trimmer.setMaxDuration(1);
        // The one-second cap re-applies the end control's rule, so with a 4000 ms clip the start
        // moves to 3000.
        assertEquals(end.getMax() - 1000, start.getProgress());
        start.setProgress(500);
        // Moving the start to 500 pushes the end to 500 + 1000.
        assertEquals(1500, end.getProgress());
        end.setProgress(200);
        // An end of 200 breaks no cap, since 200 - 500 is negative, but it passes the start, so
        // the start is set to 200 as well.
        assertEquals(200, start.getProgress());
    }
}
