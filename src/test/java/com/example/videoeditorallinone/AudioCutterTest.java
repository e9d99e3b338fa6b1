/*
 * Checks the audio cutter end to end. Two media files are registered and one is tapped in the
 * list. A span is then selected in the trimmer, and save must open ViewAudioActivity with an M4A
 * file in the Audio Cutter folder.
 */
package com.example.videoeditorallinone;

import static com.example.videoeditorallinone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalteria.K4LVideoTrimmer;
import com.example.videoeditorallinone.Activities.ViewAudioActivity;
import com.example.videoeditorallinone.WaveSong.MusicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioCutterTest {

    @Test
    public void aTappedAudioIsCutIntoTheAudioCutterFolder() throws Exception {
        mediaStore(media("clip.mp4"), media("tone.m4a"));
        MusicListActivity activity = Robolectric.setupActivity(MusicListActivity.class);
        ListView list = activity.findViewById(R.id.lv_music_list);
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        // The selection runs from 500 to 2500, a width of 2000, so the cut file's duration must be
        // 2.0 within 0.1.
        select((K4LVideoTrimmer) activity.findViewById(R.id.k4lvt_music_audio), 500, 2500);
        activity.findViewById(R.id.tv_music_save).performClick();

        Intent viewer = nextStarted(activity);
        assertEquals(ViewAudioActivity.class.getName(), viewer.getComponent().getClassName());
        File out = new File(viewer.getStringExtra("audio_path"));
        assertEquals("Audio Cutter", out.getParentFile().getName());
        // The name must be M4A_ followed by an eight-digit and a six-digit group.
        assertTrue(out.getName().matches("M4A_\\d{8}_\\d{6}\\.m4a"));
        assertEquals(2.0, duration(out.getPath()), 0.1);
    }
}
