/*
 * Drives the reverse screen under Robolectric. The save test clicks save and waits for the viewer
 * intent and for the progress bar to hide. It then checks the output's folder and name, and that
 * its video samples are the input's in reverse order. The failure test feeds the result callback a
 * file that cannot be parsed and expects a toast, a hidden progress bar and no started activity.
 */
package com.example.videoeditorallinone;

import static com.example.videoeditorallinone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.videoeditorallinone.Activities.ReversVideoActivity;
import com.example.videoeditorallinone.Activities.ViewVideoActivity;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReverseTest {

    /**
     * Takes the first track whose handler is "vide"; a file without one fails the test with an
     * AssertionError instead of returning null.
     */
    private static List<Sample> videoSamples(String path) throws Exception {
        for (Track track : MovieCreator.build(path).getTracks()) {
            if ("vide".equals(track.getHandler())) return track.getSamples();
        }
        throw new AssertionError("no video in " + path);
    }

    private static ReversVideoActivity open(File video) {
        // The input path goes in the "videoPath" extra; setup() runs the lifecycle up to visible
        // so the views can be clicked.
        return Robolectric.buildActivity(ReversVideoActivity.class, new Intent().putExtra("videoPath", video.getPath())).setup().get();
    }

    @Test
    public void saveWritesTheFramesInReverseOrderAndOpensTheViewer() throws Exception {
        File clip = media("clip.mp4");
        ReversVideoActivity activity = open(clip);
        activity.findViewById(R.id.tv_vres_save).performClick();

        Intent viewer = nextStarted(activity);
        assertEquals(ViewVideoActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> activity.findViewById(R.id.pb_vres_progress).getVisibility() == View.GONE);
        File out = new File(viewer.getStringExtra("Video_Path"));
        assertEquals("Video Reverse", out.getParentFile().getName());
        assertTrue(out.getName().matches("MP4_\\d{8}_\\d{6}\\.mp4"));
        List<Sample> original = videoSamples(clip.getPath());
        List<Sample> reversed = videoSamples(out.getPath());
        assertEquals(original.size(), reversed.size());
        for (int i = 0; i < original.size(); i++) {
            // Output sample i must hold the same bytes as input sample size-1-i; with 120 samples,
            // output 0 matches input 119 and output 119 matches input 0.
            assertEquals(original.get(original.size() - 1 - i).asByteBuffer(), reversed.get(i).asByteBuffer());
        }
    }

    @Test
    public void unreadableInputOpensNoViewerAndSaysSo() throws Exception {
        File broken = new File(media("clip.mp4").getParent(), "broken.mp4");
        Files.write(broken.toPath(), new byte[]{0, 0, 0, 8});
        ReversVideoActivity activity = open(media("clip.mp4"));
        // The progress bar is shown by hand and getResult is called directly, skipping the save
        // click, so the test can see the failure path hide the bar again.
        activity.findViewById(R.id.pb_vres_progress).setVisibility(View.VISIBLE);
        activity.getResult(Uri.fromFile(broken));
        // String.valueOf turns a missing toast into "null", which keeps the condition false
        // instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Reverse failed."));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_vres_progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
