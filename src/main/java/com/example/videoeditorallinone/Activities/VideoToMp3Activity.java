/*
 * Video to audio screen: it binds its views into VideoToolActivity's fields, saves to "Video To
 * Mp3", keeps only the AUDIO track and sets audioResult. As a result, the output is named
 * M4A_….m4a and opens in ViewAudioActivity.
 */
package com.example.videoeditorallinone.Activities;

import android.os.Bundle;

import com.example.videoeditorallinone.R;
import com.otaliastudios.transcoder.common.TrackType;

public class VideoToMp3Activity extends VideoToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_mp3);
        initMp3();
        folder = "Video To Mp3";
        keepOnly = TrackType.AUDIO;
        audioResult = true;
        initTool(getIntent().getStringExtra("videoPath"));
    }

    void initMp3() {
        k4lvt_video = findViewById(R.id.k4lvt_vmp3_video);
        pb_progress = findViewById(R.id.pb_vmp3_progress);
        tv_save = findViewById(R.id.tv_vmp3_save);
        iv_back = findViewById(R.id.iv_vmp3_back);
    }
}
