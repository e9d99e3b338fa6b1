/*
 * Mute screen: it binds its views into VideoToolActivity's fields, saves to "Video Mute" and sets
 * keepOnly to VIDEO. getResult then passes only the trimmed clip's video track to the Transcoder,
 * so the output has no sound.
 */
package com.example.videoeditorallinone.Activities;

import android.os.Bundle;

import com.example.videoeditorallinone.R;
import com.otaliastudios.transcoder.common.TrackType;

public class MuteVideoActivity extends VideoToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mute_video);
        initMute();
        folder = "Video Mute";
        keepOnly = TrackType.VIDEO;
        initTool(getIntent().getStringExtra("videoPath"));
    }

    void initMute() {
        k4lvt_video = findViewById(R.id.k4lvt_vmute_video);
        pb_progress = findViewById(R.id.pb_vmute_progress);
        tv_save = findViewById(R.id.tv_vmute_save);
        iv_back = findViewById(R.id.iv_vmute_back);
    }
}
