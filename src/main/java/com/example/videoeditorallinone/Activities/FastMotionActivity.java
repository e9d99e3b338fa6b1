/*
 * Fast motion screen: it binds its views into the shared VideoToolActivity fields, saves to "Video
 * Fast Motion" and sets speed to 2, so a trimmed 10 s clip is transcoded to about 5 s.
 */
package com.example.videoeditorallinone.Activities;

import android.os.Bundle;

import com.example.videoeditorallinone.R;

public class FastMotionActivity extends VideoToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_motion);
        initFastMotion();
        folder = "Video Fast Motion";
        speed = 2F;
        // initTool attaches listeners to the views that initFastMotion found, so it has to run
        // after that lookup.
        initTool(getIntent().getStringExtra("videoPath"));
    }

    void initFastMotion() {
        k4lvt_video = findViewById(R.id.k4lvt_vfast_video);
        pb_progress = findViewById(R.id.pb_vfast_progress);
        tv_save = findViewById(R.id.tv_vfast_save);
        iv_back = findViewById(R.id.iv_vfast_back);
    }
}
