/*
 * Drives the compress, crop and rotation screens and TestingActivity under Robolectric, opening
 * each with a videoPath extra. The tests click through each screen's dialogs and buttons, then
 * read the resulting settings from package-visible fields, or by reflection for the private
 * compress strategy. The save test runs every screen's save, lets the transcode fail on this host,
 * and then calls each screen's TranscoderListener callbacks by hand to check both success
 * outcomes.
 */
package com.example.videoeditorallinone.Activities;

import static com.example.videoeditorallinone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.videoeditorallinone.R;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.common.Size;
import com.otaliastudios.transcoder.resize.AspectRatioResizer;
import com.otaliastudios.transcoder.strategy.TrackStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

/** The compress, crop and rotation screens and TestingActivity, as the first commit gives them. */
@RunWith(RobolectricTestRunner.class)
public class GivenScreensTest {

    /**
     * Runs the screen through Robolectric's full setup, so onCreate sees the videoPath extra and
     * the views exist before any click.
     */
    private static <T extends Activity> T open(Class<T> screen, String path) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("videoPath", path)).setup().get();
    }

    @Test
    public void compressLevelAndOkSetTheFrameRateAndBitRate() throws Exception {
        VideoCompressActivity activity = open(VideoCompressActivity.class, media("clip.mp4").getPath());
        activity.findViewById(R.id.tv_vcom_compress).performClick();
        activity.alertDialog.findViewById(R.id.tv_middle_compress).performClick();
        activity.alertDialog.findViewById(R.id.tv_law_ok).performClick();
        // Choosing a level and pressing OK must leave the main layout at full opacity.
        assertEquals(1F, activity.rl_com_main.getAlpha(), 0F);

        // mTranscodeVideoStrategy is private, so the test reads it by reflection and asks it
        // directly for the output format it would produce.
        Field field = VideoCompressActivity.class.getDeclaredField("mTranscodeVideoStrategy");
        field.setAccessible(true);
        // For a 640x360 AVC input at 30 fps, the middle level must write 20 fps and 5,500,000 bits
        // per second into the output format.
        MediaFormat input = MediaFormat.createVideoFormat("video/avc", 640, 360);
        input.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        MediaFormat output = new MediaFormat();
        ((TrackStrategy) field.get(activity)).createOutputFormat(Collections.singletonList(input), output);
        assertEquals(20, output.getInteger(MediaFormat.KEY_FRAME_RATE));
        assertEquals(5500000, output.getInteger(MediaFormat.KEY_BIT_RATE));
    }

    @Test
    public void eachCropRatioHighlightsItselfAloneAndSetsItsRatio() throws Exception {
        CropVideoActivity activity = open(CropVideoActivity.class, media("clip.mp4").getPath());
        int[] buttons = {R.id.tv_vcrop_original, R.id.tv_vcrop_sq, R.id.tv_vcrop_4_3, R.id.tv_vcrop_16_9, R.id.tv_vcrop_por, R.id.tv_vcrop_land};
        // Ratios match the buttons by index: original is 0, then square 1, 4:3, 16:9, portrait 4:5
        // and landscape 5:4.
        float[] ratios = {0F, 1F, 4F / 3F, 16F / 9F, 4F / 5F, 5F / 4F};
        int accent = activity.getResources().getColor(R.color.colorAccent);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(ratios[i], activity.aspectRatio, 0.0001F);
            for (int button : buttons) {
                int color = ((ColorDrawable) activity.findViewById(button).getBackground()).getColor();
                // After each click, the clicked button and no other must have the accent
                // background.
                assertEquals(button == buttons[i], color == accent);
            }
        }
        // The stored 4:3 ratio goes to the transcoder's AspectRatioResizer with a 640x360 frame,
        // and the output's major side over its minor side must be about 1.333.
        activity.findViewById(R.id.tv_vcrop_4_3).performClick();
        Size frame = new AspectRatioResizer(activity.aspectRatio).getOutputSize(new Size(640, 360));
        assertEquals(4F / 3F, (float) frame.getMajor() / frame.getMinor(), 0.01F);
    }

    @Test
    public void rotationTakesPresetsAndACustomDegree() throws Exception {
        RotationVideoActivity activity = open(RotationVideoActivity.class, media("clip.mp4").getPath());
        activity.findViewById(R.id.tv_vr_270).performClick();
        assertEquals(270, activity.rotation);
        activity.findViewById(R.id.tv_vr_custom).performClick();
        EditText degree = activity.alertDialog.findViewById(R.id.et_vr_degree);
        // Pressing OK with an empty degree field sets the field error and keeps the earlier
        // preset, 270.
        activity.alertDialog.findViewById(R.id.tv_vr_ok).performClick();
        assertEquals("Please enter DEGREE", degree.getError().toString());
        assertEquals(270, activity.rotation);
        // A typed 45 becomes the rotation, the error is cleared and the main layout returns to
        // alpha 1.
        degree.setText("45");
        activity.alertDialog.findViewById(R.id.tv_vr_ok).performClick();
        assertEquals(45, activity.rotation);
        assertNull(degree.getError());
        assertEquals(1F, activity.rl_vr_main.getAlpha(), 0F);
    }

    /** On this host the extractor finds no media, so the trim source fails the transcode. */
    @Test
    public void saveRunsTrimAndTranscodeAndHandlesBothOutcomes() throws Exception {
        // The three arrays match by index: each screen, its save button and the folder its output
        // must sit in.
        Class<?>[] screens = {VideoCompressActivity.class, CropVideoActivity.class, RotationVideoActivity.class};
        int[] saves = {R.id.tv_com_save, R.id.tv_vcrop_save, R.id.tv_vr_save};
        String[] folders = {"Video Compress", "Video Crop", "Video Rotation"};
        for (int i = 0; i < screens.length; i++) {
            Activity activity = open(screens[i].asSubclass(Activity.class), media("clip.mp4").getPath());
            // Clearing toasts first stops the previous screen's error toast from satisfying this
            // screen's wait.
            ShadowToast.reset();
            activity.findViewById(saves[i]).performClick();
            // String.valueOf turns a missing toast into the text null, so the condition stays
            // false instead of throwing until a toast exists.
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Transcoder error occurred."));
            // A failed transcode starts no activity and leaves the latest dialog closed.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            ((TranscoderListener) activity).onTranscodeCompleted(Transcoder.SUCCESS_NOT_NEEDED);
            // SUCCESS_NOT_NEEDED shows a toast and starts no viewer.
            assertEquals("Transcoding not needed, source file untouched.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ((TranscoderListener) activity).onTranscodeCompleted(Transcoder.SUCCESS_TRANSCODED);
            // SUCCESS_TRANSCODED opens ViewVideoActivity with Video_Path set to a file in the
            // screen's folder, named MP4_ followed by an eight-digit and a six-digit group.
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(ViewVideoActivity.class.getName(), viewer.getComponent().getClassName());
            File out = new File(viewer.getStringExtra("Video_Path"));
            assertEquals(folders[i], out.getParentFile().getName());
            assertTrue(out.getName().matches("MP4_\\d{8}_\\d{6}\\.mp4"));
        }
    }

    @Test
    public void testingScreenPlaysItsPathAndPicksALevel() {
        TestingActivity activity = open(TestingActivity.class, "/sdcard/movie.mp4");
        // TestingActivity hands its videoPath extra unchanged to the VideoView.
        assertEquals("/sdcard/movie.mp4", shadowOf((VideoView) activity.findViewById(R.id.vivv)).getVideoPath());
        activity.findViewById(R.id.tv_vcom_compress).performClick();
        activity.alertDialog.findViewById(R.id.tv_law_compress).performClick();
        // The tv_law_compress option sets compressionType to 1,500,000, and OK then closes the
        // dialog.
        assertEquals(1500000, activity.compressionType);
        activity.alertDialog.findViewById(R.id.tv_law_ok).performClick();
        assertFalse(activity.alertDialog.isShowing());
    }
}
