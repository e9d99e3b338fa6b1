/*
 * Slow motion screen: it binds its views into VideoToolActivity's fields, saves to "Video Slow
 * Motion" and sets speed to 0.5, so the Transcoder stretches a trimmed 10 s clip to about 20 s.
 */
package com.example.videoeditorallinone.Activities;

import android.os.Bundle;

import com.example.videoeditorallinone.R;

public class SlowMotionActivity extends VideoToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slow_motion);
        initSlowMotion();
        folder = "Video Slow Motion";
        speed = 0.5F;
        initTool(getIntent().getStringExtra("videoPath"));
    }

    void initSlowMotion() {
        k4lvt_video = findViewById(R.id.k4lvt_vslow_video);
        pb_progress = findViewById(R.id.pb_vslow_progress);
        tv_save = findViewById(R.id.tv_vslow_save);
        iv_back = findViewById(R.id.iv_vslow_back);
    }
}
