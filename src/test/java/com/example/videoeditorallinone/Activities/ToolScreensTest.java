/*
 * Covers the screens built on VideoToolActivity. Each screen is opened with a clip's path and
 * saved, then checked through the TranscoderOptions it built. The save helper lets the transcode
 * fail here and feeds the success callback by hand. It confirms the viewer intent and output
 * folder, then returns the options for per-tool checks.
 */
package com.example.videoeditorallinone.Activities;

import static com.example.videoeditorallinone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.videoeditorallinone.R;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The mute, fast and slow motion, audio extract and add-audio screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Every screen gets the same videoPath extra and goes through Robolectric's full setup before
     * its save button is used.
     */
    private static VideoToolActivity open(Class<? extends VideoToolActivity> screen) throws Exception {
        Intent intent = new Intent().putExtra("videoPath", media("clip.mp4").getPath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Saves, and checks that the result opens in its viewer from the screen's folder. On this host
     * the extractor finds no tracks, so the transcode fails; success is then handed to the listener.
     */
    private static TranscoderOptions save(VideoToolActivity activity, Class<?> viewer, String key, String folder) throws Exception {
        // Clearing toasts stops an earlier screen's error toast from ending this wait.
        ShadowToast.reset();
        activity.tv_save.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Transcoder error occurred."));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the real run fails, success is reported straight to the listener, which must start
        // the screen's viewer.
        activity.onTranscodeCompleted(Transcoder.SUCCESS_TRANSCODED);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewer.getName(), next.getComponent().getClassName());
        assertEquals(folder, new File(next.getStringExtra(key)).getParentFile().getName());
        // mTranscodeOptions still holds the options built for the failed run, and the caller
        // inspects them.
        return activity.mTranscodeOptions;
    }

    private static long speedOf(TranscoderOptions options) {
        // The call at time zero gives the interpolator its starting point for the video track. The
        // call at 1,000,000 microseconds then returns how long one second of input lasts in the
        // output.
        options.getTimeInterpolator().interpolate(TrackType.VIDEO, 0);
        return options.getTimeInterpolator().interpolate(TrackType.VIDEO, 1000000);
    }

    @Test
    public void eachScreenHandsItsSettingToTheTranscoderAndItsResultToItsViewer() throws Exception {
        TranscoderOptions mute = save(open(MuteVideoActivity.class), ViewVideoActivity.class, "Video_Path", "Video Mute");
        // Mute keeps one video source and no audio source. Its validator must accept video passing
        // through with audio absent.
        assertEquals(1, mute.getVideoDataSources().size());
        assertEquals(0, mute.getAudioDataSources().size());
        assertTrue(mute.getValidator().validate(TrackStatus.PASS_THROUGH, TrackStatus.ABSENT));

        TranscoderOptions fast = save(open(FastMotionActivity.class), ViewVideoActivity.class, "Video_Path", "Video Fast Motion");
        // Fast motion maps one second to 500,000, half as long; slow motion maps it to 2,000,000,
        // twice as long.
        assertEquals(500000, speedOf(fast));
        TranscoderOptions slow = save(open(SlowMotionActivity.class), ViewVideoActivity.class, "Video_Path", "Video Slow Motion");
        assertEquals(2000000, speedOf(slow));

        TranscoderOptions mp3 = save(open(VideoToMp3Activity.class), ViewAudioActivity.class, "audio_path", "Video To Mp3");
        // Video to MP3 keeps the audio source and drops the video, and its result opens in
        // ViewAudioActivity under audio_path.
        assertEquals(0, mp3.getVideoDataSources().size());
        assertEquals(1, mp3.getAudioDataSources().size());
    }

    @Test
    public void joinerGivesThePickedAudioToTheTranscode() throws Exception {
        VideoToolActivity activity = open(VideoAudioJoinerActivity.class);
        activity.findViewById(R.id.tv_vaj_audio).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri tone = Uri.fromFile(media("tone.m4a"));
        // Returning RESULT_OK with the picked file stores its Uri as the replacement audio.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(tone));
        assertEquals(tone, activity.mAudioReplacementUri);

        TranscoderOptions joined = save(activity, ViewVideoActivity.class, "Video_Path", "Video Audio Joiner");
        assertEquals(1, joined.getVideoDataSources().size());
        assertEquals(1, joined.getAudioDataSources().size());
        // The joined save has one video and one audio source, and they must be distinct objects.
        assertNotSame(joined.getVideoDataSources().get(0), joined.getAudioDataSources().get(0));
    }
}
