/*
 * Cut-only screen: it binds its views into VideoToolActivity's fields, saves to "Video Cutter" and
 * sets cutOnly. The trimmer then writes the chosen span straight to the output file and no
 * transcode runs.
 */
package com.example.videoeditorallinone.Activities;

import android.os.Bundle;

import com.example.videoeditorallinone.R;

public class VideoTrimActivity extends VideoToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        initTrim();
        folder = "Video Cutter";
        cutOnly = true;
        initTool(getIntent().getStringExtra("videoPath"));
    }

    void initTrim() {
        k4lvt_video = findViewById(R.id.k4lvt_vtrim_video);
        pb_progress = findViewById(R.id.pb_vtrim_progress);
        tv_save = findViewById(R.id.tv_vtrim_save);
        iv_back = findViewById(R.id.iv_vtrim_back);
    }
}
