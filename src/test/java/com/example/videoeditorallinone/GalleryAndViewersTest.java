/*
 * Follows a video from the home screen's rotation card through the gallery into the rotation
 * screen. It then checks the album adapter's video and audio rows and the two viewers. Intents are
 * read from the shadow of the activity that started them. Each next screen is built from that
 * intent, so its extras arrive as the app sent them.
 */
package com.example.videoeditorallinone;

import static com.example.videoeditorallinone.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videoeditorallinone.Activities.GalleryVideoShowActivity;
import com.example.videoeditorallinone.Activities.HomeActivity;
import com.example.videoeditorallinone.Activities.RotationVideoActivity;
import com.example.videoeditorallinone.Activities.ViewAudioActivity;
import com.example.videoeditorallinone.Activities.ViewVideoActivity;
import com.example.videoeditorallinone.Adepters.AdapterAlbumList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndViewersTest {

    @Test
    public void aListedVideoOpensTheChosenTool() throws Exception {
        File first = media("clip.mp4");
        File second = media("clip.mp4");
        // Both registered files come from clip.mp4, and the gallery must list two rows.
        mediaStore(first, second);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.cv_video_rotation).performClick();
        // The gallery is built from the intent the rotation card started, so it sees whatever the
        // home screen put in it.
        GalleryVideoShowActivity gallery = Robolectric.buildActivity(GalleryVideoShowActivity.class, nextStarted(home)).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rv_gallery_video);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping row 1's rl_select view must open RotationVideoActivity with the second file's
        // path as videoPath.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_select).performClick();
        Intent tool = nextStarted(gallery);
        assertEquals(RotationVideoActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(second.getPath(), tool.getStringExtra("videoPath"));
    }

    @Test
    public void albumRowsOpenTheirViewer() throws Exception {
        File video = media("clip.mp4");
        File audio = media("tone.m4a");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The row parent takes its context from home, so the adapter's startActivity calls are
        // recorded on home's shadow.
        FrameLayout parent = new FrameLayout(home);

        // true builds video rows, and clicking one opens ViewVideoActivity with Video_Path.
        AdapterAlbumList videos = new AdapterAlbumList(parent.getContext(), new ArrayList<>(Arrays.asList(video)), true);
        AdapterAlbumList.ViewHolder videoRow = videos.createViewHolder(parent, 0);
        videos.bindViewHolder(videoRow, 0);
        videoRow.itemView.performClick();
        Intent viewVideo = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), viewVideo.getComponent().getClassName());
        assertEquals(video.getPath(), viewVideo.getStringExtra("Video_Path"));

        // false builds audio rows, which show the file name and open ViewAudioActivity with
        // audio_path.
        AdapterAlbumList audios = new AdapterAlbumList(parent.getContext(), new ArrayList<>(Arrays.asList(audio)), false);
        AdapterAlbumList.ViewHolder audioRow = audios.createViewHolder(parent, 0);
        audios.bindViewHolder(audioRow, 0);
        assertEquals(audio.getName(), ((TextView) audioRow.itemView.findViewById(R.id.tv_audio_name)).getText().toString());
        audioRow.itemView.performClick();
        Intent viewAudio = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewAudioActivity.class.getName(), viewAudio.getComponent().getClassName());
        assertEquals(audio.getPath(), viewAudio.getStringExtra("audio_path"));

        // The player opened from that intent must show the same file name.
        ViewAudioActivity player = Robolectric.buildActivity(ViewAudioActivity.class, viewAudio).setup().get();
        assertEquals(audio.getName(), ((TextView) player.findViewById(R.id.tv_va_name)).getText().toString());
    }

    @Test
    public void viewerPlaysAndSharesTheVideo() {
        // A plain path with no scheme is enough, and the viewer must hand it to the VideoView as
        // given.
        Intent intent = new Intent().putExtra("Video_Path", "/sdcard/Download/out.mp4");
        ViewVideoActivity viewer = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        VideoView videoView = viewer.findViewById(R.id.vv_view_video);
        assertEquals("/sdcard/Download/out.mp4", shadowOf(videoView).getVideoPath());

        // Share wraps a video/mp4 intent in a chooser, with its stream set to the Uri parsed from
        // the same plain path.
        viewer.findViewById(R.id.tv_vv_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.parse("/sdcard/Download/out.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
